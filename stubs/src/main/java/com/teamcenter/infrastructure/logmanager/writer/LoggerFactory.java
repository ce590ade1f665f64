/*
 * Stand-in for the logging library's LoggerFactory: creates and keeps process and task loggers
 * by name. Process logs go to <log dir>/<category>/<file>, task logs to
 * <log dir>/<category>/<task id>/<file>. The log dir is the property Log.Dir of the properties
 * given to initialize, else logs/ under the working folder; Log.Level (1 fatal .. 7 trace,
 * default 4 info) sets the level of new loggers.
 */
package com.teamcenter.infrastructure.logmanager.writer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class LoggerFactory
{
    public static final String LOG_DIR = "Log.Dir";
    public static final String LOG_LEVEL = "Log.Level";

    private static File s_zLogDir = new File("logs");
    private static int s_iLevel = CommonLogger.INFO;
    private static final Map s_zLoggers = new HashMap();

    public static synchronized void initialize(Properties zProps)
    {
        s_zLogDir = new File(zProps.getProperty(LOG_DIR, "logs"));
        s_iLevel = Integer.parseInt(zProps.getProperty(LOG_LEVEL, String.valueOf(CommonLogger.INFO)).trim());
    }

    public static synchronized ProcessLogger getFirstProcessLogger(String scCategory, String scFileName, String scLoggerName)
        throws IOException
    {
        remove(scLoggerName);
        ProcessLogger zLogger = new ProcessLogger(scLoggerName, new File(new File(s_zLogDir, scCategory), scFileName), s_iLevel);
        s_zLoggers.put(scLoggerName, zLogger);
        return zLogger;
    }

    public static synchronized TaskLogger getFirstTaskLogger(String scCategory, String scTaskId, String scFileName,
        String scLoggerName) throws IOException
    {
        remove(scLoggerName);
        TaskLogger zLogger = new TaskLogger(scLoggerName, new File(taskDir(scCategory, scTaskId), scFileName), s_iLevel);
        s_zLoggers.put(scLoggerName, zLogger);
        return zLogger;
    }

    public static synchronized void remove(String scLoggerName)
    {
        CommonLogger zLogger = (CommonLogger) s_zLoggers.remove(scLoggerName);
        if (zLogger != null)
        {
            zLogger.close();
        }
    }

    public static synchronized void removeAll()
    {
        for (Iterator zIter = s_zLoggers.values().iterator(); zIter.hasNext();)
        {
            ((CommonLogger) zIter.next()).close();
        }
        s_zLoggers.clear();
    }

    /**
     * Closes the task's loggers and deletes its log folder.
     */
    public static synchronized void deleteTaskFiles(String scCategory, String scTaskId)
    {
        File zDir = taskDir(scCategory, scTaskId);
        for (Iterator zIter = s_zLoggers.values().iterator(); zIter.hasNext();)
        {
            CommonLogger zLogger = (CommonLogger) zIter.next();
            if (zDir.equals(zLogger.getFile().getParentFile()))
            {
                zLogger.close();
                zIter.remove();
            }
        }
        File[] azFiles = zDir.listFiles();
        for (int i = 0; azFiles != null && i < azFiles.length; i++)
        {
            azFiles[i].delete();
        }
        zDir.delete();
    }

    private static File taskDir(String scCategory, String scTaskId)
    {
        return new File(new File(s_zLogDir, scCategory), scTaskId);
    }
}
