/*
 * Checks SendEmail.send against a local GreenMail SMTPS server from Gui.mailServer: the subject,
 * body, sender and recipient of the delivered mail, and a false result when nothing listens on the
 * configured port.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

/** J13: SendEmail over SMTPS, here to GreenMail on this machine. */
public class SendEmailTest {

	@Test
	public void sendDeliversTheSubjectAndText() throws Exception {
		GreenMail mail = Gui.mailServer();
		try {
			assertTrue(SendEmail.send("Activation Code", "the device code"));
			MimeMessage[] received = mail.getReceivedMessages();
			assertEquals(1, received.length);
			assertEquals("Activation Code", received[0].getSubject());
			assertEquals("the device code", GreenMailUtil.getBody(received[0]).trim());
			assertEquals("sender@mail.example", received[0].getFrom()[0].toString());
			assertEquals("support@acme.example", received[0].getRecipients(Message.RecipientType.TO)[0].toString());
		} finally {
			mail.stop();
		}
	}

	@Test
	public void sendIsFalseWhenNoServerListens() throws Exception {
		String port = System.getProperty("mail.smtps.port");
		int free;
		// Binding port 0 takes a port from the system. Closing the socket leaves it free, so
		// pointing mail.smtps.port at it makes the connection fail.
		try (ServerSocket socket = new ServerSocket(0)) {
			free = socket.getLocalPort();
		}
		System.setProperty("mail.smtps.port", String.valueOf(free));
		try {
			assertFalse(SendEmail.send("Error", "nothing listens"));
		} finally {
			// Restored so that later tests reach GreenMail again.
			System.setProperty("mail.smtps.port", port);
		}
	}
}
