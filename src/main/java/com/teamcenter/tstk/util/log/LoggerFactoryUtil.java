package com.teamcenter.tstk.util.log;

import com.teamcenter.infrastructure.logmanager.writer.LoggerFactory;
import com.teamcenter.infrastructure.logmanager.writer.ProcessLogger;
import com.teamcenter.infrastructure.logmanager.writer.TaskLogger;
import com.teamcenter.tstk.util.log.def.DefaultProcessLoggerImpl;
import com.teamcenter.tstk.util.log.def.DefaultTaskLoggerImpl;
import com.teamcenter.tstk.util.log.logmanager.LmProcessLoggerImpl;
import com.teamcenter.tstk.util.log.logmanager.LmTaskLoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * All state is static and shared by every caller; the logger cache is a plain HashMap with no
 * locking.
 */
public class LoggerFactoryUtil
{
    private static String m_scLoggerName;
    private static List m_zSecLoggerNames;
    private static String m_scLoggerNameSuffix;
    private static String m_scCategory;
    private static String m_scLogFileSuffix;
    /**
     * One map, keyed by logger name, holds both process and task loggers, so reusing a name
     * replaces the earlier logger.
     */
    private static Map m_zMap_Logger = new HashMap(5);
    private final static String EMPTY = "";
    
    /**
     * Initializes LoggerFactory with provided properties.
     * 
     * @param zProp properties for the LoggerFactory configuration.
     */
    public static void initialize(Properties zProp)
    {
        try
        {
            // Failures are printed and swallowed; callers get no signal that initialization
            // failed.
            LoggerFactory.initialize(zProp);
        }
        catch(Exception zEx)
        {
            System.out.println("Exception in LmLoggerFactory initialize method.");
            System.out.println(zEx.getMessage());
            zEx.printStackTrace();
        }           
    }

    /**
     * Returns first instance of ProcessLogger
     * @param scCategory process category name.
     * @param scFileName log file name.
     * @param scLoggerName name of logger to obtain.
     * @return first instance of logger
     */
    public static IProcessLogger getFirstProcessLogger(String scCategory, String scFileName, String scLoggerName)
    {
        try
        {
            ProcessLogger zProcessLogger = null;
            zProcessLogger = LoggerFactory.getFirstProcessLogger(scCategory, scFileName, scLoggerName);
            
            if (zProcessLogger != null)
            {
                // The wrapper replaces any logger already cached under the same name.
                IProcessLogger zLmProcessLogger = new LmProcessLoggerImpl(zProcessLogger);
                
                // Keep the new logger in memory with the logger name as key
                
                m_zMap_Logger.put(scLoggerName, zLmProcessLogger);

                return zLmProcessLogger;
            }
            else
            {
                System.out.println("LogManager Process logger is null in .getFirstProcessLogger. Log messages will not be logged");            
                // The default singleton is returned instead of null, so callers can always log
                // without a null check.
                return DefaultProcessLoggerImpl.getInstance();
            }
        }
        catch(Exception zEx)
        {
            System.out.println("Exception in LmLoggerFactory getFirstProcessLogger method. Log messages will not be logged");
            System.out.println(zEx.getMessage());
            zEx.printStackTrace();
            return DefaultProcessLoggerImpl.getInstance();
        }           
    }    

    /**
     * Returns specific instance of ProcessLogger
     * @param scLoggerName logger name.
     * @return instance of ProcessLogger.
     */
    public static IProcessLogger getProcessLogger(String scLoggerName)
    {
        try
        {
            // If the name maps to a task logger the cast throws, and the catch below returns the
            // default process logger.
            IProcessLogger zProcessLogger = (IProcessLogger) m_zMap_Logger.get(scLoggerName);

            if (zProcessLogger != null)
            {
                return zProcessLogger;
            }
            else
            {
                // the process logger is only looked up in memory, not on the file system
                System.out.println("LogManager Process logger is null in getProcessLogger. Log messages will not be logged");            
                return DefaultProcessLoggerImpl.getInstance();
            }
        }
        catch(Exception zEx)
        {
            System.out.println("Exception in LmLoggerFactory getProcessLogger method. Log messages will not be logged");            
            System.out.println(zEx.getMessage());
            zEx.printStackTrace();
            return DefaultProcessLoggerImpl.getInstance();
        }   
    }

    /**
     * Returns first instance of TaskLogger
     * @param scCategory process category name.
     * @param scTaskId task id.
     * @param scFileName log file name.
     * @param scLoggerName name of logger to obtain.
     * @return first instance of logger
     */
    public static ITaskLogger getFirstTaskLogger(String scCategory, String scTaskId, String scFileName, String scLoggerName)
    {
        try
        {
            TaskLogger zTaskLogger = null;
            zTaskLogger = LoggerFactory.getFirstTaskLogger(scCategory, scTaskId, scFileName, scLoggerName);
            if (zTaskLogger != null)
            {
                ITaskLogger zLmTaskLogger = new LmTaskLoggerImpl(zTaskLogger);
                m_zMap_Logger.put(scLoggerName, zLmTaskLogger);

                return zLmTaskLogger;
            }
            else
            {
                System.out.println("LogManager Task logger is null in getFirstTaskLogger. Log messages will not be logged");            
                return DefaultTaskLoggerImpl.getInstance();
            }
        }
        catch(Exception zEx)
        {
            System.out.println("Exception in LmLoggerFactory getFirstTaskLogger method. Log messages will not be logged");
            System.out.println(zEx.getMessage());
            zEx.printStackTrace();
            return DefaultTaskLoggerImpl.getInstance();
        }           
    }
    
    /**
     * Returns specific instance of TaskLogger
     * @param scLoggerName logger name.
     * @return instance of TaskLogger.
     */
    public static ITaskLogger getTaskLogger(String scLoggerName)
    {
        try
        {
            // A cast failure here, from a process logger cached under this name, goes to the
            // rebuild path as well.
            ITaskLogger zTaskLogger = (ITaskLogger) m_zMap_Logger.get(scLoggerName);
            if (zTaskLogger != null)
            {
                return zTaskLogger;
            }
            else
            {
                return getTaskLoggerFromMemVar(scLoggerName);
            }
        }
        catch (Exception zEx)
        {
            return getTaskLoggerFromMemVar(scLoggerName);
        }
    }
    
    private static ITaskLogger getTaskLoggerFromMemVar(String scLoggerName)
    {
        // All three values must have been set through the setters below; otherwise no rebuild is
        // tried.
        if ( (m_scCategory != null) && (m_scLoggerNameSuffix != null) && (m_scLogFileSuffix != null) )
        {
            // Use the members we have saved in memory to rebuild the task id, file name and logger.
            // Used if we cannot find the TaskLogger in memory.
            String scTaskId = scLoggerName.substring(0,scLoggerName.length() - m_scLoggerNameSuffix.length());
            // Only the suffix length is cut off, without checking that it matches. Name
            // "task42_log" with suffix "_log" and file suffix ".xml" gives task id "task42" and
            // file "task42.xml"; a name shorter than the suffix throws out of getTaskLogger.
            return getFirstTaskLogger(m_scCategory, scTaskId, scTaskId + m_scLogFileSuffix, scLoggerName);
        }
        else
        { 
            System.out.println("Cannot get Task Logger in LmLoggerFactory getTaskLogger method. Log messages will not be logged");            
            return DefaultTaskLoggerImpl.getInstance();
        }
    }
    
    /**
     * Close and Removes ProcessLogger instance
     * @param scLoggerName name of logger to remove.
     */
    public static void remove(String scLoggerName)
    {
        try
        {
            // The factory is closed first; if it throws, the cached wrapper stays in the map.
            LoggerFactory.remove(scLoggerName);
            m_zMap_Logger.remove(scLoggerName);
        }
        catch(Exception zEx)
        {
            System.out.println("Exception in LmLoggerFactory remove method.");
            System.out.println(zEx.getMessage());
            zEx.printStackTrace();
        }           
    }

    /**
     * It closes all process and task loggers and removes them from the
     * internal data structures.
     */
    public static void removeAll()
    {
        try
        {
            // The cache is cleared only after the factory succeeds.
            LoggerFactory.removeAll();
            m_zMap_Logger.clear();
        }
        catch(Exception zEx)
        {
            System.out.println("Exception in LmLoggerFactory removeAll method.");
            System.out.println(zEx.getMessage());
            zEx.printStackTrace();
        }
    }

    /**
     * Delete all task logs generated for the specified task identifier.
     * @param scCategory process category name.
     * @param scTaskId task id.
     */
    public static void deleteTaskFiles(String scCategory, String scTaskId)
    {
        // Unlike the other methods, exceptions here propagate to the caller.
        LoggerFactory.deleteTaskFiles(scCategory, scTaskId);
    }

    public static IProcessLogger getDefaultProcessLogger()
    {
        return DefaultProcessLoggerImpl.getInstance();
    }

    public static ITaskLogger getDefaultTaskLogger()
    {
        return DefaultTaskLoggerImpl.getInstance();
    }
    
    public static String getMainLoggerName()
    {
        return m_scLoggerName;
    }

    public static void setMainLoggerName(String scLoggerName)
    {
        m_scLoggerName = scLoggerName;
    }

    public static String getSecLoggerName(int iIndex)
    {
        // check if input index is invalid
        if (m_zSecLoggerNames == null || (iIndex < 0 || iIndex >= m_zSecLoggerNames.size()))
        {
            return null;
        }
        else
        {
            return (String) m_zSecLoggerNames.get(iIndex);
        }
    }

    public static int setSecLoggerName(String scLoggerName)
    {
        if (m_zSecLoggerNames == null)
        {
            m_zSecLoggerNames = new ArrayList(3);
        }
        // Duplicates are allowed and the list never shrinks.
        m_zSecLoggerNames.add(scLoggerName);

        // return index where it was added
        return m_zSecLoggerNames.lastIndexOf(scLoggerName);
    }

    public static String getLoggerNameSuffix()
    {
        // Returns an empty string, never null, so callers can concatenate without a check.
        if (m_scLoggerNameSuffix == null)
        {
            System.out.println("Warn: Logger name suffix is null, returning empty string.");
            return EMPTY;
        }
        else
        {
            return m_scLoggerNameSuffix;
        }
    }

    public static void setLoggerNameSuffix(String scLoggerNameSuffix)
    {
        m_scLoggerNameSuffix = scLoggerNameSuffix;
    }
    
    public static String getCategory()
    {
        if (m_scCategory == null)
        {
            System.out.println("Warn: Category is null, returning empty string.");
            return EMPTY;
        }
        else
        {
            return m_scCategory;
        }
        
    }
    
    public static void setCategory(String scCategory)
    {
        m_scCategory = scCategory;
    }

    public static String getLogFileSuffix()
    {
        if (m_scLogFileSuffix == null)
        {
            System.out.println("Warn: Log file suffix is null, returning empty string.");
            return EMPTY;
        }
        else
        {
            return m_scLogFileSuffix;
        }
        
    }
    
    public static void setLogFileSuffix(String scLogFileSuffix)
    {
        m_scLogFileSuffix = scLogFileSuffix;
    }
}
