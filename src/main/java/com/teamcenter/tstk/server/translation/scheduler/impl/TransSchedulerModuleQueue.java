package com.teamcenter.tstk.server.translation.scheduler.impl;

import com.teamcenter.tstk.mail.SendTextMail;
import com.teamcenter.tstk.server.scheduler.ScheduleTask;
import com.teamcenter.tstk.server.scheduler.Scheduler;
import com.teamcenter.tstk.server.scheduler.impl.SchedulerModuleQueue;
import com.teamcenter.tstk.server.scheduler.util.RmiUtil;
import com.teamcenter.tstk.server.scheduler.util.SchedulerUtil;
import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.XmlStringConstants;
import com.teamcenter.tstk.server.translation.event.TranslationEventStorage;
import com.teamcenter.tstk.server.translation.event.TranslationEventXmlParser;
import com.teamcenter.tstk.server.translation.scheduler.TranslationScheduler;
import com.teamcenter.tstk.server.translation.task.TranslationTask;
import com.teamcenter.tstk.server.translation.task.TranslationTaskImpl;
import com.teamcenter.tstk.server.translation.task.TranslationTaskParser;
import com.teamcenter.tstk.storage.DatabaseException;
import com.teamcenter.tstk.util.event.IEvent;
import com.teamcenter.tstk.util.event.TranslationEvent;
import com.teamcenter.tstk.util.jmx.scheduler.impl.SchedulerInfo;
import com.teamcenter.tstk.util.log.EncodedStringBuffer;
import com.teamcenter.tstk.util.log.ITaskLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;
import com.teamcenter.tstk.util.version.TSVersion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Scheduler queue for translation tasks.
 * <P>
 * Publishes itself for remote access, keeps per Provider/Service max limit
 * counters read from the task configuration file and saves/restores tasks
 * and events to/from session files.
 */
final class TransSchedulerModuleQueue extends SchedulerModuleQueue implements TranslationScheduler, XmlStringConstants
{
	/**
	 * Task parser
	 */
	private TranslationTaskParser m_zTaskParser;
	
	/**
	 * Contains Provider_Service as key and max limit counters as value
	 */
	private Map m_zTaskConfigMap = null;
	
	/**
	 * Version for saved tasks
	 */
	private static final String SCHEDULER_TASKS_FILE_VER = "1";	
	
	/**
	 * Mail host for the notices of ended tasks, null for no mail
	 */
	private String m_scMailHost;
	
	/**
	 * Sender of the notices of ended tasks
	 */
	private String m_scMailFrom;
		
	/**
	 * Creates a new instance of TransSchedulerModuleQueue 
	 */
	public TransSchedulerModuleQueue (Properties zProperties) throws RemoteException
	{
		super (zProperties);
		
		m_zProcessLogger.trace ("TransSchedulerModuleQueue::TransSchedulerModuleQueue(Properties)", 0);
		
		/**
		 * Initialize to default values
		 */
		m_scScheduleTask = "com.teamcenter.tstk.server.translation.task.TranslationTaskImpl";
		// This value is used as the type name when stored event Vectors are queried from the
		// database in loadEventMapFromDb.
		m_scScheduleEvent = "java.util.Vector";	
		
		/**
		 * Keep the undelivered events in the database, when one is set, and load the stored ones
		 */
		String scDatabaseUrl = zProperties.getProperty ("Database.URL");
		if (scDatabaseUrl != null && scDatabaseUrl.length () > 0)
		{
			TranslationEventStorage zStorage = new TranslationEventStorage ();
			try
			{
				zStorage.open (scDatabaseUrl);
				m_zDatabase = zStorage;
				loadEventMapFromDb ();
			}
			catch (DatabaseException zExcept)
			{
				m_zProcessLogger.error ("Opening the event database " + scDatabaseUrl + " failed.", zExcept);
			}
		}
		
		m_scMailHost = zProperties.getProperty ("Mail.Host");
		m_scMailFrom = zProperties.getProperty ("Mail.From", "TranslationScheduler@localhost");
		if (zProperties.getProperty ("Mail.Port") != null)
		{
			System.getProperties ().put ("mail.smtp.port", zProperties.getProperty ("Mail.Port"));
		}
		
		/**
		 * Publish the scheduler for the remote access
		 */
		if (   System.getSecurityManager() == null   )
	      {
	            // An already installed security manager is kept. This one is set only when none
	            // exists.
	            System.setSecurityManager( new TransSchedulerRmiSecurityManager() );
	      }
		// From here the queue is reachable remotely, so remote calls may arrive while the task
		// configuration and the session are still being loaded below.
		RmiUtil.bind( zProperties, this );
		m_zProcessLogger.debug ("TransSchedulerModuleQueue binding is successful");
		
		/**
		 * Get an instance of a task parser
		 */
		m_zTaskParser = TranslationTaskParser.getInstance();
		m_zProcessLogger.debug("TranslationTaskParser instance created");
		
		/**
		 * Load the task configuration file and construct the task config maps
		 */
		loadTaskConfigFile (new File (getHomeDirectory() + File.separatorChar +"conf/TaskConfiguration.xml"));
		
		/**
		 * If tasks are saved in a file, reads the tasks from it and submits to the scheduler
		 */	
		readSession(zProperties);		
		
		/**
		 * Create scalable scheduler information
		 */
		m_azSchInfo = new SchedulerInfo (this, zProperties);	
	}

	/**
	 * Returns an implementation specific event for the generated task information.
	 * 	@param	zTask	Implementation specfic task object
	 *  @param iStatus Status of the Task
	 *  @param scMsg  message associated for the event
	 *  @param azMsgArgs message formatting arguments
	 *	@return	Implementation specific event object	
	 */	
	protected IEvent getEvent (ScheduleTask zTask, int iStatus, String scMsg, Object[] azMsgArgs)
	{
		// The task must implement TranslationTask, or the casts below throw ClassCastException.
		return TranslationEvent.createTranslationEvent
									 (
									  zTask.getUserName(),
									  zTask.getUserEmail(),
									  zTask.getUserId(),
									  zTask.getId(),
									  zTask.getProvider(),
									  zTask.getService(),
									  ((TranslationTask) zTask).getPostprocessProvider (),
									  ((TranslationTask) zTask).getPostprocessService (),
									  ((TranslationTask) zTask).getContext (),
									  iStatus,
									  null,		// not used zException
									  scMsg,
									  azMsgArgs,									
									  "Scheduler"
									 );
	}
	
	/**
	 * Mails a plain-text notice of the task's final event to the task's user.
	 * Nothing is sent without a mail host or an address; a failed send is logged.
	 * @param zTask The task that ended
	 * @param zEvent Its final event
	 */
	protected void taskEnded (final ScheduleTask zTask, final IEvent zEvent)
	{
		final String scUserEmail = zTask.getUserEmail ();
		if (m_scMailHost == null || m_scMailHost.length () == 0 || scUserEmail == null || scUserEmail.length () == 0) return;
		
		new Thread ("Mail " + zTask.getId ())
		{
			public void run ()
			{
				try
				{
					StringBuffer scBuffer = new StringBuffer ();
					scBuffer.append ("Task id: ").append (zTask.getId ()).append ('\n');
					scBuffer.append ("Provider: ").append (zTask.getProvider ()).append ('\n');
					scBuffer.append ("Service: ").append (zTask.getService ()).append ('\n');
					scBuffer.append ("Status: ").append (zEvent.getTypeDescription ()).append ('\n');
					scBuffer.append ("Message: ").append (zEvent.getMessage ()).append ('\n');
					
					new SendTextMail (m_scMailHost).send (m_scMailFrom, scUserEmail, null,
						"Translation task " + zTask.getId () + ": " + zEvent.getTypeDescription (), scBuffer.toString ());
					m_zProcessLogger.debug ("Mailed the end of task " + zTask.getId () + " to " + scUserEmail);
				}
				catch (Exception zExcept)
				{
					m_zProcessLogger.error ("Mail to " + scUserEmail + " for task " + zTask.getId () + " failed.", zExcept);
				}
			}
		}.start ();
	}
	
	/**
	 * Adds an event for the user and keeps the user's events in the database
	 */
	public void putToEventMap (String scUserId, IEvent zEvent)
	{
		super.putToEventMap (scUserId, zEvent);
		storeEvents (scUserId);
	}
	
	/**
	 * Adds events for the user and keeps the user's events in the database
	 */
	public void putToEventMap (String scUserId, Vector vEvent)
	{
		super.putToEventMap (scUserId, vEvent);
		storeEvents (scUserId);
	}
	
	/**
	 * Hands out the user's events and removes them from the database
	 */
	public Vector getTaskMessages (String scUserId) throws RemoteException
	{
		Vector vEvent = super.getTaskMessages (scUserId);
		storeEvents (scUserId);
		return vEvent;
	}
	
	/**
	 * Stores the user's undelivered events in the database, or deletes them there when
	 * there are none. Does nothing without a database.
	 * @param scUserId The user id
	 */
	private void storeEvents (String scUserId)
	{
		if (m_zDatabase == null || scUserId == null) return;
		
		Map zMap_Event = super.getEventMap ();
		synchronized (zMap_Event)
		{
			try
			{
				Vector vEvent = (Vector) zMap_Event.get (scUserId);
				if (vEvent == null || vEvent.isEmpty ()) m_zDatabase.delete (m_scScheduleEvent, scUserId);
				else 									  m_zDatabase.store (m_scScheduleEvent, scUserId, vEvent);
			}
			catch (DatabaseException zExcept)
			{
				m_zProcessLogger.error ("Storing the events of " + scUserId + " in the database failed.", zExcept);
			}
		}
	}
	
	/**
	 * Takes the scheduler task as string and creates a TranslationTask and submits it
	 * @param scTaskString The string used to construct translation task
	 */
	public void submit(String scTaskString) throws RemoteException
	{
		m_zProcessLogger.trace ("TransSchedulerModuleQueue::submit(String)", 0);
		
		try		
		{
			// The parsed task receives this scheduler's id. TranslationException is turned into
			// RemoteException, with its message appended, because this method declares only
			// RemoteException.
			submit (m_zTaskParser.getTask (super.getSchedulerId(), scTaskString));			
		}
		catch (TranslationException zExcept)
		{
			String scMsg = "Translation Exception in TransSchedulerModuleQueue.submit() ";
			m_zProcessLogger.error(scMsg, zExcept);
			throw new RemoteException (scMsg + zExcept.getMessage ());
		} 		
	}
	
	/**
	 * Adds the schedule task to the queue
	 * <P>For tasks that are not priority based, the start and end times are
	 * 		taken as delays from the current time.
	 */
	public void submit(ScheduleTask zScheduleTask) throws RemoteException
	{
		ITaskLogger zTaskLogger = zScheduleTask.getTaskLogger();	
		zTaskLogger.trace ("TransSchedulerModuleQueue::submit(zScheduleTask)", 0);
    	
		// Set values for nonPriorityBased
		if (!zScheduleTask.isPriorityBased ())
		{
			// Start time has a special treatment
			long lStartDelta = zScheduleTask.getStartTime();
			
			if (lStartDelta < 0) lStartDelta = 0;				
			
			// For tasks that are not priority based, the start time field holds a delay in
			// milliseconds that becomes an absolute time here. For example, a delay of 5000 gives
			// now plus 5000, and a negative delay gives now.
			long lStartTime = System.currentTimeMillis () + lStartDelta;
			zScheduleTask.setStartTime (lStartTime);
					
			// The end time is converted the same way only for repeating tasks. With interval -1 it
			// is left as given.
			if (zScheduleTask.getInterval () != -1)
			{
					
				// End time has a special treatment
				long lEndDelta = zScheduleTask.getEndTime();
				
				if (lEndDelta < 0) lEndDelta = 0;				
				
				long lEndTime = System.currentTimeMillis () + lEndDelta;
				zScheduleTask.setEndTime (lEndTime);				
			}
		}		
		
		// Setting Start Time if not set
		if (zScheduleTask.getStartTime () == -1)
		{
			zScheduleTask.setStartTime (System.currentTimeMillis ());
		}		
		
		super.submit (zScheduleTask);
	}
	
	/**
	 * Overridden to create an instance implementation of the task interface
	 * @return The schedule task
	 */
	 public ScheduleTask newTask() throws RemoteException
	 {
	 	m_zProcessLogger.trace ("TransSchedulerModuleQueue::newTask()", 0);
	 	
	 	ScheduleTask zScheduleTask = new TranslationTaskImpl();
	 	
	 	// Setting Start Time
		zScheduleTask.setStartTime (System.currentTimeMillis ());
		
		// Set the listener id for the task
		zScheduleTask.setListenerId (super.getSchedulerId());
		
		m_zProcessLogger.debug ("Setted Listener id in Task = " + getSchedulerId ());
		
		return zScheduleTask;
	 }
	 
	/**
	 * Save all the scheduled tasks to a file, for recovery on a restart
	 * @param zFile The file to save all tasks in 
	 */
	protected void saveTasksToFile (File zFile)
	{
		m_zProcessLogger.trace ("TransSchdeuleModuleQueue::saveTasksToFile", 0);
		
		List vTask;
		try {
			vTask = super.getScheduleTasks ();
		} catch (RemoteException zExcept) {
			vTask = null;
		}
		// No file is opened when there are no tasks or the task list cannot be fetched, so an
		// existing file is left as it is.
		int nTask = vTask == null ? 0 : vTask.size ();
		
		if (nTask > 0)
		{
			File zFile_Dir = new File (super.getCacheDirectory ());
			// A failed mkdirs is not checked here. Opening the stream then fails with
			// FileNotFoundException, which is logged below.
			if (!zFile_Dir.exists ()) zFile_Dir.mkdirs ();
			try 
			{			
				PrintStream zStream = new PrintStream (new FileOutputStream (zFile));
				m_zProcessLogger.debug ("Writting tasks to file: " + zFile.getCanonicalPath ());
				
				/**
				 *  Write the heading of the file
			     *  Construct Header String 
			     */   
			    EncodedStringBuffer scBuffer = new EncodedStringBuffer ("UTF-16BE");
				scBuffer.append ('<').append ("TranslationTasks").append (' ');
				scBuffer.append("time").append ("=\"");
				scBuffer.append (m_zDateFormatForLog.format(m_zDate_ForLog ));
				scBuffer.append ('"').append (' ');
				scBuffer.append ("version").append ("=\"");
				scBuffer.append (SCHEDULER_TASKS_FILE_VER);
				scBuffer.append ('"').append (' ');
				scBuffer.append ("number").append ("=\"");
				scBuffer.append (nTask);
				scBuffer.append ('"').append ('>');
				
				zStream.print (scBuffer.toString ());
				scBuffer.clearAll ();
				
				for (int i=0; i < nTask; i++)
				{	
					// Each task string is written verbatim between the root tags. TasksXmlReader
					// submits one task per closing Task element when the file is read back.
					scBuffer.append (((TranslationTask) vTask.get (i)).getTaskString ()); 
					zStream.print (scBuffer.toString ());
					scBuffer.clearAll ();
				}
				
				scBuffer.append ("</TranslationTasks>");		
				zStream.print (scBuffer.toString ());
				zStream.close ();
				m_zProcessLogger.debug ("Wrote " + nTask + " tasks successfully");
			}
			catch (FileNotFoundException zExcept)
			{
				m_zProcessLogger.error ("File not found error for " + zFile, zExcept);
			}
			catch (IOException zExcept)
			{
				m_zProcessLogger.error ("File not found error for " + zFile, zExcept);
			}		
		}
	}		

	/**
	 * Read the tasks from a file and submit them to the scheduler
	 * @param zFile The file to read tasks from
	 */
	protected void loadTasksFromFile (File zFile)
	{		
		m_zProcessLogger.trace ("TransScheduleModuleQueue::loadTasksFromFile", 0);
		
		// Check whether a file exists or not
		if (!zFile.exists())
		{
			m_zProcessLogger.debug (zFile.getPath () + " No Tasks to load.");
			return;
		}		
	
		FileInputStream zInputStream = null;
		boolean qSuccess = false;
	  	try
	  	{	  		
	  		SAXParser zParser = SAXParserFactory.newInstance().newSAXParser();
	  		zInputStream = new FileInputStream (zFile);
	  		
	  		// Tasks are submitted during parsing, one per closing Task element, not after the
	  		// whole file is read.
	  		zParser.parse(zInputStream, new TasksXmlReader () );
	  		m_zProcessLogger.debug ("Parsed file " + zFile + " successfully");
	  		qSuccess = true;
	  	}	  		
		catch (IOException zExcept) 
	  	{
	  		m_zProcessLogger.error ("IOException for " + zFile, zExcept);
      	}
	  	catch (ParserConfigurationException zExcept)
        {
        	m_zProcessLogger.error ("Parsing the tasks Xml file failed: " + zFile, zExcept);
        }
        catch (SAXException zExcept)
        {
        	m_zProcessLogger.error ("Parsing the tasks Xml file failed: " + zFile, zExcept);
        }
        finally
        {
        	if (zInputStream != null)
			{
				try {zInputStream.close ();}catch (IOException zExcept) {m_zProcessLogger.error(zExcept.toString());}
			}
			
			// On success the file is deleted so the same tasks are not submitted again on the next
			// start. On failure it is renamed, which keeps its content and keeps it from being
			// read again under the old name. Tasks submitted before a parse error stay submitted.
			if (qSuccess) zFile.delete ();
			else 		  backupSessionFile (zFile);
		}	
	}
	
	
	/**
	 * Read the events from a file and put them into the event map
	 * @param zFile The file to read events from
	 */
	protected void loadEventsFromFile (File zFile)
	{		
		m_zProcessLogger.trace ("TransScheduleModuleQueue::loadEventsFromFile", 0);
		
		// Check whether a file exists or not
		if (!zFile.exists())
		{
			m_zProcessLogger.debug (zFile.getPath () + " No events to load");
			return;
		}		
	
		FileInputStream zInputStream = null;
		boolean qSuccess = false;
	  	try
	  	{	  		
	  		SAXParser zParser = SAXParserFactory.newInstance().newSAXParser();
	  		zInputStream = new FileInputStream (zFile);
	  		
	  		zParser.parse(zInputStream, new EventsXmlReader () );
	  		m_zProcessLogger.debug ("Parsed file " + zFile + " successfully");
	  		qSuccess = true;
	  	}	  		
		catch (IOException zExcept) 
	  	{
	  		m_zProcessLogger.error ("IO Exception for " + zFile, zExcept);
      	}
	  	catch (ParserConfigurationException zExcept)
        {
        	m_zProcessLogger.error ("Parsing the events Xml file failed: " + zFile, zExcept);
        }
        catch (SAXException zExcept)
        {
        	m_zProcessLogger.error ("Parsing the events Xml file failed: " + zFile, zExcept);
        }
        finally
        {
        	if (zInputStream != null)
			{
				try {zInputStream.close ();}catch (IOException zExcept) {}
			} 				
			
			// Save the file if failed
			if (qSuccess) zFile.delete ();
			else          backupSessionFile (zFile);
		}	
	}
	
	/**
	 * Loads the stored event vectors from the database into the event map
	 */
	public synchronized void loadEventMapFromDb() throws RemoteException
	{
		m_zProcessLogger.trace ("TransScheduleModuleQueue::loadEventMapFromDb", 0);
		
		try {
			// Each stored record is a Vector of events for one user. The user id is read from its
			// first event and the whole Vector is put into the map. Empty Vectors and records with
			// a null first event are skipped.
			List vEventVecList = m_zDatabase.query(m_scScheduleEvent, null);
			Vector zEventVec = null;
			TranslationEvent zTransEvent = null;
			if (vEventVecList!= null) {
				int iSize = vEventVecList.size();
				m_zProcessLogger.debug("Number of Events in vectors = " + iSize);
				// Iterate through the value to get the TranslationEvent's
				for (int i=0; i<iSize; i++) {
					zEventVec = (Vector)vEventVecList.get(i);
					if (zEventVec != null && zEventVec.size() > 0) {
						zTransEvent = (TranslationEvent)zEventVec.get(0);
						if (zTransEvent != null) {
							// Put the this event to the map.
							putToEventMap(zTransEvent.getUserId(), zEventVec);
							m_zProcessLogger.debug("Added scheduler events to Event map.");
						}
					}
				}
			}
			else {
				m_zProcessLogger.debug ("No events to report.");
			}
		}
		catch (Exception zExcept)
		{
			// Any failure stops the loop, and the events already put into the map stay there.
			m_zProcessLogger.error ("Loading of all stored events in Database failed.", zExcept);
		}
	}
	
	
	/**
	 * Save all the events in the event map to a file, for recovery on a restart
	 * @param zFile The file to save all events in 
	 */
	protected void saveEventsToFile (File zFile) 
	{
		m_zProcessLogger.trace ("TransScheduleModuleQueue::saveEventsToFile", 0);
		
		// The database keeps the events when one is set
		if (m_zDatabase != null) return;
		
		Map zMap_Event = super.getEventMap ();

		// Counting and writing happen under one lock on the event map, so the number attribute
		// matches the events written as long as the map is changed only under that same lock.
		synchronized (zMap_Event)
		{
			// First Count the number of Events
			
			Iterator zItr = zMap_Event.values ().iterator();
			int    nEvent_Tot = 0;
			
			while (zItr.hasNext ())
			{
				Vector vEvent = (Vector) zItr.next ();
				int nEvent = vEvent == null ? 0 : vEvent.size ();
				nEvent_Tot += nEvent;				
			}
			
			// Nothing is opened or written when there are no events, so an existing file is left
			// as it is.
			if (nEvent_Tot > 0)
			{
				File zFile_Dir = new File (super.getCacheDirectory ());
				if (!zFile_Dir.exists ()) zFile_Dir.mkdirs ();

				try {
	
					PrintStream zStream = new PrintStream (new FileOutputStream (zFile));
					m_zProcessLogger.debug ("Writting events to file: " + zFile);
					
					/**
				     *  Write the heading of the file
				     *  Construct Header String 
				     */   
				    EncodedStringBuffer scBuffer = new EncodedStringBuffer ("UTF-16BE");
					scBuffer.append ('<').append ("TranslationEvents").append (' ');
					scBuffer.append("time").append ("=\"");
					scBuffer.append (m_zDateFormatForLog.format(m_zDate_ForLog ));
					scBuffer.append ('"').append (' ');
					scBuffer.append ("version").append ("=\"");
					scBuffer.append (SCHEDULER_TASKS_FILE_VER);
					scBuffer.append ('"').append (' ');
					scBuffer.append ("number").append ("=\"");
					scBuffer.append (nEvent_Tot);
					scBuffer.append ('"').append ('>');
					
					zStream.print (scBuffer.toString ());
					scBuffer.clearAll ();						
					
					zItr = zMap_Event.values ().iterator();
					
					while (zItr.hasNext ())
					{
						Vector vEvent = (Vector) zItr.next ();
						int nEvent = vEvent == null ? 0 : vEvent.size ();
						
						for (int i=0; i < nEvent; i++)
						{	
							scBuffer.append (((TranslationEvent) vEvent.get (i)).createXmlString ());	 
							zStream.print (scBuffer.toString ());
							scBuffer.clearAll ();
						}
					}
	
					scBuffer.append ("</TranslationEvents>");		
					zStream.print (scBuffer.toString ());
					
					m_zProcessLogger.debug ("Wrote " + nEvent_Tot + " events successfully");
	
					zStream.close ();
				} 
				catch( FileNotFoundException e ) 
				{
					m_zProcessLogger.error(e.toString());
				}
			}
		}
	}
	
	/**
	 * Rename the session file with a timestamp suffix to keep it as a backup
	 * @param zFile The session file to rename
	 */	
	private void backupSessionFile (File zFile)
	{
		m_zProcessLogger.trace ("TransScheduleModuleQueue::backupSessionFile", 0);
		
		SimpleDateFormat zFormat = new SimpleDateFormat("yyyyMMddHHmm");
		// The suffix is appended directly to the full path, so x.xml becomes x.xml followed by
		// twelve digits running from year to minute. A second backup of the same file within the
		// same minute gets the same name, and a failed rename is only logged.
		boolean qRenamed = zFile.renameTo (new File (zFile.getPath () + zFormat.format(new Date ())));
		if (!qRenamed)
		{
			m_zProcessLogger.debug("Backing up the " + zFile + " file failed. Rename or delete the file.");		
		}
	}
	
	/**
	 * Read the task configuration from a file to put in the task config map
	 * @param zFile The file to read the max limit config from
	 */
	protected void loadTaskConfigFile (File zFile)
	{		
		m_zProcessLogger.trace ("TransScheduleModuleQueue::loadTaskConfigFile", 0);
		
		// Check whether a file exists or not
		if (!zFile.exists())
		{
			m_zProcessLogger.debug (zFile.getPath () + " No Tasks to load.");
			return;
		}		
	
		FileInputStream zInputStream = null;
	  	try
	  	{	  		
	  		SAXParser zParser = SAXParserFactory.newInstance().newSAXParser();
	  		zInputStream = new FileInputStream (zFile);
	  		
	  		zParser.parse(zInputStream, new TasksConfiguration () );
	  		m_zProcessLogger.debug ("Parsed file " + zFile + " successfully");
	  	}	  		
		catch (IOException zExcept) 
	  	{
	  		m_zProcessLogger.error ("IOException for " + zFile, zExcept);
      	}
	  	catch (ParserConfigurationException zExcept)
        {
        	m_zProcessLogger.error ("Parsing the task configuration Xml file failed: " + zFile, zExcept);
        }
        catch (SAXException zExcept)
        {
        	m_zProcessLogger.error ("Parsing the tasks configuration Xml file failed: " + zFile, zExcept);
        }
        finally
        {
        	if (zInputStream != null)
			{
				try {zInputStream.close ();}catch (IOException zExcept) {m_zProcessLogger.error(zExcept.toString());}
			}
		}
	}
	
	public boolean isEqualToMaxLimit (String scProvider, String scService)
	{
		if (m_zTaskConfigMap != null)
		{
			// A pair with no configured limit is never reported as at its limit.
			MaxLimitCounters zMaxLimitCounters = (MaxLimitCounters) m_zTaskConfigMap.get(getKey (scProvider, scService));
			if (zMaxLimitCounters != null && zMaxLimitCounters.reachedMaxLimit ())
			{
				m_zProcessLogger.debug ("Reached the maxlimit: " + zMaxLimitCounters.getMaxLimit () + " for Provider " + scProvider + " Service " + scService);
				return true;
			}
		}
		return false;
	}
	
	public void changeMaxLimitCounter (String scProvider, String scService, String scModule, int iValue)
	{
		if (m_zTaskConfigMap != null)
		{
			MaxLimitCounters zMaxLimitCounters = (MaxLimitCounters) m_zTaskConfigMap.get(getKey (scProvider, scService));
			// An unknown Provider/Service pair or a null module is ignored. A positive value
			// counts up and a negative one counts down.
			if (zMaxLimitCounters != null && scModule != null) zMaxLimitCounters.setCurrentMaxLimit (scModule, iValue);
		}
	}
	
	/**
	 * Clears the max limit counter for the specified module
	 * @param scModuleName Name of the module to clear in 
	 */
	public void clearModuleMaxLimit (String scModuleName)
	{
		try {
			// Counters are cleared only when getModuleStatus reports true for the module. The
			// module is then cleared from every Provider/Service entry.
			if (m_zTaskConfigMap != null && getModuleStatus(scModuleName) == true) {
				Iterator zItr = m_zTaskConfigMap.values ().iterator();
				while (zItr.hasNext ()) {
					MaxLimitCounters zMaxLimitCounters = (MaxLimitCounters) zItr.next();
					zMaxLimitCounters.clearModuleMaxLimit(scModuleName);
				}
			}
		}
		catch (Exception zEx)	{
			m_zProcessLogger.error ("Cannot clear Module Max Limit. " + scModuleName, zEx);
		}
	}
	
	public String getKey (String scProvider, String scService)
	{
		// Callers pass the provider first and the service second, so the key reads
		// Provider_Service, e.g. "A" and "B" give "A_B". Only the argument order decides the key.
		// A missing attribute becomes the text "null" by string concatenation, e.g. "A_null".
		return scProvider + '_' + scService;
	}
	
	
	/**
	 * Xml Handler of File Reader
	 */
	private class TasksXmlReader extends DefaultHandler
	{
		/**
	 	 * Handler for Translation Task XmlParsing
	 	 */
		private TranslationTaskParser.TaskHandlerBase m_zHandlerBase;
		
		/**
		 * If we get an exception for first task submission then log the message
		 * else ignore.
		 */
		private boolean m_qFirst = true;
		
		private TasksXmlReader ()
		{
			m_zHandlerBase = TranslationTaskParser.getInstance().getHandlerBase();
		}
		
		public void startElement( String scURI, String scLocalName, String scQName, Attributes zAttrList ) throws SAXException
        {
            m_zHandlerBase.startElement (scURI, scLocalName, scQName, zAttrList);
        }

        public void endElement( String scURI, String scLocalName, String scQName ) throws SAXException
		{
	        m_zHandlerBase.endElement (scURI, scLocalName, scQName);
	        
	        // Each closing Task element yields one task, submitted through this class's submit and
	        // so given the same start and end time handling as any other task.
	        if (scQName.equals ("Task"))
	        {
	        	TranslationTask zTask = m_zHandlerBase.getTask (getSchedulerId());
	        	
	        	try {
	        		submit (zTask);
	        		m_zProcessLogger.debug ("Submitted a schedule task to scheduler.");
	        	} catch (RemoteException zExcept)
	        	{
	        		// Only the first failure gets the summary line, but every failed task is
	        		// logged with its task string.
	        		if (m_qFirst)
	            	{
	            		m_zProcessLogger.debug ("Submitting tasks from session file failed.");
	            		m_qFirst = false;
	            	}
	            	
	            	m_zProcessLogger.debug(zTask.getTaskString(), zExcept);	        		
	        	}	        	
	        } 
	        else if (scQName.equals ("TranslationTasks"))
	        {
	        	// Done
	        	TranslationTaskParser.getInstance().putHandlerBase(m_zHandlerBase);
	        	return;
	        }	        
	    }
	}
	
	
	/**
	 * Xml Handler for Events File Reader
	 */
	private class EventsXmlReader extends DefaultHandler
	{
		private TranslationEventXmlParser.EventHandlerBase  m_zHandlerBase;
		
		private EventsXmlReader ()
		{
			m_zProcessLogger.trace ("TranslationServerModuleQueue::EventsXmlReader::EventsXmlReader()", 0);
			// Initialize handler base
			try {
				m_zHandlerBase = TranslationEventXmlParser.getInstance().getHandlerBase ();
			} catch (TranslationException zExcept)
			{
			}			
		}
		
		public void startElement( String scURI, String scLocalName, String scQName, Attributes zAttrList ) throws SAXException
        {
            m_zHandlerBase.startElement (scURI, scLocalName, scQName, zAttrList);
        }

        public void endElement( String scURI, String scLocalName, String scQName ) throws SAXException
		{
	        m_zHandlerBase.endElement (scURI, scLocalName, scQName);
	        
	        // In the events file a closing Task element also ends one event, which is added to the
	        // map under its user id.
	        if (scQName.equals ("Task"))
	        {
	        	// Get the event and put it into the map
	        	TranslationEvent zEvent = m_zHandlerBase.getTranslationEvent ();
	        	
	        	putToEventMap (zEvent.getUserId(), zEvent);
	        	
	        	m_zProcessLogger.debug ("Added a scheduler event to Event map.");
	        }	        
	    }
		
		public void characters( char acChar[], int iStart, int iLen ) 
		{
			m_zHandlerBase.characters( acChar, iStart, iLen );
		}		
	}

	/**
	 * Xml Handler for the task configuration file
	 */
	private class TasksConfiguration extends DefaultHandler
	{
		public void startElement( String scURI, String scLocalName, String scQName, Attributes zAttrList ) throws SAXException
        {
            if (scQName.equals ("Task"))
            {
            	// Create a Max limit Maps
            	if (m_zTaskConfigMap == null) m_zTaskConfigMap = new HashMap (1);
            	
            	String scProviderService = getKey (zAttrList.getValue ("Provider"), zAttrList.getValue("Service"));
            	// A repeated Provider/Service pair aborts the parse. Entries read before it stay
            	// in the map; later ones are not loaded.
            	if (m_zTaskConfigMap.containsKey (scProviderService))
            	{
            		throw new SAXException ("Max limit for Provider " + zAttrList.getValue("Provider") +
            								" Service " + zAttrList.getValue("Service") + " already defined.");
            	}            	            	
            	// Integer.parseInt throws NumberFormatException for a missing or non-numeric
            	// MaxLimit attribute. That exception is not one of those caught in
            	// loadTaskConfigFile.
            	m_zTaskConfigMap.put (scProviderService, new MaxLimitCounters (Integer.parseInt(zAttrList.getValue("MaxLimit"))));  
            }            
        }
	}
	
	/**
	 * Counter class to maintain max limits and current limit information
	 * for the modules
	 */
	private class MaxLimitCounters
	{ 
		/**
		 * Max limit for this config
		 */
		private int m_iMaxLimit;
		
		/**
		 * Current Max limit
		 */
		private int m_iCurrentMaxLimit;
		
		/**
		 * Map containing Modules and their current max limits
		 */
		private Map m_zModule_MaxLimit;
		
		/**
		 * Creates a new instance of MaxLimit with max limit set
		 * @param iMaxLimit Max limit assigned
		 */
		private MaxLimitCounters (int iMaxLimit)
		{
			m_iMaxLimit = iMaxLimit;
			m_zModule_MaxLimit = new HashMap (1);			
		}
		
		/**
		 * Checks whether the current max limit has reached the max limit
		 */
		public boolean reachedMaxLimit ()
		{
			// Reached as soon as the current count equals the limit. With MaxLimit 3, a current
			// count of 3 already reports true, and a MaxLimit of 0 reports true while nothing is
			// counted.
			return m_iCurrentMaxLimit >= m_iMaxLimit ? true : false;
		}
		
		/**
		 * Gets the max limit for the current setting
		 */
		public int getMaxLimit ()
		{
			return m_iMaxLimit;
		}
		
		/**
		 * Clears the max limit for the specified module
		 * @param scModuleName The name of the module name
		 */
		public void clearModuleMaxLimit (String scModuleName)
		{
			Integer zModMaxLimit = (Integer) m_zModule_MaxLimit.remove (scModuleName);
			if (zModMaxLimit != null)
			{
				// Removes the module's whole recorded contribution at once. For example, a total
				// of 5 with module M holding 3 leaves 2 after M is cleared, and M starts again
				// from zero on its next change.
				m_iCurrentMaxLimit = m_iCurrentMaxLimit - zModMaxLimit.intValue ();
			}
		}
		
		/**
		 * Sets the current max limit to reflect the incremented/decremented value
		 * @param scModule The name of the module 
		 * @param iModMaxLimit Max limit assigned for individual module
		 */
		public void setCurrentMaxLimit (String scModule, int iModMaxLimit)
		{
			int iCurrModMaxLimit = 0;
			Integer zModMaxLimit = (Integer) m_zModule_MaxLimit.get (scModule);
            
            // Add to the module's existing count, if any
            if (zModMaxLimit != null) iCurrModMaxLimit = zModMaxLimit.intValue ();
            else if (iModMaxLimit < 0) iModMaxLimit = 0;	// Preventing results below zero
                                                            
			// A module not yet recorded starts at zero and a negative first value is clamped to
			// zero, while an already recorded module takes the value as given. Both the module's
			// count and the overall current count move by the same amount. For example, module M
			// at 2 given -1 becomes 1 and the total drops by 1. A new module N given -3 is stored
			// as 0 and the total is unchanged.
			iCurrModMaxLimit += iModMaxLimit;
			m_zModule_MaxLimit.put (scModule, iCurrModMaxLimit);
			
			m_iCurrentMaxLimit += iModMaxLimit;
		}
	}
	
	
	/** Print Usage
    */ 
    public static void printUsage()
	{
        System.out.println( "Usage:" );
        System.out.println( "   runscheduler.bat/sh" );
        System.out.println( "      To start the Dispatcher Scheduler.\n" );
        System.out.println( "   runscheduler.bat/sh -stop" );
        System.out.println( "      To stop the Dispatcher Scheduler.\n" );
        System.out.println( "   runscheduler.bat/sh -ping" );
        System.out.println( "      To get runtime information for Dispatcher Scheduler and all" );
        System.out.println( "      the Modules associated with it." );
        System.out.println( "      Note: -ping command is performance intensive so it should be used only when needed.\n" );
    }   
 
    /** On Windows (backslash file separator) keeps the process alive by sleeping for a
        "never ending" period of time; elsewhere it returns immediately.
     */	 
 	private static void exitWait()
 	{
 		try { if (File.separatorChar == '\\')  Thread.sleep( Long.MAX_VALUE ); } catch( InterruptedException e ) {};
 	}    
	
	/**
	 * Main method for queue execution.
	 * @param ascArg	String arguments
	 */
	public static void main (String[] ascArg)
	{
		/**
		 * Default value for the scheduler status
		 */
		m_iSchedulerStatus = 0;
		
		/**
		 * Get the directory with dispatcher configuration files.
		 */				
		m_scHome = System.getProperty( "transscheduler.home" );
		
		// If transscheduler.home is not set, string concatenation makes this path start with
		// "null".
		String scProperties = m_scHome + "/conf/transscheduler.properties";	
		
		/**
		 * Construct Properties Object to be passed to the queue constructor
		 */
		Properties zProperties = new Properties();
		FileInputStream zInputStream = null;		
		try 
        {
            zInputStream = new FileInputStream( scProperties );
            zProperties.load( zInputStream );
        } 
        catch( FileNotFoundException zExcept ) 
        {
            System.out.println( "Problem:" + scProperties + " file does not exists." );
            System.out.println( "Exception: " + zExcept.getMessage() );
            System.out.println( "Resolution: Place the Scheduler property file: " + scProperties + " at [Scheduler installation]/conf directory" );
            // Everywhere but Windows, exitWait returns at once; startup stops here.
            exitWait();
            return;
        } 
        catch( IOException zExcept ) 
        {
            System.out.println( "Problem: Error while reading file:" + scProperties );
            System.out.println( "Exception: " + zExcept.getMessage() );
            System.out.println( "Resolution: Verify that the transscheduler.properties file: " + scProperties + " is in [Scheduler installation]/conf dir" );
            exitWait();
            return;
        }
        finally
        {
        	try { if( zInputStream != null ) zInputStream.close(); } catch( Exception zEx ) {}
        }
		
        /**
         *  With a -stop or -ping argument, look up the running scheduler and
         *  stop or ping it. Without arguments this is a startup invocation.
         */        
        if ( ascArg.length == 1 && ascArg[0] != null && ( ascArg[0].compareTo( "-stop" ) == 0 || ascArg[0].compareTo( "-ping" ) == 0 ) )
        {
        	Scheduler zScheduler = null;
            try 
            {
                System.out.println( "Connecting to Scheduler." );
                zScheduler = SchedulerUtil.lookup (zProperties, "");
                System.out.println( "Connected to Scheduler." );
            } 
            catch( Exception zExcept ) 
            {
                System.out.println( "Scheduler lookup failed. " + zExcept.getMessage() );
                // Clean exit in the 'stop' case
                if( ascArg[0].compareTo( "-stop" ) != 0 ) exitWait();
                return;
            }
            
            if( ascArg[0].compareTo( "-stop" ) == 0 ) 
            {
                try { zScheduler.stopAndExit(); } catch( RemoteException zEx ) {}
                
                System.out.println( "Stopped Scheduler." );
                System.exit(0);
            }
            else if( ascArg[0].compareTo( "-ping" ) == 0 )
            {
           	    try 
           	    { 
                    System.out.println( zScheduler.ping().printSchedulerInfo() ); 
                } 
                catch( Exception zEx ) 
                { 
                    System.out.println( "Ping failed with following error: " ); 
                    System.out.println( zEx.getMessage() ); 
                    zEx.printStackTrace(); 
                } 
                finally 
                { 
                    exitWait(); 
                }
                return;
            }            
        }
        else if( ascArg.length > 0 ) 
        {
            printUsage();
            exitWait();
            return;
        }
        
		/**
		 * Initialize Logging contexts.
		 */
		LoggerFactoryUtil.initialize( zProperties );
		// The process logger is set before the queue is constructed, because the constructor logs
		// through it right after super.
		m_zProcessLogger = LoggerFactoryUtil.getFirstProcessLogger( "Dispatcher", 
		                                                            "Scheduler.log",
																    "DispatcherScheduler" );	
		LoggerFactoryUtil.setCategory( "Dispatcher" );
		LoggerFactoryUtil.setMainLoggerName( "DispatcherScheduler" );
		LoggerFactoryUtil.setLoggerNameSuffix( "_s" );
		LoggerFactoryUtil.setLogFileSuffix( "_s.log" );
		
		TSVersion.printServiceInfo( m_scHome, m_zProcessLogger );
		TSVersion.printSystemProperties( m_zProcessLogger );

		
		try 
		{
			new TransSchedulerModuleQueue (zProperties);
		}
		catch (Exception zExcept)
		{
			// Status 2 records a failed start.
			m_iSchedulerStatus = 2;
			m_zProcessLogger.error ("Exception in TransSchedulerModuleQueue constructor", zExcept);
			exitWait();
		}		
	}
}
