/*
 * Checks the program's start-up gate through its real windows: the activation dialog that the
 * entry point shows, the device code it displays and mails, the refusal of a wrong code or a bad
 * activation file, and the expired demo. Each test traps System.exit through Gui, so exit calls
 * are recorded instead of ending the JVM. Gui.closeAll then disposes the windows and lifts that
 * trap.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

/** J1 the activation dialog and J2 the demo start; no activation key is made here. */
public class ActivationTest {
	/**
	 * Deleted before and after each test, so a file left by an earlier run cannot decide which
	 * dialog appears.
	 */
	final File file = new File(System.getProperty("user.home"), "ParlorMeter/ActivationcodeTest02.txt");

	@Before
	public void trapExit() {
		file.delete();
		Gui.trapExit();
	}

	@After
	public void closeWindows() throws Exception {
		Gui.closeAll();
		file.delete();
	}

	/**
	 * The windows are searched once, with no wait, so the dialog has to be showing by the time
	 * main returns; otherwise the AssertionError fails the test.
	 */
	static OpeningDialogFrame openingDialog() {
		IntitialClass.main(new String[0]);
		for (Window w : Window.getWindows())
			if (w instanceof OpeningDialogFrame && w.isShowing()) return (OpeningDialogFrame) w;
		throw new AssertionError("no activation dialog");
	}

	@Test
	public void theDeviceCodeIsShownAndEmailedAndAWrongCodeExits() throws Exception {
		GreenMail mail = Gui.mailServer();
		try {
			OpeningDialogFrame dialog = openingDialog();
			JOptionPane pane = (JOptionPane) dialog.getContentPane();
			Object[] message = (Object[]) pane.getMessage();
			// The test relies on the dialog's own layout: index 3 of the pane's message array is
			// the text area with the device code, and index 6 is the field for the key.
			String deviceCode = ((JTextArea) message[3]).getText();
			// Revision, then home path and processor, each cut to 13 letters and digits.
			assertEquals(4 + "Usersfarmer".length() + "Intel64Famil".length(), deviceCode.length());
			assertEquals(new ManipulateActivationCode().createActivationPart1(3), deviceCode);
			assertTrue(mail.waitForIncomingEmail(10000, 1));
			assertEquals("Activation Code", mail.getReceivedMessages()[0].getSubject());
			assertTrue(GreenMailUtil.getBody(mail.getReceivedMessages()[0]).startsWith(deviceCode));

			// The device code is wrapped in extra characters, so it cannot match and Submit must
			// take the refusal path.
			Gui.run(() -> ((JTextField) message[6]).setText("xx" + deviceCode + "x"));
			Gui.clickLater(pane, "Submit");
			assertTrue(Gui.answer().startsWith("Incorrect Activation code"));
			Gui.waitForExit();
			assertEquals(Arrays.asList(0), Gui.exits);
			assertFalse(file.exists());
		} finally {
			mail.stop();
		}
	}

	@Test
	public void aFileWithAWrongCodeIsCorruptedAndOkExits() throws Exception {
		file.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(file)) {
			// One line that is not a valid code, so the dialog opens on the corrupted-file message
			// instead of the entry form.
			w.write("ab0123456789z\n");
		}
		JOptionPane pane = (JOptionPane) openingDialog().getContentPane();
		assertEquals("Activation File has been corrupted.\nProgram will termninate\n",
				((Object[]) pane.getMessage())[0]);
		Gui.clickLater(pane, "OK");
		Gui.waitForExit();
		assertEquals(Arrays.asList(0), Gui.exits);
	}

	@Test
	public void theDemoPastItsExpiryDateExits() throws Exception {
		// Uses later because the constructor opens a modal message, which would block
		// invokeAndWait until it was answered.
		Gui.later(() -> new MainFrame(Gui.SERIAL));
		assertTrue(Gui.answer().startsWith("Demo Version of Parlor Meter,\ntrial period has expired."));
		Gui.waitForExit();
		assertEquals(Arrays.asList(0), Gui.exits);
	}
}
