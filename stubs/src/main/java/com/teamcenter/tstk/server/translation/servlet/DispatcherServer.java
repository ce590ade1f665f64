/*
 * Stand-in for the DispatcherServer web application that the HTTP clients
 * (client/translation/servlet/TranslationServerImpl and its admin subclass, and
 * server/fileserver/servlet/FileServerImpl) talk to. One HTTP server (JDK com.sun.net.httpserver):
 * - /DispatcherServer/DispatcherServer: one serialized TranslationServerRequest in the POST body,
 *   passed on to the running scheduler over RMI (looked up like the RMI client does, through
 *   SchedulerUtil.lookup), one serialized TranslationServerResponse back. A client's events are
 *   kept by the scheduler (listener added as null) and handed out as event XML strings on
 *   GET_TASK_MESSAGES;
 * - /DispatcherServer/FileServer: see FileServerHandler.
 * Settings: <transscheduler.home>/conf/httpserver.properties, or the file given as argument
 * (Port, Scheduler.URL, Scheduler.BindingName, Staging.Dir). Started by bin/runhttpserver.sh.
 */
package com.teamcenter.tstk.server.translation.servlet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.teamcenter.tstk.server.fileserver.servlet.FileServerHandler;
import com.teamcenter.tstk.server.scheduler.Scheduler;
import com.teamcenter.tstk.server.scheduler.ScheduleTask;
import com.teamcenter.tstk.server.scheduler.util.SchedulerUtil;
import com.teamcenter.tstk.util.event.IEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Executors;

public class DispatcherServer implements TranslationServerConstants
{
    private Properties m_zProps;
    private Scheduler m_zScheduler;

    private DispatcherServer(Properties zProps)
    {
        m_zProps = zProps;
    }

    /**
     * Starts the server on the settings' Port (0 takes a free port) and returns it running.
     */
    public static HttpServer start(Properties zProps) throws IOException
    {
        DispatcherServer zDispatcher = new DispatcherServer(zProps);
        HttpServer zServer = HttpServer.create(
            new InetSocketAddress("localhost", Integer.parseInt(zProps.getProperty("Port", "8080"))), 0);
        zServer.createContext("/DispatcherServer/DispatcherServer", zDispatcher::handle);
        zServer.createContext("/DispatcherServer/FileServer",
            new FileServerHandler(new File(zProps.getProperty("Staging.Dir", "home/staging"))));
        zServer.setExecutor(Executors.newCachedThreadPool());
        zServer.start();
        return zServer;
    }

    private void handle(HttpExchange zExchange) throws IOException
    {
        TranslationServerResponse zResponse = new TranslationServerResponse();
        zResponse.setLoginStatus(true);
        try (InputStream zBody = zExchange.getRequestBody())
        {
            TranslationServerRequest zRequest = (TranslationServerRequest) new ObjectInputStream(zBody).readObject();
            zResponse.setAction(zRequest.getAction());
            process(zRequest, zResponse);
        }
        catch (Exception zExcept)
        {
            System.err.println("DispatcherServer: " + zExcept);
            // The scheduler may have been restarted; look it up again on the next request.
            m_zScheduler = null;
            zResponse.setStatus(false);
            zResponse.setErrorMessage(zExcept.getMessage() != null ? zExcept.getMessage() : zExcept.toString());
        }
        zExchange.sendResponseHeaders(200, 0);
        try (ObjectOutputStream zObjOutputStream = new ObjectOutputStream(zExchange.getResponseBody()))
        {
            zObjOutputStream.writeObject(zResponse);
        }
    }

    private void process(TranslationServerRequest zRequest, TranslationServerResponse zResponse) throws Exception
    {
        Scheduler zScheduler = getScheduler();
        switch (zRequest.getAction())
        {
            case ADD_LISTENER:
                zScheduler.addSchedulerListener(zRequest.getClientId(), null);
                break;
            case REMOVE_LISTENER:
                zScheduler.removeSchedulerListener(zRequest.getClientId());
                break;
            case SUBMIT:
                zScheduler.submit(zRequest.getTaskString());
                break;
            case GET_TASK_MESSAGES:
            {
                Vector vEvent = zScheduler.getTaskMessages(zRequest.getClientId());
                Vector vXml = new Vector();
                for (int i = 0; vEvent != null && i < vEvent.size(); i++)
                {
                    vXml.add(((IEvent) vEvent.get(i)).createXmlString());
                }
                zResponse.setVectorValue(vXml);
                break;
            }
            case ABORT:
                zScheduler.stop(zRequest.getTaskId());
                break;
            case CHG_PRIORITY:
                zScheduler.changePriority(zRequest.getTaskId(), zRequest.getPriority());
                break;
            case CHG_TIME:
                zScheduler.changeTime(zRequest.getTaskId(), zRequest.getDeltaTime());
                break;
            case CHG_EMAIL:
                zScheduler.changeUserEmail(zRequest.getTaskId(), zRequest.getEmail());
                break;
            case GET_PRIORITY_ITEMS:
                zResponse.setListValue(zScheduler.getPriorityItems(zRequest.getPriority()));
                break;
            case GET_SCHED_TASKS:
                zResponse.setListValue(zScheduler.getScheduleTasks());
                break;
            case GET_SCHED_TASKS_ID:
            {
                ScheduleTask zTask = zScheduler.getScheduleTask(zRequest.getTaskId());
                List vTask = new ArrayList();
                if (zTask != null)
                {
                    vTask.add(zTask);
                }
                zResponse.setListValue(vTask);
                break;
            }
            case GET_SCHED_TASKS_STATUS:
                zResponse.setListValue(zScheduler.getScheduleTasks(zRequest.getStatus()));
                break;
            case GET_SCHED_TASKS_UN:
                zResponse.setListValue(zScheduler.getScheduleTasksForUser(zRequest.getUserName()));
                break;
            case GET_SCHED_TASKS_UN_STATUS:
                zResponse.setListValue(zScheduler.getScheduleTasksForUser(zRequest.getUserName(), zRequest.getStatus()));
                break;
            case GET_SCHED_TASKS_MACHINE:
                zResponse.setListValue(zScheduler.getScheduledItemsOnMachine(zRequest.getMachine()));
                break;
            case GET_PROVIDERS:
                zResponse.setListValue(zScheduler.getProviderNames());
                break;
            case GET_SERVICES:
                zResponse.setListValue(zScheduler.getSupportedServices(zRequest.getProvider()));
                break;
            case MOVE_TO_FIRST:
                zScheduler.moveToFirst(zRequest.getTaskId());
                break;
            case SCHEDULER_TIME:
                zResponse.setLongValue(zScheduler.getTime().getTimeInMillis());
                break;
            case ALL_EVENT_DATA:
                zResponse.setListValue(zScheduler.getAllTranslationEvents());
                break;
            case ALL_MODULE_STATUS:
                zResponse.setMap(zScheduler.getAllModuleStatus());
                break;
            case SET_MODULE_STATUS:
                zScheduler.setModuleStatus(zRequest.getMachine(), zRequest.getModuleStatus());
                break;
            case SCHEDULER_PING:
            {
                List vInfo = new ArrayList();
                vInfo.add(zScheduler.ping());
                zResponse.setListValue(vInfo);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown action " + zRequest.getAction());
        }
    }

    private synchronized Scheduler getScheduler() throws Exception
    {
        if (m_zScheduler == null)
        {
            m_zScheduler = SchedulerUtil.lookup(m_zProps);
        }
        return m_zScheduler;
    }

    public static void main(String[] ascArg) throws IOException
    {
        Properties zProps = new Properties();
        String scPath = ascArg.length > 0 ? ascArg[0] : System.getProperty("transscheduler.home", "home")
            + File.separatorChar + "conf" + File.separatorChar + "httpserver.properties";
        try (InputStream zInputStream = new FileInputStream(scPath))
        {
            zProps.load(zInputStream);
        }
        HttpServer zServer = start(zProps);
        System.out.println("Dispatcher HTTP server listening on http://localhost:" + zServer.getAddress().getPort()
            + "/DispatcherServer (scheduler " + zProps.getProperty("Scheduler.URL") + ", staging "
            + zProps.getProperty("Staging.Dir") + ")");
    }
}
