/*
 * Checks Save Data and Save Data & Exit All Sides through the File menu. Save Data is checked by
 * the workbook's name, its sheets and chosen cells. Save and exit is checked by one GIF per milked
 * position, the workbook, a mail and exit status 0. Both tests milk side 1 with a farm name and a
 * first worker set, so the cells read back can be compared with the given lags.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import jxl.Sheet;
import jxl.Workbook;

/** J9 Save Data and J10 save and exit. */
public class SaveTest {

	@After
	public void closeWindows() throws Exception {
		Gui.closeAll();
	}

	/** Side 1 of farm, with a worker, milked. */
	static FrameClass milkedSide(String farm) throws Exception {
		FrameClass fc = Gui.start().fc[0];
		Gui.run(() -> {
			fc.farmName_TF.setText(farm);
			fc.workerName_TF[0].setText("Ann");
		});
		Gui.click(fc, "Update Information");
		Gui.milk(fc, 120, 0, 60, 100, 0, 100);
		return fc;
	}

	@Test
	public void saveDataWritesTheWorkbook() throws Exception {
		FrameClass fc = milkedSide("Hilltop");
		File xls = new File(new SaveData2(fc.mf).createFileName() + ".xls");
		// The name is the farm name followed by digit groups of 4, 2, 2 and 4. Any file left by an
		// earlier run under the same name is deleted first.
		assertTrue(xls.getName().matches("Hilltop \\d{4}-\\d\\d-\\d\\d-\\d{4}\\.xls"));
		xls.delete();
		Gui.clickLater(fc.getJMenuBar().getMenu(0), "Save Data");
		assertEquals("Save succesful", Gui.answer());

		Workbook book = Workbook.getWorkbook(xls);
		assertArrayEquals(new String[] { "Summary", "SN 1", "ParlorPosition", "WorkerName", "info" },
				book.getSheetNames());
		// In jxl, getCell takes the column first and then the row, both counted from 0.
		assertEquals("Hilltop", book.getSheet("Summary").getCell(2, 6).getContents());
		Sheet side = book.getSheet("SN 1");
		assertEquals("Ann", side.getCell(1, 4).getContents());
		assertEquals("1", side.getCell(3, 3).getContents());
		assertEquals("10", side.getCell(3, 5).getContents());
		// The side sheet shows prep lags as m:ss, 120 s as 2:00 and 60 s as 1:00. ParlorPosition
		// holds them as plain seconds.
		assertEquals("2:00", side.getCell(5, 3).getContents());
		assertEquals("1:00", side.getCell(5, 5).getContents());
		assertEquals("10", side.getCell(9, 4).getContents());
		assertEquals("6secs", side.getCell(10, 4).getContents());
		Sheet positions = book.getSheet("ParlorPosition");
		assertEquals("120", positions.getCell(2, 4).getContents());
		assertEquals("100", positions.getCell(3, 5).getContents());
		assertEquals("Ann", book.getSheet("WorkerName").getCell(2, 3).getContents());
		assertEquals("60", book.getSheet("WorkerName").getCell(2, 5).getContents());
		book.close();
	}

	@Test
	public void saveAndExitWritesAGraphPerPositionAndTheWorkbookThenMailsAndExits() throws Exception {
		FrameClass fc = milkedSide("Valley");
		String name = new SaveData(fc.mf).createFileName();
		// The files are deleted first, so the length checks below prove that this run wrote them.
		File[] files = { new File(name + "_Pos1.gif"), new File(name + "_Pos2.gif"), new File(name + ".xls") };
		for (File f : files) f.delete();
		GreenMail mail = Gui.mailServer();
		Gui.trapExit();
		try {
			Gui.clickLater(fc.getJMenuBar().getMenu(0), "Save Data & Exit All Sides");
			// The option is passed as the answer value, so it must equal the label of the confirm
			// dialog's button.
			assertEquals("Do you want to save data and Close program?\n", Gui.answer("Save and Close"));
			Gui.waitForExit();
			assertEquals(Arrays.asList(0), Gui.exits);
			for (File f : files) assertTrue(f.getName(), f.length() > 0);
			// No third position was milked, so no _Pos3.gif is written. File.length gives 0 for a
			// file that does not exist.
			assertTrue(new File(name + "_Pos3.gif").length() == 0);
			assertEquals(5, Workbook.getWorkbook(files[2]).getNumberOfSheets());
			assertTrue(GreenMailUtil.getBody(mail.getReceivedMessages()[0]).startsWith("Successful Data save"));
		} finally {
			mail.stop();
		}
	}
}
