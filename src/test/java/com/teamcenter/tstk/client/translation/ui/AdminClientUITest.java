/*
 * Drives the admin client's Swing tabs headless against a scheduler in its own JVM and the
 * translation module. start() writes a client home (settings pointed at this scheduler and staging
 * folder, plus the UI definition), sets up logging and SessionManager as the login path does, logs
 * in, and builds the Translate, Admin and Batch panels once for all tests. Tests reach private
 * widgets and actions by field name through reflection (get), press buttons with click, and read
 * results from each tab's Messages pane, its labels and the Admin task table, which query()
 * refreshes. Panels, queue and module are shared, so each test sets the fields it relies on, and
 * those that change the Admin filters or pause the module restore them.
 */
package com.teamcenter.tstk.client.translation.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.teamcenter.tstk.client.translation.ui.swing.login.action.LoginAction;
import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.admin.AdminPanel;
import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.admin.action.AdminAction;
import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.batch.BatchPanel;
import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.batch.action.BatchAction;
import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.translate.TranslatePanel;
import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.util.TranslatorServiceManager;
import com.teamcenter.tstk.client.translation.ui.swing.util.SessionManager;
import com.teamcenter.tstk.client.translation.util.SubmitTransTaskRunnable;
import com.teamcenter.tstk.server.scheduler.event.admin.TransEventData;
import com.teamcenter.tstk.test.SchedulerProcess;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The admin client's tabs, built headless as LoginPanel builds them after a login, against the
 * scheduler program (own JVM) and the translation module; buttons are pressed as a user would.
 */
class AdminClientUITest
{
    /**
     * One folder for the class: scheduler home, client home, inputs, batch files and saved files.
     */
    @TempDir
    static File s_zDir;
    static SchedulerProcess s_zScheduler;
    static File s_zHome;
    static File s_zStaging;
    static TranslatePanel s_zTranslate;
    static AdminPanel s_zAdmin;
    static BatchPanel s_zBatch;

    @BeforeAll
    static void start() throws Exception
    {
        // Set before any Swing component exists, because AWT reads it when it first initializes.
        System.setProperty("java.awt.headless", "true");
        s_zScheduler = new SchedulerProcess(new File(s_zDir, "scheduler"));
        s_zScheduler.start();
        s_zStaging = s_zScheduler.startModule(s_zDir);

        // the client home: its settings pointing at this scheduler, and the UI definition
        s_zHome = new File(s_zDir, "client");
        new File(s_zHome, "conf").mkdirs();
        new File(s_zHome, "ui/swing").mkdirs();
        // The UI definition goes into the client home, next to the settings written below.
        Files.copy(Path.of("home/ui/swing/AdminClientUI.xml"), s_zHome.toPath().resolve("ui/swing/AdminClientUI.xml"));
        Properties zClient = SchedulerProcess.load("home/conf/transclient.properties");
        zClient.setProperty("DispatcherServer.URL", "rmi://localhost:" + s_zScheduler.m_iPort);
        zClient.setProperty("Staging.Dir", s_zStaging.getPath());
        zClient.setProperty("Log.Dir", new File(s_zDir, "logs").getPath());
        // Written into the client home's conf folder, with the same values passed to
        // SessionManager.
        store(zClient, new File(s_zHome, "conf/transclient.properties"));

        // as TranslationTestUI.main and the login panel do
        LoggerFactoryUtil.initialize(zClient);
        LoggerFactoryUtil.getFirstProcessLogger("Dispatcher", TestUIConstants.LOG_FILE_NAME, TestUIConstants.LOGGER_NAME);
        LoggerFactoryUtil.setMainLoggerName(TestUIConstants.LOGGER_NAME);
        new SessionManager(s_zHome.getPath(), zClient);
        // Logs in before the panels are built, as happens after a real login.
        login("alice", s_zStaging.getPath());
        s_zTranslate = new TranslatePanel(null);
        // Each get...Pane call builds that tab's components once; every test then works on these
        // same instances.
        s_zTranslate.getTranslatePane();
        s_zAdmin = new AdminPanel(null);
        s_zAdmin.getAdminPane();
        s_zBatch = new BatchPanel(null);
        s_zBatch.getBatchPane();
    }

    @AfterAll
    static void stop()
    {
        s_zScheduler.close();
    }

    @Test
    void loginCachesTheSessionAndRefusesAnEmptyStagingFolder() throws Exception
    {
        // An empty staging folder is refused with a message beginning "Staging Directory path is
        // not specified.".
        Exception zEx = assertThrows(Exception.class, () -> login("alice", ""));
        assertTrue(zEx.getMessage().startsWith("Staging Directory path is not specified."), zEx.getMessage());

        // the next start offers the cached session
        new SessionManager(s_zHome.getPath(), SessionManager.getProperties());
        // Blank fields that setClientConfig fills from the cached session.
        JTextField zUrl = new JTextField(), zStaging = new JTextField(), zUser = new JTextField(), zMail = new JTextField();
        JComboBox<String> zMode = new JComboBox<>(new String[] { "RMI", "HTTP" });
        SessionManager.setClientConfig(zUrl, zMode, zStaging, zUser, zMail);
        assertEquals("rmi://localhost:" + s_zScheduler.m_iPort, zUrl.getText());
        assertEquals(s_zStaging.getPath(), zStaging.getText());
        assertEquals("alice", zUser.getText());
        assertEquals("alice@mail.example", zMail.getText());
        // The session cache is a file in the client home's cache folder.
        assertTrue(new File(s_zHome, "cache/clientsession.prop").isFile());
    }

    @Test
    void aServiceNameWithNoEntryOffersNoInputFile() throws Exception
    {
        TranslatorServiceManager zManager = get(s_zTranslate, "m_zTranslateServiceManager");
        // The chooser's current folder is saved and restored afterwards, so other tests see it
        // unchanged.
        File zDir = zManager.m_zFileChooser.getCurrentDirectory(), zProbe = new File(s_zDir, "probe");
        zProbe.mkdirs();
        Files.writeString(zProbe.toPath().resolve("probe.jt"), "probe");
        JTextField zInput = new JTextField("in"), zOutput = new JTextField("out");
        // The chooser is pointed at a folder that holds a .jt file, so a matching file is
        // available to offer.
        zManager.m_zFileChooser.setCurrentDirectory(zProbe);
        zManager.setServiceRelatedThings("ALL", zInput, zOutput);
        zManager.m_zFileChooser.setCurrentDirectory(zDir);
        // Both fields must be emptied; the joined text is "" only if each one is.
        assertEquals("", zInput.getText() + zOutput.getText());
    }

    @Test
    void translateTabSubmitsByPriorityAndDownloadsTheOutput() throws Exception
    {
        File zInput = write("gear.prt", "gear geometry");
        AdminClientUITest.<JTextField>get(s_zTranslate, "m_zText_InputFile").setText(zInput.getPath());
        AdminClientUITest.<JTextField>get(s_zTranslate, "m_zText_OutputFile").setText("gear.jt");
        AdminClientUITest.<JComboBox<?>>get(s_zTranslate, "m_zComboBox_Priority").setSelectedItem("Medium");
        DefaultTableModel zOptions = get(s_zTranslate, "m_zModel_TransOptTable");
        // First row of the options table: option name in column 0, value in column 1.
        zOptions.setValueAt("quality", 0, 0);
        zOptions.setValueAt("fine", 0, 1);
        // Expected label worked out before the submit: for example, "Finished:  4" gives
        // finished() 4, so the expectation is "Finished:  5" (two spaces, as the label shows).
        String scFinished = "Finished:  " + (finished() + 1);
        click(s_zTranslate, "m_zButton_Sumit");

        // count must be exactly 1, so the output name is listed once in Messages for this single
        // task.
        waitFor(() -> count(messages(s_zTranslate), "gear.jt") == 1);
        assertEquals("gear geometry", Files.readString(find(s_zStaging, "gear.jt")));
        // The output must be under this user's folder in the module staging folder.
        assertTrue(find(s_zStaging, "gear.jt").startsWith(new File(s_zStaging, "alice").toPath()));
        assertTrue(messages(s_zTranslate).contains("Output Files:"));
        assertEquals(scFinished, label(s_zTranslate, "m_zCompleted_Label"));

        // the Admin tab's Translator Time runs from the module's download complete to its upload start
        String scTask = find(s_zStaging, "gear.jt").getParent().getParent().getFileName().toString();
        List<?> vData = AdminClientUITest.<AdminAction>get(s_zAdmin, "m_zAdminAction").getAllTransEvents();
        // At least one event recorded for this task must show a positive translation time.
        assertTrue(vData.stream().map(TransEventData.class::cast)
            .anyMatch(zData -> scTask.equals(zData.getTaskId()) && zData.getTranslationTime() > 0));
    }

    @Test
    void translateTabRepeatsATaskAndRefusesAWrongTime() throws Exception
    {
        // Format the Time and Repeating fields accept; the refused text below uses a different
        // pattern.
        SimpleDateFormat zFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        File zInput = write("cover.prt", "cover");
        AdminClientUITest.<JTextField>get(s_zTranslate, "m_zText_InputFile").setText(zInput.getPath());
        AdminClientUITest.<JTextField>get(s_zTranslate, "m_zText_OutputFile").setText("");
        click(s_zTranslate, "m_zRadioButton_Time");
        AdminClientUITest.<JTextField>get(s_zTranslate, "m_zText_AdminTime").setText("2030-01-01 10:00");
        click(s_zTranslate, "m_zButton_Sumit");
        // The task is refused with the message quoting the text as entered.
        assertTrue(messages(s_zTranslate).contains("Wrong time format: 2030-01-01 10:00"));

        click(s_zTranslate, "m_zRadioButton_Repeating");
        // Runs from now until two minutes from now, every 2 seconds.
        AdminClientUITest.<JTextField>get(s_zTranslate, "m_zText_StartTime").setText(zFormat.format(new Date()));
        AdminClientUITest.<JTextField>get(s_zTranslate, "m_zText_EndTime").setText(zFormat.format(new Date(System.currentTimeMillis() + 120000)));
        AdminClientUITest.<JTextField>get(s_zTranslate, "m_zText_Interval").setText("2");
        click(s_zTranslate, "m_zButton_Sumit");
        // Back to Priority right after the submit, so later submits in other tests aren't
        // scheduled.
        click(s_zTranslate, "m_zRadioButton_Priority");
        // the task is translated again every interval (seconds), until the Admin tab stops it
        long lStart = System.currentTimeMillis();
        waitFor(() -> count(messages(s_zTranslate), "cover.jt") >= 2);
        // A second run can only follow after one interval of 2 s, so at least 2000 ms have passed.
        assertTrue(System.currentTimeMillis() - lStart >= 2000);
        String scTask = find(s_zStaging, "cover.jt").getParent().getParent().getFileName().toString();
        AdminClientUITest.<JTextField>get(s_zAdmin, "m_zTaskId_TextField").setText(scTask);
        // Selects the task's row in a freshly queried table before Stop is pressed.
        select(get(s_zAdmin, "m_zJTableTasks"), row(query(), scTask));
        click(s_zAdmin, "m_zStop_Button");
        // Either status text is accepted as proof that the repeating task was stopped.
        waitFor(() -> List.of("Killed by external agent", "Task Interrupted").contains(cell(query(), scTask, 2)));
        AdminClientUITest.<JTextField>get(s_zAdmin, "m_zTaskId_TextField").setText("");
    }

    @Test
    void adminTabQueriesAndChangesQueuedTasksWhileTheModuleIsPaused() throws Exception
    {
        AdminAction zAdminAction = get(s_zAdmin, "m_zAdminAction");
        Map<?, ?> zModules = zAdminAction.getAllModuleStatus();
        // Exactly one module is registered; its name is the key that is paused and resumed below.
        assertEquals(1, zModules.size());
        String scModule = (String) zModules.keySet().iterator().next();
        zAdminAction.setModuleStatus(scModule, false);
        assertEquals(Boolean.FALSE, zAdminAction.getAllModuleStatus().get(scModule));
        try
        {
            AdminClientUITest.<JComboBox<?>>get(s_zTranslate, "m_zComboBox_Service").setSelectedItem("tozipfile");
            File zInput = write("shaft.prt", "shaft");
            AdminClientUITest.<JTextField>get(s_zTranslate, "m_zText_InputFile").setText(zInput.getPath());
            AdminClientUITest.<JTextField>get(s_zTranslate, "m_zText_OutputFile").setText("");
            AdminClientUITest.<JComboBox<?>>get(s_zTranslate, "m_zComboBox_Priority").setSelectedItem("Low");
            // A submit count of 3 sends three identical tasks; it is set back to 1 so later
            // submits send one.
            AdminClientUITest.<JTextField>get(s_zTranslate, "m_zText_Submit").setText("3");
            click(s_zTranslate, "m_zButton_Sumit");
            AdminClientUITest.<JTextField>get(s_zTranslate, "m_zText_Submit").setText("1");

            // the paused module gets none of them
            AdminClientUITest.<JTextField>get(s_zAdmin, "m_zUserName_TextField").setText("alice");
            AdminClientUITest.<JComboBox<?>>get(s_zAdmin, "m_zService_ComboBox").setSelectedItem("tozipfile");
            // After three Task Saved rows appear, a one-second wait followed by a recount shows
            // that the paused module picked none of them up.
            waitFor(() -> rows(query(), "Task Saved").size() == 3);
            Thread.sleep(1000);
            List<Integer> azRow = rows(query(), "Task Saved");
            assertEquals(3, azRow.size());
            JTable zTable = get(s_zAdmin, "m_zJTableTasks");
            DefaultTableModel zModel = (DefaultTableModel) zTable.getModel();
            // Columns used by this test: 2 status, 3 task id, 7 priority (or time), 10 schedule
            // type.
            String scFirst = (String) zModel.getValueAt(azRow.get(0), 3);
            String scSecond = (String) zModel.getValueAt(azRow.get(1), 3);
            String scThird = (String) zModel.getValueAt(azRow.get(2), 3);
            assertEquals("LOW", zModel.getValueAt(azRow.get(0), 7));

            // Change Priority takes the names the column shows, and nothing else
            zModel.setValueAt("HIGH", azRow.get(0), 7);
            zModel.setValueAt("URGENT", azRow.get(1), 7);
            select(zTable, azRow.get(0), azRow.get(1));
            click(s_zAdmin, "m_zChangePriority_Button");
            assertTrue(messages(s_zAdmin).contains("Please enter valid priority for task  " + scSecond));
            assertEquals("HIGH", cell(query(), scFirst, 7));
            assertEquals("LOW", cell(query(), scSecond, 7));
            // with a filter on, the changed task is selected again in its own row
            AdminClientUITest.<JTextField>get(s_zAdmin, "m_zTaskId_TextField").setText(scThird);
            query().setValueAt("MEDIUM", 0, 7);
            select(zTable, 0);
            click(s_zAdmin, "m_zChangePriority_Button");
            // After the change the selection is back on row 0, the changed task's row.
            assertArrayEquals(new int[] { 0 }, zTable.getSelectedRows());
            // Clears the filter and queries again so the full table is back for the steps below.
            AdminClientUITest.<JTextField>get(s_zAdmin, "m_zTaskId_TextField").setText("");
            query();

            select(zTable, row(zModel, scSecond));
            click(s_zAdmin, "m_zMoveToFirst_Button");
            select(zTable, row(zModel, scThird));
            // A stopped waiting task shows "Killed by external agent".
            click(s_zAdmin, "m_zStop_Button");
            assertEquals("Killed by external agent", cell(query(), scThird, 2));

            // a task for later, brought forward with Change Time
            SimpleDateFormat zFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
            click(s_zTranslate, "m_zRadioButton_Time");
            // One hour ahead, so the task waits in the queue as a Time task.
            AdminClientUITest.<JTextField>get(s_zTranslate, "m_zText_AdminTime").setText(zFormat.format(new Date(System.currentTimeMillis() + 3600000)));
            click(s_zTranslate, "m_zButton_Sumit");
            click(s_zTranslate, "m_zRadioButton_Priority");
            // The new task shows as "Time" in column 10.
            waitFor(() -> query().getDataVector().stream().anyMatch(zRow -> "Time".equals(zRow.get(10))));
            int iTimed = 0;
            while (!"Time".equals(zModel.getValueAt(iTimed, 10)))
                iTimed++;
            String scTimed = (String) zModel.getValueAt(iTimed, 3);
            // Text in a format the Change Time action doesn't accept is refused with a message
            // naming the task.
            zModel.setValueAt("31.12.2030", iTimed, 7);
            select(zTable, iTimed);
            click(s_zAdmin, "m_zChangeTime_Button");
            assertTrue(messages(s_zAdmin).contains("Please enter valid date format for task  " + scTimed));
            // The row is looked up again by task id instead of reusing iTimed.
            int iRow = row(zModel, scTimed);
            // A date two seconds ahead in "MMM dd, yyyy HH:mm:ss" form is accepted and brings the
            // task forward.
            zModel.setValueAt(new SimpleDateFormat("MMM dd, yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() + 2000)), iRow, 7);
            select(zTable, iRow);
            click(s_zAdmin, "m_zChangeTime_Button");
        }
        finally
        {
            // Resumed even on failure, so later tests don't find the module paused.
            zAdminAction.setModuleStatus(scModule, true);
        }
        // started again, the module translates the remaining three, the one brought forward too
        AdminClientUITest.<JComboBox<?>>get(s_zAdmin, "m_zStatus_ComboBox").setSelectedItem("Translation Finished");
        // Three tasks remain to run (the first two queued and the timed one) because the third was
        // stopped.
        waitFor(() -> count(messages(s_zTranslate), "shaft.zip") == 3 && rows(query(), "Translation Finished").size() >= 3);
        assertFalse(messages(s_zAdmin).contains("Exception"), messages(s_zAdmin));

        // Auto Query fills the table every second until it is switched off
        DefaultTableModel zModel = (DefaultTableModel) AdminClientUITest.<JTable>get(s_zAdmin, "m_zJTableTasks").getModel();
        // Switching Auto Query on with an empty interval is refused with a message; with 1 in the
        // field, the second press turns it on.
        click(s_zAdmin, "m_zAutoQuery_ToggleButton");
        assertTrue(messages(s_zAdmin).contains("Please enter the query time."));
        AdminClientUITest.<JTextField>get(s_zAdmin, "m_zAutoQuery_TextField").setText("1");
        click(s_zAdmin, "m_zAutoQuery_ToggleButton");
        // Emptying the table means the rows counted next can only come from Auto Query.
        zModel.setRowCount(0);
        // on the event thread, as the buttons' actions
        AtomicBoolean qOffEventThread = new AtomicBoolean();
        // compareAndSet(false, …) only ever moves the flag from false to true, so one change seen
        // off the event thread keeps it true.
        TableModelListener zListener = zEvent -> qOffEventThread.compareAndSet(false, !SwingUtilities.isEventDispatchThread());
        zModel.addTableModelListener(zListener);
        waitFor(() -> rows(zModel, "Translation Finished").size() >= 3);
        // Pressed again to switch Auto Query off; the field becoming enabled again shows that it
        // is off.
        click(s_zAdmin, "m_zAutoQuery_ToggleButton");
        waitFor(() -> AdminClientUITest.<JTextField>get(s_zAdmin, "m_zAutoQuery_TextField").isEnabled());
        // invokeAndWait runs after model events already queued on the event thread, so all of
        // those have been checked before the listener goes.
        SwingUtilities.invokeAndWait(() -> zModel.removeTableModelListener(zListener));
        assertFalse(qOffEventThread.get());
        // Resets the shared filters and service choice for the other tests.
        AdminClientUITest.<JComboBox<?>>get(s_zAdmin, "m_zStatus_ComboBox").setSelectedItem("ALL");
        AdminClientUITest.<JComboBox<?>>get(s_zAdmin, "m_zService_ComboBox").setSelectedItem("ALL");
        AdminClientUITest.<JTextField>get(s_zAdmin, "m_zUserName_TextField").setText("");
        AdminClientUITest.<JComboBox<?>>get(s_zTranslate, "m_zComboBox_Service").setSelectedItem("tojt");
    }

    @Test
    void batchTabSubmitsAnImportedFileAndSavesWhatImportsAgain() throws Exception
    {
        write("a.prt", "a");
        write("b.prt", "b");
        // RootDir makes each Input value relative to the temporary folder; the two tasks use
        // different services.
        File zXml = write("batch.xml", "<TranslationTasks><RootDir value=\"" + s_zDir.getPath() + "\"/>"
            + "<TranslationTask Provider=\"SIEMENS\" Service=\"tojt\" context=\"Translation\"><Priority value=\"1\"/><Input value=\"a.prt\"/></TranslationTask>"
            + "<TranslationTask Provider=\"SIEMENS\" Service=\"tozipfile\" context=\"Translation\"><Priority value=\"2\"/><Input value=\"b.prt\"/></TranslationTask>"
            + "</TranslationTasks>");
        BatchAction zAction = get(s_zBatch, "m_zBatchAction");
        JTable zTable = get(s_zBatch, "m_zJTableTasks");
        // The batch list is shared session state, so it is emptied first and the table shows only
        // this file's tasks.
        SessionManager.getBatchTaskData().clear();
        zAction.importBatchFile(zXml);
        // The table is redrawn through the panel's private render method after the import.
        render();
        // Column 0 shows the service and column 3 the priority; the second task's Priority 2 shows
        // as HIGH.
        assertEquals("tojt", zTable.getValueAt(0, 0));
        assertEquals("HIGH", zTable.getValueAt(1, 3));

        click(s_zBatch, "m_zSelectAll_Button");
        click(s_zBatch, "m_zSubmit_Button");
        // The batch report is written under the client home's reports folder; read joins every
        // file found there.
        File zReports = new File(s_zHome, "reports");
        waitFor(() -> read(zReports).contains("Downloaded : 2"));
        assertTrue(read(zReports).contains("Total Finished    : 2"), read(zReports));
        assertTrue(messages(s_zBatch).contains("Report file: " + zReports.getCanonicalPath()));
        assertEquals("Finished:  2", label(s_zBatch, "m_zCompleted_Label"));

        // Add To Batch a one-time task, save it with one imported task, import the saved file
        SimpleDateFormat zFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        String scTime = zFormat.format(new Date(System.currentTimeMillis() + 3600000));
        // Adds a one-time task an hour ahead to the batch from the Translate tab.
        AdminClientUITest.<JTextField>get(s_zTranslate, "m_zText_InputFile").setText(new File(s_zDir, "b.prt").getPath());
        click(s_zTranslate, "m_zRadioButton_Time");
        AdminClientUITest.<JTextField>get(s_zTranslate, "m_zText_AdminTime").setText(scTime);
        click(s_zTranslate, "m_zButton_AddToBatch");
        click(s_zTranslate, "m_zRadioButton_Priority");
        render();
        // Removes the first row, one imported task, which leaves one imported task and the added
        // one.
        select(zTable, 0);
        click(s_zBatch, "m_zRemove_Button");
        assertEquals(2, SessionManager.getBatchTaskData().size());
        click(s_zBatch, "m_zSelectAll_Button");
        File zSaved = new File(s_zDir, "saved.xml");
        // Both rows are selected, and writeBatchFile reports success with true.
        assertTrue(zAction.writeBatchFile(zSaved, zTable));
        // Copied because the next line clears the shared list that getBatchTaskData returns.
        List<SubmitTransTaskRunnable> azSaved = new ArrayList<>(SessionManager.getBatchTaskData());
        SessionManager.getBatchTaskData().clear();
        zAction.importBatchFile(zSaved);
        List<SubmitTransTaskRunnable> azRead = SessionManager.getBatchTaskData();
        assertEquals(2, azRead.size());
        for (int i = 0; i < 2; i++)
        {
            assertEquals(azSaved.get(i).getService(), azRead.get(i).getService());
            assertEquals(azSaved.get(i).getPriority(), azRead.get(i).getPriority());
            assertEquals(azSaved.get(i).getStartTime(), azRead.get(i).getStartTime());
            // Compared as canonical paths so relative and absolute forms of the same file match.
            assertEquals(new File(azSaved.get(i).getInputFile()).getCanonicalPath(), new File(azRead.get(i).getInputFile()).getCanonicalPath());
        }
        // The one-time task's start time survives the save and import.
        assertTrue(azRead.stream().anyMatch(zTask -> scTime.equals(zTask.getStartTime())));
    }

    /**
     * Caches the session for this user with the scheduler's RMI URL and the given staging folder,
     * after giving SessionManager fresh blank fields; an empty staging folder makes
     * cacheSessionInfo throw.
     */
    static void login(String scUser, String scStaging) throws Exception
    {
        SessionManager.setClientConfig(new JTextField(), new JComboBox<>(new String[] { "RMI", "HTTP" }),
            new JTextField(), new JTextField(), new JTextField());
        new LoginAction().cacheSessionInfo(scUser, "rmi://localhost:" + s_zScheduler.m_iPort, scUser + "@mail.example", scStaging);
        SessionManager.setUserPass(scUser);
    }

    /** Presses Query and returns the table */
    static DefaultTableModel query()
    {
        // Pressing Query refills the Admin task table with the current filters; the refreshed
        // model is returned.
        click(s_zAdmin, "m_zQueryButton");
        return (DefaultTableModel) AdminClientUITest.<JTable>get(s_zAdmin, "m_zJTableTasks").getModel();
    }

    /**
     * Reads the number after the label's last space: "Finished:  3" gives 3.
     */
    static int finished()
    {
        String scText = label(s_zTranslate, "m_zCompleted_Label");
        return Integer.parseInt(scText.substring(scText.lastIndexOf(' ') + 1));
    }

    /**
     * Indexes of the rows whose status in column 2 equals scStatus, in table order.
     */
    static List<Integer> rows(DefaultTableModel zModel, String scStatus)
    {
        List<Integer> azRow = new ArrayList<>();
        for (int i = 0; i < zModel.getRowCount(); i++)
            if (scStatus.equals(zModel.getValueAt(i, 2)))
                azRow.add(i);
        return azRow;
    }

    /**
     * -1 when no row has that id in column 3, which makes cell fail in getValueAt.
     */
    static int row(DefaultTableModel zModel, String scTaskId)
    {
        for (int i = 0; i < zModel.getRowCount(); i++)
            if (scTaskId.equals(zModel.getValueAt(i, 3)))
                return i;
        return -1;
    }

    static Object cell(DefaultTableModel zModel, String scTaskId, int iColumn)
    {
        return zModel.getValueAt(row(zModel, scTaskId), iColumn);
    }

    /**
     * Replaces the selection with exactly the given rows.
     */
    static void select(JTable zTable, int... aiRow)
    {
        zTable.clearSelection();
        for (int i : aiRow)
            zTable.addRowSelectionInterval(i, i);
    }

    /**
     * The render method is private, so it is called through reflection.
     */
    static void render() throws Exception
    {
        Method zMethod = BatchPanel.class.getDeclaredMethod("renderTaskTableUI");
        zMethod.setAccessible(true);
        zMethod.invoke(s_zBatch);
    }

    static void click(Object zPanel, String scButton)
    {
        // doClick(0) runs the button's action listeners on this thread before returning, with no
        // pressed-state pause.
        AdminClientUITest.<AbstractButton>get(zPanel, scButton).doClick(0);
    }

    static String label(Object zPanel, String scLabel)
    {
        return AdminClientUITest.<JLabel>get(zPanel, scLabel).getText().trim();
    }

    /** Text of the tab's Messages pane */
    static String messages(Object zPanel)
    {
        // The Messages pane is the m_zTextPane field of the panel's m_zOutput field.
        JTextPane zPane = get(get(zPanel, "m_zOutput"), "m_zTextPane");
        try
        {
            return zPane.getDocument().getText(0, zPane.getDocument().getLength());
        }
        catch (Exception zEx)
        {
            throw new IllegalStateException(zEx);
        }
    }

    /** A field of a panel, as its listener sees it */
    @SuppressWarnings("unchecked")
    static <T> T get(Object zObject, String scField)
    {
        try
        {
            // getDeclaredField searches only the object's own class, so scField must be declared
            // there.
            Field zField = zObject.getClass().getDeclaredField(scField);
            zField.setAccessible(true);
            return (T) zField.get(zObject);
        }
        catch (ReflectiveOperationException zEx)
        {
            throw new IllegalStateException(zEx);
        }
    }

    static int count(String scText, String scPart)
    {
        // The part is quoted so characters such as "." match literally, and limit -1 keeps
        // trailing empty pieces: "gear.jt x gear.jt" splits into 3, giving 2.
        return scText.split(java.util.regex.Pattern.quote(scPart), -1).length - 1;
    }

    static File write(String scName, String scText) throws Exception
    {
        File zFile = new File(s_zDir, scName);
        Files.writeString(zFile.toPath(), scText);
        return zFile;
    }

    /** Text of every file under the folder */
    static String read(File zDir)
    {
        StringBuilder zText = new StringBuilder();
        try (Stream<Path> zFiles = Files.walk(zDir.toPath()))
        {
            // Contents are joined with no separators; a failure part-way returns whatever was read
            // up to that point.
            for (Path zPath : zFiles.filter(Files::isRegularFile).toList())
                zText.append(Files.readString(zPath));
        }
        catch (Exception zEx)
        {
        }
        return zText.toString();
    }

    /**
     * Returns the first file or folder named scName anywhere below zDir, or null if none matches
     * or the walk fails.
     */
    static Path find(File zDir, String scName)
    {
        try (Stream<Path> zFiles = Files.walk(zDir.toPath()))
        {
            return zFiles.filter(zPath -> zPath.getFileName().toString().equals(scName)).findFirst().orElse(null);
        }
        catch (Exception zEx)
        {
            return null;
        }
    }


    static void store(Properties zProps, File zFile) throws Exception
    {
        try (FileOutputStream zOut = new FileOutputStream(zFile))
        {
            zProps.store(zOut, null);
        }
    }

    static void waitFor(BooleanSupplier zCondition) throws Exception
    {
        long lEnd = System.currentTimeMillis() + 30000;
        while (!zCondition.getAsBoolean() && System.currentTimeMillis() < lEnd)
            Thread.sleep(200);
        // The failure text, built only on timeout, includes the Messages panes of all three tabs.
        assertTrue(zCondition.getAsBoolean(), () -> "timed out; messages:\n" + messages(s_zTranslate) + messages(s_zAdmin)
            + messages(s_zBatch));
    }
}
