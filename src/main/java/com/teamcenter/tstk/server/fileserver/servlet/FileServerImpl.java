package com.teamcenter.tstk.server.fileserver.servlet;

import com.teamcenter.tstk.server.fileserver.AsyncFileTransfer;
import com.teamcenter.tstk.server.fileserver.FSClientLoginException;
import com.teamcenter.tstk.server.fileserver.FSLockFileException;
import com.teamcenter.tstk.server.fileserver.FileServer;
import com.teamcenter.tstk.server.fileserver.SyncFileTransfer;
import com.teamcenter.tstk.server.fileserver.event.FileProgressListener;
import com.teamcenter.tstk.server.fileserver.util.FileServerUtil;
import com.teamcenter.tstk.util.log.ICommonLogger;
import com.teamcenter.tstk.util.log.IProcessLogger;
import com.teamcenter.tstk.util.log.ITaskLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;
import com.teamcenter.tstk.util.ssl.HttpClient;
import com.teamcenter.tstk.util.ssl.HttpTarget;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;

/**
 * Primary Java class that implements interface between the client and server for transferring files
 */
public class FileServerImpl implements FileServer,
                                       AsyncFileTransfer,
                                       SyncFileTransfer
{
    private URL m_zURL;
    private String m_scCookieDef;
    private String m_scCookieNameValue;

    private HashMap m_zMap_Runnable = new HashMap(11);
    private int m_iByteSize_Upload;
    private int m_iByteSize_Download;
    private BufferPool m_zUploadBuffPool;
    private BufferPool m_zDownloadBuffPool;

    private int m_nUpload;
    private int m_nDownload;
    private int m_nMaxConnection;
    private Object m_zMutex_Upload  = new Object();
    private Object m_zMutex_Download  = new Object();

    protected IProcessLogger m_zProcessLogger;
    protected boolean m_qLog;

    private HttpClient m_zHttpClient;

    public FileServerImpl()
    {
    	m_zProcessLogger = LoggerFactoryUtil.getDefaultProcessLogger();
        m_vProgressEvent = new ArrayList(11);

        m_iByteSize_Upload   = 1024 * 512;
        m_iByteSize_Download = 1024 * 512;
        m_nMaxConnection     = 10;
    }

    /**
     * This method retrieves the upload and download buffer pools from the BufferPool class and
     * sets up the maximum connection to the server.
     *
     * @param zProperties Properties.
     * @throws MalformedURLException
     */
    @Override
    public void init(Properties zProperties) throws MalformedURLException
    {
        m_zProcessLogger.trace( "FileServerImpl.init() - Start", 0 );

        setURL( zProperties.getProperty("FileServer.URL") );

        // upload size is read from properties, download size is fixed
        m_iByteSize_Upload   = Integer.parseInt(zProperties.getProperty("FileServer.ByteSize", String.valueOf(m_iByteSize_Upload)) );
        m_iByteSize_Download = 1024 * 512;

        m_zUploadBuffPool   = new BufferPool();
        m_zDownloadBuffPool = new BufferPool();
        m_zUploadBuffPool.setFileBufferSize( m_iByteSize_Upload);
        m_zDownloadBuffPool.setFileBufferSize( m_iByteSize_Download );

        m_nMaxConnection  = Integer.parseInt(zProperties.getProperty("FileServer.MaximumUpload", String.valueOf(m_nMaxConnection)));
       
        m_scCookieDef     = zProperties.getProperty("Cookie.Definition");
        m_scCookieNameValue = zProperties.getProperty("Cookie.NameAndValue");

        m_zProcessLogger.debug( "Upload Bytesize - " + m_iByteSize_Upload );
        m_zProcessLogger.debug( "Download Bytesize - " + m_iByteSize_Download );
        m_zProcessLogger.debug( "Max Connections to server - " + m_nMaxConnection );
        m_zProcessLogger.trace( "FileServerImpl.init() - End", 0 );
    }

    /**
     * Sets the process logger. When a logger is given, individual task logs are written.
     * A null logger is ignored.
     *
     * @param zProcessLogger the process logger
     */
    @Override
	public void setLogger(IProcessLogger zProcessLogger)
    {
    	if (zProcessLogger != null)
    	{
    		m_zProcessLogger = zProcessLogger;
    		m_qLog = true;
    	}
    }

    /**
     * This method instantiates the HttpClient object, m_zHttpClient
     * with the server URL. It throws MalformedURLEception if the argument is improper.
     *
     * @param scURL_In Sets the server URL.
     * @throws MalformedURLException
     */
    private void setURL(String scURL_In) throws MalformedURLException
    {
        m_zProcessLogger.trace ("setURL() - Start FileServer URL " + scURL_In, 0);

        m_zHttpClient = HttpClient.newClient(new HttpTarget(scURL_In));
        m_zURL = new URL(scURL_In);

        m_zProcessLogger.trace ("setURL -End" , 0);
    }

    /**
     * This method returns the URL set
     *
     * @return URL
     */
    @Override
    public String getURL()
    {
        if( m_zURL == null )
        {
            return null;
        }
        return m_zURL.toString();
    }

    /**
     * This method aborts the thread, which is obatined from the HashMap m_zMap_Runnable using the taskId passed.
     *
     * @param scTaskId - aborts the thread obtained from the HashMap indexed by scTaskId.
     */
    @Override
    public void abort(String scTaskId)
    {
        m_zProcessLogger.trace ("FileServerImpl::abort() - Start for Task Id " + scTaskId,0);
        synchronized(m_zMap_Runnable)
        {
            FileTransferRunnable zRunnable =
                             (FileTransferRunnable)m_zMap_Runnable.get( scTaskId );
            if( zRunnable != null )
            {
                zRunnable.stopIt();
            }
        }
        m_zProcessLogger.trace ("FileServerImpl::abort() - End",0);
    }

    /**
     * This method creates a globally unique identifier
     *
     * @return - unique identifier.
     */
    @Override
    public String createTaskId()
    {
        return FileServerUtil.createGuId();
    }


    /**
     *This method aborts all the threads, which are obtained from the HashMap m_zMap_Runnable.
     *
     */
    @Override
    public void abortAll()
    {
        m_zProcessLogger.trace ("FileServerImpl::abortAll() - Start",0);
        synchronized(m_zMap_Runnable)
        {
            FileTransferRunnable zRunnable;
            Iterator zItr = m_zMap_Runnable.values().iterator();
            while( zItr.hasNext() )
            {
                 zRunnable = (FileTransferRunnable)zItr.next();
                 zRunnable.stopIt();
            }
        }
        m_zProcessLogger.trace ("FileServerImpl::abortAll() - End",0);
    }

    /**
     * This method deletes all the files on the server which are passed by name in the array ascRemotePath.
     ** @param scUserName name of the current logged in user
     * @param scContext representation of the context, eg "Number"
     * @param ascRemotePath name of the array of files that are to be deleted
     * @return boolean array indicating success for deleting each file
     * @throws FSClientLoginException if the user is not logged in.
     * @throws IOException if connection to the server fails or OutputStream cannot be obtained
     */
    @Override
    public boolean[] deleteFiles(String scUserName, String scContext, String[] ascRemotePath) throws IOException, FSClientLoginException
    {
        logRemotePath("FileServerImpl::deleteFiles()", ascRemotePath, m_zProcessLogger);
        return statusOperation(scUserName, DELETE_FILE, scContext, ascRemotePath, null);
    }

    /**
     * This method returns a boolean array indicating if the directories that are indicated by the
     * array of directory names passed as an argument are deleted on the server.
     ** @param scUserName name of the current logged in user
     * @param scContext representation of the context, eg "Number"
     * @param ascRemotePath name of the array of dir names to delete
     * @return boolean array indicating success for deleting each directory
     * @throws FSClientLoginException if the user is not logged in.
     * @throws IOException if connection to the server fails or OutputStream cannot be obtained
     */
    @Override
    public boolean[] deleteDirectories(String scUserName, String scContext, String[] ascRemotePath) throws IOException, FSClientLoginException
    {
        logRemotePath("FileServerImpl::deleteDirectories()", ascRemotePath, m_zProcessLogger);
        return statusOperation(scUserName, DELETE_DIR, scContext, ascRemotePath, null);
    }

    /**
     * This method returns the existence attribute of the files on the server, which are indicated by the array passed as an argument.
     ** @param scUserName name of the current logged in user
     * @param scContext representation of the context, eg "Number"
     * @param ascRemotePath array of files names
     * @return boolean array indicating existence for each file
     * @throws FSClientLoginException if the user is not logged in.
     * @throws IOException if connection to the server fails or OutputStream cannot be obtained
     */
    @Override
	public boolean[] exists(String scUserName, String scContext, String[] ascRemotePath) throws IOException, FSClientLoginException
    {
        logRemotePath("FileServerImpl::exists()", ascRemotePath, m_zProcessLogger);
        return statusOperation(scUserName, EXISTS, scContext, ascRemotePath, null);
    }

    /**
     * This method touches/sets the last modified time of all the files on server indicated by the array passed as an argument.
     ** @param scUserName name of the current logged in user
     * @param scContext representation of the context, eg "Number"
     * @param ascRemotePath array of file names
     * @return boolean array indicating success for touch on each file
     * @throws FSClientLoginException if the user is not logged in.
     * @throws IOException if connection to the server fails or OutputStream cannot be obtained
     */
    @Override
	public boolean[] touch(String scUserName, String scContext, String[] ascRemotePath) throws IOException, FSClientLoginException
    {
         logRemotePath("FileServerImpl::touch()", ascRemotePath, m_zProcessLogger);
         return statusOperation(scUserName, TOUCH, scContext, ascRemotePath, null);
    }

    /**
     * This method returns a String[] array of all the directory names in the directory indicated by
     * the directory name passed as an argument.
     ** @param scUserName name of the current logged in user
     * @param scContext representation of the context, eg "Number"
     * @param scRemotePath name of the remote directory to list
     * @return names of the dirs in the given dir name on the server
     * @throws FSClientLoginException if the user is not logged in.
     * @throws IOException if connection to the server fails or OutputStream cannot be obtained
     */
    @Override
    public String[] getDirectoryNames(String scUserName, String scContext, String scRemotePath) throws IOException, FSClientLoginException
    {
        String[] ascRemotePath = new String[1];
        ascRemotePath[0] = scRemotePath;

        logRemotePath("FileServerImpl::getDirectoryNames()", ascRemotePath, m_zProcessLogger);

        List azRemoteDirs = listOperation(scUserName, DIRS_IN_DIR, scContext, ascRemotePath);
        if (azRemoteDirs == null)
            return null;

        int iSize = azRemoteDirs.size();
        String[] ascDirNames = new String[iSize];
        for (int i = 0; i < iSize; i++)
        {
            ascDirNames[i] = (String) azRemoteDirs.get(i);
        }

        m_zProcessLogger.trace ("getDirectoryNames - End" ,0);

        return ascDirNames;
    }

    /**
     * This method returns a String[] array of all the file names in the directory indicated by the
     * directory name passed as an argument.
     ** @param scUserName name of the current logged in user
     * @param scContext representation of the context, eg "Number"
     * @param scRemotePath name of the remote directory to list
     * @return names of the files in the given dir name on the server
     * @throws FSClientLoginException if the user is not logged in.
     * @throws IOException if connection to the server fails or OutputStream cannot be obtained
     */
    @Override
    public String[] getFileNames(String scUserName, String scContext, String scRemotePath) throws IOException, FSClientLoginException
    {
        String[] ascRemotePath = new String[1];
        ascRemotePath[0] = scRemotePath;

        logRemotePath("FileServerImpl::getFileNames()", ascRemotePath, m_zProcessLogger);

        List azRemoteFiles = listOperation(scUserName, FILES_IN_DIR, scContext, ascRemotePath);
        if (azRemoteFiles == null)
            return null;

        int iSize = azRemoteFiles.size();
        String[] ascFileNames = new String[iSize];
        for (int i = 0; i < iSize; i++)
        {
            ascFileNames[i] = (String) azRemoteFiles.get(i);
        }

        m_zProcessLogger.trace ("getFileNames - End" ,0);

        return ascFileNames;
    }

    /**
     * This method returns a long[] of the durations, since midnight, January 1, 1970 UTC,
     * that the files denoted by the array of path names of type java.lang.String as the argument were last modified.
     ** @param scUserName name of the current logged in user
     * @param scContext representation of the context, eg "Number"
     * @param ascRemotePath name of the array of files the last modified time of which is to be retrieved
     * @return last modified time of each file in a long array
     * @throws FSClientLoginException if the user is not logged in.
     * @throws IOException if there is any connection error or an InputStream cannot be obtained from the connection.
     */
    @Override
    public long[] getLastModifiedTime(String scUserName, String scContext, String[] ascRemotePath) throws IOException, FSClientLoginException
    {
        logRemotePath("FileServerImpl::getLastModifiedTime()", ascRemotePath, m_zProcessLogger);
        return longOperation(scUserName, LAST_MODIFIED, scContext, ascRemotePath);
    }

    /**
     * This method returns a long[] of the sizes of the files indicated by the array of filenames saved as java.lang.String
     ** @param scUserName name of the current logged in user
     * @param scContext representation of the context, eg "Number"
     * @param ascRemotePath remote dir names for computing sizes
     * @return the length of each file in an array filename space size
     * @throws FSClientLoginException if the user is not logged in.
     * @throws IOException if there is any connection error or an InputStream cannot be obtained from the connection.
     */
    @Override
    public long[] getSize(String scUserName, String scContext, String[] ascRemotePath) throws IOException, FSClientLoginException
    {
        logRemotePath("FileServerImpl::getSize()", ascRemotePath, m_zProcessLogger);
        return longOperation(scUserName, GET_SIZE, scContext, ascRemotePath);
    }

    /**
     * This method returns a long[] of the checksums for the files indicated by the array of file paths saved as java.lang.String
     ** @param scUserName name of the current logged in user
     * @param scContext representation of the context, eg "Number"
     * @param ascRemotePath remote file paths for computing checksums
     * @return long array returned by the server for the checksum request
     * @throws FSClientLoginException if the user is not logged in.
     * @throws IOException if there is any connection error or an InputStream cannot be obtained from the connection.
     */
    @Override
    public long[] getCheckSum(String scUserName, String scContext, String[] ascRemotePath) throws IOException, FSClientLoginException
    {
         logRemotePath("FileServerImpl::getCheckSum()", ascRemotePath, m_zProcessLogger);
         return longOperation(scUserName, CHECKSUM, scContext, ascRemotePath);
    }

    /**
     * This method returns the total size of the given set of top level directories.
     *
     * @param scUserName The name of the current logged in user
     * @param scContext The client context can be set to for example general
     * @param ascRemotePath
     * @param zTaskLogger
     * @return The server response holding the cumulative size of the given set of top level directories.
     * @throws IOException
     * @throws FSClientLoginException
     */
    private FileServerResponse getCumulativeSize(String scUserName, String scContext, String[] ascRemotePath, ITaskLogger zTaskLogger)
            throws IOException, FSClientLoginException
    {
        logRemotePath("FileServerImpl::getCumulativeSize()", ascRemotePath, zTaskLogger);

        URLConnection zConnection = getURLConnection();
        ObjectOutputStream zObjOutputStream = null;
        zObjOutputStream = getObjectOutputStream(scUserName, zConnection, GET_CUMU_SIZE, scContext, ascRemotePath, null, null, zTaskLogger);
        zObjOutputStream.close();

        ObjectInputStream zObjInputStream = null;
        zObjInputStream = new ObjectInputStream(zConnection.getInputStream());

        try
        {
            FileServerResponse zResponse = (FileServerResponse)zObjInputStream.readObject();

            if (!zResponse.getLoginStatus())
                throw new FSClientLoginException("Client not logged in.");

            zTaskLogger.trace("getCumulativeSize - End" ,0);

            return zResponse;
        }
        catch (ClassNotFoundException zExcept)
        {
            return null;            
        }
        finally
        {
            zObjInputStream.close();
        }
    }

    /**
     * This method returns a boolean flag indicating the success of the creation of the directory,
     * the pathname for which is passed as an argument.
     *
     * @param scUserName The name of the current logged in user
     * @param scContext The client context can be set to for example general
     * @param scRemotePath The dir that has to be created
     * @return the success of the creation of the directory
     * @throws FSClientLoginException if the user is not logged in.
     * @throws IOException if there is any connection error or an InputStream cannot be obtained from the connection.
     */
    @Override
    public boolean makeDirectory(String scUserName, String scContext, String scRemotePath) throws IOException, FSClientLoginException
    {
        String[] ascRemotePath = new String[1];
        ascRemotePath[0] = scRemotePath;
        logRemotePath("FileServerImpl::makeDirectory()", ascRemotePath, m_zProcessLogger);

        boolean[] aqStatus = statusOperation(scUserName, MAKE_DIR, scContext, ascRemotePath, null);

        m_zProcessLogger.trace ("FileServerImpl::makeDirectory() - End " ,0);

        return ((aqStatus != null) ? aqStatus[0] : false);
    }

    /**
     * Renaming a file
     *
     * @param scUserName The name of the current logged in user
     * @param scContext The client context can be set to for example general
     * @param scRemotePath
     * @param scRemotePath_New
     * @return boolean indicating the success of renameFile
     * @throws FSClientLoginException if the user is not logged in.
     * @throws IOException if there is any connection error or an InputStream cannot be obtained from the connection.
     */
    @Override
    public boolean renameFile(String scUserName, String scContext, String scRemotePath, String scRemotePath_New )
                                                              throws IOException, FSClientLoginException
    {
        m_zProcessLogger.trace(
            "renameFile - Start RemotePath " + scRemotePath + " RemotePath New - " + scRemotePath_New, 0 );

        String[] ascRemotePath = new String[1];
        ascRemotePath[0] = scRemotePath;

        boolean[] aqStatus = statusOperation( scUserName, 
                                              RENAME_FILE, scContext, ascRemotePath,
                                              scRemotePath_New);

        return ( (aqStatus != null) ? aqStatus[0] : false );
    }

    /**
     * This method download a file from the server in asynchronous mode. The bits object is used to specify if
     * checksum want to be performed and if overwrite is set. Progress of the download could be reported
     * using the report(), done(), error() and fileDone() method of the Listener.
     *
     * @param scUserName The name of the current logged in user
     * @param scContext The client context can be set to for example general
     * @param scTaskId - A string of guid information which could be generated using the method createTaskId()
     * @param scLocalPath - full path of the file on the local disk to download to.
     * @param scRemotePath - the full path of the location of the file on the server
     * @param zBits - BitSet
     * @param zListener - Listener of type FileProgressListener
     * @return the Global unique Id as string
     */
    @Override
    public String asyncDownload(
        String              scUserName,
        String              scContext,
        String              scTaskId,
        String              scLocalPath,
        String              scRemotePath,
        BitSet              zBits,
        FileProgressListener zListener )
    {
        String[] ascRemotePath = new String[1];
        ascRemotePath[0] = scRemotePath;

        String[] ascLocalPath = new String[1];
        ascLocalPath[0] = scLocalPath;        

        return asyncDownload(
            scUserName, scContext, scTaskId, ascLocalPath, ascRemotePath,
            zBits, zListener );
    }

    /**
     * This method is a wrapper for asynchronous downloading of multiple files from the server.
     * All the parameters are same except that localPath is a array of file names on the local disk
     * and remotePath is an array of remote file names.
     *
     * @param scUserName The name of the current logged in user
     * @param scContext The client context can be set to for example general
     * @param scTaskId A string of guid information which could be generated using the method createTaskId()
     * @param ascLocalPath Array of full paths of the files on the local disk to download to.
     * @param ascRemotePath Array of remote file paths to download.     
     * @param zBits BitSet
     * @param zListener Listener of type FileProgressListener
     * @return the task id
     */
    @Override
    public String asyncDownload(
        String              scUserName,
        String              scContext,
        String              scTaskId,
        String[]            ascLocalPath,
        String[]            ascRemotePath,
        BitSet              zBits,
        FileProgressListener zListener )
    {
        if( scTaskId == null )
        {
            scTaskId = FileServerUtil.createGuId();
        }
        ITaskLogger zTaskLogger = LoggerFactoryUtil.getDefaultTaskLogger();
        if (m_qLog)
        	zTaskLogger = LoggerFactoryUtil.getTaskLogger(scTaskId + LoggerFactoryUtil.getLoggerNameSuffix());
        logRemotePath( "asyncDownload() multiple", ascRemotePath, zTaskLogger);

        if( zListener == null )
        {
            String scMsg = "ProgressListener is null in asynchronous download.";
            zTaskLogger.error(scMsg);
            throw new IllegalArgumentException( scMsg );
        }

        Thread zThread = new Thread( new FileTransferRunnable(
            scUserName, scContext, scTaskId, ascLocalPath, ascRemotePath,
            zBits, zListener, DOWNLOAD, zTaskLogger ) );
        zThread.start();

        return scTaskId;
    }

    /**
     * This method uploads a file to the server in asynchronous mode. The bits object is used to specify if
     * checksum want to be performed, if overwrite is set, if the file should be deleted from the client
     * after it is uploaded. Progress of the upload could be reported using the report(), done(), error()
     * and fileDone() method of the Listener.
     *
     * @param scUserName The name of the current logged in user
     * @param scContext The client context can be set to for example general
     * @param scTaskId A string of guid information which could be generated using the method createTaskId()
     * @param scLocalPath full path of the file on the local disk to upload.
     * @param scRemotePath the full path of the location of the file on the server
     * @param zBits BitSet
     * @param zListener Listener of type FileProgressListener
     * @return the Global unique Id as string
     */
    @Override
    public String asyncUpload(String scUserName,
                        String              scContext,
                        String              scTaskId,
                        String              scLocalPath,
                        String              scRemotePath,
                        BitSet              zBits,
                        FileProgressListener zListener)
    {
        String[] ascLocalPath = new String[1];
        ascLocalPath[0] = scLocalPath;
        String[] ascRemotePath = new String[1];
        ascRemotePath[0] = scRemotePath;
        return asyncUpload(scUserName, scContext, scTaskId, ascLocalPath,
                            ascRemotePath, zBits, zListener );
    }


    /**
     * This method is a wrapper for asychronous upload of multiple files to the server. The parameters are
     * similar to uploadFile() except localPath and remotePath are arrays of file names and the listener
     * is used to give progress report on all the files in the array.
     *
     * @param scUserName The name of the current logged in user
     * @param scContext The client context can be set to for example general
     * @param scTaskId - A string of guid information which could be generated using the method createTaskId()
     * @param ascLocalPath Array of full paths of the files on the local disk to upload.
     * @param ascRemotePath Array of full paths of the remote server locations of the files.
     * @param zBits BitSet
     * @param zListener FileProgressListener
     * @return the Global unique Id as string
     */
    @Override
    public String asyncUpload(String scUserName,
                        String              scContext,
                        String              scTaskId,
                        String[]            ascLocalPath,
                        String[]            ascRemotePath,
                        BitSet              zBits,
                        FileProgressListener zListener)
    {
        if( scTaskId == null )
        {
            scTaskId = FileServerUtil.createGuId();
        }

        ITaskLogger zTaskLogger = LoggerFactoryUtil.getDefaultTaskLogger();
        if (m_qLog)
        	zTaskLogger = LoggerFactoryUtil.getTaskLogger(scTaskId + LoggerFactoryUtil.getLoggerNameSuffix());

        logRemotePath( "asyncUpload() multiple", ascRemotePath, zTaskLogger);

        if( zListener == null )
        {
            String scMsg  = "ProgressListener is null in asynchronous upload.";
            zTaskLogger.error(scMsg);
            throw new IllegalArgumentException( scMsg );
        }

        Thread zThread = new Thread( new FileTransferRunnable(
            scUserName, scContext, scTaskId, ascLocalPath, ascRemotePath,
            zBits, zListener, UPLOAD, zTaskLogger ) );
        zThread.start();

        return scTaskId;
    }

    /**
     * This method downloads a file from the server in synchronous mode. The bits object is used to specify if
     * checksum want to be performed and if overwrite is set. Progress of the download could be reported
     * using the report(), done(), error() and fileDone() method of the Listener.
     *
     * @param scUserName The name of the current logged in user
     * @param scContext The client context can be set to for example general
     * @param scTaskId A string of guid information which could be generated using the method createTaskId()
     * @param scLocalPath full path of the file on the local disk to download to.
     * @param scRemotePath the full path of the location of the file on the server
     * @param zBits BitSet
     * @param zListener FileProgressListener
     * @return the name of the file on the local disk. This may be different from the passed remotePath if
     * there is a name clash.
     * @throws FSClientLoginException if the user is not logged in.
     */
    @Override
    public String syncDownload(String      scUserName,
                               String      scContext,
                               String      scTaskId,
                               String      scLocalPath,
                               String      scRemotePath,
                               BitSet      zBits,
                               FileProgressListener zListener)
                throws FSClientLoginException
    {
        String[] ascLocalPath = new String[1];
        ascLocalPath[0] = scLocalPath;
        String[] ascRemotePath = new String[1];
        ascRemotePath[0] = scRemotePath;
        String[] ascLocalPathRet = syncDownload(scUserName, scContext, scTaskId,
                                           ascLocalPath, ascRemotePath,
                                           zBits, zListener );

        return ascLocalPathRet != null && ascLocalPathRet.length > 0 ?
                    ascLocalPathRet[0] : null;
    }

    /**
     * This method is a wrapper for synchronous download of multiple files from the server. The parameters are
     * similar to downloadFile() except localPath and remotePath are arrays of file names and the listener
     * is used to give progress report on all the files in the array.
     *
     * @param scUserName The name of the current logged in user
     * @param scContext The client context can be set to for example general
     * @param scTaskId A string of guid information which could be generated using the method createTaskId()
     * @param ascLocalPath Array of full paths of the files on the local disk to download to.
     * @param ascRemotePath Array of full paths of the remote server locations of the files.
     * @param zBits BitSet
     * @param zListener FileProgressListener
     * @return Array of names of the files on the local disk. These could differ from the passed remote
     * filenames if there is a name clash.
     * @throws FSClientLoginException if the user is not logged in.
     */
    @Override
    public String[] syncDownload(String       scUserName,
                                 String       scContext,
                                 String       scTaskId,
                                 String[]     ascLocalPath,
                                 String[]     ascRemotePath,
                                 BitSet       zBits,
                                 FileProgressListener  zListener)
                throws FSClientLoginException
    {
        // the task id must be supplied; it names the individual task log
        ITaskLogger zTaskLogger = LoggerFactoryUtil.getDefaultTaskLogger();
	    if (m_qLog)
	    	zTaskLogger = LoggerFactoryUtil.getTaskLogger(scTaskId + LoggerFactoryUtil.getLoggerNameSuffix());

        logRemotePath( "syncDownload() multiple", ascRemotePath, zTaskLogger);

        FileProgressEventImpl zEvent = getProgressEvent();
        try 
        {
	        FileTransferRunnable zRunnable = new FileTransferRunnable(
	            scUserName, scContext, scTaskId, ascLocalPath, ascRemotePath,
	            zBits, zListener, DOWNLOAD, zTaskLogger );
	
	        return zRunnable.processFileTransfer( zEvent );
		} 
        finally 
        {
            putProgressEvent( zEvent );
        }
    }

    /**
     * This method uploads a file to the server in synchronous mode. The bits object is used to specify if
     * checksum want to be performed, if overwrite is set, if the file should be deleted from the client
     * after it is uploaded. progress of the upload could be reported using the report(), done(), error()
     * and fileDone() method of the Listener.
     *
     * @param scUserName The name of the current logged in user
     * @param scContext The client context can be set to for example general
     * @param scTaskId A string of guid information which could be generated using the method createTaskId()
     * @param scLocalPath full path of the file on the local disk to upload.
     * @param scRemotePath the full path of the location of the file on the server
     * @param zBits BitSet
     * @param zListener FileProgressListener
     * @return the name of the file on the server. This may be different from the passed remotePath if
     * there is a name clash.
     * @throws FSClientLoginException if the user is not logged in.
     */
    @Override
    public String syncUpload(String       scUserName,
                             String       scContext,
                             String       scTaskId,
                             String       scLocalPath,
                             String       scRemotePath,
                             BitSet       zBits,
                             FileProgressListener zListener)
                throws FSClientLoginException
    {
        String[] ascLocalPath = new String[1];
        ascLocalPath[0] = scLocalPath;
        String[] ascRemotePath = new String[1];
        ascRemotePath[0] = scRemotePath;

        String[] ascRemotePathRet = syncUpload(scUserName, scContext, scTaskId,
                                           ascLocalPath, ascRemotePath,
                                           zBits, zListener );
        return ascRemotePathRet != null && ascRemotePathRet.length > 0 ?
                    ascRemotePathRet[0] : null;
    }

    /**
     * This method is a wrapper for synchronous upload of multiple files to the server.
     *
     * @param scUserName The name of the current logged in user
     * @param scContext The client context can be set to for example general
     * @param scTaskId A string of guid information which could be generated using the method createTaskId()
     * @param ascLocalPath Array of full paths of the files on the local disk to upload.
     * @param ascRemotePath Array of full paths of the remote server locations of the files.
     * @param zBits BitSet
     * @param zListener FileProgressListener
     * @return Array of names of the files on the server
     * @throws FSClientLoginException if the user is not logged in.
     */
    @Override
	public String[] syncUpload(String       scUserName,
                               String       scContext,
                               String       scTaskId,
                               String[]     ascLocalPath,
                               String[]     ascRemotePath,
                               BitSet       zBits,
                               FileProgressListener  zListener)
                throws FSClientLoginException
    {
        // the task id must be supplied; it names the individual task log
        ITaskLogger zTaskLogger = LoggerFactoryUtil.getDefaultTaskLogger();
	    if (m_qLog)
	    	zTaskLogger = LoggerFactoryUtil.getTaskLogger(scTaskId + LoggerFactoryUtil.getLoggerNameSuffix());

        logRemotePath( "syncUpload() multiple", ascRemotePath, zTaskLogger);

        FileProgressEventImpl zEvent = getProgressEvent();

        try 
        {
	        FileTransferRunnable zRunnable = new FileTransferRunnable(
	            scUserName, scContext, scTaskId, ascLocalPath, ascRemotePath,
	            zBits, zListener, UPLOAD, zTaskLogger  );
	
	        return zRunnable.processFileTransfer( zEvent );
		} 
        finally 
        {
            putProgressEvent( zEvent );
        }
    }

    /**
     * This is a private method used for all operations which do not require any file data transfer.
     *
     * @param scUserName The name of the current logged in user
     * @param iAction The action that has to be performed on the server by the servlet
     * @param scContext client context can be set to for example general
     * @param ascRemotePath Array of path names of the files on the server
     * @param scRemotePath_New New remote path
     * @return boolean array indicating the success of the operation
     * @throws FSClientLoginException if the user is not logged in.
     * @throws IOException if there is any connection error or an InputStream cannot be obtained from the connection.
     */
    private boolean[] statusOperation(String scUserName, int iAction, String scContext, String[] ascRemotePath, String scRemotePath_New)
                                                                                 throws IOException, FSClientLoginException
    {
        m_zProcessLogger.trace ("statusOperation - Start" ,0);

        URLConnection zConnection = getURLConnection();
        ObjectOutputStream zObjOutputStream = getObjectOutputStream(scUserName, zConnection, iAction, scContext,ascRemotePath, scRemotePath_New, null, m_zProcessLogger);

        zObjOutputStream.close();

        ObjectInputStream zObjInputStream = new ObjectInputStream(zConnection.getInputStream());

        try
        {
            FileServerResponse zResponse = (FileServerResponse)zObjInputStream.readObject();

            if (!zResponse.getLoginStatus())
            {
                 throw new FSClientLoginException("Client not logged in.");
            }

            if (!zResponse.getStatus())
            {
                return null;
            }
            else
            {
                // make directory and rename report a single status
                if (iAction == MAKE_DIR || iAction == RENAME_FILE )
                {
                    return new boolean[] { zResponse.getStatus() };
                }

                return zResponse.getArrayStatus();
            }
        }
        catch (ClassNotFoundException zExcept)
        {
            m_zProcessLogger.error( "ClassNotFound Error", zExcept );
            return null;
        }
        finally
        {
            zObjInputStream.close();
        }
    }

    /**
     * This is a private method used to get the lastmodified time of file, size of file, checksum of file
     *
     * @param scUserName The name of the current logged in user
     * @param iAction The action that has to be performed on the server by the servlet
     * @param scContext The client context can be set to for example general
     * @param ascRemotePath Array of path names of the files on the server
     * @return An array of long values returned by the server
     * @throws FSClientLoginException if the user is not logged in.
     * @throws IOException if there is any connection error or an InputStream cannot be obtained from the connection.
     */
    private long[] longOperation(String scUserName, int iAction, String scContext, String[] ascRemotePath)
                                                                              throws IOException, FSClientLoginException
    {
        m_zProcessLogger.trace ("longOperation - Start" ,0);

        URLConnection zConnection = getURLConnection();
        ObjectOutputStream zObjOutputStream = getObjectOutputStream(scUserName, zConnection, iAction, scContext, ascRemotePath, null, null, m_zProcessLogger);

        zObjOutputStream.close();

        ObjectInputStream zObjInputStream = new ObjectInputStream(zConnection.getInputStream());

        try
        {
            FileServerResponse zResponse = (FileServerResponse)zObjInputStream.readObject();

            if (!zResponse.getLoginStatus())
                 throw new FSClientLoginException("Client not logged in.");
            else if(!zResponse.getStatus())
            {
                return null;
            }
            else
            {
                m_zProcessLogger.trace ("longOperation - End" ,0);
                return zResponse.getArrayLong();
            }
        }
        catch (ClassNotFoundException zExcept)
        {
            return null;
        }
        finally
        {
            zObjInputStream.close();
        }
    }

    /**
     * This is a private method used to list all the files in a path/get the directory names in a path.
     *
     * @param scUserName The name of the current logged in user
     * @param iAction The action that has to be performed on the server by the servlet
     * @param scContext The client context can be set to for example general
     * @param ascRemotePath Array of path names of the files on the server
     * @return List of file name objects as string
     * @throws FSClientLoginException if the user is not logged in.
     * @throws IOException if there is any connection error or an InputStream cannot be obtained from the connection.
     */
    private List listOperation(String scUserName, int iAction, String scContext, String[] ascRemotePath)
                                                                  throws IOException, FSClientLoginException
    {
        m_zProcessLogger.trace ("listOperation - Start" ,0);

        URLConnection zConnection = getURLConnection();
        ObjectOutputStream zObjOutputStream = getObjectOutputStream(scUserName, zConnection, iAction, scContext,ascRemotePath, null, null, m_zProcessLogger);

        zObjOutputStream.close();

        ObjectInputStream zObjInputStream = new ObjectInputStream(zConnection.getInputStream());

        try
        {
            FileServerResponse zResponse = (FileServerResponse)zObjInputStream.readObject();

            if (!zResponse.getLoginStatus())
            {
                 throw new FSClientLoginException("Client not logged in.");
            }
            else if(!zResponse.getStatus())
            {
                return null;
            }
            else
            {
                m_zProcessLogger.trace ("listOperation - End" ,0);
                return zResponse.getFileList();
            }
        }
        catch (ClassNotFoundException zExcept)
        {
            return null;
        }
        finally
        {
            zObjInputStream.close();
        }
    }

    /**
     * This method is used to obtain the URLConnection from the URL and set the Cookie request property if cookieDefinition
     * and cookieNameValue is set.
     *
     * @throws IOException if there is any connection error or an InputStream cannot be obtained from the connection.
     * @return the URLConnection
    */
    private URLConnection getURLConnection() throws IOException
    {
        // Prepare the URL connection
        URLConnection zConnection = m_zHttpClient.openConnection(m_zURL.getFile());

        if( m_scCookieDef != null &&
            !m_scCookieDef.trim().equals("") &&
            m_scCookieNameValue != null &&
            !m_scCookieNameValue.trim().equals("") )
        {
            zConnection.setRequestProperty(m_scCookieDef, m_scCookieNameValue);
        }

        zConnection.setDoInput(true);
        zConnection.setDoOutput(true);
        zConnection.setUseCaches(false);

        return zConnection;
    }

    /**
     * This method returns a ObjectOutputStream from the URLconnection passed as an argument.
     *
     * @param scUserName The name of the current logged in user
     * @param zConnection URLConnection
     * @param iAction The action that has to be performed on the server by the servlet
     * @param scContext The client context can be set to for example general
     * @param ascRemotePath Array of path names of the files on the server
     * @param scRemotePath_New New remote path
     * @param zBits BitSet
     * @param zLogger ICommonLogger
     * @return ObjectOutputStream
     * @throws IOException if there is any connection error or an OutputStream cannot be obtained from the connection.
     */
    private ObjectOutputStream getObjectOutputStream(String scUserName, URLConnection zConnection, int iAction, String scContext, String[] ascRemotePath, String scRemotePath_New,
                                                    BitSet zBits, ICommonLogger zLogger ) throws IOException
    {
        zLogger.trace ("getObjectOutputStream() - Start",0);

        ObjectOutputStream zObjOutputStream =  new ObjectOutputStream(new BufferedOutputStream(zConnection.getOutputStream()));

        if( zLogger.isDebugEnabled() )
        {
            zLogger.debug( "Name  : " + scUserName );
            zLogger.debug( "Action: " + iAction );
            zLogger.debug( "Context: " + scContext );
            if(zBits != null)
            {
                zLogger.debug( "OverWrite Flag: " + zBits.get(OVERWRITE_INDX));
                zLogger.debug( "Delete Flag: " + zBits.get(DELETEFILE_INDX));
                zLogger.debug( "CheckSum Flag: " + zBits.get(CHECKSUM_INDX));
            }
            for(int i = 0; i < ascRemotePath.length; i++)
            {
                zLogger.debug( "RemotePath[" + i +"] = " + ascRemotePath[i] );
            }
        }

        zObjOutputStream.writeObject(new FileServerRequest(scUserName, ascRemotePath, scRemotePath_New, scContext, m_aByte, iAction, zBits, FIRST_ENTRY));
        zObjOutputStream.flush();
        zLogger.trace ("getObjectOutputStream() - End",0);

        return zObjOutputStream;
    }

    // Used for saving FileProgressEvent objects
    private List m_vProgressEvent;

    /**
     * This method returns FileProgressEventImpl object from the vector if size of vector is greater
     * than one else constructs a new instance and returns it.
     *
     * @return FileProgressEventImpl
     */
    protected FileProgressEventImpl getProgressEvent()
    {
        synchronized( m_vProgressEvent )
        {
            int nElem = m_vProgressEvent.size();
            if( nElem < 1 )
                return new FileProgressEventImpl();
            else
                return (FileProgressEventImpl)m_vProgressEvent.remove( nElem - 1 );
        }
    }

    /**
     * This method clears the FileProgressEventImpl object and adds to the vector.
     *
     * @param zEvent FileProgressEventImpl
     */
    protected void putProgressEvent( FileProgressEventImpl zEvent )
    {
        synchronized( m_vProgressEvent )
        {
            zEvent.clear();
            m_vProgressEvent.add( zEvent );
        }
    }

    /**
     * This private method is used to upload files to the server.
     *
     * @param scUserName The name of the current logged in user
     * @param scContext The client context can be set to for example general
     * @param scLocalPath full path of the file on the local disk to upload.
     * @param scRemotePath the full path of the location of the file on the server
     * @param zBits BitSet
     * @param zEvent FileProgressEventImpl
     * @param zListener FileProgressListener
     * @param zTaskLogger ITaskLogger
     * @return Returns the remote file name
     * @throws FSClientLoginException if the user is not logged in.
    */
    private String processUpload( String              scUserName,
                                  String              scContext,
                                  String              scLocalPath,
                                  String              scRemotePath,
                                  BitSet              zBits,
                                  FileProgressEventImpl zEvent,
                                  FileProgressListener zListener,
                                  ITaskLogger         zTaskLogger )
                                  throws FSClientLoginException
    {
        zTaskLogger.trace( "processUpload() - Start. Current upload threads " + m_nUpload, 0 );

		if (scLocalPath == null || scRemotePath == null)
			throw new IllegalArgumentException("Localpath or remotepath to processUpload is null");

        synchronized( m_zMutex_Upload )
        {
            while( m_nUpload >= m_nMaxConnection )
            {
                zTaskLogger.debug( "Upload connections more than max connections allowed. Waiting ... " );
                try
                {
                    zTaskLogger.debug( "Max Connections allowed: " + m_nMaxConnection );
                    m_zMutex_Upload.wait();
                    zTaskLogger.debug( "Upload started after wait. Current upload threads " + m_nUpload );
                }
                catch( InterruptedException zEx )
                {
                    // noop
                }
            }
            m_nUpload++;
        }

        String scRemoteFile = null;
        boolean qError = false;
        String scLocalFile = FileServerUtil.extractFileName( scLocalPath );
        byte[] aByte = null;
        InputStream zInputStream_File = null;
        
        try
        {
            File zFile_Lcl = new File( scLocalPath );

            // Check if file exists
            if( !( zFile_Lcl.exists() && zFile_Lcl.isFile() ) )
            {
                qError = true;
                zEvent.errorOccurred( FILENOTFOUND, "File " + scLocalFile + " not found" );
                return null;
            }

            if( zTaskLogger.isDebugEnabled() )
            {
                zTaskLogger.debug( "UserName: " + scUserName );
                zTaskLogger.debug( "Context: " + scContext );
                zTaskLogger.debug( "LocalPath: " + scLocalPath );
                zTaskLogger.debug( "RemotePath: " + scRemotePath );
                zTaskLogger.debug( "OverWrite Flag: " + zBits.get(OVERWRITE_INDX) );
                zTaskLogger.debug( "Delete Flag: "    + zBits.get(DELETEFILE_INDX) );
                zTaskLogger.debug( "CheckSum Flag: "  + zBits.get(CHECKSUM_INDX) );
                zTaskLogger.debug( "Listener: " + zListener );
            }

            // Read the file and send it to the server piece by piece.

            String[] ascRemotePath = new String[1];
            ascRemotePath[0] = scRemotePath;
            FileServerRequest zRequest = new FileServerRequest(scUserName, ascRemotePath, null, scContext, m_aByte, UPLOAD, zBits, FIRST_ENTRY);

            zInputStream_File = new CheckedInputStream( new FileInputStream( scLocalPath ),
                                                        new CRC32() );

            int iRead;
            long lCheckSum = -1;
            // The buffer size controls how many times we are going to access the server.
            aByte = m_zUploadBuffPool.getFileBuffer();

            boolean qFirst = true;
            zTaskLogger.debug( "Start reading from buffered input stream till end of file." );
            while (  (iRead = zInputStream_File.read( aByte ) ) != -1 || qFirst )
            {
                if( qFirst && iRead == -1)
                {
                      iRead = 0;
                }

                // InputStream read was successful
                int iAvail = zInputStream_File.available();
                if( iAvail == 0 )
                {
                    lCheckSum = ((CheckedInputStream)zInputStream_File).getChecksum().getValue();
                      
		            if( qFirst == false )
		            {                  
                        zRequest.setEntryType(LAST_ENTRY);
                        zRequest.setCheckSum(lCheckSum);
		            }
                    else
                    {
                        zRequest.setEntryType(FIRST_LAST_ENTRY);
                        zRequest.setCheckSum(lCheckSum);
                    }
				}
		            
                zTaskLogger.debugHigh("processUploadPieces - Start");

                scRemotePath = processUploadPieces(zRequest, aByte, iRead);

                zTaskLogger.debugHigh("processUploadPieces - End");
                
                if( scRemotePath == null )
                {
                    zInputStream_File.close();

                    qError = true;
                    zEvent.errorOccurred( ERRORED, "Server returned remotepath as null in upload." );
                    return null;
                }

                // After the first part, the following parts go to the remote path returned by the server
                if( qFirst && iAvail != 0 )
                {
                    zRequest.setEntryType(INTERMEDIATE);
                    zRequest.setContext("General");
                    ascRemotePath[0] = scRemotePath;
                    zRequest.setRemotePath(ascRemotePath);
                }

                qFirst = false;

                // Report
                report( zEvent, iRead, -1, scLocalFile,
                        UPLOAD, PROGRESS, zListener, zTaskLogger);
            }

            zTaskLogger.debug( "File reading from stream done" );

            if( scRemotePath != null )
            {
                scRemoteFile = FileServerUtil.extractFileName( scRemotePath );
            }

            if(zBits.get(DELETEFILE_INDX))
            {
                File zFile = new File(scLocalPath);
                boolean qDeleted = zFile.delete();
                if(qDeleted)
                {
                    zTaskLogger.debug( scLocalPath + " is deleted" );
                }
            }
        }
        catch( FileNotFoundException zExcept )
        {
            qError = true;
            zEvent.errorOccurred( FILENOTFOUND, "File " + scLocalFile + " not found" );
            return null;
        }
        catch( FSClientLoginException zExcept )
        {
            qError = true;
            zEvent.errorOccurred( NOTLOGGEDIN, "Client not logged in." );
            throw zExcept;
        }
        catch( FSLockFileException zExcept )
        {
            qError = true;
            zEvent.errorOccurred( FILELOCKED, "File " + scLocalFile + " is locked on server." );
            return null;
        }
        catch( IOException zExcept )
        {
            qError = true;
            zEvent.errorOccurred( IOEXCEPTION,
                      "Upload of file " + scLocalFile + " has IOExceptions " + zExcept.getMessage() );
            return null;
        }
        finally
        {
            try
            {
                if( zInputStream_File != null )
                {
                    zInputStream_File.close();
                }
            }
            catch( IOException zExcept )
            {
                // nothing
            }

            if( aByte != null )
            {
                m_zUploadBuffPool.returnFileBuffer( aByte );
            }

            synchronized( m_zMutex_Upload )
            {
                m_nUpload--;
                m_zMutex_Upload.notify();
            }

            synchronized( zEvent )
            {
                int nFilesUploaded = zEvent.incrementFile();

                if( qError == false )
                {
                    if( scRemoteFile != null )
                    {
                        if( !scLocalFile.equals( scRemoteFile ) )
                            zEvent.addToFileMap( scLocalFile, scRemoteFile );

                        // Report
                        report( zEvent, 0, -1, scLocalFile,
                                 UPLOAD, FILEDONE, zListener, zTaskLogger);
                        zEvent.setCheckSum( -1 );
                    }
                }
                else
                {
                    // This error means an error occurred during the upload
                    if( zEvent.getStatus() == NOTLOGGEDIN )
                    {
                        reportError( zEvent, UPLOAD, null, zListener, false, zTaskLogger); // False since this is a permanent error
                    }
                    else
                    {
                        reportError( zEvent, UPLOAD, scLocalFile, zListener, true, zTaskLogger ); // True means error in a file
                        zEvent.setMessage(null);
                    }
                }

                if( nFilesUploaded == zEvent.getTotalFiles() )
                {
                    if( zEvent.getErrorStatus() )
                    {
                        zEvent.errorOccurred( ERRORED,
                                       "Error occurred in the upload operation" );
                        reportError( zEvent, UPLOAD, null, zListener, false, zTaskLogger ); // False since this is a permanent error
                    }
                    else
                    {
                        report( zEvent, -1, -1, null,
                                 UPLOAD, DONE, zListener, zTaskLogger );
                    }
                }
            }
        }
        zTaskLogger.trace( "processUpload() - End", 0 );
        return scRemoteFile;
    }

    /**
     * This method is used to transport the pieces of the file. If there are multiple pieces of the files
     * this method is called multiple times.
     *
     * @param zRequest FileServerRequest
     * @param aByte Byte array
     * @param nByte number of bytes of aByte to send
     * @return the remote path returned by the server, or null on failure
     * @throws IOException if there is any connection error or an InputStream cannot be obtained from the connection.
     * @throws FSClientLoginException if the user is not logged in.
     * @throws FSLockFileException if the file is locked.
     */
    private String processUploadPieces(FileServerRequest zRequest, byte[] aByte, int nByte)
                        throws IOException, FSClientLoginException, FSLockFileException
    {
        String scRemotePath = null;
        URLConnection zConnection = getURLConnection();

        OutputStream zOutputStream = zConnection.getOutputStream();

        ObjectOutputStream zObjOutputStream = new ObjectOutputStream(zOutputStream);

        zObjOutputStream.writeObject(zRequest);
        zObjOutputStream.flush();

        try
        {
            zOutputStream.write( aByte, 0, nByte );

            zOutputStream.close();

            ObjectInputStream zObjInputStream = new ObjectInputStream(zConnection.getInputStream());

                 FileServerResponse zResponse = (FileServerResponse)zObjInputStream.readObject();

            zObjInputStream.close();

            if (!zResponse.getLoginStatus())
            {
                throw new FSClientLoginException("Client not logged in.");
            }

            if (zResponse.getLockStatus())
            {
                throw new FSLockFileException("Lock File Exists. " + zResponse.getErrorMessage());
            }

            if (!zResponse.getStatus())
            {
                return null;
            }
            else
            {
                scRemotePath = zResponse.getRemotePath();
            }
        }
        catch(IOException zExcept)
        {
             throw zExcept;
        }
        catch (ClassNotFoundException zExcept)
        {
            // the remote path stays null
        }
        finally
        {
            zObjOutputStream.close();
        }

        return scRemotePath;
    }

    /**
     * This private method is used to download files from the server.
     *
     * @param scUserName The name of the current logged in user
     * @param scContext The client context can be set to for example general
     * @param scLocalPath full path of the file on the local disk to download to.
     * @param scRemotePath the full path of the location of the file on the server
     * @param zBits BitSet
     * @param zEvent FileProgressEventImpl
     * @param zListener FileProgressListener
     * @param zTaskLogger ITaskLogger
     * @return Returns the local file name
     */
    private String processDownload( String              scUserName,
                                    String              scContext,
                                    String              scLocalPath,
                                    String              scRemotePath,
                                    BitSet              zBits,
                                    FileProgressEventImpl zEvent,
                                    FileProgressListener zListener,
                                    ITaskLogger         zTaskLogger )
    {
        zTaskLogger.trace( "FileServerImpl.processDownload() - Start", 0 );

		if (scLocalPath == null || scRemotePath == null)
			throw new IllegalArgumentException("Localpath or remotepath to processDownload is null");

        String scRemoteFile = FileServerUtil.extractFileName(scRemotePath);
        // Prepare the local directories and the path of the file to create on disk
        String scLocalPath_Chg = FileServerUtil.createDirectoriesAndPath(scLocalPath, zBits.get(OVERWRITE_INDX));

        if( zTaskLogger.isDebugEnabled() )
        {
            zTaskLogger.debug( "Context: " + scContext );
            zTaskLogger.debug( "LocalPath: " + scLocalPath );
            zTaskLogger.debug( "RemotePath: " + scRemotePath );
            zTaskLogger.debug( "OverWrite Flag: " + zBits.get(OVERWRITE_INDX) );
            zTaskLogger.debug( "Delete Flag: "    + zBits.get(DELETEFILE_INDX) );
            zTaskLogger.debug( "CheckSum Flag: "  + zBits.get(CHECKSUM_INDX) );
            zTaskLogger.debug( "Listener: " + zListener );
            zTaskLogger.debug( "LocalPath_Chg: " + scLocalPath_Chg );
        }

        boolean qError = false;
        long lCheckSum_Rcv = -1;
        String scLocalFile = FileServerUtil.extractFileName(scLocalPath_Chg);
        ObjectOutputStream zObjOutputStream = null;
        ObjectInputStream zObjInputStream = null;
        OutputStream zOutputStream_File = null;
        byte[] aByte = null;

        try
        {
            URLConnection zConnection = getURLConnection();
            String[] ascRemotePath = new String[1];
            ascRemotePath[0] = scRemotePath;

            // Initialise the Object stream with required data
            zObjOutputStream = getObjectOutputStream(scUserName, zConnection, DOWNLOAD, scContext,
                                                       ascRemotePath, null, zBits, zTaskLogger);

            zTaskLogger.debugHigh("Outputstream obtained");

            // Read the whole contents of the file. Read as much bytes as
            // prescribed and then detect end of file
            InputStream zInputStream = zConnection.getInputStream();

            zObjInputStream = new ObjectInputStream(zInputStream);
            zTaskLogger.debugHigh("Inputstream obtained");

            FileServerResponse zResponse = (FileServerResponse)zObjInputStream.readObject();

            zTaskLogger.debugHigh("FileServerResponseObject got");
            if( !zResponse.getLoginStatus() )
            {
                qError = true;
                String scMsg = "Client not logged in.";
                zEvent.errorOccurred( NOTLOGGEDIN, scMsg );
                throw new FSClientLoginException( scMsg );
            }
            else if( !zResponse.getStatus() )
            {
                qError = true;

                int iType = zResponse.getType();
                if ( iType == FILENOTFOUND )
                {
                    zEvent.errorOccurred( FILENOTFOUND, "File " + scRemoteFile + " not found on the server" );
                }
                else if( iType == FILELOCKED )
                {
                    zEvent.errorOccurred( FILELOCKED, "File " + scRemoteFile + " is locked on the server" );
                }
                else
                {
                    zEvent.errorOccurred( ERRORED, "Server error occurred" );
                }

                return null;
            }

            zEvent.setTotalSize( zEvent.getTotalSize() + zResponse.getLong() );
            zOutputStream_File = new CheckedOutputStream( new FileOutputStream( scLocalPath_Chg ),
                                                                       new CRC32() );

            aByte = m_zDownloadBuffPool.getFileBuffer();
            int iRead;
      
            while( ( iRead = zInputStream.read( aByte ) ) != -1 )
            {
                zOutputStream_File.write( aByte, 0, iRead );
                report( zEvent, iRead, -1, scRemoteFile, DOWNLOAD, PROGRESS, zListener, zTaskLogger );
            }

            lCheckSum_Rcv = ((CheckedOutputStream)zOutputStream_File).getChecksum().getValue();

            zOutputStream_File.close();

            // Match the checksums sent from the server and the checksum obtained at the client.
            if( lCheckSum_Rcv != zResponse.getCheckSum() )
            {
                qError = true;
                zEvent.errorOccurred( IOEXCEPTION,
                          "Download of file " + scRemoteFile + " has CheckSum mismatch." + '\n' +
                          " Client CheckSum: " + lCheckSum_Rcv + "  Server CheckSum: " + zResponse.getCheckSum());
                return null;
            }

            return scLocalFile;
        }
        catch( IOException zExcept )
        {
            qError = true;
            zEvent.errorOccurred( IOEXCEPTION,
                      "Download of file " + scRemoteFile + " has IOExceptions " +
                      zExcept.getMessage() );
            return null;
        }
        catch( ClassNotFoundException zExcept )
        {
            qError = true;
            zEvent.errorOccurred( ERRORED,
                      "Class not found Exception " + zExcept.getMessage() );
            return null;
        }
        finally
        {
            try
            {
                if( zOutputStream_File != null )
                {
                    zOutputStream_File.close();
                }
                if( zObjInputStream != null )
                {
                    zObjInputStream.close();
                }
                if( zObjOutputStream != null )
                {
                    zObjOutputStream.close();
                }
                if(aByte != null)
                {
                    m_zDownloadBuffPool.returnFileBuffer( aByte );
                }
            }
            catch( IOException zExcept )
            {
                qError = true;
                zEvent.errorOccurred( IOEXCEPTION,
                          "Download of file " + scRemoteFile + " has IOExceptions" +
                          zExcept.getMessage() );
                return null;
            }

            synchronized( zEvent )
            {
                int nFilesDownloaded = zEvent.incrementFile();
                if( qError == false )
                {
                    zTaskLogger.debug("File successfully downloaded");
                    String scFile_Lcl =
                                FileServerUtil.extractFileName( scLocalPath );
                    if( !scFile_Lcl.equals( scLocalFile ) )
                        zEvent.addToFileMap( scFile_Lcl, scLocalFile );

                    boolean qCheckSum = zBits.get(CHECKSUM_INDX);

                    // Report
                    if(qCheckSum)
                    {
                        report( zEvent, 0, lCheckSum_Rcv, scRemoteFile,
                                DOWNLOAD, FILEDONE, zListener, zTaskLogger );
                    }
                    else
                    {
                        report( zEvent, 0, -1, scRemoteFile,
                                DOWNLOAD, FILEDONE, zListener, zTaskLogger );
                    }

                    zEvent.setCheckSum( -1 );                    
                }
                else
                {
                    // This error means an error occurred during the download
                    if( zEvent.getStatus() == NOTLOGGEDIN )
                    {
                        reportError( zEvent, DOWNLOAD, null, zListener, false, zTaskLogger ); // False since this is a permanent error
                    }
                    else
                    {
                        reportError( zEvent, DOWNLOAD, scLocalFile, zListener, true, zTaskLogger); // True means error in a file
                        zEvent.setMessage(null);                        
                    }
                }

                if( nFilesDownloaded == zEvent.getTotalFiles() )
                {
                    if( zEvent.getTotalSize() != zEvent.getCurrentSize() )
                    {
                        long lOrig = zEvent.getTotalSize();
                        long lDown = zEvent.getCurrentSize();

                        // This error means an error occurred during the download
                        zEvent.errorOccurred(
                                ERRORED,
                                "The original and downloaded file sizes  mismatch. Original: " + lOrig + " Downloaded: " + lDown );
                        reportError( zEvent, DOWNLOAD, null, zListener, false, zTaskLogger ); // False since this is a permanent error
                    }
                    else if( zEvent.getErrorStatus() )
                    {
                        // This error means an error occurred during the download
                        zEvent.errorOccurred( ERRORED, "Error occurred in the download operation" );
                        reportError( zEvent, DOWNLOAD, null, zListener, false, zTaskLogger ); // False since this is a permanent error
                    }
                    else
                    {
                        zTaskLogger.debug("Download operation done.");
                        report( zEvent, -1, -1, scRemoteFile,
                                DOWNLOAD, DONE, zListener, zTaskLogger );
                    }
                }
            }
        }
    }

    /**
     * This private method reports the Errors occurred during upload or
     * download.
     *
     * @param zEvent FileProgressEventImpl
     * @param iAction
     * @param scFileName
     * @param zListener FileProgressListener
     * @param qFileError Denotes if it is an error in a file
     * @param zTaskLogger ITaskLogger
     */
    private void reportError( FileProgressEventImpl zEvent,
                              int               iAction,
                              String            scFileName,
                              FileProgressListener zListener,
                              boolean           qFileError,
                              ITaskLogger       zTaskLogger )
    {
        zTaskLogger.trace( "reportError() - Start", 0 );
        synchronized( zEvent )
        {
            if( zListener != null )
            {
                zEvent.setAction( iAction );
                zEvent.setFileName( scFileName );

                zTaskLogger.error( "Error message in the event: " + zEvent.getMessage() );
                zTaskLogger.error( "Action is: " + iAction );
                zTaskLogger.error( "TaskId is: " + zEvent.getTaskId() );
                zTaskLogger.error( "FileName is: " + scFileName );

                if( qFileError )
                {
                    zListener.fileError( zEvent );
                    zTaskLogger.error( "File Error during transfer" );
                }
                else
                {
                    zTaskLogger.error("Final error for file transfer.");
                    zListener.error( zEvent );
                }
            }
        }
        zTaskLogger.trace( "reportError() - End", 0 );
    }

    /**
     * This private method is used to report the progress to the listener.
     *
     * @param zEvent FileProgressEventImpl
     * @param nByte
     * @param lCheckSum 
     * @param scFile Filename.
     * @param iAction
     * @param iStatus
     * @param zListener FileProgressListener
     * @param zTaskLogger ITaskLogger
     */
    private void report( FileProgressEventImpl zEvent,
                         int   nByte,
                         long  lCheckSum,
                         String scFile, int iAction, int iStatus, FileProgressListener zListener,
                         ITaskLogger zTaskLogger )
    {
        if( zListener != null )
        {
            synchronized( zEvent )
            {
                switch( iStatus )
                {
                    case PROGRESS :
                    {
                        float rPercent = zEvent.calPercentage(zEvent.incCurrSize(nByte));

                        if( rPercent >= zEvent.getNextNotifyPercentage() )
                        {
                            zEvent.incNextNotifyPercentage( 5 );
                            zEvent.setAction( iAction );
                            zEvent.setStatus( iStatus );
                            zEvent.setFileName( scFile );
                            zListener.report( zEvent );
                        }
                    }
                    break;

                    case FILEDONE :
                    {
                        if( zTaskLogger.isDebugHighEnabled() )
                        {
                            zTaskLogger.debugHigh( "Status: FILEDONE" );
                            zTaskLogger.debugHigh( "Action: " + iAction );
                            zTaskLogger.debugHigh( "File  : " + scFile );
                        }

                        zEvent.setAction( iAction );
                        zEvent.setCheckSum( lCheckSum );
                        zEvent.setStatus( iStatus );
                        zEvent.setFileName( scFile );
                        zListener.fileDone( zEvent );
                    }
                    break;

                    case DONE :
                    {
                        if( zTaskLogger.isDebugHighEnabled() )
                        {
                            zTaskLogger.debugHigh( "Status: DONE" );
                            zTaskLogger.debugHigh( "Action: " + iAction );
                            zTaskLogger.debugHigh( "File  : " + scFile );
                        }

                        zEvent.setPercentage( 100.0f );
                        zEvent.setAction( iAction );
                        zEvent.setCheckSum( -1 );
                        zEvent.setStatus( iStatus );
                        zEvent.setFileName( scFile );
                        zListener.done( zEvent );
                    }
                    break;
                }
            }
        }
        else if( zEvent != null )
        {
            synchronized( zEvent )
            {
                zEvent.incCurrSize( nByte );
            }
        }
    }

    /**
     * This private method logs the remote path
     *
     * @param scMethod
     * @param ascRemotePath
     * @param zLogger ICommonLogger
     */
    private void logRemotePath( String scMethod, String ascRemotePath[], ICommonLogger zLogger )
    {
        if( zLogger.isTraceEnabled() )
        {
            zLogger.trace( scMethod + " - Start", 0 );
            for( int i =0; i < ascRemotePath.length; i++ )
            {
                zLogger.trace( "RemotePath[" + i +"] = " + ascRemotePath[i],0 );
            }
        }
    }

    private byte[] m_aByte;
    void set( byte[] aByte ) { m_aByte = aByte; }

    // FileTransferRunnable class is a private Runnable wrapper for a file transfer task.
    private class FileTransferRunnable implements Runnable
    {
        private String m_scUserName;
        private String m_scTaskId;
        private String m_scContext;
        private String[] m_ascLocalPath;
        private String[] m_ascRemotePath;
        private FileProgressListener m_zListener;
        private BitSet m_zBits;
        private int m_iAction;
        private volatile boolean m_qStop;
        private ITaskLogger m_zTaskLogger;

        FileTransferRunnable( String              scUserName,
                              String              scContext,
                              String              scTaskId,
                              String[]            ascLocalPath,
                              String[]            ascRemotePath,
                              BitSet              zBits,
                              FileProgressListener zListener,
                              int                 iAction,
                              ITaskLogger         zTaskLogger)
        {
            m_scUserName   = scUserName;
            m_scContext    = scContext;
            m_scTaskId     = scTaskId;
            m_ascLocalPath  = ascLocalPath;
            m_ascRemotePath = ascRemotePath;
            m_zListener    = zListener;
            m_zBits        = zBits;
            m_iAction      = iAction;
            m_zTaskLogger  = zTaskLogger;

            m_zTaskLogger.trace( "FileTransferRunnable instantiated.", 0 );
        }

        void stopIt() { m_qStop = true; }

        @Override
        public void run()
        {
            m_zTaskLogger.trace( "FileTransferRunnable Thread started.", 0 );
            FileProgressEventImpl zEvent = getProgressEvent();

            try
            {
                processFileTransfer( zEvent );
            }
            catch( FSClientLoginException zExcept )
            {
                // This error has already been reported on the listener as the
                // error status. Hence, just catch this exception and do not
                // rethrow.
                m_zTaskLogger.error( "Client not logged in." );
            }
            catch (Exception zExcept)
            {
                m_zTaskLogger.error( "Exception", zExcept );
            }

            putProgressEvent( zEvent );
        }

        private String[] processFileTransfer( FileProgressEventImpl zEvent )
                        throws FSClientLoginException
        {
            m_zTaskLogger.trace( "processFileTransfer() - Start.", 0 );

            if( m_zBits == null )
            {
                throw new IllegalArgumentException("BitSet is null");
            }

            if( m_scTaskId == null )
            {
                throw new IllegalArgumentException( "TaskId is null" );
            }

            if( m_scTaskId.equals("") )
            {
                throw new IllegalArgumentException( "TaskId is an empty string" );
            }

			if (m_ascLocalPath == null || m_ascRemotePath == null)
				throw new IllegalArgumentException("Local or Remote Path is null");

            synchronized( m_zMap_Runnable )
            {
                m_zMap_Runnable.put( m_scTaskId, this );
            }

            zEvent.setTaskId( m_scTaskId );

            if(m_scContext.equals("Translation"))
            {
                m_zTaskLogger.debug( "processFileTransfer() - context is Translation." );
                for( int i = 0; i < m_ascRemotePath.length; i++ )
                {
                    m_ascRemotePath[i] = m_scTaskId + File.separatorChar + m_ascRemotePath[i];
                }
            }

            String ascRet[] = null;

            try
            {
                if( m_iAction == UPLOAD )
                {
                    ascRet = processFileUpload( zEvent );
                }
                else if( m_iAction == DOWNLOAD )
                {
                    ascRet = processFileDownload( zEvent );
                }
                else
                {
                    m_zTaskLogger.error( "Unknown Action in processFileTransfer: " + m_iAction );
                }
            }
            finally
            {
                synchronized( m_zMap_Runnable )
                {
                    m_zMap_Runnable.remove( zEvent.getTaskId() );
                }
            }

            return ascRet;
        }

        private String[] processFileUpload( FileProgressEventImpl zEvent )
                        throws FSClientLoginException
        {
            m_zTaskLogger.trace( "processFileUpload() - start."  ,0);

            long lTotalFileSize = 0;
            for(int i =0; i < m_ascLocalPath.length; i++)
            {
                File zFile = new File(m_ascLocalPath[i]);
                if (zFile.exists() && zFile.isFile())
                {
                    lTotalFileSize += zFile.length();
                }
            }
            zEvent.setTotalFiles( m_ascLocalPath.length );
            zEvent.setTotalSize( lTotalFileSize );
            String scRemoteFile[] = new String[m_ascLocalPath.length];

            for(int i =0; i < m_ascLocalPath.length; i++)
            {
                m_zTaskLogger.debug( "processFileUpload() - next file " +  m_ascLocalPath[i]  );

                zEvent.setIndex( i );

                if( m_qStop ) // On stop, delete the uploaded remote files and break out if that succeeded
                {
                    boolean[] aqStatus = null;
                    try
                    {
                         aqStatus = deleteFiles( m_scUserName, m_scContext, scRemoteFile );
                    }
                    catch (IOException zExcept)
                    {
                        // ignored
                    }
                    if( aqStatus != null )
                    {
                         for(int j = 0; j < aqStatus.length; j++)
                         {
                              if( aqStatus[j] )
                              {
                                  m_zTaskLogger.info("Remote File deleted during Upload Abort: " + scRemoteFile[j]  );
                              }
                         }
                         break;
                    }
                }

                // The actual file upload is done in processUpload
                scRemoteFile[i] = processUpload( m_scUserName,
                                                 m_scContext,
                                                 m_ascLocalPath[i],
                                                 m_ascRemotePath[i],
                                                 m_zBits, zEvent,
                                                 m_zListener,
                                                 m_zTaskLogger );
            }
            m_zTaskLogger.trace( "processFileUpload() - End."  ,0);

            return scRemoteFile;
        }

       private String[] processFileDownload( FileProgressEventImpl zEvent )
                        throws FSClientLoginException
        {
            m_zTaskLogger.trace( "processFileDownload() - Start."  ,0);

            // Check for Max Connections
            synchronized( m_zMutex_Download )
            {
                while( m_nDownload >= m_nMaxConnection )
                {
                    try
                    {
                        m_zMutex_Download.wait();
                    }
                    catch( InterruptedException zEx )
                    {
                        // noop
                    }
                }
                m_nDownload++;
            }

            // The actual file download is done in processDownload
            String scLocalFile[] = new String[m_ascRemotePath.length];
            try
            {
                zEvent.setTotalFiles( m_ascRemotePath.length );

                for(int i =0; i < m_ascRemotePath.length; i++)
                {
                    m_zTaskLogger.debug( "processFileDownload() - next file is " +  m_ascRemotePath[i]  );

                    zEvent.setIndex( i );

                    if( m_qStop ) // Break out of the loop if stop = true
                    {
                        for(int j = 0; j < scLocalFile.length; j++)
                        {
                            String scLocalFilePath =
                                    FileServerUtil.extractDirectory(m_ascLocalPath[j]) +
                                    File.separatorChar + scLocalFile[j];
                            File zFile = new File( scLocalFilePath );
                            boolean qFileDeleted = zFile.delete();
                            if( qFileDeleted )
                            {
                                m_zTaskLogger.info( "Local File deleted during Download Abort: " + scLocalFilePath );
                            }
                        }
                        break;
                    }

                    scLocalFile[i] = processDownload( m_scUserName, m_scContext, m_ascLocalPath[i],
                                                      m_ascRemotePath[i], m_zBits, zEvent,
                                                      m_zListener, m_zTaskLogger );
                }
                return scLocalFile;
            }
            finally
            {
                // Decrement
                 synchronized( m_zMutex_Download )
                 {
                     m_nDownload--;
                     m_zMutex_Download.notify();
                 }
            }
        }

    }
}
