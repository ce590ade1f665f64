/*
 * Runs a GreenMail SMTP server on a free port, shared by the class, while each test starts its own
 * scheduler process in a temporary folder and points Mail.Port at that server. The first test
 * kills and restarts the process in the same home to see whether kept events survive, first
 * without and then with Database.URL. The second test also sets Mail.Host, lets a module finish a
 * task and checks the mail sent to the address set after submit.
 */
package com.teamcenter.tstk.server.translation.scheduler.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.teamcenter.tstk.server.scheduler.ModuleSupport;
import com.teamcenter.tstk.server.scheduler.ScheduleTask;
import com.teamcenter.tstk.server.scheduler.Scheduler;
import com.teamcenter.tstk.server.translation.task.TranslationTaskImpl;
import com.teamcenter.tstk.server.util.SocketUtil;
import com.teamcenter.tstk.test.SchedulerProcess;
import com.teamcenter.tstk.test.TestModule;
import com.teamcenter.tstk.util.event.IEvent;
import com.teamcenter.tstk.util.event.StatusConstants;

import java.io.File;
import java.util.Vector;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Undelivered events kept in the database across a killed scheduler, and the mail sent when a
 * task ends, received by a test SMTP server.
 */
class StoredEventsAndMailTest implements StatusConstants
{
    static GreenMail s_zMail;

    @BeforeAll
    static void startMail()
    {
        // A dynamic port avoids clashing with any fixed SMTP port already in use.
        s_zMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        s_zMail.start();
    }

    @AfterAll
    static void stopMail()
    {
        s_zMail.stop();
    }

    static ScheduleTask task(String scUser, String scEmail, String scProvider)
    {
        // System.nanoTime keeps task ids distinct within this JVM; LOW priority is used because
        // the test relies on no ordering.
        return new TranslationTaskImpl(scUser, scUser, "T" + System.nanoTime(), scEmail, scProvider, "tozipfile",
            null, null, null, LOW, -1, -1, -1, null, "in.txt", null, null, null, null);
    }

    /** Submits a task, which waits without module, for a user without listener: its event is kept */
    static void keepEventsOf(Scheduler zScheduler, ScheduleTask zTask) throws Exception
    {
        zScheduler.addSchedulerListener(zTask.getUserId(), null);
        zScheduler.submit(zTask);
        // The 500 ms pause gives the scheduler time to record the saved event before a test kills
        // the process.
        Thread.sleep(500);
    }

    @Test
    void keptEventsSurviveKilledSchedulerOnlyWithDatabase(@TempDir File zDir) throws Exception
    {
        try (SchedulerProcess zProcess = new SchedulerProcess(zDir))
        {
            // Only the port is set and no Mail.Host, so no mail is expected from this test.
            zProcess.setProperty("Mail.Port", String.valueOf(s_zMail.getSmtp().getPort()));
            keepEventsOf(zProcess.start(), task("u-db", "u-db@localhost", "NOBODY"));
            // SchedulerProcess removes Database.URL from the copied settings, so after the kill no
            // database file exists and the kept events are lost.
            zProcess.kill();
            assertFalse(new File(zDir, "cache/events.mv.db").exists(), "no URL, no database");
            assertTrue(zProcess.start().getTaskMessages("u-db").isEmpty(), "without database the events are gone");

            zProcess.kill();
            // H2's WRITE_DELAY=0 writes each change at once, so a kill right after keepEventsOf
            // does not lose the event.
            zProcess.setProperty("Database.URL", "jdbc:h2:" + new File(zDir, "cache/events").getAbsolutePath() + ";WRITE_DELAY=0");
            ScheduleTask zTask = task("u-db", "u-db@localhost", "NOBODY");
            keepEventsOf(zProcess.start(), zTask);
            zProcess.kill();

            // After the kill the restarted scheduler returns the kept TASK_SAVED event of the new
            // task, and a second call returns nothing.
            Scheduler zScheduler = zProcess.start();
            Vector vEvent = zScheduler.getTaskMessages("u-db");
            assertEquals(zTask.getId(), ((IEvent) vEvent.get(0)).getTaskId());
            assertEquals(TASK_SAVED, ((IEvent) vEvent.get(0)).getType());
            assertTrue(zScheduler.getTaskMessages("u-db").isEmpty());
            zProcess.kill();
            // Events handed out were also deleted from the database, so a further kill and restart
            // shows none.
            assertTrue(zProcess.start().getTaskMessages("u-db").isEmpty(), "events handed out are gone from the database");
        }
        // The u-db tasks carried an address, yet no mail host was set, so nothing arrived.
        assertEquals(0, s_zMail.getReceivedMessagesForDomain("u-db@localhost").length, "no mail host, no mail");
    }

    @Test
    void endedTaskMailsAddressSetByChangeUserEmail(@TempDir File zDir) throws Exception
    {
        try (SchedulerProcess zProcess = new SchedulerProcess(zDir))
        {
            zProcess.setProperty("Mail.Host", "localhost");
            zProcess.setProperty("Mail.Port", String.valueOf(s_zMail.getSmtp().getPort()));
            Scheduler zScheduler = zProcess.start();
            // The module registers with this test's scheduler, on a port above its registry port.
            TestModule zModule = new TestModule((ModuleSupport) zScheduler,
                SocketUtil.getUnusedPort(zProcess.m_iPort + 1, 65000), "SIEMENS", "tozipfile");
            // The task has no address; only the changeUserEmail call after submit gives it one.
            ScheduleTask zTask = task("u-mail", null, "SIEMENS");
            zScheduler.submit(zTask);
            zScheduler.changeUserEmail(zTask.getId(), "someone@localhost");
            // Waits up to about 10 s for the task to be sent; if none arrives, get(0) below
            // throws.
            for (int i = 0; i < 100 && zModule.m_zTasks.isEmpty(); i++)
                Thread.sleep(100);
            zModule.finish(zModule.m_zTasks.get(0), TASK_TRANSLATION_COMPLETE);

            assertTrue(s_zMail.waitForIncomingEmail(10000, 1));
            // The extra 500 ms lets any second message arrive, so the count of exactly one is
            // meaningful.
            Thread.sleep(500);
            MimeMessage[] azMessage = s_zMail.getReceivedMessagesForDomain("someone@localhost");
            assertEquals(1, azMessage.length);
            assertEquals("someone@localhost", azMessage[0].getAllRecipients()[0].toString());
            assertTrue(azMessage[0].getSubject().contains(zTask.getId()));
            // The body names the task with the prefix Task id: and the subject contains the id.
            assertTrue(GreenMailUtil.getBody(azMessage[0]).contains("Task id: " + zTask.getId()));
        }
    }
}
