package com.teamcenter.tstk.server.translation.util.admin;

import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.task.TranslationTask;
import com.teamcenter.tstk.server.translation.util.TranslationUtil;
import com.teamcenter.tstk.util.jmx.scheduler.impl.SchedulerInfo;

import java.util.List;
import java.util.Map;

/**
 * This class provides an interface for 
 * translation utilities that administrators need to use.
 * Translation administration client should use instance of this
 * class to access translation util methods.  
 */
public interface TranslationAdminUtil extends TranslationUtil
{
    /**
     * Returns a <code>List</code> of translation events stored in the 
     * database.
     * 
     * @return <code>List</code> containing translation events.
     */    
	public List getAllTranslationEvents() throws TranslationException;
	
    /**
     * Returns a <code>Map</code> of status of all translation modules.
     * 
     * @return <code>Map</code> containing translation module statuses.
     * 
     * Map contains module name as key(String) and 
     * status of that module as value(String).
     * e.g., status could be enabled or disabled.
     */  
	public Map getAllModuleStatus() throws TranslationException; 
	
    /**
     * Marks a translation module as enabled or disabled.
     * 
     * @param scModuleName name of the translation module.
     * @param bStatus Status to be set for the module. 
     */  
	public void setModuleStatus(String scModuleName, boolean bStatus) throws TranslationException;	

    /**
     * Returns a <code>List</code> of all tasks with specified
     * priority from translation server task tracker. 
     * 
     * @return <code>List</code> containing translation task info.
     */  
	public List getPriorityItems(int iPriority) throws TranslationException;
	
    /**
     * Returns a <code>List</code> of all tasks from translation server 
     * task tracker. 
     * 
     * @return <code>List</code> containing translation task info.
     */  
	public List getScheduleTasks() throws TranslationException;
	
    /**
     * Returns the scheduled task (TranslationTask) with the given id.
     * 
     * @return task
     */  
	public TranslationTask getScheduleTask(String taskId) throws TranslationException;
	
    /**
     * Returns requested number of scheduled tasks from scheduler.
     * 
     * @param iCount number of tasks to be fetched from scheduler.
     * 
     * @return <code>List</code> containing translation task info.
     */  
	public List getScheduleTasks(int iCount) throws TranslationException;
	
    /**
     * Returns scheduled tasks for the given user from translation server
     * task tracker. 
     * 
     * @return <code>List</code> containing translation task info.
     */  
	public List getScheduleTasksForUser(String scUserName) throws TranslationException;
	
    /**
     * Returns requested number of tasks for the given user from translation
     * server task tracker. 
     * 
     * @return <code>List</code> containing translation task info.
     */  
	public List getScheduleTasksForUser(String scUserName, int iCount) throws TranslationException;	
	
    /**
     * Returns a <code>List</code> of all tasks from translation server task
     * tracker that are running on the given machine. 
     * 
     * @return <code>List</code> containing translation task info.
     */  
	public List getScheduledItemsOnMachine(String machineName) throws TranslationException;
		
    /**
     * Returns all defined provider names.
     * 
     * @return List of provider names.
     */  
	public List getProviderNames() throws TranslationException;
	
    /**
     * Returns supported service names of given provider.
     * 
     * @return List of service names, of a given provider names.
     */  
	public List getSupportedServices(String scProvider) throws TranslationException;
	  
   /**
     * Changes the position of the specified task to the first position
     * in the task scheduler.
     * 
     * @param scTaskId unique string identifying the task.
     */
   void moveToFirst(String scTaskId) throws TranslationException;

   /**
    * Returns time of task scheduler.
    */
   long getSchedulerTime() throws TranslationException;

    /**
     * Returns the scheduler information object. Like every other method of this interface, it
     * declares failures as TranslationException.
     */
    SchedulerInfo getSchedulerInfo() throws TranslationException;

}
