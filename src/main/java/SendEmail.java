import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SendEmail {
	/**
	 * Returns true only after the message is sent. Any failure, from connecting through sending,
	 * is printed and returns false instead of throwing.
	 */
	public static boolean send(String subject, String info) {
		System.out.println("sending email: ");
		Session session = Session.getInstance(new Properties());
		Transport transport = null;

		try {
			// The smtps transport uses SSL from the start of the connection. The system properties
			// mail.smtps.host and mail.smtps.port point it at another server.
			transport = session.getTransport("smtps");
			transport.connect(System.getProperty("mail.smtps.host", "smtp.gmail.com"),
					Integer.getInteger("mail.smtps.port", 465), "YOUR_SMTP_USERNAME", "YOUR_SMTP_PASSWORD");
			
			Message message = new MimeMessage(session);
			message.setFrom(new InternetAddress("sender@mail.example"));
			message.setRecipient(Message.RecipientType.TO, new InternetAddress("support@acme.example"));
			message.setSubject(subject);
			message.setText(info);
			
			transport.sendMessage(message, message.getAllRecipients());
			transport.close();
			return true;
		} catch (Exception e) {
			System.out.println("this is the error: " + e);
			return false;
		} finally {
			// A failed send still closes the connection it opened.
			try { if (transport != null && transport.isConnected()) transport.close(); } catch (Exception e) {}
		}
	}
}
