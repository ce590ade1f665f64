package com.teamcenter.tstk.client.translation.remote;

import com.teamcenter.tstk.server.scheduler.Scheduler;
import com.teamcenter.tstk.server.scheduler.event.RemoteSchedulerListenerImpl;
import com.teamcenter.tstk.server.scheduler.event.SchedulerListener;
import com.teamcenter.tstk.server.scheduler.util.SchedulerUtil;
import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.event.TranslationListener;
import com.teamcenter.tstk.server.translation.task.TranslationTask;
import com.teamcenter.tstk.server.translation.util.BasicTranslationUtil;
import com.teamcenter.tstk.util.event.IEvent;
import com.teamcenter.tstk.util.log.ICommonLogger;
import com.teamcenter.tstk.util.log.ITaskLogger;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

import javax.naming.NamingException;

/** 
 * The TranslationClientRemote class encapsulates the functionality of submitting the translation 
 * task to the remote scheduler for processing.
 * Note: See BasicTranslationUtil class for detailed documentation.
 * 
 */
public class TranslationClientRemote extends BasicTranslationUtil implements SchedulerListener
{
    protected Scheduler m_zScheduler;
    private Properties m_zSchProp;
    private int m_iPort;
    private SchedulerListener m_zSchedulerListenerRemote;
    private Object m_zMutex_Submit = new Object();
    private int m_nSubmit;
    private int m_nMaxSubmit;
    private int m_iMaxConnectTries;
    private String m_scClientId;

    /**
     * The TranslationClientRemote default constructor.
     * 
     * @return An instance of the TranslationClientRemote class.
     *
     * @exceptions Translation Exception
     */
    public TranslationClientRemote() throws TranslationException
    {
        // Call the BasicTranslationUtil default constructor.
        super();
    }

    /**
     * This constructor initializes the TranslationClientRemote with the given properties.
     * 
     * @param[in] zProperties  Client property values.
     * 
     * @return TranslationClientRemote instance.
     *
     * @exceptions Translation Exception
     */
    public TranslationClientRemote(Properties zProperties) throws TranslationException
    {
        // Call the BasicTranslationUtil constructor.
        super(zProperties);
    }

    /**
     * This method initializes the TranslationClientRemote class using the property values specified
     * in the zProperties.
     * 
     * @param[in] zProperties  Client property values.
     * 
     * @return void.
     *
     * @exceptions Translation Exception
     */
    public void init(Properties zProperties) throws TranslationException
    {
        final String scMethod = "TranslationClientRemote:init";
        m_zProcessLogger.trace("Start of " + scMethod, 0);

        // Call init method of parent class
        super.init(zProperties);
        // This is the caller's own Properties object, so the Scheduler.URL entry set below is also
        // visible to the caller.
        m_zSchProp = zProperties;
        // Initialize variable to indicate we are connected directly to the Scheduler.
        m_qDirectToScheduler = true;
        // Verify the dispatcher url property is set correctly.
        String scSchURL = m_zSchProp.getProperty("DispatcherServer.URL");
        if (scSchURL == null || !scSchURL.startsWith("rmi://"))
        {
            throwTranslationException(scMethod,
                    "Not a valid DispatcherServer.URL property. Expecting rmi://MachineName:Port.",
                    m_zProcessLogger);
        }
        else
        {
            // Set the scheduler URL used for the scheduler lookup.
            m_zSchProp.setProperty("Scheduler.URL", scSchURL);
        }
        m_zProcessLogger.debug(
                "Passed in value for DispatcherServer.URL property is " + scSchURL);
        // Get the maximum submits allowed at a given time from the set properties.
        m_nMaxSubmit = Integer
                .parseInt(m_zSchProp.getProperty("Scheduler.MaximumSubmit", "20"));
        m_zProcessLogger.debug("Maximum submits allowed at any given time is " + m_nMaxSubmit);
        // Determine how many times to try to attempt to connect to the scheduler on startup.
        m_iMaxConnectTries = Integer.parseInt(
                m_zSchProp.getProperty("Scheduler.MaximumSchedulerConnectTries", "5"));
        m_zProcessLogger.debug("Maximum tries to connect to the Scheduler are " + m_iMaxConnectTries);
        // Call method to connect to the scheduler
        connectToScheduler(0, m_zProcessLogger);
        m_zProcessLogger.trace("End of " + scMethod, 0);
    }

    /**
     * This method will register the client with the scheduler.
     * 
     * @param[in] scClientId  Client identification
     * @param[in] zListener Client TranslationListener implementation 
     * 
     * @return void.
     *
     * @exceptions Translation Exception
     */
    public void addTranslationListener(String scClientId, TranslationListener zListener) throws TranslationException
    {
        final String scMethod = "TranslationClientRemote:addTranslationListener";
        m_zProcessLogger.trace("Start of " + scMethod + " ClientId: " + scClientId, 0);
        // Check to make sure only one listener is allowed.
        if (m_zTranslationListener != null)
        {
            throwTranslationException(scMethod, "Only one Translation listener is allowed",
                    m_zProcessLogger);
        }
        m_scClientId = scClientId;
        m_zTranslationListener = zListener;
        try
        {
            String scPort = m_zSchProp.getProperty("Scheduler.ListenerPort");
            String scMsg = null;
            // A missing or empty property lets SchedulerUtil choose the port. A value that is not
            // a number fails in parseInt and is rethrown below as a TranslationException.
            if (scPort == null || scPort.length() == 0)
            {
                scMsg = "Property for SchedulerListener.Port is not specified. Using unused port ";
                m_iPort = SchedulerUtil.getRemoteSchedulerListenerPort();
            }
            else
            {
                m_iPort = Integer.parseInt(scPort);
                scMsg = "Property SchedulerListener.Port is set to ";
            }
            // The remote listener must exist before checkScheduler runs below, because a reconnect
            // inside it registers m_zSchedulerListenerRemote under m_scClientId, which is already
            // set above.
            m_zSchedulerListenerRemote = new RemoteSchedulerListenerImpl(m_iPort, this);
            m_zProcessLogger.debug(scMsg + m_iPort);
            // Connect to scheduler. Note: This reconnects to the scheduler if it is not
            // alive, so m_zScheduler is set before it is used below.
            if (!checkScheduler(m_zProcessLogger))
            {
                throw new Exception("Unable to connect to scheduler.");
            }
            m_zScheduler.addSchedulerListener(scClientId, m_zSchedulerListenerRemote);
            m_zProcessLogger.trace("End of " + scMethod, 0);
        }
        catch (Exception zExcept)
        {
            // The listener was not added: release it, so that a later call can add one.
            m_zTranslationListener = null;
            m_scClientId = null;
            try
            {
                UnicastRemoteObject.unexportObject(m_zSchedulerListenerRemote, true);
            }
            catch (Exception zIgnore)
            {
                // Not exported: nothing to release.
            }
            // Throw a new exception specific to Translation Client
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);
        }
    }

    /**
     * This method is used to unregister the client from the scheduler.
     * 
     * @param[in] scClientId  Client identification
     * 
     * @return void.
     *
     * @exceptions No exceptions. Any exception thrown here is logged.
     */
    public void removeTranslationListener(String scClientId)
    {
        final String scMethod = "TranslationClientRemote:removeTranslationListener"; 
        try
        {
            m_zProcessLogger.trace("Start of " + scMethod + " ClientId: " + scClientId, 0);

            // checkScheduler reconnects to the scheduler if it is not alive, so the
            // scheduler object is available before the listener is removed.
            if (!checkScheduler(m_zProcessLogger))
            {
                throw new Exception("Unable to connect to scheduler.");
            }
            // The client is removed from the scheduler before its listener object is unexported.
            // Clearing m_scClientId afterwards stops later reconnects from registering the client
            // again.
            m_zScheduler.removeSchedulerListener(scClientId);
            // Unexport the remote scheduler listener. Note: true means the object is
            // unexported even if there are pending calls.
            UnicastRemoteObject.unexportObject(m_zSchedulerListenerRemote, true);  
            // Remove all references to client's listener.
            m_zTranslationListener = null;
            m_scClientId = null;
            m_zProcessLogger.trace("End of " + scMethod, 0);
        }
        catch(Exception zExcept)
        {
            // Any failure above is only logged. Fields not yet cleared keep their values, so a
            // listener that is still set keeps blocking addTranslationListener.
            m_zProcessLogger.warn(
                "Failed in " + scMethod + " Message: ", zExcept);
        }
    }

    /**
     * Submitting an XML translation request task string is not supported by the remote client.
     * @param scTaskString
     *            The XML translation request task string.
     * @param zTaskLogger
     *            The task logger instance.
     *
     * @exception UnsupportedOperationException Always.
     */
    protected void submitToTranslationServer(String scTaskString, ITaskLogger zTaskLogger)
            throws TranslationException
    {
        // This throws an unchecked exception, not TranslationException, so callers that catch only
        // TranslationException will not stop it.
        throw new UnsupportedOperationException(
                "TranslationClientRemote.submitToTranslationServer(String)");
    }


    /**
     * This method takes a transfer object and attempts to submit it to the translation service for processing.
     * 
     * @param[in] zTransTask the TranslationTask.
     * 
     * @return void.
     *
     * @exceptions Translation Exception
     */
    protected void submitToTranslationServer(TranslationTask zTransTask, ITaskLogger zTaskLogger) throws TranslationException
    {
        final String scMethod = "TranslationClientRemote:submitToTranslationServer";
        zTaskLogger.trace("Start of " + scMethod, 0);
        boolean qSlot = false;
        try
        {
            /*
             *  Check to see if the number of submit calls to the server is above the 
             *  threshold.
             */
            synchronized (m_zMutex_Submit)
            {
                while (m_nSubmit >= m_nMaxSubmit)
                {
                    if (m_zProcessLogger.isDebugEnabled() == true)
                    {
                        m_zProcessLogger.debug("Max limit is: " + m_nMaxSubmit);
                        // The logged total includes the calling thread, so with 20 submits in
                        // flight it reports 21.
                        m_zProcessLogger.debug("Total Number of submit threads: " + (m_nSubmit
                                + 1));
                        m_zProcessLogger.debug(
                                "Reached Max limit. Waiting for submit threads to return.");
                    }
                    // Wait for any and all threads to return from the scheduler submit calls
                    m_zMutex_Submit.wait();
                }
                // The slot is taken only after the wait ends; it is released in the finally block
                // below.
                m_nSubmit++;
                qSlot = true;
            }
            
            try
            {
                /*
                 *  If the scheduler object is null, then throw this exception so that the scheduler
                 *  can be reconnected to.
                 */
                if (m_zScheduler == null)
                {
                    // A null scheduler is turned into a RemoteException so it takes the same
                    // reconnect-and-retry path as a failed remote call, instead of raising a
                    // NullPointerException.
                    throw new RemoteException("Remote Scheduler object is Null.");
                }

                /*
                 *  Submit the task to the scheduler for processing.
                 */
                m_zScheduler.submit(zTransTask);
            }
            catch (RemoteException zExcept)
            {
                /*
                 *  Check scheduler and submit again.  Checking the scheduler reconnects to the
                 *  scheduler if it is not alive.
                 */
                if (!checkScheduler(zTaskLogger))
                {
                    // The message keeps the text of the original RemoteException, because that
                    // exception itself is not passed on.
                    throw new Exception("Unable to connect to scheduler and " + zExcept.getMessage());
                }
                // The task is submitted at most twice. A second RemoteException is not retried
                // here; it goes to the outer catch and is rethrown as a TranslationException.
                m_zScheduler.submit(zTransTask);
            }
            zTaskLogger.trace("End of " + scMethod, 0);
        }
        catch (Exception zExcept)
        {
            // Throw a new exception specific to Translation Client
            throwTranslationException(scMethod, zExcept, zTaskLogger);
        }
        finally
        {
            // This runs in finally, so every submit that took a slot frees it even when the
            // scheduler call or the reconnect fails, and a waiting caller is then woken.
            synchronized(m_zMutex_Submit)
            {
                if (qSlot)
                {
                    m_nSubmit--;
                }
                m_zMutex_Submit.notify();
            }
        }
    }

    /**
     * Abort a translation task.
     *
     * @param[in] scId	      String id of the translation task.
     *
     * @return void
     *
     * @exception TranslationException
     */
    public void abort(String scId) throws TranslationException
    {
        final String scMethod = "TranslationClientRemote:abort";
        try
        {
            m_zProcessLogger.trace("Start of " + scMethod + " TaskId: " + scId, 0);

            /*
             *  Check the scheduler.  Checking the scheduler reconnects to the scheduler
             *  if it is not alive.
             */
            if (!checkScheduler(m_zProcessLogger))
            {
                // This generic exception is caught below and rethrown as a TranslationException
                // whose message includes this text.
                throw new Exception("Unable to connect to scheduler.");
            }
            /*
             *  Call stop method on the scheduler.
             */
            m_zScheduler.stop(scId);
            m_zProcessLogger.trace("End of " + scMethod, 0);
        }
        catch (Exception zExcept)
        {
            // Throw a new exception specific to Translation Client
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);
        }
    }

    /**
     * Change translation task priority.
     *
     * @param[in] scId         String id of the translation task.
     * @param[in] iPriority     Integer translation task priority to be set to
     *
     * @return void
     *
     * @exception TranslationException
     */
    public void changePriority(String scId, int iPriority) throws TranslationException
    {
        final String scMethod = "TranslationClientRemote:changePriority";
        try
        {
            m_zProcessLogger.trace("Start of " + scMethod + " TaskId: " + scId + " Priority: " + iPriority,
                    0);
            /*
             *  Check the scheduler.  Checking the scheduler reconnects to the scheduler
             *  if it is not alive.
             */
            if (!checkScheduler(m_zProcessLogger))
            {
                throw new Exception("Unable to connect to scheduler.");
            }
            /*
             *  Call method on the scheduler.
             */
            m_zScheduler.changePriority(scId, iPriority);            
            m_zProcessLogger.trace("End of " + scMethod, 0);
        }
        catch (Exception zExcept)
        {
            // Throw a new exception specific to Translation Client
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);
        }
    }

    /**
     * Delays a waiting translation task.
     *
     * @param[in] scId         String id of the translation task.
     * @param[in] lDelta       Delta time
     *
     * @return void
     *
     * @exception TranslationException
     */
    public void changeTime(String scId, long lDelta) throws TranslationException
    {
        final String scMethod = "TranslationClientRemote:changeTime";
        try
        {
            m_zProcessLogger.trace("Start of " + scMethod + " TaskId: " + scId + " Delta Time: " + lDelta,
                    0);

            /*
             *  Check the scheduler.  Checking the scheduler reconnects to the scheduler
             *  if it is not alive.
             */
            if (!checkScheduler(m_zProcessLogger))
            {
                throw new Exception("Unable to connect to scheduler.");
            }
            /*
             *  Call method on the scheduler.
             */
            m_zScheduler.changeTime(scId, lDelta);
            m_zProcessLogger.trace("End of " + scMethod, 0);
        }
        catch (Exception zExcept)
        {
            // Throw a new exception specific to Translation Client
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);
        }
    }

    /**
     * Changes the e-mail (notifying) address of a translation task.
     *
     * @param[in] scId    String id of the translation task.
     * @param[in] scEmail Email notifying address.
     *
     * @return void
     *
     * @exception TranslationException
     */
    public void changeUserEmail(String scId, String scEmail) throws TranslationException
    {
        final String scMethod = "TranslationClientRemote:changeUserEmail";
        try
        {
            m_zProcessLogger.trace("Start of " + scMethod + " TaskId: " + scId + " Email: " + scEmail,
                    0);

            /*
             *  Check the scheduler.  Checking the scheduler reconnects to the scheduler
             *  if it is not alive.
             */
            if (!checkScheduler(m_zProcessLogger))
            {
                throw new Exception("Unable to connect to scheduler.");
            }
            /*
             *  Call method on the scheduler.
             */
            m_zScheduler.changeUserEmail(scId, scEmail);
            m_zProcessLogger.trace("End of " + scMethod, 0);
        }
        catch (Exception zExcept)
        {
            // Throw a new exception specific to Translation Client
            throwTranslationException(scMethod, zExcept, m_zProcessLogger);
        }
    }

    /**
     * Checks if the scheduler is still there. 
     *
     * @return true if it is alive, otherwise false.
     *
     * @exceptions No exceptions.
     */
    public boolean isAlive()
    {
        // Check to see if scheduler is alive.
        if (!checkAlive())
        {
            // Unlike checkScheduler, this makes a single reconnect attempt with no pauses or
            // repeated checks.
            connectToScheduler(m_zProcessLogger);
            return checkAlive();
        }
        else
        {
            return true;
        }
    }

    /**
     * Check to see if the scheduler is alive.
     * 
     * @return true if it is alive, otherwise false.
     *
     * @exceptions No exceptions.
     */
    private boolean checkAlive()
    {
        try
        {
            if (m_zScheduler == null)
            {
                return false;
            }
            return m_zScheduler.isAlive();
        }
        catch (RemoteException zExcept)
        {
            // Only a RemoteException is reported as not alive. Other exceptions from the scheduler
            // reach the caller.
            return false;
        }
    }

    /**
     * The schedulerReport calls the clientReport method for the translation client to 
     * act upon.
     *
     * @return void
     */
    public void schedulerReport(IEvent zEvent)  throws RemoteException
    {
        // Forward any event received to the clientReport
        clientReport(zEvent);
    }

    /**
     * This method checks the scheduler to see if it is still alive. If not, it tries 3 more 
     * times. If that fails, then it tries to reconnect to the scheduler.
     *
     * @return true if it is alive or reconnection is successful.
     *
     * @exceptions No exceptions.
     */
    protected boolean checkScheduler(ICommonLogger zLogger)
    {
        // If the first check succeeds, this returns at once with no delay. Otherwise the check
        // fails up to four times, with a half-second pause after each (about two seconds in all),
        // before one reconnect and one final check.
        int nTry = 0;
        boolean qAlive = true;
        /*
         *  Check if the scheduler is alive.
         */
        while (!checkAlive())
        {
            qAlive = false;
            nTry++;

            /*
             *  Give a 1/2 second before trying again.
             */
            try
            {
                Thread.currentThread();
                Thread.sleep(500);
            }
            catch (InterruptedException zExcept)
            {
                Thread.currentThread().interrupt();
            }

            /*
             *  Try 3 times.
             */
            if (nTry <= 3)
            {
                continue;
            }

            /*
             *  Not alive - try reconnecting.
             */
            zLogger.warn("Scheduler is still not alive after 3 tries.");
            zLogger.warn("Scheduler might be really down. Trying to reconnect to the Scheduler.");
            connectToScheduler(zLogger);

            /*
             *  Still not alive.
             */
            if (!checkAlive())
            {
                zLogger.warn("Scheduler is not alive.");
            }
            else
            {
                qAlive = true;
            }
            break;
        }
        return qAlive;
    }

    /**
     * Try to connect to the scheduler.
     * 
     * @return void.
     *
     * @exceptions No exceptions.
     */
    private void connectToScheduler(ICommonLogger zLogger)
    {
        String scSchMsg = null;
        try
        {
            /*
             *  Call lookup on Scheduler.
             */
            zLogger.debug("Start connectToScheduler request.");
            // If the lookup throws, m_zScheduler keeps its previous value. Failures here are only
            // logged, so callers test checkAlive afterwards to learn whether the connection
            // worked.
            m_zScheduler = SchedulerUtil.lookup(m_zSchProp);
            zLogger.info("");
            zLogger.info("Connected to Scheduler on Url " + SchedulerUtil.getSchedulerUrl(m_zSchProp));

            /*
             *  If the client ID is defined then as part of reconnect logic register the 
             *  client with the server.
             */
            if (m_scClientId != null)
            {
                // m_scClientId is non-null only between addTranslationListener and a successful
                // removeTranslationListener, so only a registered client is added again to a
                // scheduler found by a new lookup.
                m_zScheduler.addSchedulerListener(m_scClientId, m_zSchedulerListenerRemote);
            }
        }
        catch (NamingException zExcept)
        {
            /*
             *  Display reconnect scheduler server failure message.
             */
            zLogger.error("Scheduler lookup failed. ");
            zLogger.error("Resolution :");
            zLogger.error("  1. Check if the port \"" + SchedulerUtil.getSchedulerPort(m_zSchProp) + "\" and name \""
                    + SchedulerUtil.getSchedulerName(m_zSchProp) + "\" specified in Dispatcher client property file "
                    + "matches with " + "transscheduler.properties.");
            zLogger.error("  2. Check if Scheduler is down.");
            zLogger.error("  3. Restart Client.", zExcept);
        }
        catch (Exception zExcept)
        {
            /*
             *  Display failure message.
             */
            zLogger.error("Attempt to connect to Scheduler failed.", zExcept);
        }
    }

    /*
     * Method attempts to connect to the scheduler.  If the connection fails, it waits for
     * 1 second and tries to connect again, up to the configured maximum number of tries,
     * before it throws an exception.
     *
     * @param [in]  iTries Number of tries made so far.
     *
     * @return void.
     *
     * @exceptions TranslationException if the scheduler is not alive after the maximum tries.
     */
    protected void connectToScheduler(int iTries, ICommonLogger zLogger) throws TranslationException
    {
        /*
         *  Connect to the server interface.
         */
        connectToScheduler(zLogger);

        /*
         *  Increment the number of tries to connect to the server.
         */
        iTries++;

        /*
         *  If not alive, try reconnecting.
         */
        if (!checkAlive())
        {
            /*
             *  If the number of tries is less than max connect tries, then wait one second and
             *  try again.
             */
            if (iTries < m_iMaxConnectTries)
            {
                // With the default of 5 tries, this makes up to 5 lookups with 4 one-second pauses
                // between them, then throws. With a maximum of 1 or less, the first failed lookup
                // throws at once. Each retry adds one level of recursion.
                m_zProcessLogger.warn("Cannot connect to Scheduler. Number of tries: " + iTries);

                /*
                 *  Give a second before trying again.
                 */
                try
                {
                    Thread.currentThread();
                    Thread.sleep(1000);
                }
                catch (InterruptedException zExcept)
                {
                    Thread.currentThread().interrupt();
                }

                m_zProcessLogger.warn("Will attempt to connect to the Scheduler again.");
                connectToScheduler(iTries, zLogger);
            }

            /*
             *  Failed to connect to the scheduler - maximum tries reached, give up.
             */
            else
            {
                throwTranslationException("connectToScheduler",
                        "Scheduler is not alive after " + iTries + " tries.", m_zProcessLogger);
            }
        }
    }

    /**
     * This method creates a TranslationException and logs the message. It then throws the
     * Exception to the next layer for handling or display.
     *
     * @param scMethod
     *            Method in which the exception occurred.
     * @param scMessage
     *            Reason for exception.
     * @param zLogger
     *            Logger that messages are printed to.
     *
     * @throws TranslationException
     *             Always.
     */
    protected void throwTranslationException(String scMethod, String scMessage, ICommonLogger zLogger)
            throws TranslationException
    {
        // This method always throws. Code placed after a call to it in the same branch never runs.
        final String scErrMsg = "Failed in " + scMethod + " Message: " + scMessage;
        zLogger.error(scErrMsg);
        throw new TranslationException(scErrMsg);
    }

    /**
     * This method creates a TranslationException and logs the exception and message. It then
     * throws the Exception to the next layer for handling or display.
     *
     * @param scMethod
     *            Method in which the exception occurred.
     * @param zExcept
     *            Exception that was thrown.
     * @param zLogger
     *            Logger that messages are printed to.
     *
     * @throws TranslationException
     *             Always.
     */
    protected void throwTranslationException(String scMethod, Exception zExcept, ICommonLogger zLogger)
            throws TranslationException
    {
        final String scErrMsg = "Failed in " + scMethod + " Message: " + zExcept.toString();
        zLogger.error(scErrMsg, zExcept);
        // The cause is written to the log with its stack trace, but the new exception carries only
        // its toString text and not the cause itself.
        throw new TranslationException(scErrMsg);
    }

}
