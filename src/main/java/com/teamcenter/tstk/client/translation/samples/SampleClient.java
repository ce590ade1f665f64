package com.teamcenter.tstk.client.translation.samples;

import com.teamcenter.tstk.client.translation.util.SubmitTransTaskRunnable;
import com.teamcenter.tstk.client.translation.util.TranslationServerUtil;
import com.teamcenter.tstk.server.fileserver.event.FileProgressEvent;
import com.teamcenter.tstk.server.fileserver.util.FileServerUtil;
import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.event.TranslationListener;
import com.teamcenter.tstk.util.event.TranslationEvent;
import com.teamcenter.tstk.util.log.IProcessLogger;
import com.teamcenter.tstk.util.log.ITaskLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

/**
 * This class is a sample of how client applications can submit
 * translations to TSTK.
 *
 */
public class SampleClient extends TranslationServerUtil implements TranslationListener
{
    /**
    * The Constructor for the SampleClient Class.
    *
    * @param zProps The <b>Properties</b> file associated with the TransClient application.
    * @param scUserName The TransClient user name
    * @param scHome The TransClient home directory specified by -Dtransclient.home.
    * @param zProcessLogger An interface out to the logging object
    * 
    * @throws IOException If no staging directory is specified for an rmi dispatcher URL
    */
    public SampleClient(Properties zProps, String scUserName, String scHome, IProcessLogger zProcessLogger)
                 throws IOException
    {
        // Each client instance is given its own freshly created GUID.
        super(zProps, FileServerUtil.createGuId(), zProcessLogger);
        m_scStagingDir = zProps.getProperty("Staging.Dir");
        // A blank or missing Staging.Dir is derived from the dispatcher URL. DispatcherServer.URL
        // must then be set, or startsWith throws NullPointerException.
        if(m_scStagingDir == null || m_scStagingDir.compareTo("") == 0) {
            String scURL = zProps.getProperty("DispatcherServer.URL");
            // Any scheme other than http or rmi leaves the staging directory blank without an
            // error.
            if(scURL.startsWith("http")) {
                // The trailing separator is part of the value; for example, home "/opt/tc" on Unix
                // gives "/opt/tc/downloads/".
                m_scStagingDir = scHome + File.separatorChar + "downloads" + File.separatorChar;
            } else if (scURL.startsWith("rmi")){
                String scMsg = "Staging Directory path is not specified. \nThis path needs to match the Module Staging Directory path.";
                throw new IOException(scMsg);
            }
        }
    }
         
    /**
    * This method creates the translation objects and logs in to TSTK.
    * Adds this client as translation listener.
    * 
    * @param scUserName The user name of this client
    * @param scPassWord The password of this client
    * 
    * @throws ClassNotFoundException
    * @throws InstantiationException
    * @throws IllegalAccessException
    * @throws IOException
    * @throws TranslationException
    */
    public void createTranslationClient(  String scUserName, 
                                          String scPassWord)
                   throws ClassNotFoundException, InstantiationException,
                          IllegalAccessException, IOException, TranslationException
    {
        //Create TranslationClient
        String scURL = (String) m_zProps.get("DispatcherServer.URL");
        // Order matters: the translation objects are created first, then login, and only then is
        // this client registered under m_scUserId to receive events.
        createTransObjects(scURL, m_scStagingDir);

        //Login to TSTK
        login(scUserName, scPassWord);
        m_zTransUtil.addTranslationListener(m_scUserId, this);
    }
    
    
    /**
    * This method is executed when this client gets a translation event from TSTK.
    * 
    * @param zEvent The TranslationEvent object.
    */
    public void onReport(TranslationEvent zEvent)
    {
        int       iType      = zEvent.getType();
        String    scTaskId   = zEvent.getTaskId();
        ITaskLogger zTaskLogger = getTaskLogger(scTaskId, zEvent.getMessage());
        
        // The two checks are independent, so a TASK_TRANSLATION_COMPLETE event that is also an
        // error event is downloaded first and then ends the session.
        if(iType == TranslationEvent.TASK_TRANSLATION_COMPLETE) {
            // Process output files from server.
            processDownload(zEvent, zTaskLogger);
        }
        
        if(iType == TranslationEvent.TASK_INTERRUPTED || zEvent.isErrorEvent()) {
            logOut();
            // This logger name must match the one built in submitForTranslation: task id plus the
            // logger-name suffix.
            LoggerFactoryUtil.remove(scTaskId+LoggerFactoryUtil.getLoggerNameSuffix());
        }
    }
    
    /*
    * @see com.teamcenter.tstk.client.translation.util.TranslationServerUtil#processDone(com.teamcenter.tstk.server.fileserver.event.FileProgressEvent, com.teamcenter.tstk.util.log.ITaskLogger)
    */
    protected void processDone(FileProgressEvent zEvent, ITaskLogger zTaskLogger)
    {
        // A completed file transfer ends the session.
        logOut();
    }
    
    /*
    * @see com.teamcenter.tstk.client.translation.util.TranslationServerUtil#processError(com.teamcenter.tstk.server.fileserver.event.FileProgressEvent, com.teamcenter.tstk.util.log.ITaskLogger)
    */
    protected void processError(FileProgressEvent zEvent, ITaskLogger zTaskLogger)
    {
        logOut();
    }
        
    /**
    * This method submit the translation task to the TSTK Dispatcher.
    * 
    * @param scUserName The user name specified by the user.
    * @param scEmail The e-mail specified by the user.
    * @param scProvider The provider name.
    * @param scService The servicename.
    * @param iPriority The request priority of the translation.
    * @param scStartTime The start time of the translation.
    * @param lInterval The interval of the translation.
    * @param scEndTime The end time of the translation.
    * @param scContext The contex tof the translation.
    * @param scInputFile The path of the input file.
    * @param scOutputFile The output filename specified by the user.
    * @param ascDepFile The list of dependent files.
    * @param zOptionsMap The options specifing information for the translator.
    */
    public void submitForTranslation(String scUserName, String scEmail,
                                     String scProvider, String scService, int iPriority, String scStartTime,                                    
                                     long lInterval, String scEndTime, String scContext,
                                     String scInputFile, String scOutputFile, String ascDepFile[],
                                     HashMap zOptionsMap)
    {
        String scTaskId = FileServerUtil.createGuId();
        ITaskLogger zTaskLogger = LoggerFactoryUtil.getFirstTaskLogger(LoggerFactoryUtil.getCategory(),
                                                                       scTaskId, 
                                                                       scTaskId+LoggerFactoryUtil.getLogFileSuffix(),
                                                                       scTaskId+LoggerFactoryUtil.getLoggerNameSuffix());
        // -1 means "no priority". When both a priority and a start time are set, this is only
        // logged; the task is still submitted with both values.
        if(iPriority != -1 && scStartTime != null) {
            zTaskLogger.error("Priority and Time based Translations are specified at the same time. Priority value will be used.");
        }
        // With neither set, nothing is submitted; the error goes only to the task log.
        if(iPriority == -1 && scStartTime == null) {
            zTaskLogger.error("Neither Priority or Time based Translations are specified.");
            return;
        }
        
        // With no output name, the input file's name is used.
        if(scOutputFile == null || scOutputFile.length() == 0) {
            scOutputFile = FileServerUtil.extractFileName(scInputFile);
        }
        Runnable zSubmitRun = new SubmitTransTaskRunnable(scUserName, m_scUserId, scEmail,
                                                          scProvider, scService, scTaskId,
                                                          iPriority, scStartTime, lInterval, scEndTime, scContext,
                                                          scInputFile, scOutputFile, ascDepFile,
                                                          m_zTransUtil, m_zFileServer,
                                                          zOptionsMap, this, zTaskLogger);
        // Submission runs on its own thread, so this method returns at once and the caller gets
        // neither a result nor an exception from it.
        Thread zThread = new Thread(zSubmitRun);
        zThread.start();
    }
    
    /**
    * This method prints the scheduler information to the console.
    * @throws TranslationException
    */
    public void testDispatcherAPI() throws TranslationException 
    {      
        System.out.println("******** Scheduler Info *********" + 
                           m_zTransUtil.getSchedulerInfo().printSchedulerInfo());
        System.out.println("***** End of Scheduler Info *****");
    }
    
    /**
    * Logout code shared by processDone and processError
    */
    private void logOut()
    {
        try {
            // Logout failures are printed, not propagated, because this runs from event callbacks.
            logout();
        }catch(TranslationException zExcept) {
            zExcept.printStackTrace();
        }
    }
    
    /**
    * Prints the Usage information of the SampleClient on the console.
    */
    public static void printUsageBat()
    {
        System.out.println("Usage: runsampleclient -service <Service Name>");
        System.out.println("                 -maininput <Full path to main/Root Assembly input file.>");
        System.out.println("Optional parameters: -u <UserName>");
        System.out.println("                     -p <Password>");
        System.out.println("                     -e <Email>");
        System.out.println("                     -output <Only output file name>");
        System.out.println("                     -provider <Provider Name>");
        System.out.println("                     -time <StartTime of Translation>");
        System.out.println("                           <Interval of repeating task -1 if not repeating task>");
        System.out.println("                           <EndTime of repeating task -1 if not repeating task>");
        System.out.println("                     -noofdep <Number of Dependent files>");
        System.out.println("                     <This should be followed by all the dependent files>");
        System.out.println("                     -optionskey <Key to send information to Translators>");
        System.out.println("                     -optionsval <Value to send information to Translators>");
    }

    public static void main(String[] ascCommand)
    {
        try {
            String scUserName    = "test";      // Default TranslationClient UserName
            String scPassWord    = "test";          // Default TranslationClient Password
            String scEmail       = null;            // Default TranslationClient Email
            String scProvider    = "SIEMENS";       // Default TranslationClient Provider
            String scService     = null;   // Default TranslationClient Service
            int    iPriority     = 1;               // Default TranslationClient Priority
            String scStartTime   = null;
            long   lInterval     = -1;
            String scEndTime     = null;
            String scContext     = "Translation";  // Default TranslationClient Context
            String scInputFile   = null;           // Default TranslationClient InputFile
            String scOutputFile  = null;           // Default TranslationClient Output
            String ascDepFile[]  = null;           // Default TranslationClient DepFiles
            String scOptionKey   = null;
            String scOptionVal   = null;
            HashMap zOptionsMap  = null;
            boolean qTestAPI     = false;          // API is not tested
        
            // Extracting arguments
            for(int i = 0; i < ascCommand.length; i++) {
                if(ascCommand[i].equals("-u")) {
                    scUserName  = ascCommand[++i];
                } else if(ascCommand[i].equals("-p")) {
                    scPassWord  = ascCommand[++i];
                } else if(ascCommand[i].equals("-e")) {
                    scEmail     = ascCommand[++i];
                } else if(ascCommand[i].equals("-provider")) {
                    scProvider  = ascCommand[++i];
                } else if(ascCommand[i].equals("-service")) {
                    scService   = ascCommand[++i];
                } else if(ascCommand[i].equals("-priority")) {
                    iPriority   =  Integer.parseInt(ascCommand[++i]);
                } else if(ascCommand[i].equals("-time")){
                    // Takes three values: -time <start> <interval> <end>. Setting the priority to
                    // -1 selects time-based submission; a later -priority overrides this.
                    scStartTime = ascCommand[++i];
                    lInterval = Long.parseLong(ascCommand[++i]);
                    scEndTime = ascCommand[++i];
                    iPriority = -1;
                } else if(ascCommand[i].equals("-context")) {
                    scContext   = ascCommand[++i];
                } else if(ascCommand[i].equals("-maininput")) {
                    scInputFile = ascCommand[++i];
                } else if(ascCommand[i].equals("-output")) {
                    scOutputFile = ascCommand[++i];
                } else if(ascCommand[i].equals("-noofdep")) {	
                    // Format: -noofdep N f1 ... fN. Here i stops on N, so the file names are
                    // scanned again as flags and ignored unless one equals a flag.
                    i = i+1;
                    int iNoOfDep = Integer.parseInt(ascCommand[i]);
                    ascDepFile = new String[iNoOfDep];	
                    for(int j = 0; j < iNoOfDep; j++) {
                        ascDepFile[j] = ascCommand[i + j + 1];
                    }
                } else if(ascCommand[i].equals("-optionskey")) {
                    scOptionKey = ascCommand[++i];
                } else if(ascCommand[i].equalsIgnoreCase("-optionsval")){
                    scOptionVal = ascCommand[++i];
                    zOptionsMap = new HashMap(1);
                    zOptionsMap.put(scOptionKey, scOptionVal);
                } else if(ascCommand[i].equals("-testapi")) {
                    qTestAPI = true;
                }
            }
        
            // The service is the only required argument that is checked; a missing -maininput is
            // not caught here.
            if(scService == null) {
                System.out.println("Service: "+scService);
                printUsageBat();
                return; 
            }
            //Load property file
            String scHome = System.getProperty("transclient.home");  
            // If transclient.home is unset, new File(null) throws NullPointerException, which the
            // outer catch prints.
            File zFile = new File(scHome);
            try {
                // Falls back to the raw property value when the canonical path cannot be resolved.
                scHome = zFile.getCanonicalPath();
            } catch(IOException zExcept) {
                scHome = System.getProperty("transclient.home");
            }
      
            Properties zProps = new Properties();
            String scPath = scHome + File.separatorChar + "conf" + File.separatorChar + "transclient.properties";
            FileInputStream zInputStream = null;
            try {
                zInputStream = new FileInputStream(scPath);
                zProps.load(zInputStream);
            } catch(FileNotFoundException zExcept) {
                System.out.println("Property file: " + scPath + " not found.");
                return;
            } catch(IOException zExcept) {
                System.out.println("IOException: "+zExcept.getMessage());
                return;
            } finally {
                // The stream is closed whether load succeeds or fails.
                if (zInputStream != null)
                    zInputStream.close();
            }
      
            // Initialize LoggerfactoryUtil
            LoggerFactoryUtil.initialize(zProps);
            IProcessLogger zProcessLogger = 
                LoggerFactoryUtil.getFirstProcessLogger("TSTK", "SampleClient.log", "SampleClient");
            // Category and suffixes are set before any task logger is created.
            // submitForTranslation and onReport build names from them, so task "abc" logs to
            // abc_sc.log under logger abc_sc.
            LoggerFactoryUtil.setCategory("TSTK");        
            LoggerFactoryUtil.setMainLoggerName("SampleClient");
            //Set instance wise Suffix
            LoggerFactoryUtil.setLoggerNameSuffix("_sc");
            LoggerFactoryUtil.setLogFileSuffix("_sc.log");
            
            // Create TranslationClient object
            SampleClient zClient = new SampleClient(zProps, scUserName, scHome, zProcessLogger);
      
            // Create TranslationClient on server by logiong in.
            zClient.createTranslationClient(scUserName, scPassWord);
        
            // Scheduler info is printed after login and before the task is submitted.
            if(qTestAPI) {
                zClient.testDispatcherAPI(); 	    
            }
        
            // Submit a translation task for translation
            zClient.submitForTranslation(scUserName, scEmail, scProvider, scService,
                                         iPriority, scStartTime, lInterval, scEndTime, 
                                         scContext, scInputFile, scOutputFile, ascDepFile, zOptionsMap);
        } catch(Exception zExcept) {
            zExcept.printStackTrace();
        }
    }
}
