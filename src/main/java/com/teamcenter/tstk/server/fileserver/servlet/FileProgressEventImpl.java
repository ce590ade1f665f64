/*
 * Holds the changing progress state of one file task: byte and file counts, percentage, status,
 * error details and renamed files. The FileProgressEvent getters expose this state, and package
 * code updates it through setters and increment methods. calPercentage derives the percent from a
 * byte count and the total size. A notify threshold rises in steps and is capped at 100. clear
 * resets the instance for reuse, and copy takes the progress fields from another event.
 */
package com.teamcenter.tstk.server.fileserver.servlet;

import com.teamcenter.tstk.server.fileserver.event.FileProgressEvent;

import java.util.HashMap;

/**
 * Implementation of {@link FileProgressEvent} interface.
 * <br><br>
 *
 *
 */
public class FileProgressEventImpl implements FileProgressEvent
{
    private String  m_scTaskId;

    private int     m_iAction;

    private int     m_iIndex;

    private long    m_lTotalSize;
    private long    m_lSize_Curr;

    /**
     * -1 marks that no checksum has been set; the constructor and clear both restore it.
     */
    private long    m_lCheckSum;

    private int     m_nTotalFile;
    private int     m_nFile_Curr;

    private float   m_rPercent;
    /**
     * Percentage at which the next notification is due. clear resets it to 5, but a new instance
     * holds 0 until clear or a setter runs.
     */
    private int     m_iNextNotifyPercent;

    private int     m_iStatus;
    private String  m_scName;
    /**
     * Maps original file names to changed names; only names that differ are stored, and a repeated
     * original overwrites its earlier entry.
     */
    private HashMap m_zFileMap = new HashMap(5);
    private String  m_scMessage;
    private boolean m_qError;

    public FileProgressEventImpl()
    {
        // Invalid checksum for file checksum
        m_lCheckSum = -1;
    }

    /** Releases resources allocated for this instance. */
    public void clear()
    {
        // Resets every field except the action, so the instance can be reused for the next task.
        m_iIndex              = 0;
        m_iStatus             = 0;
        m_nFile_Curr          = 0;
        m_nTotalFile          = 0;
        m_lTotalSize          = m_lSize_Curr = 0;
        m_lCheckSum           = -1;
        m_qError              = false;
        m_scTaskId            = null;
        m_scMessage           = null;
        m_scName              = null;
        m_rPercent            = 0;
        m_iNextNotifyPercent  = 5;
        m_zFileMap.clear();
    }

    // Methods from FileProgressEvent interface.

    public int getAction() { return m_iAction; }
    public int getIndex() { return m_iIndex; }
    public long getCurrentSize() { return m_lSize_Curr; }
    /**
     * Number of files handled so far; getTotalFiles gives the total.
     */
    public int getFileCount() { return m_nFile_Curr; }
    /**
     * Returns the live map itself, so callers see later additions and can modify it.
     */
    public HashMap getFileMap() { return m_zFileMap; }
    public boolean getErrorStatus() { return m_qError; }
    public String getFileName() { return m_scName; }
    public String getTaskId() { return m_scTaskId; }
    public String getMessage() { return m_scMessage; }
    public float getPercentage() { return m_rPercent; }
    public int getStatus() { return m_iStatus; }
    public int getTotalFiles() { return m_nTotalFile; }
    public long getTotalSize() { return m_lTotalSize; }
    public long getCheckSum() { return m_lCheckSum; }
    public int getNextNotifyPercentage() { return m_iNextNotifyPercent; }

    //  Package methods.

    void addToFileMap(final String scOriginal, final String scChanged)
    {
        // Identical names are skipped. A null original throws NullPointerException.
        if (!scOriginal.equals(scChanged))
        {
            m_zFileMap.put(scOriginal, scChanged);
        }
    }

    long incCurrSize(final long lSize)
    {
        // Adds to the running byte count and returns the new value, e.g. 4096 plus 4096 gives
        // 8192.
        m_lSize_Curr += lSize;
        return m_lSize_Curr;
    }

    int incrementFile()
    {
        m_nFile_Curr++;
        return m_nFile_Curr;
    }

    void setErrorStatus(final boolean qError)
    {
        m_qError = qError;
    }

    int incNextNotifyPercentage( final int iNextNotifyPercent )
    {
        // Raises the threshold by the step and caps it, e.g. 95 plus a step of 10 gives 105, which
        // is clamped to 100.
        m_iNextNotifyPercent += iNextNotifyPercent;

        if (m_iNextNotifyPercent > 100)
        {
            m_iNextNotifyPercent = 100;
        }

        return m_iNextNotifyPercent;
    }

    public void setAction(final int iAction)
    {
        m_iAction = iAction;
    }

    void setIndex(final int iIndex)
    {
        m_iIndex = iIndex;
    }

    public void setTaskId( final String scTaskId)
    {
        m_scTaskId = scTaskId;
    }

    void setTotalSize(final long lTotalSize)
    {
        m_lTotalSize = lTotalSize;
    }

    public void setCheckSum(final long lCheckSum)
    {
        m_lCheckSum = lCheckSum;
    }

    void setCurrentSize(final long lSize_Curr)
    {
        m_lSize_Curr = lSize_Curr;
    }

    public void setMessage(final String scMessage)
    {
        m_scMessage = scMessage;
    }

    void setCurrFiles( final int nFile_Curr )
    {
        m_nFile_Curr = nFile_Curr;
    }

    void setTotalFiles(final int nTotalFile)
    {
        m_nTotalFile = nTotalFile;
    }

    public void setPercentage(final float rPercent)
    {
        m_rPercent = rPercent;
    }

    /**
     * Stores and returns lSize_Curr as a share of the total, e.g. 2048 of 8192 bytes gives 25.0. A
     * total of zero returns 100 without dividing and leaves the stored percentage unchanged.
     */
    float calPercentage(final long lSize_Curr)
    {
        // Special: Empty file.
        if (m_lTotalSize == 0)
        {
            return 100;
        }

        m_rPercent = ((float)lSize_Curr / (float)m_lTotalSize) * 100;

        return m_rPercent;
    }

    void setNextNotifyPercentage( final int iNextNotifyPercent )
    {
        m_iNextNotifyPercent = iNextNotifyPercent;
    }

    public void setStatus(final int iStatus)
    {
        m_iStatus = iStatus;
    }

    public void setFileName(final String scName)
    {
        m_scName = scName;
    }

    /**
     * Sets the error flag, status and message together.
     */
    void errorOccurred(final int iStatus, final String scMessage)
    {
        m_qError = true;
        m_iStatus = iStatus;
        m_scMessage = scMessage;
    }

    /**
     * Copies status, sizes, file counts, percentage, threshold, name and task id. Action, index,
     * checksum, message, error flag and file map keep their own values.
     */
    void copy( final FileProgressEventImpl zEvent )
    {
        m_iStatus      = zEvent.m_iStatus;
        m_lTotalSize   = zEvent.m_lTotalSize;
        m_lSize_Curr   = zEvent.m_lSize_Curr;
        m_nTotalFile   = zEvent.m_nTotalFile;
        m_nFile_Curr   = zEvent.m_nFile_Curr;
        m_rPercent     = zEvent.m_rPercent;
        m_iNextNotifyPercent = zEvent.m_iNextNotifyPercent;
        m_scName       = zEvent.m_scName;
        m_scTaskId     = zEvent.m_scTaskId;
    }
}
