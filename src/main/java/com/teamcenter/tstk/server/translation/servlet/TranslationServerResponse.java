package com.teamcenter.tstk.server.translation.servlet;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class represents the response sent by the server to client.
 * 
 */
public class TranslationServerResponse implements Serializable
{
    /**
     * The payload fields are independent, and setting one leaves the others alone, so a null or 0
     * payload means it was never set. Collection contents must be serializable too, or writing the
     * response throws NotSerializableException.
     */
    private int     m_iAction;
    private Vector  m_vVecValue;
    private List    m_zListValue;
    private Map     m_zMap;
    private long    m_lLongValue;
    /**
     * Status starts true, so a response reports success unless setStatus(false) is called. Login
     * status starts false.
     */
    private boolean m_qStatus = true;
    private boolean m_qLoginStatus;
    private String  m_scErrorMsg;

    /**
     * Default constructor.
     */
    public TranslationServerResponse()
    {
    }

    /**
     * This method returns the action code.
     * 
     * @return  action code.
     */
    public int getAction()
    {
        return m_iAction;
    }

    /**
     * This method returns the status of the last operation.
     * 
     * @return  status.
     */
    public boolean  getStatus()
    {
        return m_qStatus;
    }

    /**
     * This method returns the login status.
     *
     * @return  login status
     */
    public boolean  getLoginStatus()
    {
        return m_qLoginStatus;
    }

    /**
     * This method returns the error message.
     *
     * @return  error message
     */
    public String   getErrorMessage()
    {
        return m_scErrorMsg;
    }

    /**
     * This method returns the Vector that represents the response. This might 
     * be a list of messages from a job, in case of "getMessages" operation, 
     * or list of items that belong to a particular priority in case of 
     * priority-based scheduling.
     *
     * @return  vector value.
     */
    public Vector    getVectorValue()
    {
        // The stored reference is returned, so a caller that changes the vector changes the
        // response itself.
        return m_vVecValue;
    }

    /**
     * This method returns the List that represents the response. This might 
     * be a list of tasks, that belong to a current client.
     *
     * @return  List value.
     */
    public List     getListValue()
    {
        return m_zListValue;
    }

    /**
     * This method returns the Map that represents the response.
     *
     * @return  Map value.
     */
    public Map      getMap()
    {
        return m_zMap;
    }

    /**
     * This method returns the long value contained in the response object. 
     * This might include the total wait-time for a job, in case of "getMessages" 
     * operation, or the scheduler time.
     * 
     * @return  long value.
     */
    public long  getLongValue()
    {
        return m_lLongValue;
    }

    /**
     * This method sets the action code.
     *
     * @param   iAction     action code
     */
    public void setAction(int iAction)
    {
        m_iAction = iAction;
    }

    /**
     * This method sets the status.
     *
     * @param   qStatus     status
     */
    public void  setStatus(boolean qStatus)
    {
        m_qStatus = qStatus;
    }

    /**
     * This method sets the login status.
     * 
     * @param   qLoginStatus    login status
     */
    public void  setLoginStatus(boolean qLoginStatus)
    {
        m_qLoginStatus = qLoginStatus;
    }

    /**
     * This method sets the vector value contained in the response object. 
     *
     * @param   vValue  vector value
     */
    public void     setVectorValue(Vector vValue)
    {
        // The caller's vector is held by reference, not copied. Later changes to it show up in the
        // response until the response is serialized.
        m_vVecValue = vValue;
    }

    /**
     * This method sets the list value contained in the response object. 
     *
     * @param   zList   list value
     */
    public void     setListValue(List zList)
    {
        m_zListValue = zList;
    }

    /**
     * This method sets the map value contained in the response object. 
     *
     * @param   zMap        map value
     */
    public void     setMap(Map zMap)
    {
        m_zMap = zMap;
    }

    /**
     * This method sets the long value contained in the response object. 
     *
     * @param   lValue  long value
     */
    public void     setLongValue(long lValue)
    {
        m_lLongValue = lValue;
    }

    /**
     * This method sets the error message contained in the response object. 
     *
     * @param   scErrorMsg  error message
     */
    public void     setErrorMessage(String scErrorMsg)
    {
        m_scErrorMsg = scErrorMsg;
    }
}
