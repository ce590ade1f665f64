package com.teamcenter.tstk.mail;

import java.util.Date;
import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Holds the fields of one message; send() reuses them, so calling it again resends the same
 * message unless the setters are called in between.
 */
public class SendTextMail implements BasicSendMailingService
{

	protected String m_scFrom;
	protected String m_scTo;
	protected String m_scCopyTo;
	protected String m_scMailHost;
	protected String m_scSubject;
	protected String m_scContent;
	protected Session m_zSession;
	protected Transport m_zTransport;

	protected static final String s_scTEXTPLAIN = "text/plain";

	/**
	Establish a message using the default Session as defined by System getProperties.
	This method uses the MailHost for all message created using this object.
	No "from" or "to" is set for the message.
	The "X-Mailer" and "SentDate" are set only when sent.
	@param scMailHost
	@throws MessagingException If the Mailhost is null.
	*/
	public SendTextMail ( String scMailHost )
	throws MessagingException
	{
        if ( scMailHost == null )
             throw new MessagingException( "Null MailHost provided" );
        m_scMailHost = scMailHost;

		// This writes into the JVM-wide system properties, so mail.host and the protocol change
		// for everything else in the process that reads them.
		Properties zProperties = System.getProperties( );
		zProperties.put ( "mail.host", scMailHost );
		zProperties.put ( "mail.transport.protocol", "smtp" );

		// Get a session.
		m_zSession = Session.getDefaultInstance( zProperties, null );
	}


	/**
	Set the 'from' part of the message.
	@param scFrom
	*/
	public void setFrom ( String scFrom )
	{
		m_scFrom = scFrom;
	}


	/**
	Set the 'to' address for the message.
	@param scTo
	*/
	public void setTo ( String scTo )
	{
		m_scTo = scTo;
	}


	/**
	Set the 'copy to' address(s) for the message.
	@param scCopyTo
	*/
	public void setCopyTo ( String scCopyTo )
	{
		m_scCopyTo = scCopyTo;
	}


    /**
    Set the Subject area of the message
    @param scSubject
     */
    public void setSubject ( String scSubject )
    {
        m_scSubject = scSubject;
    }


    /**
    Set the content of the message.
    @param scContent
     */
	public void setContent ( String scContent)
	{
		m_scContent = scContent;
	}


	/**
	Send the mail as previously set.
	@throws MessagingException
	*/
	public void send ( )
		throws MessagingException
	{
		send( m_scFrom, m_scTo, m_scCopyTo, m_scSubject, m_scContent );
	}


	/**
	Send the mail message using all the arguments. A null copy-to is dropped and a
	null subject is replaced; content, from and to are required.
	@param scFrom
	@param scTo
	@param scCopyTo
	@param scSubject
	@param scContent
	@throws MessagingException If the content is null or there are no from/to addresses.
	*/
	public void send ( String scFrom, String scTo, String scCopyTo,
					   String scSubject, String scContent )
						throws MessagingException
	{
		// Content is checked before getMessage, so a null content fails without opening a
		// transport connection.
		if ( scContent == null )
			throw new MessagingException( "Needs content" );

		Message zMessage = getMessage( scFrom, scTo, scCopyTo, scSubject );

		zMessage.setText( scContent );

		// The static Transport.send opens its own connection; m_zTransport is not used for the
		// actual send.
		Transport.send( zMessage );
		return;
	}


	/**
	Build the message with the given addresses and subject.
	@param scFrom
	@param scTo
	@param scCopyTo
	@param scSubject
	@return the prepared message
	@throws MessagingException If from or to is null, or authentication fails.
	*/
	private Message getMessage ( String scFrom, String scTo,
								 String scCopyTo, String scSubject )
								throws MessagingException
	{
		// Only from and to are required here; a null copy-to is skipped and a null subject is
		// replaced below.
		if ( scFrom == null || scTo == null )
			throw new MessagingException( "Needs from/To addresses" );
		try
		{
			m_zTransport = m_zSession.getTransport();

			Message zMessage = new MimeMessage( m_zSession );

			InternetAddress zFrom = new InternetAddress( scFrom);
			zMessage.setFrom( zFrom);

			InternetAddress zTo = new InternetAddress( scTo );
			zMessage.setRecipient ( Message.RecipientType.TO, zTo );

			// Connecting here surfaces authentication failures before the message is returned;
			// they are rethrown as "Needs Authentication".
			m_zTransport.connect();
			m_zTransport.close();

			// CC is parsed as a comma-separated address list, while TO takes a single address.
			if ( scCopyTo != null )
				zMessage.setRecipients(Message.RecipientType.CC,
					InternetAddress.parse(scCopyTo));

			if ( scSubject == null )
				zMessage.setSubject( "No Subject" );
			else
				zMessage.setSubject( scSubject );

			zMessage.setHeader( "X-Mailer", "Sample Mail Service" );
			zMessage.setSentDate( new Date( ) );

			return zMessage;

		}
		catch ( AuthenticationFailedException zExcept )
		{
			throw new MessagingException( "Needs Authentication" );
		}

	}

}
