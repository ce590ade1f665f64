/*
 * Carries the file server's answer to one request as a serializable value. It holds whichever
 * results the action produced: single or per-item success flags, login and lock state, a file
 * list, a remote path, an error message, single or array long values, a type code and a checksum.
 * Each field is written by its setter and read by its getter, with no checks in between.
 */
package com.teamcenter.tstk.server.fileserver.servlet;

import com.teamcenter.tstk.server.fileserver.FileServerConstants;

import java.io.Serializable;
import java.util.List;

/**
 * File server response.
 * <br><br>
 *
 *
 */
class FileServerResponse implements FileServerConstants, Serializable
{
    private  int       m_iAction;
    private  List      m_vFile;
    private  boolean   m_qStatus;
    private  boolean[] m_aqStatus;
    private  boolean   m_qLoginStatus;
    private  boolean   m_qLockStatus;
    private  String    m_scRemotePath;
    private  String    m_scErrorMsg;
    private  long      m_lValue;
    private  long[]    m_alValue;
    /**
     * Starts at 1 unless setType changes it.
     */
    private  int       m_iType = 1;

    private  long      m_lCheckSum;

    /**
     * Success has to be cleared explicitly with setStatus(false). Other fields keep Java defaults:
     * null for lists, arrays and strings, false for the other flags, and 0 for numbers.
     */
    FileServerResponse()
    {
        m_qStatus = true; // Status is success by default.
    }

    int getAction() { return m_iAction; }
    boolean[] getArrayStatus() { return m_aqStatus; }
    boolean getStatus() { return m_qStatus; }
    int getType() { return m_iType; }
    boolean getLoginStatus() { return m_qLoginStatus; }
    boolean getLockStatus() { return m_qLockStatus; }
    String getErrorMessage() { return m_scErrorMsg; }
    List getFileList() { return m_vFile; }
    String getRemotePath() { return m_scRemotePath; }
    long getLong() { return m_lValue; }
    long[] getArrayLong() { return m_alValue; }

    void setAction(final int iAction) { m_iAction = iAction; }
    void setStatus(final boolean qStatus) { m_qStatus = qStatus; }
    /**
     * Shares a name with the boolean form but fills the separate per-item array, so calling it
     * does not change getStatus.
     */
    void setStatus(final boolean[] aqStatus) { m_aqStatus = aqStatus; }
    void setType(final int iType) { m_iType = iType; }
    void setLoginStatus(final boolean qLoginStatus) { m_qLoginStatus = qLoginStatus; }
    void setLockStatus(final boolean qLockStatus) { m_qLockStatus = qLockStatus; }
    void setFileList(final List vFile) { m_vFile = vFile; }
    void setErrorMessage(final String scErrorMsg) { m_scErrorMsg = scErrorMsg; }
    void setLong(final long lValue) { m_lValue = lValue; }
    void setArrayLong(final long[] alValue) { m_alValue = alValue; }
    void setRemotePath( final String scRemotePath ) { m_scRemotePath = scRemotePath; }

    long getCheckSum()
    {
        return m_lCheckSum;
    }

    void setCheckSum(final long lCheckSum)
    {
        m_lCheckSum = lCheckSum;
    }
}
