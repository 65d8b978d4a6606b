/*
 * Checks work across sides: Next Side copying the farm settings, stall numbers and workers into a
 * new window placed beside or below the others, and a farm name and limits saved on one side
 * reaching every side. It also covers the cap of 20 sides, a closed side being hidden while
 * closing the last side asks first, and the Help and About messages.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** J6 next side, J11 closing sides, J12 help and about. */
public class SidesTest {

	@After
	public void closeWindows() throws Exception {
		Gui.closeAll();
	}

	/**
	 * Sent later because closing the last side opens a modal question that Gui.answer replies to.
	 */
	static void close(FrameClass side) {
		Gui.later(() -> side.dispatchEvent(new WindowEvent(side, WindowEvent.WINDOW_CLOSING)));
	}

	@Test
	public void nextSideCopiesTheSettingsUpToTwentySides() throws Exception {
		MainFrame mf = Gui.start();
		FrameClass side1 = mf.fc[0];
		Gui.run(() -> {
			side1.farmName_TF.setText("Hilltop");
			side1.highLimit_PLT_TF.setText("110");
			side1.cows[1].stallNum.setText("4");
			side1.workerName_TF[1].setText("Bo");
		});
		Gui.click(side1, "Update Information");
		Gui.click(side1, "Next Side");
		FrameClass side2 = mf.fc[1];
		assertEquals(2, side2.sessionNumber);
		assertEquals("Hilltop Side Num:2", side2.getTitle());
		assertEquals("Hilltop", side2.farmName_TF.getText());
		assertEquals(110, side2.inputData.highLimit_PLT);
		assertEquals("4", side2.cows[1].stallNum.getText());
		assertEquals("Bo", side2.workerName_TF[1].getText());
		assertEquals("10", side2.workerNumOfCows[0].getText());
		// Side 2 sits 500 px to the right of side 1, and side 3 starts a second row 150 px down.
		assertEquals(new Rectangle(500, 0, 500, 580), side2.getBounds());
		assertTrue(side2.t.isRunning());

		// Farm name and limits saved on one side are pushed to every side.
		Gui.click(side2.getJMenuBar().getMenu(0), "Next Side");
		FrameClass side3 = mf.fc[2];
		assertEquals(new Rectangle(0, 150, 500, 580), side3.getBounds());
		Gui.click(side3, "Change Stall#");
		Gui.run(() -> {
			side3.farmName_TF.setText("Valley");
			side3.lowLimit_PLT_TF.setText("85");
		});
		Gui.click(side3, "Update Information");
		// Saving on side 3 changed side 1's title and limit and side 2's fields.
		assertEquals("Valley Side Num:1", side1.getTitle());
		assertEquals("Valley", side2.farmName_TF.getText());
		assertEquals(85, side1.inputData.lowLimit_PLT);
		assertEquals("85", side2.lowLimit_PLT_TF.getText());

		// Next Side is clicked until 20 sides exist. The next click only shows the limit message
		// and leaves the count at 20.
		while (mf.indexOfNextFrame < 20)
			Gui.click(side1, "Next Side");
		Gui.clickLater(side1, "Next Side");
		assertEquals("Max number of sessions was hit 20", Gui.answer());
		assertEquals(20, mf.indexOfNextFrame);
	}

	@Test
	public void aClosedSideIsHiddenAndTheLastOneAsks() throws Exception {
		FrameClass side1 = Gui.openSide();
		Gui.click(side1, "Next Side");
		FrameClass side2 = side1.mf.fc[1];
		close(side2);
		// The pause lets the queued close run before the checks.
		Thread.sleep(300);
		assertFalse(side2.isShowing());
		assertFalse(side2.t.isRunning());
		assertTrue(side1.t.isRunning());

		Gui.trapExit();
		close(side1);
		// Do not Close keeps the last side open, and Exit, Do Not Save then ends the program with
		// status 0.
		assertTrue(Gui.answer("Do not Close").startsWith("WARNING: you will LOSE ALL information"));
		assertTrue(side1.isShowing());
		close(side1);
		Gui.answer("Exit, Do Not Save");
		Gui.waitForExit();
		assertEquals(Arrays.asList(0), Gui.exits);
	}

	@Test
	public void helpAndAboutOpenTheirDialogs() throws Exception {
		FrameClass side = Gui.start().fc[0];
		Gui.clickLater(side.getJMenuBar().getMenu(2), "Help & Tips");
		assertTrue(Gui.answer().startsWith("Help File is not complete."));
		Gui.clickLater(side.getJMenuBar().getMenu(2), "About Parlor Meter");
		assertTrue(Gui.answer().startsWith("Parlor Meter was created"));
	}
}
