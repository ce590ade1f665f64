/*
 * Stand-in for the logging library's CommonLogger: only the members the project calls, handing
 * on to java.util.logging and writing one plain log file per logger.
 */
package com.teamcenter.infrastructure.logmanager.writer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class CommonLogger
{
    public static final int FATAL = 1;
    public static final int ERROR = 2;
    public static final int WARN = 3;
    public static final int INFO = 4;
    public static final int DEBUG = 5;
    public static final int DEBUGHIGH = 6;
    public static final int TRACE = 7;

    private static final Level[] s_azLEVELS = { Level.OFF, Level.SEVERE, Level.SEVERE, Level.WARNING,
        Level.INFO, Level.FINE, Level.FINER, Level.FINEST };

    private final Logger m_zLogger;
    private final FileHandler m_zHandler;
    private final File m_zFile;
    private final Map m_zMetaData = new LinkedHashMap();
    private int m_iLevel;

    protected CommonLogger(String scLoggerName, File zFile, int iLevel) throws IOException
    {
        zFile.getParentFile().mkdirs();
        m_zFile = zFile;
        m_zLogger = Logger.getLogger("logmanager." + scLoggerName);
        m_zLogger.setUseParentHandlers(false);
        m_zHandler = new FileHandler(zFile.getPath(), true);
        m_zHandler.setFormatter(new SimpleFormatter());
        m_zHandler.setLevel(Level.ALL);
        m_zLogger.addHandler(m_zHandler);
        setLevel(iLevel);
    }

    void close()
    {
        m_zLogger.removeHandler(m_zHandler);
        m_zHandler.close();
    }

    File getFile()
    {
        return m_zFile;
    }

    private void log(int iLevel, String scMessage, Throwable zEx)
    {
        if (iLevel <= m_iLevel)
        {
            m_zLogger.log(s_azLEVELS[iLevel], scMessage, zEx);
        }
    }

    public void fatal(String scMessage) { log(FATAL, scMessage, null); }
    public void fatal(String scMessage, Throwable zEx) { log(FATAL, scMessage, zEx); }
    public void error(String scMessage) { log(ERROR, scMessage, null); }
    public void error(String scMessage, Throwable zEx) { log(ERROR, scMessage, zEx); }
    public void warn(String scMessage) { log(WARN, scMessage, null); }
    public void warn(String scMessage, Throwable zEx) { log(WARN, scMessage, zEx); }
    public void info(String scMessage) { log(INFO, scMessage, null); }
    public void info(String scMessage, Throwable zEx) { log(INFO, scMessage, zEx); }
    public void debug(String scMessage) { log(DEBUG, scMessage, null); }
    public void debug(String scMessage, Throwable zEx) { log(DEBUG, scMessage, zEx); }
    public void debugHigh(String scMessage) { log(DEBUGHIGH, scMessage, null); }
    public void debugHigh(String scMessage, Throwable zEx) { log(DEBUGHIGH, scMessage, zEx); }
    public void trace(String scMessage, int iLevel) { log(TRACE, scMessage, null); }
    public void trace(String scMessage, int iLevel, Throwable zEx) { log(TRACE, scMessage, zEx); }

    public boolean isFatalEnabled() { return m_iLevel >= FATAL; }
    public boolean isErrorEnabled() { return m_iLevel >= ERROR; }
    public boolean isWarnEnabled() { return m_iLevel >= WARN; }
    public boolean isInfoEnabled() { return m_iLevel >= INFO; }
    public boolean isDebugEnabled() { return m_iLevel >= DEBUG; }
    public boolean isDebugHighEnabled() { return m_iLevel >= DEBUGHIGH; }
    public boolean isTraceEnabled() { return m_iLevel >= TRACE; }

    public void setLevel(int iLevel)
    {
        m_iLevel = Math.max(0, Math.min(TRACE, iLevel));
        m_zLogger.setLevel(s_azLEVELS[m_iLevel]);
    }

    public int getLevel()
    {
        return m_iLevel;
    }

    public Object getLogger()
    {
        return m_zLogger;
    }

    /**
     * Returns the path of the file this logger writes.
     */
    public List getLogLocation()
    {
        List zList = new ArrayList(1);
        zList.add(m_zFile.getAbsolutePath());
        return zList;
    }

    public void addMetaData(String scProcessName, String scProcessInstance, String scProcessOSId, String scHostName)
    {
        addMetaData("ProcessName", scProcessName);
        addMetaData("ProcessInstance", scProcessInstance);
        addMetaData("ProcessOSId", scProcessOSId);
        addMetaData("HostName", scHostName);
    }

    public void setFinalState(boolean qSuccess)
    {
        addMetaData("FinalState", String.valueOf(qSuccess));
    }

    public void setCompletionCode(String scCode)
    {
        addMetaData("CompletionCode", scCode);
    }

    public void setUserName(String scUserName)
    {
        addMetaData("UserName", scUserName);
    }

    public void addMetaData(String scKey, String scValue)
    {
        synchronized (m_zMetaData)
        {
            m_zMetaData.put(scKey, scValue);
        }
        m_zLogger.info(scKey + " = " + scValue);
    }

    /**
     * Copies the file beside this logger's file.
     */
    public boolean putAuxiliaryFile(File zSrcFile)
    {
        try
        {
            java.nio.file.Files.copy(zSrcFile.toPath(), new File(m_zFile.getParentFile(), zSrcFile.getName()).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        }
        catch (IOException zEx)
        {
            error("Cannot copy auxiliary file " + zSrcFile, zEx);
            return false;
        }
    }

    public boolean putAuxiliaryFile(File[] azSrcFile)
    {
        boolean qAll = true;
        for (int i = 0; i < azSrcFile.length; i++)
        {
            qAll &= putAuxiliaryFile(azSrcFile[i]);
        }
        return qAll;
    }

    protected Map getMetaData()
    {
        return m_zMetaData;
    }
}
