package com.teamcenter.tstk.client.translation.servlet.admin;

import com.teamcenter.tstk.client.translation.servlet.TranslationServerImpl;
import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.servlet.TranslationServerRequest;
import com.teamcenter.tstk.server.translation.task.TranslationTask;
import com.teamcenter.tstk.server.translation.util.admin.TranslationAdminUtil;
import com.teamcenter.tstk.util.jmx.scheduler.impl.SchedulerInfo;

import java.util.List;
import java.util.Map;

/**
  * This is the implementation the service client for Admin
  * This is the one that does all the work for all the access modes.
  *
*/
public final class TranslationServerAdminImpl extends TranslationServerImpl 
                                              implements TranslationAdminUtil
{



    /**
      * The main constructor
      * 
      */
    public TranslationServerAdminImpl() throws TranslationException
    {
        // Construction can fail with a TranslationException from the superclass, so an instance
        // never exists half set up.
        super();
    }

    /**
      * Will Returns a list of all the TranslationEvents
      * 
      * 
      * @return list of TranslationEvents 
      */
    public List getAllTranslationEvents() throws TranslationException
    {
        m_zProcessLogger.trace("TranslationServerAdminImpl.getAllTranslationEvents()", 0);
        try
        {
            TranslationServerRequest zRequest = new TranslationServerRequest();
            // The action number is the only thing that tells the server which admin call this is.
            // Each public method sends its own number (9 to 23), so reusing one would send two
            // calls to the same request.
            zRequest.setAction(ALL_EVENT_DATA);
            return listOperation(zRequest);
        }
        catch(Exception zExcept)
        {
            // Any failure is funnelled through throwTranslationException with the method name as
            // context, runtime exceptions included. Callers therefore see only
            // TranslationException.
            throwTranslationException("TranslationServerAdminImpl.getAllTranslationEvents()", zExcept);
        }
        
        // The compiler cannot tell that the helper throws, so a return is needed after the catch.
        // Null reaches the caller only if the helper returns normally.
        return null;
    }

    /**
      * Returns a map of AllModuleStatus
      * 
      * 
      * @return Map contains the ModulesOnMachine as key and 
      *             start flag as value
      */
    public Map getAllModuleStatus() throws TranslationException
    {
        m_zProcessLogger.trace("TranslationServerAdminImpl.getAllModuleStatus()", 0);
        try
        {
            TranslationServerRequest zRequest = new TranslationServerRequest();
            zRequest.setAction(ALL_MODULE_STATUS);
            // Unlike the list methods, this returns a map whose values are start flags keyed by
            // module and machine.
            return mapOperation(zRequest);
        }
        catch(Exception zExcept)
        {
            throwTranslationException("TranslationServerAdminImpl.getAllModuleStatus()", zExcept);
        }
        
        return null;
    }

    /**
      * Sets the ModuleStatus on the supplied machine
      * 
      * @param scModuleMachineName the ModulesOnMachine as key 
      * @param qStart the ModuleStatus as value
      * @exception TranslationException thrown if there is any trouble
      *                                 setting Module status on a machine.
      */
    public void setModuleStatus(String scModuleMachineName, boolean qStart) throws TranslationException
    {
        m_zProcessLogger.trace("TranslationServerAdminImpl.setModuleStatus()", 0);
        try
        {
            TranslationServerRequest zRequest = new TranslationServerRequest();
            zRequest.setAction(SET_MODULE_STATUS);
            // The machine name doubles as the module key here. It is passed through as given, and
            // null is not checked on this side.
            zRequest.setMachine(scModuleMachineName);
            zRequest.setModuleStatus(qStart);
            // Calls with no result go through voidOperation, which also takes the logger. The
            // list, map and long calls do not.
            voidOperation(zRequest, m_zProcessLogger);
        }
        catch(Exception zExcept)
        {
            throwTranslationException("TranslationServerAdminImpl.setModuleStatus()", zExcept);
        }
    }

    /**
      * Returns a list of TranslationTasks which match the supplied
      * priority
      * 
      * @param iPriority the priority of a Task
      * @exception TranslationException thrown if there is any trouble
      *                                 getting list of task based on
      *                                 priority.
      * 
      * @return list of TranslationTasks 
      */
    public List getPriorityItems(int iPriority) throws TranslationException
    {
        m_zProcessLogger.trace("TranslationServerAdminImpl.getPriorityItems() Priority " + iPriority, 0);
        try
        {
            TranslationServerRequest zRequest = new TranslationServerRequest();
            zRequest.setAction(GET_PRIORITY_ITEMS);
            // The priority is sent as a raw int and is not range-checked here.
            zRequest.setPriority(iPriority);
            return listOperation(zRequest);

        }
        catch(Exception zExcept)
        {
            throwTranslationException("TranslationServerAdminImpl.getPriorityItems()", zExcept);
        }
        
        return null;
    }

    /**
      * Returns a list of all TranslationTasks on the particular Dispacher
      * 
      * 
      * @return list of all TranslationTasks 
      */
    public List getScheduleTasks() throws TranslationException
    {
        m_zProcessLogger.trace("TranslationServerAdminImpl.getScheduleTasks()", 0);
        try
        {
            TranslationServerRequest zRequest = new TranslationServerRequest();
            zRequest.setAction(GET_SCHED_TASKS);
            return listOperation(zRequest);
        }
        catch(Exception zExcept)
        {
            throwTranslationException("TranslationServerAdminImpl.getScheduleTasks()", zExcept);
        }
        
        return null;
    }

    /**
      * Returns TranslationTask based on supplied Id
      * 
      * @param scId which is Id of TranslationTask
      * @exception TranslationException thrown if there is any trouble
      *                                 getting task.
      * 
      * @return TranslationTask  
      */
    public TranslationTask getScheduleTask(String scId) throws TranslationException
    {
        m_zProcessLogger.trace("TranslationServerAdminImpl.getScheduleTasks() TaskId " + scId, 0);
        try
        {
            TranslationServerRequest zRequest = new TranslationServerRequest();
            zRequest.setAction(GET_SCHED_TASKS_ID);
            zRequest.setTaskId(scId);
            // A single-task lookup still travels as a list request. The wanted task is expected as
            // the first element.
            List zList = listOperation(zRequest);
    
            // An empty list or a null list raises a runtime exception here. The catch below turns
            // it into a TranslationException, so no null is returned for a missing id.
            return (TranslationTask)zList.get(0);
        }
        catch(Exception zExcept)
        {
            throwTranslationException("TranslationServerAdminClient.getScheduleTask()", zExcept);
        }
        
        return null;
    }

    /**
      * Returns TranslationTasks based on supplied status
      * 
      * @param iStatus which is the status of the task
      * @exception TranslationException thrown if there is any trouble
      *                                 getting task based on status.
      * 
      * @return list of TranslationTasks  
      */
    public List getScheduleTasks(int iStatus) throws TranslationException
    {
        m_zProcessLogger.trace("TranslationServerAdminImpl.getScheduleTasks() Status " + iStatus, 0);

        try
        {
            TranslationServerRequest zRequest = new TranslationServerRequest();
            // This overload filters by status and uses a different action from the no-argument
            // getScheduleTasks.
            zRequest.setAction(GET_SCHED_TASKS_STATUS);
            zRequest.setStatus(iStatus);
            return listOperation(zRequest);
        }
        catch(Exception zExcept)
        {
            throwTranslationException("TranslationServerAdminClient.getScheduleTasks()", zExcept);
        }
    
        return null;
    }

    /**
      * Returns list of Tasks submitted by the user based on Name
      * 
      * @param scUserName 
      * @exception TranslationException thrown if there is any 
      *                                 issue getting tasks for 
      *                                 the user.
      * 
      * @return list of TranslationTasks  
      */
    public List getScheduleTasksForUser(String scUserName) throws TranslationException
    {
        m_zProcessLogger.trace("TranslationServerAdminImpl.getScheduleTasksForUser() UserName " + scUserName, 0);
        try
        {
            TranslationServerRequest zRequest = new TranslationServerRequest();
            zRequest.setAction(GET_SCHED_TASKS_UN);
            zRequest.setUserName(scUserName);
            return listOperation(zRequest);
        }
        catch(Exception zExcept)
        {
            throwTranslationException("TranslationServerAdminClient.getScheduleTasksForUser()", zExcept);
        }
    
        return null;
    }

    /**
      * Returns list of TranslationTasks submitted by the user based on Name
      * and status
      * 
      * @param scUserName 
      * @param iStatus 
      * @exception TranslationException thrown if there is any trouble 
      *                                 getting tasks based on userName and status
      * 
      * @return list of TranslationTasks  
      */
    public List getScheduleTasksForUser(String scUserName, int iStatus) throws TranslationException
    {
        m_zProcessLogger.trace("TranslationServerAdminImpl.getScheduleTasksForUser() UserName " + scUserName + " Status " + iStatus, 0);
        try
        {
            TranslationServerRequest zRequest = new TranslationServerRequest();
            // The user plus status query has its own action. It is not a combination of the
            // user-only and status-only requests.
            zRequest.setAction(GET_SCHED_TASKS_UN_STATUS);
            zRequest.setUserName(scUserName);
            zRequest.setStatus(iStatus);
            return listOperation(zRequest);
        }
        catch(Exception zExcept)
        {
            throwTranslationException("TranslationServerAdminClient.getScheduleTasksForUser()", zExcept);
        }
    
        return null;
    }

    /**
      * Returns list of TranslationTasks scheduled on the supplied
      * machine
      * 
      * @param scMachine 
      * @exception TranslationException thrown if there is any trouble 
      *                                 getting tasks based on machine.
      * 
      * @return list of TranslationTasks 
      */
    public List getScheduledItemsOnMachine(String scMachine) throws TranslationException
    {
        m_zProcessLogger.trace("TranslationServerAdminImpl.getScheduledItemsOnMachine() Machine " + scMachine, 0);
        try
        {
            TranslationServerRequest zRequest = new TranslationServerRequest();
            zRequest.setAction(GET_SCHED_TASKS_MACHINE);
            zRequest.setMachine(scMachine);
            return listOperation(zRequest);
        }
        catch(Exception zExcept)
        {
            throwTranslationException("TranslationServerAdminClient.getScheduledItemsOnMachine()", zExcept);
        }
        
        return null;
    }

    /**
      * Returns all Provider names installed on the server
      * 
      * 
      * @return List of provider names installed on the server.
      */
    public List getProviderNames() throws TranslationException
    {
        m_zProcessLogger.trace("TranslationServerAdminImpl.getProviderNames()", 0);
        try
        {
            TranslationServerRequest zRequest = new TranslationServerRequest();
            zRequest.setAction(GET_PROVIDERS);
            return listOperation(zRequest);
            
        }
        catch(Exception zExcept)
        {
            throwTranslationException("TranslationServerAdminClient.getProviderNames()", zExcept);
        }
        
        return null;
    }

    /**
      * Returns the services supported by the provider.
      * 
      * 
      * @param scProvider this is provider id to which we want 
      *               service names.
      * @exception TranslationException thrown if there is any trouble 
      *                                 getting Services based on provider
      * 
      * @return List of Supported Services.
      */
    public List getSupportedServices(String scProvider) throws TranslationException
    {
        m_zProcessLogger.trace("TranslationServerAdminImpl.getSupportedServices() for Provider" + scProvider, 0);
        try
        {
            TranslationServerRequest zRequest = new TranslationServerRequest();
            zRequest.setAction(GET_SERVICES);
            zRequest.setProvider(scProvider);
            return listOperation(zRequest);
        }
        catch(Exception zExcept)
        {
            throwTranslationException("TranslationServerAdminClient.getSupportedServices()", zExcept);
        }
        
        return null;
    }

    /**
      * Will move the task to first from its current location
      * 
      * @param scId which is Task Id
      * @exception TranslationException thrown if there is any trouble 
      *                                 moving task to first.
      */
    public void moveToFirst(String scId) throws TranslationException
    {
        m_zProcessLogger.trace("TranslationServerAdminImpl.moveToFirst() TaskId " + scId, 0);
        try
        {
            TranslationServerRequest zRequest = new TranslationServerRequest();
            zRequest.setAction(MOVE_TO_FIRST);
            zRequest.setTaskId(scId);
            voidOperation(zRequest, m_zProcessLogger);
        }
        catch(Exception zExcept)
        {
            throwTranslationException("TranslationServerAdminImpl.moveToFirst()", zExcept);
        }
    }

    /**
      * Gets the time setting of the scheduler
      * 
      * 
      * @return scheduler time, or -1 if it could not be retrieved.
      */
    public long getSchedulerTime() throws TranslationException
    {
        m_zProcessLogger.trace("TranslationServerAdminImpl.getSchedulerTime()", 0);
        try
        {
            TranslationServerRequest zRequest = new TranslationServerRequest();
            zRequest.setAction(SCHEDULER_TIME);
            // The long comes back as is. Only the fallback after the catch produces -1.
            return longOperation(zRequest);
        }
        catch(Exception zExcept)
        {
            throwTranslationException("TranslationServerAdminImpl.getSchedulerTime()", zExcept);
        }

        // -1 is the documented "not retrieved" value. It is reached only when the helper does not
        // throw.
        return -1L; 
    }

    /**
      * Gets all the scheduler info from the server
      * 
      * 
      * @return scheduler information
      */
    public SchedulerInfo getSchedulerInfo() throws TranslationException
    {
        m_zProcessLogger.trace("TranslationServerAdminImpl.getSchedulerInfo()", 0);
        try
        {
            TranslationServerRequest zRequest = new TranslationServerRequest();
            zRequest.setAction(SCHEDULER_PING);
            List zList = listOperation(zRequest);

            // A null or empty reply is checked explicitly so the resulting exception carries a
            // readable message rather than an index error.
            if (zList != null && zList.size() > 0)
            {
                // Only the first element is used and any further entries are ignored. A
                // non-SchedulerInfo element fails the cast and is wrapped like any other error.
                return (SchedulerInfo)zList.get(0);
            }
            else
            {
                // Thrown inside the try on purpose, so the catch wraps it the same way as
                // transport failures.
                throw new Exception("SchedulerInfo is not returned.");
            }
        }
        catch(Exception zExcept)
        {
            throwTranslationException("TranslationServerAdminImpl.getSchedulerInfo()", zExcept);
        }

        return null; 
    }
}
