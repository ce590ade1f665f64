package com.teamcenter.tstk.storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * DefaultStorage class.
 * <P>
 * Keeps serialized objects in one table of a JDBC database, named by
 * m_scStorageTag. A record is found by its key columns, which the subclass
 * fills in setKeyParameters (parameters 1 and 2: key and version), and by the
 * name of the object. The table is created from the schema resource
 * [m_scStorageTag].sql beside the subclass when it is missing.<BR>
 */
public abstract class DefaultStorage
{
    /**
     * Name of the table this storage works on
     */
    protected String m_scStorageTag;

    /**
     * Open connection to the database
     */
    private Connection m_zConnection;

    /**
     * Opens the database and creates the table when it is missing.
     * @param scUrl JDBC URL of the database
     */
    public synchronized void open(String scUrl) throws DatabaseException
    {
        InputStream zSchema = getClass().getResourceAsStream(m_scStorageTag + ".sql");
        if (zSchema == null)
        {
            throw new DatabaseException("No schema for " + m_scStorageTag);
        }
        try
        {
            String scSchema = new String(zSchema.readAllBytes(), "UTF-8");
            zSchema.close();
            m_zConnection = DriverManager.getConnection(scUrl);
            Statement zStatement = m_zConnection.createStatement();
            zStatement.execute(scSchema);
            zStatement.close();
        }
        catch (IOException zExcept)
        {
            throw new DatabaseException(zExcept.getMessage());
        }
        catch (SQLException zExcept)
        {
            throw new DatabaseException(zExcept.getMessage());
        }
    }

    /**
     * Closes the database.
     */
    public synchronized void close() throws DatabaseException
    {
        try
        {
            if (m_zConnection != null) m_zConnection.close();
            m_zConnection = null;
        }
        catch (SQLException zExcept)
        {
            throw new DatabaseException(zExcept.getMessage());
        }
    }

    /**
     * Returns all objects stored under a key.
     * @param scKey Key of the records
     * @param zObj Passed on to setKeyParameters
     * @return List of the stored objects, empty when none
     */
    public synchronized List query(String scKey, Object zObj) throws DatabaseException
    {
        List vObj = new ArrayList();
        try
        {
            PreparedStatement zStatement = m_zConnection.prepareStatement(
                "SELECT OBJECT_DATA FROM " + m_scStorageTag
                + " WHERE STORAGE_KEY = ? AND STORAGE_VERSION = ? ORDER BY OBJECT_NAME");
            setKeyParameters(zStatement, scKey, zObj, false);
            ResultSet zResultSet = zStatement.executeQuery();
            while (zResultSet.next())
            {
                ObjectInputStream zStream = new ObjectInputStream(
                    new ByteArrayInputStream(zResultSet.getBytes(1)));
                vObj.add(zStream.readObject());
                zStream.close();
            }
            zStatement.close();
        }
        catch (SQLException zExcept)
        {
            throw new DatabaseException(zExcept.getMessage());
        }
        catch (IOException zExcept)
        {
            throw new DatabaseException(zExcept.getMessage());
        }
        catch (ClassNotFoundException zExcept)
        {
            throw new DatabaseException(zExcept.getMessage());
        }
        return vObj;
    }

    /**
     * Stores an object under a key and a name, replacing the one stored before.
     * @param scKey Key of the record
     * @param scName Name of the object within the key
     * @param zObj Serializable object to store
     */
    public synchronized void store(String scKey, String scName, Object zObj) throws DatabaseException
    {
        try
        {
            ByteArrayOutputStream zBytes = new ByteArrayOutputStream();
            ObjectOutputStream zStream = new ObjectOutputStream(zBytes);
            zStream.writeObject(zObj);
            zStream.close();

            PreparedStatement zStatement = m_zConnection.prepareStatement(
                "MERGE INTO " + m_scStorageTag
                + " (STORAGE_KEY, STORAGE_VERSION, OBJECT_NAME, OBJECT_DATA)"
                + " KEY (STORAGE_KEY, STORAGE_VERSION, OBJECT_NAME) VALUES (?, ?, ?, ?)");
            setKeyParameters(zStatement, scKey, zObj, true);
            zStatement.setString(3, scName);
            zStatement.setBytes(4, zBytes.toByteArray());
            zStatement.executeUpdate();
            zStatement.close();
        }
        catch (SQLException zExcept)
        {
            throw new DatabaseException(zExcept.getMessage());
        }
        catch (IOException zExcept)
        {
            throw new DatabaseException(zExcept.getMessage());
        }
    }

    /**
     * Deletes the object stored under a key and a name.
     * @param scKey Key of the record
     * @param scName Name of the object within the key
     */
    public synchronized void delete(String scKey, String scName) throws DatabaseException
    {
        try
        {
            PreparedStatement zStatement = m_zConnection.prepareStatement(
                "DELETE FROM " + m_scStorageTag
                + " WHERE STORAGE_KEY = ? AND STORAGE_VERSION = ? AND OBJECT_NAME = ?");
            setKeyParameters(zStatement, scKey, null, false);
            zStatement.setString(3, scName);
            zStatement.executeUpdate();
            zStatement.close();
        }
        catch (SQLException zExcept)
        {
            throw new DatabaseException(zExcept.getMessage());
        }
    }

    /**
     * Assigns the key parameters (1 and 2) on a prepared statement.
     *
     * @param zInObj The prepared statement
     * @param scKey Key of the record
     * @param zObj The stored object, or null
     * @param qUpdate true when the statement writes the object
     */
    protected abstract void setKeyParameters(PreparedStatement zInObj, String scKey,
            Object zObj, boolean qUpdate) throws DatabaseException;
}
