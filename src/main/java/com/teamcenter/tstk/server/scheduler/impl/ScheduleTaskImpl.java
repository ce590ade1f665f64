package com.teamcenter.tstk.server.scheduler.impl;

import com.teamcenter.tstk.server.scheduler.ScheduleTask;
import com.teamcenter.tstk.util.log.IProcessLogger;
import com.teamcenter.tstk.util.log.ITaskLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Each ScheduleTaskImpl instance encampulates the information needed to execute a specific
 * task.
 */

public class ScheduleTaskImpl implements ScheduleTask, java.io.Serializable
{
    // Unique id
    protected String m_scId;
    // Machine name
    protected String m_scMachineName;
    // Application module name
    protected String m_scModuleName;
    // Event priority
    protected int m_iPriority = -1;
    // Event status - processing, completed etc.
    protected int m_iStatus = UNDEFINED;
    // Event provider
    protected String m_scProvider;
    // Launch service
    protected String m_scService;
    // Start time
    protected long m_lStartTime = -1;
    // Interval for re-run
    protected long m_lInterval = -1;
    // Termination time
    protected long m_lEndTime = -1;
    // User's email address
    protected String m_scUserEmail;
    // User name
    protected String m_scUserName;
    // User id
    protected String m_scUserId;

    // Task listener id
    protected String m_scListenerId;

    // Task logger
    private transient ITaskLogger m_zTaskLogger;

    /*-------------------- ScheduleTask Interface methods -------------------------*/

    /**
     * Check whether this task should be based on priority.
     *
     * @return true if so
     */
    public boolean isPriorityBased()
    {
        // -1 is the unset value, so any other priority, including other negatives, makes the task
        // priority based.
        return m_iPriority != -1;
    }

    /**
     * Check weather this task should be repeated.
     *
     * @return true if so
     */
    public boolean isRepeating()
    {
        // Only a strictly positive interval repeats. -1 (unset), zero and any other negative all
        // mean the task runs once.
        if (m_lInterval != -1 && m_lInterval > 0)
            return true;
        return false;
    }

    /**
     * Get task id.
     *
     * @return task id
     */
    public String getId()
    {
        return m_scId;
    }

    /**
     * Get machine name.
     *
     * @return machine name
     */
    public String getMachineName()
    {
        return m_scMachineName;
    }

    /**
     * Get application module name.
     *
     * @return  application module name
     */
    public String getModuleName()
    {
        return m_scModuleName;
    }

    /**
     * Get priority.
     *
     * @return priority
     */
    public int getPriority()
    {
        return m_iPriority;
    }

    /**
     * Get provider.
     *
     * @return provider
     */
    public String getProvider()
    {
        return m_scProvider;
    }

    /**
     * Get status.
     *
     * @return status
     */
    public int getStatus()
    {
        return m_iStatus;
    }

    /**
     * Get string description for status.
     *
     * @return status string
     */
    public String getStatusDescription()
    {
        // -1 is the unset default. 0 up to ascSTATUS.length - 1 index the status names, and any
        // other value, negatives included, falls through to "unknown event".
        if (m_iStatus == UNDEFINED)
            return "Undefined";
        else if (m_iStatus >= 0 && m_iStatus < ascSTATUS.length)
            return ascSTATUS[m_iStatus];
        return "unknown event";
    }

    /**
     * Get start time.
     *
     * @return start time
     */
    public long getStartTime()
    {
        return m_lStartTime;
    }

    /**
     * Get interval.
     *
     * @return interval
     */
    public long getInterval()
    {
        return m_lInterval;
    }

    /**
     * Get termination time.
     *
     * @return termination time
     */
    public long getEndTime()
    {
        return m_lEndTime;
    }

    /**
     * Get service.
     *
     * @return service
     */
    public String getService()
    {
        return this.m_scService;
    }

    /**
     * Get task listener.
     *
     * @return taskListener
     */
    public String getListenerId()
    {
        return m_scListenerId;
    }

    /**
     * Get user's email address.
     *
     * @return email address
     */
    public String getUserEmail()
    {
        return m_scUserEmail;
    }

    /**
     * Get user's name.
     *
     * @return user name
     */
    public String getUserName()
    {
        return m_scUserName;
    }

    /**
     * Get user's id.
     *
     * @return user's id
     */
    public String getUserId()
    {
        return m_scUserId;
    }

    /*--------------------- Public methods -----------------------------------*/

    /**
     * Set task id.
     *
     * @param scId task id
     */
    public void setId(String scId)
    {
        m_scId = scId;
    }

    /**
     * Set machine name.
     *
     * @param scMachine machine name
     */
    public void setMachineName(String scMachine)
    {
        m_scMachineName = scMachine;
    }

    /**
     * Set application module name.
     *
     * @param scModuleName  application module name
     */
    public void setModuleName(String scModuleName)
    {
        m_scModuleName = scModuleName;
    }

    /**
     * Set priority.
     *
     * @param iPriority priority
     */
    public void setPriority(int iPriority)
    {
        m_iPriority = iPriority;
    }

    /**
     * Set provider.
     *
     * @param scProvider provider
     */
    public void setProvider(String scProvider)
    {
        m_scProvider = scProvider;
    }

    /**
     * Set status.
     *
     * @param iStatus status
     */
    public void setStatus(int iStatus)
    {
        m_iStatus = iStatus;
    }

    /**
     * Set start time.
     *
     * @param lStartTime start time
     */
    public void setStartTime(long lStartTime)
    {
        m_lStartTime = lStartTime;
    }

    /**
     * Set interval.
     *
     * @param lInterval interval for re-run
     */
    public void setInterval(long lInterval)
    {
        m_lInterval = lInterval;
    }

    /**
     * Set termination time.
     *
     * @param lEndTime termination time
     */
    public void setEndTime(long lEndTime)
    {
        m_lEndTime = lEndTime;
    }

    /**
     * Set service.
     *
     * @param scService service
     */
    public void setService(String scService)
    {
        m_scService = scService;
    }

    /**
     * Set task listener id.
     *
     * @param scListenerId string to lookup remote listener
     */
    public void setListenerId(String scListenerId)
    {
        m_scListenerId = scListenerId;
    }

    /**
     * Set user's email.
     *
     * @param scEmail user's email address
     */
    public void setUserEmail(String scEmail)
    {
        m_scUserEmail = scEmail;
    }

    /**
     * Set user's name.
     *
     * @param scName user's name
     */
    public void setUserName(String scName)
    {
        m_scUserName = scName;
    }

    /**
     * Set user's id.
     *
     * @param scUserId user's id
     */
    public void setUserId(String scUserId)
    {
        m_scUserId = scUserId;
    }

    /**
     * Create unique task id.
     */
    private synchronized void createTaskId()
    {
        String scHostAddress = null;
        try
        {
            // The host part is the local address's hash code in hex. For example, a hash of 255
            // gives "ff".
            scHostAddress = Integer.toHexString(
                                                InetAddress.getLocalHost().hashCode());
        }
        catch (UnknownHostException zExcept)
        {
            // When the local host cannot be resolved, a fresh object's hash code is used instead.
            // The id still gets a host part, but it no longer identifies the machine.
            scHostAddress = Integer.toHexString(new Object().hashCode());
        }
        // Format is "Task<host hex>_<millis hex>". For example, host hash 0x1a2b at 1000 ms gives
        // "Task1a2b_3e8". Two ids made on one host in the same millisecond are equal, and
        // synchronized only serialises calls on this instance.
        setId("Task" + scHostAddress + '_' +
              Long.toHexString(System.currentTimeMillis()));
    }

    /**
     * Get task string.
     *
     * @return task string
     */
    public String getTaskString()
    {
        throw new UnsupportedOperationException
                ("ScheduleTaskImpl.getTaskString() - NYI");
    }

    /**
     * Get ITaskLogger implementation to be used by this task.
     * If the task id is not set, the default one will be returned.
     *
     * @return task logger
     */
    public ITaskLogger getTaskLogger()
    {
        // The logger is transient, so it is null after deserialization and is rebuilt here from
        // the id on first use.
        if (m_zTaskLogger == null)
        {
            // Without an id there is no per-task logger name. The error goes to the process logger
            // and the default logger is returned uncached, so a call made after setId still gets
            // the task's own logger.
            if (m_scId == null)
            {
                IProcessLogger zProcessLogger = LoggerFactoryUtil.getProcessLogger(LoggerFactoryUtil.getMainLoggerName());
                zProcessLogger.error("TaskID is null ",
                                     new Exception("Logging stopped"));
                return LoggerFactoryUtil.getDefaultTaskLogger();
            }
            // The logger name is the task id plus the factory's suffix. It is cached, so changing
            // the id afterwards does not change the logger.
            m_zTaskLogger = LoggerFactoryUtil.getTaskLogger(m_scId + LoggerFactoryUtil.getLoggerNameSuffix());
        }
        return m_zTaskLogger;
    }
}
