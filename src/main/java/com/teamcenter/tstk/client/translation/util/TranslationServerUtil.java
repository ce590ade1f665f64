package com.teamcenter.tstk.client.translation.util;

import com.teamcenter.tstk.server.fileserver.FileServer;
import com.teamcenter.tstk.server.fileserver.event.FileProgressEvent;
import com.teamcenter.tstk.server.fileserver.event.FileProgressListener;
import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.util.AuthUtil;
import com.teamcenter.tstk.server.translation.util.SessionUtil;
import com.teamcenter.tstk.server.translation.util.admin.TranslationAdminUtil;
import com.teamcenter.tstk.util.event.TranslationEvent;
import com.teamcenter.tstk.util.log.IProcessLogger;
import com.teamcenter.tstk.util.log.ITaskLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.io.File;
import java.io.IOException;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
The TranslationServerUtil provides a base implementation of FileProgressListener.
It provides the basic processes of downloading the files to the client specified
staging directory.

processDone and processError are methods overwritten in subclasses to provide
specialized handling of the FileProgressEvent.

@see FileProgressEvent
 */

public class TranslationServerUtil implements FileProgressListener
{
	/** The properties to use for configuration */
	protected Properties		m_zProps;

	/** The utility class for translation. */
	protected TranslationAdminUtil	m_zTransUtil;

	/** The utility class for dealing downloading files. */
	protected FileServer		m_zFileServer;

	/** The directory on the local machine for staging files. */
	protected String			m_scStagingDir;

	/** The userId to use when connecting. This should reference a Teamcenter user. */
	protected String			m_scUserId;

	/** The userName currently used during the session. */
	protected String			m_scUserName;

	/** The process logger to use for the duration of the session. */
	protected static IProcessLogger m_zProcessLogger = LoggerFactoryUtil.getDefaultProcessLogger();

	/**
	 * Property key holding the full DispatcherServer URL; createTransObjects stores it after
	 * adding the path suffix and login reads it back.
	 */
	protected static final String DS_URL_KEY                = "DispatcherServer.URL";

	protected static final String FS_URL					= "/DispatcherServer/FileServer";
	protected static final String DS_URL					= "/DispatcherServer/DispatcherServer";


	/**
	Constructor used to pass in the properties.
	 */
	public TranslationServerUtil(Properties zProps, String scUserId, IProcessLogger zProcessLogger )
	{
		m_zProps = zProps;
		m_scUserId = scUserId;
		// The logger field is static, so a non-null logger here replaces it for every instance,
		// not just this one.
		if( zProcessLogger != null )
			m_zProcessLogger = zProcessLogger;
	}


	
	
	/**
	Basic setup routine for a session. Creates objects from properties.
	This routine sets the Dispatcher URL and stagingDir.
	If the DispatcherServer URL starts with 'rmi' then use RMI, if it starts with 'http'
	then use the servlet based port. Any other URL is rejected.
	@param scDispatcherServerURL
	@param scStagingDir
	 */
	protected void createTransObjects(String scDispatcherServerURL, String scStagingDir) throws
		ClassNotFoundException, InstantiationException, IOException, IllegalAccessException,
		TranslationException
	{
		//  Set the staging dir.
		m_scStagingDir = scStagingDir;

		// Based on the URL set the util and fileserver classes to the servlet or RMI ports.
		String scTranServerClass = null;
		String scFileServerClass = null;
		String scFileServerUrl = null;

		// The prefix check is case-sensitive. The rmi branch leaves scFileServerUrl null, so the
		// debug line below logs null and FileServer.URL is not set here.
		if( scDispatcherServerURL.startsWith("rmi") )
		{
			scTranServerClass = m_zProps.getProperty("TranslationClient.TransUtilRmi");
			// A missing property gives a null class name, which Class.forName rejects further
			// down.
			scFileServerClass = m_zProps.getProperty("FileServer.local");
			
			//  Explicitly set the staging directory property
			m_zProps.setProperty("Staging.Dir", scStagingDir);
		}
		else if( scDispatcherServerURL.startsWith("http") )
		{
			// Staging.Dir is written only on the rmi branch; the http branch keeps whatever the
			// properties already hold.
			scTranServerClass = m_zProps.getProperty("TranslationClient.TransUtilHttp");
			
			scFileServerClass = m_zProps.getProperty("FileServer.servlet");

			// Adjust the file server URL based on the DispatcherServer URL
			int iIndex = scDispatcherServerURL.lastIndexOf(DS_URL) ;
			// Everything after the last DispatcherServer suffix is dropped from the file server
			// URL. A URL starting with "http" can never match at index 0, so > 0 acts as found.
			if( iIndex > 0 )
			{
				scFileServerUrl = scDispatcherServerURL.substring( 0, iIndex) + FS_URL;
			}
			else
			{
				scFileServerUrl = scDispatcherServerURL + FS_URL;
				scDispatcherServerURL = scDispatcherServerURL + DS_URL;
			}
			m_zProps.setProperty("FileServer.URL", scFileServerUrl);
		}
		else
		{
			String scMsg = "Invalid DispatcherServer URL: " + scDispatcherServerURL;
			m_zProcessLogger.error(scMsg);
			throw new TranslationException(scMsg);
		}
		// Stored after normalising, so login uses the suffixed URL.
		m_zProps.setProperty(DS_URL_KEY, scDispatcherServerURL);

		m_zProcessLogger.debug("FileServer URL set to " + scFileServerUrl);
		m_zProcessLogger.debug("DispatcherServer URL set to " + scDispatcherServerURL);

		// Construct the TranslationAdminUtil
		m_zTransUtil = (TranslationAdminUtil)
						Class.forName(scTranServerClass).newInstance();

		m_zProcessLogger.debug("Loaded Translation Util class " + scTranServerClass);

		m_zFileServer =  (FileServer)
						Class.forName(scFileServerClass).newInstance();

		m_zProcessLogger.debug("Loaded FileServer class " + scFileServerClass);

		// Place the logger
		setLogger( m_zProcessLogger );

		// Initialize the TranslationAdminUtil
		m_zProcessLogger.debug("Initializing TranslationUtil ...");
		// Both init calls get m_zProps after the URL and staging keys were set above, and after
		// setLogger, so they can log through the process logger.
		m_zTransUtil.init(m_zProps);
		m_zProcessLogger.debug("TranslationUtil inititialized.");
		m_zFileServer.init(m_zProps);
		m_zProcessLogger.debug("Initialized file server with properties.");
	}


	/**
	Include the logger.
	@param zProcessLogger
	*/
	protected void setLogger( IProcessLogger zProcessLogger )
	{
		// Both objects must already exist; this is only valid after createTransObjects has loaded
		// them.
		m_zTransUtil.setLogger(zProcessLogger);
		m_zFileServer.setLogger(zProcessLogger);
	}


	/**
	Provide the taskLogger for the task. If the taskId is null use the default
	ITaskLogger from the LoggerFactory and log the msg as an error.
	@param scTaskId
	@param scMsg will be logged as an error when the taskId is null
	@return the task logger
	 */
	protected ITaskLogger getTaskLogger(String scTaskId, String scMsg)
	{
		// The default logger is the fallback; it is replaced only when a taskId is present.
		ITaskLogger zTaskLogger = LoggerFactoryUtil.getDefaultTaskLogger();
		if( scTaskId != null )
		{
			// Create/get the taskLogger
			zTaskLogger = LoggerFactoryUtil.getTaskLogger(
				scTaskId+LoggerFactoryUtil.getLoggerNameSuffix());
		}
        else
        {
			m_zProcessLogger.error ( "TaskId is null. " + scMsg);
        }
		return zTaskLogger;
	}


	/**
	Get the source directory for this task
	@param scTaskId
	@return source directory with trailing end path seperator.
	 */
	protected String getSrcDir(String scTaskId)
	{
		// Uses m_scUserName, which login sets; for staging "/st", user "u1", task "T7" this gives
		// "/st/u1/T7/".
		return m_scStagingDir + File.separatorChar +
				m_scUserName + File.separatorChar + scTaskId + File.separatorChar;
	}


	/**
	Get the full path for the destination/result dir to be placed on this taskId's
	file server download.

	@param scTaskId
	@return full path to the file server.
	 */
	protected String getDestDir(String scTaskId)
	{
		// For the same values this gives "/st/u1/T7/result/".
		return getSrcDir(scTaskId) + "result" + File.separatorChar;
	}

	/**
	Implementation for FileProgressListener.
	DOES Nothing.
	@param zEvent
	 */
	public synchronized void report(FileProgressEvent zEvent)
	{
	}


	/**
	Implementation for FileProgressListener.
	DOES Nothing.
	@param zEvent
	 */
	public void fileDone ( FileProgressEvent zEvent )
	{
	}


	/**
	Implementation for FileProgressListener.
	DOES Nothing.
	@param zEvent
	 */
	public void fileError ( FileProgressEvent zEvent )
	{
	}


	/**
	Implementation for FileProgressListener.
	Call processDone while using the taskLogger associated with the task.
	@param zEvent
	 */
	public synchronized void done ( FileProgressEvent zEvent )
	{
		// Get taskId
		String scTaskId = zEvent.getTaskId();
		String scMsg = "The fileserver is done downloading the files for taskId " + scTaskId;
		ITaskLogger zTaskLogger = getTaskLogger( scTaskId, scMsg );
		zTaskLogger.debug ( scMsg );

		// Staging cleanup runs before processDone, and an IOException only logs a warning, so
		// processDone still runs.
		zTaskLogger.debug("Trying to delete the fileserver staging directory");
		try
		{
			deleteFileServerStaging(scTaskId, zTaskLogger);
		} catch( IOException zExcept )
		{
			zTaskLogger.warn( "Not able to delete the fileserver directory '" + scTaskId + "' " +
				"with context " + "Translation" );
		}

		// Exceptions from the subclass hook are logged and not passed back to the file server; the
		// finally block always drops the task logger.
		try
		{
			// Call the basic processEvent for this object
			processDone( zEvent, zTaskLogger );
		} catch (Exception zEx)
		{
			zTaskLogger.error ( "processDone Error.", zEx);
		}
		finally
		{
			// Clean up and remove the taskLogger
			LoggerFactoryUtil.remove( scTaskId+LoggerFactoryUtil.getLoggerNameSuffix() );
		}
	}


	/**
	Special methods to be implemented by extensions.
	@param zEvent
	@param zTaskLogger
	 */
	protected void processDone( FileProgressEvent zEvent, ITaskLogger zTaskLogger )
	{
	}


	/**
	Special methods to be implemented by extensions.
	@param scTaskId
	@param zTaskLogger
	 */
	public void processDone( String scTaskId, ITaskLogger zTaskLogger )
	{
	}


	/**
	Implementation for FileProgressListener.
	Call processError while using the taskLogger associated with the task.
	@param zEvent
	 */
	public synchronized void error ( FileProgressEvent zEvent )
	{
		// Get taskId
		String scTaskId = zEvent.getTaskId();
		// Built before getTaskLogger so the same text is logged even when the taskId is null.
		String scMsg = "An error was reported by the file server while processing file " +
			zEvent.getFileName() + " Event Message is " + zEvent.getMessage();
		ITaskLogger zTaskLogger = getTaskLogger( scTaskId, scMsg );
		zTaskLogger.error ( scMsg );

		try
		{
			// Call the basic processEvent for this object
			processError( zEvent, zTaskLogger );
			zTaskLogger.info ( "FileServer download error - END. Removing TaskLogger." );
		}
		catch ( Exception zEx)
		{
			zTaskLogger.error ( "processError Error.", zEx);
		}
		finally
		{
			// Clean up and remove the taskLogger
			LoggerFactoryUtil.remove( scTaskId+LoggerFactoryUtil.getLoggerNameSuffix() );
		}
	}


	/**
	Special methods to be implemented by extensions.
	@param zEvent
	@param zTaskLogger
	 */
	protected void processError( FileProgressEvent zEvent, ITaskLogger zTaskLogger )
	{
	}


	/**
	 This method is responsible for downloading result files from the Translation server to a local location, listed in zMap_File
	 associated with zEvent.  This method is to be called if a TranslationEvent is final.
	
	 If there are no files to download, this method calls the processDone method directly;
	 otherwise the download is started asynchronously with this object as listener.
	
	 @param zEvent - TranslationEvent that is reporting final status of the taskId.
	 */
	protected void processDownload ( TranslationEvent zEvent, ITaskLogger zTaskLogger )
	{
		zTaskLogger.trace ( "TranslationServerUtil::processDownload", 0 );

		String scTaskId = zEvent.getTaskId();
		// Computed for every event, though only final events use it.
		String scDownloadDir = getDestDir(scTaskId);

		// Let's deal with any events that are final
		if ( zEvent.isFinalEvent() )
		{
			zTaskLogger.debug ( "Event type is Finished or errored" );
			// Get the list of file names to get
			HashMap zMap_File = zEvent.getFileMap();

			// if fileMap is null then no files to transfer.
			// call done method.
			if ( zMap_File == null )
			{
				// No download will start, so done() never fires for this task; the hook is called
				// and the task logger removed right here. mkdir creates only the last directory
				// level and its false result is ignored.
				try
				{
					new File(scDownloadDir).mkdir();
					processDone( scTaskId, zTaskLogger );
				} catch (Exception zEx)
				{
					zTaskLogger.error ( "processDone Error.", zEx);
				}
				finally
				{
					// Clean up and remove the taskLogger
					LoggerFactoryUtil.remove( scTaskId+LoggerFactoryUtil.getLoggerNameSuffix() );
				}
				// A non-null but empty map does not come here; it reaches asyncDownload with
				// zero-length arrays.
				return;
			}

			String scContext = zEvent.getContext();

			// Create arrays
			int iSize = zMap_File.size();
			// Parallel arrays: index i pairs a local target path with its remote name.
			String ascOriginalFileName[] = new String[iSize];
			String ascChangedFileName[] = new String[iSize];
			int nCounter = 0;

			zTaskLogger.debug("Iterating list of files to download. Size " + iSize);
			// Get the local destination and the remote file name for each file.
			for ( Iterator zItr = zMap_File.keySet().iterator(); zItr.hasNext(); )
			{
				// Map keys and values must be Strings; any other type fails the cast.
				String scFileOrg = (String) zItr.next();
				String scFileRmt = (String) zMap_File.get(scFileOrg);

				// If no renamed or changed then use original
				if( scFileRmt == null )
					scFileRmt = scFileOrg;

				ascOriginalFileName[nCounter] = scDownloadDir + scFileOrg;

				// If the file server has no URL, then put the file under result dir
				// of the src dir
				if( m_zFileServer.getURL() == null )
					scFileRmt = "result" + File.separatorChar + scFileRmt;

				ascChangedFileName[nCounter++] = scFileRmt;

				// nCounter was already incremented, hence the -1.
				zTaskLogger.info ( "Output Files = " + ascOriginalFileName[nCounter-1] );
				zTaskLogger.debugHigh ( "Changed Filename  = " + ascChangedFileName[nCounter-1] );
			}

			// Determine True/False array where all true don't transfer/transfer
			// if false create directories.

			byte zbteDontTransfer = 0;
			// Bit positions follow the variable names: 0 for dont-transfer, 1 for create-dirs;
			// both are set.
			byte zbteCreateDirs = 1;
			BitSet zBits = new BitSet();
			zBits.set(zbteDontTransfer);
			zBits.set(zbteCreateDirs);

			zTaskLogger.debug ( "Async downloading all files using fileserver." );
			// Returns at once; this object is the listener, so done() or error() later removes the
			// task logger.
			m_zFileServer.asyncDownload (
				m_scUserName, scContext, scTaskId, ascOriginalFileName, ascChangedFileName,
				zBits, this );
		}
	}


	
	/**
	* Delete the fileserver staging directory for the given taskId and context.
	*
	* @param scTaskId
	* @param zTaskLogger The taskLogger to utilize. Can be null
	* @exception IOException If unable to delete the directory.
	*/
	public void deleteFileServerStaging(String scTaskId, ITaskLogger zTaskLogger) throws IOException
	{
		// A single entry, so the result array is read by the same index.
		String[] ascRemotePath = new String[1];
		ascRemotePath[0] = scTaskId;

		boolean[] aqDeletedDirs = m_zFileServer.deleteDirectories(m_scUserName, "Translation", ascRemotePath);
		// Delete results are logged only when the file server has a URL; otherwise they are
		// ignored. Context "Translation" matches the warning in done().
		if((m_zFileServer.getURL() != null))
		{
			for( int i = 0; i < aqDeletedDirs.length; ++i)
			{
				if(!aqDeletedDirs[i] )
				{
					String scMsg = "The fileserver directory could not be deleted for " + ascRemotePath[i];
					if( zTaskLogger != null )
						zTaskLogger.warn( scMsg );
					else
						m_zProcessLogger.warn ( scMsg );
				}
				else
				{
					String scMsg = "The fileserver directory was deleted for " + ascRemotePath[i];
					if( zTaskLogger != null )
						zTaskLogger.info( scMsg );
					else
						m_zProcessLogger.info ( scMsg );
				}
			}
		}
	}
	
	
	/**
	Login a user on the translation util if it is a type of AuthUtil. Do not catch
	the exception. Let this login method throw the exception up to the calling class
	to handle it.
	
	If the translation util is a type of SessionUtil, the session service is created.
	
	@param scUserName
	@param scPassWord
	@throws TranslationException If login fails.
	 */
	protected void login(String scUserName, String scPassWord) throws TranslationException
	{
		// save the user name
		m_scUserName = scUserName;
	
		// The user name is saved before any login attempt, so the staging paths use it even if
		// login throws. Reads the URL written by createTransObjects, so that must run first.
		if( m_zTransUtil instanceof AuthUtil )
		{
			String scURL = (String) m_zProps.get (DS_URL_KEY);
			((AuthUtil) m_zTransUtil).login(scURL, m_scUserName, scPassWord);
			m_zProcessLogger.debug ( "Login to the TranslationWebServer at "
				+ scURL + " succeeded.");
		}
		// Create the session service.
		if ( m_zTransUtil instanceof SessionUtil )
		{
			((SessionUtil) m_zTransUtil).createSessionService();
			// The two checks are independent; a util that is both logs in and then gets a session
			// service.
			m_zProcessLogger.debug("Creating the session service succeeded.");
		}
	
	}
	
	
	/**
	This method is called to perform a logout with the server and remove the listeners.
	
	@exception TranslationException If removing the listeners fails.
	 */
	public void logout() throws TranslationException
	{
		// Does nothing when createTransObjects has not run. The listener is removed by user id,
		// not by the login user name.
		if ( m_zTransUtil != null )
		{
			m_zTransUtil.removeTranslationListener(m_scUserId);
			if( m_zTransUtil instanceof AuthUtil )
			{
				((AuthUtil) m_zTransUtil).logout();
			}
		}
	}

}
