/*
 * Queues translation tasks and hands them to a translation module that is looked up in an RMI
 * registry on the local host, while limiting how many run at once. init() must run first: it looks
 * up the module, records the services the module supports and starts the background SubmitThread.
 * submit() checks its arguments and files, builds a TranslationTask and adds it to m_vTask. The
 * thread moves queued tasks to the module while m_nSubmitted_Task is below m_nAllowed_Task. Final
 * events arrive in onReport() through the listener set up by addTranslationListener(); it lowers
 * the count, wakes the thread and forwards the event.
 */
package com.teamcenter.tstk.client.translation.local;

import com.teamcenter.tstk.resource.MessageConstants;
import com.teamcenter.tstk.resource.ResourceBundleUtils;
import com.teamcenter.tstk.server.fileserver.util.FileServerUtil;
import com.teamcenter.tstk.server.scheduler.event.ModuleListener;
import com.teamcenter.tstk.server.scheduler.util.NamingUtil;
import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.event.RemoteModuleListenerImpl;
import com.teamcenter.tstk.server.translation.event.TranslationListener;
import com.teamcenter.tstk.server.translation.module.TranslationModule;
import com.teamcenter.tstk.server.translation.task.TranslationTask;
import com.teamcenter.tstk.server.translation.task.TranslationTaskImpl;
import com.teamcenter.tstk.server.translation.util.BasicTranslationUtil;
import com.teamcenter.tstk.server.util.SocketUtil;
import com.teamcenter.tstk.util.event.TranslationEvent;
import com.teamcenter.tstk.util.log.ICommonLogger;
import com.teamcenter.tstk.util.log.ITaskLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.io.File;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;

/**
 * Logging, m_qLog and m_zTranslationListener used below come from BasicTranslationUtil; as a
 * TranslationListener this object receives the module's events itself.
 */
public class TranslationClientLocal 
	extends BasicTranslationUtil 
	implements TranslationListener,MessageConstants {
	
	/**
	 * Service names supported by the module, each mapped to itself, so that submit() can reject
	 * unknown services with one lookup.
	 */
	private HashMap                   	m_zMap_Service;
	private TranslationModule         	m_zTransModule;

	/**
	 * Fixed by the first addTranslationListener() call and copied into each task as its listener
	 * id and user id.
	 */
	private String                    	m_scClientId;
	/**
	 * Longest time in milliseconds the submit thread waits before it checks the queue again;
	 * defaults to 120000.
	 */
	private long                      	m_lSleepTime;
	/**
	 * Tasks handed to the module that have not yet had a final event; it is changed only while
	 * holding the submit thread's mutex.
	 */
	private short                     	m_nSubmitted_Task;
	/**
	 * Upper bound on m_nSubmitted_Task; defaults to 2.
	 */
	private short                     	m_nAllowed_Task;
	
	//List holding all the tasks till executed
	private List                      	m_vTask;
	/**
	 * A non-null value means a listener is registered, and a second registration is then refused.
	 */
	private ModuleListener            	m_zModuleListener;
	private SubmitThread              	m_zSubmitThread;
	private static final String      	MODULE_PORT = "1999";
	
	public TranslationClientLocal() throws TranslationException {
	}
	
	/**
	 * Number parsing, host lookup and naming failures are all logged and rethrown as
	 * TranslationException with the original message.
	 */
	public void init(Properties zProperties) throws TranslationException
	{
		m_zProcessLogger.trace("TranslationClientLocal.init() - Start",0);
		try {
			//Initialize the list to hold the tasks to be processed
			m_vTask = new ArrayList(11);
			//Create a new Hashtable to be passed to initialize the JNDI
			Hashtable zHashtable = new Hashtable(11);
			zHashtable.put(Context.INITIAL_CONTEXT_FACTORY,
			"com.sun.jndi.rmi.registry.RegistryContextFactory");
			zHashtable.put(Context.PROVIDER_URL,"rmi://"+ "localhost:" +
				zProperties.getProperty("Module.Port",MODULE_PORT));
			//Get the property sleep time
			m_lSleepTime = Long.parseLong(zProperties.getProperty("SleepTime","120000"));
			//Get the property allowed task concurrent
			m_nAllowed_Task = Short.parseShort(zProperties.getProperty(
				"AllowedTask","2"));
			InetAddress zInetAddress = InetAddress.getLocalHost();
			// The module is found under a name built from the hex hash code of this host's
			// address, so lookup succeeds only if the module was bound under the same derived
			// name.
			String scModuleId = "TranslationModuleImpl_" + Integer.toHexString(
				zInetAddress.getHostAddress().hashCode());
			//Get the transmodule reference
			m_zTransModule = (TranslationModule)NamingUtil.lookup( zHashtable,scModuleId);
			//Get the services supported by a TranslationModule
	        List vService = m_zTransModule.getSupportedServices();
	        int nService = vService.size();
	        m_zMap_Service = new HashMap(nService);
	        for (int i=0; i < nService; i++)
	        {
	        	String scService = (String)vService.get(i);
	        	m_zMap_Service.put(scService,scService);
	        }
	        //Create a Submit Thread
	        m_zSubmitThread = new SubmitThread();
			// The thread is started last because its loop calls m_zTransModule, which must already
			// be set.
			m_zSubmitThread.start();		
		} catch(Exception zExcept) {
			m_zProcessLogger.error("TranslationClientLocal.init()",zExcept);
			throw new TranslationException(zExcept.getMessage());
		}
		m_zProcessLogger.trace("TranslationClientLocal.init() - End",0);
	}
	
	/**
	 * This method and the other unsupported operations throw the unchecked
	 * UnsupportedOperationException, not TranslationException.
	 */
	public void abort(String scId) throws TranslationException
	{
		throw new UnsupportedOperationException("TranslationClientLocal.abort()");
	}
	
	protected void submitToTranslationServer(String scTaskString,ITaskLogger zTaskLogger)
		throws TranslationException
	{
		throw new UnsupportedOperationException("TranslationClientRemote.submitToTranslationServer(String)");
	}
	
	protected void submitToTranslationServer(TranslationTask zTransTask,ITaskLogger zTaskLogger)
		throws TranslationException
	{
		throw new UnsupportedOperationException("TranslationClientLocal.submitToTranslationServer(TranslationTask)");
	}
	
	public void changePriority(String scId, int iPriority) 
		throws TranslationException
	{
		throw new UnsupportedOperationException("TranslationClientLocal.changePriority()");		
	}
	
	public void changeTime(String scId, long lDelta) 
		throws TranslationException
	{
		throw new UnsupportedOperationException("TranslationClientLocal.changeTime()");				
	}
	
	public void changeUserEmail(String scId,String scEmail) 
		throws TranslationException
	{
		throw new UnsupportedOperationException("TranslationClientLocal.changeUserEmail()");				
	}
	
	/**
	 * Returns true without contacting the module.
	 */
	public boolean isAlive()
	{
    	System.out.println("isAlive() - NYI");
    	return true;
	}
	
	/**
	 * The first call fixes the client id, taking scClientId or a new GUID when it is null. Later
	 * calls may pass null or the same id, but a different id throws.
	 */
	public void addTranslationListener(String scClientId,TranslationListener zListener) 
		throws TranslationException
	{
		if (m_zModuleListener == null)
		{
			if (m_scClientId != null)
			{
				if (scClientId != null && 
				    scClientId.equals(m_scClientId) == false)
				{
					throw new TranslationException(
						"Client Id's do not match Original: "+m_scClientId+"  Passed:   " +scClientId);
				}
			}
			else
			{
				if (scClientId != null)
				{
				    m_scClientId = scClientId;
				}
				else
				{
			        m_scClientId = FileServerUtil.createGuId();
				}
			}
			try {
			    //Search the port range 2010-3000 for an unused port for the listener
                m_zModuleListener = new RemoteModuleListenerImpl(SocketUtil.getUnusedPort(2010,3000),m_scClientId,this);
                // The listener is registered with the module under the client id, the same id that
                // submitted tasks carry as their listener id.
                m_zTransModule.addModuleListener(m_scClientId,m_zModuleListener);
            } catch (RemoteException zExcept) {
            	// Cleared so that a later call can try again instead of being refused as a second
            	// listener.
            	m_zModuleListener = null;
            	throw new TranslationException("addTranslationListener() "+zExcept.getMessage());
            }
            // Events accepted by onReport() are forwarded to this listener.
            m_zTranslationListener = zListener;
		}
		else
		{
			throw new TranslationException("Only one listener is allowed.");
		}	
	}
	
	public void removeTranslationListener(String scClientId)
	{
		try {
            // A RemoteException is ignored so that the local field is still cleared and a new
            // listener can be added.
            m_zTransModule.removeModuleListener(m_zModuleListener);
        } catch (RemoteException zExcept) {
      	    //Ignore
        }
        m_zModuleListener = null;		
	}
	
	/**
	 * Also called by the submit thread when a submission fails, so a failed task frees its slot
	 * the same way a finished one does.
	 */
	public void onReport(TranslationEvent zEvent)
	{
		
		int iStatus = zEvent.getType();
		//Only final event types release a submitted task
		if (iStatus == TranslationEvent.TASK_TRANSLATION_ERROR || iStatus == TranslationEvent.TASK_POST_PROCESS_ERROR ||
			iStatus == TranslationEvent.TASK_TRANSLATION_COMPLETE || iStatus == TranslationEvent.TASK_INTERRUPTED)
		{
			//Decrement the submitted tasks by one
			synchronized(m_zSubmitThread.m_zMutex_Object)
			{
				m_nSubmitted_Task--;
			}
			// Wakes the submit thread so that a queued task can use the freed slot at once instead
			// of after m_lSleepTime.
			m_zSubmitThread.ping();
			//Get the listener to handle it
			m_zTranslationListener.onReport(zEvent);
		}
		else
		{
			// Progress events reach neither the count nor the forwarded listener.
			m_zProcessLogger.debug("Status is not handled: "+iStatus);
		}
	}
	
	/**
	 * scFileSrvUrl is not passed on. The time is null, so only priority scheduling is used.
	 */
	public String submit(String scUserName,String scUserPassword,
					   String scUserId,String scUserEmail,
					   String scId,String scProvider,String scService,
					   String scFileSrvUrl,int iPriority,String scContext,
					   String scFile_Src,String scFile_Chg,String scFile_Out,
					   Map zOptionsMap,HashMap zDepFileMap)
		throws TranslationException
	{
        return submit(scUserName,scUserPassword,scUserId,scUserEmail,
        			scId,scProvider,scService,iPriority,null,null,scContext,
        			scFile_Src,scFile_Chg,scFile_Out,zOptionsMap,zDepFileMap);
	}
	
	/**
	 * The core submit() rejects any non-null scTime, so this succeeds only when scTime is null;
	 * the priority of -1 then becomes 0.
	 */
	public String submit(String scUserName,String scUserPassword,
			   			String scUserId,String scUserEmail,
			   			String scId,String scProvider,String scService,
			   			String scFileSrvUrl,String scTime,String scContext,
			   			String scFile_Src,String scFile_Chg,String scFile_Out,
			   			Map zOptionsMap,HashMap zDepFileMap)
		throws TranslationException
	{
		return submit(scUserName,scUserPassword,scUserId,scUserEmail,
				scId,scProvider,scService,-1,scTime,null,scContext,
				scFile_Src,scFile_Chg,scFile_Out,zOptionsMap,zDepFileMap);
	}
	
	
	protected String submit(String scUserName,String scUserPassword,
						    String scUserId,String scUserEmail,
						    String scId,String scProvider,String scService,
						    int iPriority,String scTime,String scRepeat,
						    String scContext,String scFile_Src,String scFile_Chg,
						    String scFile_Out,Map zOptionsMap,HashMap zDepFileMap)
		throws TranslationException
	{
		//Arguments can't be null
		if (scUserName == null || scUserId == null || scProvider == null ||
			scService == null  || scContext == null|| scFile_Src == null )
		{
			// An unchecked exception, unlike the file and service checks below.
			throw new IllegalArgumentException("Null argument to submit: "
					+"Name: "  +scUserName+ "UserId: " +scUserId+
					 "Provider: " +scProvider+ "Service: " +scService+
					 "Context: "  + scContext+ "Input File: " + scFile_Src);
		}
		//Default loggers created
		ITaskLogger zTaskLogger = LoggerFactoryUtil.getDefaultTaskLogger();
		if (m_qLog) {
			//Set the category, taskId, logFile, loggerName
			zTaskLogger = LoggerFactoryUtil.getFirstTaskLogger(
					LoggerFactoryUtil.getCategory(),scId,
					scId + LoggerFactoryUtil.getLogFileSuffix(),
					scId + LoggerFactoryUtil.getLoggerNameSuffix());
		}
		//Get the services based on users request/defined by the administrator
		String scService_Lcl = (String)m_zMap_Service.get(scService);
		// throwTranslationException() always throws, so the rest runs only for a service the
		// module reported.
		if (scService_Lcl == null)
		{
			throwTranslationException(
				"TranslationClientLocal. submit() - ","SERVICEUNAVAILABLE.MSG",zTaskLogger);
		}
		//Check to see if the time is null
		if (scTime != null)
		{
			//Throw exception that the Local Translation does not support scheduling by time
			throwTranslationException(
				"TranslationClientLocal. submit() - ","TIMENOTSUPP.EXC",zTaskLogger);
		}
		//Check if the input file exists
		if (scFile_Chg != null)
		{
			// When a changed file is given, only it must exist; the source file is not checked.
			if ((new File(scFile_Chg)).exists() == false)
			{
				throw new TranslationException("File not found - "+scFile_Chg);
			}
		}
		else if (scFile_Src != null && (new File(scFile_Src).exists() == false))
		{
			throw new TranslationException("File not found - "+scFile_Src);
		}
		//Check for priority or set default
		if (iPriority == -1 && scTime == null && scRepeat == null)
		{
			// For example, the time-based overload passes -1 with a null time and a null repeat,
			// which gives priority 0.
			iPriority = 0;
		}
		//Create a unique guid
		if (scId == null)
		{
			scId = FileServerUtil.createGuId();
		}
		//Create a source directory and input file name(Changed file is used over Source file)
		String scSrc_Dir = null;
		if (scFile_Chg != null)
		{
			// The changed file's directory takes precedence; the source directory is used only
			// when there is no changed file.
			scSrc_Dir  = FileServerUtil.extractDirectory(scFile_Chg);
			scFile_Chg = FileServerUtil.extractFileName(scFile_Chg);
		}
		if (scFile_Src != null)
		{
			if (scSrc_Dir == null)
			{
				scSrc_Dir  = FileServerUtil.extractDirectory(scFile_Src);
			}
			scFile_Src = FileServerUtil.extractFileName(scFile_Src);
		}
		//Obtain directory and file name of the output file
		String scDir_Out;
		if (scFile_Out != null)
		{
			File zFile = new File(scFile_Out);
			// For "/out/b.jt" this gives directory "/out" and name "b.jt"; a bare "b.jt" has a
			// null parent and so falls back to the source directory below.
			scDir_Out = zFile.getParent();
			scFile_Out = zFile.getName();
		}
		else
		{
			scDir_Out = null;
		}
		//Output directory defaults to the source directory
		if (scDir_Out == null)
		{
			scDir_Out = scSrc_Dir;
		}
		//Create a TranslationTask
		TranslationTask zTask = new TranslationTaskImpl();
		// The listener id and the user id both take m_scClientId, which stays null until a
		// listener has been added.
		zTask.setListenerId(m_scClientId);
		zTask.setStartTime(System.currentTimeMillis());
		zTask.setId(scId);
		zTask.setUserName(scUserName);
		zTask.setUserEmail(scUserEmail);
		zTask.setUserId(m_scClientId);
		zTask.setPriority(iPriority);
		zTask.setContext(scContext);
		zTask.setProvider(scProvider);
		zTask.setService(scService);
		zTask.setSourceDirectory(scSrc_Dir);
		zTask.setSourceFile(scFile_Src);
		zTask.setChangedFile(scFile_Chg);
		zTask.setDestinationDirectory(scDir_Out);
		zTask.setDestinationFile(scFile_Out);
		zTask.setOptions(zOptionsMap);
		if (zDepFileMap != null)
		{
			zTask.setDependentFileMap(zDepFileMap);
		}
		// The task is only queued here; the submit thread sends it to the module later, in order
		// of arrival.
		synchronized (m_vTask)
		{
			m_vTask.add(zTask);
			m_zSubmitThread.ping();
		}
        // Returns the caller's id or the generated GUID; the task may not have reached the module
        // yet.
        return scId;
    
	}
	
    /**
     * Loops until interrupted: it takes the oldest queued task when a slot is free, submits it and
     * waits while nothing can be submitted.
     */
    private class SubmitThread extends Thread
    {
    	/**
    	 * Guards m_nSubmitted_Task and serves as the monitor for wait() and ping().
    	 */
    	private final Object m_zMutex_Object = new Object();
    	
       /**
        * Handle the processing of the submit tasks
        */		
    	public void run()
    	{
    		//Number of Tasks
    		int nTask = 0 ;
    		TranslationTask zTask = null;
    		//Enter into the loop
    		while (this.isInterrupted() == false)
    		{
    			synchronized(m_vTask)
				{
    				// The size is read under the queue lock, and the lock is released before the
    				// mutex is taken, so submit() can keep adding tasks.
    				nTask = m_vTask.size();
				}
				//Check to see if we have any tasks to be processed, we are allowed to execute the task
    			// and the tasks are not spooling so much that it overwhelms the LocalTranslationModule
    			if (nTask > 0 && m_nSubmitted_Task < m_nAllowed_Task)
    			{
    				synchronized(m_vTask)
    				{
    					// Removes from the head, so tasks go to the module in the order they were
    					// submitted.
    					zTask = (TranslationTask)m_vTask.remove(0);
    				}
    				try {
    					//Increment the counter
						synchronized(m_zMutex_Object)
						{
							// Counted before the call so that a quick final event cannot push the
							// count below the number of tasks actually running.
							m_nSubmitted_Task++;
						}
						//Submit the task to the Local Translation Module
	    				m_zTransModule.submit(zTask);
					} catch (RemoteException zExcept) {
						// A failed remote submit becomes a TASK_TRANSLATION_ERROR event, which
						// undoes the increment above and reaches the client's listener.
						onReport(TranslationEvent.createTranslationEvent(
	                                zTask.getUserName(), zTask.getUserEmail(),
									zTask.getUserId(), zTask.getId(),
									zTask.getProvider(), zTask.getService(),
									null, null,
									zTask.getContext(),
	                                TranslationEvent.TASK_TRANSLATION_ERROR, null,
									zExcept.getMessage(), null, "Client"));						
					}
    			}
    			//Sleep the thread for sometime
    			synchronized(m_zMutex_Object)
				{
    				try
					{
    					// The thread waits only while it can submit nothing. ping() ends the wait
    					// early. Otherwise the queue is checked again once m_lSleepTime has passed.
    					if (m_vTask.isEmpty() || m_nSubmitted_Task >= m_nAllowed_Task)
    					{
    						m_zMutex_Object.wait(m_lSleepTime);
    					}
					} catch(InterruptedException zExcept)
					{
						//ignore
					}
				}
    		} //end of while
    	}
    	
    	/**
    	 * A notify with no thread waiting is lost, but the loop checks the queue and the count
    	 * under this same lock before it waits, so work added or freed beforehand is not missed.
    	 */
    	private void ping()
    	{
    		synchronized(m_zMutex_Object)
    		{
    			m_zMutex_Object.notify();
    		}
    	}
    }
    
    /**
     * Always throws. The error log gets the raw message key, while the exception text is the
     * method label, a space and the bundle text looked up for that key.
     */
    public void throwTranslationException(String scMethod,String scMessage,ICommonLogger zLogger) 
	    throws TranslationException
	{
	    zLogger.error(scMethod + " " + scMessage);
	    String scExMsg = scMethod + ' ' + ResourceBundleUtils.getString(ResourceBundleUtils.RESOURCE_BUNDLE,
	            scMessage, null, false);
	    throw new TranslationException(scExMsg);
	}   	
    	
}
