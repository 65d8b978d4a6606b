/*
 * Checks the rules the jobs rest on: parsing and formatting of m:ss times, the colour of a prep
 * lag against its limits, and each message Update Information gives for a bad entry. It also
 * covers how percent-within-limits handles a middle cow that shares the last cow's stall, undo of
 * each session button, and a failed save. Actions that open a modal message are started with later
 * or clickLater, and Gui.answer replies to the message from the test thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

/** The rules the jobs rest on: times, limits, the checks of Update Information, undo, save errors. */
public class RulesTest {

	@After
	public void closeWindows() throws Exception {
		Gui.closeAll();
	}

	@Test
	public void timesAreParsedAndFormattedAsMinutesAndSeconds() throws Exception {
		Time_elapsed t = new Time_elapsed();
		// Minutes and seconds are summed, so 12:05 is 12 * 60 + 5 = 725. An empty string or one
		// with no colon gives -1.
		assertEquals(90, t.stringToSeconds("1:30"));
		assertEquals(725, t.stringToSeconds("12:05"));
		assertEquals(-1, t.stringToSeconds(""));
		assertEquals(-1, t.stringToSeconds("130"));
		// Seconds are padded to two digits and minutes are not, so 1 and 5 give 1:05.
		assertEquals("1:05", t.secondsToString(1, 5));
		assertEquals("12:30", t.secondsToString(12, 30));

		Calendar start = Calendar.getInstance();
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.SECOND, 95);
		// The end calendar's millis are read before the constructor runs, to show it does not
		// change its end argument.
		long endMillis = end.getTimeInMillis();
		assertEquals("1:35", new Time_elapsed(start, end).timeString);
		assertEquals(endMillis, end.getTimeInMillis());

		int[] seconds = new int[1];
		// An hour or more opens a modal error, so the parse runs later and the test answers the
		// dialog. The empty run that follows waits for the event thread to finish the call before
		// seconds[0] is read.
		Gui.later(() -> seconds[0] = t.stringToSeconds("1:00:00"));
		assertEquals("Error: time should not be more than 1hour! ", Gui.answer());
		Gui.run(() -> {});
		assertEquals(-1, seconds[0]);
	}

	@Test
	public void thePrepLagIsBlueWithinBothLimitsAndRedOutside() {
		Cow cow = new Cow();
		Time_elapsed lag = new Time_elapsed();
		lag.min = 1;
		// With limits of 90 and 120 s, 1:29 is 89 s and red, 1:30 and 1:60 are 90 and 120 s and
		// blue, and 1:61 is 121 s and red, so both limits count as within.
		Color[] expected = { Color.RED, Color.BLUE, Color.BLUE, Color.RED };
		int[] secs = { 29, 30, 60, 61 };
		for (int i = 0; i < secs.length; i++) {
			lag.sec = secs[i];
			cow.setPLT_String(lag, 90, 120);
			assertEquals(lag.min + ":" + secs[i], expected[i], cow.label_PLT.getForeground());
		}
	}

	@Test
	public void updateInformationRefusesEachWrongEntryWithItsMessage() throws Exception {
		FrameClass fc = Gui.start().fc[0];
		// Each row holds a field, the text put into it and the exact message expected. Cancel
		// after each refusal reloads the saved values, so every row starts from the defaults and
		// tests only its own rule.
		Object[][] cases = {
				{ fc.cows[0].stallNum, "", "Stall Num1 must have a number" },
				{ fc.cows[2].stallNum, "", "Last cow must have a stall num" },
				{ fc.cows[8].stallNum, "5", "First cow must have a stall num\nOr delete last cow stall num" },
				{ fc.cows[7].stallNum, "5", "Middle cow must have \nFirst and last cows" },
				{ fc.cows[1].stallNum, "15", "Middle cow must have a stall num\nbetween Frist and Last stall num" },
				{ fc.farmName_TF, "Hill top", "Farm Name must contain only\nletters and numbers.\nType without spaces,\nor use the underscore '_'" },
				{ fc.lowLimit_PLT_TF, "1000", "Low limit must be a one\nto three digit number of seconds" },
				{ fc.highLimit_PLT_TF, "2m", "High limit must be a one\nto three digit number of seconds" },
				{ fc.lowLimit_PLT_TF, "120", "Low limit must be smaller\nthan upper limit for PLT" } };
		for (Object[] c : cases) {
			JTextComponent field = (JTextComponent) c[0];
			Gui.run(() -> field.setText((String) c[1]));
			Gui.clickLater(fc, "Update Information");
			assertEquals(c[2], Gui.answer());
			Gui.click(fc, "Cancel");
		}
		// Neither the farm name nor the low limit from the refused rows was saved.
		assertEquals("", fc.farmName_TF.getText());
		assertEquals(90, fc.inputData.lowLimit_PLT);
	}

	@Test
	public void percentWithinLimitsFollowsTheMiddleCowAndThePrepOrder() throws Exception {
		FrameClass fc = Gui.start().fc[0];
		// The last two of the nine stalls are both 30, which links cows[7] to cows[8].
		String[] stalls = { "1", "5", "10", "11", "15", "20", "21", "30", "30" };
		Gui.run(() -> {
			for (int i = 0; i < stalls.length; i++) fc.cows[i].stallNum.setText(stalls[i]);
		});
		Gui.click(fc, "Update Information");
		assertEquals(8, fc.cows[7].lactoCorderLink);
		// Position 3's middle cow shares the last cow's stall, so one click times both.
		Gui.milk(fc, 120, 100, 60, 60, 100, 120, 120, 60, 0);
		// cows[8] shows the 60 s lag of cows[7], even though its own entry in the lag list is 0.
		assertTrue(fc.cows[8].unitOn);
		assertEquals("1:00", fc.cows[8].label_PLT.getText());

		assertEquals("60.0% W/in", fc.percentWI_PLT[0].getText());
		assertEquals("the last cow was prepped first", "70.0% W/in", fc.percentWI_PLT[1].getText());
		assertEquals("50.0% W/in", fc.percentWI_PLT[2].getText());
		String[] graphed = { "60%", "70%", "50%" };
		for (int pos = 0; pos < 3; pos++) {
			int p = pos;
			// For each position, GraphPLT gives that position's ten points and the label's
			// percentage as a whole number.
			GraphPLT graph = Gui.edt(() -> new GraphPLT(fc, new JFrame(), p, false));
			assertEquals(10, graph.cowPLTs.size());
			assertEquals(graphed[pos], graph.percentSuccessList.get(0).percentString);
		}
	}

	@Test
	public void undoStepsBackEachSessionButton() throws Exception {
		FrameClass fc = Gui.openSide();
		// Undo re-enables Cow 1 to stall and clears the time it wrote.
		Gui.click(fc, "Cow 1 to stall");
		Gui.click(fc, "Undo Click");
		assertTrue(Gui.button(fc, "Cow 1 to stall").isEnabled());
		assertEquals("", fc.cow1toStall_L.getText());

		// A prepped cow renumbered on the panel still steps back to "Prep cow".
		Gui.click(fc, "Prep cow 1");
		// Change Stall# reopens the panel during the session. After the renumbering, undo still
		// steps the cow back, and the button text follows the new stall.
		Gui.click(fc, "Change Stall#");
		Gui.run(() -> fc.cows[0].stallNum.setText("2"));
		Gui.click(fc, "Update Information");
		assertEquals("Unit On 2", fc.cows[0].cowButton.getText());
		Gui.click(fc, "Undo Click");
		assertEquals("Prep cow 2", fc.cows[0].cowButton.getText());
		assertFalse(fc.cows[0].prept);

		Gui.milk(fc, 100, 0, 100, 100, 0, 100);
		// Undo of All Cows Out restarts the clock that the click stopped and clears its label.
		Gui.click(fc, "Last Unit Off");
		Gui.click(fc, "Undo Click");
		assertTrue(Gui.button(fc, "Last Unit Off").isEnabled());
		Gui.click(fc, "Last Unit Off");
		Gui.click(fc, "All Cows Out");
		assertFalse(fc.t.isRunning());
		Gui.click(fc, "Undo Click");
		assertTrue(Gui.button(fc, "All Cows Out").isEnabled());
		assertEquals("", fc.allCowsOut_L.getText());
		assertTrue(fc.t.isRunning());
	}

	@Test
	public void aFailedSaveShowsTheErrorPanelAndAsksBeforeExiting() throws Exception {
		FrameClass fc = Gui.openSide();
		// A directory made at the workbook's path makes writing the .xls fail with
		// FileNotFoundException. It is removed in finally so that later runs can save.
		File blocked = new File(new SaveData(fc.mf).createFileName() + ".xls");
		blocked.delete();
		assertTrue(blocked.mkdir());
		try {
			Gui.clickLater(fc.getJMenuBar().getMenu(0), "Save Data");
			// The failed save gives two messages in this order before the error panel is shown.
			assertTrue(Gui.answer().startsWith("OutPut Error:\nUnable to save"));
			assertTrue(Gui.answer().startsWith("Data not saved"));
			assertTrue(fc.pError.isVisible());
			assertTrue(fc.error_TA.getText().contains("FileNotFoundException"));

			// The trap is set again because the exit path is reached only after these dialogs.
			Gui.trapExit();
			Gui.clickLater(fc.getJMenuBar().getMenu(0), "Save Data & Exit All Sides");
			Gui.answer("Save and Close");
			assertTrue(Gui.answer().startsWith("OutPut Error:\nUnable to save"));
			// Answering NO to the data-not-saved question keeps the program open. The empty run
			// lets pending event-thread work finish before the check that no exit was recorded.
			assertTrue(Gui.answer(JOptionPane.NO_OPTION).startsWith("Data NOT saved"));
			Gui.run(() -> {});
			assertTrue(Gui.exits.isEmpty());
		} finally {
			blocked.delete();
		}
	}
}
