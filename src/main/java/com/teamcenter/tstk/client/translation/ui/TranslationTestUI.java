package com.teamcenter.tstk.client.translation.ui;

import com.teamcenter.tstk.client.translation.ui.swing.login.LoginPanel;
import com.teamcenter.tstk.client.translation.ui.swing.util.SessionManager;
import com.teamcenter.tstk.util.log.IProcessLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;
import com.teamcenter.tstk.util.version.TSVersion;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * The entrypoint
 * 
*/
public class TranslationTestUI
{
    /**
     * Creates a new instance of LoginPanel
     */
    public static void main(String[] ascArg)
    {
        // initialize logging with the default process logger
        // we will re-initialize again after everything is up
        // and set up.
        IProcessLogger zProcessLogger = LoggerFactoryUtil.getDefaultProcessLogger();
        try
        {
            // need to read transclient.properties 
            String scHome =System.getProperty("transclient.home");
            // If transclient.home is unset, concatenation yields
            // "null/conf/transclient.properties". Opening that fails, and the error is logged by
            // the default logger.
            String scPath = scHome + "/conf/transclient.properties";
            
            Properties zProperties = new Properties();
            FileInputStream zInputStream = new FileInputStream(scPath);
            zProperties.load(zInputStream);
            zInputStream.close();

            // we will initialize the loggerfactory once and never have to
            // do it again. If this fails, the error is logged with the
            // default process logger.
            LoggerFactoryUtil.initialize(zProperties);
            
            // establish Processlogger for the AdminClient Log
            zProcessLogger = LoggerFactoryUtil.getFirstProcessLogger("Dispatcher", 
                                                                     TestUIConstants.LOG_FILE_NAME,
                                                                     TestUIConstants.LOGGER_NAME);
           
            // These settings are applied after initialize and after the AdminClient logger is
            // obtained.
            LoggerFactoryUtil.setCategory("Dispatcher");
            LoggerFactoryUtil.setMainLoggerName(TestUIConstants.LOGGER_NAME);
            LoggerFactoryUtil.setLoggerNameSuffix(TestUIConstants.TASK_LOGGER_SUFF);
            LoggerFactoryUtil.setLogFileSuffix(TestUIConstants.TASK_LOG_FILE_SUFF);
            
            // print version information
            File zHome = new File(scHome);
            // The canonical path resolves a relative home such as "." for the version printout. It
            // may throw IOException, which is caught below.
            TSVersion.printServiceInfo(zHome.getCanonicalPath(), 
                                       zProcessLogger);          
            new SessionManager(scHome, zProperties);
                  
            //load UI
            new LoginPanel(zProcessLogger);
        }
        catch(Exception zExcept)
        {
            // This is still the default logger if the failure came before the AdminClient logger
            // was obtained.
            zProcessLogger.error("AdminUI Error", zExcept);

        }
    }
}
