package com.teamcenter.tstk.server.fileserver;

import com.teamcenter.tstk.server.fileserver.event.FileProgressListener;

import java.util.Properties;

/**
 * The Interface will allow asynchronous upload and download of files between the client and fileserver.
 */
public interface AsyncFileTransfer extends FileServerConstants
{
    /**
     * Invoke this method to initiate any local resource services this file server provides
     * 
     * @param the
     *            properties.
     */
    public void init(Properties props) throws java.net.MalformedURLException;

    /**
     * Abort the file transfer being performed with the assigned id.
     * 
     * @param the
     *            unique id of the task.
     */
    public void abort(java.lang.String taskId);

    /**
     * Abort all the file transfers being performed.
     */
    public void abortAll();

    /**
     * Performs an asynchronous binary download of the specified file.
     * The status of the operation is returned through the callback.
     * 
     * @param the
     *            fileserver URL
     * @param the
     *            TCE userid making the request
     * @param the
     *            TCE ticket of userid making the request
     * @param the
     *            fileserver download filename(s).
     * @param the
     *            client save file path(s).
     * @param
     *            additional processing rules.
     * @param a
     *            callback handler used for receiving file status details and errors.
     * @return a
     *         task id assigned to the download transfer.
     */
    public java.lang.String asyncDownload(java.lang.String fileServerURL,
            java.lang.String userId, java.lang.String ticket, java.lang.String fileName,
            java.lang.String savePath, java.util.BitSet options,
            FileProgressListener callback) ;

    /**
     * Performs an asynchronous binary download of the specified files.
     * The status of the operation is returned through the callback.
     * 
     * @param the
     *            fileserver URL
     * @param the
     *            TCE userid making the request
     * @param the
     *            TCE ticket of userid making the request
     * @param the
     *            fileserver download filename(s).
     * @param the
     *            user save file path(s).
     * @param
     *            additional processing rules.
     * @param a
     *            callback handler used for receiving file status details and errors.
     * @return a
     *         task id assigned to the download transfer.
     */
    public java.lang.String asyncDownload(java.lang.String fileServerURL,
            java.lang.String userId, java.lang.String ticket,
            java.lang.String[] fileNames, java.lang.String[] savePaths,
            java.util.BitSet options, FileProgressListener callback) ;

    /**
     * Performs an asynchronous binary upload of the specified file.
     * The status of the operation is returned through the callback.
     * 
     * @param the
     *            fileserver URL
     * @param the
     *            TCE userid making the request
     * @param the
     *            TCE ticket of userid making the request
     * @param the
     *            fileserver file save as filename.
     * @param the
     *            client file to be uploaded.
     * @param
     *            additional processing rules.
     * @param a
     *            callback handler used for receiving file status details and errors.
     * @return a
     *         task id assigned to the upload transfer.
     */
    public java.lang.String asyncUpload(java.lang.String fileServerURL,
            java.lang.String userId, java.lang.String ticket, java.lang.String saveAsName,
            java.lang.String clientFile, java.util.BitSet options,
            FileProgressListener callback) ;

    /**
     * Performs an asynchronous binary upload of the specified files.
     * The status of the operation is returned through the callback.
     * 
     * @param the
     *            fileserver URL
     * @param the
     *            TCE userid making the request
     * @param the
     *            TCE ticket of userid making the request
     * @param the
     *            fileserver file save as filename.
     * @param the
     *            client file to be uploaded.
     * @param
     *            additional processing rules.
     * @param a
     *            callback handler used for receiving file status details and errors.
     * @return a
     *         task id assigned to the upload transfer.
     */
    public java.lang.String asyncUpload(java.lang.String fileServerURL,
            java.lang.String userId, java.lang.String ticket,
            java.lang.String[] saveAsNames, java.lang.String[] clientFiles,
            java.util.BitSet options, FileProgressListener callback) ;

}
