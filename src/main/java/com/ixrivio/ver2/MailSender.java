package com.ixrivio.ver2;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends one mail by SMTP, logged in as the given user. The server is named by the system
 * properties mail.smtp.host (default localhost) and mail.smtp.port (default 25).
 */
public class MailSender {
	private final String user;
	private final String password;

	private String[] to;
	private String from;
	private String subject;
	private String body;

	private final Multipart multipart = new MimeMultipart();

	public MailSender(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Attaches the file under the given name; throws when the file can't be read, and the mail
	 * then goes without it.
	 */
	public void addAttachment(String path, String name) throws Exception {
		File file = new File(path);
		if (!file.canRead()) {
			throw new FileNotFoundException(path);
		}
		MimeBodyPart part = new MimeBodyPart();
		part.attachFile(file);
		part.setFileName(name);
		multipart.addBodyPart(part);
	}

	/**
	 * @return true when the server took the message
	 */
	public boolean send() {
		Properties props = new Properties();
		props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "localhost"));
		props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
		props.put("mail.smtp.auth", "true");

		try {
			MimeMessage message = new MimeMessage(Session.getInstance(props));
			message.setFrom(new InternetAddress(from));
			for (String address : to) {
				message.addRecipient(Message.RecipientType.TO, new InternetAddress(address));
			}
			message.setSubject(subject);

			// The body goes first, then the attachments.
			MimeBodyPart text = new MimeBodyPart();
			text.setText(body);
			multipart.addBodyPart(text, 0);
			message.setContent(multipart);

			Transport.send(message, user, password);
			return true;
		}
		catch (MessagingException e) {
			e.printStackTrace();
			return false;
		}
	}
}
