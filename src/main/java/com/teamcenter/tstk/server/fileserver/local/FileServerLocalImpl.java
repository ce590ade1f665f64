/*
 * Implements local file transfer and file queries by copying and inspecting files inside one
 * shared staging directory on the local file system; init must run first to set that directory.
 * Downloads copy from <staging>/<user>/<task id>/<remote path> to a local path, and uploads copy
 * the other way. Each remote path is made canonical and checked to lie below the staging
 * directory, and outcomes go to a FileProgressListener as pooled events, ending with one final
 * done or error event per call. The async variants run the sync ones on the calling thread. The
 * query and maintenance methods resolve paths under <staging>/<user> without a task id and return
 * one result per path, or null when any path leaves the staging directory.
 */
package com.teamcenter.tstk.server.fileserver.local;

import com.teamcenter.tstk.server.fileserver.AsyncFileTransfer;
import com.teamcenter.tstk.server.fileserver.FSClientLoginException;
import com.teamcenter.tstk.server.fileserver.FileServer;
import com.teamcenter.tstk.server.fileserver.SyncFileTransfer;
import com.teamcenter.tstk.server.fileserver.event.FileProgressListener;
import com.teamcenter.tstk.server.fileserver.servlet.FileProgressEventImpl;
import com.teamcenter.tstk.server.fileserver.util.FileServerUtil;
import com.teamcenter.tstk.util.log.IProcessLogger;
import com.teamcenter.tstk.util.log.ITaskLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Properties;

/**
 * FileServerLocalImpl class. Performs local file transfer and file access.
 */

public class FileServerLocalImpl implements FileServer , AsyncFileTransfer, SyncFileTransfer
{
	/**
	 * Staging root; init sets it and turns it canonical when it can. Every remote path is resolved
	 * against it and must lie strictly below it.
	 */
	private String					m_scStagingDir;
	/**
	 * How many extra half-second checks checkFileExists makes for a missing remote file; 5 until
	 * init reads the property.
	 */
	private int						m_iMaxTriesToFindRemoteFiles	= 5;
	/**
	 * Pool of reusable progress events, shared by every call on this instance and guarded by
	 * synchronizing on the list itself.
	 */
	private List 					m_vProgressEvent;
	protected IProcessLogger		m_zProcessLogger				= LoggerFactoryUtil.getDefaultProcessLogger();
	/**
	 * Set only by setLogger; when true, the sync transfers log to a per-task logger named task id
	 * plus the factory's name suffix instead of the default task logger.
	 */
	protected boolean				m_qLog;
	
	public FileServerLocalImpl()
	{
		// The pool starts empty and grows by one for each event that is handed out and returned
		// while no pooled event is free.
		m_vProgressEvent = new ArrayList(11);
	}
	
	@Override
	public void setLogger(IProcessLogger zProcessLogger)
	{
        // A null logger is ignored, so the default process logger stays and per-task logging stays
        // off.
        if(zProcessLogger != null)
        {
        	m_zProcessLogger = zProcessLogger;
		    m_qLog = true;
        }
    }
	
	@Override
	public void init(Properties zProperties) throws MalformedURLException
	{
		m_zProcessLogger.trace("FileServerLocalImpl::init()", 0);
		
		// A missing or empty value makes init throw below. A non-numeric max-tries value makes
		// parseInt throw NumberFormatException before that check is reached.
		m_scStagingDir = zProperties.getProperty("Staging.Dir");
		m_iMaxTriesToFindRemoteFiles = Integer.parseInt(zProperties.getProperty("FileServer.MaxTriesToFindRemoteFiles", "5"));
		
		if (m_scStagingDir == null || m_scStagingDir.length() == 0)
		{
			String scMsg = "Common Staging directory is not set " + m_scStagingDir ;
			m_zProcessLogger.warn(scMsg);
	
			throw new MalformedURLException(scMsg);
		}
		else
		{
			// If the canonical path cannot be computed, the directory stays exactly as configured,
			// and isInStagingDir later falls back to its absolute form.
			try
			{	
				File zFile = new File(m_scStagingDir);
				m_scStagingDir = zFile.getCanonicalPath();
			}
			catch(IOException e)
			{
				//ignore exception
			}
		}		
	}

	/**
	 * Wraps the single paths into one-element arrays and delegates to the array form, which
	 * returns the task id.
	 */
	@Override
	public String asyncDownload(String scUserName, String scContext, String scTaskId, String scLocalPath
			                   , String scRemotePath, BitSet zBits, FileProgressListener zListener)
	{
		String[] ascRemotePath = {scRemotePath};
		String[] ascLocalPath = {scLocalPath};
		
		return asyncDownload(scUserName, scContext, scTaskId, ascLocalPath, ascRemotePath, zBits, zListener);
	}

	@Override
	public String asyncDownload(String scUserName, String scContext, String scTaskId, String[] ascLocalPath
			                   , String[] ascRemotePath, BitSet zBits, FileProgressListener zListener)
	{
		// The copy happens here on the caller's thread, so by the time the task id is returned the
		// transfer has finished and its events have been raised. Exceptions are dropped because
		// failures already reached the listener or the log.
		try
		{
			syncDownload(scUserName, scContext, scTaskId, ascLocalPath, ascRemotePath, zBits, zListener);	
		}
		catch (Exception e)
		{
			// error raised as event 
		}
		
		return scTaskId;
	}
	
	@Override
	public String syncDownload(String scUserName, String scContext, String scTaskId, String scLocalPath
			                  , String scRemotePath, BitSet zBits, FileProgressListener zListener)
	                          throws FSClientLoginException
    {
		String ascLocalPath[] = { scLocalPath};
		String ascRemotePath[] = { scRemotePath};
		
		String[] ascLocalPathRet = syncDownload(scUserName, scContext, scTaskId, ascLocalPath, ascRemotePath
								                           , zBits, zListener);
		
		// The array form writes either the processed local path or null into slot 0, so a failed
		// transfer returns null.
		return ascLocalPathRet[0];
	}

	/**
	 * Both arrays are modified in place and ascLocalPath is returned. The loop runs over
	 * ascRemotePath.length, so ascLocalPath must be at least as long. Processing stops at the
	 * first failure: that entry becomes null, earlier entries hold their extracted names, and
	 * later ones stay as passed.
	 */
	@Override
	public String[] syncDownload(String scUserName, String scContext, String scTaskId, String[] ascLocalPath
            				    , String[] ascRemotePath, BitSet zBits, FileProgressListener zListener)
	                       throws FSClientLoginException
	{
		ITaskLogger zTaskLogger = LoggerFactoryUtil.getDefaultTaskLogger();
		if(m_qLog)
		{
			zTaskLogger = LoggerFactoryUtil.getTaskLogger(scTaskId + LoggerFactoryUtil.getLoggerNameSuffix());
		}
		
		zTaskLogger.trace("FileServerLocalImpl::syncDownload - multiple files - Task id = " + scTaskId, 0);

		boolean qError = false;

		for (int i = 0; i < ascRemotePath.length; i++)
		{
			if (ascLocalPath[i] == null || ascRemotePath[i] == null)
			{
				raiseEvent(scTaskId, ascRemotePath[i], DOWNLOAD
						  , ERRORED , "Localpath or remotepath to Download is null", zListener 
						  , false, false, zTaskLogger);
				qError = true;
				ascLocalPath[i] = null;
				break;
			}
			
			// Overwrites the caller's remote entry with <staging>/<user>/<task id>/<path>; e.g.
			// staging /st, user u, task t and path a.txt give /st/u/t/a.txt, which the error
			// events then report.
			ascRemotePath[i] = getFullRemotePath(scUserName, scTaskId, ascRemotePath[i]);
			
			File zRemoteFile = null;
			File zLocalFile = null;
			
			try
			{
				// Canonical forms resolve "." and ".." segments, so the staging check and the
				// same-file comparison below see the real location.
				zRemoteFile = new File(ascRemotePath[i]).getCanonicalFile();
				zLocalFile = new File(ascLocalPath[i]).getCanonicalFile();
			}
			catch (IOException zExcept)
			{
				String scMsg = "IOException getting canonical path " + zExcept.getMessage();
				raiseEvent(scTaskId, ascRemotePath[i], DOWNLOAD
						  , ERRORED , scMsg, zListener, false, false, zTaskLogger);
				qError = true;
				ascLocalPath[i] = null;
				break;
			}
			if (! isInStagingDir(zRemoteFile))
			{
				raiseEvent(scTaskId, ascRemotePath[i], DOWNLOAD
						  , ERRORED , "Remote path is outside the staging directory " + ascRemotePath[i]
						  , zListener, false, false, zTaskLogger);
				qError = true;
				ascLocalPath[i] = null;
				break;
			}
			// May block up to m_iMaxTriesToFindRemoteFiles times 500 ms, about 2.5 s with the
			// default of 5, before reporting the file as missing.
			if (! checkFileExists(zRemoteFile, zTaskLogger))
			{
				raiseEvent(scTaskId, ascRemotePath[i], DOWNLOAD
						  , ERRORED , "Remote File does not exist " + ascRemotePath[i]
						  , zListener, false, false, zTaskLogger);
				qError = true;
				ascLocalPath[i] = null;
				break;
			}

			String scMsg = "Local File " + zLocalFile.getPath() + " Remote File " + zRemoteFile.getPath() ;
			zTaskLogger.debug(scMsg);
			
			// When local and remote resolve to the same file, the copy is skipped, and the entry
			// still counts as a success.
			if (zRemoteFile.compareTo(zLocalFile) != 0)
			{
				try
				{
					zTaskLogger.debug("Copy files during download. " + scMsg);
					FileServerUtil.copyFile(zRemoteFile, zLocalFile);
				}
				catch (IOException zExcept)
				{
					raiseEvent(scTaskId, ascRemotePath[i], DOWNLOAD
							  , ERRORED
							  , "IOException during file copy " + zExcept.getMessage(), zListener
							  , false, false, zTaskLogger);
					qError = true;
					ascLocalPath[i] = null;
					break;
				}
				catch (Exception zExcept)
				{
					raiseEvent(scTaskId, ascRemotePath[i], DOWNLOAD
							  , ERRORED
							  , "Exception during file copy " + zExcept.getMessage(), zListener
							  , false, false, zTaskLogger);
					qError = true;
					ascLocalPath[i] = null;
					break;
				}
				
			}
			
			// Only entries that got through every check reach this point with a non-null value;
			// the returned slot holds FileServerUtil.extractFileName of the local path.
			if ( ascLocalPath[i] != null)
			{
				ascLocalPath[i] = FileServerUtil.extractFileName(ascLocalPath[i]);
			}
		}
		
		// Exactly one final event per call, after any per-file error event: status ERRORED with
		// error() if anything failed, otherwise status DONE with done().
		if (qError)
		{
			raiseEvent(scTaskId, null , DOWNLOAD
					  , ERRORED, "", zListener, false, true, zTaskLogger);
		}
		else
		{
			raiseEvent(scTaskId, null, DOWNLOAD
					  , DONE, "", zListener, true, true, zTaskLogger);
		}

		return ascLocalPath;
	}

	/**
	 * Returns true at once if the file exists. Otherwise it sleeps 500 ms and checks again, up to
	 * m_iMaxTriesToFindRemoteFiles times, logging a warning after each miss. With a count of zero
	 * or less it returns false without waiting.
	 */
	private boolean checkFileExists(File zFile, ITaskLogger zTaskLogger)
	{
		 if (! zFile.exists())
		 {
			 // retry a limited number of times with a short pause before giving up
			 for (int i = 1; i <= m_iMaxTriesToFindRemoteFiles; i++)
			 {
				try
				{
					Thread.sleep(500);
				}
				catch (Exception ignore)
				{
				}
				if (zFile.exists())
				{
					return true;
				}
				zTaskLogger.warn("File " + zFile + " does not exist. Attempt " + i + " of " + m_iMaxTriesToFindRemoteFiles);
			 }
			 return false;
		 }	
		 return true;
	}

	
	/**
	 * Single-path form; delegates to the array variant, which returns the task id.
	 */
	@Override
	public String asyncUpload(String scUserName, String scContext, String scTaskId, String scLocalPath
			 				 , String scRemotePath, BitSet zBits, FileProgressListener zListener)
	{
		String ascRemotePath[] = { scRemotePath};
		String ascLocalPath[] = { scLocalPath};

		return asyncUpload(scUserName, scContext, scTaskId, ascLocalPath, ascRemotePath, zBits, zListener);
	}

	@Override
	public String asyncUpload(String scUserName, String scContext, String scTaskId, String[] ascLocalPath
				              , String[] ascRemotePath, BitSet zBits, FileProgressListener zListener)
	{
       	// Runs the upload synchronously on the caller's thread; failures were already raised as
       	// events or logged, so exceptions are dropped here.
       	try
		{
       		syncUpload(scUserName, scContext, scTaskId, ascLocalPath, ascRemotePath, zBits, zListener);	
		}
		catch (Exception e)
		{
			// error raised as event 
		}    

		return scTaskId;
	}
	
	@Override
	public String syncUpload(String scUserName, String scContext, String scTaskId, String scLocalPath
            				 , String scRemotePath, BitSet zBits, FileProgressListener zListener)
	                        throws FSClientLoginException
    {
		String ascLocalPath[] = { scLocalPath};
		String ascRemotePath[] = { scRemotePath};
		
		String[] ascRemotePathRet = syncUpload(scUserName, scContext, scTaskId, ascLocalPath, ascRemotePath
								                           , zBits, zListener);
		
		// Slot 0 holds the extracted remote name, or null if the upload failed.
		return ascRemotePathRet[0];
		
    }
	


	/**
	 * Mirrors syncDownload in the other direction: the loop runs over ascLocalPath.length,
	 * ascRemotePath is modified in place and returned, the first failure nulls its entry and
	 * stops, and later entries stay as passed.
	 */
	@Override
	public String[] syncUpload(String scUserName, String scContext, String scTaskId, String[] ascLocalPath, String[] ascRemotePath
			                  , BitSet zBits, FileProgressListener zListener)
                             throws FSClientLoginException
	{
		ITaskLogger zTaskLogger = LoggerFactoryUtil.getDefaultTaskLogger();
		if(m_qLog)
		{
			zTaskLogger = LoggerFactoryUtil.getTaskLogger(scTaskId + LoggerFactoryUtil.getLoggerNameSuffix());
		}
		
		zTaskLogger.trace("FileServerLocalImpl::syncUpload - multiple files - Task id = " + scTaskId, 0);
    	
    	boolean qError = false;
    	
    	for ( int i = 0; i < ascLocalPath.length; i++)
    	{
    		if (ascLocalPath[i] == null || ascRemotePath[i] == null)
    		{
    			raiseEvent(scTaskId, ascLocalPath[i], UPLOAD
    					  , ERRORED
   						  , "Localpath or remotepath to Upload is null", zListener
   					      , false, false, zTaskLogger);
    			qError = true;
    			ascRemotePath[i] = null;
    			break;
    		}
    		// The full path is kept in a local variable, so unlike the download the caller's array
    		// keeps the relative path until it is replaced below.
    		String scRemotePath = getFullRemotePath(scUserName, scTaskId, ascRemotePath[i]);
    		   				
    		File zLocalFile = null;
    		File zRemoteFile = null;
    			
    		try
    		{
    		     zLocalFile = new File(ascLocalPath[i]).getCanonicalFile();
    		     zRemoteFile = new File(scRemotePath).getCanonicalFile();
    		}
    		catch(IOException zExcept)
    		{
    			raiseEvent(scTaskId, ascLocalPath[i], UPLOAD
   					      , ERRORED
   					      , "IOException during canonical path creation " + zExcept.getMessage()
   					      , zListener, false, false, zTaskLogger);
    			qError = true;
    			ascRemotePath[i] = null;
    			break;
    		}
    		
    		if (! isInStagingDir(zRemoteFile))
    		{
    			raiseEvent(scTaskId, ascLocalPath[i], UPLOAD
   					     , ERRORED
   					     , "Remote path is outside the staging directory " + scRemotePath, zListener
   					     , false, false, zTaskLogger);
    			qError = true;
    			ascRemotePath[i] = null;
    			break;
    		}
    		
    		// Unlike the download, a missing local file is reported at once, with no retries.
    		if (! zLocalFile.exists())
    		{
    			raiseEvent(scTaskId, ascLocalPath[i], UPLOAD
   					     , ERRORED
   					     , "Local File does not exist " + ascLocalPath[i], zListener
   					     , false, false, zTaskLogger);
    			qError = true;
    			ascRemotePath[i] = null;
    			break;
    		}
    		
    		String scMsg = "Local File " + zLocalFile.getPath() + " Remote File " + zRemoteFile.getPath() ;
    		zTaskLogger.debug(scMsg);

    		// Copying is skipped when both canonical files are the same.
    		if (zLocalFile.compareTo(zRemoteFile) != 0)
    		{
    			 try
	    		{
	    			zTaskLogger.debug("Copy files during upload. " + scMsg);
	    			FileServerUtil.copyFile(zLocalFile, zRemoteFile);
	    		}
	    		catch (IOException zExcept)
	    		{
	    			raiseEvent(scTaskId, ascLocalPath[i], UPLOAD
	    					  , ERRORED
	    					  , "IOException during file copy " + zExcept.getMessage(), zListener
	    					  , false, false, zTaskLogger);
	    			qError = true;
	    			ascRemotePath[i] = null;
	    			break;
	    		}
	    		catch(Exception zExcept)
	    		{
	    			raiseEvent(scTaskId, ascLocalPath[i], UPLOAD
	    					  , ERRORED
	    					  , "Exception during file copy " + zExcept.getMessage(), zListener
	    					  , false, false, zTaskLogger);
	    			qError = true;
	    			ascRemotePath[i] = null;
	    			break;
	    		}
    		}
    		
    		if (ascRemotePath[i] != null)
    		{
    			ascRemotePath[i] = FileServerUtil.extractFileName(ascRemotePath[i]);
    		}
    	}
    	
		// As in the download, exactly one final event follows any per-file error event.
		if ( qError)
		{
			raiseEvent(scTaskId, null, UPLOAD
					  , ERRORED, "", zListener, false, true, zTaskLogger);
		}
		else
		{			
			raiseEvent(scTaskId, null , UPLOAD
                      , DONE, "", zListener, true, true, zTaskLogger);
		}
		
    	return ascRemotePath;
	}
	
	@Override
	public boolean[] deleteDirectories(String scUserName, String scContext, String[] ascRemotePath)
			throws IOException, FSClientLoginException
	{
		m_zProcessLogger.trace("FileServerLocalImpl::deleteDirectories()", 0);
		
		return new boolean[ascRemotePath.length];
	}
	
	/**
	 * Entries that are null or empty, are directories or missing, or that File.delete cannot
	 * remove give false. Null is returned when any path leaves the staging directory.
	 */
	@Override
	public boolean[] deleteFiles(String scUserName, String scContext, String[] ascRemotePath)
			throws IOException, FSClientLoginException
	{
		m_zProcessLogger.trace("FileServerLocalImpl::deleteFiles()", 0);
		
		File[] azFile = getStagingFiles(scUserName, ascRemotePath);
		if (azFile == null)
		{
			return null;
		}
		boolean[] aqStatus = new boolean[azFile.length];
		for (int i = 0; i < azFile.length; i++)
		{
			aqStatus[i] = azFile[i] != null && azFile[i].isFile() && azFile[i].delete();
		}
		return aqStatus;
	}

	@Override
	public boolean[] exists(String scUserName, String scContext, String[] ascRemotePath)
			throws IOException, FSClientLoginException
	{
		m_zProcessLogger.trace("FileServerLocalImpl::exists()", 0);
		
		File[] azFile = getStagingFiles(scUserName, ascRemotePath);
		if (azFile == null)
		{
			return null;
		}
		boolean[] aqStatus = new boolean[azFile.length];
		for (int i = 0; i < azFile.length; i++)
		{
			aqStatus[i] = azFile[i] != null && azFile[i].exists();
		}
		return aqStatus;
	}
	
	/**
	 * createNewFile returns false for an existing file, which then gets its modification time set
	 * to now. Either step succeeding gives true. An IOException from createNewFile, such as for a
	 * missing parent directory, propagates.
	 */
	@Override
	public boolean[] touch(String scUserName, String scContext, String[] ascRemotePath)
			throws IOException, FSClientLoginException
	{
		m_zProcessLogger.trace("FileServerLocalImpl::touch()", 0);
		
		File[] azFile = getStagingFiles(scUserName, ascRemotePath);
		if (azFile == null)
		{
			return null;
		}
		boolean[] aqStatus = new boolean[azFile.length];
		for (int i = 0; i < azFile.length; i++)
		{
			aqStatus[i] = azFile[i] != null
			              && (azFile[i].createNewFile() || azFile[i].setLastModified(System.currentTimeMillis()));
		}
		return aqStatus;
	}

	/**
	 * Names of the entries for which isFile is false, so this takes in directories and any other
	 * non-regular entries.
	 */
	@Override
	public String[] getDirectoryNames(String scUserName, String scContext, String scRemotePath)
			throws IOException, FSClientLoginException
	{
		m_zProcessLogger.trace("FileServerLocalImpl::getDirectoryNames()", 0);
		
		return getNames(scUserName, scRemotePath, false);
	}

	@Override
	public String[] getFileNames(String scUserName, String scContext, String scRemotePath)
			throws IOException, FSClientLoginException
	{
		m_zProcessLogger.trace("FileServerLocalImpl::getFileNames()", 0);
		
		return getNames(scUserName, scRemotePath, true);
	}


	/**
	 * Yields -1 for null or empty entries and for missing files, so -1 cannot be mistaken for a
	 * real timestamp here.
	 */
	@Override
	public long[] getLastModifiedTime(String scUserName, String scContext, String[] ascRemotePath)
			throws IOException, FSClientLoginException
	{
		m_zProcessLogger.trace("FileServerLocalImpl::getLastModifiedTime()", 0);
		
		File[] azFile = getStagingFiles(scUserName, ascRemotePath);
		if (azFile == null)
		{
			return null;
		}
		long[] alTime = new long[azFile.length];
		for (int i = 0; i < azFile.length; i++)
		{
			alTime[i] = (azFile[i] != null && azFile[i].exists()) ? azFile[i].lastModified() : -1;
		}
		return alTime;
	}

	/**
	 * Yields -1 for null or empty entries and for missing files; an existing directory gets
	 * whatever File.length reports.
	 */
	@Override
	public long[] getSize(String scUserName, String scContext, String[] ascRemotePath)
			throws IOException, FSClientLoginException
	{
		m_zProcessLogger.trace("FileServerLocalImpl::getSize()", 0);
		
		File[] azFile = getStagingFiles(scUserName, ascRemotePath);
		if (azFile == null)
		{
			return null;
		}
		long[] alSize = new long[azFile.length];
		for (int i = 0; i < azFile.length; i++)
		{
			alSize[i] = (azFile[i] != null && azFile[i].exists()) ? azFile[i].length() : -1;
		}
		return alSize;
	}

	/**
	 * Null or empty entries give -1. Every other entry is passed to FileServerUtil.getCheckSum
	 * whether or not the file exists.
	 */
	@Override
	public long[] getCheckSum(String scUserName, String scContext, String[] ascRemotePath)
			throws IOException, FSClientLoginException
	{
		m_zProcessLogger.trace("FileServerLocalImpl::getCheckSum()", 0);
		
		File[] azFile = getStagingFiles(scUserName, ascRemotePath);
		if (azFile == null)
		{
			return null;
		}
		long[] alCheckSum = new long[azFile.length];
		for (int i = 0; i < azFile.length; i++)
		{
			alCheckSum[i] = (azFile[i] != null) ? FileServerUtil.getCheckSum(azFile[i].getPath()) : -1;
		}
		return alCheckSum;
	}

	@Override
	public boolean makeDirectory(String scUserName, String scContext, String scRemotePath)
			throws IOException, FSClientLoginException
	{
		m_zProcessLogger.trace("FileServerLocalImpl::makeDirectory()", 0);
		
		File[] azFile = getStagingFiles(scUserName, new String[] {scRemotePath});
		// mkdirs returns false when the directory already exists, so the isDirectory check turns
		// that case into true.
		return azFile != null && azFile[0] != null && (azFile[0].mkdirs() || azFile[0].isDirectory());
	}

	@Override
	public boolean renameFile(String scUserName, String scContext, String scRemotePath, String scRemotePath_New)
			throws IOException, FSClientLoginException
	{
		m_zProcessLogger.trace("FileServerLocalImpl::renameFile()", 0);
		
		File[] azFile = getStagingFiles(scUserName, new String[] {scRemotePath, scRemotePath_New});
		// Both names must resolve inside the staging directory; the result is File.renameTo's,
		// with no overwrite handling here.
		return azFile != null && azFile[0] != null && azFile[1] != null && azFile[0].renameTo(azFile[1]);
	}

	/**
	 * The plain names of the files, or of the directories, in a remote directory of the user; null
	 * when it is not a directory in the staging directory.
	 */
	private String[] getNames(String scUserName, String scRemotePath, boolean qFiles) throws IOException
	{
		File[] azDir = getStagingFiles(scUserName, new String[] {scRemotePath});
		// listFiles returns null when the path is not a directory or cannot be read, and that null
		// is passed through to the caller.
		File[] azFile = (azDir != null && azDir[0] != null) ? azDir[0].listFiles() : null;
		if (azFile == null)
		{
			return null;
		}
		List vName = new ArrayList();
		for (int i = 0; i < azFile.length; i++)
		{
			if (azFile[i].isFile() == qFiles)
			{
				vName.add(azFile[i].getName());
			}
		}
		return (String[]) vName.toArray(new String[vName.size()]);
	}

	/**
	 * The canonical files of the remote paths of a user, <staging dir>/<user name>/<remote path>;
	 * an entry that names no file gives null. Null when a path is outside the staging directory.
	 */
	private File[] getStagingFiles(String scUserName, String[] ascRemotePath) throws IOException
	{
		File[] azFile = new File[ascRemotePath.length];
		for (int i = 0; i < ascRemotePath.length; i++)
		{
			if (ascRemotePath[i] != null && ascRemotePath[i].length() > 0)
			{
				// Unlike the transfer paths, no task id level is inserted; e.g. staging /st, user
				// u and path d/a.txt give /st/u/d/a.txt, then resolved canonically.
				azFile[i] = new File(m_scStagingDir + File.separatorChar + scUserName + File.separatorChar + ascRemotePath[i])
				            .getCanonicalFile();
				// One escaping entry discards the whole batch, so the caller gets null rather than
				// partial results.
				if (! isInStagingDir(azFile[i]))
				{
					m_zProcessLogger.warn("Remote path is outside the staging directory " + ascRemotePath[i]);
					return null;
				}
			}
		}
		return azFile;
	}
	
	@Override
	public String createTaskId()
	{
		return FileServerUtil.createGuId();
	}
	
	/**
	 * Local file transfer has no server URL.
	 * 
	 * @return always null
	 */
	@Override
	public String getURL()
	{
		return null;
	}
	
	/**
	 * Transfers have completed before any async call returns, so there is never a running task to
	 * stop.
	 */
	@Override
	public void abort(String scTaskId)
	{
		 // nothing to do
	}

	@Override
	public void abortAll()
	{
		// nothing to do
	}

	/**
	 * raise the error/done/filedone/fileerror event
	 * 
	 * @param scTaskId [IN] task id of the call
	 * @param scFile [IN] file name of the file during file transfer or filename for indicating the error that occurred
	 * @param iAction [IN] transfer action: 1 for upload, 2 for download
	 * @param iStatus [IN] status: 3 for error, 1 for done
	 * @param scMessage [IN] message raised during error, if any 
	 * @param zListener [IN] event listener.
	 * @param qSuccess [IN] success or failure event.
	 * @param qFinal [IN] indicates if this is final done/error event or a progress event
	 * @param zTaskLogger [IN] logger of the task
	 */
    private void raiseEvent(String scTaskId, String scFile, int iAction,
    		                int iStatus, String scMessage, FileProgressListener zListener,
							boolean qSuccess, boolean qFinal, ITaskLogger zTaskLogger)
	{
		// Without a listener, only failures are logged, at error level, and successes are silent
		// apart from the trace. With a listener, a pooled event is filled in and passed to exactly
		// one of done, fileDone, error or fileError, chosen by qSuccess and qFinal. The event then
		// goes back to the pool.
		zTaskLogger.trace("FileServerLocalImpl::raiseEvent", 0);
		
		if (zListener == null)
		{
			if (! qSuccess)
			{
				if (qFinal)
				{
					zTaskLogger.error("LocalFileTransfer Error " + scMessage);
				}
				else
				{
					zTaskLogger.error("LocalFileTransfer fileError " + scMessage);
				}
			}
		}
		else
		{
			FileProgressEventImpl zEvent = getProgressEvent();
			zEvent.setTaskId(scTaskId);
			zEvent.setAction(iAction);
			// Checksum and percentage get -1 because no per-file progress is measured. Only a
			// final success changes the percentage, to 100.
			zEvent.setCheckSum(-1L);
			zEvent.setStatus(iStatus);
			zEvent.setFileName(scFile);
			zEvent.setPercentage(-1);
		
			zTaskLogger.debug("Action: " + iAction);
			zTaskLogger.debug("TaskId: " + scTaskId);
			zTaskLogger.debug("File  : " + scFile);
			
			if (qSuccess)
			{
				// A default message is made only for a null message on a non-final event; final
				// events keep the given text, including the empty string this class passes.
				if (scMessage == null && ! qFinal)
				{
					zEvent.setMessage("Local File Transfer Complete - " + scFile);
				}
				else
				{
					zEvent.setMessage(scMessage);
				}
				if (qFinal)
				{
					zEvent.setPercentage(100);
					zTaskLogger.debug("LocalFileTransfer Done ");
					zListener.done(zEvent);
				}
				else
				{
					zTaskLogger.debug("LocalFileTransfer fileDone " +  zEvent.getMessage());
					zListener.fileDone(zEvent);
				}
			}
			else
			{
				if (scMessage == null && ! qFinal)
				{
					zEvent.setMessage("Local File Transfer Error - " + scFile);
				}
				else
				{
					zEvent.setMessage(scMessage);
				}
			
				if (qFinal)
				{
					zTaskLogger.error("LocalFileTransfer Error " + zEvent.getMessage());
					zListener.error(zEvent);
				}
				else
				{
					zTaskLogger.error("LocalFileTransfer fileError " + zEvent.getMessage());
					zListener.fileError(zEvent);
				}
			}
		
			// The event is cleared and reused after the callback returns, so a listener that keeps
			// the event object will see its fields reset and later overwritten.
			putProgressEvent(zEvent);
		}
	}
    
    /**
     * Accepts only files strictly below the staging directory: it walks the parent chain of the
     * already canonical file, so the staging directory itself gives false. For example, with
     * staging /st, /st/u/a.txt passes through parent /st, while /st/../etc/x, made canonical as
     * /etc/x, has parents /etc and / and fails.
     */
    private boolean isInStagingDir(File zFile)
    {
    	File zStagingDir;
    	try
    	{
    		// The staging directory is canonicalized on every call so that it compares equal to
    		// the canonical parents; if that fails, its absolute form is used instead.
    		zStagingDir = new File(m_scStagingDir).getCanonicalFile();
    	}
    	catch (IOException e)
    	{
    		zStagingDir = new File(m_scStagingDir).getAbsoluteFile();
    	}
    	for (File zParent = zFile.getParentFile(); zParent != null; zParent = zParent.getParentFile())
    	{
    		if (zParent.equals(zStagingDir))
    		{
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Builds the transfer path by plain concatenation; callers make it canonical and check it
     * against the staging directory before use.
     */
    private String getFullRemotePath(String scUserName, String scTaskId, String scRemotePath)
    {
    	return m_scStagingDir + File.separatorChar + scUserName + File.separatorChar + scTaskId + File.separatorChar + scRemotePath;
    }
    
	/**
	 * get next free progress event from free event list (or new progress event
	 * if free event list is empty)
	 * 
	 * @return FileProgressEventImpl
	 */
	private FileProgressEventImpl getProgressEvent()
	{
		synchronized (m_vProgressEvent)
		{
			int nElem = m_vProgressEvent.size();
			
			if (nElem < 1)
			{
				return new FileProgressEventImpl();
			}
			else
			{
				// Takes from the end of the list, so the most recently returned event is reused
				// first and the removal needs no shifting.
				return (FileProgressEventImpl) m_vProgressEvent.remove(nElem - 1);
			}
		}
	}
	/**
	 * put the given progress event to free event list
	 * 
	 * @param zEvent
	 *            [IN] FileProgressEventImpl
	 */
	private void putProgressEvent(FileProgressEventImpl zEvent)
	{
		synchronized (m_vProgressEvent)
		{
			// Clearing before pooling ensures that no field from the previous use leaks into the
			// next event handed out.
			zEvent.clear();
			m_vProgressEvent.add(zEvent);
		}
	}
}
