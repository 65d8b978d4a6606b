import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.security.KeyStore;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Drives the program's windows from a test thread: the event thread, the modal JOptionPanes the
 * jobs open, and System.exit, which is trapped so that the real path runs.
 */
class Gui {
	static final int SERIAL = 221007;
	static final List<Integer> exits = new ArrayList<Integer>();

	/** Starts behind the activation, as the activation itself does. */
	static MainFrame start() throws Exception {
		return edt(() -> new MainFrame(SERIAL, true));
	}

	/** Side 1 with its saved stall numbers accepted: the gate is open and the clock runs. */
	static FrameClass openSide() throws Exception {
		FrameClass fc = start().fc[0];
		click(fc, "Update Information");
		return fc;
	}

	static <T> T edt(Callable<T> c) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try { result.set(c.call()); } catch (Exception e) { failure.set(e); }
		});
		if (failure.get() != null) throw failure.get();
		return result.get();
	}

	static void run(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** For actions that open a modal dialog: the test answers it with {@link #answer}. */
	static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	static AbstractButton button(Container c, String text) {
		for (Component k : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
				return (AbstractButton) k;
			if (k instanceof Container) {
				AbstractButton b = button((Container) k, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	static void click(Container c, String text) throws Exception {
		AbstractButton b = button(c, text);
		run(() -> b.doClick());
	}

	static void clickLater(Container c, String text) {
		AbstractButton b = button(c, text);
		later(() -> b.doClick());
	}

	/** Types a key into a side, as its key bindings see it. */
	static void type(FrameClass fc, char key) throws Exception {
		run(() -> fc.sessionTime_L.dispatchEvent(new KeyEvent(fc.sessionTime_L, KeyEvent.KEY_TYPED,
				System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, key)));
	}

	static void press(FrameClass fc, int keyCode) throws Exception {
		run(() -> fc.sessionTime_L.dispatchEvent(new KeyEvent(fc.sessionTime_L, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
	}

	/** Waits for a modal option pane, answers it with option and returns its message. */
	static String answer(Object option) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing()) {
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					String message = String.valueOf(pane.getMessage());
					run(() -> pane.setValue(option));
					while (w.isShowing()) Thread.sleep(20);
					return message;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog opened");
	}

	static String answer() throws Exception {
		return answer(JOptionPane.OK_OPTION);
	}

	/**
	 * Milks the cows of a side that are still to go, within one second: each is prepped, then its
	 * unit goes on lags[i] seconds after the prep, as if that much time had passed.
	 */
	static void milk(FrameClass fc, int... lags) throws Exception {
		run(() -> {
			while (System.currentTimeMillis() % 1000 > 300) Thread.yield();
			for (int i = 0; i < lags.length; i++) {
				Cow cow = fc.cows[i];
				if (!cow.cowButton.isEnabled()) continue;
				if (!cow.prept) cow.cowButton.doClick(0);
				cow.timeUntilPrep.setTimeInMillis(System.currentTimeMillis() - 1000L * lags[i]);
				if (cow.lactoCorderLink != -1)
					fc.cows[cow.lactoCorderLink].timeUntilPrep.setTimeInMillis(cow.timeUntilPrep.getTimeInMillis());
				cow.cowButton.doClick(0);
			}
		});
	}

	static void trapExit() {
		exits.clear();
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission p) {}
			@Override public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException("exit trapped");
			}
		});
	}

	static void waitForExit() throws Exception {
		for (int i = 0; i < 500 && exits.isEmpty(); i++) Thread.sleep(20);
		if (exits.isEmpty()) throw new AssertionError("the program did not exit");
	}

	/** Closes every window and stops the sides' clocks; restores System.exit. */
	static void closeAll() throws Exception {
		run(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof FrameClass) ((FrameClass) w).t.stop();
				w.dispose();
			}
		});
		System.setSecurityManager(null);
	}

	/** GreenMail serving SMTPS on this machine at the port the test run gives SendEmail. */
	static GreenMail mailServer() throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(GreenMail.class.getResourceAsStream("/greenmail.p12"), "changeit".toCharArray());
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, trust.getTrustManagers(), null);
		SSLContext.setDefault(context);
		GreenMail mail = new GreenMail(new ServerSetup(Integer.getInteger("mail.smtps.port"),
				System.getProperty("mail.smtps.host"), ServerSetup.PROTOCOL_SMTPS));
		mail.start();
		// The account of the user name and password that SendEmail logs in with.
		mail.setUser("YOUR_SMTP_USERNAME", "YOUR_SMTP_PASSWORD");
		return mail;
	}
}
