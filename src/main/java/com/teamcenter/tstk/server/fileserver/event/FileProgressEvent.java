package com.teamcenter.tstk.server.fileserver.event;

import com.teamcenter.tstk.server.fileserver.FileServerConstants;

import java.util.HashMap;

/**
 * List of FileProgressListener callbacks returned in the sync and async upload/download calls performed by calling one of the following methods:
 * <br><br>
 * <ul>
 * <li>SyncFileTransfer.syncDownload
 * <li>SyncFileTransfer.syncUpload
 * <li>AsyncFileTransfer.asyncDownload
 * <li>AsyncFileTransfer.asyncUpload
 * </ul>
 * 
 */
public interface FileProgressEvent extends FileServerConstants
{
    /**
     * Gets the file transfer current action [ UPLOAD, DOWNLOAD, DELETE_FILE,...].
     * 
     * @return int
     */
    public int getAction();

    /**
     * Gets the file transfer status [PROGRESS, ERRORED, DONE]
     * 
     * @return int
     */
    public int getStatus();

    /**
     * Gets the percent completion for the file.
     * 
     * @return float
     */
    public float getPercentage();

    /**
     * The total current number of files for the transfer entry.
     * 
     * @return int
     */
    public int getFileCount();

    /**
     * A reference to the file map of the transfer.
     * 
     * @return HashMap
     */
    public HashMap getFileMap();

    /**
     * The Action file name.
     * 
     * @return String
     */
    public String getFileName();

    /**
     * The Action Id.
     * 
     * @return int
     */
    public int getIndex();

    /**
     * The verbose file transfer exception message.
     * 
     * @return String
     */
    public String getMessage();

    /**
     * Gets the action current size.
     * 
     * @return long
     */
    public long getCurrentSize();

    /**
     * Gets the action total file size.
     * 
     * @return long
     */
    public long getTotalSize();

    /**
     * Gets the current file transfer current action (UPLOAD, DOWNLOAD, etc.) total number of files to be transferred.
     * 
     * @return int
     */
    public int getTotalFiles();

    /**
     * Get the file transfer id assigned by the file transfer.
     * @return String
     */
    public String getTaskId();
    
    /**
     * Get checksum for a file.
     * @return long
     */
    public long getCheckSum();
}
