package com.teamcenter.tstk.server.fileserver;

import com.teamcenter.tstk.server.fileserver.event.FileProgressListener;

import java.util.BitSet;
import java.util.Properties;

/**
 * The Interface will allow synchronous upload and download of files between the client and fileserver.
 */
public interface SyncFileTransfer extends FileServerConstants
{
    /**
     * Initialize the client with the connection properties.
     * 
     * @param the
     *            properties.
     */
    public void init(Properties props) throws java.net.MalformedURLException;

    /**
     * Performs a synchronous binary download of a file. The progress messages are sent back using the callback.
     * 
     * @param the
     *            loginURL.
     * @param the
     *            tcUserId.
     * @param the
     *            ticket for tcUserId.
     * @param the
     *            source file to be downloaded.
     * @param the
     *            target file path.
     * @param a
     *            set of bits indicating the overwrite rules, etc.
     * @param progress, error, and result
     * @return the
     *         Response result.
     */
    public String syncDownload(String fileServerLoginURL, String tcUserId, String tcTicket, String sourceFileName, String targetFilePath, BitSet options, FileProgressListener callback) throws FSClientLoginException;

    /**
     * Performs a synchronous binary download of the file array. The progress messages are sent back using the callback.
     * 
     * @param the
     *            loginURL.
     * @param the
     *            tcUserId.
     * @param the
     *            ticket for tcUserId.
     * @param one or more
     *            source files to be downloaded.
     * @param one or more
     *            target files paths.
     * @param a
     *            set of bits indicatated the overwrite rules, etc.
     * @param progress, error, and result
     * @return the
     *         overwrite response(s).
     */
    public String[] syncDownload(String fileServerLoginURL, String tcUserId, String tcTicket, String[] sourceFileNames, String[] targetFilePaths, BitSet options, FileProgressListener callback) throws FSClientLoginException;

    /**
     * Performs a synchronous binary upload of a file. The progress messages are sent back using the callback.
     * 
     * @param the
     *            loginURL.
     * @param the
     *            tcUserId.
     * @param the
     *            ticket for tcUserId.
     * @param the
     *            target file name on the file server.
     * @param the
     *            source file path to be uploaded.
     * @param a
     *            set of bits indicatated the overwrite rules, etc.
     * @param progress, error, and result
     * @return the
     *         Response code.
     */
    public String syncUpload(String fileServerLoginURL, String tcUserId, String tcTicket, String targetFileName, String sourceFilePath, BitSet options, FileProgressListener callback) throws FSClientLoginException;

    /**
     * Performs a synchronous binary upload of the file array. The progress messages are sent back using the callback.
     * 
     * @param the
     *            loginURL.
     * @param the
     *            TCUserId.
     * @param the
     *            ticket for TCUserId.
     * @param one or more
     *            source files to be uploaded.
     * @param one or more
     *            target files paths.
     * @param a
     *            set of bits indicatated the overwrite rules, etc.
     * @param progress, error, and result
     * @return the
     *         response result(s) and/or error messages. 
     */
    public String[] syncUpload(String fileServerLoginURL, String tcUserId, String tcTicket, String[] sourceFileNames, String[] targetFilePaths, BitSet options, FileProgressListener callback) throws FSClientLoginException;
}
