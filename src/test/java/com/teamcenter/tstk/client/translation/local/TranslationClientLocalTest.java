/*
 * Tests TranslationClientLocal against a translation module that TranslationModuleImpl.main starts
 * in this JVM from a properties file written per test. Each test starts its own module on a free
 * port, with a task limit and a delay and one provider offering two services. The test then builds
 * a client on that port, submits files, and takes the module's events from a queue that the
 * client's listener fills. lookup fetches the module's RMI object so tests can query its capacity
 * or pause it directly; outputs are written next to the inputs in the temporary folder.
 */
package com.teamcenter.tstk.client.translation.local;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamcenter.tstk.server.scheduler.ServiceModule;
import com.teamcenter.tstk.server.translation.module.TranslationModule;
import com.teamcenter.tstk.server.translation.module.impl.TranslationModuleImpl;
import com.teamcenter.tstk.util.event.TranslationEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * TranslationClientLocal against a translation module started in this JVM on a free port.
 */
class TranslationClientLocalTest
{
    /**
     * Per test instance, so each test gets its own folder, module files and outputs.
     */
    @TempDir
    Path m_zDir;

    /**
     * Filled by the client's listener; nextEvent drains it with a timeout, so events arriving from
     * other threads are simply waited for.
     */
    private final LinkedBlockingQueue<TranslationEvent> m_vEvent = new LinkedBlockingQueue<>();

    @Test
    void submitsFileAndGetsFinishedEventWithOutput() throws Exception
    {
        // Two tasks at once and no delay, so the task finishes quickly.
        int iPort = startModule(2, 0);
        TranslationClientLocal zClient = newClient(iPort);
        File zInput = input("part.prt", "geometry");

        // submit returns the task id, which the completion event must carry.
        String scId = submit(zClient, "SIEMENS", "tojt", zInput);

        TranslationEvent zEvent = nextEvent();
        assertEquals(TranslationEvent.TASK_TRANSLATION_COMPLETE, zEvent.getType());
        assertEquals(scId, zEvent.getTaskId());
        assertEquals("Translation", zEvent.getContext());
        // The event's file map is keyed by output name, and the output is written next to the
        // input.
        assertTrue(zEvent.getFileMap().containsKey("part.jt"));
        assertEquals("geometry", Files.readString(m_zDir.resolve("part.jt")));
    }

    @Test
    void unsupportedPairAndPausedModuleEndInError() throws Exception
    {
        int iPort = startModule(2, 0);
        TranslationClientLocal zClient = newClient(iPort);
        File zInput = input("doc.in", "text");

        // the service is served, but not for this provider
        submit(zClient, "OTHER", "tojt", zInput);
        TranslationEvent zEvent = nextEvent();
        assertEquals(TranslationEvent.TASK_TRANSLATION_ERROR, zEvent.getType());
        assertEquals("SERVICEUNAVAILABLE.MSG", zEvent.getMessageKey());

        TranslationModule zModule = lookup(iPort);
        // Queried directly, the module also reports s_iCANNOT_SUBMIT for that pair.
        assertEquals(ServiceModule.s_iCANNOT_SUBMIT, zModule.canTaskBeSubmitted("OTHER", "tojt"));
        // Once paused, even a configured service ends in ERROREDTASK.MSG and leaves no doc.zip
        // behind.
        zModule.setModuleStatus(false);
        submit(zClient, "SIEMENS", "tozipfile", zInput);
        zEvent = nextEvent();
        assertEquals(TranslationEvent.TASK_TRANSLATION_ERROR, zEvent.getType());
        assertEquals("ERROREDTASK.MSG", zEvent.getMessageKey());
        assertTrue(new File(m_zDir.toFile(), "doc.zip").exists() == false);
    }

    @Test
    void taskBeyondMaxLimitWaitsForTheRunningOne() throws Exception
    {
        // A limit of 1 and a delay of 1500 hold the only slot long enough that the second task
        // must wait.
        int iPort = startModule(1, 1500);
        TranslationClientLocal zClient = newClient(iPort);
        TranslationModule zModule = lookup(iPort);

        String scFirst = submit(zClient, "SIEMENS", "tozipfile", input("a.doc", "a"));
        String scSecond = submit(zClient, "SIEMENS", "tozipfile", input("b.doc", "b"));
        // Gives the module time to start the first task, so its single slot is taken.
        Thread.sleep(500);
        assertEquals(ServiceModule.s_iREACHED_MAXLIMIT, zModule.canTaskBeSubmitted("SIEMENS", "tozipfile"));

        TranslationEvent zEvent = nextEvent();
        assertEquals(scFirst, zEvent.getTaskId());
        assertEquals(TranslationEvent.TASK_TRANSLATION_COMPLETE, zEvent.getType());
        // The second output is absent when the first completes, which shows it waited for the
        // slot.
        assertTrue(new File(m_zDir.toFile(), "b.zip").exists() == false);
        zEvent = nextEvent();
        assertEquals(scSecond, zEvent.getTaskId());
        assertEquals(TranslationEvent.TASK_TRANSLATION_COMPLETE, zEvent.getType());
        assertTrue(new File(m_zDir.toFile(), "b.zip").exists());
        // the translator counts as running until just after its final event
        for (int i = 0; i < 20 && zModule.canTaskBeSubmitted("SIEMENS", "tozipfile") != ServiceModule.s_iCAN_SUBMIT; i++)
            Thread.sleep(100);
        assertEquals(ServiceModule.s_iCAN_SUBMIT, zModule.canTaskBeSubmitted("SIEMENS", "tozipfile"));
    }

    @Test
    void tasksQueuedTogetherRunTogether() throws Exception
    {
        // A limit of 2 with a delay, so both tasks should be running at the same moment.
        int iPort = startModule(2, 1500);
        TranslationClientLocal zClient = newClient(iPort);
        TranslationModule zModule = lookup(iPort);

        submit(zClient, "SIEMENS", "tozipfile", input("a.doc", "a"));
        submit(zClient, "SIEMENS", "tozipfile", input("b.doc", "b"));
        // the client allows two at once, so the second is handed over before the first ends
        for (int i = 0; i < 10 && zModule.canTaskBeSubmitted("SIEMENS", "tozipfile") != ServiceModule.s_iREACHED_MAXLIMIT; i++)
            Thread.sleep(100);
        assertEquals(ServiceModule.s_iREACHED_MAXLIMIT, zModule.canTaskBeSubmitted("SIEMENS", "tozipfile"));
        // Waits for both completions so neither task is still running when the test ends.
        nextEvent();
        nextEvent();
    }

    /**
     * Writes transmodule.properties and starts the module from it.
     * Module.Service.<provider>.<service> maps a service to an output extension; for example,
     * part.prt submitted to tojt yields part.jt.
     */
    private int startModule(int iMaxTasks, long lDelay) throws Exception
    {
        int iPort = freePort();
        Properties zProps = new Properties();
        zProps.setProperty("Module.Port", String.valueOf(iPort));
        zProps.setProperty("Module.MaxTasks", String.valueOf(iMaxTasks));
        zProps.setProperty("Module.Delay", String.valueOf(lDelay));
        zProps.setProperty("Staging.Dir", m_zDir.resolve("staging").toString());
        zProps.setProperty("Log.Dir", m_zDir.resolve("logs").toString());
        // nothing listens there: the module serves local clients only
        zProps.setProperty("Scheduler.URL", "rmi://localhost:" + freePort());
        zProps.setProperty("Scheduler.BindingName", "TranslationScheduler");
        zProps.setProperty("Module.Service.SIEMENS.tojt", ".jt");
        zProps.setProperty("Module.Service.SIEMENS.tozipfile", ".zip");
        File zFile = m_zDir.resolve("transmodule.properties").toFile();
        try (FileOutputStream zOut = new FileOutputStream(zFile))
        {
            zProps.store(zOut, null);
        }
        // The port is returned and used as soon as main returns, so the module must be bound by
        // then.
        TranslationModuleImpl.main(new String[] { zFile.getPath() });
        return iPort;
    }

    private TranslationClientLocal newClient(int iPort) throws Exception
    {
        Properties zProps = new Properties();
        zProps.setProperty("Module.Port", String.valueOf(iPort));
        zProps.setProperty("AllowedTask", "2");
        TranslationClientLocal zClient = new TranslationClientLocal();
        zClient.init(zProps);
        // Every event goes straight into m_vEvent.
        zClient.addTranslationListener(null, m_vEvent::add);
        return zClient;
    }

    private String submit(TranslationClientLocal zClient, String scProvider, String scService, File zInput)
        throws Exception
    {
        // Fixed user and context with priority 0; only provider, service and input vary.
        return zClient.submit("tester", null, "tester", null, null, scProvider, scService, null, 0,
                              "Translation", zInput.getPath(), null, null, null, null);
    }

    private TranslationEvent nextEvent() throws InterruptedException
    {
        // Waits up to 20 s; null means the module sent nothing, and the test fails with a message
        // saying so.
        TranslationEvent zEvent = m_vEvent.poll(20, TimeUnit.SECONDS);
        assertNotNull(zEvent, "no event from the module");
        return zEvent;
    }

    private File input(String scName, String scText) throws Exception
    {
        return Files.writeString(m_zDir.resolve(scName), scText).toFile();
    }

    private static TranslationModule lookup(int iPort) throws Exception
    {
        // The name is built the same way the module binds itself: a fixed prefix plus the hex hash
        // of this host's address string.
        String scName = "TranslationModuleImpl_"
            + Integer.toHexString(InetAddress.getLocalHost().getHostAddress().hashCode());
        return (TranslationModule)LocateRegistry.getRegistry(iPort).lookup(scName);
    }

    private static int freePort() throws Exception
    {
        // Port 0 lets the OS choose a free port; the socket is closed on return so the module or
        // the fake scheduler URL can use that number.
        try (ServerSocket zSocket = new ServerSocket(0))
        {
            return zSocket.getLocalPort();
        }
    }
}
