package com.teamcenter.tstk.server.translation.event;

import com.teamcenter.tstk.storage.DatabaseException;
import com.teamcenter.tstk.storage.DefaultStorage;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 *  TranslationEventStorage class.
 *    The class to store the translation events.<BR>
 * 
 */
public final class TranslationEventStorage extends DefaultStorage
{
    public TranslationEventStorage()
    {
        super();
        m_scStorageTag = "TranslationEventStorage";
    }


    private Object updateObject(ResultSet zResultSet, Object zInObj) throws DatabaseException
    {
        return zInObj;
    }


     /**
      * Assigns the key parameters on a prepared statement for database table.
      * 
      * @param zInObj A Statement or a PreparedStatement
      * @param scKey Key used to identify a unique record
      * @param zObj The event object. Not used by this class.
      * @param qUpdate Update flag. Not used by this class.
      */
    protected void setKeyParameters(PreparedStatement zInObj, String scKey,
            Object zObj, boolean qUpdate) throws DatabaseException
    {
        try
        {
            zInObj.setString(1, scKey);
            zInObj.setInt(2, 0);
        }
        catch (SQLException zExcept)
        {
            throw new DatabaseException(zExcept.getMessage());
        }
    }

}
