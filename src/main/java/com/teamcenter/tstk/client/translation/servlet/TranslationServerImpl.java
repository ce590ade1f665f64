/*
 * Acts as a client-side proxy: each translation call (submit, abort, priority, time or email
 * change, listener add or remove) becomes a serialized request object. The request is posted over
 * HTTP to a dispatcher servlet, and one serialized response is read back through a class filter.
 * init must run before anything else, because it stores the properties, builds the HTTP client and
 * URL, reads the upload limit and creates the auth helper. Every remote call goes through
 * getURLConnection and getObjectOutputStream, then one of the typed operation methods, which check
 * the login and status flags before returning a payload. Adding a listener starts a MonitorThread
 * that polls the server for task messages and passes them to clientReport; submits wake it early,
 * and removal does one final poll before stopping it.
 */
package com.teamcenter.tstk.client.translation.servlet;

import com.teamcenter.tstk.client.translation.auth.ProductAuthImpl;
import com.teamcenter.tstk.resource.MessageConstants;
import com.teamcenter.tstk.resource.ResourceBundleUtils;
import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.event.TranslationListener;
import com.teamcenter.tstk.server.translation.servlet.TranslationServerConstants;
import com.teamcenter.tstk.server.translation.servlet.TranslationServerRequest;
import com.teamcenter.tstk.server.translation.servlet.TranslationServerResponse;
import com.teamcenter.tstk.server.translation.task.TranslationTask;
import com.teamcenter.tstk.server.translation.util.AuthUtil;
import com.teamcenter.tstk.server.translation.util.BasicTranslationUtil;
import com.teamcenter.tstk.server.translation.util.SessionUtil;
import com.teamcenter.tstk.util.event.TranslationEvent;
import com.teamcenter.tstk.util.log.ICommonLogger;
import com.teamcenter.tstk.util.log.ITaskLogger;
import com.teamcenter.tstk.util.ssl.HttpClient;
import com.teamcenter.tstk.util.ssl.HttpTarget;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 *  This class implements the TranslationServer interface.
 */
public class TranslationServerImpl extends BasicTranslationUtil implements
        AuthUtil, SessionUtil, TranslationServerConstants, MessageConstants
{
    /**
     * Configuration given to init; it is read again on every connection for the cookie settings
     * and in addTranslationListener for the ping interval.
     */
    protected Properties            m_zProperties;

    /**
     * Dispatcher URL; only its file part is used when opening connections, while the host comes
     * from the target bound into m_zHttpClient.
     */
    private URL                     m_zURL;

    /**
     * Created in setURL, so init must have succeeded before any remote operation can open a
     * connection.
     */
    private HttpClient              m_zHttpClient;

    // Used for login and logout.
    protected AuthUtil              m_zTranslationServerAuth;

    // Used for adding and removing listener.
    protected TranslationServerRequest m_zClientIdRequest;

    // A simple mutex to lock the submit operation, so that only
    // m_nMaxSubmit number of files are uploaded at a time.
    private Object                    m_zMutex_Submit = new Object();

    /**
     * Number of submits currently in flight; it is changed only while holding m_zMutex_Submit.
     */
    private int                       m_nSubmit;

    /**
     * Cap on concurrent submits, taken from FileServer.MaximumUpload with a default of 10.
     */
    private int                       m_nMaxSubmit;

    // Pings server and collects any notifications.
    private MonitorThread             m_zMonitorThread;

    // A server response may hold only the response, the tasks, events and scheduler information
    // it carries, and basic java.lang and java.util classes.
    private static final ObjectInputFilter s_zResponseFilter = ObjectInputFilter.Config.createFilter(
            "com.teamcenter.tstk.server.translation.servlet.TranslationServerResponse;"
            + "com.teamcenter.tstk.server.scheduler.impl.ScheduleTaskImpl;"
            + "com.teamcenter.tstk.server.translation.task.TranslationTaskImpl;"
            + "com.teamcenter.tstk.server.scheduler.event.admin.TransEventData;"
            + "com.teamcenter.tstk.util.jmx.scheduler.impl.SchedulerInfo;"
            + "com.teamcenter.tstk.util.jmx.module.impl.ModuleInfo;"
            + "com.teamcenter.tstk.util.jmx.module.impl.TranslatorInfo;java.lang.*;java.util.*;!*");

    /**
     * Only delegates to the base constructor; the object needs init before use.
     */
    public TranslationServerImpl() throws TranslationException
    {
        super();
    }

    public void init(Properties zProperties) throws TranslationException
    {
        // The base class is initialised first, and only then does this class read its own keys.
        super.init(zProperties);

        m_zProperties = zProperties;

        // A missing or empty DispatcherServer.URL makes setURL throw, so init stops before the
        // upload limit and the auth helper are set.
        setURL(zProperties.getProperty("DispatcherServer.URL"));

        // Integer.parseInt throws NumberFormatException on a non-numeric value, and that leaves
        // init as an unchecked exception, not a TranslationException.
        m_nMaxSubmit = Integer.parseInt(m_zProperties.getProperty(
                "FileServer.MaximumUpload", "10"));

        // login and logout delegate straight to this helper.
        m_zTranslationServerAuth = new ProductAuthImpl();
    }

    /**
     * Null, empty and malformed URLs all end as a TranslationException after being logged; in the
     * malformed case the parser's message is appended.
     */
    private void setURL(String scURL) throws TranslationException
    {
        // Only null and the empty string are rejected here, so a value made only of spaces passes
        // on to the client and URL constructors.
        if (scURL != null && scURL.compareTo("") != 0)
        {
            try
            {
                m_zHttpClient = HttpClient.newClient(new HttpTarget(scURL));

                m_zURL = new URL(scURL);

                m_zProcessLogger.debug("URL set is " + scURL);
            }
            catch (MalformedURLException zExcept)
            {
                String scMsg = "MalformedURLException for URL " + scURL;
                m_zProcessLogger.error(scMsg, zExcept);
                throw new TranslationException(scMsg + " " + zExcept.getMessage());
            }
        }
        else
        {
            String scMsg = "DispatcherServer.URL not set.";
            m_zProcessLogger.error(scMsg);
            throw new TranslationException(scMsg);
        }
    }

    /**
     * Utility for each of the methods. It is used to set the cookie for
     * passing to the server.
     *  
     */
    private URLConnection getURLConnection() throws IOException
    {
        URLConnection zConnection = m_zHttpClient.openConnection(m_zURL.getFile());

        String scCookieDef = m_zProperties.getProperty("Cookie.Definition");
        String scCookieNameValue = m_zProperties.getProperty("Cookie.NameAndValue");
        // The header is added only when both properties are non-blank; Cookie.Definition becomes
        // the header name (for example "Cookie") and Cookie.NameAndValue becomes its value.
        if (scCookieDef != null && !scCookieDef.trim().equals("")
                && scCookieNameValue != null
                && !scCookieNameValue.trim().equals(""))
        {
            zConnection.setRequestProperty(scCookieDef, scCookieNameValue);
        }

        // Every connection sends a request body and reads a response, and caching is off so that
        // each poll reaches the server.
        zConnection.setDoInput(true);
        zConnection.setDoOutput(true);
        zConnection.setUseCaches(false);

        return zConnection;
    }

    /*
     ******************************************************************************
     * AuthUtil methods
     ******************************************************************************
     */
    public void login(String scURL, String scUserName, String scPassWord)
            throws TranslationException
    {
        try
        {
            // Any exception from the helper, checked or unchecked, is turned into a
            // TranslationException whose message starts with this method's name.
            m_zTranslationServerAuth.login(scURL, scUserName, scPassWord);
        }
        catch (Exception zExcept)
        {
            throwTranslationException("TranslationServerImpl.login",
                    zExcept);
        }
    }

    public void logout() throws TranslationException
    {
        try
        {
            // Failures are wrapped the same way as in login.
            m_zTranslationServerAuth.logout();
        }
        catch (Exception zExcept)
        {
            throwTranslationException("TranslationServerImpl.logout",
                    zExcept);
        }
    }

    /*
     ******************************************************************************
     * SessionUtil methods
     ******************************************************************************
     */
    public void setSession(Object zSession)
    {
    }

    /**
     * Does nothing and makes no server call.
     */
    public void createSessionService() throws TranslationException
    {
    }

    /*
     ******************************************************************************
     * TranslationUtil methods
     ******************************************************************************
     */
    public void addTranslationListener(String scClientId,
            TranslationListener zListener) throws TranslationException
    {
        try
        {
            m_zProcessLogger.trace(
                    "TranslationServerImpl::addTranslationListener", 0);

            // Only one listener is kept; a second call throws before any state changes or any
            // request is sent.
            if (m_zTranslationListener != null)
            {
                String scMsg = "Only one Translation listener is allowed";
                m_zProcessLogger.error(scMsg);
                throw new TranslationException(scMsg);
            }

            // The interval is parsed before the listener is stored. A missing key makes
            // Float.parseFloat throw, the failure is wrapped, and no listener is registered.
            String scPingInterval = m_zProperties
                    .getProperty("DispatcherServer.PingInterval");
            float rInterval = Float.parseFloat(scPingInterval);

            m_zTranslationListener = zListener;

            m_zClientIdRequest = new TranslationServerRequest();
            m_zClientIdRequest.setClientId(scClientId);

            // The request built here stays in m_zClientIdRequest and is reused by reportToClient
            // and removeTranslationListener, which change only its action.
            m_zClientIdRequest = new TranslationServerRequest();
            m_zClientIdRequest.setAction(ADD_LISTENER);
            m_zClientIdRequest.setClientId(scClientId);

            // Registers the client id with the server; the monitor thread starts only if this call
            // returns without throwing.
            voidOperation(m_zClientIdRequest, m_zProcessLogger);

            // Start the Monitor thread with priority higher than calling
            // thread.
            m_zMonitorThread = new MonitorThread();
            // A new thread starts with the creating thread's priority. If the caller already runs
            // at Thread.MAX_PRIORITY, setPriority throws IllegalArgumentException, and it is
            // wrapped like any other failure here.
            m_zMonitorThread.setPriority(m_zMonitorThread.getPriority() + 1);
            // The property value is in minutes; setInterval converts it to milliseconds.
            m_zMonitorThread.setInterval(rInterval);
            m_zMonitorThread.start();

            m_zProcessLogger.debug("Monitor thread started with ping interval "
                    + rInterval);

        }
        catch (Exception zExcept)
        {
            throwTranslationException(
                    "TranslationServerImpl.addTranslationListener()", zExcept);
        }
    }

    /**
     * The order is: poll one last time so pending messages reach the listener, stop the poll loop,
     * then tell the server. Errors are logged rather than thrown.
     */
    public void removeTranslationListener(String scClientId)
    {
        try
        {
            // One more ping to the servlet server, to collect everything left.
            reportToClient();
            // This only sets the flag and does not wake the thread, so the thread exits when its
            // current wait ends.
            m_zMonitorThread.stopPingingServer();

            // Holding the shared request's lock stops the monitor thread's reportToClient from
            // switching the action between setAction and the send.
            synchronized (m_zClientIdRequest)
            {
                m_zClientIdRequest.setAction(REMOVE_LISTENER);

                voidOperation(m_zClientIdRequest, m_zProcessLogger);
            }
        }
        catch (Exception zExcept)
        {
            m_zProcessLogger.error(
                    "TranslationServerImpl.removeTranslationListener()",
                    zExcept);
        }

        // The listener is cleared whatever happened above, so a later addTranslationListener
        // passes its one-listener check.
        m_zTranslationListener = null;
    }

    /**
     * Sends GET_TASK_MESSAGES on the shared request while holding its lock. It then releases the
     * lock and turns each returned string into an event with TranslationEvent.getEvent, passing
     * the events to clientReport in order. For example, three strings give three clientReport
     * calls logged as Processed 1, 2 and 3.
     */
    private void reportToClient() throws TranslationException, IOException,
            Exception
    {
        Vector vMsg;
        synchronized (m_zClientIdRequest)
        {
            m_zClientIdRequest.setAction(GET_TASK_MESSAGES);
            vMsg = vectorOperation(m_zClientIdRequest);
        }
        // A null vector, which vectorOperation returns when a response class is missing, counts as
        // zero messages.
        int nMsg = ((vMsg == null) ? 0 : vMsg.size());
        m_zProcessLogger.debugHigh("Monitor Thread::Total Messages: " + nMsg);
        for (int i = 0; i < nMsg; i++)
        {
            // Each element is cast to String; any other element type throws ClassCastException and
            // ends this pass.
            String scMsg = (String) vMsg.get(i);
            m_zProcessLogger.debugHigh("Monitor Thread::Value : " + scMsg);
            clientReport(TranslationEvent.getEvent(scMsg));
            m_zProcessLogger.debugHigh("Monitor Thread::TotalMessages: "
                    + nMsg + " Processed: " + (i + 1));
        }
    }

    /**
     * Blocks until a slot is free, sends the task string, then gives the slot back. For example,
     * with a limit of 10, an eleventh concurrent caller waits until a finished submit lowers the
     * count to 9 and calls notify.
     */
    protected void submitToTranslationServer(String scTaskString,
            ITaskLogger zTaskLogger) throws TranslationException
    {
        boolean qSlot = false;
        try
        {
            // Wait here if we are submitting the maximum number of files
            // already.
            synchronized (m_zMutex_Submit)
            {
                // The count is rechecked in a loop because a woken thread may find the slots taken
                // again by another submitter.
                while (m_nSubmit >= m_nMaxSubmit)
                {
                    m_zMutex_Submit.wait();
                }
                m_nSubmit++;
                // qSlot records that this call took a slot, so the finally block returns only what
                // was taken. If the wait is interrupted before the increment, the count stays
                // unchanged.
                qSlot = true;
            }

            zTaskLogger.trace(
                    "TranslationServerImpl.submitToTranslationServer. "
                            + "Number of submits pending " + m_nSubmit, 0);

            TranslationServerRequest zRequest = new TranslationServerRequest();
            zRequest.setAction(SUBMIT);
            zRequest.setTaskString(scTaskString);

            // The task string is sent as is; once the call succeeds, the monitor thread is woken
            // so results are polled at once rather than after a full interval.
            voidOperation(zRequest, zTaskLogger);

            // Notify the thread so to ping the server
            m_zMonitorThread.ping();

        }
        catch (Exception zExcept)
        {
            // Failures are logged to the task's own logger here, then again to the process logger
            // by throwTranslationException.
            zTaskLogger.error("TranslationServerImpl Submit error.", zExcept);
            throwTranslationException("TranslationServerImpl.submit()", zExcept);
        }

        finally
        {
            // Wake a waiting submit thread to recheck the count, to see
            // whether it can upload files now.
            synchronized (m_zMutex_Submit)
            {
                if (qSlot)
                {
                    m_nSubmit--;
                }
                // Wakes one waiting submitter to recheck the count; this runs even when no slot
                // was taken.
                m_zMutex_Submit.notify();
            }
        }
    }

    /**
     * The overload that takes a task object throws UnsupportedOperationException on every call;
     * this is unchecked, not a TranslationException.
     */
    protected void submitToTranslationServer(TranslationTask zTransTask,
            ITaskLogger zTaskLogger) throws TranslationException
    {

        throw new UnsupportedOperationException(
                "TranslationServerImpl.submitToTranslationServer()");

    }

    /**
     * Sends ABORT with the task id; any failure, including a false status from the server, ends as
     * a TranslationException.
     */
    public void abort(String scId) throws TranslationException
    {
        m_zProcessLogger.trace(
                "TranslationServerImpl.abort() for TaskId " + scId, 0);
        try
        {
            TranslationServerRequest zRequest = new TranslationServerRequest();
            zRequest.setAction(ABORT);
            zRequest.setTaskId(scId);

            voidOperation(zRequest, m_zProcessLogger);
        }
        catch (Exception zExcept)
        {
            throwTranslationException("TranslationServerImpl.abort()", zExcept);
        }

    }

    /**
     * Sends CHG_PRIORITY with the id and the new priority; the client does no range check on the
     * value.
     */
    public void changePriority(String scId, int iPriority)
            throws TranslationException
    {
        m_zProcessLogger.trace(
                "TranslationServerImpl.changePriority() for TaskId " + scId
                        + " to priority " + iPriority, 0);
        try
        {
            TranslationServerRequest zRequest = new TranslationServerRequest();
            zRequest.setAction(CHG_PRIORITY);
            zRequest.setTaskId(scId);
            zRequest.setPriority(iPriority);

            voidOperation(zRequest, m_zProcessLogger);
        }
        catch (Exception zExcept)
        {
            throwTranslationException(
                    "TranslationServerImpl.changePriority()", zExcept);
        }

    }

    /**
     * Sends CHG_TIME with lDelta passed through unchanged as the delta time.
     */
    public void changeTime(String scId, long lDelta)
            throws TranslationException
    {
        m_zProcessLogger.trace("TranslationServerImpl.changeTime() for TaskId "
                + scId + " by " + lDelta, 0);
        try
        {
            TranslationServerRequest zRequest = new TranslationServerRequest();
            zRequest.setAction(CHG_TIME);
            zRequest.setTaskId(scId);
            zRequest.setDeltaTime(lDelta);

            voidOperation(zRequest, m_zProcessLogger);
        }
        catch (Exception zExcept)
        {
            throwTranslationException("TranslationServerImpl.changeTime()",
                    zExcept);
        }
    }

    /**
     * Sends CHG_EMAIL with the task id and the new address.
     */
    public void changeUserEmail(String scId, String scEmail)
            throws TranslationException
    {
        m_zProcessLogger.trace(
                "TranslationServerImpl.changeUserEmail() for TaskId " + scId
                        + " to email " + scEmail, 0);
        try
        {
            TranslationServerRequest zRequest = new TranslationServerRequest();
            zRequest.setAction(CHG_EMAIL);
            zRequest.setTaskId(scId);
            zRequest.setEmail(scEmail);

            voidOperation(zRequest, m_zProcessLogger);

        }
        catch (Exception zExcept)
        {
            throwTranslationException(
                    "TranslationServerImpl.changeUserEmail()", zExcept);
        }

    }

    /**
     * Logs the original exception and then throws a new one. The new message is the method name, a
     * space, and the resource-bundle text looked up with the old exception's message as the key.
     * The original is not attached as a cause. For example, ("TranslationServerImpl.abort()",
     * IOException("x")) gives "TranslationServerImpl.abort() " plus the lookup of "x".
     */
    protected void throwTranslationException(String scMethod, Exception zExcept)
            throws TranslationException
    {
        m_zProcessLogger.error(scMethod, zExcept);
        String scMessage = zExcept.getMessage();
        // We are throwing TranslationException with UnKnownMessage text.
        if (scMessage == null)
        {
            // A null message falls back to the key UNKNOWNEXEPTION.MSG, so the bundle is never
            // asked for a null key.
            scMessage = "UNKNOWNEXEPTION.MSG";
        }
        String scExMsg = scMethod
                + ' '
                + ResourceBundleUtils.getString(ResourceBundleUtils.RESOURCE_BUNDLE, scMessage,
                        null, false);

        throw new TranslationException(scExMsg);
    }

    /**
     * Writes and flushes the request; the caller closes the returned stream so the whole body is
     * written before the response is read.
     */
    private ObjectOutputStream getObjectOutputStream(URLConnection zConnection,
            TranslationServerRequest zRequest) throws IOException
    {
        ObjectOutputStream zObjOutputStream = new ObjectOutputStream(
                new BufferedOutputStream(zConnection.getOutputStream()));

        zObjOutputStream.writeObject(zRequest);
        zObjOutputStream.flush();

        return zObjOutputStream;
    }

    /**
     * Makes one round trip: open a connection, write the request, close the output, then read
     * exactly one response through the class filter. The method returns nothing, and any refusal
     * arrives as a TranslationException.
     */
    protected void voidOperation(TranslationServerRequest zRequest,
            ICommonLogger zLogger) throws IOException, TranslationException
    {
        URLConnection zConnection = getURLConnection();

        zLogger.debugHigh("Connection opened. Action: " + zRequest.getAction());
        ObjectOutputStream zObjOutputStream = getObjectOutputStream(
                zConnection, zRequest);

        zLogger.debugHigh("Opened output stream with connection,");

        zObjOutputStream.close();

        ObjectInputStream zObjInputStream = new ObjectInputStream(zConnection
                .getInputStream());
        // The filter is set before readObject, so any class outside s_zResponseFilter is rejected
        // with InvalidClassException, which is an IOException.
        zObjInputStream.setObjectInputFilter(s_zResponseFilter);
        zLogger.debugHigh("Opened Input stream with connection");
        try
        {
            TranslationServerResponse zTSResponse = (TranslationServerResponse) zObjInputStream
                    .readObject();
            zObjInputStream.close();
            // Login is checked before status, so a logged-out client always gets "Client not
            // logged in." even when the response also carries an error message.
            if (!zTSResponse.getLoginStatus())
            {
                throw new TranslationException("Client not logged in.");
            }
            if (!zTSResponse.getStatus())
            {
                zLogger.debug("Status is false");
                throw new TranslationException(zTSResponse.getErrorMessage());
            }
            zLogger.debug("Status is true");

        }
        catch (ClassNotFoundException zExcept)
        {
            // Here a missing class becomes a TranslationException, unlike the value-returning
            // operations below, which return a fallback value.
            zLogger.error("ClassNotFoundException", zExcept);
            throw new TranslationException(zExcept.toString());
        }
        finally
        {
            zObjInputStream.close();
        }
    }

    /**
     * Makes the same round trip as voidOperation and returns the response's vector value; a
     * missing class gives null, which reportToClient treats as no messages.
     */
    protected Vector vectorOperation(TranslationServerRequest zRequest)
            throws IOException, TranslationException
    {
        URLConnection zConnection = getURLConnection();

        ObjectOutputStream zObjOutputStream = getObjectOutputStream(
                zConnection, zRequest);

        zObjOutputStream.close();

        ObjectInputStream zObjInputStream = new ObjectInputStream(zConnection
                .getInputStream());
        zObjInputStream.setObjectInputFilter(s_zResponseFilter);
        try
        {
            TranslationServerResponse zTSResponse = (TranslationServerResponse) zObjInputStream
                    .readObject();
            zObjInputStream.close();
            if (!zTSResponse.getLoginStatus())
            {
                throw new TranslationException("Client not logged in.");
            }
            if (!zTSResponse.getStatus())
            {
                throw new TranslationException(zTSResponse.getErrorMessage());
            }
            return zTSResponse.getVectorValue();
        }
        catch (ClassNotFoundException zExcept)
        {
            m_zProcessLogger.error("ClassNotFoundException", zExcept);
            return null;
        }
        finally
        {
            zObjInputStream.close();
        }
    }

    /**
     * Makes the same round trip and returns the response's list value, or null when a response
     * class cannot be found.
     */
    protected List listOperation(TranslationServerRequest zRequest)
            throws IOException, TranslationException
    {
        URLConnection zConnection = getURLConnection();

        ObjectOutputStream zObjOutputStream = getObjectOutputStream(
                zConnection, zRequest);

        zObjOutputStream.close();

        ObjectInputStream zObjInputStream = new ObjectInputStream(zConnection
                .getInputStream());
        zObjInputStream.setObjectInputFilter(s_zResponseFilter);
        try
        {
            TranslationServerResponse zTSResponse = (TranslationServerResponse) zObjInputStream
                    .readObject();
            zObjInputStream.close();
            if (!zTSResponse.getLoginStatus())
            {
                throw new TranslationException("Client not logged in.");
            }
            if (!zTSResponse.getStatus())
            {
                throw new TranslationException(zTSResponse.getErrorMessage());
            }
            return zTSResponse.getListValue();
        }
        catch (ClassNotFoundException zExcept)
        {
            m_zProcessLogger.error("ClassNotFoundException", zExcept);
            return null;
        }
        finally
        {
            zObjInputStream.close();
        }
    }


    /**
     * Makes the same round trip and returns the response's map, or null when a response class
     * cannot be found.
     */
    protected Map mapOperation(TranslationServerRequest zRequest)
            throws IOException, TranslationException
    {
        URLConnection zConnection = getURLConnection();

        ObjectOutputStream zObjOutputStream = getObjectOutputStream(
                zConnection, zRequest);

        zObjOutputStream.close();

        ObjectInputStream zObjInputStream = new ObjectInputStream(zConnection
                .getInputStream());
        zObjInputStream.setObjectInputFilter(s_zResponseFilter);
        try
        {
            TranslationServerResponse zTSResponse = (TranslationServerResponse) zObjInputStream
                    .readObject();
            zObjInputStream.close();
            if (!zTSResponse.getLoginStatus())
            {
                throw new TranslationException("Client not logged in.");
            }
            if (!zTSResponse.getStatus())
            {
                throw new TranslationException(zTSResponse.getErrorMessage());
            }
            return zTSResponse.getMap();
        }
        catch (ClassNotFoundException zExcept)
        {
            m_zProcessLogger.error("ClassNotFoundException", zExcept);
            return null;
        }
        finally
        {
            zObjInputStream.close();
        }
    }
    
    /**
     * Makes the same round trip and returns the response's long value; a missing class gives -1,
     * so callers cannot tell it apart from a real value of -1.
     */
    protected long longOperation(TranslationServerRequest zRequest)
            throws IOException, TranslationException
    {
        URLConnection zConnection = getURLConnection();

        ObjectOutputStream zObjOutputStream = getObjectOutputStream(
                zConnection, zRequest);

        zObjOutputStream.close();

        ObjectInputStream zObjInputStream = new ObjectInputStream(zConnection
                .getInputStream());
        zObjInputStream.setObjectInputFilter(s_zResponseFilter);
        try
        {
            TranslationServerResponse zTSResponse = (TranslationServerResponse) zObjInputStream
                    .readObject();
            zObjInputStream.close();
            if (!zTSResponse.getLoginStatus())
            {
                throw new TranslationException("Client not logged in.");
            }
            if (!zTSResponse.getStatus())
            {
                throw new TranslationException(zTSResponse.getErrorMessage());
            }
            return zTSResponse.getLongValue();
        }
        catch (ClassNotFoundException zExcept)
        {
            m_zProcessLogger.error("ClassNotFoundException", zExcept);
            return -1;
        }
        finally
        {
            zObjInputStream.close();
        }
    }
    

   
    /**
     * This Thread is required for the following reasons.
     *    Keep pinging the server so that it knows that we did not die.
     *    Return back the notifications from the server to the client.
     */
    private class MonitorThread extends Thread
    {
        /**
         * Pause between polls in milliseconds.
         */
        private long    m_lSleepTime;

        /**
         * Volatile so that a stop request made on another thread is seen by the run loop.
         */
        private volatile boolean m_qStopPing;

        /**
         * Used only for the timed wait in run and the early wake-up from ping.
         */
        private Object  m_zMutex_Obj = new Object();
        
        /**
         * Default of 60000 ms, which applies unless setInterval is called before start.
         */
        MonitorThread()
        {
            // Default is 1 minute
            m_lSleepTime = 1000 * 60;
        }

        /**
         * Converts minutes to milliseconds and drops any fraction, for example 0.5 to 30000 and 2
         * to 120000. A value of 0 makes wait(0) block until ping is called, and a negative value
         * makes wait throw IllegalArgumentException, which ends the thread.
         */
        void setInterval(float rMinute)
        {
            // Interval is given in minutes.
            m_lSleepTime = (int)((rMinute * 60) * 1000);
        }

        void stopPingingServer()
        {
            m_qStopPing = true;
        }

        /**
         * Wakes the thread only if it is waiting; a ping that arrives during a poll is not
         * remembered, so the next wait runs the full interval.
         */
        void ping()
        {
            synchronized(m_zMutex_Obj)
            {
                m_zMutex_Obj.notify();
            }
        }
        
        /**
         * Polls once, then repeats poll and wait until the stop flag is set, so the first two
         * polls run back to back. Any exception, whether a network failure, a rejected response or
         * an interrupt, ends the loop and is reported instead of thrown.
         */
        public void run()
        {
            try
            {
                // First ping send all the notifications to the user.
                reportToClient();

                while (!m_qStopPing)
                {
                    reportToClient();

                    synchronized(m_zMutex_Obj)
                    {
                        // Wait until the next ping or until woken up by a submit.
                        m_zMutex_Obj.wait(m_lSleepTime);
                    }
                }
            }
            catch (Exception zExcept)
            {
                String scMsg =  null;
                
                // The text looked up for CONNECTIONLOST.EXC is logged with the exception's own
                // text appended.
                scMsg = ResourceBundleUtils.getString(ResourceBundleUtils.RESOURCE_BUNDLE,
                        "CONNECTIONLOST.EXC", null, false);
                m_zProcessLogger.error(scMsg + zExcept.toString());

                // Sets the flag so that a later stopPingingServer call finds it already set.
                stopPingingServer();

                // Push it to the listener.
                if (m_zTranslationListener != null)
                {
                    String scClientId = null;
                    if(m_zClientIdRequest != null)
                    {
                        scClientId = m_zClientIdRequest.getClientId();
                    }

                    m_zProcessLogger.error("Client Id is " + scClientId);

                    // In the event, only the client id, WEBSERVER_UNAVAILABLE, the message and the
                    // string "Web Server" are non-null.
                    clientReport(TranslationEvent.createTranslationEvent(null,
                            null, scClientId, null, null, null, null, null,
                            null, TranslationEvent.WEBSERVER_UNAVAILABLE, null, scMsg, null,
                            "Web Server"));
                }

                else
                {
                    m_zProcessLogger
                            .error("****** WARNING ******");
                    m_zProcessLogger.error("Client listner is not available to Report");

                    // With no listener, the client and task ids from the shared request are logged
                    // when that request exists.
                    if(m_zClientIdRequest != null)
                    {
                        m_zProcessLogger.error("Client Id: " + m_zClientIdRequest.getClientId());
                        m_zProcessLogger.error("Task Id: " + m_zClientIdRequest.getTaskId());
                    }
                    m_zProcessLogger
                    .error("****** WARNING ******");
                }
            }
        }
    }
}
