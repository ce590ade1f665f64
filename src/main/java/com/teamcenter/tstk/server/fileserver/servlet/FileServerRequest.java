/*
 * Carries one request to the file server as a serializable value. It holds a user, one or more
 * remote paths, a second path, a context, raw bytes, an action code, a bit set, an entry type and
 * a checksum. The constructor fills all of these except the checksum. Setters let the paths,
 * action, context, entry type, bit set and checksum change after construction.
 */
package com.teamcenter.tstk.server.fileserver.servlet;

import com.teamcenter.tstk.server.fileserver.FileServerConstants;

import java.io.Serializable;
import java.util.BitSet;

/**
* This is a request sent to the file server.
* <br><br>
 *
 *
**/
class FileServerRequest implements FileServerConstants, Serializable
{
    private  String    m_scUserName;
    private  String[]  m_ascRemotePath;
    private  String    m_scRemotePath_New;
    private  String    m_scContext;
    private  byte[]    m_aByte;
    private  int       m_iAction;
    private  BitSet    m_zBits;
    /**
     * The constructor does not set this, so it stays 0 until setCheckSum is called.
     */
    private  long      m_lCheckSum;
    private  short     m_sEntryType;

    /**
     * Private, so package code cannot create a request with every field unset; the full
     * constructor is the only way to build one.
     */
    private FileServerRequest()
    {
    }

    /**
     * Stores the array, byte and BitSet references as given without copying them, so later changes
     * by the caller show through the request.
     */
    FileServerRequest(final String   scUserName,
                      final String[] ascRemotePath,
                      final String   scRemotePath_New,
                      final String   scContext,
                      final byte[]   aByte,
                      final int      iAction,
                      final BitSet   zBits,
                      final short    sEntryType    )
    {
        m_scUserName       = scUserName;
        m_ascRemotePath    = ascRemotePath;
        m_scRemotePath_New = scRemotePath_New;
        m_scContext        = scContext;
        m_aByte            = aByte;
        m_iAction          = iAction;
        m_zBits            = zBits;
        m_sEntryType       = sEntryType;
    }

    String getUserName() { return m_scUserName; }
    String[] getRemotePath() { return m_ascRemotePath; }
    String getRemotePath_New() { return m_scRemotePath_New; }
    String getContext() { return m_scContext; }
    byte[] getByte() { return m_aByte; }
    int getAction() { return m_iAction; }
    BitSet getBitSet() { return m_zBits; }
    short getEntryType() { return m_sEntryType; }

    void setRemotePath( final String[] ascRemotePath )
    {
        m_ascRemotePath = ascRemotePath;
    }

    void setAction(final int iAction)
    {
        m_iAction = iAction;
    }

    void setContext( final String scContext )
    {
        m_scContext = scContext;
    }

    void setEntryType(final short sEntryType)
    {
        m_sEntryType = sEntryType;
    }

    void setBitSet(final BitSet zBits)
    {
        m_zBits = zBits;
    }

    long getCheckSum()
    {
        return m_lCheckSum;
    }

    void setCheckSum(final long lCheckSum)
    {
        m_lCheckSum = lCheckSum;
    }
}
