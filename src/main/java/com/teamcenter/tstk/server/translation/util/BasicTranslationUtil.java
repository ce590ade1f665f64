/*
 * Accepts translation submissions, checks and normalizes their scheduling arguments, assigns a
 * task id, and hands the actual send to a new background thread, so submit returns the id at once.
 * The three public submit overloads all funnel into the protected submit, which settles priority
 * against start time and turns times into millisecond delays. The worker either builds a
 * TranslationTask object (direct-to-scheduler mode) or a task XML string, and passes it to one of
 * the two abstract submitToTranslationServer methods that a subclass supplies. Failures on the
 * worker come back through onReport and clientReport to the listener. init must run before any
 * submit that carries a start or end time, because getDeltaTime locks on and uses the date format
 * that init creates.
 */
package com.teamcenter.tstk.server.translation.util;

import com.teamcenter.tstk.server.fileserver.util.FileServerUtil;
import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.XmlStringConstants;
import com.teamcenter.tstk.server.translation.event.TranslationListener;
import com.teamcenter.tstk.server.translation.task.TranslationTask;
import com.teamcenter.tstk.server.translation.task.TranslationTaskImpl;
import com.teamcenter.tstk.server.translation.task.TranslationTaskParser;
import com.teamcenter.tstk.util.event.IEvent;
import com.teamcenter.tstk.util.event.TranslationEvent;
import com.teamcenter.tstk.util.log.EncodedStringBuffer;
import com.teamcenter.tstk.util.log.IProcessLogger;
import com.teamcenter.tstk.util.log.ITaskLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public abstract class BasicTranslationUtil implements TranslationUtil, XmlStringConstants
{
    /**
     * Shared parser for the "MM/dd/yyyy HH:mm" pattern, created only by init; SimpleDateFormat is
     * not thread-safe, so getDeltaTime parses while holding its lock.
     */
    private SimpleDateFormat m_zFormat;
    /**
     * Receives every report; clientReport calls it directly, so only onReport, which checks it for
     * null first, should route events there.
     */
    protected TranslationListener m_zTranslationListener;
    /**
     * Chooses the send path: true sends a task object and allows a null file server URL, false
     * sends task XML and requires the URL; nothing in this class assigns it.
     */
    protected boolean m_qDirectToScheduler;

    protected IProcessLogger m_zProcessLogger = LoggerFactoryUtil.getDefaultProcessLogger();
    /**
     * Becomes true only through setLogger with a non-null logger, and then turns on per-task
     * loggers in submit and the event logging in clientReport.
     */
    protected boolean m_qLog;
    protected static final String DS_URL_KEY = "DispatcherServer.URL";

    /**
     * Does not call init, so the date format stays null until init is called separately.
     */
    public BasicTranslationUtil() throws TranslationException
    {
    }

    public BasicTranslationUtil( Properties zProperties ) throws TranslationException
    {
        init( zProperties );
    }

    /**
     * The properties are not read here; the only work is creating the date format (two-digit month
     * and day, four-digit year, 24-hour time to the minute).
     */
    public void init( Properties zProperties ) throws TranslationException
    {
        m_zFormat = new SimpleDateFormat( "MM/dd/yyyy HH:mm" );
    }
    public void setLogger( IProcessLogger zProcessLogger )
    {
        // A null logger is ignored, leaving both the previous logger and the logging flag as they
        // were.
        if( zProcessLogger != null )
        {
            m_zProcessLogger = zProcessLogger;
            m_qLog = true;
        }
    }


    public boolean isAlive()
    {
        return true;
    }

    /**
     * This and the next three change methods throw the unchecked UnsupportedOperationException
     * rather than TranslationException unless a subclass overrides them.
     */
    public void abort( String scTaskId ) throws TranslationException
    {
        throw new UnsupportedOperationException( "BasicTranslationUtil.abort()" );
    }

    public void changePriority( String scId, int iPriority ) throws TranslationException
    {
        throw new UnsupportedOperationException( "BasicTranslationUtil.changePriority()" );
    }

    public void changeTime( String scId, long lDelta ) throws TranslationException
    {
        throw new UnsupportedOperationException( "BasicTranslationUtil.changeTime()" );
    }

    public void changeUserEmail( String scId, String scEmail ) throws TranslationException
    {
        throw new UnsupportedOperationException( "BasicTranslationUtil.changeUserEmail()" );
    }

    /**
     * Immediate form: passes no start time, interval -1 and no end time, so the protected submit
     * keeps the priority, or turns -1 into 0.
     */
    public String submit
    ( String scUserName, String scPassword, String scUserId,
                        String scEmail, String scId,
            String scProvider, String scService,
                        String scFileSrvUrl,
            int iPriority,
            String scContext, String scFileSrc, String scFileChg, 
            String scFileOut, Map zOptionsMap, HashMap zDepFileMap )
                                            throws
        TranslationException
    {
        return submit( scUserName, scPassword, scUserId, scEmail, scId, scProvider, scService, scFileSrvUrl, 
            iPriority, null, -1L, null, scContext, scFileSrc, scFileChg, scFileOut, zOptionsMap, zDepFileMap );
    }
    /**
     * One-time scheduled form: priority -1 and start time scTime, with no interval or end time, so
     * the task runs once after the computed delay.
     */
    public String submit
    ( String scUserName, String scPassword, String scUserId,
                        String scEmail, String scId,
            String scProvider, String scService,
                        String scFileSrvUrl,
            String scTime,
            String scContext, String scFileSrc, String scFileChg, 
            String scFileOut, Map zOptionsMap, HashMap zDepFileMap )
                                            throws
        TranslationException
    {
        return submit( scUserName, scPassword, scUserId, scEmail, scId, scProvider, scService, scFileSrvUrl, -1, 
            scTime, -1L, null, scContext, scFileSrc, scFileChg, scFileOut, zOptionsMap, zDepFileMap );
    }
    /**
     * Repeating form; the protected submit keeps the interval and end time only when both are
     * given, otherwise the task runs once at scStartTime.
     */
    public String submit( String scUserName, String scPassword, String scUserId,
                        String scEmail, String scId,
            String scProvider, String scService,
                        String scFileSrvUrl,
            String scStartTime, long lInterval, String scEndTime,
            String scContext, String scFileSrc, String scFileChg, 
            String scFileOut, Map zOptionsMap, HashMap zDepFileMap )
                                            throws TranslationException
    {
        return submit( scUserName, scPassword, scUserId, scEmail, scId, scProvider, scService, scFileSrvUrl, -1, 
            scStartTime, lInterval, scEndTime, scContext, scFileSrc, scFileChg, scFileOut, zOptionsMap, zDepFileMap );
    }

    /**
     * Called on the worker thread, not the caller's, with the task encoded as XML when
     * direct-to-scheduler mode is off.
     */
    protected abstract void submitToTranslationServer
    ( String scTaskXml, ITaskLogger zTaskLogger ) throws TranslationException;
    /**
     * Called on the worker thread with a task object when direct-to-scheduler mode is on.
     */
    protected abstract void submitToTranslationServer
    ( TranslationTask zTask, ITaskLogger zTaskLogger ) throws TranslationException;

    /**
     * Returns the task id before the send happens; a send failure never reaches the caller as an
     * exception and is only reported to the listener with TASK_TRANSLATION_ERROR.
     */
    protected String submit
    ( String scUserName, String scPassword, String scUserId,
                        String scEmail, String scId,
            String scProvider, String scService,
                        String scFileSrvUrl,
            int iPriority, 
            String scStartTime,
            long   lInterval, String scEndTime,
            String scContext, String scFileSrc, String scFileChg, 
            String scFileOut, Map zOptionsMap, HashMap zDepFileMap )
                                            throws
        TranslationException
    {
        // Email, id, files and maps may be null; the file server URL is required only when not
        // sending straight to the scheduler, and a missing argument raises the unchecked
        // IllegalArgumentException.
        if(     scUserName   == null
            ||  scUserId     == null
            ||  scProvider   == null
            ||  scService    == null
            ||  scContext    == null
            ||  ( !m_qDirectToScheduler && scFileSrvUrl == null ) )
        {
            throw new IllegalArgumentException( 
                "Null argument to submit: "
                + "Name: "      + scUserName
                + " UserId: "   + scUserId
                + " Provider: " + scProvider
                + " Service: "  + scService
                + " Context: "  + scContext
                + " RMI: "      + m_qDirectToScheduler
                + " FileServerURL " + scFileSrvUrl
                );
        }
        
        // specified defaults
        if( iPriority == -1 && scStartTime == null )
            iPriority = 0;
        // Priority and start time exclude each other and the start time wins: priority 5 with a
        // start time becomes -1, while priority -1 with no start time became 0 just above.
        if( iPriority != -1 && scStartTime != null )
            iPriority = -1;

        // A delta of -1 means no scheduled time; it stays -1 whenever no start time is given.
        long lStartDelta  = -1;
        long lEndDelta    = -1;

        if( scStartTime != null )
        {
            // Milliseconds from now until the start; a start time already past clamps to 0, so the
            // task is sent to run at once rather than rejected.
            lStartDelta  = getDeltaTime( scStartTime );

            // interval and end time are only used when both are given
            if( (lInterval != -1 && scEndTime == null) || (lInterval == -1 && scEndTime != null) )
            {
                lInterval = -1;
                scEndTime = null;
            }

            // check of end time for repeating tasks
            if( scEndTime != null )
            {
                lEndDelta = getDeltaTime( scEndTime );
                // getDeltaTime clamps past times to 0, so 0 here means the end time is now or
                // already past; unlike a past start time, this case is rejected.
                if( lEndDelta == 0 )
                    throw new IllegalArgumentException
                        ( "Already past the end time for repeating tasks " + scEndTime );
            }
        }

		// Check that out file is not a path
		if ( scFileOut != null )
		{
			// Either separator anywhere rejects the name, so "out/a.pdf" and "dir\a.pdf" both fail
			// while "a.pdf" passes; this check runs before any id or logger is created.
			int iNdx1 = scFileOut.lastIndexOf( '/' );
			int iNdx2 = scFileOut.lastIndexOf( '\\' );
			if ( iNdx1 != -1 || iNdx2 != -1 )
				throw new IllegalArgumentException(
					"Should specify just the file name: " + scFileOut ); 				
		}

        // add a GUID
        String scId_Lcl = scId;
        // A caller-supplied id is kept as is; only a null id is replaced by a generated one, which
        // the caller learns from the return value.
        scId_Lcl = ( scId_Lcl == null )
                 ? FileServerUtil.createGuId()
                 : scId_Lcl
                 ;
        // With logging enabled, a logger named from the task id plus a suffix is created here, and
        // clientReport later finds it under that same name.
        ITaskLogger zTaskLogger = LoggerFactoryUtil.getDefaultTaskLogger();
			
	    if( m_qLog )	     
	      zTaskLogger = LoggerFactoryUtil.getFirstTaskLogger( LoggerFactoryUtil.getCategory(), scId_Lcl,
		   	scId_Lcl + LoggerFactoryUtil.getLogFileSuffix(),
		    scId_Lcl + LoggerFactoryUtil.getLoggerNameSuffix() );

   		// convert the file server url to the absolute URL (IP address), if required
				
        if( scFileSrvUrl != null )
            scFileSrvUrl = TranslationTaskParser.getFileSrvIpAddress( scFileSrvUrl, zTaskLogger );
                         
        // The password is not logged, and it is not passed on to the worker either.
        if( zTaskLogger.isDebugEnabled() )
        {
            zTaskLogger.debug( "Submitting Translation Task:" );
            zTaskLogger.debug( "   User Name       : " + scUserName );
            zTaskLogger.debug( "   Listener Id     : " + scUserId   );
            zTaskLogger.debug( "   User E-Mail     : " + scEmail   );
            zTaskLogger.debug( "   Provider        : " + scProvider );
            zTaskLogger.debug( "   Service         : " + scService  );
            zTaskLogger.debug( "   Task Id         : " + scId_Lcl    );
            zTaskLogger.debug( "   FileServer URL  : " + scFileSrvUrl  );
            zTaskLogger.debug( "   Priority        : " + iPriority  );
            zTaskLogger.debug( "   Delta Start Time: " + lStartDelta  );
            zTaskLogger.debug( "   Interval        : " + lInterval   );
            zTaskLogger.debug( "   Delta End Time  : " + lEndDelta  );
            zTaskLogger.debug( "   Context         : " + scContext );
            zTaskLogger.debug( "   Primary File    : " + scFileSrc  );
            zTaskLogger.debug( "   Output File     : " + scFileOut  );

            if( zDepFileMap != null )
            {
                zTaskLogger.debug( "   Dependent Files" );

                // Only the keys of the dependent-file map, the original file names, are logged;
                // their changed names are not.
                Iterator zItr = zDepFileMap.keySet().iterator();
                while ( zItr.hasNext() ) 
                    zTaskLogger.debug( "      " + zItr.next() );
            }

            if( zOptionsMap != null )
            {
                zTaskLogger.debug( "   Translator Options" );

                Iterator zItr = zOptionsMap.entrySet().iterator();
                while ( zItr.hasNext() )
                {
                    Map.Entry zEntry = (Map.Entry) zItr.next();
                    zTaskLogger.debug( "      Key: " + zEntry.getKey() + " Value: " + zEntry.getValue() );
                }
            }
        }

        // Each submit starts its own thread; the maps go over as the same objects, not copies, so
        // changes the caller makes after submit returns can reach the worker.
        Thread zThread = new Thread
        (   new SubmitRunnable
            (   scUserName, scUserId, scId_Lcl, scEmail, scProvider, scService,
                scFileSrvUrl, iPriority, lStartDelta, lInterval, lEndDelta,
                scContext, scFileSrc, scFileChg, scFileOut, zOptionsMap, zDepFileMap, zTaskLogger 
            )	  	              
        );	  	              
        zThread.start();
        return scId_Lcl;
    }// protected String submit

    /**
     * Parses scTime and returns how many milliseconds away it is, floored at 0: a time 90 seconds
     * ahead gives about 90000, a past time gives 0, and an unparseable string raises
     * IllegalArgumentException.
     */
    private long getDeltaTime( String scTime ) throws
        IllegalArgumentException
    {
        Date zDate_Schd;
        long lDelta = -1;
        try
        {
            synchronized( m_zFormat )
            {
                // SimpleDateFormat.parse(String) reads from the start of the text and may ignore
                // trailing characters, so extra text after the minutes does not cause a rejection.
                zDate_Schd = m_zFormat.parse( scTime );
                lDelta = zDate_Schd.getTime() - System.currentTimeMillis();
            }
            if( lDelta < 0 )
                lDelta = 0;
        }
        catch( ParseException zExcept )
        {
            throw new IllegalArgumentException( "Wrong time format: " + scTime );
        }
        return lDelta;
    }
   
    /**
     * Null passes through unchanged. Each match inserts text right after the matched character,
     * and the scan then continues over the longer string, including the inserted letters. For
     * example, "&" becomes "&amp;".
     */
    private String replaceSpecialCharacter(String strNode)
    {
        if (strNode == null)
        {
            return null;
        }
        int i;
        for(  i =0 ;i < strNode.length() ; i++)
        {
            if ( strNode.charAt(i) == '&'){
                // After an insertion charAt(i) is still the matched character, so the later checks
                // in this pass cannot match it; the inserted letters come next and none of them is
                // special, so nothing is escaped twice.
                strNode = strNode.substring(0,i+1) + "amp;" + strNode.substring(i+1);
            }
            if ( strNode.charAt(i) == '"'){
                strNode = strNode.substring(0, i+1) + "quot;" + strNode.substring(i+1);
            }
            if ( strNode.charAt(i) == '<'){
                strNode = strNode.substring(0, i+1) + "lt;" + strNode.substring(i+1);
            }
            if ( strNode.charAt(i) == '>'){
                strNode = strNode.substring(0, i+1) + "gt;" + strNode.substring(i+1);
            }    
		}
		return strNode;
	}
	    
    /**
     * Logs the event only when logging is enabled, then forwards it to the listener in every case;
     * the event must be a TranslationEvent, or the cast below throws ClassCastException.
     */
    protected void clientReport(IEvent zEvent )
    {
        if( m_qLog )
        {
            String scTaskId = zEvent.getTaskId();
            int nType = zEvent.getType();
            ITaskLogger zTaskLogger = LoggerFactoryUtil.getDefaultTaskLogger();

            if(scTaskId != null)
                zTaskLogger = LoggerFactoryUtil.getTaskLogger( scTaskId + LoggerFactoryUtil.getLoggerNameSuffix() );
            else
                m_zProcessLogger.error( "TaskId is null. Event Message is " + zEvent.getMessage() );

            // Error events go to the error level with their origin and type; other events go to
            // info, with the origin and type only at debug.
            if( zEvent.isErrorEvent() )
            {
                zTaskLogger.error( "The translation had an error. Task = " + scTaskId + ", Status = " +  zEvent.getMessage() );
                zTaskLogger.error( "Event from : " + zEvent.getEventOrigin() + "  Event type : " + nType );
            }
            else
            {
                zTaskLogger.info( "Task = " + scTaskId + ", Status = " +  zEvent.getMessage() );
                zTaskLogger.debug( "Event from : " + zEvent.getEventOrigin() + "  Event type : " + nType );
            }
        }

        // Callers must ensure the listener is set; onReport checks this before calling here.
        m_zTranslationListener.onReport( (TranslationEvent) zEvent );
    }

    /**
     * Builds a client-originated event carrying only user name, email, listener id, task id,
     * status and message; the other fields stay null.
     */
    protected void onReport( String scUserName, String scUserEmail, String scUserId, String scTaskId,
            int iStatus, String scMessage, ITaskLogger zTaskLogger )
    {
        if( m_zTranslationListener != null )
        {
            TranslationEvent zEvent = TranslationEvent.createTranslationEvent(
                scUserName, scUserEmail, scUserId, scTaskId, null, null,
                null, null, null, iStatus, null, scMessage, null, "Client" );

            clientReport( zEvent );
        }
        else
            zTaskLogger.error("Translation Listener is NULL. Check if Listener has been added" );
    }

    /**
     * Holds the arguments of one submit and performs the send on its own thread; being an inner
     * class, it reads the direct-to-scheduler flag when it runs, not when submit validated the
     * URL.
     */
    private class SubmitRunnable implements Runnable
    {
        private String m_scId;

        private String m_scUserName;
        private String m_scUserId;
        private String m_scEmail;

        private String m_scProvider;
        private String m_scService;
        private String m_scFileSrvUrl;

        private int m_iPriority;
        private long m_lStartDelta;
        private long m_lInterval;
        private long m_lEndDelta;

        private String m_scContext;
        private String m_scFileSrc;
        private String m_scFileChg;
        private String m_scFileOut;
        private Map m_zOptionsMap;
        private HashMap m_zDepFileMap;
        /**
         * Replaced by the logger passed to the constructor, which submit always supplies.
         */
        ITaskLogger m_zTaskLogger = LoggerFactoryUtil.getDefaultTaskLogger();

        SubmitRunnable
        (   String  scUserName,   String  scUserId,     String scId,
            String  scEmail,
            String  scProvider,   String  scService,
            String  scFileSrvUrl,
            int     iPriority,
            long    lStartDelta, long lInterval, long lEndDelta,
            String  scContext,    String  scFileSrc,     String  scFileChg,
            String scFileOut, Map zOptionsMap, HashMap zDepFileMap, ITaskLogger zTaskLogger	
        )
        {
            m_scId           = scId;

            m_scUserName     = scUserName;
            m_scUserId       = scUserId;

            m_scEmail        = scEmail;
            m_scProvider     = scProvider;
            m_scService      = scService;
            m_scFileSrvUrl   = scFileSrvUrl;

            m_iPriority      = iPriority;
            m_lStartDelta    = lStartDelta;
            m_lInterval      = lInterval;
            m_lEndDelta      = lEndDelta;

            m_scContext      = scContext;
            m_scFileSrc      = scFileSrc;
            m_scFileChg      = scFileChg;
            m_scFileOut      = scFileOut;
            m_zOptionsMap    = zOptionsMap;
            m_zDepFileMap    = zDepFileMap;
            // treat an empty out file name as no out file
            if (m_scFileOut != null && m_scFileOut.equals("") )
                m_scFileOut = null;

            // The logger is kept so that the error reports sent from the catch blocks go to the
            // same per-task log as the submission.
            m_zTaskLogger = zTaskLogger;	
        }

        public void run()
        {
            try
            {
                // The mode is read here at run time, so a change to the flag after submit returns
                // decides which path this task takes.
                if( m_qDirectToScheduler )
                {
                    // create task
                    TranslationTask zTransTask
                    =   new TranslationTaskImpl
                        (   m_scUserName,   m_scUserId,      m_scId,
                            m_scEmail,
                            m_scProvider,   m_scService,
                            null, null,     m_scFileSrvUrl,
                            m_iPriority,
                            m_lStartDelta,  m_lInterval,    m_lEndDelta,
                            m_scContext,    m_scFileSrc,    m_scFileChg,
                            m_scFileOut, m_zOptionsMap, m_zDepFileMap
                        );

                    submitToTranslationServer( zTransTask, m_zTaskLogger );
                }
                else
                {
                    // Get the encoded string
                    EncodedStringBuffer scBuffer = new EncodedStringBuffer("UTF-16BE");

					// createTaskString escapes every value once as it writes the task XML.

					// Keys and values are trimmed and given '/' separators. Null keys or
					// values stay null, and keys that become equal after trimming collapse into
					// one entry.
					if(m_zDepFileMap != null)
					{
						Set set = m_zDepFileMap.entrySet();
						HashMap zTrimmedDepFileMap = new HashMap();
	
						Iterator iter = set.iterator();
	
						while(iter.hasNext()) {
			            	Map.Entry entry = (Map.Entry)iter.next();
							String scFileOrig = null;
							String scFileChg = null;
			            	if (entry.getKey() != null )
							{
								scFileOrig = (entry.getKey().toString()).trim();
								// File.separatorChar is '\' on Windows, turning "dir\a.prt" into
								// "dir/a.prt"; on systems where it is already '/', backslashes are
								// left alone.
								scFileOrig = scFileOrig.replace(File.separatorChar, '/');
							}
			            	if (entry.getValue() != null)
							{
								scFileChg = (entry.getValue().toString()).trim();
								scFileChg = scFileChg.replace(File.separatorChar, '/');
							}
							zTrimmedDepFileMap.put(scFileOrig, scFileChg);
						}
						// Only this runnable's reference changes, so the caller's map is left
						// unmodified; the task-object path above receives the untrimmed map.
						m_zDepFileMap = zTrimmedDepFileMap;
					}

                    scBuffer.append
                    (   TranslationTaskParser.createTaskString
                            (   m_scUserName,   m_scUserId,      m_scId,
                                m_scEmail,
                                m_scProvider,   m_scService,
                                null, null,     m_scFileSrvUrl,
                                m_iPriority,
                                m_lStartDelta,  m_lInterval,    m_lEndDelta,
                                m_scContext,    m_scFileSrc,    m_scFileChg,
                                m_scFileOut, m_zOptionsMap, m_zDepFileMap
                            )
                    );

                    String scTaskXml = scBuffer.toString();
                    // The full task XML is written to the task log at the debugHigh level before
                    // it is sent.
                    m_zTaskLogger.debugHigh( "Task Xml is: " + scTaskXml );

                    submitToTranslationServer( scTaskXml, m_zTaskLogger );
                }
            }// try
            catch( TranslationException zExcept )
            {
                // Failures are reported to the listener with status TASK_TRANSLATION_ERROR and the
                // exception message, so the worker thread never ends by throwing.
                onReport( m_scUserName, m_scEmail, m_scUserId, m_scId, IEvent.TASK_TRANSLATION_ERROR, zExcept.getMessage(), m_zTaskLogger );
            }
            catch( Exception zExcept )
            {
                // Unchecked failures such as a NullPointerException are reported the same way;
                // their message can be null, and it is passed on as is.
                onReport( m_scUserName, m_scEmail, m_scUserId, m_scId, IEvent.TASK_TRANSLATION_ERROR, zExcept.getMessage(), m_zTaskLogger );
            }
        }
    }
}
