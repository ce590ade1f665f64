/*
 * Runs a batch of translation tasks against a dispatcher and writes a timing report. The
 * constructor reads the staging directory and URL from properties, builds the transport objects,
 * logs in and registers itself as translation listener. submitBatchTask opens the report, writes a
 * table header and submits each task. onReport then keeps one PerformanceData record per task id,
 * prints a row for each finished, interrupted or errored task, counts outcomes, and hands final
 * events to processDownload. The done and error callbacks count download results, and
 * exitIfFileDownloadComplete closes the batch once every task and every download has a result.
 * main parses flags, loads conf/transclient.properties under transclient.home and drives one
 * batch.
 */
package com.teamcenter.tstk.client.translation.batch;

import com.teamcenter.tstk.client.translation.util.SubmitTransTaskRunnable;
import com.teamcenter.tstk.client.translation.util.TranslationServerUtil;
import com.teamcenter.tstk.server.fileserver.event.FileProgressEvent;
import com.teamcenter.tstk.server.fileserver.util.FileServerUtil;
import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.event.TranslationListener;
import com.teamcenter.tstk.util.event.TranslationEvent;
import com.teamcenter.tstk.util.log.ITaskLogger;
import com.teamcenter.tstk.util.log.LogUtil;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;
import com.teamcenter.tstk.util.log.XmlLogUtil;
import com.teamcenter.tstk.util.version.TSVersion;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class BatchTranslation extends TranslationServerUtil implements TranslationListener {


    //Constants
    private static final String s_scSPACE2 = "  ";

    //Fields for Performance data
    private String             m_scHome;
    /**
     * Per-task timing records keyed by task id; submitBatchTask creates the map, so onReport
     * depends on a batch having been started first.
     */
    private HashMap<String, PerformanceData> m_zMap_Task;
    /**
     * Outcome counters; the batch counts as done when errored + finished + interrupted equals
     * submitted.
     */
    private int                m_nSubmitted;
    private int                m_nFinished;
    private int                m_nErrored;
    private int                m_nInterrupted;
    /**
     * Counts final events passed to processDownload; download results balance when done + error
     * equals this count.
     */
    private int                m_nFileDownload;
    private int                m_nFileDownloadError;
    private int                m_nFileDownloadDone;

    /**
     * Taken just before the first task is submitted and used for the total elapsed time in the
     * summary.
     */
    private Date               m_zDate_Start;
    /**
     * Gives a sortable timestamp used only in the default report file name.
     */
    private SimpleDateFormat   m_zFileFormat;
    /**
     * Time-column format; SS pads milliseconds to at least two digits, so 5 ms prints as 05 and
     * 150 ms as 150.
     */
    private SimpleDateFormat   m_zFormat;
    /**
     * Prints millisecond deltas as plain integers with no grouping or decimals.
     */
    private NumberFormat       m_zDFormat;

    /**
     * Primary report log; println, flush and close all require it to be open.
     */
    private LogUtil            m_zLogUtil;
    /**
     * Optional mirror that receives every println line; main passes null.
     */
    private LogUtil            m_zSecLogUtil;

    /**
     * One report row is built here per event; it is cleared with setLength(0) each time, which
     * depends on onReport being synchronized.
     */
    private StringBuffer       m_scBuffer;
    
    /**
     * When true, the session logs out after the batch and its downloads are complete.
     */
    private boolean            m_qCommandLine = false;
    
    /**
     * Only one listener is held at a time.
     */
    private BatchListener      m_zBatchListner = null;

    /**
     * Any failure during setup, including the IOException raised for a missing rmi staging
     * directory, is rethrown as a TranslationException that carries only the message.
     */
    public BatchTranslation(String        scUserId,
                            String        scUserName,
                            String        scPassWord,
                            String        scHome,
                            Properties    zProperties,
                            LogUtil       zSecLogUtil) throws TranslationException {
        // The process logger is looked up by the main logger name, so main sets that name before
        // it constructs this object.
        super(zProperties, scUserId, LoggerFactoryUtil.getProcessLogger(LoggerFactoryUtil.getMainLoggerName()));

        try {
        	
            // m_scUserName, m_scStagingDir and m_scUserId are inherited fields that this
            // constructor fills or reads.
            m_scUserName  = scUserName;
            m_scBuffer    = new StringBuffer(256);

            m_scHome      = scHome;
            m_zSecLogUtil = zSecLogUtil;


            m_zFileFormat   = new SimpleDateFormat("yyMMddHHmmss");

            m_zFormat = new SimpleDateFormat("HH:mm:ss:SS");
            m_zDFormat = new DecimalFormat("######");
  
            m_scStagingDir = zProperties.getProperty("Staging.Dir");
            String scURL = zProperties.getProperty("DispatcherServer.URL");
            
            // An empty Staging.Dir gets a default based on the URL scheme; a URL that starts with
            // neither http nor rmi keeps the empty directory.
            if (m_scStagingDir.length() == 0) {
            
	            // If there is no m_scStagingDir specified, use this downloads under translation home
	            if (scURL.startsWith("http")) {
	            	// For example, home /opt/tc on Unix gives /opt/tc/downloads/, with the
	            	// trailing separator included.
	            	m_scStagingDir = scHome + File.separatorChar + "downloads" + File.separatorChar;
	            }
	            // If it is rmi, we need staging dir
	            else if (scURL.startsWith("rmi")) {
					// An rmi dispatcher has no default, so a staging directory has to be
					// configured explicitly.
					String scMsg = "Staging Directory path is not specified. \n" + "This path needs to match the Module \n"
					+ "Staging Directory path.";
					throw new IOException(scMsg);
	            }            
            }
            
            createTransObjects(scURL, m_scStagingDir);
            
            login(scUserName, scPassWord);
            // Registration comes last, so a failed login leaves no listener registered; after this
            // step, events for m_scUserId reach onReport.
            m_zTransUtil.addTranslationListener(m_scUserId, this);
            
        }
        catch (Exception zExcept) {
            // Only the message is kept; the original exception and its stack trace are dropped.
            throw new TranslationException(zExcept.getMessage());
        }

    }

    /**
     * Base on the given XML file, start the translation server to handle the
     * translation. The writes the report file with the performance statistics.
     *
     * @param scXmlFile  The XML file pathname
     * @param scReportFile  The report file pathname
     * @exception TranslationException
     */
    public void submitBatchTask(String scXmlFile, String scReportFile) throws TranslationException {
        // The file is parsed into tasks first, and then the list overload runs them.
        List zBatchTasks = parseXmlFile(scXmlFile);
        submitBatchTask(zBatchTasks, scReportFile);
    }
    

    /**
     * Each of the three parser failures is turned into a TranslationException that names the file
     * and the kind of exception.
     */
    public List parseXmlFile(String scXmlFile) throws TranslationException {
		try {
			BatchTranslationXmlParser zBatchXmlParser = new BatchTranslationXmlParser();
			// The returned list is what submitBatchTask(List, String) iterates and submits.
			return zBatchXmlParser.parse(scXmlFile, m_scUserName, m_scUserId, null, m_zTransUtil, m_zFileServer, this);
		} catch (ParserConfigurationException zExcept) {
			String scMsg = "Error reading XML format File = " + scXmlFile
					+ " Exception = ParserConfigurationException. ";
			throw new TranslationException(scMsg + "\n" + zExcept.getMessage());
		} catch (SAXException zExcept) {
			String scMsg = "Error reading XML format File = " + scXmlFile + " Exception = SAXException. ";
			throw new TranslationException(scMsg + "\n" + zExcept.getMessage());
		} catch (IOException zExcept) {
			String scMsg = "Error reading XML format File = " + scXmlFile + "\n Exception = IOException. ";
			throw new TranslationException(scMsg + zExcept.getMessage());
		}
    }
    
    
    /**
     * Base on the given List, start the translation server to handle the
     * translation. The writes the report file with the performance statistics.
     *
     * @param zBatchTasks  The tasks to submit
     * @param scReportFileName  The report file pathname
     * @exception TranslationException
     */
    public void submitBatchTask(List<SubmitTransTaskRunnable> zBatchTasks, String scReportFileName) throws TranslationException {

		// A fresh map for each batch drops the records of any earlier batch; the initial capacity
		// of 20 grows as needed.
		m_zMap_Task = new HashMap<String, PerformanceData> (20);
        // Counters restart, so the completion checks only see this batch.
        resetCounters();

        if (scReportFileName == null) {
            // With home /opt/tc this gives /opt/tc/reports/BatchReport followed by a yyMMddHHmmss
            // stamp and .txt.
            scReportFileName = m_scHome + "/reports/BatchReport" + m_zFileFormat.format(new Date()) + ".txt";
        }

        try {
            // The report must exist before the first println below, because println writes to it
            // unconditionally.
            m_zLogUtil = new XmlLogUtil(scReportFileName, false, -1);
            // The canonical report path goes both into the report and into the process log.
            String scMsg = "Report file: " + new File(m_zLogUtil.getFilePath()).getCanonicalPath();
            this.println(scMsg);
            m_zProcessLogger.info(scMsg);
        }
        catch (Exception zEx){
            throw new TranslationException("Cannot create log file " + scReportFileName + " " + zEx.getMessage());
        }

        println("--------------------------------------------------------------------------------------------------------");
        // Rows are later padded so that DELTA1 ends at column 83 and DELTA2 at column 91, which
        // keeps them under these headings.
        println("        TASK ID       | START TIME  | MOD SUBMIT  |  END TIME   |  STATUS  | DELTA1 | DELTA2 | FILE NAME");
        println("--------------------------------------------------------------------------------------------------------");
        flush();

        // Recorded after the header and before any submission, so the summary time covers only the
        // submissions and the events that follow.
        m_zDate_Start = new Date();
        
        // An empty list submits nothing, and since completion is only checked inside event
        // callbacks, no summary is printed and the report stays open.
        Iterator<SubmitTransTaskRunnable> zItrData = zBatchTasks.iterator();
		while (zItrData.hasNext()) {
			SubmitTransTaskRunnable zTransTask = zItrData.next();
			zTransTask.submitTranslations();
		}
		
    }


    /**
     * Keeps track of perfomance information
     *
     */
    private class PerformanceData  {
        /**
         * Start time is set when TASK_SUBMITTED arrives, submit time when TASK_TRANSLATION_STARTED
         * arrives and otherwise stays null, and the file name is the first key of the event's file
         * map.
         */
        private Date m_zStartTime;
        private Date m_zSubmitTime;
        private String   m_scFileName;

        public String getFileName() {
            return m_scFileName;
        }

        public Date getStartTime() {
            return m_zStartTime;
        }

        public Date getSubmitTime() {
            return m_zSubmitTime;
        }

        public void setFileName(String scFileName) {
            m_scFileName = scFileName;
        }

        public void setStartTime(Date zStartTime) {
            m_zStartTime = zStartTime;
        }

        public void setSubmitTime(Date zSubmitTime) {
            m_zSubmitTime = zSubmitTime;
        }
    }


    /**
     * This default TranslationEvent handler. It writes the performance data to log file
     *
     * @param zEvent
     */
    public synchronized void onReport(TranslationEvent zEvent)
    {
        // Event arrival time: it fills the end-time column and is the end point of both deltas.
        Date   zDate       = new Date();
        int    iType = zEvent.getType();
        String scTaskId        = zEvent.getTaskId();


        // Fetched for every event, but it is only used when a final event starts a download.
        ITaskLogger zTaskLogger = getTaskLogger(scTaskId, zEvent.getMessage());

        // Only a TASK_SUBMITTED event creates a record. TASK_SAVED and TASK_IN_MODULE_QUEUE with no
        // record are ignored, and any
        // other type with no record is reported as unknown.
        PerformanceData zData = m_zMap_Task.get(scTaskId);

        if (zData == null) {
            if (iType == TranslationEvent.TASK_SUBMITTED) {

                // With a null file map the task is still counted as submitted, but no record is
                // made, so its later events take the unknown-task branch.
                HashMap zMap_File = zEvent.getFileMap();
               
                if (zMap_File != null) {
                    // Only the first key of the file map is shown in the report, even when the map
                    // has several entries.
                    String scFileOrg = (String) zMap_File.keySet().iterator().next();
                    
                    synchronized(m_zMap_Task) {
                        zData = new PerformanceData();
                        m_zMap_Task.put(scTaskId, zData);
                        zData.setStartTime(new Date());
                        zData.setFileName(scFileOrg);
                    }
                }
                // Submitted is counted even when no record was created, so the completion check
                // still waits for this task.
                m_nSubmitted++;
                return;
            } else
            if (iType == TranslationEvent.TASK_SAVED) {
                return;
            } else 
            if (iType == TranslationEvent.TASK_IN_MODULE_QUEUE) {
            	return;
			} else {
                // Warn that we cannot find TaskID if it is coming from the server
				String scEventOrigin = zEvent.getEventOrigin();
				// A null origin is handled the same way as a Client origin.
				if (scEventOrigin == null || scEventOrigin.compareTo("Client") == 0) {
					// client-side events are not counted as errors
				} else {
					m_nErrored++;
				}
				
                String scMsg = "Performance Data not available for " +
                                scTaskId + " Message: " + zEvent.getMessage();
                println(scMsg);
                flush();
                // An unknown server event may be the outcome that balances the counters, so it can
                // close the batch too.
                exitIfFileDownloadComplete();
                
                return;
            }

        }
        // Types other than TASK_INTERRUPTED, TASK_TRANSLATION_COMPLETE and TASK_SERVICE_UNAVAILABLE
        // leave the status column blank.
        String scStatus = "";
        switch (iType) {
        case TranslationEvent.TASK_TRANSLATION_STARTED:
            // A TASK_TRANSLATION_STARTED event only records the submit time and prints no line.
            zData.setSubmitTime(zDate);
            return;

        case TranslationEvent.TASK_INTERRUPTED:
            scStatus = "  INTERPTD  ";

            break;
        case TranslationEvent.TASK_TRANSLATION_COMPLETE:
            scStatus = "  FINISHED  ";
            m_zProcessLogger.info("The translation task finished!");
            break;
        case TranslationEvent.TASK_SERVICE_UNAVAILABLE:
            scStatus = "  UNAVAIL   ";
            break;
        }

        // A row looks like T1, two spaces, the start time, the submit time or dashes, the end time
        // and the status, padded so the deltas line up under the header.
        m_scBuffer.setLength(0);
        m_scBuffer.append(scTaskId).append(s_scSPACE2);
        m_scBuffer.append(m_zFormat.format(zData.getStartTime()));

        if (zData.getSubmitTime() != null) {
            m_scBuffer.append(s_scSPACE2).append(m_zFormat.format(zData.getSubmitTime()));
        } else {
            m_scBuffer.append(s_scSPACE2).append("------------");
        }
        
        m_scBuffer.append(s_scSPACE2).append(m_zFormat.format(zDate));
        m_scBuffer.append(s_scSPACE2).append(scStatus);

        // DELTA1 is the milliseconds from when the TASK_SUBMITTED record was made until now; for
        // example, a record made at 12:00:00:00 and an event at 12:00:01:150 give 1150.
        String scDelta = m_zDFormat.format(zDate.getTime() - zData.getStartTime().getTime());
        int iLen = m_scBuffer.length() + scDelta.length();

        // Spaces are added until buffer plus delta reaches 83; for example, a 70-character buffer
        // and 1150 get 9 spaces, so 1150 ends at column 83, and a longer buffer gets no padding.
        for(int i=iLen; i<83; i++) {
            m_scBuffer.append(' ');
        }
        m_scBuffer.append(scDelta);


        // DELTA2 runs from the TASK_TRANSLATION_STARTED time until now, or shows dashes when that
        // event never arrived.
        if (zData.getSubmitTime() != null) {
            scDelta = m_zDFormat.format(zDate.getTime() - zData.getSubmitTime().getTime());
        } else {
            scDelta = "------";
        }
        iLen = m_scBuffer.length() + scDelta.length();
        // The same padding rule, with DELTA2 ending at column 91.
        for(int i=iLen; i<91; i++) {
            m_scBuffer.append(' ');
        }

        // Four spaces separate DELTA2 from the file name.
        m_scBuffer.append(scDelta).append(s_scSPACE2);
        m_scBuffer.append(s_scSPACE2).append(zData.getFileName());


        // An error event of any type is counted and printed here, with the event message appended.
        if (zEvent.isErrorEvent()) {
            m_nErrored++;
            m_scBuffer.append(s_scSPACE2).append(zEvent.getMessage());
        
            println(m_scBuffer.toString());
        }

        // Only finished and interrupted rows are printed here, so a service-unavailable row
        // appears only when it is also an error event.
        switch (iType) {
            case TranslationEvent.TASK_TRANSLATION_COMPLETE:
                m_nFinished++;
                println(m_scBuffer.toString());
                break;

            case TranslationEvent.TASK_INTERRUPTED:
                m_nInterrupted++;
                println(m_scBuffer.toString());
                break;

            default:
                break;
        }


        flush();

        // For example, 10 submitted with 8 finished, 1 interrupted and 1 errored prints the
        // summary; an elapsed time of 83456 ms prints as 83s:456ms.
        if ((m_nErrored + m_nFinished + m_nInterrupted)  == m_nSubmitted) {

            println("\nStart Time: " + m_zFormat.format(m_zDate_Start));
            println("End Time  : " + m_zFormat.format(zDate));

            long lTime = zDate.getTime() - m_zDate_Start.getTime();

            println("\nTotal Submitted   : " + m_nSubmitted);
            println("Total Finished    : " + m_nFinished );
            println("Total Interrupted : " + m_nInterrupted);
            println("Total Errored     : " + m_nErrored    );

            println("\nProcessed " + m_nSubmitted + " jobs in " +
                    (lTime/1000) + "s:" + (lTime % 1000)  + "ms" );

            flush();
            
        }
        
        // If the batch translation task is finished, then download
        // the result file
        if (zEvent.isFinalEvent()) {
            // The count is raised before the download starts, so the download counters cannot
            // balance before this download reports back.
            m_nFileDownload++;
            // processDownload is inherited and gets this task's logger.
            processDownload(zEvent, zTaskLogger);
        }
        
        if (m_zBatchListner != null) {
        	// The listener receives the current counts after every event that reaches this point.
        	m_zBatchListner.updateCounters(m_nSubmitted, m_nFinished, m_nErrored, m_nInterrupted) ;
        }

        // If the batch translation task is interrupted or errored, remove
        // its task logger.
        if (iType == TranslationEvent.TASK_INTERRUPTED ||
        	zEvent.isErrorEvent()) {
        	// With the _bc suffix that main sets, task T1 removes the logger named T1_bc.
        	LoggerFactoryUtil.remove(scTaskId + LoggerFactoryUtil.getLoggerNameSuffix());
        }

    }



    /**
     * processDone is called when file download for batch translation is done
     *
     * @param zEvent Event to be processed
     */
    protected void processDone(FileProgressEvent zEvent, ITaskLogger zTaskLogger) {

        // Each completed download counts once, and the check that follows may close the batch.
        m_nFileDownloadDone++;
        m_zProcessLogger.debug(" Tasks: " + m_nSubmitted + " Done: " + m_nFinished  + " Errored: " + 
                               m_nErrored + " Interrupted: " + m_nInterrupted +
                               " Files: " + m_nFileDownload +
                               " Done: " + m_nFileDownloadDone + " Errored: " + m_nFileDownloadError);
        exitIfFileDownloadComplete();

    }

    /**
     * processError is called when file download has errors
     *
     * @param zEvent    Event representing the error condition
     */
    protected void processError(FileProgressEvent zEvent, ITaskLogger zTaskLogger) {

        // A failed download still counts toward balancing m_nFileDownload, so errors do not stop
        // the batch from closing.
        m_nFileDownloadError++;
        m_zProcessLogger.debug(" Tasks: " + m_nSubmitted + " Done: " + m_nFinished  + " Errored: " + 
                               m_nErrored + " Interrupted: " + m_nInterrupted +
                               " Files: " + m_nFileDownload +
                               " Done: " + m_nFileDownloadDone + " Errored: " + m_nFileDownloadError);
        exitIfFileDownloadComplete();

    }

    /**
     * Call by the event or text progress to indicate that a download is done; once all
     * are done the report is closed and, if the command line has been set, the session logs out.
     */
    public void processDone(String scTaskId, ITaskLogger zTaskLogger) {
        // Counts the same way as the FileProgressEvent variant, for callers that only have a task
        // id.
        m_nFileDownloadDone++;
        m_zProcessLogger.debug(" Tasks: " + m_nSubmitted + " Done: " + m_nFinished  + " Errored: " + 
                               m_nErrored + " Interrupted: " + m_nInterrupted +
                               " Files: " + m_nFileDownload +
                               " Done: " + m_nFileDownloadDone + " Errored: " + m_nFileDownloadError);
        exitIfFileDownloadComplete();

    }
    
    /**
     * Closes the batch only when every submitted task has an outcome and every started download
     * has a result; for example, 3 submitted with 2 finished and 1 errored plus 2 of 2 downloads
     * done closes the batch but logs failure.
     */
    private void exitIfFileDownloadComplete() {

        if ((m_nErrored + m_nFinished + m_nInterrupted)  == m_nSubmitted &&
            (m_nFileDownloadError + m_nFileDownloadDone) == m_nFileDownload ) {
            println("\nFile Download statistics.");
            println("  Total Files: "  + m_nFileDownload);
            println("  Downloaded : " + m_nFileDownloadDone);
            println("  Errored    : " + m_nFileDownloadError);
            // Success requires at least one task, every task finished and every download done; an
            // errored or interrupted task always leads to the failure log.
            if (m_nSubmitted > 0 && m_nFinished == m_nSubmitted &&
                    m_nFileDownloadDone == m_nFileDownload) {
                m_zProcessLogger.info("Translation completed successfully.");
            } else {
                m_zProcessLogger.error("Translation failed or is incomplete.");
            }
            
            // The listener is told before the report closes, so it can still act while the batch
            // state is intact.
            if (m_zBatchListner != null) {
            	m_zBatchListner.allDone();
            }

            // After this, the report stays closed until the next submitBatchTask opens a new one.
            close();

            // Only command-line runs log out; a logout failure is logged and not rethrown.
            if (m_qCommandLine) {
                try {
                    logout();
                }
                catch(Exception zEx) {
                    m_zProcessLogger.error("Logout failed", zEx);
                }
            }
        }
    }

    /**
     * Set flag to log out after we finish downloading to indicate we are
     * running from the command line.
     *
     * @param qCommandLine boolean
     */
    public void setCommandLine(boolean qCommandLine) {
        m_qCommandLine = qCommandLine;
    }
    
    /**
     * Add BatchListner to this batch
     *
     * @param zListner BatchListner for this batch
     */
    public void addBatchListner(BatchListener zListner) {
        // Replaces any earlier listener rather than adding to it.
        m_zBatchListner = zListner;
    }

    private void println(String scMsg) {
        // Writes to the report and to the optional mirror; flush and close only act on the report.
        m_zLogUtil.println(scMsg);
        if (m_zSecLogUtil != null) {
            m_zSecLogUtil.println(scMsg);
        }
    }

    private void flush() {
        m_zLogUtil.flush();
    }

    private void close() {
        m_zLogUtil.close();
    }

    /**
     * Sets all seven counters to zero so a new batch starts clean.
     */
    private void resetCounters() {
        m_nSubmitted = 0;
        m_nFinished = 0;
        m_nErrored = 0;
        m_nInterrupted = 0;
        m_nFileDownload = 0;
        m_nFileDownloadError = 0;
        m_nFileDownloadDone = 0;
    }

    //--------------------------------------------------------------------------
    //  main method
    //--------------------------------------------------------------------------
    public static void main(String[] ascCommand)
    {
        try {
            String     scUserName = null;
            String     scPassWord = null;
            String     scXmlFile  = null;
            String     scReportFile  = null;

            // Each flag consumes the argument that follows it, and unknown arguments are skipped;
            // a flag given as the last argument overruns the array and ends in the catch below.
            for(int i=0; i<ascCommand.length; i++) {

                if (ascCommand[i].equals("-u")) {
                    scUserName = ascCommand[++i];
                } else
                if (ascCommand[i].equals("-p")) {
                    scPassWord = ascCommand[++i];
                } else
                if (ascCommand[i].equals("-f")) {
                    scXmlFile = ascCommand[++i];
                } else
                if (ascCommand[i].equals("-r")) {
                    scReportFile = ascCommand[++i];
                }
            }

            // A missing or empty user name or password falls back to test.
            if (scUserName == null || scUserName.length() == 0) scUserName = "test";
            if (scPassWord == null || scPassWord.length() == 0) scPassWord = "test";


            //Get the Location of Home
            String     scHome = System.getProperty ( "transclient.home" );
            // When the canonical path cannot be resolved, the raw property value is used instead.
            File       zFile  = new File(scHome);
            try  {
                scHome = zFile.getCanonicalPath();
            }
            catch (IOException zExcept) {
                scHome = System.getProperty ( "transclient.home" );
            }

            Properties zProps     = new Properties();
            // With home /opt/tc this reads /opt/tc/conf/transclient.properties.
            String     scPath     = scHome + '/' + "conf/transclient.properties";
            FileInputStream zInputStream = new FileInputStream(scPath);
            try {
                zProps.load(zInputStream);
            } finally {
                zInputStream.close();
            }
            
            // Initialize LoggerFactoryUtil
            LoggerFactoryUtil.initialize(zProps);
            // m_zProcessLogger is assigned from this static method, so the catch below can log
            // through it once this line has run.
            m_zProcessLogger = 
        		LoggerFactoryUtil.getFirstProcessLogger("Dispatcher", 
        												"BatchClient.log", 
        												"BatchClient");
            // These settings must come before construction, because the constructor looks up the
            // process logger by the main logger name and task logger names use the suffix.
            LoggerFactoryUtil.setCategory("Dispatcher");
            LoggerFactoryUtil.setMainLoggerName("BatchClient");
            LoggerFactoryUtil.setLoggerNameSuffix("_bc");
            LoggerFactoryUtil.setLogFileSuffix("_bc.log");

			TSVersion.printServiceInfo(scHome, m_zProcessLogger);

            // A new GUID serves as the user id, and no mirror log is passed.
            BatchTranslation zBatchTranslation =
                new BatchTranslation(FileServerUtil.createGuId(), 
                		             scUserName, 
					                 scPassWord, 
					                 scHome, 
					                 zProps, 
					                 null);
            // Makes the batch log out once all tasks and downloads are finished.
            zBatchTranslation.setCommandLine(true);
            // Returns after submission; the report is finished by event callbacks arriving later.
            zBatchTranslation.submitBatchTask(scXmlFile, scReportFile);

        } catch (Exception zExcept) {
            // Any failure is both logged and printed to standard error.
            m_zProcessLogger.error("Exception: ", zExcept);
            zExcept.printStackTrace();
        }
    }
}
