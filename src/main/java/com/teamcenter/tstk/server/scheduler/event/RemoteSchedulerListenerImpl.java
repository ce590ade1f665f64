/*
 * Exports a SchedulerListener over RMI on the given port and forwards each remote schedulerReport
 * call to the wrapped local listener.
 */
package com.teamcenter.tstk.server.scheduler.event;

import com.teamcenter.tstk.util.event.IEvent;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemoteSchedulerListenerImpl extends UnicastRemoteObject
implements RemoteSchedulerListener
{
	private SchedulerListener m_zListener;
	public RemoteSchedulerListenerImpl(int i_iPort, SchedulerListener i_zListener)throws RemoteException
	{
		// Exports this object on i_iPort, where zero lets RMI choose a port.
		super(i_iPort);
		m_zListener = i_zListener;
	}
	
	public void schedulerReport(IEvent i_zEvent)throws RemoteException
	{
		m_zListener.schedulerReport(i_zEvent);
	}
}
