package com.teamcenter.tstk.server.scheduler;

import com.teamcenter.tstk.server.scheduler.event.ModuleListener;
import com.teamcenter.tstk.util.jmx.module.impl.ModuleInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Service Module Interface.
 * 
 */
public interface ServiceModule extends Remote
{	
	/**
	 * These are the return codes of canTaskBeSubmitted. Interface fields are implicitly public
	 * static final, and compile-time constants are inlined into callers, so changing a value means
	 * recompiling every class that uses it.
	 */
	final int s_iCANNOT_SUBMIT = 0;
	/**
	 * The provider and service are supported and the module is below its limit.
	 */
	final int s_iCAN_SUBMIT = 1;
	/**
	 * This is kept apart from s_iCANNOT_SUBMIT because the task is supported but the module's
	 * maximum number of priority based tasks is reached, so a caller can wait rather than look for
	 * another module.
	 */
	final int s_iREACHED_MAXLIMIT = 2;
		
	/**
	 * Allow another class to listen in on the module.
	 * @param scTaskId String
	 * @param zListener ModuleListener
	 */
	public void addModuleListener( String scTaskId, ModuleListener zListener )
		throws RemoteException;
	
	/**
	 * Determines whether the specified job can be submitted to the module.
	 * Checks if the service is supported and if the maximum number of
	 * priority based tasks has been reached 
	 * 
	 * @param scProvider
	 * @param scService
	 * 
	 * @return a number from 0 to 2:
	 *		s_iCANNOT_SUBMIT = 0;
	 *		s_iCAN_SUBMIT = 1;
	 *		s_iREACHED_MAXLIMIT = 2;
	 *
	 */
	public int canTaskBeSubmitted( String scProvider, String scService )
   		throws RemoteException;
	
	/**
	 * Returns whether the module is on or off!
	 * @return true if this module should receive job requests from the scheduler
	 */
	public boolean getModuleStatus( ) throws RemoteException;

    /**
     * Make sure module does not receive anymore jobs.
     * @param qStatus
     */
    public void setModuleStatus( boolean qStatus ) throws RemoteException;

	/**
	 *  Return all the providers supported by this module
	 *  @return list of data providers supported by this module
	 */
	public List getProviderNames( ) throws RemoteException;

	/**
	 *  Return all the services supported by this module
	 *  @return a list of services supported
	 */
	public List getSupportedServices( ) throws RemoteException;
	
    /**
     *  Return all the services for the specificed provider supported by this module
     *  @return a list of services supported
     */
    public List getSupportedServices( String scProvider ) throws RemoteException;

    /**
     * Allows modules interested in receiving events to remove themselves from the list of 
     * listeners of the Service module.
     *
     * @param zListener ModuleListener
     */
    public void removeModuleListener( ModuleListener zListener )
		throws RemoteException;
	
	/**
	 * Submit the task to the service module.
	 *
	 * @param zTask the task that is ready to be scheduled for submission!
	 */
	public void submit( ScheduleTask zTask ) throws RemoteException;

    /**
     * Stop the task in the module.
     * @param scTaskId unique id of the task to be cancelled
     */
    public void stop( String scTaskId ) throws RemoteException;

    /**
     * Module is running on its host machine and communication between
     * Scheduler and Module is ok.
     * @return True if the Module is running
     */
    public boolean isAlive( ) throws RemoteException;

	/**
	 * Stop all queued and running tasks and exits the module process.
	 */
	public void stopAndExit( ) throws RemoteException;
    
    /**
     * Heart beat for the module.
     * @return a Module Information currently with the module.
     */
     public ModuleInfo ping( ) throws RemoteException;
}
