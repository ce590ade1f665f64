/*
 * Tests the scheduler's event log against a temporary folder. Each test builds a log with a given
 * keep count and records events through logEvent, or writes a day's XML file under events/ by
 * hand, then checks what getAllTransEvents lists. The file helper gives the path of the file for a
 * day so many days back, so a test can seed an earlier day or rename today's file into
 * yesterday's.
 */
package com.teamcenter.tstk.server.scheduler.event.admin;

import static org.junit.jupiter.api.Assertions.*;

import com.teamcenter.tstk.server.translation.task.TranslationTaskImpl;
import com.teamcenter.tstk.util.event.TranslationEvent;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The scheduler's event log: events written to the day's file and read back by getAllTransEvents.
 */
class TransEventXmlUtilTest
{
    @TempDir
    File m_zDir;

    /**
     * The int keep count is narrowed to short; the tests only pass 0 and 3.
     */
    private TransEventXmlUtil log(int iKept)
    {
        return new TransEventXmlUtil(LoggerFactoryUtil.getDefaultProcessLogger(), (short) iKept, m_zDir.getPath());
    }

    private static void logEvent(TransEventXmlUtil zLog, String scTaskId, int iType)
    {
        // Only the task id and the event type vary. Provider P, service S, user u and priority 2
        // match the attributes in the records the tests write by hand.
        zLog.logEvent(new TranslationTaskImpl("u", "u", scTaskId, null, "P", "S", null, null, null, 2, -1, -1, -1,
                                              null, "in.txt", null, null, null, null),
                      new TranslationEvent("u", null, "u", scTaskId, "P", "S", null, null, null, iType, null, "msg", null, "Scheduler"));
    }

    private File file(long lDaysAgo)
    {
        // lDaysAgo is a long, so the product is computed in long arithmetic; for 1 day back it
        // subtracts 86,400,000 ms from now.
        Date zDay = new Date(System.currentTimeMillis() - lDaysAgo * 24 * 60 * 60 * 1000);
        // The pattern joins month, day and four-digit year with underscores, under the events
        // folder of the temporary directory.
        return new File(m_zDir, "events/Scheduler_" + new SimpleDateFormat("MM_dd_yyyy").format(zDay) + ".xml");
    }

    @Test
    void noKeptLogListsNothing()
    {
        // With a keep count of 0 the listing is null, not an empty list.
        assertNull(log(0).getAllTransEvents());
    }

    @Test
    void taskOfAnEarlierDayIsListedOnceWithBothDaysRecords() throws Exception
    {
        // Files.writeString does not create missing parent folders, so the events folder is made
        // first.
        file(1).getParentFile().mkdirs();
        // Yesterday's record gives T1 the submit time 5, a value that no event logged today can
        // produce.
        Files.writeString(file(1).toPath(), "<Event>\n<Task Id=\"T1\" Status=\"1\" Time=\"5\" User=\"u\" Provider=\"P\" "
                                            + "Service=\"S\" Priority=\"2\"/>\n</Event>");
        TransEventXmlUtil zLog = log(3);
        logEvent(zLog, "T1", TranslationEvent.TASK_TRANSLATION_COMPLETE);

        // A single entry shows both days' records of T1 were merged: its submit time 5 comes from
        // yesterday's file and its final time from today's completion event.
        List vData = zLog.getAllTransEvents();
        assertEquals(1, vData.size());
        assertEquals(5, ((TransEventData) vData.get(0)).getSubmitTime());
        assertTrue(((TransEventData) vData.get(0)).getFinalTime() > 0);
    }

    @Test
    void tasksReadAsTodayStayListedAfterTheDayChanges() throws Exception
    {
        TransEventXmlUtil zLog = log(3);
        logEvent(zLog, "T1", TranslationEvent.TASK_SUBMITTED);
        assertEquals(1, zLog.getAllTransEvents().size());

        // the day changes: today's file becomes yesterday's
        zLog.close();
        // renameTo reports failure by returning false, not by throwing, hence the assertTrue. The
        // log is closed just before so its file is released.
        assertTrue(file(0).renameTo(file(1)));
        // The private field holding the date in the log file name is overwritten so it no longer
        // matches today. getDeclaredField throws NoSuchFieldException if the field is renamed.
        Field zDate = TransEventXmlUtil.class.getDeclaredField("m_scDateOnLogFilename");
        zDate.setAccessible(true);
        zDate.set(zLog, "");

        // T1 is now found only in yesterday's file and must still be listed.
        List vData = zLog.getAllTransEvents();
        assertNotNull(vData);
        assertEquals("T1", ((TransEventData) vData.get(0)).getTaskId());
    }

    @Test
    void eventsAfterAMalformedRecordAreListed() throws Exception
    {
        file(0).getParentFile().mkdirs();
        // This record has an Id but none of the Status, Time, User, Provider, Service or Priority
        // attributes.
        Files.writeString(file(0).toPath(), "<Event>\n<Task Id=\"T0\"/>\n</Event>");
        TransEventXmlUtil zLog = log(3);
        logEvent(zLog, "T1", TranslationEvent.TASK_SUBMITTED);
        // The result is ignored. This first listing reads the bad record and must not throw.
        zLog.getAllTransEvents();

        logEvent(zLog, "T2", TranslationEvent.TASK_SUBMITTED);
        List vData = zLog.getAllTransEvents();
        assertNotNull(vData);
        // T2 is logged after the listing that met the bad record and must still appear.
        assertTrue(vData.stream().anyMatch(zData -> "T2".equals(((TransEventData) zData).getTaskId())));
        zLog.close();
    }
}
