package com.teamcenter.tstk.server.scheduler.event;

import com.teamcenter.tstk.util.event.IEvent;

import java.rmi.RemoteException;

/**
 * ModuleListener is the interface to implement by any class that wants to
 * receive a call on report of a module. In order to talk to a module from the
 * scheduler and vice versa, ModuleListener have to registered with the 
 * corresponding ModuleMonitor.
 */
public interface ModuleListener extends java.rmi.Remote
{
	/**
	 * Translator implements the method to take necessary actions on a report
	 * from a Translator monitored by the ModuleMonitor.
	 * 
	 * @param   zEvent The GenericEvent object containing the report.
	 * @throws  RemoteException General RMI exception.
	 * 
	 */
	public void moduleReport(IEvent zEvent)throws RemoteException;
	/**
	 * Returns the listener ID
	 * @return the listener ID
	 * @throws RemoteException General RMI exception.
	 */
	public String getListenerId()throws RemoteException;
}
