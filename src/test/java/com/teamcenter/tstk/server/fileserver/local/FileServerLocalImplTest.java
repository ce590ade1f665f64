/*
 * Checks the file server class that the client settings name under FileServer.local, run against a
 * JUnit temporary folder used as its staging folder. The first test loads the settings, points
 * Staging.Dir at that folder, creates and initialises the class by reflection, and then runs every
 * per-user file operation on one task folder. It also checks that a path leading out of the
 * staging folder is refused. The second test covers the FileServerUtil helpers that resolve
 * dependent files against an input file's folder, and its file copy.
 */
package com.teamcenter.tstk.server.fileserver.local;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamcenter.tstk.server.fileserver.FileServer;
import com.teamcenter.tstk.server.fileserver.util.FileServerUtil;
import com.teamcenter.tstk.test.SchedulerProcess;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The RMI client's file server, loaded from the client settings and initialised as
 * TranslationServerUtil does, on a staging folder of its own.
 */
class FileServerLocalImplTest
{
    @TempDir
    Path m_zTmp;

    @Test
    void fileOperationsWorkOnTheUsersStagingFolder() throws Exception
    {
        // The settings decide which class is tested, and Staging.Dir is overridden so that every
        // file lands under m_zTmp, which JUnit removes after the test.
        Properties zProps = SchedulerProcess.load("home/conf/transclient.properties");
        zProps.setProperty("Staging.Dir", m_zTmp.toString());
        // Reflection needs a public no-argument constructor, and init has to run before any
        // operation because it reads Staging.Dir.
        FileServer zFileServer = (FileServer) Class.forName(zProps.getProperty("FileServer.local")).newInstance();
        zFileServer.init(zProps);
        // Server paths are relative to a per-user folder, so user u1 with path T1/new.txt resolves
        // to <staging>/u1/T1/new.txt, as the isRegularFile check below confirms.
        Path zTask = Files.createDirectories(m_zTmp.resolve("u1/T1"));
        Files.writeString(zTask.resolve("in.txt"), "input");

        // This holds one existing path and one absent path, and every array result below pairs
        // with this order.
        String[] ascPath = { "T1/in.txt", "T1/none.txt" };
        assertArrayEquals(new boolean[] { true, false }, zFileServer.exists("u1", "General", ascPath));
        assertArrayEquals(new boolean[] { true }, zFileServer.touch("u1", "General", new String[] { "T1/new.txt" }));
        assertTrue(Files.isRegularFile(zTask.resolve("new.txt")));

        // The file holds "input", which is 5 bytes, and the missing file reports -1 instead of
        // failing the whole call.
        assertArrayEquals(new long[] { 5, -1 }, zFileServer.getSize("u1", "General", ascPath));
        // The expected value comes from the same utility run on the local file, so the test does
        // not depend on the checksum algorithm.
        assertArrayEquals(new long[] { FileServerUtil.getCheckSum(zTask.resolve("in.txt").toFile()), -1 },
            zFileServer.getCheckSum("u1", "General", ascPath));
        assertTrue(zFileServer.getLastModifiedTime("u1", "General", ascPath)[0] > 0);

        assertTrue(zFileServer.makeDirectory("u1", "General", "T1/sub"));
        assertTrue(zFileServer.renameFile("u1", "General", "T1/new.txt", "T1/sub/moved.txt"));
        // Directory and file listings are kept apart, so once new.txt has moved into sub, T1 lists
        // sub as its only directory and in.txt as its only file.
        assertArrayEquals(new String[] { "sub" }, zFileServer.getDirectoryNames("u1", "General", "T1"));
        assertArrayEquals(new String[] { "moved.txt" }, zFileServer.getFileNames("u1", "General", "T1/sub"));
        assertArrayEquals(new String[] { "in.txt" }, zFileServer.getFileNames("u1", "General", "T1"));

        // The true and false pair in.txt, which is deleted, with none.txt, which never existed.
        assertArrayEquals(new boolean[] { true, false }, zFileServer.deleteFiles("u1", "General", ascPath));
        assertTrue(!Files.exists(zTask.resolve("in.txt")));

        // a path leaving the staging folder is refused as a whole
        assertNull(zFileServer.exists("u1", "General", new String[] { "T1/sub/moved.txt", "../../outside.txt" }));
        assertTrue(!zFileServer.makeDirectory("u1", "General", "../../outside"));
    }

    @Test
    void dependentFilesAreRelativeToTheInputsFolderOnly() throws Exception
    {
        // Files.writeString returns the written path, so each line creates the folder, writes the
        // file and yields its full path as a string.
        String scInput = Files.writeString(Files.createDirectories(m_zTmp.resolve("part")).resolve("in.prt"), "in").toString();
        String scBelow = Files.writeString(Files.createDirectories(m_zTmp.resolve("part/sub")).resolve("dep.prt"), "d").toString();
        String scSibling = Files.writeString(Files.createDirectories(m_zTmp.resolve("part2")).resolve("dep.prt"), "d").toString();
        // Only files at or below the input file's folder get a relative path, so the sibling
        // folder part2 yields null from both helpers.
        assertEquals("sub" + File.separator + "dep.prt", FileServerUtil.getRelativePath(scInput, scBelow));
        assertEquals("sub", FileServerUtil.getRelativeDir(scInput, scBelow));
        assertNull(FileServerUtil.getRelativePath(scInput, scSibling));
        assertNull(FileServerUtil.getRelativeDir(scInput, scSibling));

        // a bare destination name is copied into the working folder
        File zDest = new File("copy-" + System.nanoTime() + ".prt");
        try
        {
            FileServerUtil.copyFile(new File(scInput), zDest);
            assertEquals("in", Files.readString(zDest.toPath()));
        }
        finally
        {
            zDest.delete();
        }
    }
}
