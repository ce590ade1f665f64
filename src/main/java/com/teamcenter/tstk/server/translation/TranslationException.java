package com.teamcenter.tstk.server.translation;

/**
 * TranslationException.
 * <P>
 * The exception is thrown by the Translation module when an error occurrs.<BR>
 * 
 */
public class TranslationException extends Exception
{
    /**
     * Constructor to create a TranslationException with descriptive message.
     * 
     * @param scMessage  Description of the exception occurred.
     */
    public TranslationException(String scMessage)
    {
        super(scMessage);
    }

}
