package com.teamcenter.tstk.server.fileserver;

import com.teamcenter.tstk.util.log.IProcessLogger;

import java.io.IOException;
import java.util.Properties;

/**
 * The Interface will provide synchronous and asynchronous file server services.
 */

public interface FileServer extends AsyncFileTransfer, SyncFileTransfer
{
    /**
     * Invoke this method to initiate any local resource services this file server provides
     * 
     * @param the
     *            properties.
     */
    @Override
    public void init(Properties props) throws java.net.MalformedURLException;

    /**
     * Create a task id
     * 
     * @return a
     *         task id
     */
    public String createTaskId();

    /**
     * Get the URL of the File server being used.
     * 
     * @return the fileserver's URL
     */
    public String getURL();

    /**
     * This method will delete one or more subdirectory on the file server.
     * 
     * @param the
     *            fileserver LoginURL
     * @param the
     *            ticket
     * @param one
     *            or more subdirectory names to be deleted.
     * @return A
     *         an array of boolean where the subscript, corresponds one for one to the subscript of the subDirs array.
     */
    public boolean[] deleteDirectories(String loginURL, String ticket, String[] subDirs) throws java.io.IOException, FSClientLoginException;

    /**
     * This method will delete one or more file names on the file server.
     * 
     * @param the
     *            fileserver loginURL
     * @param the
     *            ticket
     * @param the
     *            fully-qualified file name(s).
     * @return A
     *         an array of boolean where the subscript, corresponds one for one to the subscript of the fileNames array.
     */
    public boolean[] deleteFiles(String loginURL, String ticket, String[] fileNames) throws java.io.IOException, FSClientLoginException;

    /**
     * This method will check to see if files exists on the file server.
     * 
     * @param the
     *            fileserver loginURL
     * @param the
     *            ticket
     * @param the
     *            fully-qualified file name(s).
     * @return A
     *         an array of boolean where the subscript, corresponds one for one to the subscript of the fileNames array.
     *         true - if file exists, otherwise false.
     */
    public boolean[] exists(String loginURL, String ticket, String[] names) throws java.io.IOException, FSClientLoginException;

    /**
     * This method will create empty files on the file server.
     * 
     * @param the
     *            fileserver loginURL
     * @param the
     *            ticket
     * @param the
     *            fully-qualified file name(s).
     * @return A
     *         an array of boolean where the subscript, corresponds one for one to the subscript of the fileNames array.
     *         true - if file is touched, othwerwise false.
     */
    public boolean[] touch(String loginURL, String ticket, String[] fileNames) throws java.io.IOException, FSClientLoginException;

    /**
     * This method will return a list of subdirectory names on the file server.
     * 
     * @param the
     *            fileserver loginURL
     * @param the
     *            ticket
     * @param the
     *            fully-qualified directory name
     * @return the
     *         fully-qualified subdirectory names contained in
     *         the specified directory.
     */
    public String[] getDirectoryNames(String loginURL, String ticket, String directory) throws java.io.IOException, FSClientLoginException;

    /**
     * This method will return a list of file names on the file server.
     * 
     * @param the
     *            fileserver loginURL
     * @param the
     *            ticket
     * @param the
     *            fully-qualified directory name
     * @return the
     *         fully-qualified filenames contained in
     *         the specified directory.
     */
    public String[] getFileNames(String loginURL, String ticket, String directory) throws java.io.IOException, FSClientLoginException;

    /**
     * This method will return the last-modified time for the given files.
     * 
     * @param the
     *            fileserver loginURL
     * @param the
     *            ticket
     * @param the
     *            fully-qualified file names
     * @return the
     *         last modified times.
     */
    public long[] getLastModifiedTime(String loginURL, String ticket, String[] fileNames) throws java.io.IOException, FSClientLoginException;

    /**
     * This method will return the size of the given files.
     * 
     * @param the
     *            fileserver loginURL
     * @param the
     *            ticket
     * @param the
     *            fully-qualified file names
     * @return the
     *         size of the files in bytes.
     */
    public long[] getSize(String loginURL, String ticket, String[] fileNames) throws java.io.IOException, FSClientLoginException;

    /**
     * This method will return the file checksum
     * 
     * @param the
     *            fileserver loginURL
     * @param the
     *            ticket
     * @param the
     *            fully-qualified file names
     * @return the
     *         checksum of the files.
     */
    public long[] getCheckSum(String loginURL, String ticket, String[] fileNames) throws IOException, FSClientLoginException;

    /**
     * Create all the subdirectory on the file server.
     * 
     * @param the
     *            fileserver loginURL
     * @param the
     *            ticket
     * @param the
     *            fully-qualified subdirectory names.
     * @return true
     *         if the subdirectory has been successfully created on the file server, false otherwise
     */
    public boolean makeDirectory(String loginURL, String ticket, String directory) throws java.io.IOException, FSClientLoginException;

    /**
     * Renames a file on the file server.
     * 
     * @param the
     *            fileserver loginURL
     * @param the
     *            ticket
     * @param the
     *            fully-qualified from file name
     * @param the
     *            fully-qualified to file name
     * @return true
     *         if the file has been successfully renamed on the file server, false otherwise
     */
    public boolean renameFile(String loginURL, String ticket, String from, String to) throws java.io.IOException, FSClientLoginException;

    /**
     * Sets the internal logging writer.
     * 
     * @param the
     *            logger.
     */
    public void setLogger(IProcessLogger logger);
}
