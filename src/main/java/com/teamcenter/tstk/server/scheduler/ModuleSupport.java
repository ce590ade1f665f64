package com.teamcenter.tstk.server.scheduler;

import com.teamcenter.tstk.util.event.IEvent;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.naming.NamingException;

/**
 * Module Support Interface
 * 
 */
public interface ModuleSupport extends Remote
{		
	/** 
	 * Get the name of the Module based on connection information.
	 * 
	 * @param scIPAddress IP Address
	 * @param scPortNum Port Number
	 * @param scRepHostIP IP Address of the Repository Host
	 * @param scRepHostPortNum Port Number of the Repository Host
	 */
   	public String connectTo( String scIPAddress, String scPortNum, String scRepHostIP, String scRepHostPortNum )
		throws RemoteException, NamingException;
   	
   	/**
   	 * Is the module registered with the scheduler alive on its host
   	 * machine.
   	 * 
   	 * @return True if alive
   	 */
   	public boolean isAlive( ) throws RemoteException;

	/** 
	 * Module messages to the scheduler.
	 * 
	 * @param zEvent
	 */
   	public void moduleReport( IEvent zEvent ) throws RemoteException;

	/** 
	 * Allows the scheduler to request task for the module.
	 * 
	 * @param scModuleName
	 * @return short
	 */
   	public short requestTasks( String scModuleName ) throws RemoteException;
}
