package com.teamcenter.tstk.client.translation.ui.swing.tabpanel.admin.action;

import com.teamcenter.tstk.client.translation.ui.swing.util.FormattedOutPut;
import com.teamcenter.tstk.client.translation.ui.swing.util.SessionManager;
import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.util.admin.TranslationAdminUtil;

/**
 * Translator Toolkit Client.
 *
 * This AdminAction class performs the admin operations.
 * This acts as a layer between View and Controller.
 * It invokes the following :
 *  - TranslationAdminUtil
 *
 */
public class AdminAction
{
	private TranslationAdminUtil m_zTranslationAdminUtil;
	
	/**
	 * The output this instance prints its errors to.
	 */
	private FormattedOutPut  m_zTextOutPut;

    /**
     * Constructor for class AdminAction
     */
    public AdminAction( FormattedOutPut zOutput )
    {
        m_zTextOutPut = zOutput;
        
    	m_zTranslationAdminUtil = SessionManager.getTransAdminUtil();
      
    }

    /**
     * Get all translation events
     */
    public java.util.List getAllTransEvents() throws Exception
    {
        // Unlike the other methods, failures here are not caught and reach the caller.
        return m_zTranslationAdminUtil.getAllTranslationEvents();
    }

    /**
     * Returns the module map, or null after printing an error if the server call fails.
     */
    public java.util.Map getAllModuleStatus()
    {
        try
        {
            return m_zTranslationAdminUtil.getAllModuleStatus();
        }
        catch ( TranslationException zEx )
        {
            m_zTextOutPut.printError( "Exception while getting Module list" );
        }

        return null;
    }

    public void setModuleStatus( String scModuleMachineName, boolean qStart )
    {
        try
        {
            m_zTranslationAdminUtil.setModuleStatus(
                    scModuleMachineName, qStart );
        }
        catch ( TranslationException zEx )
        {
            // The failure is only printed; the caller sees no exception, and the next refresh
            // shows the unchanged status.
            m_zTextOutPut.printError( "Exception while setting Module Start Status to " + qStart );
        }
    }

    public long getSchedulerTime()
    {
    	try
		{
			return m_zTranslationAdminUtil.getSchedulerTime();
		}
		catch (Exception zEx)
		{
			m_zTextOutPut.printError( zEx.getMessage());
	        // Falls back to the local clock, so callers always get a time value even when the
	        // scheduler cannot be reached.
	        return System.currentTimeMillis();
		}
    }

	/**
	 * Stop the execution of translation
	 */
    public void stop( String scTaskId )
    {
        try
        {
            m_zTranslationAdminUtil.abort( scTaskId );
        }
        catch ( Exception zExcept )
        {
            // Errors from abort, changePriority, changeTime and moveToFirst are printed, not
            // thrown.
            m_zTextOutPut.printError( zExcept.getMessage());
        }
    }

	/**
	 * Change the priority of the request
	 */
    public void changePriority( String scTaskId, int iPriority  )
    {
        try
        {
            m_zTranslationAdminUtil.changePriority( scTaskId, iPriority  );
        }
        catch ( Exception zExcept )
        {
            m_zTextOutPut.printError( zExcept.toString());
        }
    }

	/**
	 * Change the time delta of the request
	 */
    public void changeTime( String scTaskId, long lDelta )
    {
        try
        {
            m_zTranslationAdminUtil.changeTime( scTaskId, lDelta );
        }
        catch ( Exception zExcept )
        {
            m_zTextOutPut.printError( zExcept.toString());
        }
    }

	/**
	 * Move the request to first in waiting queue
	 */
    public void moveToFirst( String scTaskId )
    {
        try
        {
            m_zTranslationAdminUtil.moveToFirst( scTaskId );
        }
        catch ( Exception zExcept )
        {
            m_zTextOutPut.printError( zExcept.toString());
        }
    }

}
