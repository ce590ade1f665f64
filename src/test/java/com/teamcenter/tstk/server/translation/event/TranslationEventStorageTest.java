/*
 * Tests TranslationEventStorage on a file-based H2 database in a temporary folder, and the XML
 * round trip of TranslationEvent. Values are stored under a type name and a user id, queried back
 * by type name, and deleted per user. Reopening a new storage on the same URL shows that the data
 * was written to disk.
 */
package com.teamcenter.tstk.server.translation.event;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamcenter.tstk.util.event.TranslationEvent;

import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TranslationEventStorageTest
{
    @TempDir
    Path m_zDir;

    /**
     * Builds one completed event for each task id, all for the same user.
     */
    private static Vector events(String scUserId, String... ascTaskId)
    {
        Vector vEvent = new Vector();
        for (String scTaskId : ascTaskId)
        {
            vEvent.add(new TranslationEvent("user", null, scUserId, scTaskId, "P", "S", null, null, null,
                                            TranslationEvent.TASK_TRANSLATION_COMPLETE, null, "msg", null, "Scheduler"));
        }
        return vEvent;
    }

    @Test
    void storedVectorsSurviveReopenUntilDeleted() throws Exception
    {
        String scUrl = "jdbc:h2:" + m_zDir.resolve("events");
        TranslationEventStorage zStorage = new TranslationEventStorage();
        zStorage.open(scUrl);
        zStorage.store("java.util.Vector", "u1", events("u1", "t1"));
        // A second store for u1 replaces the first; after reopening, u1 holds 2 events (t1, t2),
        // not 3.
        zStorage.store("java.util.Vector", "u1", events("u1", "t1", "t2"));
        zStorage.store("java.util.Vector", "u2", events("u2", "t3"));
        zStorage.close();

        // A new instance on the same URL can only see the data if it was written to the file.
        zStorage = new TranslationEventStorage();
        zStorage.open(scUrl);
        List vStored = zStorage.query("java.util.Vector", null);
        assertEquals(2, vStored.size());
        // Entries come back in store order, u1 before u2.
        Vector vUser1 = (Vector) vStored.get(0);
        assertEquals(2, vUser1.size());
        assertEquals("t2", ((TranslationEvent) vUser1.get(1)).getTaskId());
        assertEquals("u1", ((TranslationEvent) vUser1.get(0)).getUserId());

        zStorage.delete("java.util.Vector", "u1");
        vStored = zStorage.query("java.util.Vector", null);
        assertEquals(1, vStored.size());
        assertEquals("t3", ((TranslationEvent) ((Vector) vStored.get(0)).get(0)).getTaskId());
        // An unknown type name gives an empty list, not null.
        assertTrue(zStorage.query("no.such.Key", null).isEmpty());
        zStorage.close();
    }

    @Test
    void eventXmlParsesBackToTheSameArguments() throws Exception
    {
        // Quotes, the ampersand and angle brackets are all characters that XML must escape, so the
        // argument has to survive escaping both ways.
        Object[] azArgs = { "a \"b\" & <c>" };
        TranslationEvent zEvent = new TranslationEvent("user", null, "u1", "t1", "P", "S", null, null, null,
                                                       TranslationEvent.TASK_TRANSLATION_ERROR, null, "msg", azArgs, "Scheduler");
        assertArrayEquals(azArgs, TranslationEvent.getEvent(zEvent.createXmlString()).getMessageArgs());
        // the next event has no arguments
        assertNull(TranslationEvent.getEvent(((TranslationEvent) events("u1", "t2").get(0)).createXmlString()).getMessageArgs());
    }
}
