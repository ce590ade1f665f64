package com.teamcenter.tstk.server.scheduler;

import com.teamcenter.tstk.server.scheduler.event.SchedulerListener;
import com.teamcenter.tstk.util.jmx.scheduler.impl.SchedulerInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This interface aids in adding, removing and viewing tasks that are queued up in the scheduler.
 * User can use this interface to gain access to services such as change time and
 * priority in the queued tasks, get supported services and data providers.
 * 
 */
public interface Scheduler extends Remote
{
    /** 
     * Add a listener to the scheduler. If not interested in getting events,  
     * simply provide a null as the listener.
     * 
     * @param scUserId
     * @param zListener
     */
    public void addSchedulerListener( String scUserId, SchedulerListener zListener )
		throws RemoteException;

    /** 
     * Add a listener to the scheduler. If not interested in getting events,  
     * simply provide a null as the listener.
     *  
     * @param zListener
     */
    public void addSchedulerListener( SchedulerListener zListener )
		throws RemoteException;
    
    /**
     * Return all of the task messages with the given id.
     * 
     * @param   scTaskId id of the task that you with messages to be returned
     * @return  Vector of task messages
     */
    public Vector getTaskMessages( String scTaskId ) throws RemoteException;

    /** 
     * Change the priority of the task given its unique id. This can be done at any
     * time before the task is ready to be picked up for processing.
     * 
     * @param scTaskId unique id of the task in the queue waiting to be processed
     * @param iPriority new priority to be registered with this task
     */	
    public void changePriority( String scTaskId, int iPriority ) throws RemoteException;

    /** 
     * Change the time of the task given its unique id. This can be done at any
     * time before the task is ready to be picked up for processing.
     * 
     * @param scTaskId unique id of the task in the queue waiting to be processed
     * @param lTime new time to be registered with this task
     */
    public void changeTime( String scTaskId, long lTime ) throws RemoteException;

    /** 
     * Change the user email address.  This can be done at any time before the job is complete.
     * 
     * @param scTaskId unique id of the task in the queue waiting to be processed
     * @param scUserEmail new users email address
     */
    public void changeUserEmail( String scTaskId, String scUserEmail ) throws RemoteException;

    /**
     * Scheduler is running on its host machine
     * 
     * @return True if the Scheduler is running
     */
    public boolean isAlive( ) throws RemoteException;

    /** 
     * Lists the queued items that have the priority passed in as a prameter.
     *   
     * @param iPriority returns all the items in the queue after this prioprity, all 
     * items if priority less than 1
     */
    public List getPriorityItems( int iPriority ) throws RemoteException;

    /** 
     * To be used for defered tasks that do not have a specific start time!
     * @return the current time on the scheduler!
     */
    public Calendar getTime( ) throws RemoteException;

    /**
     * Return module Maps
     *
     * @return  Map
     */
    public Map getAllModuleStatus( ) throws RemoteException;
    /**
     * Make sure the module does't get anymore jobs.
     *
     * @param scModuleName
     * @param qStatus
     */
    public void setModuleStatus( String scModuleName, boolean qStatus ) throws RemoteException;
    
    /**
     *  Get All the queued items in the scheduler
     * @return a list of tasks in the queue.
     */
    public List getScheduleTasks( ) throws RemoteException;

    /**
     *  Gets the specified task given its unique id.
     * @return a task in the queue with the given id.
     */
    public ScheduleTask getScheduleTask( String scTaskId ) throws RemoteException;

    /** 
     * Returns a list of items whose status matches the given status.
     * 
     * @return a list of tasks that match the given parameter iStatus.
     */
    public List getScheduleTasks( int iStatus ) throws RemoteException;

    /**
     * Returns task that match the start and end range specified.
     */
    public List getScheduleTasks( int iStartRange, int iEndRange ) throws RemoteException;

    /** 
     * Returns a list of items for a user. Useful for letting
     * users look at their queued items in the scheduler.
     * 
     * @return a list of tasks for the given user.
     * @param scUserId ID of User to find all tasks for.
     */
    public List getScheduleTasksForUser( String scUserId ) throws RemoteException;

    /** 
     * Returns a list of items for a user with the specified status. 
     * Useful for letting users look at their queued items in the 
     * scheduler. 
     * 
     * @return tasks that match the given parameter iStatus for a specified user.
     * @param scUserId ID of User to find all tasks for.
     * @param iStatus status of tasks to return (e.g. STATUS_INTERRUPTED).
     */
    public List getScheduleTasksForUser( String scUserId, int iStatus ) throws RemoteException;

    /** 
     * Get a list of all items that are currently being processes on the
     * given machine!
     * 
     * @return a list of tasks currently scheduled on the given machine.
     * @param scMachineName machine name, either hostname or IP address.
     */
    public List getScheduledItemsOnMachine( String scMachineName ) throws RemoteException;

    /** 
     * Return the list of all the supported data providers. 
     */
    public List getProviderNames( ) throws RemoteException;

    /** 
     * Lists all the supported services on the given data provider. 
     *
     * @return list of services.
     */
    public List getSupportedServices( String scProvider ) throws RemoteException;

    /**
     * Get the Scheduler id.
     * @return  scheduler id
     */
    public String getSchedulerId( ) throws RemoteException;

    /** 
     * Moves the task with the given id to the head of the queue.
     * 
     * @param scTaskId
     */
    public void moveToFirst( String scTaskId ) throws RemoteException;

    /** 
     * Creates a new ScheduleTask and returns it!.
     * 
     * @return new ScheduleTask.
     */
    public ScheduleTask newTask( ) throws RemoteException;

    /** 
     * Removes the listener from the scheduler.
     * 
     * @param scUserId
     */
    public void removeSchedulerListener( String scUserId )
		throws RemoteException;

    /** 
     * Removes the listener from the scheduler.
     * 
     * @param zListener
     */
    public void removeSchedulerListener( SchedulerListener zListener )
		throws RemoteException;

    /** 
     * Submit a task into the scheduler given its unique id. You will get an event
     * for every step task goes through if you register a listener with the 
     * task!
     *  
     * @param scTaskId unique id of the task in the queue waiting to be processed
     */
    public void submit( String scTaskId ) throws RemoteException;

    /** 
     * Submit a task into the scheduler. You will get an event
     * for every step task goes through if you register a listener with the 
     * task!
     * 
     * @param zTask to be submitted to the scheduler.
     */
    public void submit( ScheduleTask zTask ) throws RemoteException;

    /** 
     * Stop a task from being processed. You will get an event
     * for every step in this process.
     * 
     * @param scTaskId unique id of the task in the queue that is being processed
     */
    public void stop( String scTaskId ) throws RemoteException;

    /** 
     * Stops all tasks currently running and exits the scheduler 
     * process!
     */
    public void stopAndExit( ) throws RemoteException;

    /** 
     * Heart beat for the scheduler
     * 
     * @return the state of the scheduler.
     */
    public SchedulerInfo ping( ) throws RemoteException;
    
    /**
     * Get a list of all queued translation events in JMX form.
     * 
     * @return  A list of open translation events
     */
    public List getAllTranslationEvents( ) throws RemoteException;
}
