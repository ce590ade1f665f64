/*
 * Runs end-to-end translations over RMI against a scheduler started in a separate JVM, with the
 * translation module registered on it. start() brings up the scheduler and module once for the
 * whole class, and stop() closes them; every test shares the same temporary folder and module
 * staging folder. Each test builds its client from clientProperties(), which takes the shipped
 * client settings and points the dispatcher URL, staging folder and log folder at this run.
 * Outputs and reports appear asynchronously, so tests poll with waitFor and search the staging
 * tree with find.
 */
package com.teamcenter.tstk.client.translation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamcenter.tstk.client.translation.batch.BatchTranslation;
import com.teamcenter.tstk.client.translation.samples.SampleClient;
import com.teamcenter.tstk.server.fileserver.util.FileServerUtil;
import com.teamcenter.tstk.test.SchedulerProcess;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The scheduler program in its own JVM, the translation module registered with it, and the RMI
 * clients with the settings of home/conf/transclient.properties.
 */
class TranslationOverRmiTest
{
    /**
     * Static, so JUnit creates one temporary folder for the whole class: the scheduler home,
     * inputs, batch files and reports all live under it.
     */
    @TempDir
    static File s_zDir;
    /**
     * Its m_iPort is the RMI port that every client in this class connects to.
     */
    static SchedulerProcess s_zScheduler;
    /**
     * Folder returned by startModule; each user's outputs land somewhere beneath a subfolder named
     * after the user.
     */
    static File s_zStaging;

    @BeforeAll
    static void start() throws Exception
    {
        // The scheduler must be running before startModule registers the module with it, and
        // clientProperties needs both the port and the staging folder, so this order is fixed.
        s_zScheduler = new SchedulerProcess(new File(s_zDir, "home"));
        s_zScheduler.start();
        s_zStaging = s_zScheduler.startModule(s_zDir);
    }

    @AfterAll
    static void stop()
    {
        s_zScheduler.close();
    }

    @Test
    void sampleClientGetsOutputInItsStagingFolder() throws Exception
    {
        File zInput = new File(s_zDir, "widget.prt");
        Files.writeString(zInput.toPath(), "widget geometry");

        // Submits one task and expects widget.jt to hold the input's text unchanged, which the
        // assertions below check.
        SampleClient zClient = new SampleClient(clientProperties(), "alice", s_zDir.getPath(), null);
        zClient.createTranslationClient("alice", "alice");
        zClient.submitForTranslation("alice", null, "SIEMENS", "tojt", 1, null, -1, null, "Translation",
                                     zInput.getPath(), "widget.jt", null, null);

        File zUser = new File(s_zStaging, "alice");
        // Output arrives asynchronously, so this polls for up to 30 s before the content is read.
        waitFor(() -> find(zUser, "widget.jt") != null);
        assertEquals("widget geometry", Files.readString(find(zUser, "widget.jt")));
        // The output must sit in a folder named result below the user's staging folder.
        assertTrue(find(zUser, "widget.jt").toString().contains(File.separator + "result" + File.separator));
    }

    @Test
    void batchOfTwoTasksEndsInReportWithBothFinished() throws Exception
    {
        Files.writeString(new File(s_zDir, "a.prt").toPath(), "a");
        Files.writeString(new File(s_zDir, "b.prt").toPath(), "b");
        File zXml = new File(s_zDir, "batch.xml");
        // RootDir makes each Input value relative to the temporary folder; one task per service,
        // so a.prt should give a.jt and b.prt should give b.zip.
        Files.writeString(zXml.toPath(), "<Batch><RootDir value=\"" + s_zDir.getPath() + "\"/>"
            + "<Task Provider=\"SIEMENS\" Service=\"tojt\" context=\"Translation\"><Priority value=\"1\"/><Input value=\"a.prt\"/></Task>"
            + "<Task Provider=\"SIEMENS\" Service=\"tozipfile\" context=\"Translation\"><Priority value=\"2\"/><Input value=\"b.prt\"/></Task>"
            + "</Batch>");
        File zReport = new File(s_zDir, "report.txt");

        BatchTranslation zBatch = new BatchTranslation(FileServerUtil.createGuId(), "bob", "bob", s_zDir.getPath(),
                                                       clientProperties(), null);
        zBatch.setCommandLine(true);
        zBatch.submitBatchTask(zXml.getPath(), zReport.getPath());

        // read returns "" until the report exists, so the condition stays false rather than
        // throwing while the batch runs.
        waitFor(() -> read(zReport).contains("Downloaded : 2"));
        String scReport = read(zReport);
        assertTrue(scReport.contains("Total Finished    : 2"), scReport);
        // Counts occurrences: for example, "x FINISHED y FINISHED z" splits into 3 pieces, and 3 −
        // 1 = 2.
        assertEquals(2, scReport.split("FINISHED").length - 1, scReport);
        File zUser = new File(s_zStaging, "bob");
        assertEquals("a", Files.readString(find(zUser, "a.jt")));
        assertEquals("b", Files.readString(find(zUser, "b.zip")));
    }

    @Test
    void batchTaskWithADependentOutsideTheInputsFolderEndsAsAnUploadFailure() throws Exception
    {
        // The dependant goes in dep, a sibling of in, the folder that holds the input.
        new File(s_zDir, "in").mkdirs();
        new File(s_zDir, "dep").mkdirs();
        Files.writeString(new File(s_zDir, "in/c.prt").toPath(), "c");
        Files.writeString(new File(s_zDir, "dep/c.txt").toPath(), "c");
        File zXml = new File(s_zDir, "dep-batch.xml");
        Files.writeString(zXml.toPath(), "<Batch><RootDir value=\"" + s_zDir.getPath() + "\"/>"
            + "<Task Provider=\"SIEMENS\" Service=\"tojt\" context=\"Translation\"><Priority value=\"1\"/>"
            + "<Input value=\"in/c.prt\"/><Dependant value=\"dep/c.txt\"/></Task></Batch>");
        File zReport = new File(s_zDir, "dep-report.txt");

        BatchTranslation zBatch = new BatchTranslation(FileServerUtil.createGuId(), "carol", "carol", s_zDir.getPath(),
                                                       clientProperties(), null);
        zBatch.setCommandLine(true);
        zBatch.submitBatchTask(zXml.getPath(), zReport.getPath());

        // No waitFor here: the report must already name the failure once submitBatchTask returns.
        String scReport = read(zReport);
        // The report names the dependant by its canonical path.
        assertTrue(scReport.contains("Upload of File " + new File(s_zDir, "dep/c.txt").getCanonicalPath() + " failed."), scReport);
        assertTrue(scReport.contains("Downloaded : 0"), scReport);
    }

    /**
     * Client settings shared by all tests; each call loads the file afresh, so one test's changes
     * don't reach another.
     */
    private static Properties clientProperties() throws Exception
    {
        Properties zProps = SchedulerProcess.load("home/conf/transclient.properties");
        zProps.setProperty("DispatcherServer.URL", "rmi://localhost:" + s_zScheduler.m_iPort);
        zProps.setProperty("Staging.Dir", s_zStaging.getPath());
        zProps.setProperty("Log.Dir", new File(s_zDir, "logs").getPath());
        return zProps;
    }


    /**
     * Walks the whole tree and returns the first path whose last element equals scName. It returns
     * null when nothing matches or the walk fails, for example when the folder doesn't exist yet,
     * so a polling condition simply stays false.
     */
    private static Path find(File zDir, String scName)
    {
        try (Stream<Path> zFiles = Files.walk(zDir.toPath()))
        {
            return zFiles.filter(zPath -> zPath.getFileName().toString().equals(scName)).findFirst().orElse(null);
        }
        catch (Exception zExcept)
        {
            return null;
        }
    }

    /**
     * Any failure, such as a missing file, gives "", which keeps waitFor's conditions free of
     * exceptions.
     */
    private static String read(File zFile)
    {
        try
        {
            return Files.readString(zFile.toPath());
        }
        catch (Exception zExcept)
        {
            return "";
        }
    }

    /**
     * Checks, then sleeps 200 ms, until the condition holds or 30 000 ms pass. The final check
     * makes a condition that turned true right at the deadline pass; otherwise the test fails with
     * "timed out".
     */
    private static void waitFor(BooleanSupplier zCondition) throws InterruptedException
    {
        long lEnd = System.currentTimeMillis() + 30000;
        while (!zCondition.getAsBoolean() && System.currentTimeMillis() < lEnd)
            Thread.sleep(200);
        assertTrue(zCondition.getAsBoolean(), "timed out");
    }
}
