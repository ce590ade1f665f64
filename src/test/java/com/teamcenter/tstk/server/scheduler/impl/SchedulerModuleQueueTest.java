/*
 * One scheduler process and one TestModule are started once for the whole class and shared by
 * every test, so each test uses its own user name to keep its tasks and events apart. Tasks are
 * submitted through the remote Scheduler. Their progress is seen through a listener queue, through
 * getTaskMessages for users without one, and through the module's m_zTasks list. The helpers next
 * and waitFor bound every wait to about ten seconds. The session test runs a second process in its
 * own folder so the shared one is left untouched.
 */
package com.teamcenter.tstk.server.scheduler.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.teamcenter.tstk.server.scheduler.ModuleSupport;
import com.teamcenter.tstk.server.scheduler.ScheduleTask;
import com.teamcenter.tstk.server.scheduler.Scheduler;
import com.teamcenter.tstk.server.scheduler.event.RemoteSchedulerListenerImpl;
import com.teamcenter.tstk.server.translation.task.TranslationTaskImpl;
import com.teamcenter.tstk.server.util.SocketUtil;
import com.teamcenter.tstk.test.SchedulerProcess;
import com.teamcenter.tstk.test.TestModule;
import com.teamcenter.tstk.util.event.IEvent;
import com.teamcenter.tstk.util.event.StatusConstants;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The scheduler program in its own JVM, with a test module that serves SIEMENS tozipfile
 * (MaxLimit 2 in TaskConfiguration.xml).
 */
class SchedulerModuleQueueTest implements StatusConstants
{
    @TempDir
    static File s_zDir;
    static SchedulerProcess s_zProcess;
    static Scheduler s_zScheduler;
    static TestModule s_zModule;
    /**
     * The counter is never reset between tests, so task ids stay unique across the whole class.
     */
    static int s_nTask;

    @BeforeAll
    static void start() throws Exception
    {
        s_zProcess = new SchedulerProcess(new File(s_zDir, "home"));
        s_zScheduler = s_zProcess.start();
        // The module port is searched from one above the scheduler's registry port so the two
        // cannot collide. The cast relies on the Scheduler stub also being a ModuleSupport.
        s_zModule = new TestModule((ModuleSupport) s_zScheduler, SocketUtil.getUnusedPort(s_zProcess.m_iPort + 1, 65000),
            "SIEMENS", "tozipfile");
    }

    @AfterAll
    static void stop()
    {
        s_zProcess.close();
    }

    static ScheduleTask task(String scUser, String scProvider, int iPriority, long lStartDelta)
    {
        // Ids look like T3_u-queue. A start delta of -1 is used for tasks due at once, and 3600000
        // (one hour) for timed ones.
        return new TranslationTaskImpl(scUser, scUser, "T" + (++s_nTask) + '_' + scUser, null, scProvider, "tozipfile",
            null, null, null, iPriority, lStartDelta, -1, -1, null, "in.txt", null, null, null, null);
    }

    static BlockingQueue<IEvent> listen(String scUser) throws Exception
    {
        BlockingQueue<IEvent> zEvents = new LinkedBlockingQueue<>();
        // Each event for this user is pushed into the queue by add. Events of other users never
        // reach it.
        s_zScheduler.addSchedulerListener(scUser, new RemoteSchedulerListenerImpl(0, zEvents::add));
        return zEvents;
    }

    /**
     * Events of other types are taken off and dropped, so a later call cannot see them. The method
     * fails if nothing arrives for 10 seconds.
     */
    static IEvent next(BlockingQueue<IEvent> zEvents, int iType) throws Exception
    {
        while (true)
        {
            IEvent zEvent = zEvents.poll(10, TimeUnit.SECONDS);
            assertNotNull(zEvent, "no event of type " + iType);
            if (zEvent.getType() == iType)
                return zEvent;
        }
    }

    static void waitFor(java.util.function.BooleanSupplier zCondition) throws Exception
    {
        // Checks up to 100 times, 100 ms apart, then asserts once more so that a timeout fails
        // with the condition still false.
        for (int i = 0; i < 100 && !zCondition.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(zCondition.getAsBoolean());
    }

    @Test
    void answersAliveAndPingListsModule() throws Exception
    {
        assertTrue(s_zScheduler.isAlive());
        // Exactly one module is registered, the shared TestModule.
        assertEquals(1, s_zScheduler.ping().getModuleInfo().length);
        // The map goes from module name to status, and the entry is TRUE while the module is not
        // paused.
        assertEquals(Boolean.TRUE, s_zScheduler.getAllModuleStatus().get(s_zModule.m_scName));
        assertEquals(List.of("SIEMENS"), s_zScheduler.getProviderNames());
    }

    @Test
    void dispatchesToModuleWithinMaxLimitAndRoutesEventsByUser() throws Exception
    {
        BlockingQueue<IEvent> zEvents = listen("u-dispatch");
        // The module is shared, so tasks received in earlier tests are cleared before counting.
        s_zModule.m_zTasks.clear();
        ScheduleTask[] azTask = { task("u-dispatch", "SIEMENS", HIGH, -1), task("u-dispatch", "SIEMENS", HIGH, -1),
            task("u-dispatch", "SIEMENS", HIGH, -1) };
        for (ScheduleTask zTask : azTask)
            s_zScheduler.submit(zTask);
        assertEquals(azTask[0].getId(), next(zEvents, TASK_SAVED).getTaskId());
        assertTrue(next(zEvents, TASK_SCHEDULED).getMessage().contains(s_zModule.m_scName));
        // Only two tasks reach the module. The 1.5 s sleep gives the scheduler time to send a
        // third if it would, proving that the third waits for the limit of 2.
        waitFor(() -> s_zModule.m_zTasks.size() == 2);
        Thread.sleep(1500);
        assertEquals(2, s_zModule.m_zTasks.size(), "the third waits for the max limit");

        // Finishing one task frees a slot, and the waiting third task is sent.
        s_zModule.finish(s_zModule.m_zTasks.get(0), TASK_TRANSLATION_COMPLETE);
        waitFor(() -> s_zModule.m_zTasks.size() == 3);
        next(zEvents, TASK_TRANSLATION_COMPLETE);
        s_zModule.finish(s_zModule.m_zTasks.get(1), TASK_TRANSLATION_COMPLETE);
        // The third task ends in error; the wait below shows that the user's queue empties whether
        // tasks succeed or fail.
        s_zModule.finish(s_zModule.m_zTasks.get(2), TASK_TRANSLATION_ERROR);
        waitFor(() -> {
            try { return s_zScheduler.getScheduleTasksForUser("u-dispatch").isEmpty(); }
            catch (Exception e) { return false; }
        });
        // Events a listener has received are not kept for getTaskMessages.
        assertTrue(s_zScheduler.getTaskMessages("u-dispatch").isEmpty(), "delivered events are not kept");
    }

    @Test
    void keepsEventsOfUserWithoutListenerAndEndsUnservedTask() throws Exception
    {
        // A null listener registers the user without delivery, so the user's events are kept for
        // getTaskMessages.
        s_zScheduler.addSchedulerListener("u-kept", null);
        // No module serves the NOBODY provider, so the scheduler ends the task with
        // TASK_SERVICE_UNAVAILABLE and drops it.
        ScheduleTask zTask = task("u-kept", "NOBODY", LOW, -1);
        s_zScheduler.submit(zTask);
        waitFor(() -> {
            try { return s_zScheduler.getScheduleTask(zTask.getId()) == null; }
            catch (Exception e) { return false; }
        });
        Vector vEvent = s_zScheduler.getTaskMessages("u-kept");
        assertEquals(TASK_SAVED, ((IEvent) vEvent.get(0)).getType());
        IEvent zLast = (IEvent) vEvent.get(vEvent.size() - 1);
        assertEquals(TASK_SERVICE_UNAVAILABLE, zLast.getType());
        assertTrue(zLast.getMessage().contains("NOBODY"));
        // A second call returns nothing, so getTaskMessages hands kept events out only once.
        assertTrue(s_zScheduler.getTaskMessages("u-kept").isEmpty());
        assertTrue(s_zScheduler.getTaskMessages("u-dispatch").isEmpty(), "no events of another user");
    }

    @Test
    void queueOrderTimeRulesAndStopOfQueuedTask() throws Exception
    {
        // Pausing the module keeps every task queued while the order is checked. The finally block
        // resumes it even on failure, because the other tests share it.
        s_zScheduler.setModuleStatus(s_zModule.m_scName, false);
        try
        {
            s_zModule.m_zTasks.clear();
            ScheduleTask zLow = task("u-queue", "SIEMENS", LOW, -1), zHigh1 = task("u-queue", "SIEMENS", HIGH, -1),
                zMedium = task("u-queue", "SIEMENS", MEDIUM, -1), zHigh2 = task("u-queue", "SIEMENS", HIGH, -1),
                zTimed = task("u-queue", "SIEMENS", -1, 3600000);
            for (ScheduleTask zTask : List.of(zLow, zHigh1, zMedium, zHigh2, zTimed))
                s_zScheduler.submit(zTask);
            // The HIGH tasks come first in submit order, then MEDIUM, then LOW, then the timed
            // task.
            assertEquals(List.of(zHigh1.getId(), zHigh2.getId(), zMedium.getId(), zLow.getId(), zTimed.getId()), ids());
            // The raised task goes behind the HIGH tasks already queued, but ahead of MEDIUM.
            s_zScheduler.changePriority(zLow.getId(), HIGH);
            assertEquals(List.of(zHigh1.getId(), zHigh2.getId(), zLow.getId(), zMedium.getId(), zTimed.getId()), ids());
            s_zScheduler.moveToFirst(zMedium.getId());
            assertEquals(zMedium.getId(), ids().get(0));
            // The HIGH list holds three tasks (zHigh1, zHigh2 and the raised zLow); the MEDIUM
            // task moved to first is not among them.
            assertEquals(1, s_zScheduler.getPriorityItems(HIGH).size() - 2);
            long lStart = s_zScheduler.getScheduleTask(zTimed.getId()).getStartTime();
            // The scheduler stores the start as now plus 3,600,000 ms. The 3,500,000 threshold
            // leaves 100 s of slack for the test's own run time.
            assertTrue(lStart > System.currentTimeMillis() + 3500000, "start delay becomes an absolute time");

            // A queued task that is stopped disappears at once; its TASK_STOPPED_BY_ADMIN event is
            // checked at the end.
            s_zScheduler.stop(zHigh2.getId());
            assertNull(s_zScheduler.getScheduleTask(zHigh2.getId()));
            Thread.sleep(1500);
            assertTrue(s_zModule.m_zTasks.isEmpty(), "a paused module gets no task");

            s_zScheduler.setModuleStatus(s_zModule.m_scName, true);
            // On resume the limit of 2 again applies: the first two queued tasks, zMedium and
            // zHigh1, are sent.
            waitFor(() -> s_zModule.m_zTasks.size() == 2);
            assertEquals(zMedium.getId(), s_zModule.m_zTasks.get(0).getId(), "moved to first goes first");
            assertNotNull(s_zScheduler.getScheduleTask(zTimed.getId()), "a timed task waits for its time");
            for (ScheduleTask zTask : s_zModule.m_zTasks)
                s_zModule.finish(zTask, TASK_TRANSLATION_COMPLETE);
            // A start time of 0 makes the timed task due, so it is sent once a slot is free.
            s_zScheduler.changeTime(zTimed.getId(), 0);
            waitFor(() -> s_zModule.m_zTasks.stream().anyMatch(t -> t.getId().equals(zTimed.getId())));
            for (ScheduleTask zTask : s_zModule.m_zTasks)
                s_zModule.finish(zTask, TASK_TRANSLATION_COMPLETE);
            // Finished tasks stay in m_zTasks, so four means zMedium, zHigh1, zLow and zTimed;
            // zHigh2 was stopped before it was sent.
            waitFor(() -> s_zModule.m_zTasks.size() == 4);
        }
        finally
        {
            s_zScheduler.setModuleStatus(s_zModule.m_scName, true);
        }
        // u-queue never had a listener, so its events are kept and can be read here.
        Vector vEvent = s_zScheduler.getTaskMessages("u-queue");
        assertTrue(vEvent.stream().anyMatch(e -> ((IEvent) e).getType() == TASK_STOPPED_BY_ADMIN));
        assertTrue(vEvent.stream().anyMatch(e -> ((IEvent) e).getType() == TASK_PRIORITY_CHANGED));
    }

    static List<String> ids() throws Exception
    {
        // The ids come out in the order the scheduler returns the user's tasks, which the
        // assertions above treat as queue order.
        return s_zScheduler.getScheduleTasksForUser("u-queue").stream().map(t -> ((ScheduleTask) t).getId()).toList();
    }

    @Test
    void stopSavesSessionAndNextStartRestoresIt(@TempDir File zDir) throws Exception
    {
        // A separate process in its own folder, so stopping it leaves the shared scheduler
        // running. The try block kills it at the end.
        try (SchedulerProcess zProcess = new SchedulerProcess(zDir))
        {
            Scheduler zScheduler = zProcess.start();
            // The task waits an hour, so it is still queued when the scheduler stops.
            ScheduleTask zTask = task("u-session", "SIEMENS", -1, 3600000);
            zScheduler.submit(zTask);
            // -stop runs a second JVM whose output goes to command.out; its exit code 0 is
            // checked, then the scheduler itself must end.
            assertEquals(0, zProcess.run("-stop"));
            assertTrue(zProcess.waitForExit(10000), "-stop ends the scheduler");
            assertTrue(new File(zDir, "cache/SchedulerTasks.xml").exists());

            // Starting again in the same home reads the saved session back.
            zScheduler = zProcess.start();
            ScheduleTask zRestored = zScheduler.getScheduleTask(zTask.getId());
            assertNotNull(zRestored, "the queued task is back");
            // The restored start time is still absolute, about an hour ahead; the 3,000,000 ms
            // threshold allows for time passed.
            assertTrue(zRestored.getStartTime() > System.currentTimeMillis() + 3000000);
            Vector vEvent = zScheduler.getTaskMessages("u-session");
            // u-session never registered a listener, so its undelivered events were saved and
            // restored with the tasks.
            assertEquals(zTask.getId(), ((IEvent) vEvent.get(0)).getTaskId(), "undelivered events are back");
        }
    }
}
