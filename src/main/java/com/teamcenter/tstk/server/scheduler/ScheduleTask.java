package com.teamcenter.tstk.server.scheduler;

import com.teamcenter.tstk.util.event.StatusConstants;
import com.teamcenter.tstk.util.log.ITaskLogger;

/**
 * The interface for all tasks to be inserted in the queue.
 * 
 */
public interface ScheduleTask extends StatusConstants {
    /**
     * @return true if the task is priority based, false otherwise
     */
    public boolean isPriorityBased();

    /**
     * @return true if the task is repeating, false otherwise
     */
    public boolean isRepeating();

    /**
     * @return a unique id for this task!
     */
    public String getId();

    /**
     * @return the machine name(IPAddress).
     */
    public String getMachineName();

    /**
     * @return the module name(IPAddress).
     */
    public String getModuleName();

    /**
     * @return the priority or position in the queue!
     */
    public int getPriority();

    /**
     * @return the data provider to be used for this task, e.g NX, Unigraphics...
     */
    public String getProvider();

    /**
     * @return the status of the task.
     */
    public int getStatus();

    /**
     * @return status description.
     */
    public String getStatusDescription();

    /**
     * @return listener id.
     */
    public String getListenerId();

    /**
     * @return the start time in milliseconds.
     */
    public long getStartTime();

    /**
     * @return the interval in milliseconds between the particular repetitive task.
     */
    public long getInterval();

    /**
     * @return the end time in milliseconds.
     */
    public long getEndTime();

    /**
     * @return the service to be run on this task, e.g HCG, HOOPS....
     */
    public String getService();
    
    /**
     * @return Users Email Address.
     */
    public String getUserEmail();
    
    /**
     * @return Users Name.
     */
    public String getUserName();
    
    /**
     * @return ID of User that submitted job.
     */
    public String getUserId();

    /**
     * @param scId unique task id
     */
    public void setId( String scId );

    /**
     * @param scMachineName as a string
     */
    public void setMachineName( String scMachineName );

    /**
     * @param scModuleName
     */
    public void setModuleName( String scModuleName );

    /**
     * @param iPriority to be set for the task.
     */
    public void setPriority( int iPriority );

    /**
     * @param scProvider the name of the provider
     */
    public void setProvider( String scProvider );

    /**
     * @param iStatus the status of the task
     */
    public void setStatus( int iStatus );

    /**
     * @param lStartTime date time in milliseconds.
     */
    public void setStartTime( long lStartTime );

    /**
     * @param lInterval in milliseconds.
     */
    public void setInterval( long lInterval );

    /**
     * @param lEndTime in milliseconds.
     */
    public void setEndTime( long lEndTime );

    /**
     * @param scService list of all services to be run on this task, e.g HCG, HOOPS....
     */
    public void setService( String scService );

    /**
     * @param scListenerId unique id of the listener for getting events of this task
     */
    public void setListenerId( String scListenerId );
    
    /**
     * @param scUserEmail Users Email address. 
     */
    public void setUserEmail( String scUserEmail );
    
    /**
     * @param scUserName Users Name. 
     */
    public void setUserName( String scUserName );
    
    /**
     * @param scUserId ID of User that submitted job. 
     */
    public void setUserId( String scUserId );

    /**
     * Get as a string the task
     */
    public String getTaskString();

    /**
     * Get the task loggger
     */
    public ITaskLogger getTaskLogger();
}
