/*
 * Runs translations and admin calls over HTTP. start() launches the scheduler in its own JVM and
 * registers the translation module. It then starts DispatcherServer on an OS-chosen port, pointed
 * at the scheduler's RMI port and the module's staging folder. The sample client submits and
 * downloads through that server, and TranslationServerAdminImpl drives queue queries, priority
 * changes, aborts and pausing through it; both build on clientProperties(), which targets this
 * server's port. Results arrive asynchronously, so tests poll with waitFor or scan an event queue
 * with next.
 */
package com.teamcenter.tstk.client.translation.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.teamcenter.tstk.client.translation.samples.SampleClient;
import com.teamcenter.tstk.client.translation.servlet.admin.TranslationServerAdminImpl;
import com.teamcenter.tstk.server.scheduler.ScheduleTask;
import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.servlet.DispatcherServer;
import com.teamcenter.tstk.server.translation.task.TranslationTask;
import com.teamcenter.tstk.test.SchedulerProcess;
import com.teamcenter.tstk.util.event.StatusConstants;
import com.teamcenter.tstk.util.event.TranslationEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The scheduler program in its own JVM, the translation module registered with it, the dispatcher
 * HTTP server stand-in in front of it, and the HTTP clients with the settings of
 * home/http/conf/transclient.properties.
 */
class TranslationOverHttpTest implements StatusConstants
{
    /**
     * Shared by both tests: scheduler home, inputs, downloads and logs live under it.
     */
    @TempDir
    static File s_zDir;
    static SchedulerProcess s_zScheduler;
    static HttpServer s_zServer;
    static File s_zStaging;

    @BeforeAll
    static void start() throws Exception
    {
        s_zScheduler = new SchedulerProcess(new File(s_zDir, "home"));
        s_zScheduler.start();
        // The server needs the scheduler's port and the module's staging folder, so it can only
        // start after both are up.
        s_zStaging = s_zScheduler.startModule(s_zDir);

        Properties zServerProps = SchedulerProcess.load("home/conf/httpserver.properties");
        // Port 0 makes the server bind any free port; clients read the real one from
        // getAddress().getPort().
        zServerProps.setProperty("Port", "0");
        zServerProps.setProperty("Scheduler.URL", "rmi://localhost:" + s_zScheduler.m_iPort);
        zServerProps.setProperty("Staging.Dir", s_zStaging.getPath());
        s_zServer = DispatcherServer.start(zServerProps);
    }

    @AfterAll
    static void stop()
    {
        // The server goes down first because it forwards to the scheduler, which is closed after
        // it.
        s_zServer.stop(0);
        s_zScheduler.close();
    }

    @Test
    void sampleClientGetsEventsAndDownloadsOutput() throws Exception
    {
        File zInput = new File(s_zDir, "gear.prt");
        Files.writeString(zInput.toPath(), "gear geometry");
        // onReport may run on a client thread while the test reads the list, so a concurrent list
        // is used.
        List<Integer> vType = new CopyOnWriteArrayList<>();

        SampleClient zClient = new SampleClient(clientProperties(), "erin", s_zDir.getPath(), null)
        {
            // Records each event type, then passes the event on so the sample client's own
            // download handling still runs.
            public void onReport(TranslationEvent zEvent)
            {
                vType.add(zEvent.getType());
                super.onReport(zEvent);
            }
        };
        zClient.createTranslationClient("erin", "erin");
        zClient.submitForTranslation("erin", null, "SIEMENS", "tojt", 1, null, -1, null, "Translation",
                                     zInput.getPath(), "gear.jt", null, null);

        // Downloads land in downloads/<user>/<task folder>/result under the temporary folder.
        File zUser = new File(s_zDir, "downloads/erin");
        // Waits for the downloaded output and also for that task's folder to vanish from the
        // module staging folder; list() is null until the user folder exists.
        waitFor(() -> zUser.list() != null && new File(zUser.listFiles()[0], "result/gear.jt").isFile()
            && !new File(s_zStaging, "erin/" + zUser.list()[0]).exists());
        assertEquals("gear geometry", Files.readString(new File(zUser.listFiles()[0], "result/gear.jt").toPath()));
        // Each stage of the task, from saved to complete, must have been reported.
        assertTrue(vType.containsAll(List.of(TASK_SAVED, TASK_SCHEDULED, TASK_TRANSLATION_STARTED,
            TASK_TRANSLATION_COMPLETE)), vType.toString());
    }

    @Test
    void adminQueriesAndPriorityChangeOverHttp() throws Exception
    {
        TranslationServerAdminImpl zAdmin = new TranslationServerAdminImpl();
        Properties zProps = clientProperties();
        // The admin client needs the servlet path appended to the server's base URL.
        zProps.setProperty("DispatcherServer.URL", zProps.getProperty("DispatcherServer.URL") + "/DispatcherServer/DispatcherServer");
        zAdmin.init(zProps);
        BlockingQueue<TranslationEvent> zEvents = new LinkedBlockingQueue<>();
        // Events for this client id go to zEvents until the listener is removed in the finally
        // block.
        zAdmin.addTranslationListener("frank-id", zEvents::add);
        // The first module name, which the assertions below treat as the paused module.
        String scModule = (String) zAdmin.getAllModuleStatus().keySet().iterator().next();
        assertEquals(List.of("SIEMENS"), zAdmin.getProviderNames());

        // with the module paused the tasks wait in the queue
        zAdmin.setModuleStatus(scModule, false);
        try
        {
            // File server URL on the same HTTP server, passed with each submit.
            String scUrl = "http://localhost:" + s_zServer.getAddress().getPort() + "/DispatcherServer/FileServer";
            String scFirst = zAdmin.submit("frank", null, "frank-id", null, null, "SIEMENS", "tojt", scUrl, 1,
                "Translation", "a.prt", null, null, null, null);
            String scSecond = zAdmin.submit("frank", null, "frank-id", null, null, "SIEMENS", "tojt", scUrl, 1,
                "Translation", "b <&> \"c\".prt", null, null, null, null);
            waitFor(() -> tasks(zAdmin).size() == 2);

            zAdmin.changePriority(scSecond, HIGH);
            // Blocks until the priority change is reported, so the queries below see it.
            next(zEvents, TASK_PRIORITY_CHANGED, scSecond);
            List vHigh = zAdmin.getPriorityItems(HIGH);
            assertEquals(1, vHigh.size());
            assertEquals(scSecond, ((ScheduleTask) vHigh.get(0)).getId());
            assertEquals(HIGH, zAdmin.getScheduleTask(scSecond).getPriority());
            // the task XML carries the file name as given
            assertEquals("b <&> \"c\".prt", ((TranslationTask) zAdmin.getScheduleTask(scSecond)).getSourceFile());
            assertEquals(Boolean.FALSE, zAdmin.getAllModuleStatus().get(scModule));
            assertNotNull(zAdmin.getSchedulerInfo());

            // Both aborts must be reported, and afterwards the user has no tasks left.
            zAdmin.abort(scFirst);
            zAdmin.abort(scSecond);
            next(zEvents, TASK_STOPPED_BY_ADMIN, scFirst);
            next(zEvents, TASK_STOPPED_BY_ADMIN, scSecond);
            assertEquals(0, tasks(zAdmin).size());

            // a failed call's message reaches the caller
            TranslationException zExcept = assertThrows(TranslationException.class,
                () -> zAdmin.changePriority("no-such-task", HIGH));
            assertTrue(zExcept.getMessage().contains("Task no-such-task is not waiting"), zExcept.getMessage());
        }
        finally
        {
            // Runs even on failure, so the module isn't left paused and the listener isn't left
            // registered for the other test.
            zAdmin.setModuleStatus(scModule, true);
            zAdmin.removeTranslationListener("frank-id");
        }
    }

    /**
     * Wraps the checked exception so it can be called inside a BooleanSupplier lambda.
     */
    private static List tasks(TranslationServerAdminImpl zAdmin)
    {
        try
        {
            return zAdmin.getScheduleTasksForUser("frank");
        }
        catch (TranslationException zExcept)
        {
            throw new IllegalStateException(zExcept);
        }
    }

    /**
     * Skips events of other types or tasks until one matches. Each poll waits up to 20 s, and the
     * test fails if none arrives.
     */
    private static void next(BlockingQueue<TranslationEvent> zEvents, int iType, String scTaskId) throws Exception
    {
        while (true)
        {
            TranslationEvent zEvent = zEvents.poll(20, TimeUnit.SECONDS);
            assertNotNull(zEvent, "no event " + iType + " for " + scTaskId);
            if (zEvent.getType() == iType && zEvent.getTaskId().equals(scTaskId))
                return;
        }
    }

    private static Properties clientProperties() throws Exception
    {
        Properties zProps = SchedulerProcess.load("home/http/conf/transclient.properties");
        zProps.setProperty("DispatcherServer.URL", "http://localhost:" + s_zServer.getAddress().getPort());
        zProps.setProperty("DispatcherServer.PingInterval", "0.01");
        zProps.setProperty("Log.Dir", new File(s_zDir, "logs").getPath());
        return zProps;
    }


    /**
     * Same polling as in the other end-to-end tests: 200 ms steps, 30 s limit, then one last
     * check.
     */
    private static void waitFor(java.util.function.BooleanSupplier zCondition) throws InterruptedException
    {
        long lEnd = System.currentTimeMillis() + 30000;
        while (!zCondition.getAsBoolean() && System.currentTimeMillis() < lEnd)
            Thread.sleep(200);
        assertTrue(zCondition.getAsBoolean(), "timed out");
    }
}
