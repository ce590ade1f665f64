/*
 * Uploads a translation task's input file and dependent files to a file server, submits the task
 * through a translation utility, and reports the outcome to a listener as one translation event
 * per submission. A constructor captures the request. run calls submitTranslations, which takes
 * the given task id for a single submit or makes a fresh id for each of several submits,
 * optionally opens a task logger per id, and calls submitTranslation for each. submitTranslation
 * builds the file maps and picks one of three submits: priority-based, one-time timed or
 * recurring. Every failure becomes a status and message on the event. The static local-translation
 * flag is shared by all instances and switches uploading off, so changing it affects any instance
 * whose submission has not yet reached that point.
 */
package com.teamcenter.tstk.client.translation.util;

import com.teamcenter.tstk.server.fileserver.FSClientLoginException;
import com.teamcenter.tstk.server.fileserver.FileServer;
import com.teamcenter.tstk.server.fileserver.util.FileServerUtil;
import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.event.TranslationListener;
import com.teamcenter.tstk.server.translation.util.TranslationUtil;
import com.teamcenter.tstk.util.event.TranslationEvent;
import com.teamcenter.tstk.util.log.ITaskLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.io.File;
import java.io.IOException;
import java.util.BitSet;
import java.util.HashMap;

/**
 * Runnable client submits according to the parameter. Each Runnable object represents one submit.
 */
public class SubmitTransTaskRunnable implements Runnable
{
    /**User Name */
    private String          m_scUserName;

    /**User Id */
    private String          m_scUserId;

    /**User Email */
    private String          m_scUserEmail;

    /**Provider Name */
    private String          m_scProvider;

    /**Translation Service  */
    private String          m_scService;

    /**Unique Task Id */
    private String          m_scId;

    /**Client context */
    private String          m_scContext;

    /**Input file */
    private String          m_scInputFile;

    /**Output file */
    private String          m_scOutputFile;

    /**Dependent file list */
    private String[]        m_ascDepFile;

    /**Options for translation request */
    private HashMap<String, String> m_zOptionsMap;

    /**Priority of task */
    private int         m_iPriority;

    /**Start time of task */
    private String      m_scStartTime;

    /**Interval for recurring task */
    private long        m_lInterval;

    /**Stop time of task */
    private String      m_scEndTime;

    /**Listner to process events */
    private TranslationListener m_zListener;

    /**
     * Makes the submit calls. When this is null, submitTranslation logs an error and returns
     * without sending any event.
     */
    private TranslationUtil     m_zTranslationUtil;

    /**
     * Performs the uploads and supplies the URL passed with each submit. When this is null,
     * submitTranslation logs an error and returns without sending any event.
     */
    private FileServer          m_zFileServer;

    /**Flag to indicate local translation */
    private static boolean        m_qLocalTranslation;

    /**NO of submits to be sent for this task */
    private int                 m_iNoOfSubmits = 1;

    /**Flag to indicate writing TaskLogger */
    private boolean             m_qWriteTaskLogger;

    /**
     * Starts as the default task logger. A constructor given a non-null logger replaces it, and
     * submitTranslations replaces it with a per-task logger on every submission when
     * m_qWriteTaskLogger is set.
     */
    private ITaskLogger         m_zTaskLogger = LoggerFactoryUtil.getDefaultTaskLogger();

    /**
     * Message put on the event when a submit call returns without throwing.
     */
    private static final String SUBMITTED =
        "Submitted the task successfully." ;

    /**
     * SubmitTransTaskRunnable.
     *
     *  @param scUserName
     *     String.
     *  @param scUserId
     *     String.
     *  @param scUserEmail
     *     String.
     *  @param scProvider
     *     String.
     *  @param scService
     *     String.
     *  @param scId
     *     String.
     *  @param iPriority
     *     int.
     *  @param scStartTime
     *     String.
     *  @param lInterval
     *     long.
     *  @param scEndTime
     *     String.
     *  @param scContext
     *     String.
     *  @param scInputFile
     *     String.
     *  @param scOutputFile
     *     String.
     *  @param ascDepFile
     *     String[].
     *  @param zTranslationUtil
     *     TranslationUtil.
     *  @param zFileServer
     *     FileServer.
     *  @param zOptionsMap
     *     HashMap.
     *  @param zListener
     *     TranslationListener.
     *  @param zTaskLogger
     *     ITaskLogger.
     */
    public SubmitTransTaskRunnable(   String scUserName, String scUserId, String scUserEmail
                                    , String scProvider, String scService, String scId
                                    , int iPriority, String scStartTime, long lInterval
                                    , String scEndTime, String scContext, String scInputFile
                                    , String scOutputFile, String[] ascDepFile
                                    , TranslationUtil zTranslationUtil, FileServer zFileServer
                                    , @SuppressWarnings("rawtypes") HashMap zOptionsMap, TranslationListener zListener
                                    , ITaskLogger zTaskLogger
                                    )
    {
        // Keeps the given id; when it is null, submitTranslations makes a GUID for the single
        // submit. This constructor leaves the submit count at 1 and the per-task logger flag
        // false.
        m_scUserName       = scUserName          ;
        m_scUserId         = scUserId            ;
        m_scUserEmail      = scUserEmail         ;
        m_scProvider       = scProvider          ;
        m_scService        = scService           ;
        m_scId             = scId                ;
        m_iPriority        = iPriority           ;
        m_scStartTime      = scStartTime         ;
        m_lInterval        = lInterval           ;
        m_scEndTime        = scEndTime           ;
        m_scContext        = scContext           ;
        m_scInputFile      = scInputFile         ;
        m_scOutputFile     = scOutputFile        ;
        m_ascDepFile       = ascDepFile          ;
        m_zTranslationUtil = zTranslationUtil    ;
        m_zFileServer      = zFileServer         ;
        m_zOptionsMap      = zOptionsMap         ;
        m_zListener        = zListener           ;

        // A null logger leaves the default in place, so the field is never overwritten with null
        // here.
        if (zTaskLogger != null)
            m_zTaskLogger = zTaskLogger ;

        // A start time makes the task time-based, because priority -1 sends submitTranslation past
        // the priority branch to the scheduled submits. For example, priority 5 given with a start
        // time is stored as -1, and getPriority then returns -1.
        if (scStartTime != null)
            m_iPriority = -1 ;
    }


    /**
     * SubmitTransTaskRunnable.
     *
     *  @param scUserName
     *     String.
     *  @param scUserId
     *     String.
     *  @param scUserEmail
     *     String.
     *  @param scProvider
     *     String.
     *  @param scService
     *     String.
     *  @param iPriority
     *     int.
     *  @param scStartTime
     *     String.
     *  @param lInterval
     *     long.
     *  @param scEndTime
     *     String.
     *  @param scContext
     *     String.
     *  @param scInputFile
     *     String.
     *  @param scOutputFile
     *     String.
     *  @param ascDepFile
     *     String[].
     *  @param zTranslationUtil
     *     TranslationUtil.
     *  @param zFileServer
     *     FileServer.
     *  @param zOptionsMap
     *     HashMap.
     *  @param zListener
     *     TranslationListener.
     *  @param iNoOfSubmits
     *     int.
     *  @param qWriteTaskLogger
     *     boolean.
     */
    public SubmitTransTaskRunnable(   String scUserName, String scUserId, String scUserEmail
                                    , String scProvider, String scService, int iPriority
                                    , String scStartTime, long lInterval, String scEndTime
                                    , String scContext, String scInputFile , String scOutputFile
                                    , String[] ascDepFile, TranslationUtil zTranslationUtil
                                    , FileServer zFileServer, @SuppressWarnings("rawtypes") HashMap zOptionsMap
                                    , TranslationListener zListener, int iNoOfSubmits
                                    , boolean qWriteTaskLogger
                                    )
    {
        // No task id is taken here, so m_scId stays null and every submission gets a generated
        // GUID. The logger stays the default unless qWriteTaskLogger makes submitTranslations open
        // one per task.
        m_scUserName       = scUserName          ;
        m_scUserId         = scUserId            ;
        m_scUserEmail      = scUserEmail         ;
        m_scProvider       = scProvider          ;
        m_scService        = scService           ;
        m_iPriority        = iPriority           ;
        m_scStartTime      = scStartTime         ;
        m_lInterval        = lInterval           ;
        m_scEndTime        = scEndTime           ;
        m_scContext        = scContext           ;
        m_scInputFile      = scInputFile         ;
        m_scOutputFile     = scOutputFile        ;
        m_ascDepFile       = ascDepFile          ;
        m_zTranslationUtil = zTranslationUtil    ;
        m_zFileServer      = zFileServer         ;
        m_zOptionsMap      = zOptionsMap         ;
        m_zListener        = zListener           ;
        // With a count above 1, submitTranslations loops and gives each submission its own GUID. A
        // count of 0 or below runs no submission and sends no event.
        m_iNoOfSubmits     = iNoOfSubmits        ;
        m_qWriteTaskLogger = qWriteTaskLogger    ;


        // Any start time forces priority -1 here as in every constructor, so a caller's priority
        // only counts for untimed tasks.
        if (scStartTime != null)
            m_iPriority = -1 ;
    }

    /**
     * SubmitTransTaskRunnable.
     *
     *  @param scUserName
     *     String.
     *  @param scUserId
     *     String.
     *  @param scUserEmail
     *     String.
     *  @param scProvider
     *     String.
     *  @param scService
     *     String.
     *  @param scId
     *     String.
     *  @param iPriority
     *     int.
     *  @param scStartTime
     *     String.
     *  @param scContext
     *     String.
     *  @param scInputFile
     *     String.
     *  @param scOutputFile
     *     String.
     *  @param ascDepFile
     *     String[].
     *  @param zTranslationUtil
     *     TranslationUtil.
     *  @param zFileServer
     *     FileServer.
     *  @param zOptionsMap
     *     HashMap.
     *  @param zListener
     *     TranslationListener.
     *  @param zTaskLogger
     *     ITaskLogger.
     *
     *  @deprecated.
     */
    @Deprecated
    public SubmitTransTaskRunnable(   String           scUserName
                                    , String           scUserId
                                    , String           scUserEmail
                                    , String           scProvider
                                    , String           scService
                                    , String           scId
                                    , int                iPriority
                                    , String           scStartTime
                                    , String           scContext
                                    , String           scInputFile
                                    , String           scOutputFile
                                    , String[]         ascDepFile
                                    , TranslationUtil    zTranslationUtil
                                    , FileServer         zFileServer
                                    , @SuppressWarnings("rawtypes") HashMap              zOptionsMap
                                    , TranslationListener    zListener
                                    , ITaskLogger            zTaskLogger
                                    )
    {
        // Form without interval or end time, so the end time stays null.
        m_scUserName       = scUserName          ;
        m_scUserId         = scUserId            ;
        m_scUserEmail      = scUserEmail         ;
        m_scProvider       = scProvider          ;
        m_scService        = scService           ;
        m_scId             = scId                ;
        m_iPriority        = iPriority           ;
        m_scStartTime      = scStartTime         ;
        // With a start time, this form can only lead to the one-time timed submit and never to the
        // recurring one.
        m_lInterval        = -1                  ;
        m_scContext        = scContext           ;
        m_scInputFile      = scInputFile         ;
        m_scOutputFile     = scOutputFile        ;
        m_ascDepFile       = ascDepFile          ;
        m_zTranslationUtil = zTranslationUtil    ;
        m_zFileServer      = zFileServer         ;
        m_zOptionsMap      = zOptionsMap         ;
        m_zListener        = zListener           ;

        // A null logger leaves the default in place.
        if (zTaskLogger != null)
            m_zTaskLogger = zTaskLogger ;

        // The start time overrides the given priority, as in the other constructors.
        if (scStartTime != null)
            m_iPriority = -1 ;
    }


    /**
     * SubmitTransTaskRunnable.
     *
     *  @param scUserName
     *     String.
     *  @param scUserId
     *     String.
     *  @param scUserEmail
     *     String.
     *  @param scProvider
     *     String.
     *  @param scService
     *     String.
     *  @param iPriority
     *     int.
     *  @param scStartTime
     *     String.
     *  @param scContext
     *     String.
     *  @param scInputFile
     *     String.
     *  @param scOutputFile
     *     String.
     *  @param ascDepFile
     *     String[].
     *  @param zTranslationUtil
     *     TranslationUtil.
     *  @param zFileServer
     *     FileServer.
     *  @param zOptionsMap
     *     HashMap.
     *  @param zListener
     *     TranslationListener.
     *  @param iNoOfSubmits
     *     int.
     *  @param qWriteTaskLogger
     *     boolean.
     *
     *  @deprecated
     */
    @Deprecated
    public SubmitTransTaskRunnable(   String           scUserName
                                    , String           scUserId
                                    , String           scUserEmail
                                    , String           scProvider
                                    , String           scService
                                    , int                iPriority
                                    , String           scStartTime
                                    , String           scContext
                                    , String           scInputFile
                                    , String           scOutputFile
                                    , String[]         ascDepFile
                                    , TranslationUtil    zTranslationUtil
                                    , FileServer         zFileServer
                                    , @SuppressWarnings("rawtypes") HashMap              zOptionsMap
                                    , TranslationListener    zListener
                                    , int                iNoOfSubmits
                                    , boolean            qWriteTaskLogger
                                    )
    {
        // Counterpart of the count-taking constructor without interval. Both m_scId and the end
        // time stay null, so every submission uses a generated GUID.
        m_scUserName       = scUserName          ;
        m_scUserId         = scUserId            ;
        m_scUserEmail      = scUserEmail         ;
        m_scProvider       = scProvider          ;
        m_scService        = scService           ;
        m_iPriority        = iPriority           ;
        m_scStartTime      = scStartTime         ;
        // Without an interval, a start time can only lead to the one-time timed submit.
        m_lInterval        = -1                  ;
        m_scContext        = scContext           ;
        m_scInputFile      = scInputFile         ;
        m_scOutputFile     = scOutputFile        ;
        m_ascDepFile       = ascDepFile          ;
        m_zTranslationUtil = zTranslationUtil    ;
        m_zFileServer      = zFileServer         ;
        m_zOptionsMap      = zOptionsMap         ;
        m_zListener        = zListener           ;
        m_iNoOfSubmits     = iNoOfSubmits        ;
        m_qWriteTaskLogger = qWriteTaskLogger    ;


        // The start time overrides the given priority, as in the other constructors.
        if (scStartTime != null)
            m_iPriority = -1 ;
    }


    /**
     * This method sets flag for the local translations.
     *
     *  @param qLocalTranslation
     *     boolean.
     *
     */
    public static void setLocalTranslation( boolean qLocalTranslation )
    {
        // The flag is static, so this changes the mode for every instance, including ones already
        // built. submitTranslation reads it on each submission to choose between uploading files
        // and using local paths.
        m_qLocalTranslation  = qLocalTranslation    ;
    }

    /**
     * submitTranslations.
     */
    public void submitTranslations()
    {
        // A single submit keeps the caller's task id when one was given. Any other count ignores
        // m_scId and makes a new id for each submission.
        if (m_iNoOfSubmits == 1)
        {
            // With a null id a GUID is made here. getTaskId still returns null afterwards, because
            // the generated id is not stored in the field.
            String scTaskId = (m_scId == null) ?
                                 FileServerUtil.createGuId() : m_scId ;

            // The per-task logger is keyed by the task id, and its log file name and logger name
            // are the id plus the configured suffixes.
            if (m_qWriteTaskLogger)
                m_zTaskLogger = LoggerFactoryUtil.getFirstTaskLogger( LoggerFactoryUtil.getCategory()
                                                                   , scTaskId
                                                                   , scTaskId + LoggerFactoryUtil.getLogFileSuffix()
                                                                   , scTaskId + LoggerFactoryUtil.getLoggerNameSuffix()
                                                                   );

            // The logger is passed in explicitly, so submitTranslation writes to the logger chosen
            // for this id and not to whatever the field holds later.
            submitTranslation( scTaskId, m_zTaskLogger) ;
            return ;
        }

        // Each pass uploads and submits again under a new id. For example, a count of 3 gives
        // three GUIDs, three rounds of uploads and three onReport calls, provided the file server
        // and translation util are set.
        for (int i=0; i<m_iNoOfSubmits; i++)
        {
            String scTaskId = FileServerUtil.createGuId() ;

            // When enabled, the field is replaced on each pass, so after the loop it holds the
            // logger of the last submission.
            if (m_qWriteTaskLogger)
                m_zTaskLogger = LoggerFactoryUtil.getFirstTaskLogger( LoggerFactoryUtil.getCategory()
                                                                   , scTaskId
                                                                   , scTaskId + LoggerFactoryUtil.getLogFileSuffix()
                                                                   , scTaskId + LoggerFactoryUtil.getLoggerNameSuffix()
                                                                   );
            submitTranslation( scTaskId, m_zTaskLogger );
        }
    }

    /**
     * submitTranslation.
     *
     *  @param scId
     *     String.
     *  @param zTaskLogger
     *     ITaskLogger.
     */
    private void submitTranslation(String scId, ITaskLogger zTaskLogger )
    {
        zTaskLogger.trace("SubmitTransTaskRunnable::submitTranslation", 0);

        // Both checks come before any upload. If either fails, no event reaches the listener, so
        // anyone waiting on onReport hears nothing for this id.
        if (m_zFileServer == null)
        {
            zTaskLogger.error("FileServer object is null in SubmitTransTaskRunnable!!");
            return;
        }
        else if (m_zTranslationUtil == null)
        {
            zTaskLogger.error("TranslationUtil object is null in " +
                                "SubmitTransTaskRunnable!!");
            return;
        }

        String  scMessage   = null;
        // In local mode the input path is kept whole; otherwise only its file name is used as the
        // name on the server and as the input key in the file map.
        String  scFileOrg   = (m_qLocalTranslation) ? m_scInputFile : FileServerUtil.extractFileName(m_scInputFile)   ;
        // Stays null unless the server renames the input on upload, and null is what the submit
        // receives for an unchanged name.
        String  scFileChg   = null;

        int iStatus = TranslationEvent.UNDEFINED;
        TranslationEvent zEvent = null;
        boolean qSuccess = true;
        // Counts the dependent files. The count sizes both maps, and the full file map gets one
        // extra slot for the input entry.
        int nFile      = (m_ascDepFile == null) ? 0 : m_ascDepFile.length    ;

        @SuppressWarnings("rawtypes")
        HashMap    zMap_File    = new HashMap(nFile + 1)                  ;
        @SuppressWarnings("rawtypes")
        HashMap zMap_DepFile = null                                ;

        // The dependent map exists only when there is at least one dependent file. With none, or
        // with an empty array, it stays null and null is passed to submit.
        if (nFile > 0)
            zMap_DepFile = new HashMap(nFile)             ;

        if (m_qLocalTranslation == false)
        {
            try
            {
                // One BitSet is passed to the input upload and to every dependent upload of this
                // submission.
                BitSet zBits = new BitSet();

                // With no input file, only the dependent files are uploaded and scFileChg stays
                // null.
                if (m_scInputFile != null)
                {
                    scFileChg = m_zFileServer.syncUpload( m_scUserName, m_scContext, scId
                                                        , m_scInputFile, scFileOrg, zBits, null);

                    // A null name from the upload is treated as an I/O failure. The task then ends
                    // with status TASK_TRANSLATION_ERROR and is never submitted.
                    if (scFileChg == null)
                        throw new IOException( "Upload of File " +
                                               scFileOrg + " failed.") ;

                    zTaskLogger.debug("Completed synUpload() - Original: " +
                                        scFileOrg + " Changed: " + scFileChg) ;

                    // An unchanged name is stored as null. For example, part.prt coming back as
                    // part.prt gives null, while coming back as part_1.prt keeps part_1.prt for
                    // the submit and the map.
                    if ( scFileChg.equals(scFileOrg) )
                        scFileChg = null ;
                }

                if (m_ascDepFile != null)
                {
                    // Dependent uploads run in array order. The first failure throws and skips the
                    // rest, and the entries added so far stay only in the dependent map and never
                    // reach the event.
                    for (int i=0; i< m_ascDepFile.length; i++)
                    {
                        /* generate the relative path file name to the input file
                           to make it unique */
                        String scFileOrg_Lcl = FileServerUtil.getRelativePath(m_scInputFile, m_ascDepFile[i]);
                        // The relative directory is put back onto the uploaded name below, so that
                        // the result can be compared with the relative-path key.
                        String scDir_Rel     = FileServerUtil.getRelativeDir(m_scInputFile, m_ascDepFile[i]);

                        String scFileRmt_Lcl   = m_zFileServer.syncUpload( m_scUserName, m_scContext, scId, m_ascDepFile[i]
                                                                   ,scFileOrg_Lcl, zBits, null);

                        // A null name from the upload is an I/O failure, as for the input file.
                        // A dependent file outside the input's folder has no relative name and
                        // fails here.
                        if (scFileRmt_Lcl == null)
                            throw new IOException( "Upload of File " +
                                                   m_ascDepFile[i] + " failed.") ;

                        // An empty relative directory leaves the uploaded name as it is. Otherwise
                        // the directory is prefixed: for example, sub and d_1.prt give sub/d_1.prt
                        // where the separator is a slash.
                        if (!scDir_Rel.equals(""))
                            scFileRmt_Lcl  = scDir_Rel + File.separatorChar + scFileRmt_Lcl ;

                        zTaskLogger.debug("Completed synUpload() for dependent file. Original: " + scFileOrg_Lcl
                                            + " Uploaded: " + scFileRmt_Lcl) ;

                        // Keys are the relative paths. The value is the server's name only when it
                        // differs and null otherwise, the same rule as for the input file.
                        if ( !scFileRmt_Lcl.equals(scFileOrg_Lcl) )
                            zMap_DepFile.put(scFileOrg_Lcl, scFileRmt_Lcl);
                        else
                            zMap_DepFile.put(scFileOrg_Lcl, null);
                        }
                }
            }
            catch (FSClientLoginException zExcept)
            {
                scMessage = "Client not logged in." +
                             "\nMessage " + zExcept.getMessage() ;
                qSuccess =  false;
                // TASK_USER_NOT_LOGGED_IN marks a client that is not logged in, and
                // TASK_TRANSLATION_ERROR an upload failure. Either
                // way qSuccess is false, so submit is skipped but the event is still sent, with an
                // empty file map.
                iStatus  = TranslationEvent.TASK_USER_NOT_LOGGED_IN;
            }
            catch (IOException zExcept)
            {
                // This message names the input file even when the failed upload was a dependent
                // one.
                scMessage = m_scInputFile + " upload failed. \nValidate " +
                            "FileServer.URL properties in client config file." +
                            "\nMessage " + zExcept.getMessage();

                qSuccess = false;
                iStatus  = TranslationEvent.TASK_TRANSLATION_ERROR;
            }            
        }
        else 
        {
            // Local mode uploads nothing: the input keeps its full path, scFileChg stays null, and
            // each dependent relative path is mapped to null.
            if (m_ascDepFile != null)
            {
                try
                {
                    for (int i=0; i< m_ascDepFile.length; i++)
                    {
                         String scFileOrg_Lcl = FileServerUtil.getRelativePath(
                                                          m_scInputFile          ,
                                                          m_ascDepFile[i]) ;
                          zMap_DepFile.put(scFileOrg_Lcl, null);
                    }

                }
                catch (IOException zExcept)
                {
                    // Only the relative path computation can fail here. Its failure is reported
                    // with the same status TASK_TRANSLATION_ERROR as a failed upload.
                    scMessage = "Creating dependent file map failed." +
                                 "\nMessage " + zExcept.getMessage() ;
                    qSuccess = false;
                    iStatus  = TranslationEvent.TASK_TRANSLATION_ERROR;
                }            
            }            
        }

        // qSuccess is still true only when all uploads succeeded or the local map was built.
        // Otherwise no submit is made, and the event carries the status already set.
        if (qSuccess)
        {
            try
            {            
                zTaskLogger.debug("Call Submit to DispatcherServer UserName: " + m_scUserName
                                + " Id: " + scId + " Service: " + m_scService) ;
 
                // The file server's URL goes to every submit variant.
                String scUrl = null;
                
                if (m_zFileServer != null)
                {
                    scUrl = m_zFileServer.getURL();                        
                }

                // Any priority other than -1 gives an immediate priority-based submit. Every
                // constructor forces -1 when a start time is given, so a timed task never takes
                // this branch.
                if (m_iPriority != -1)
                {
                    // The returned id replaces scId, so the event and the later log lines carry
                    // the id handed back by the translation util.
                    scId = m_zTranslationUtil.submit( m_scUserName
                                                    , null
                                                    , m_scUserId
                                                    , m_scUserEmail
                                                    , scId
                                                    , m_scProvider
                                                    , m_scService
                                                    , scUrl
                                                    , m_iPriority
                                                    , m_scContext
                                                    , scFileOrg
                                                    , scFileChg
                                                    , m_scOutputFile
                                                    , m_zOptionsMap
                                                    , zMap_DepFile
                                                    );
                }
                else if (m_scStartTime != null)
                {
                    // An interval of -1, also set by the deprecated constructors that take no
                    // interval, selects a one-time scheduled submit. Any other value selects the
                    // recurring submit with the interval and end time. The interval is
                    // held in seconds, as the Translate tab and the batch file give it; the
                    // scheduler's task takes milliseconds.
                    if (m_lInterval == -1l)
                    {
                        // One-time timed submit. It passes the start time where the priority
                        // variant passes the priority, and leaves the end time out.
                        scId = m_zTranslationUtil.submit( m_scUserName
                                                        , null
                                                        , m_scUserId
                                                        , m_scUserEmail
                                                        , scId
                                                        , m_scProvider
                                                        , m_scService
                                                        , scUrl
                                                        , m_scStartTime
                                                        , m_scContext
                                                        , scFileOrg
                                                        , scFileChg
                                                        , m_scOutputFile
                                                        , m_zOptionsMap
                                                        , zMap_DepFile
                                                        );
                    }
                    else
                    {
                        // The held interval is multiplied by 1000 before the call, so a value of
                        // 60 is passed as 60000. The end time may be null when a constructor gave
                        // none.
                        scId = m_zTranslationUtil.submit( m_scUserName
                                                        , null
                                                        , m_scUserId
                                                        , m_scUserEmail
                                                        , scId
                                                        , m_scProvider
                                                        , m_scService
                                                        , scUrl
                                                        , m_scStartTime
                                                        , m_lInterval * 1000
                                                        , m_scEndTime
                                                        , m_scContext
                                                        , scFileOrg
                                                        , scFileChg
                                                        , m_scOutputFile
                                                        , m_zOptionsMap
                                                        , zMap_DepFile
                                                        );

                    }
                }
                else
                {
                    // Reached only when the priority is -1 and the start time is null. The message
                    // is reported with status TASK_TRANSLATION_ERROR like any other submit failure.
                    throw new TranslationException( "Task should be either " +
                                                    "time or priority based." +
                                                    " Priority: " + m_iPriority +
                                                    " Time: " + m_scStartTime );
                }

                // TASK_SUBMITTED is reported only when one of the submit calls returned without
                // throwing.
                iStatus = TranslationEvent.TASK_SUBMITTED;

                // Success message, paired with TASK_SUBMITTED.
                scMessage = SUBMITTED;

                // The event's file map takes the input entry first and then every dependent entry.
                // A dependent key equal to scFileOrg would overwrite the input entry, because
                // putAll replaces existing keys.
                zMap_File.put(scFileOrg,scFileChg);

                if (zMap_DepFile != null)
                    zMap_File.putAll(zMap_DepFile);

                zTaskLogger.debug("End of Submit call in " +
                                   "SubmitTransTaskRunnable for task Id: " + scId );
            }
            catch (TranslationException zExcept)
            {
                // On a submit failure the file map is set to null. After an upload failure the map
                // stays empty instead.
                scMessage = zExcept.getMessage();
                iStatus = TranslationEvent.TASK_TRANSLATION_ERROR;
                zMap_File = null;
            }
            catch (Exception zExcept)
            {
                // Any other exception, including runtime ones from the submit calls, is reported
                // the same way. Its message may be null.
                scMessage = zExcept.getMessage();
                iStatus = TranslationEvent.TASK_TRANSLATION_ERROR;
                zMap_File = null;
            }
        }

        // One event is built for every submission that got past the null checks, whatever the
        // outcome, and its source is always Client.
        zEvent = TranslationEvent.createTranslationEvent
                       (
                          m_scUserName
                        , m_scUserEmail
                        , m_scUserId
                        , scId
                        , m_scProvider
                        , m_scService
                        , null
                        , null
                        , m_scContext
                        , iStatus
                        , zMap_File
                        , scMessage
                        , null
                        , "Client"
                       );

         // The info line logs the status message, while the numeric status goes to the debug line.
         zTaskLogger.info("Task = " + scId + ", Status = " + scMessage );
         zTaskLogger.debug("Event from : " + "Client" +
                              "  Event type : " + iStatus );

         // Without a listener the event is dropped after an error is logged, even though the
         // submit itself may already have gone through.
         if (m_zListener != null)
             m_zListener.onReport(zEvent);
         else
             zTaskLogger.error("Listener is not set in " +
                                 "SubmitTransTaskRunnable!!");
    }

    /**
     * run.
     */
    public void run()
    {
        // Runs every submission on the calling thread, one after another, so an executor given
        // this object treats them all as one job.
        submitTranslations();
    }

    /**
     * getNoOfSubmits.
     *
     *  @return
     *     int.
     */
    public int getNoOfSubmits()
    {
        // The count given to a constructor, or 1 for the forms that take none.
        return m_iNoOfSubmits;
    }

    /**
     * getContext.
     *
     *  @return
     *     String.
     */
    public String getContext()
    {
        // Client context passed to every upload, submit and event.
        return m_scContext;
    }

    /**
     * getOptionsMap.
     *
     *  @return
     *     HashMap.
     */
    public HashMap getOptionsMap()
    {
        // Returns the map object the constructor was given, not a copy, so changes made to it show
        // up in later submits by this object.
        return m_zOptionsMap;
    }

    /**
     * getPriority.
     *
     *  @return
     *     int.
     */
    public int getPriority()
    {
        // Returns -1 for any task built with a start time, whatever priority was passed in.
        return m_iPriority;
    }

    /**
     * getProvider.
     *
     *  @return
     *     String.
     */
    public String getProvider()
    {
        return m_scProvider;
    }

    /**
     * getService.
     *
     *  @return
     *     String.
     */
    public String getService()
    {
        return m_scService;
    }

    /**
     * getInputFile.
     *
     *  @return
     *     String.
     */
    public String getInputFile()
    {
        // Returns the input path as given, not the extracted file name used on the server.
        return m_scInputFile;
    }

    /**
     * getDepFiles.
     *
     *  @return
     *     String[].
     */
    public String[] getDepFiles()
    {
        // Returns the array the constructor was given, which may be null.
        return m_ascDepFile;
    }

    /**
     * getStartTime.
     *
     *  @return
     *     String.
     */
    public String getStartTime()
    {
        return m_scStartTime;
    }

    /**
     * getInterval.
     *
     *  @return
     *     long.
     */
    public long getInterval()
    {
        // -1 for objects built by the deprecated constructors. Other values select the recurring
        // submit when a start time is set.
        return m_lInterval;
    }

    /**
     * getEndTime.
     *
     *  @return
     *     String.
     */
    public String getEndTime()
    {
        // Null for objects built by the deprecated constructors.
        return m_scEndTime;
    }

    /**
     * getTaskId.
     *
     *  @return
     *     String.
     */
    public String getTaskId()
    {
        // Returns the id given to a constructor, or null. Neither the generated GUIDs nor the id
        // returned by submit are stored here.
        return m_scId;
    }
}
