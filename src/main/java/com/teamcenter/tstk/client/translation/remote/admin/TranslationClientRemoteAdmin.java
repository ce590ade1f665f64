package com.teamcenter.tstk.client.translation.remote.admin;

import com.teamcenter.tstk.client.translation.remote.TranslationClientRemote;
import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.task.TranslationTask;
import com.teamcenter.tstk.server.translation.util.admin.TranslationAdminUtil;
import com.teamcenter.tstk.util.jmx.scheduler.impl.SchedulerInfo;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The <b>TranslationClientRemoteAdmin</b> class manages Translations on the TSTK Server.
 */
public final class TranslationClientRemoteAdmin extends TranslationClientRemote implements 
                                                                            TranslationAdminUtil
{
    /**
    * Constructs a <b>TranslationClientRemoteAdmin</b> object.
    *
    * @throws TranslationException
    */
    public TranslationClientRemoteAdmin() throws TranslationException {
    }

    /**
    * Constructs a <b>TranslationClientRemoteAdmin</b> object.
    *
    * @param zProperties The <b>Properties</b> associated with the TransClient.
    *
    * @throws TranslationException
    */
    public TranslationClientRemoteAdmin(Properties zProperties) throws TranslationException {
        // All connection settings reach the superclass through zProperties; this class only adds
        // admin calls, each forwarded to m_zScheduler.
        super(zProperties);
    }

    /**
     * Gets all the Translation events for the TSTKTranslationServer.
    * @returns list of <b>TranslationEventData</b> objects
    * 
    * @see #getPriorityItems(int)
    */
    public List getAllTranslationEvents() throws TranslationException {
        // Every method below has the same shape: trace the start, verify the scheduler, make one
        // remote call, trace the end. Any exception, including the ones thrown here on purpose,
        // goes to throwTranslationException, so failures leave by the TranslationException path
        // each method declares.
        String                     scMethod             = "TranslationClientRemoteAdmin:getAllTranslationEvents";
        List                       azTransEventData     = null;

        try {
            m_zProcessLogger.trace("Start of "+scMethod, 0);
            // The scheduler is checked on every call rather than once at construction, so each
            // request re-verifies the connection before using m_zScheduler.
            if(!checkScheduler(m_zProcessLogger)) {
                // Thrown inside the try on purpose, so the catch below logs and wraps it exactly
                // like a failure of the remote call.
                throw new Exception("Unable to connect to scheduler.");
            }
         
            azTransEventData = m_zScheduler.getAllTranslationEvents();
            m_zProcessLogger.trace("End of "+scMethod, 0);
        } catch(Exception zExcept) {
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);
        }
        // Still null here if the scheduler call was not reached and throwTranslationException
        // returned normally.
        return azTransEventData;
    }
    
    /**
    * Returns a <b>Map</b> that uses the MachineName as the key to the status.
    * 
    * @see #setModuleStatus(String, boolean)
    * @return A <b>Map</b> used to assign the Module status on this machine
    * where the key is the machine name and value (boolean) indicating its status.
    * @throws TranslationException 
    */
    public Map getAllModuleStatus() throws TranslationException {
        String                     scMethod        = "TranslationClientRemoteAdmin:getAllModuleStatus";
        Map                        zModuleStatus   = null;

        try {
            m_zProcessLogger.trace("Start of "+scMethod, 0);
            if(!checkScheduler(m_zProcessLogger)) {
                throw new Exception("Unable to connect to scheduler.");
            }
         
            zModuleStatus = m_zScheduler.getAllModuleStatus();
            m_zProcessLogger.trace("End of "+scMethod, 0);
        } catch(Exception zExcept) {
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);
        }
        return zModuleStatus;
    }
    
    /**
    * Sets the Module status
    * @param scModuleMachineName The name of the machine
    * @param qStart If true, start processing translations
    * 
    * @throws TranslationException
    * @see #getAllModuleStatus()
    */
    public void setModuleStatus(String scModuleMachineName, 
                                boolean qStart) throws TranslationException 
    {
        String                     scMethod        = "TranslationClientRemoteAdmin:setModuleStatus";
        
        try {
            m_zProcessLogger.trace("Start of "+scMethod, 0);
            if(!checkScheduler(m_zProcessLogger)) {
                throw new Exception("Unable to connect to scheduler.");
            }
         
            // Nothing comes back from this call; read getAllModuleStatus to see its effect.
            m_zScheduler.setModuleStatus(scModuleMachineName, qStart);
            m_zProcessLogger.trace("End of "+scMethod, 0);
        } catch(Exception zExcept) {
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);
        }
        return;
    }
    
    /**
    * Gets all the translations at the given priority.
    * @param iPriority The priority of the Translations this method will return
    * @returns list of <b>TranslationTask</b> objects
    * 
    * @throws TranslationException
    * @see #getAllTranslationEvents()
    */
    public List getPriorityItems(int iPriority) throws TranslationException {
        String                     scMethod             = "TranslationClientRemoteAdmin:getPriorityItems";
        List                      zTaskList            = null;

        try {
            // The priority is logged but not range-checked; any int goes to the scheduler
            // unchanged.
            m_zProcessLogger.trace("Start of "+scMethod+" Priority: "+iPriority, 0);
            if(!checkScheduler(m_zProcessLogger)) {
                throw new Exception("Unable to connect to scheduler.");
            }
         
            zTaskList = m_zScheduler.getPriorityItems(iPriority);
            m_zProcessLogger.trace("End of "+scMethod, 0);
        } catch(Exception zExcept) { 
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);   
        }
        return zTaskList;
    }
    
    /**
    * Gets all the scheduled Translation tasks.
    * @returns list of <b>TranslationTask</b> objects
    * 
    * @throws TranslationException
    * @see #getAllTranslationEvents()
    */
    public List getScheduleTasks() throws TranslationException {
        String                     scMethod             = "TranslationClientRemoteAdmin:getScheduleTasks";
        List                       zTaskList            = null;

        try {
            m_zProcessLogger.trace("Start of "+scMethod, 0);
            if(!checkScheduler(m_zProcessLogger)) {
                throw new Exception("Unable to connect to scheduler.");
            }
         
            zTaskList = m_zScheduler.getScheduleTasks();
            m_zProcessLogger.trace("End of "+scMethod, 0);
        } catch(Exception zExcept) {
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);
        }
        return zTaskList;
    }
    
    /**
    * Gets the Translation task with the specified id.
    * @param scId the task id
    * @returns <b>TranslationTask</b> object
    * 
    * @throws TranslationException
    * @see #getAllTranslationEvents()
    */
    public TranslationTask getScheduleTask(String scId) throws TranslationException {
        String                     scMethod             = "TranslationClientRemoteAdmin:getScheduleTasks";
        TranslationTask            zTask                = null;

        try {
            // The id is not checked here; null or unknown ids are left to the scheduler.
            m_zProcessLogger.trace("Start of "+scMethod+" TaskId: "+scId, 0);
            if(!checkScheduler(m_zProcessLogger)) {
                throw new Exception("Unable to connect to scheduler.");
            }
         
            // If the scheduler answers null, the cast still succeeds and null is returned to the
            // caller rather than an exception.
            zTask = (TranslationTask) m_zScheduler.getScheduleTask(scId);
            m_zProcessLogger.trace("End of "+scMethod, 0);
        } catch(Exception zExcept) { 
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);   
        }
        return zTask;
    }
    
    /**
    * Gets all the Translation tasks with the status code.
    * @param iStatus the status code
    * @returns list of <b>TranslationTask</b> objects
    * 
    * @throws TranslationException
    * @see #getScheduleTasks()
    * @see #getScheduleTasksForUser(String)
    * @see #getScheduleTasksForUser(String, int)
    */
    public List getScheduleTasks(int iStatus) throws TranslationException {
        String                     scMethod             = "TranslationClientRemoteAdmin:getScheduleTasks";
        List                       zTaskList            = null;

        try {
            m_zProcessLogger.trace("Start of "+scMethod+" Status: "+iStatus, 0);
            if(!checkScheduler(m_zProcessLogger)) {
                throw new Exception("Unable to connect to scheduler.");
            }
         
            // The status code is forwarded as is; the filtering happens on the scheduler, not in
            // this client.
            zTaskList = m_zScheduler.getScheduleTasks(iStatus);
            m_zProcessLogger.trace("End of "+scMethod, 0);
        } catch(Exception zExcept) { 
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);   
        }
        return zTaskList;
    }

    /**
    * Gets all the Translation tasks for a user.
    * @param scUserName the Users name
    * @returns list of <b>TranslationTask</b> objects
    * 
    * @throws TranslationException on error
    * @see #getScheduleTasks()
    * @see #getScheduleTasks(int)
    * @see #getScheduleTasksForUser(String, int)
    */
    public List getScheduleTasksForUser(String scUserName) throws TranslationException {
        String                     scMethod             = "TranslationClientRemoteAdmin:getScheduleTasksForUser";
        List                      zTaskList            = null;
        
        try {
            m_zProcessLogger.trace("Start of "+scMethod+" UserName: "+scUserName, 0);
            if(!checkScheduler(m_zProcessLogger)) {
                throw new Exception("Unable to connect to scheduler.");
            }
         
            zTaskList = m_zScheduler.getScheduleTasksForUser(scUserName);
            m_zProcessLogger.trace("End of "+scMethod, 0);
        } catch(Exception zExcept) {
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);
        }
        return zTaskList;
    }
    
    /**
    * Gets all the Translation tasks for a user with the status code.
    * @param scUserName the Users name
    * @param iStatus the status code
    * @returns list of <b>TranslationTask</b> objects
    * 
    * @throws TranslationException
    * @see #getScheduleTasks()
    * @see #getScheduleTasks(int)
    * @see #getScheduleTasksForUser(String)
    */
    public List getScheduleTasksForUser(String scUserName, int iStatus) throws TranslationException {
        String                     scMethod             = "TranslationClientRemoteAdmin:getScheduleTasksForUser";
        List                      zTaskList            = null;

        try {
            m_zProcessLogger.trace("Start of "+scMethod+" UserName: "+scUserName
                                     + " Status: "+iStatus, 0);
            if(!checkScheduler(m_zProcessLogger)) {
                throw new Exception("Unable to connect to scheduler.");
            }
         
            // Both the user and the status filter are applied by the scheduler; the returned list
            // is not filtered again here.
            zTaskList = m_zScheduler.getScheduleTasksForUser(scUserName, iStatus);
            m_zProcessLogger.trace("End of "+scMethod, 0);
        } catch(Exception zExcept) {
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);
        }
        return zTaskList;
    }

    /**
    * Gets the currently scheduled Translation items on the specified machine.
    * @param scMachine the name of the machine.
    * @returns List of <b>TranslationTask</b> objects
    * 
    * @see #getScheduleTasksForUser(String)
    * @see #getScheduleTasksForUser(String, int)
    */
    public List getScheduledItemsOnMachine(String scMachine) throws TranslationException {
        String                     scMethod             = "TranslationClientRemoteAdmin:getScheduledItemsOnMachine(UserName, Status)";
        List                       zTaskList            = null;

        try {
            m_zProcessLogger.trace("Start of "+scMethod+" MachineName: "+scMachine, 0);
            if(!checkScheduler(m_zProcessLogger)) {
                throw new Exception("Unable to connect to scheduler.");
            }
         
            zTaskList = m_zScheduler.getScheduledItemsOnMachine(scMachine);
            m_zProcessLogger.trace("End of "+scMethod, 0);
        } catch(Exception zExcept) {
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);
        }
        return zTaskList;
    }
        
    /**
    * Gets all the names of the providers that are supported by the Translators that the Dispatcher is connected to.
    * 
    * @returns list of <b>String</b> objects
    * 
    * @throws TranslationException
    * @see #getSupportedServices(String)
    */
    public List getProviderNames() throws TranslationException {
        String                     scMethod             = "TranslationClientRemoteAdmin:getProviderNames";
        List                      zProviderList        = null;

        try {
            m_zProcessLogger.trace("Start of "+scMethod, 0);
            if(!checkScheduler(m_zProcessLogger)) {
                throw new Exception("Unable to connect to scheduler.");
            }
         
            zProviderList = m_zScheduler.getProviderNames();
            m_zProcessLogger.trace("End of "+scMethod, 0);
        } catch(Exception zExcept) {
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);
        }
        return zProviderList;
    }
    
    /**
    * Gets all the names of the supported services  <b>SupportedService</b> objects that belong to
    * the specified provider and are supported by the Translators that the Dispatcher is connected to.
    * @param scProvider the name of the provider
    * @returns The list of <b>String</b> service names
    * 
    * @throws TranslationException
    * @see #getProviderNames()
    */
    public List getSupportedServices(String scProvider) throws TranslationException {
        String                     scMethod             = "TranslationClientRemoteAdmin:getSupportedServices";
        List                      zServiceList         = null;

        try {
            m_zProcessLogger.trace("Start of "+scMethod+" Provider: "+scProvider, 0);
            if(!checkScheduler(m_zProcessLogger)) {
                throw new Exception("Unable to connect to scheduler.");
            }
         
            zServiceList = m_zScheduler.getSupportedServices(scProvider);
            m_zProcessLogger.trace("End of "+scMethod, 0);
        } catch(Exception zExcept) {
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);
        }
        return zServiceList;
    }
    
    /**
    * Moves the specified task to the top of the priority queue.
    * @param scId the task ID
    * 
    * @throws TranslationException
    */
    public void moveToFirst(String scId) throws TranslationException {
        String                     scMethod             = "TranslationClientRemoteAdmin:moveToFirst";

        try {
            m_zProcessLogger.trace("Start of "+scMethod+" TaskId: "+scId, 0);
            if(!checkScheduler(m_zProcessLogger)) {
                throw new Exception("Unable to connect to scheduler.");
            }
         
            // No result is returned, so an unknown id shows up only if the scheduler itself
            // throws.
            m_zScheduler.moveToFirst(scId);
            m_zProcessLogger.trace("End of "+scMethod, 0);
        } catch(Exception zExcept) {
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);
        }
        return;
    }
    
    /**
    * Gets the time the scheduler is using.
    * @return The <b>long</b> scheduler time.
    * 
    * @throws TranslationException
    * @see #getSchedulerInfo()
    */
    public long getSchedulerTime() throws TranslationException {
        String                     scMethod             = "TranslationClientRemoteAdmin:getSchedulerTime";
        // -1 is left only if the try block does not finish; a successful call always overwrites
        // it.
        long                       lTime                = -1;

        try {
            m_zProcessLogger.trace("Start of "+scMethod, 0);
            if(!checkScheduler(m_zProcessLogger)) {
                throw new Exception("Unable to connect to scheduler.");
            }
         
            // This is the scheduler's clock, not the local system time.
            Calendar zCal = m_zScheduler.getTime();
            // A null calendar becomes an explicit exception, so it is reported through the same
            // path instead of as a NullPointerException on the next line.
            if(zCal == null) {
                throw new Exception("Scheduler calendar is null.");
            }
            // Converts to milliseconds since the epoch, independent of the calendar's time zone;
            // for example, one second after the epoch gives 1000.
            lTime = zCal.getTime().getTime();
            m_zProcessLogger.trace("End of "+scMethod+" SchedulerTime: "+lTime, 0);
        } catch(Exception zExcept) {
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);
        }
        return lTime;
    }
    
    /**
    * Gets information about the scheduler.
    * @return The  <b>SchedulerInfo</b> object.
    * 
    * @throws TranslationException
    * @see #getSchedulerTime()
    * @see SchedulerInfo
    */
    public SchedulerInfo getSchedulerInfo() throws TranslationException {
        String                     scMethod             = "TranslationClientRemoteAdmin:getSchedulerInfo";
        SchedulerInfo              zSchedulerInfo       = null;

        try {
            m_zProcessLogger.trace("Start of "+scMethod, 0);
            if(!checkScheduler(m_zProcessLogger)) {
                throw new Exception("Unable to connect to scheduler.");
            }
         
            // ping() doubles as the info query: its result is the SchedulerInfo, so one
            // successful ping answers this method.
            zSchedulerInfo = m_zScheduler.ping();
            m_zProcessLogger.trace("End of "+scMethod, 0);
        } catch(Exception zExcept) { 
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);
        }
        return zSchedulerInfo;
    }
}
