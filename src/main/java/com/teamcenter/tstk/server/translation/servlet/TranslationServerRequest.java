package com.teamcenter.tstk.server.translation.servlet;

import java.io.Serializable;

/**
 * This class represents the request made by the client to the server, 
 * e.g. to submit a task, add a listener or change priority.
 * 
 */
public class TranslationServerRequest implements Serializable
{
    /**
     * Every action uses this one flat message. Fields an action does not use keep their defaults:
     * null, 0 or false. The class is Serializable, so renaming, retyping or removing a field
     * changes the form both ends must agree on.
     */
    private int     m_iAction;
    private String  m_scClientId;
    private String  m_scTaskId;
    private String  m_scTaskString;
    private String  m_scEmail;
    private int     m_iPriority;
    private long    m_lDelta;
    private int     m_iStatus;
    private String  m_scUserName;
    private String  m_scMachine;
    private boolean m_qModuleStatus;
    private String  m_scProvider;

    /**
     * Default constructor.
     */
    public TranslationServerRequest()
    {
    }

    /**
     * This is a parameterized constructor.
     * @param   iAction     request action
     * @param   scClientId  client id
     * @param   scTaskId    task id
     * @param   scTaskString    task string
     * @param   scEmail     email address
     * @param   iPriority   task priority
     * @param   lDelta      time delta
     * @param   iStatus     task status
     * @param   scUserName  user name
     * @param   scMachine   machine name
     * @param   scProvider  provider name
     */
    public TranslationServerRequest(int iAction, String scClientId, String scTaskId, String scTaskString, String scEmail, int iPriority, long lDelta, int iStatus, String scUserName, String scMachine, String scProvider)
    {
        // The module status flag is not a constructor argument, so it stays false until
        // setModuleStatus is called.
        m_iAction = iAction;
        // Every string is stored as given, with no null or empty check.
        m_scClientId = scClientId;
        m_scTaskId = scTaskId;
        m_scTaskString = scTaskString;
        m_scEmail = scEmail;
        m_iPriority = iPriority;
        // The delta is kept as given, with no sign or range check; a negative value passes through
        // unchanged.
        m_lDelta = lDelta;
        m_iStatus = iStatus;
        m_scUserName = scUserName;
        m_scMachine = scMachine;
        m_scProvider = scProvider;
    }

    /**
     * This method returns the action code.
     *
     * @return  action code.
     */
    public int getAction()
    {
        return m_iAction;
    }
    /**
     * This method sets the action code.
     * @param   iAction     action code
     */
    public void setAction(int iAction)
    {
        // Any int is accepted here; nothing checks that it is one of the
        // TranslationServerConstants action codes.
        m_iAction = iAction;
    }

    /**
     * This method returns the client ID.
     *
     * @return  client ID.
     */
    public String getClientId()
    {
        return m_scClientId;
    }
    /**
     * This method sets the client ID.
     * @param   scClientId     client ID
     */
    public void setClientId(String scClientId)
    {
        m_scClientId = scClientId;
    }

    /**
     * This method returns the task ID.
     *
     * @return  task ID.
     */
    public String getTaskId()
    {
        return m_scTaskId;
    }
    /**
     * This method sets the task ID.
     * @param   scTaskId     task ID
     */
    public void setTaskId(String scTaskId)
    {
        m_scTaskId = scTaskId;
    }

    /**
     * This method returns the task string.
     *
     * @return  task string.
     */
    public String getTaskString()
    {
        return m_scTaskString;
    }
    /**
     * This method sets the task string.
     * @param   scTaskString     task string
     */
    public void setTaskString(String scTaskString)
    {
        m_scTaskString = scTaskString;
    }

    /**
     * This method returns the email address.
     *
     * @return  email address.
     */
    public String getEmail()
    {
        return m_scEmail;
    }
    /**
     * This method sets the email address.
     * @param   scEmail     email address
     */
    public void setEmail(String scEmail)
    {
        m_scEmail = scEmail;
    }

    /**
     * This method returns the task priority.
     *
     * @return  task priority.
     */
    public int getPriority()
    {
        return m_iPriority;
    }
    /**
     * This method sets the task priority.
     * @param   iPriority     task priority
     */
    public void setPriority(int iPriority)
    {
        m_iPriority = iPriority;
    }

    /**
     * This method returns the task's time delta.
     *
     * @return  task's time delta
     */
    public long getDeltaTime()
    {
        return m_lDelta;
    }
    /**
     * This method sets the task's time delta.
     * @param   lDelta      task's time delta
     */
    public void setDeltaTime(long lDelta)
    {
        m_lDelta = lDelta;
    }

    /**
     * This method returns the task status.
     *
     * @return  task status
     */
    public int getStatus()
    {
        return m_iStatus;
    }
    /**
     * This method sets the task status.
     * @param   iStatus      task status
     */
    public void setStatus(int iStatus)
    {
        m_iStatus = iStatus;
    }

    /**
     * This method returns the client user name.
     *
     * @return  client user name
     */
    public String   getUserName()
    {
        return m_scUserName;
    }
    /**
     * This method sets the client user name.
     * @param   scUserName      client user name
     */
    public void setUserName(String scUserName)
    {
        m_scUserName = scUserName;
    }

    /**
     * This method returns the machine in which the scheduler is running.
     *
     * @return  machine name.
     */
    public String   getMachine()
    {
        return m_scMachine;
    }
    /**
     * This method sets the machine in which the scheduler is running.
     * @param   scMachine      machine name
     */
    public void setMachine(String scMachine)
    {
        m_scMachine = scMachine;
    }

    /**
     * This method returns the module status query flag.
     *
     * @return  module status query flag
     */
    public boolean  getModuleStatus()
    {
        return m_qModuleStatus;
    }
    /**
     * This method sets the module status query flag.
     * @param   qModuleStatus   module status query flag
     */
    public void setModuleStatus(boolean qModuleStatus)
    {
        m_qModuleStatus = qModuleStatus;
    }

    /**
     * This method returns the translator provider name.
     *
     * @return  translator provider name
     */
    public String   getProvider()
    {
        return m_scProvider;
    }
    /**
     * This method sets the translator provider name.
     * @param   scProvider      translator provider name
     */
    public void setProvider(String scProvider)
    {
        m_scProvider = scProvider;
    }
}
