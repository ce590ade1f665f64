package com.teamcenter.tstk.server.translation.event;

import com.teamcenter.tstk.server.scheduler.event.RemoteModuleListener;
import com.teamcenter.tstk.util.event.IEvent;
import com.teamcenter.tstk.util.event.TranslationEvent;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Translation module listener local wrapper for itself. 
 * It receives a remote listener, wrap it with itself to receive translation event from translation modules.
 *  
 */

public class RemoteModuleListenerImpl extends UnicastRemoteObject implements RemoteModuleListener
		{
	
		
		private TranslationListener m_zTranslationListener;
		private String m_scClientId;

		/**
	     * Constructor creates listener exporting itself on specified port.
	     * It wraps passed translation listener.
	     * 
	     * @param   iPort            listener port
	     * @param   scClientId       identifier of this listener
	     * @param   zListener        listener to notify on translation events
	     * 
	     * @throws  RemoteException  when listener port already bound or not free
	     */
		public RemoteModuleListenerImpl (int iPort, String scClientId, TranslationListener zListener) throws RemoteException
		{
			super(iPort);
			m_zTranslationListener = zListener;
			m_scClientId = scClientId;
		}
		
		
		
		/**
	     * Gets identifier of this listener.
	     * 
	     */
	    public String getListenerId() throws RemoteException
	    {
	        return m_scClientId;
	    }
		
	    

	    /**
	     * Notify by passing the report to the wrapped translation listener interface.
	     * 
	     * @param   event            report notification from translation modules
	     * 
	     */
	    public void moduleReport(IEvent event) throws RemoteException
	    {
	    	m_zTranslationListener.onReport((TranslationEvent)event);
	    	
	    }

		}
