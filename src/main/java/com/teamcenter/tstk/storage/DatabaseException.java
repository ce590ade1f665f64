package com.teamcenter.tstk.storage;

/**
 * DatabaseException.
 * <P>
 * Thrown by the storage classes when a database call fails.<BR>
 */
public class DatabaseException extends Exception
{
    /**
     * Constructor to create a DatabaseException with descriptive message.
     *
     * @param scMessage  Description of the exception occurred.
     */
    public DatabaseException(String scMessage)
    {
        super(scMessage);
    }
}
