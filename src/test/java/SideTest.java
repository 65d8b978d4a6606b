/*
 * Checks one side's window from setup to the end of a session. It covers Update Information
 * accepting or refusing the farm panel and the clock and buttons that follow, then the prep,
 * unit-on, undo, last-unit-off, all-cows-out and reset steps, and the keys bound to those buttons.
 * Times are checked by pattern, or by the lags that Gui.milk backdates, so the results do not
 * depend on how long the tests take.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Test;

/** J3 farm info and stall numbers, J4 milking a side, J5 the keyboard. */
public class SideTest {

	@After
	public void closeWindows() throws Exception {
		Gui.closeAll();
	}

	@Test
	public void updateInformationSavesTheFarmAndOpensTheGate() throws Exception {
		// A new side opens on the farm panel with its clock stopped.
		FrameClass fc = Gui.start().fc[0];
		assertTrue(fc.cows[0].stallNum.isShowing());
		assertFalse(fc.t.isRunning());
		Gui.run(() -> {
			// Position 1 runs from stall 1 to 12 and position 2 from 24 down to 13, so both worker
			// counts are 12. The middle cow shares the last cow's stall 13, which links cows[4]
			// and cows[5] to each other.
			fc.cows[2].stallNum.setText("12");
			fc.cows[3].stallNum.setText("24");
			fc.cows[4].stallNum.setText("13");
			fc.cows[5].stallNum.setText("13");
			fc.farmName_TF.setText("Hilltop_Dairy");
			fc.lowLimit_PLT_TF.setText("80");
			// The spaces around the high limit are accepted and the value is read as 130.
			fc.highLimit_PLT_TF.setText(" 130 ");
		});
		Gui.click(fc, "Update Information");

		assertFalse(fc.cows[0].stallNum.isShowing());
		assertTrue(fc.t.isRunning());
		assertFalse(fc.sessionTime_L.getText().isEmpty());
		assertEquals("Hilltop_Dairy Side Num:1", fc.getTitle());
		assertEquals(80, fc.inputData.lowLimit_PLT);
		assertEquals(130, fc.inputData.highLimit_PLT);
		assertEquals("12", fc.inputData.stallNumbers[2]);
		assertEquals("Prep cow 12", fc.cows[2].cowButton.getText());
		// The middle cow with no stall gets no button, and neither does cows[6] of the position
		// left empty.
		assertFalse(fc.cows[1].cowButton.isVisible());
		assertTrue(fc.cows[4].cowButton.isVisible());
		assertFalse(fc.cows[6].cowButton.isVisible());
		assertEquals("12", fc.workerNumOfCows[0].getText());
		assertEquals("12", fc.workerNumOfCows[1].getText());
		assertEquals("", fc.workerNumOfCows[2].getText());
		assertFalse(fc.workerName_TF[2].isVisible());
		assertEquals(5, fc.cows[4].lactoCorderLink);
		assertEquals(4, fc.cows[5].lactoCorderLink);

		// Windows > Farm Info & Stall# shows the panel; a second time cancels the edits in it.
		Gui.click(fc.getJMenuBar().getMenu(1), "Farm Info & Stall#");
		assertTrue(fc.cows[0].stallNum.isShowing());
		Gui.run(() -> fc.cows[0].stallNum.setText("7"));
		Gui.click(fc.getJMenuBar().getMenu(1), "Farm Info & Stall#");
		assertFalse(fc.cows[0].stallNum.isShowing());
		assertEquals("1", fc.cows[0].stallNum.getText());
	}

	@Test
	public void aRefusedEntryKeepsThePanelAndCancelReloadsTheSavedValues() throws Exception {
		FrameClass fc = Gui.start().fc[0];
		Gui.run(() -> {
			// A three-digit stall number is refused, and the farm name typed beside it is not
			// kept.
			fc.cows[0].stallNum.setText("100");
			fc.farmName_TF.setText("Other");
		});
		Gui.clickLater(fc, "Update Information");
		assertEquals("Stall Num must be 1 or 2 digit number", Gui.answer());
		// The panel stays open and the clock stays stopped until an entry is accepted or
		// cancelled.
		assertTrue(fc.cows[0].stallNum.isShowing());
		assertFalse(fc.t.isRunning());

		// Cancel reloads the defaults and starts the clock, as an accepted entry does.
		Gui.click(fc, "Cancel");
		assertEquals("1", fc.cows[0].stallNum.getText());
		assertEquals("", fc.farmName_TF.getText());
		assertEquals("10", fc.workerNumOfCows[0].getText());
		assertTrue(fc.t.isRunning());

		// An accepted routine survives a later Cancel.
		Gui.click(fc, "Change Stall#");
		Gui.run(() -> fc.process_TA.setText("Strip, dip, wipe"));
		Gui.click(fc, "Update Information");
		Gui.click(fc, "Change Stall#");
		Gui.click(fc, "Cancel");
		assertEquals("Strip, dip, wipe", fc.process_TA.getText());
	}

	@Test
	public void aSideIsTimedFromCow1ToStallToAllCowsOut() throws Exception {
		FrameClass fc = Gui.openSide();
		Gui.click(fc, "Cow 1 to stall");
		// Only a few seconds have passed since the session started, so only the pattern is
		// checked.
		assertTrue(fc.cow1toStall_L.getText().matches("0:0\\d"));

		Gui.click(fc, "Prep cow 1");
		assertTrue(fc.cows[0].label_TUP.getText().matches("0:0\\d"));
		assertEquals("Unit On 1", fc.cows[0].cowButton.getText());
		assertEquals(Color.YELLOW, fc.cows[0].cowButton.getBackground());
		// The pause gives the side's timer time to write the running lag.
		Thread.sleep(700);
		assertTrue("the running prep lag", fc.cows[0].label_PLT.getText().matches("0:0\\d"));

		// 100 s shows blue and 130 s shows red, so 130 s lies outside the side's limits.
		Gui.milk(fc, 100, 0, 130, 95, 0, 60);
		assertEquals("1:40", fc.cows[0].label_PLT.getText());
		assertEquals(Color.BLUE, fc.cows[0].label_PLT.getForeground());
		assertFalse(fc.cows[0].cowButton.isEnabled());
		assertEquals("2:10", fc.cows[2].label_PLT.getText());
		assertEquals(Color.RED, fc.cows[2].label_PLT.getForeground());
		assertEquals("1:00", fc.cows[5].label_PLT.getText());
		assertTrue(fc.timeUntilAllUnitsOn.getText().matches("0:0\\d"));
		assertTrue(fc.text_timeUntilAllUnitsOn.isVisible());
		assertTrue(fc.bPLTGraph[0].isVisible());

		// Undo steps the last cow back to prepped and withdraws "all units on".
		Gui.click(fc, "Undo Click");
		assertFalse(fc.cows[5].unitOn);
		assertTrue(fc.cows[5].cowButton.isEnabled());
		assertNull(fc.timeAllUnitsOn);
		assertFalse(fc.bPLTGraph[0].isVisible());
		// The button of cows[5] carries its stall number, 20 here.
		Gui.click(fc, "Unit On 20");
		assertTrue(fc.cows[5].unitOn);

		Gui.click(fc, "Last Unit Off");
		assertFalse(Gui.button(fc, "Last Unit Off").isEnabled());
		Gui.click(fc, "All Cows Out");
		assertTrue(fc.allCowsOut_L.getText().matches("0:0\\d"));
		assertFalse(fc.t.isRunning());

		// Reset clears the session and restarts the clock that All Cows Out stopped.
		Gui.click(fc, "Reset");
		assertTrue(fc.t.isRunning());
		assertEquals("", fc.cows[0].label_PLT.getText());
		assertEquals("Prep cow 1", fc.cows[0].cowButton.getText());
		assertEquals("", fc.allCowsOut_L.getText());

		// Up and Down move Cow 1 to stall by 5 s once that field has been clicked.
		Gui.click(fc, "Cow 1 to stall");
		// Up is ignored until the field has been clicked, so the text stays 1:03.
		Gui.run(() -> fc.cow1toStall_L.setText("1:03"));
		Gui.press(fc, KeyEvent.VK_UP);
		assertEquals("1:03", fc.cow1toStall_L.getText());
		Gui.run(() -> fc.cow1toStall_L.dispatchEvent(new MouseEvent(fc.cow1toStall_L,
				MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
		Gui.press(fc, KeyEvent.VK_UP);
		Gui.press(fc, KeyEvent.VK_UP);
		// 1:03 plus two steps of 5 s gives 1:13, and one Down takes it to 1:08.
		assertEquals("1:13", fc.cow1toStall_L.getText());
		Gui.press(fc, KeyEvent.VK_DOWN);
		assertEquals("1:08", fc.cow1toStall_L.getText());
	}

	@Test
	public void keysPressTheButtonsTheyMapTo() throws Exception {
		FrameClass fc = Gui.openSide();
		// The same key '0' first disables Cow 1 to stall and, at the end, Last Unit Off.
		Gui.type(fc, '0');
		assertFalse(Gui.button(fc, "Cow 1 to stall").isEnabled());
		Gui.type(fc, '7');
		assertTrue(fc.cows[0].prept);
		Gui.type(fc, 'u');
		assertTrue(fc.cows[3].prept);
		// Backspace undoes the last prep, so '4' can prep cows[3] again.
		Gui.press(fc, KeyEvent.VK_BACK_SPACE);
		assertFalse(fc.cows[3].prept);
		Gui.type(fc, '4');
		assertTrue(fc.cows[3].prept);
		Gui.type(fc, '.');
		assertFalse(fc.cows[11].prept);
		Gui.type(fc, '0');
		assertFalse(Gui.button(fc, "Last Unit Off").isEnabled());
	}
}
