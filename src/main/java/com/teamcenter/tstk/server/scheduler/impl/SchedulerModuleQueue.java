/*
 * Tasks come in through submit and go into a priority-ordered queue. A daemon dispatcher thread,
 * started by readSession, moves each eligible task to a supporting module and records it in the
 * running map. Module events return through moduleReport. processEvent updates the task, then
 * delivers each event to the user's listener or keeps it in the event map. A final event passes
 * through endTask, which removes the task or queues it again if it repeats. The monitor of
 * m_zQueue guards both the queue and the running map, and the dispatcher waits on it, so every
 * change there ends with wakeDispatcher. Module slots are counted through changeMaxLimitCounter:
 * up in submitToModule, down on a final event or a failed submit, and cleared when a module is
 * dropped.
 */
package com.teamcenter.tstk.server.scheduler.impl;

import com.teamcenter.tstk.resource.MessageConstants;
import com.teamcenter.tstk.server.scheduler.ModuleSupport;
import com.teamcenter.tstk.server.scheduler.ScheduleTask;
import com.teamcenter.tstk.server.scheduler.Scheduler;
import com.teamcenter.tstk.server.scheduler.SchedulerModule;
import com.teamcenter.tstk.server.scheduler.ServiceModule;
import com.teamcenter.tstk.server.scheduler.event.SchedulerListener;
import com.teamcenter.tstk.server.scheduler.event.admin.TransEventXmlUtil;
import com.teamcenter.tstk.server.scheduler.util.NamingUtil;
import com.teamcenter.tstk.storage.DefaultStorage;
import com.teamcenter.tstk.util.event.IEvent;
import com.teamcenter.tstk.util.event.StatusConstants;
import com.teamcenter.tstk.util.jmx.module.impl.ModuleInfo;
import com.teamcenter.tstk.util.jmx.scheduler.impl.SchedulerInfo;
import com.teamcenter.tstk.util.log.IProcessLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.io.File;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.RemoteServer;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.naming.NamingException;

/**
 * The scheduler engine.
 * <P>
 * Keeps the queue of tasks waiting for a module, hands each eligible task to
 * an enabled module that supports its provider and service, takes the
 * modules' events and passes every event to the listener registered under
 * the task's user id, or keeps it in the event map for getTaskMessages.
 * Subclasses export and bind the queue, and supply the events, the task
 * configuration and the session files.
 */
public abstract class SchedulerModuleQueue extends RemoteServer implements Scheduler, ModuleSupport, StatusConstants
{
    /**
     * Shared by every instance and by the static parts of the scheduler.
     */
    public static IProcessLogger m_zProcessLogger = LoggerFactoryUtil.getDefaultProcessLogger();

    /** Home directory of the scheduler (transscheduler.home) */
    public static String m_scHome;

    /** 0 while the scheduler runs, 2 after a failed start */
    public static int m_iSchedulerStatus;

    /** Class name of the tasks this scheduler creates */
    protected String m_scScheduleTask;

    /** Type name of the event records kept in the database */
    protected String m_scScheduleEvent;

    /**
     * Set by a subclass; ping throws until it is set.
     */
    protected SchedulerInfo m_azSchInfo;

    protected SimpleDateFormat m_zDateFormatForLog = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");

    protected Date m_zDate_ForLog = new Date();

    /** Event storage, null when no database is set */
    protected DefaultStorage m_zDatabase;

    /** Session files under the cache directory */
    protected static final String TASKS_FILE = "SchedulerTasks.xml";
    /**
     * Both names are resolved against getCacheDirectory by readSession and stopAndExit, so the
     * files written at exit are the ones read back at the next start.
     */
    protected static final String EVENTS_FILE = "SchedulerEvents.xml";

    /** Milliseconds between two passes of the dispatcher when nothing wakes it */
    private static final long DISPATCH_INTERVAL = 1000;

    /** Passes of the dispatcher between two checks that the modules answer */
    private static final int MODULE_CHECK_PASSES = 10;

    /**
     * Built once from the host name and the construction time in hex; newTask stamps it into each
     * task as the listener id.
     */
    private final String m_scSchedulerId;

    /** Tasks waiting for a module, in queue order. Also the lock of the queue and m_zMap_Running. */
    private final List m_zQueue = new ArrayList();

    /** Task id to the task handed to a module */
    private final Map m_zMap_Running = new LinkedHashMap();

    /** Module name to SchedulerModule */
    private final Map m_zMap_Module = new LinkedHashMap();

    /** User id to SchedulerListener; a null listener keeps the user's events */
    private final Map m_zMap_Listener = new HashMap();

    /** Listeners of every event */
    private final List m_zListeners = new ArrayList();

    /** User id to the Vector of the events not delivered yet */
    private final Map m_zMap_Event = new HashMap();

    /**
     * Records every event that processEvent handles; getAllTranslationEvents reads it back and
     * stopAndExit closes it.
     */
    private final TransEventXmlUtil m_zEventLog;

    /**
     * Null until readSession starts it; stopAndExit interrupts it.
     */
    private Thread m_zDispatcher;

    public SchedulerModuleQueue(Properties zProperties) throws RemoteException
    {
        String scHost;
        try
        {
            // When the host name cannot be found, "localhost" is used, so the id is still formed.
            scHost = InetAddress.getLocalHost().getHostName();
        }
        catch (Exception zExcept)
        {
            scHost = "localhost";
        }
        // For example, host alpha at 255 ms since the epoch gives Scheduler_alpha_ff.
        m_scSchedulerId = "Scheduler_" + scHost + '_' + Long.toHexString(System.currentTimeMillis());
        // getCacheDirectory reads the static m_scHome, so it has to be set before a queue is
        // constructed, or the path starts with the text null.
        m_zEventLog = new TransEventXmlUtil(m_zProcessLogger, (short) 3, getCacheDirectory());
    }

    /*------------------------------ Directories and session ------------------------------*/

    public String getHomeDirectory()
    {
        return m_scHome;
    }

    public String getCacheDirectory()
    {
        // With home /opt/sched on a Unix file system this gives /opt/sched/cache.
        return m_scHome + File.separatorChar + "cache";
    }

    /**
     * Restores the tasks and events saved by stopAndExit and starts handing
     * tasks to the modules.
     */
    public void readSession(Properties zProperties)
    {
        // Both files are read before the dispatcher starts, so whatever the subclass restores is
        // in place before the first dispatch pass.
        loadTasksFromFile(new File(getCacheDirectory(), TASKS_FILE));
        loadEventsFromFile(new File(getCacheDirectory(), EVENTS_FILE));

        // A second readSession only reads the files again and does not start a second dispatcher.
        if (m_zDispatcher == null)
        {
            m_zDispatcher = new Thread(new Dispatcher(), "SchedulerDispatcher");
            // A daemon thread does not keep the JVM alive by itself; stopAndExit ends the process
            // with System.exit.
            m_zDispatcher.setDaemon(true);
            m_zDispatcher.start();
        }
    }

    protected abstract IEvent getEvent(ScheduleTask zTask, int iStatus, String scMsgKey, Object[] azMsgArgs);

    protected abstract void loadTasksFromFile(File zFile);

    protected abstract void loadEventsFromFile(File zFile);

    protected abstract void saveTasksToFile(File zFile);

    protected abstract void saveEventsToFile(File zFile);

    public abstract boolean isEqualToMaxLimit(String scProvider, String scService);

    public abstract void changeMaxLimitCounter(String scProvider, String scService, String scModule, int iValue);

    public abstract void clearModuleMaxLimit(String scModuleName);

    /*------------------------------ Events ------------------------------*/

    public Map getEventMap()
    {
        // Returns the live map, not a copy; a caller that walks it has to lock on it, as
        // putToEventMap and getTaskMessages do.
        return m_zMap_Event;
    }

    public void putToEventMap(String scUserId, IEvent zEvent)
    {
        synchronized (m_zMap_Event)
        {
            // The first event for a user creates that user's Vector.
            Vector vEvent = (Vector) m_zMap_Event.get(scUserId);
            if (vEvent == null)
            {
                vEvent = new Vector();
                m_zMap_Event.put(scUserId, vEvent);
            }
            vEvent.add(zEvent);
        }
    }

    public void putToEventMap(String scUserId, Vector vEvent)
    {
        synchronized (m_zMap_Event)
        {
            // Appends to the user's existing Vector rather than replacing it, so events already
            // waiting are kept.
            Vector vOld = (Vector) m_zMap_Event.get(scUserId);
            if (vOld == null)
                m_zMap_Event.put(scUserId, vEvent);
            else
                vOld.addAll(vEvent);
        }
    }

    public Vector getTaskMessages(String scUserId) throws RemoteException
    {
        synchronized (m_zMap_Event)
        {
            // Removing the entry hands the events out once; a second call returns an empty Vector
            // until new events arrive.
            Vector vEvent = (Vector) m_zMap_Event.remove(scUserId);
            return vEvent == null ? new Vector() : vEvent;
        }
    }

    public void addSchedulerListener(String scUserId, SchedulerListener zListener) throws RemoteException
    {
        synchronized (m_zMap_Listener)
        {
            // One listener per user id, and a later registration replaces an earlier one. A null
            // listener is stored as given, and processEvent then keeps that user's events in the
            // event map.
            m_zMap_Listener.put(scUserId, zListener);
        }
        m_zProcessLogger.debug("Added scheduler listener for " + scUserId);
    }

    public void addSchedulerListener(SchedulerListener zListener) throws RemoteException
    {
        // Null is ignored, so processEvent never calls through a null entry of m_zListeners.
        if (zListener == null)
            return;
        synchronized (m_zListeners)
        {
            m_zListeners.add(zListener);
        }
    }

    public void removeSchedulerListener(String scUserId) throws RemoteException
    {
        synchronized (m_zMap_Listener)
        {
            m_zMap_Listener.remove(scUserId);
        }
    }

    public void removeSchedulerListener(SchedulerListener zListener) throws RemoteException
    {
        synchronized (m_zListeners)
        {
            m_zListeners.remove(zListener);
        }
    }

    /**
     * Raises an event of the scheduler itself for the task.
     */
    private void raiseEvent(ScheduleTask zTask, int iStatus, String scMsgKey, Object[] azMsgArgs)
    {
        processEvent(zTask, getEvent(zTask, iStatus, scMsgKey, azMsgArgs));
    }

    /**
     * Sets the task's status, logs the event and passes it on to the task's user.
     */
    private void processEvent(ScheduleTask zTask, IEvent zEvent)
    {
        // The task takes the event's type as its status before anyone is told, so a listener that
        // reads the task sees the new status.
        zTask.setStatus(zEvent.getType());
        m_zEventLog.logEvent(zTask, zEvent);

        // The task's user id is preferred; the event's user id is used only when the task has
        // none.
        String scUserId = zTask.getUserId() != null ? zTask.getUserId() : zEvent.getUserId();
        SchedulerListener zListener;
        synchronized (m_zMap_Listener)
        {
            zListener = (SchedulerListener) m_zMap_Listener.get(scUserId);
        }
        // Stays false when there is no listener or it throws; the event is then kept for
        // getTaskMessages.
        boolean qDelivered = false;
        if (zListener != null)
        {
            try
            {
                zListener.schedulerReport(zEvent);
                qDelivered = true;
            }
            catch (Exception zExcept)
            {
                m_zProcessLogger.warn("Listener of " + scUserId + " does not answer, keeping its events: " + zExcept);
                synchronized (m_zMap_Listener)
                {
                    // Removes the entry only if it still holds the listener that failed, so a
                    // listener registered again in the meantime stays.
                    if (m_zMap_Listener.get(scUserId) == zListener)
                        m_zMap_Listener.remove(scUserId);
                }
            }
        }
        // An event with no user id and no listener is neither delivered nor kept.
        if (!qDelivered && scUserId != null)
            putToEventMap(scUserId, zEvent);

        Object[] azListener;
        synchronized (m_zListeners)
        {
            // Copied under the lock, so the listeners are called without holding it and a failing
            // one can be removed during the loop.
            azListener = m_zListeners.toArray();
        }
        for (int i = 0; i < azListener.length; i++)
        {
            try
            {
                ((SchedulerListener) azListener[i]).schedulerReport(zEvent);
            }
            catch (Exception zExcept)
            {
                synchronized (m_zListeners)
                {
                    // A failing general listener is dropped, while a failing user listener's
                    // events are kept in the event map.
                    m_zListeners.remove(azListener[i]);
                }
            }
        }
        // Runs after every listener has been called, for events raised here as well as those
        // reported by modules.
        if (isFinal(zEvent.getType()))
            taskEnded(zTask, zEvent);
    }

    /**
     * Called with each final event of a task once it is passed on; does nothing here.
     */
    protected void taskEnded(ScheduleTask zTask, IEvent zEvent)
    {
    }

    public List getAllTranslationEvents() throws RemoteException
    {
        return m_zEventLog.getAllTransEvents();
    }

    /*------------------------------ Queue ------------------------------*/

    public String getSchedulerId()
    {
        return m_scSchedulerId;
    }

    public void submit(String scTaskId) throws RemoteException
    {
        // Always throws; a task has to be passed as a ScheduleTask.
        throw new RemoteException("A task is submitted as a task, not by its id: " + scTaskId);
    }

    public void submit(ScheduleTask zTask) throws RemoteException
    {
        // These three are required: the id keys the queue and the running map, and provider and
        // service pick the module.
        if (zTask.getId() == null || zTask.getProvider() == null || zTask.getService() == null)
            throw new RemoteException("A task needs an id, a provider and a service.");
        // A start time of -1 means now; it is filled in before queueing, so getEligibleTasks
        // compares a real time.
        if (zTask.getStartTime() == -1)
            zTask.setStartTime(System.currentTimeMillis());
        synchronized (m_zQueue)
        {
            // The duplicate check and the insert happen under one lock, so two submits of the same
            // id cannot both pass.
            if (findQueued(zTask.getId()) != null || m_zMap_Running.containsKey(zTask.getId()))
                throw new RemoteException("Task " + zTask.getId() + " is already in the scheduler.");
            insert(zTask);
        }
        m_zProcessLogger.debug("Queued task " + zTask.getId());
        // Raised after the lock is released, so listener calls do not hold up the queue.
        raiseEvent(zTask, TASK_SAVED, ascSTATUS[TASK_SAVED], null);
        wakeDispatcher();
    }

    /**
     * Puts a task behind the tasks of the same or a higher priority; tasks
     * that are not priority based go to the end.
     */
    private void insert(ScheduleTask zTask)
    {
        // For example, with queued priority-based tasks of priorities 5, 3, 3, 1, a new 3 lands at
        // index 3 and a new 6 at index 0. Queued tasks that are not priority based are passed over
        // in the comparison.
        int iNdx = m_zQueue.size();
        if (zTask.isPriorityBased())
        {
            for (int i = 0; i < m_zQueue.size(); i++)
            {
                ScheduleTask zQueued = (ScheduleTask) m_zQueue.get(i);
                if (zQueued.isPriorityBased() && zQueued.getPriority() < zTask.getPriority())
                {
                    iNdx = i;
                    break;
                }
            }
        }
        m_zQueue.add(iNdx, zTask);
    }

    private ScheduleTask findQueued(String scTaskId)
    {
        for (int i = 0; i < m_zQueue.size(); i++)
        {
            ScheduleTask zTask = (ScheduleTask) m_zQueue.get(i);
            // Relies on every queued task having an id, which submit enforces.
            if (zTask.getId().equals(scTaskId))
                return zTask;
        }
        return null;
    }

    /**
     * The queued task, or a RemoteException when it is not waiting any more.
     */
    private ScheduleTask getQueued(String scTaskId) throws RemoteException
    {
        ScheduleTask zTask = findQueued(scTaskId);
        if (zTask == null)
            throw new RemoteException("Task " + scTaskId + " is not waiting in the scheduler queue.");
        return zTask;
    }

    public ScheduleTask newTask() throws RemoteException
    {
        ScheduleTask zTask = new ScheduleTaskImpl();
        // Marks the task as coming from this scheduler by its id.
        zTask.setListenerId(getSchedulerId());
        return zTask;
    }

    public void moveToFirst(String scTaskId) throws RemoteException
    {
        ScheduleTask zTask;
        synchronized (m_zQueue)
        {
            zTask = getQueued(scTaskId);
            m_zQueue.remove(zTask);
            // Goes to index 0 whatever its priority; a later insert of a higher-priority task can
            // still land ahead of it.
            m_zQueue.add(0, zTask);
        }
        wakeDispatcher();
    }

    public void changePriority(String scTaskId, int iPriority) throws RemoteException
    {
        ScheduleTask zTask;
        synchronized (m_zQueue)
        {
            zTask = getQueued(scTaskId);
            m_zQueue.remove(zTask);
            zTask.setPriority(iPriority);
            // Removed before its priority changes and inserted again, so its place follows the new
            // value.
            insert(zTask);
        }
        raiseEvent(zTask, TASK_PRIORITY_CHANGED, ascSTATUS[TASK_PRIORITY_CHANGED], null);
        wakeDispatcher();
    }

    /**
     * @param lTime delay from now, in milliseconds
     */
    public void changeTime(String scTaskId, long lTime) throws RemoteException
    {
        ScheduleTask zTask;
        synchronized (m_zQueue)
        {
            zTask = getQueued(scTaskId);
            // A negative delay counts as 0; only tasks that are not priority based wait for their
            // start time in getEligibleTasks.
            zTask.setStartTime(System.currentTimeMillis() + Math.max(0, lTime));
        }
        raiseEvent(zTask, TASK_TIME_CHANGED, ascSTATUS[TASK_TIME_CHANGED], null);
        wakeDispatcher();
    }

    public void changeUserEmail(String scTaskId, String scUserEmail) throws RemoteException
    {
        synchronized (m_zQueue)
        {
            // Unlike getQueued, a running task can also be changed here.
            ScheduleTask zTask = findQueued(scTaskId);
            if (zTask == null)
                zTask = (ScheduleTask) m_zMap_Running.get(scTaskId);
            if (zTask == null)
                throw new RemoteException("Task " + scTaskId + " is not in the scheduler.");
            zTask.setUserEmail(scUserEmail);
        }
    }

    public void stop(String scTaskId) throws RemoteException
    {
        ScheduleTask zTask;
        SchedulerModule zModule = null;
        synchronized (m_zQueue)
        {
            // A queued task is simply removed and gets its stopped event here; a running task is
            // asked to stop by its module, whose final event returns through moduleReport.
            zTask = findQueued(scTaskId);
            if (zTask != null)
                m_zQueue.remove(zTask);
            else
            {
                zTask = (ScheduleTask) m_zMap_Running.get(scTaskId);
                if (zTask == null)
                    throw new RemoteException("Task " + scTaskId + " is not in the scheduler.");
                // getModule returns null when the task has no module name or its module is no
                // longer registered; the stopped event is then raised here.
                zModule = getModule(zTask.getModuleName());
            }
        }
        if (zModule == null)
        {
            raiseEvent(zTask, TASK_STOPPED_BY_ADMIN, MessageConstants.INTERRUPTEDTASK, new Object[] {scTaskId});
            return;
        }
        try
        {
            zModule.stop(scTaskId);
        }
        catch (RemoteException zExcept)
        {
            // A module that cannot be reached is dropped, and its running tasks, this one
            // included, end as interrupted.
            dropModule(zModule);
        }
    }

    /**
     * Handles a final event: removes the task, or puts a repeating task back
     * for its next run.
     */
    private void endTask(ScheduleTask zTask)
    {
        boolean qRequeue = false;
        synchronized (m_zQueue)
        {
            m_zMap_Running.remove(zTask.getId());
            // With start 1000, interval 500 and end 2000, the next run is queued at 1500, or at
            // now if that is later; with start 1600, 2100 passes the end and the task is not
            // queued again.
            if (zTask.isRepeating() && zTask.getStartTime() + zTask.getInterval() <= zTask.getEndTime())
            {
                zTask.setStartTime(Math.max(zTask.getStartTime() + zTask.getInterval(), System.currentTimeMillis()));
                // Cleared so the next run can go to any module.
                zTask.setModuleName(null);
                zTask.setMachineName(null);
                insert(zTask);
                qRequeue = true;
            }
        }
        if (qRequeue)
            raiseEvent(zTask, TASK_RESCHEDULED, MessageConstants.RESCHEDULETASK, new Object[] {zTask.getId()});
        // Wakes the dispatcher in both cases, since the task no longer occupies a place among the
        // running tasks.
        wakeDispatcher();
    }

    private static boolean isFinal(int iType)
    {
        for (int i = 0; i < ascFinalSTATUS.length; i++)
        {
            // Compares the status text of the type with the final texts, so iType has to be a
            // valid index into ascSTATUS.
            if (ascFinalSTATUS[i].equals(ascSTATUS[iType]))
                return true;
        }
        return false;
    }

    public List getScheduleTasks() throws RemoteException
    {
        synchronized (m_zQueue)
        {
            // Queued tasks come first in queue order, then running tasks in the order they were
            // handed out, because the running map is a LinkedHashMap.
            List zTasks = new ArrayList(m_zQueue);
            zTasks.addAll(m_zMap_Running.values());
            return zTasks;
        }
    }

    public ScheduleTask getScheduleTask(String scTaskId) throws RemoteException
    {
        synchronized (m_zQueue)
        {
            ScheduleTask zTask = findQueued(scTaskId);
            return zTask != null ? zTask : (ScheduleTask) m_zMap_Running.get(scTaskId);
        }
    }

    public List getScheduleTasks(int iStatus) throws RemoteException
    {
        List zTasks = new ArrayList();
        for (Iterator zItr = getScheduleTasks().iterator(); zItr.hasNext();)
        {
            ScheduleTask zTask = (ScheduleTask) zItr.next();
            if (zTask.getStatus() == iStatus)
                zTasks.add(zTask);
        }
        return zTasks;
    }

    /**
     * Returns the tasks at queue positions iStart to iEnd, both counted from 0 and included.
     */
    public List getScheduleTasks(int iStart, int iEnd) throws RemoteException
    {
        List zTasks = getScheduleTasks();
        int iTo = Math.min(iEnd + 1, zTasks.size());
        // Positions count over queued and then running tasks. With 5 tasks, iStart -2 and iEnd 10
        // give indexes 0 to 4; iStart 3 and iEnd 1 give an empty list.
        int iFrom = Math.max(0, iStart);
        return iFrom >= iTo ? new ArrayList() : new ArrayList(zTasks.subList(iFrom, iTo));
    }

    public List getScheduleTasksForUser(String scUserId) throws RemoteException
    {
        List zTasks = new ArrayList();
        for (Iterator zItr = getScheduleTasks().iterator(); zItr.hasNext();)
        {
            ScheduleTask zTask = (ScheduleTask) zItr.next();
            // A task matches on its user id or on its user name; a null scUserId matches nothing.
            if (scUserId != null && (scUserId.equals(zTask.getUserId()) || scUserId.equals(zTask.getUserName())))
                zTasks.add(zTask);
        }
        return zTasks;
    }

    public List getScheduleTasksForUser(String scUserId, int iStatus) throws RemoteException
    {
        List zTasks = getScheduleTasksForUser(scUserId);
        for (Iterator zItr = zTasks.iterator(); zItr.hasNext();)
        {
            if (((ScheduleTask) zItr.next()).getStatus() != iStatus)
                zItr.remove();
        }
        return zTasks;
    }

    /**
     * Queued priority based tasks whose priority is at least iPriority; all of them when it is
     * below 1.
     */
    public List getPriorityItems(int iPriority) throws RemoteException
    {
        List zTasks = new ArrayList();
        synchronized (m_zQueue)
        {
            for (int i = 0; i < m_zQueue.size(); i++)
            {
                ScheduleTask zTask = (ScheduleTask) m_zQueue.get(i);
                // For example, iPriority 3 keeps priorities 3 and up, while 0 keeps every
                // priority-based task.
                if (zTask.isPriorityBased() && (iPriority < 1 || zTask.getPriority() >= iPriority))
                    zTasks.add(zTask);
            }
        }
        return zTasks;
    }

    public List getScheduledItemsOnMachine(String scMachineName) throws RemoteException
    {
        List zTasks = new ArrayList();
        synchronized (m_zQueue)
        {
            for (Iterator zItr = m_zMap_Running.values().iterator(); zItr.hasNext();)
            {
                ScheduleTask zTask = (ScheduleTask) zItr.next();
                // Matches the machine name or the full module name, so both alpha and alpha:1999
                // find the tasks of that module.
                if (scMachineName != null && (scMachineName.equals(zTask.getMachineName())
                    || scMachineName.equals(zTask.getModuleName())))
                    zTasks.add(zTask);
            }
        }
        return zTasks;
    }

    public Calendar getTime() throws RemoteException
    {
        return Calendar.getInstance();
    }

    public boolean isAlive() throws RemoteException
    {
        // Answering at all shows the scheduler can be reached; nothing else is checked.
        return true;
    }

    /*------------------------------ Modules ------------------------------*/

    private Object[] getModules()
    {
        synchronized (m_zMap_Module)
        {
            // A snapshot, so callers can loop and call modules without holding the map lock while
            // dropModule changes it.
            return m_zMap_Module.values().toArray();
        }
    }

    private SchedulerModule getModule(String scModuleName)
    {
        synchronized (m_zMap_Module)
        {
            return scModuleName == null ? null : (SchedulerModule) m_zMap_Module.get(scModuleName);
        }
    }

    public List getProviderNames() throws RemoteException
    {
        List zProviders = new ArrayList();
        Object[] azModule = getModules();
        for (int i = 0; i < azModule.length; i++)
        {
            // Merges the providers of all modules, each name once.
            List zList = ((SchedulerModule) azModule[i]).getProviderNames();
            for (int j = 0; j < zList.size(); j++)
                if (!zProviders.contains(zList.get(j)))
                    zProviders.add(zList.get(j));
        }
        return zProviders;
    }

    public List getSupportedServices(String scProvider) throws RemoteException
    {
        List zServices = new ArrayList();
        Object[] azModule = getModules();
        for (int i = 0; i < azModule.length; i++)
        {
            List zList = ((SchedulerModule) azModule[i]).getSupportedServices(scProvider);
            for (int j = 0; j < zList.size(); j++)
                if (!zServices.contains(zList.get(j)))
                    zServices.add(zList.get(j));
        }
        return zServices;
    }

    /**
     * Looks the module up in the registry at scIPAddress:scPortNum and keeps it.
     * @return the name the module is known by
     */
    public String connectTo(String scIPAddress, String scPortNum, String scRepHostIP, String scRepHostPortNum)
        throws RemoteException, NamingException
    {
        Properties zProps = new Properties();
        zProps.setProperty("URL", "rmi://" + scIPAddress + ':' + scPortNum);
        // The binding name is TranslationModuleImpl_ followed by the hex hashCode of the address
        // string, so the module has to be bound under the same name.
        zProps.setProperty("BindingName", "TranslationModuleImpl_" + Integer.toHexString(scIPAddress.hashCode()));
        ServiceModule zServiceModule = (ServiceModule) NamingUtil.lookup(zProps);

        SchedulerModuleImpl zModule = new SchedulerModuleImpl();
        // Runs first; if its remote queries fail, connectTo throws and nothing is registered.
        zModule.setServiceModule(zServiceModule);
        zModule.setIpAddress(scIPAddress);
        String scMachine = scIPAddress;
        try
        {
            // If the reverse lookup fails, the address itself stays the machine name, and the
            // module name becomes address:port.
            scMachine = InetAddress.getByName(scIPAddress).getHostName();
        }
        catch (Exception zExcept)
        {
        }
        zModule.setMachineName(scMachine);
        // The name is host:port, such as alpha:1999; connecting the same host and port again
        // replaces the earlier record.
        zModule.setModuleName(scMachine + ':' + scPortNum);
        zModule.setValid(true);
        synchronized (m_zMap_Module)
        {
            m_zMap_Module.put(zModule.getModuleName(), zModule);
        }
        m_zProcessLogger.info("Module " + zModule.getModuleName() + " connected, providers " + zModule.getProviderNames());
        wakeDispatcher();
        return zModule.getModuleName();
    }

    /**
     * Forgets a module that no longer answers; its running tasks end as interrupted.
     */
    private void dropModule(SchedulerModule zModule)
    {
        String scName = zModule.getModuleName();
        m_zProcessLogger.warn("Module " + scName + " does not answer and is dropped.");
        // The tasks ended below go through endTask directly, not through moduleReport, so their
        // slots are released by this clear rather than by one decrement each.
        clearModuleMaxLimit(scName);
        zModule.setValid(false);
        synchronized (m_zMap_Module)
        {
            // Removes the entry only if the map still holds this very record, so a module
            // reconnected under the same name meanwhile stays.
            if (m_zMap_Module.get(scName) == zModule)
                m_zMap_Module.remove(scName);
        }
        List zLost = new ArrayList();
        // Tasks are collected under the lock and ended outside it, because raiseEvent calls
        // listeners and endTask takes the lock itself.
        synchronized (m_zQueue)
        {
            for (Iterator zItr = m_zMap_Running.values().iterator(); zItr.hasNext();)
            {
                ScheduleTask zTask = (ScheduleTask) zItr.next();
                if (scName.equals(zTask.getModuleName()))
                    zLost.add(zTask);
            }
        }
        for (int i = 0; i < zLost.size(); i++)
        {
            ScheduleTask zTask = (ScheduleTask) zLost.get(i);
            raiseEvent(zTask, TASK_INTERRUPTED, MessageConstants.INTERRUPTEDTASK, new Object[] {zTask.getId()});
            // endTask may put a repeating task back in the queue for another module.
            endTask(zTask);
        }
    }

    public Map getAllModuleStatus() throws RemoteException
    {
        Map zStatus = new LinkedHashMap();
        Object[] azModule = getModules();
        for (int i = 0; i < azModule.length; i++)
        {
            SchedulerModule zModule = (SchedulerModule) azModule[i];
            zStatus.put(zModule.getModuleName(), Boolean.valueOf(zModule.getModuleStatus()));
        }
        return zStatus;
    }

    /**
     * @return the status of the named module, false when it is not registered
     */
    public boolean getModuleStatus(String scModuleName)
    {
        SchedulerModule zModule = getModule(scModuleName);
        try
        {
            // The remote exception is declared by the interface; the record answers from its kept
            // value, and false is returned if it throws.
            return zModule != null && zModule.getModuleStatus();
        }
        catch (RemoteException zExcept)
        {
            return false;
        }
    }

    public void setModuleStatus(String scModuleName, boolean qStatus) throws RemoteException
    {
        SchedulerModule zModule = getModule(scModuleName);
        if (zModule == null)
            throw new RemoteException("No module " + scModuleName);
        try
        {
            zModule.setModuleStatus(qStatus);
        }
        catch (RemoteException zExcept)
        {
            // A module that cannot be reached is dropped, and the caller still gets the exception.
            dropModule(zModule);
            throw zExcept;
        }
        wakeDispatcher();
    }

    /**
     * Takes an event of a module: updates its task and passes it on.
     */
    public void moduleReport(IEvent zEvent) throws RemoteException
    {
        ScheduleTask zTask;
        synchronized (m_zQueue)
        {
            // Only running tasks are looked up; queued tasks get no module events.
            zTask = (ScheduleTask) m_zMap_Running.get(zEvent.getTaskId());
        }
        if (zTask == null)
        {
            // An event for a task that is not running is still kept for its user, so
            // getTaskMessages can return it.
            m_zProcessLogger.warn("Event for unknown task " + zEvent.getTaskId() + ": " + zEvent.getTypeDescription());
            if (zEvent.getUserId() != null)
                putToEventMap(zEvent.getUserId(), zEvent);
            return;
        }
        // processEvent already calls taskEnded for a final event before the slot is freed here.
        processEvent(zTask, zEvent);
        if (isFinal(zEvent.getType()))
        {
            // Frees the slot counted in submitToModule, before endTask wakes the dispatcher.
            changeMaxLimitCounter(zTask.getProvider(), zTask.getService(), zTask.getModuleName(), -1);
            endTask(zTask);
        }
    }

    /**
     * Wakes the dispatcher for the module.
     * @return the number of queued tasks the module supports
     */
    public short requestTasks(String scModuleName) throws RemoteException
    {
        SchedulerModule zModule = getModule(scModuleName);
        short nTask = 0;
        if (zModule != null)
        {
            synchronized (m_zQueue)
            {
                for (int i = 0; i < m_zQueue.size(); i++)
                {
                    ScheduleTask zTask = (ScheduleTask) m_zQueue.get(i);
                    if (zModule.isSupported(zTask.getProvider(), zTask.getService()))
                        nTask++;
                }
            }
        }
        wakeDispatcher();
        return nTask;
    }

    /*------------------------------ Dispatch ------------------------------*/

    private void wakeDispatcher()
    {
        synchronized (m_zQueue)
        {
            // notifyAll on the queue lock ends the dispatcher's timed wait early, because it waits
            // on the same object.
            m_zQueue.notifyAll();
        }
    }

    /**
     * The queued tasks that may run now: first the timed tasks whose start
     * time has come, then the priority based tasks, each in queue order.
     */
    private List getEligibleTasks()
    {
        long lNow = System.currentTimeMillis();
        List zTimed = new ArrayList();
        List zPriority = new ArrayList();
        synchronized (m_zQueue)
        {
            for (int i = 0; i < m_zQueue.size(); i++)
            {
                ScheduleTask zTask = (ScheduleTask) m_zQueue.get(i);
                // Priority-based tasks are eligible whatever their start time; other tasks wait
                // for theirs.
                if (zTask.isPriorityBased())
                    zPriority.add(zTask);
                else if (zTask.getStartTime() <= lNow)
                    zTimed.add(zTask);
            }
        }
        // Timed tasks come first, so a due timed task is offered a module before any
        // priority-based task.
        zTimed.addAll(zPriority);
        return zTimed;
    }

    /**
     * Hands each eligible task to a module that can take it now; ends a task
     * that no registered module supports.
     */
    private void dispatch()
    {
        // Until a module is registered, as after a start, the tasks wait for one.
        if (getModules().length == 0)
            return;
        List zTasks = getEligibleTasks();
        for (int i = 0; i < zTasks.size(); i++)
        {
            ScheduleTask zTask = (ScheduleTask) zTasks.get(i);
            String scProvider = zTask.getProvider();
            String scService = zTask.getService();

            boolean qSupported = false;
            // Taken for each task, since a drop during this pass changes the set of modules.
            Object[] azModule = getModules();
            for (int j = 0; j < azModule.length && !qSupported; j++)
                qSupported = ((SchedulerModule) azModule[j]).isSupported(scProvider, scService);
            if (!qSupported)
            {
                synchronized (m_zQueue)
                {
                    // If the task already left the queue, because it was stopped for instance, it
                    // is skipped without an event.
                    if (!m_zQueue.remove(zTask))
                        continue;
                }
                raiseEvent(zTask, TASK_SERVICE_UNAVAILABLE, MessageConstants.SERVICEUNAVAILABLE,
                    new Object[] {zTask.getId(), scProvider, scService});
                continue;
            }
            // At the limit the task stays queued for a later pass.
            if (isEqualToMaxLimit(scProvider, scService))
                continue;

            for (int j = 0; j < azModule.length; j++)
            {
                SchedulerModule zModule = (SchedulerModule) azModule[j];
                // The valid flag and the support check are local; the status and the submit check
                // after them may go to the module.
                if (!zModule.isValid() || !zModule.isSupported(scProvider, scService))
                    continue;
                int iCan;
                try
                {
                    if (!zModule.getModuleStatus())
                        continue;
                    iCan = zModule.canTaskBeSubmitted(scProvider, scService);
                }
                catch (RemoteException zExcept)
                {
                    dropModule(zModule);
                    continue;
                }
                // Any other answer from canTaskBeSubmitted moves on to the next module.
                if (iCan == ServiceModule.s_iCAN_SUBMIT)
                {
                    submitToModule(zTask, zModule);
                    // A task goes to at most one module in each pass.
                    break;
                }
            }
        }
    }

    private void submitToModule(ScheduleTask zTask, SchedulerModule zModule)
    {
        String scModuleName = zModule.getModuleName();
        synchronized (m_zQueue)
        {
            // The removal settles a race with stop: a task that already left the queue is not
            // handed out.
            if (!m_zQueue.remove(zTask))
                return;
            zTask.setModuleName(scModuleName);
            zTask.setMachineName(zModule.getMachineName());
            m_zMap_Running.put(zTask.getId(), zTask);
        }
        // Counted before the remote call, so the next task in this pass already sees the slot as
        // taken.
        changeMaxLimitCounter(zTask.getProvider(), zTask.getService(), scModuleName, 1);
        raiseEvent(zTask, TASK_SCHEDULED, MessageConstants.MODULESUBMIT, new Object[] {zTask.getId(), scModuleName});
        try
        {
            zModule.submit(zTask);
        }
        catch (RemoteException zExcept)
        {
            // On failure the slot is released and the task goes back to its priority place.
            // dropModule then ends none of it, since the task was removed from the running map
            // first.
            changeMaxLimitCounter(zTask.getProvider(), zTask.getService(), scModuleName, -1);
            synchronized (m_zQueue)
            {
                m_zMap_Running.remove(zTask.getId());
                zTask.setModuleName(null);
                zTask.setMachineName(null);
                insert(zTask);
            }
            dropModule(zModule);
        }
    }

    /**
     * Drops the modules that no longer answer.
     */
    private void checkModules()
    {
        Object[] azModule = getModules();
        for (int i = 0; i < azModule.length; i++)
        {
            // Only an exception counts; the returned value is not checked.
            try
            {
                ((SchedulerModule) azModule[i]).isAlive();
            }
            catch (RemoteException zExcept)
            {
                dropModule((SchedulerModule) azModule[i]);
            }
        }
    }

    private class Dispatcher implements Runnable
    {
        public void run()
        {
            int nPass = 0;
            while (true)
            {
                try
                {
                    // Every tenth pass; with 1000 ms waits and no wake-ups that is roughly every
                    // ten seconds.
                    if (++nPass % MODULE_CHECK_PASSES == 0)
                        checkModules();
                    dispatch();
                    synchronized (m_zQueue)
                    {
                        // wait releases the lock and returns after the interval or at a notifyAll.
                        m_zQueue.wait(DISPATCH_INTERVAL);
                    }
                }
                catch (InterruptedException zExcept)
                {
                    // An interrupt during dispatch leaves the flag set, so the next wait throws at
                    // once and the loop still ends.
                    return;
                }
                catch (Exception zExcept)
                {
                    // Any other failure is logged and the loop goes on, so one bad pass does not
                    // stop dispatching.
                    m_zProcessLogger.error("Dispatching tasks failed.", zExcept);
                }
            }
        }
    }

    /*------------------------------ State and exit ------------------------------*/

    /**
     * Fills the scheduler information with the queue figures and each module's own.
     */
    public SchedulerInfo ping() throws RemoteException
    {
        if (m_azSchInfo == null)
            throw new RemoteException("The scheduler is still starting.");
        Object[] azModule = getModules();
        int[] anPending = new int[azModule.length];
        ModuleInfo[] azInfo = new ModuleInfo[azModule.length];
        int nTotal;
        synchronized (m_zQueue)
        {
            nTotal = m_zQueue.size();
            for (int i = 0; i < azModule.length; i++)
            {
                // A queued task that two modules support is counted for both, so the sum of
                // anPending can exceed nTotal.
                for (int j = 0; j < m_zQueue.size(); j++)
                {
                    ScheduleTask zTask = (ScheduleTask) m_zQueue.get(j);
                    if (((SchedulerModule) azModule[i]).isSupported(zTask.getProvider(), zTask.getService()))
                        anPending[i]++;
                }
            }
        }
        for (int i = 0; i < azModule.length; i++)
        {
            try
            {
                // A module that fails here is dropped, and its entry in azInfo stays null.
                azInfo[i] = ((SchedulerModule) azModule[i]).ping();
            }
            catch (RemoteException zExcept)
            {
                dropModule((SchedulerModule) azModule[i]);
            }
        }
        // The same SchedulerInfo object is filled again on every call and returned.
        m_azSchInfo.init(nTotal, anPending, azInfo);
        return m_azSchInfo;
    }

    /**
     * Stops the running tasks, saves the tasks and undelivered events to the
     * session files, and ends the process once the call has returned.
     */
    public void stopAndExit() throws RemoteException
    {
        m_zProcessLogger.info("Scheduler stopping.");
        // Stopped first, so no task is handed out while the files are written.
        if (m_zDispatcher != null)
            m_zDispatcher.interrupt();
        m_zDate_ForLog = new Date();
        // Saved before the event log is closed, under the names readSession reads at the next
        // start.
        saveTasksToFile(new File(getCacheDirectory(), TASKS_FILE));
        saveEventsToFile(new File(getCacheDirectory(), EVENTS_FILE));
        m_zEventLog.close();

        Thread zExit = new Thread()
        {
            public void run()
            {
                try
                {
                    // The half-second delay lets this remote call return to the caller before the
                    // object is unexported and the process exits.
                    Thread.sleep(500);
                    // true unexports even while calls are still in progress.
                    UnicastRemoteObject.unexportObject(SchedulerModuleQueue.this, true);
                }
                catch (Exception zExcept)
                {
                }
                LoggerFactoryUtil.removeAll();
                // Reached even when the unexport fails, because that exception is caught above.
                System.exit(0);
            }
        };
        zExit.start();
    }
}
