package com.teamcenter.tstk.mail;

import javax.mail.MessagingException;

/**
 * Setters hold state for the no-argument send; the five-argument send uses only its own arguments
 * and does not read or change that state.
 */
public interface BasicSendMailingService
{
    /**
    Set the from part of the message.
    @param scFrom
     */
    void setFrom ( String scFrom );


    /**
    Set the TO field of the message.
    @param scTo
     */
    void setTo ( String scTo );


    /**
    Set the list of address to "copy to" field.
    @param scCopyTo
     */
    void setCopyTo ( String scCopyTo );


    /**
    Set the subject of the message.
    @param scSubject
     */
    void setSubject ( String scSubject );


    /**
    Set the basic content. The header of the message will include "X-Mailer" and
    "SentDate".
    @param scContent
     */
	void setContent ( String scContent );


	/**
	Send the mail as previously set.
	@throws MessagingException If any of the addresses are not resolvable.
	 */
	void send ( ) throws MessagingException;


	/**
    Send the mail message using the relative addresses as well as the content.
    The header of the message will include "X-Mailer" and "SentDate".
    @param scFrom
    @param scTo
    @param scCopyTo
    @param scSubject
    @param scContent
    @throws MessagingException If any of the addresses are not resolvable.
	 */
	void send ( String scFrom,  String scTo,
				String scCopyTo, String scSubject, String scContent )
		throws MessagingException;

}
