/*
 * Runs the HTTP client FileServerImpl against DispatcherServer, which is started in-process on a
 * free port with a staging folder under m_zTmp. Before each test a fresh server and client are
 * made, and each server is stopped afterwards, so no test sees another test's files or port. The
 * tests cover chunked upload and download, the plain file operations, error reporting, aborting an
 * asynchronous upload, the upload limit, and the sizing of pooled buffers. The nested Listener
 * records the order of progress callbacks so that each test can assert which events fired.
 */
package com.teamcenter.tstk.server.fileserver.servlet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.teamcenter.tstk.server.fileserver.event.FileProgressEvent;
import com.teamcenter.tstk.server.fileserver.event.FileProgressListener;
import com.teamcenter.tstk.server.fileserver.util.FileServerUtil;
import com.teamcenter.tstk.server.translation.servlet.DispatcherServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * FileServerImpl against the dispatcher HTTP server stand-in, no scheduler needed.
 */
class FileServerImplHttpTest
{
    @TempDir
    Path m_zTmp;
    private HttpServer m_zServer;
    private FileServerImpl m_zFileServer;
    private File m_zStaging;

    @BeforeEach
    void start() throws Exception
    {
        // Staging lives in a subfolder so that the local source files in m_zTmp never mix with the
        // files the server manages.
        m_zStaging = m_zTmp.resolve("staging").toFile();
        Properties zProps = new Properties();
        // Port 0 lets the system pick a free port, and the real port is read back from the server
        // address to build the client URL.
        zProps.setProperty("Port", "0");
        zProps.setProperty("Staging.Dir", m_zStaging.getPath());
        m_zServer = DispatcherServer.start(zProps);

        Properties zClientProps = new Properties();
        zClientProps.setProperty("FileServer.URL",
            "http://localhost:" + m_zServer.getAddress().getPort() + "/DispatcherServer/FileServer");
        // With a 1000-byte chunk size, the 2500-byte file below moves in three chunks of 1000,
        // 1000 and 500 bytes.
        zClientProps.setProperty("FileServer.ByteSize", "1000");
        m_zFileServer = new FileServerImpl();
        m_zFileServer.init(zClientProps);
    }

    @AfterEach
    void stop()
    {
        // stop(0) does not wait for open exchanges, so the server shuts down at once after each
        // test.
        m_zServer.stop(0);
    }

    @Test
    void everyOperationWorksOnTheStagingFolder() throws Exception
    {
        byte[] aByte = new byte[2500];
        Arrays.fill(aByte, (byte) 'x');
        File zLocal = m_zTmp.resolve("in.txt").toFile();
        Files.write(zLocal.toPath(), aByte);
        // The same bit set is passed to both syncUpload calls and to syncDownload.
        BitSet zBits = new BitSet();
        zBits.set(2);

        // upload in three chunks; a second upload of the same name gets a new name
        assertEquals("in.txt", m_zFileServer.syncUpload("u1", "Translation", "T1", zLocal.getPath(), "in.txt", zBits, null));
        assertArrayEquals(aByte, Files.readAllBytes(new File(m_zStaging, "u1/T1/in.txt").toPath()));
        // A repeated upload under the same name returns a generated name instead of overwriting,
        // and the file exists under that returned name.
        String scSecond = m_zFileServer.syncUpload("u1", "Translation", "T1", zLocal.getPath(), "in.txt", zBits, null);
        assertNotEquals("in.txt", scSecond);
        assertTrue(new File(m_zStaging, "u1/T1/" + scSecond).isFile());

        String[] ascPath = { "T1/in.txt", "T1/none.txt" };
        assertArrayEquals(new boolean[] { true, false }, m_zFileServer.exists("u1", "General", ascPath));
        assertArrayEquals(new long[] { 2500, -1 }, m_zFileServer.getSize("u1", "General", ascPath));
        assertArrayEquals(new long[] { FileServerUtil.getCheckSum(zLocal), -1 },
            m_zFileServer.getCheckSum("u1", "General", ascPath));
        assertTrue(m_zFileServer.getLastModifiedTime("u1", "General", ascPath)[0] > 0);

        assertArrayEquals(new boolean[] { true }, m_zFileServer.touch("u1", "General", new String[] { "T1/new.txt" }));
        assertTrue(m_zFileServer.makeDirectory("u1", "General", "T1/sub"));
        assertTrue(m_zFileServer.renameFile("u1", "General", "T1/new.txt", "T1/sub/moved.txt"));
        assertArrayEquals(new String[] { "sub" }, m_zFileServer.getDirectoryNames("u1", "General", "T1"));
        assertArrayEquals(new String[] { "moved.txt" }, m_zFileServer.getFileNames("u1", "General", "T1/sub"));
        // After the rename into sub, T1 holds only in.txt and the second upload, so the listing
        // must contain exactly those two names.
        List vFile = Arrays.asList(m_zFileServer.getFileNames("u1", "General", "T1"));
        assertTrue(vFile.contains("in.txt") && vFile.contains(scSecond) && vFile.size() == 2);

        // a download of <task id>/<file> in the Translation context reads the task's result folder
        Files.createDirectories(m_zStaging.toPath().resolve("u1/T1/result"));
        Files.write(m_zStaging.toPath().resolve("u1/T1/result/out.txt"), aByte);
        // The test does not create the down folder, so the byte comparison after the download only
        // passes if the download creates it.
        File zDownload = m_zTmp.resolve("down/out.txt").toFile();
        Listener zListener = new Listener();
        assertEquals("out.txt", m_zFileServer.syncDownload("u1", "Translation", "T1", zDownload.getPath(), "out.txt",
            zBits, zListener));
        assertArrayEquals(aByte, Files.readAllBytes(zDownload.toPath()));
        // Progress reports are counted but not listed in m_vCall, so the list shows the single
        // file finishing followed by the whole transfer finishing at 2500 of 2500 bytes.
        assertEquals(Arrays.asList("fileDone", "done"), zListener.m_vCall);
        assertEquals("2500/2500", zListener.m_scSize);
        assertTrue(zListener.m_nReport > 0);

        assertArrayEquals(new boolean[] { true, false }, m_zFileServer.deleteFiles("u1", "General", ascPath));
        // Deleting task folder T1 in the Translation context removes it with everything below it,
        // including result.
        assertArrayEquals(new boolean[] { true }, m_zFileServer.deleteDirectories("u1", "Translation", new String[] { "T1" }));
        assertTrue(!new File(m_zStaging, "u1/T1").exists());
    }

    @Test
    void missingFileDownloadFailsWithItsErrorAndPathsStayInStaging() throws Exception
    {
        Listener zListener = new Listener();
        File zDownload = m_zTmp.resolve("down/gone.txt").toFile();
        // Task T2 was never created, so the download returns null and the listener gets fileError
        // then error, carrying the server's message.
        assertNull(m_zFileServer.syncDownload("u1", "Translation", "T2", zDownload.getPath(), "gone.txt", new BitSet(),
            zListener));
        assertEquals(Arrays.asList("fileError", "error"), zListener.m_vCall);
        assertEquals("File gone.txt not found on the server", zListener.m_scFirstError);

        // a path leaving the staging folder is refused as a whole
        assertNull(m_zFileServer.exists("u1", "General", new String[] { "../../outside.txt" }));
    }

    @Test
    void abortedAsyncUploadDeletesWhatItUploadedAndStops() throws Exception
    {
        // Remote names carry no task folder, so in the General context they land at u1/partN.txt,
        // which is where the checks look.
        String[] ascLocal = new String[3], ascRemote = new String[3];
        for (int i = 0; i < 3; i++)
        {
            ascLocal[i] = Files.writeString(m_zTmp.resolve("part" + i + ".txt"), "part " + i).toString();
            ascRemote[i] = "part" + i + ".txt";
        }
        // The abort runs inside the first fileDone callback, while the upload of the other two
        // files is still pending.
        Listener zListener = new Listener()
        {
            public void fileDone(FileProgressEvent zEvent)
            {
                super.fileDone(zEvent);
                m_zFileServer.abort("T3");
            }
        };
        m_zFileServer.asyncUpload("u1", "General", "T3", ascLocal, ascRemote, new BitSet(), zListener);

        // the first file is uploaded, then deleted by the abort, and the rest never start
        File zFirst = new File(m_zStaging, "u1/part0.txt");
        // Polls for up to 10 seconds until the first file is reported done and then removed. The
        // extra 500 ms gives a later file time to start, and since none does, fileDone must appear
        // only once.
        long lEnd = System.currentTimeMillis() + 10000;
        while (!(zListener.m_vCall.contains("fileDone") && !zFirst.exists()) && System.currentTimeMillis() < lEnd)
            Thread.sleep(50);
        Thread.sleep(500);
        assertEquals(Arrays.asList("fileDone"), zListener.m_vCall);
        assertTrue(!zFirst.exists());
        assertTrue(!new File(m_zStaging, "u1/part2.txt").exists());
    }

    @Test
    void aMissingFileLeavesTheUploadLimitInForce() throws Exception
    {
        Properties zProps = new Properties();
        // A second client on the same URL is limited to one upload at a time.
        zProps.setProperty("FileServer.URL", m_zFileServer.getURL());
        zProps.setProperty("FileServer.MaximumUpload", "1");
        FileServerImpl zFileServer = new FileServerImpl();
        zFileServer.init(zProps);
        // The upload of a missing local file returns null. The rest of the test shows that its
        // failure does not lift the limit, because a later upload still waits while another holds
        // the slot.
        assertNull(zFileServer.syncUpload("u1", "General", "T4", m_zTmp.resolve("none.txt").toString(), "none.txt",
            new BitSet(), null));

        // the first upload holds the only connection until its listener lets it go
        CountDownLatch zInReport = new CountDownLatch(1), zHold = new CountDownLatch(1);
        Listener zFirst = new Listener()
        {
            public void report(FileProgressEvent zEvent)
            {
                zInReport.countDown();
                // An interrupt ends the wait early, and otherwise the countDown on zHold releases
                // it.
                try { zHold.await(); } catch (InterruptedException zExcept) { }
            }
        };
        Listener zSecond = new Listener();
        String scFile = Files.writeString(m_zTmp.resolve("a.txt"), "a").toString();
        zFileServer.asyncUpload("u1", "General", "T5", scFile, "a.txt", new BitSet(), zFirst);
        assertTrue(zInReport.await(10, TimeUnit.SECONDS));
        // After 500 ms the second upload has had no callback at all, since it is still waiting for
        // the slot.
        zFileServer.asyncUpload("u1", "General", "T6", scFile, "b.txt", new BitSet(), zSecond);
        Thread.sleep(500);
        assertTrue(zSecond.m_vCall.isEmpty());

        // Releasing the first upload frees the slot, and the loop waits up to 10 seconds for the
        // second upload to finish.
        zHold.countDown();
        long lEnd = System.currentTimeMillis() + 10000;
        while (!zSecond.m_vCall.contains("done") && System.currentTimeMillis() < lEnd)
            Thread.sleep(50);
        assertEquals(Arrays.asList("fileDone", "done"), zSecond.m_vCall);
    }

    @Test
    void aBufferOfAnOldSizeIsNotPooled()
    {
        // The buffer is taken at the default size and then the size changes to 1000, so the
        // returned buffer has the old length and the next get must hand out a new 1000-byte one.
        BufferPool zPool = new BufferPool();
        byte[] aByte = zPool.getFileBuffer();
        zPool.setFileBufferSize(1000);
        zPool.returnFileBuffer(aByte);
        assertEquals(1000, zPool.getFileBuffer().length);
    }

    /**
     * Records the names of the fileDone, done, fileError and error callbacks in order, counts
     * report calls, and keeps the sizes from done and the message from the latest fileError.
     */
    private static class Listener implements FileProgressListener
    {
        List m_vCall = new ArrayList();
        String m_scFirstError;
        String m_scSize;
        int m_nReport;

        public void report(FileProgressEvent zEvent) { m_nReport++; }

        public void done(FileProgressEvent zEvent)
        {
            m_vCall.add("done");
            // Keeps the sizes as "current/total", for example "2500/2500" after the full download.
            m_scSize = zEvent.getCurrentSize() + "/" + zEvent.getTotalSize();
        }

        public void fileDone(FileProgressEvent zEvent) { m_vCall.add("fileDone"); }
        public void error(FileProgressEvent zEvent) { m_vCall.add("error"); }

        public void fileError(FileProgressEvent zEvent)
        {
            m_vCall.add("fileError");
            m_scFirstError = zEvent.getMessage();
        }
    }
}
