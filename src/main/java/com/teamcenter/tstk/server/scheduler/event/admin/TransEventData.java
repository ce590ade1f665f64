package com.teamcenter.tstk.server.scheduler.event.admin;

import com.teamcenter.tstk.util.event.StatusConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * TransEventData is used to store data which will be displayed on Monitor application
 */
public class TransEventData implements Serializable
{
	//Input data
	private String m_scUserName;
	private String m_scTaskId;
	
	private String m_scModuleName;
	/**
	 * -1 marks every unset priority and time field; the getters return it as is, and the derived
	 * times check for it.
	 */
	private int m_iPriority=-1;
	private String m_scProvider;
	private String m_scService;
	
	private long m_lScheduledTime=-1;
	/**
	 * Status history in arrival order; setStatus appends and never replaces.
	 */
	private List m_zStatus;
	
	//Transaction data
	private long m_lSubmitTime=-1;
	private long m_lTransStartTime=-1;
	private long m_lTransEndTime=-1;
	
	private long m_lFinalTime=-1;
	
	/**
	 * Constructor TransEventData
	 *
	 */
	public TransEventData()
	{
		m_zStatus = new ArrayList(7);
	}

	/**
	 * Gets user name
	 * @return 
	 *		user name
	 */
	public String getUserName()
	{
		return m_scUserName;
	}

	/**
	 * Gets task id
	 * @return 
	 *		task id
	 */
	public String getTaskId()
	{
		return m_scTaskId;
	}

	/**
	 * Gets module name
	 * @return 
	 *		module name
	 */
	public String getModuleName()
	{
		return m_scModuleName;
	}

	/**
	 * Tells whether the task is priority based
	 * @return 
	 *		true if a priority is set
	 */
	public boolean isPriorityBased()
	{
		// A priority of -1 counts as unset. setPriority(-1) also clears the scheduled time, so the
		// task is then neither priority based nor scheduled.
		return (m_iPriority!=-1);
	}

	/**
	 * Gets priority
	 * @return 
	 *		priority
	 */
	public int getPriority()
	{
		return m_iPriority;
	}

	/**
	 * Gets scheduled time
	 * @return 
	 *		scheduled time
	 */
	public long getScheduledTime()
	{
		return m_lScheduledTime;
	}

	/**
	 * Gets provider
	 * @return 
	 *		provider
	 */
	public String getProvider()
	{
		return m_scProvider;
	}

	/**
	 * Gets service
	 * @return 
	 *		service
	 */
	public String getService()
	{
		return m_scService;
	}

	/**
	 * Gets status
	 * @return 
	 *		status
	 */
	public List getStatus()
	{
		// Returns the live list, so changes made by the caller affect this record.
		return m_zStatus;
	}

	/**
	 * Gets latest status
	 * @return 
	 *		latest status
	 */
	public String getLatestStatus()
	{
		// Needs at least one status; on an empty list get(-1) throws IndexOutOfBoundsException.
		int iStatus=((Integer)m_zStatus.get(m_zStatus.size()-1)).intValue();
		return getStatusDescription(iStatus);
	}

	/**
	 * Gets status
	 * @param iStatus status code
	 * @return 
	 *		status description
	 */
	public String getStatusDescription(int iStatus)
	{
		// -1 gives "Undefined", an index inside StatusConstants.ascSTATUS gives its entry, and
		// anything else gives "Unknown event".
		if(iStatus==StatusConstants.UNDEFINED)
			return "Undefined";
		else if(iStatus >=0 && iStatus < StatusConstants.ascSTATUS.length)
			return StatusConstants.ascSTATUS[iStatus];
		else
			return "Unknown event";
	}

	/**
	 * Gets submit time
	 * @return 
	 *		submit time
	 */
	public long getSubmitTime()
	{
		return m_lSubmitTime;
	}

	/**
	 * Gets translation start time
	 * @return 
	 *		translation start time
	 */
	public long getTransStartTime()
	{
		return m_lTransStartTime;
	}

	/**
	 * Gets translation end time
	 * @return 
	 *		translation end time
	 */
	public long getTransEndTime()
	{
		return m_lTransEndTime;
	}

	/**
	 * Gets final time
	 * @return 
	 *		final time
	 */
	public long getFinalTime()
	{
		return m_lFinalTime;
	}

	/**
	 * Gets translation time
	 * @return 
	 *		translation time
	 */
	public long getTranslationTime()
	{
		// Example: start 1000 and end 4500 give 3500. If either is unset the result is -1.
		if(m_lTransStartTime==-1 || m_lTransEndTime==-1)
			return -1;
		else
			return m_lTransEndTime-m_lTransStartTime;
	}

	/**
	 * Gets total time
	 * @return 
	 *		total time
	 */
	public long getTotalTime()
	{
		// Measured from submit time to final time; -1 if either is unset.
		if(m_lFinalTime==-1 || m_lSubmitTime==-1)
			return -1;
		else
			return m_lFinalTime-m_lSubmitTime;
	}
	
	/**
	 * Sets user name
	 * @param scUserName the user name
	 */
	public void setUserName(String scUserName)
	{
		m_scUserName=scUserName;
	}

	/**
	 * Sets task Id
	 * @param scTaskId the task id
	 */
	public void setTaskId(String scTaskId)
	{
		m_scTaskId=scTaskId;
	}

	/**
	 * Sets module name
	 * @param scModuleName the module name
	 */
	public void setModuleName(String scModuleName)
	{
		m_scModuleName=scModuleName;
	}

	/**
	 * Sets priority
	 * @param iPriority the priority
	 */
	public void setPriority(int iPriority)
	{
		// Priority and scheduled time are exclusive; setting either one resets the other to -1.
		m_iPriority=iPriority;
		//m_lScheduledTime is exclusive of priority. Need to clear it here
		m_lScheduledTime=-1;
	}

	/**
	 * Sets scheduled time
	 * @param lTime the scheduled time
	 */
	public void setScheduledTime(long lTime)
	{
		m_lScheduledTime=lTime;
		//m_iPriority is exclusive to scheduledTime. Need to clear it here
		m_iPriority=-1;
	}

	/**
	 * Sets provider
	 * @param scProvider the provider
	 */
	public void setProvider(String scProvider)
	{
		m_scProvider=scProvider;
	}

	/**
	 * Sets service
	 * @param scService the service
	 */
	public void setService(String scService)
	{
		m_scService=scService;
	}

	/**
	 * Sets status
	 * @param iStatus the status
	 */
	public void setStatus(int iStatus)
	{
		m_zStatus.add(Integer.valueOf(iStatus));
	}

	/**
	 * Sets submit time
	 * @param lSubmitTime the submit time
	 */
	public void setSubmitTime(long lSubmitTime)
	{
		m_lSubmitTime=lSubmitTime;
	}

	/**
	 * Sets translation start time
	 * @param lTransStartTime the translation start time
	 */
	public void setTransStartTime(long lTransStartTime)
	{
		m_lTransStartTime=lTransStartTime;
	}

	/**
	 * Sets translation end time
	 * @param lTransEndTime the trans end time
	 */
	public void setTransEndTime(long lTransEndTime)
	{
		m_lTransEndTime=lTransEndTime;
	}

	/**
	 * Sets final time
	 * @param i_lFinalTime the final time
	 */
	public void setFinalTime(long i_lFinalTime)
	{
		m_lFinalTime=i_lFinalTime;
	}
}
