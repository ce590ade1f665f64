/*
 * Shows the session's batch translation tasks in a read-only table, with buttons to import,
 * select, submit, remove and save tasks or log off, and a row of four status labels. The
 * constructor builds the widgets and registers one shared listener on the table and every button.
 * getBatchPane must run before the buttons are used, because it creates the message output and
 * BatchAction that the handlers call, and it places this panel above the message pane in a split
 * pane. Rendering sorts SessionManager's batch task list in place by the current sort column and
 * direction, then refills the table model from it.
 */
package com.teamcenter.tstk.client.translation.ui.swing.tabpanel.batch;

import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.batch.action.BatchAction;
import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.util.StatusCounters;
import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.util.TableUtil;
import com.teamcenter.tstk.client.translation.ui.swing.util.FormattedOutPut;
import com.teamcenter.tstk.client.translation.ui.swing.util.SessionManager;
import com.teamcenter.tstk.client.translation.util.SubmitTransTaskRunnable;
import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.util.event.StatusConstants;
import com.teamcenter.tstk.util.log.IProcessLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class BatchPanel extends JPanel
{
    /**
     * Column header texts. sortBatchTasks also compares m_scSortColName against these, so a
     * changed text changes both the header and the sort selection.
     */
    private final String SERVICE = "Service";
    private final String PROVIDER = "Provider";
    private final String SOURCE_FILE = "Input File";
    private final String PRIORITY_OR_SCHD_TIME = "Priority/Scheduled Time";
    /**
     * Model column order. The header click handler indexes this array by model index, and
     * renderTaskTableUI fills row vectors in this same order, so all three must stay aligned.
     */
    public final String[] ASC_COLUMN_NAMES = {
            SERVICE, PROVIDER, SOURCE_FILE, PRIORITY_OR_SCHD_TIME
    };
    
    private JTable m_zJTableTasks;
    /**
     * Minimum number of rows the table shows. renderTaskTableUI pads with blank rows up to this
     * count, so short lists still fill the grid.
     */
    private final int m_iFixedRowCount = 24;
    private JButton m_zImport_Button;
    private JButton m_zSelectAll_Button;
    private JButton m_zSubmit_Button;
    private JButton m_zRemove_Button;
    private JButton m_zSave_Button;
    private JButton m_zLogOff_Button;
    
    private BatchPanelListener m_zBatchListner;
    private DefaultTableModel m_zDefaultTableModel;
    private FormattedOutPut m_zOutput;
    private IProcessLogger m_zProcessLogger;
    private BatchAction m_zBatchAction;
    private JFrame m_zRootFrame;
    
    /**
     * Current sort key and direction. Header clicks change them, and ancestorAdded resets them to
     * Service ascending.
     */
    private String m_scSortColName = SERVICE;
    private boolean m_qSortAsc = true;
    
    private JLabel m_zSubmitted_Label;
    private JLabel m_zCompleted_Label;
    private JLabel m_zErrored_Label;
    private JLabel m_zInterrupted_Label;
    
    /**
     * Each call creates a new message pane, FormattedOutPut and BatchAction and replaces the
     * fields. Because a Swing component has only one parent, adding this panel to the new split
     * pane also removes it from any earlier one.
     */
    public JSplitPane getBatchPane() throws IOException, TranslationException
    {
        JSplitPane zHoriSplitPane = new JSplitPane();
        zHoriSplitPane.setContinuousLayout(true);
        zHoriSplitPane.setOneTouchExpandable(true);
        // Places the divider 500 pixels from the top, leaving most of the height to the table
        // panel above.
        zHoriSplitPane.setDividerLocation(500);
        zHoriSplitPane.setAutoscrolls(true);
        zHoriSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        
        JScrollPane zScrollPane = new JScrollPane();
        zScrollPane.setBorder(
                new TitledBorder(
                        new LineBorder(java.awt.Color.black, 1, false), "Messages",
                        javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                        javax.swing.border.TitledBorder.DEFAULT_POSITION, null,
                        java.awt.Color.BLACK));
        JTextPane zTextArea = new JTextPane();
        zScrollPane.setViewportView(zTextArea);
        zTextArea.setBounds(5, 20, 374, 174);
        zTextArea.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        m_zOutput = new FormattedOutPut(zTextArea);
        // The four labels were created by createAndShowUI during construction, so StatusCounters
        // receives the labels that are shown on screen.
        m_zBatchAction = new BatchAction(m_zOutput, new StatusCounters(
                m_zSubmitted_Label, m_zInterrupted_Label, m_zErrored_Label,
                m_zCompleted_Label));
        
        zHoriSplitPane.setTopComponent(BatchPanel.this);
        zHoriSplitPane.setBottomComponent(zScrollPane);
        
        return zHoriSplitPane;
    }
    
    public BatchPanel(JFrame zRootFrame) throws Exception
    {
        // The frame is kept so Log Off can dispose it before exiting.
        m_zRootFrame = zRootFrame;
        setLayout(new BoxLayout(BatchPanel.this, BoxLayout.Y_AXIS));
        m_zProcessLogger = LoggerFactoryUtil
                .getProcessLogger(LoggerFactoryUtil.getMainLoggerName());
        // The listener is created before createAndShowUI because that method registers it on the
        // table and on each button.
        m_zBatchListner = new BatchPanelListener();
        createAndShowUI();
    }
    
    private void createAndShowUI()
    {
        JPanel zBatchTasksTable_Panel = new JPanel();
        add(zBatchTasksTable_Panel);
        zBatchTasksTable_Panel.setBorder(new TitledBorder(new EtchedBorder(
                EtchedBorder.LOWERED), "Batch Translations",
                javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null));
        zBatchTasksTable_Panel.setLayout(new BoxLayout(
                zBatchTasksTable_Panel, BoxLayout.Y_AXIS));
        
        JScrollPane zTaskTable_ScrollPane = new JScrollPane();
        zTaskTable_ScrollPane.setAutoscrolls(true);
        zBatchTasksTable_Panel.add(zTaskTable_ScrollPane);
        
        // Every cell is read-only, so the table's contents change only when renderTaskTableUI
        // rebuilds the model.
        m_zJTableTasks = new JTable()
        {
            @Override
            public boolean isCellEditable(int iRowIndex, int iColIndex)
            {
                return false;
            }
        };
        
        // The model starts with 24 blank rows, so the grid looks full before any data is loaded.
        m_zDefaultTableModel = new DefaultTableModel(ASC_COLUMN_NAMES,
                m_iFixedRowCount);
        m_zJTableTasks.setModel(m_zDefaultTableModel);
        m_zJTableTasks.setShowGrid(true);
        m_zJTableTasks.setGridColor(Color.LIGHT_GRAY);
        // Dragging a column edge resizes only the column to its right, which keeps the total width
        // fixed.
        m_zJTableTasks.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        TableColumnModel zTableColumModel = m_zJTableTasks.getColumnModel();
        
        // The widths follow the ASC_COLUMN_NAMES order, with the input file path getting the most
        // space.
        zTableColumModel.getColumn(0).setPreferredWidth(100);
        zTableColumModel.getColumn(1).setPreferredWidth(75);
        zTableColumModel.getColumn(2).setPreferredWidth(450);
        zTableColumModel.getColumn(3).setPreferredWidth(125);
        zTaskTable_ScrollPane.setViewportView(m_zJTableTasks);
        m_zJTableTasks.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_zJTableTasks.setFocusable(Boolean.FALSE);
        
        // When the table joins a showing hierarchy, ancestorAdded renders it for the first time.
        m_zJTableTasks.addAncestorListener(m_zBatchListner);
        ListSelectionModel zRowSM = m_zJTableTasks.getSelectionModel();
        zRowSM.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Ignore extra messages.
                if (e.getValueIsAdjusting())
                {
                    return;
                }
                
                // Submit, Save and Remove need a selection. Selecting only blank padding rows
                // still enables them; BatchAction then returns false and the handler prints the
                // wrong-row message.
                ListSelectionModel zLSM = (ListSelectionModel) e.getSource();
                if (zLSM.isSelectionEmpty())
                {
                    m_zSubmit_Button.setEnabled(Boolean.FALSE);
                    m_zSave_Button.setEnabled(Boolean.FALSE);
                    m_zRemove_Button.setEnabled(Boolean.FALSE);
                }
                else
                {
                    m_zSubmit_Button.setEnabled(Boolean.TRUE);
                    m_zSave_Button.setEnabled(Boolean.TRUE);
                    m_zRemove_Button.setEnabled(Boolean.TRUE);
                }
            }
        });
        
        JTableHeader zHeader = m_zJTableTasks.getTableHeader();
        zHeader.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // The click's x position is mapped to a view column and then to its model index,
                // so clicks still pick the right column after columns are dragged into a new
                // order. A click outside any column yields -1 and is ignored.
                TableColumnModel colModel = m_zJTableTasks
                        .getColumnModel();
                int columnModelIndex = colModel
                        .getColumnIndexAtX(e.getX());
                int iColumnIndex = (columnModelIndex < 0) ? -1 : colModel.getColumn(columnModelIndex)
                        .getModelIndex();
                
                if (iColumnIndex < 0)
                {
                    return;
                }
                
                // Clicking the current sort column flips the direction. Clicking another column
                // switches to it and keeps the direction. Example: when sorted by Service
                // ascending, one click on Service makes it descending, and a following click on
                // Provider sorts by Provider descending.
                if (m_scSortColName == ASC_COLUMN_NAMES[iColumnIndex])
                {
                    m_qSortAsc = !m_qSortAsc;
                }
                else
                {
                    m_scSortColName = ASC_COLUMN_NAMES[iColumnIndex];
                }
                
                renderTaskTableUI();
            }
        });
        
        JPanel zButtons_Panel = new JPanel();
        // One row with as many columns as there are buttons and 20-pixel gaps, so the six buttons
        // share the width equally.
        zButtons_Panel.setLayout(new GridLayout(1, 0, 20, 20));
        add(zButtons_Panel);
        zButtons_Panel
                .setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        m_zImport_Button = new JButton();
        m_zImport_Button.setText("Import");
        zButtons_Panel.add(m_zImport_Button);
        m_zImport_Button.addActionListener(m_zBatchListner);
        
        m_zSelectAll_Button = new JButton();
        m_zSelectAll_Button.setText("Select All");
        zButtons_Panel.add(m_zSelectAll_Button);
        m_zSelectAll_Button.addActionListener(m_zBatchListner);
        
        m_zSubmit_Button = new JButton();
        m_zSubmit_Button.setText("Submit");
        zButtons_Panel.add(m_zSubmit_Button);
        m_zSubmit_Button.addActionListener(m_zBatchListner);
        // Submit, Remove and Save start disabled; only the selection listener enables them.
        m_zSubmit_Button.setEnabled(Boolean.FALSE);
        
        m_zRemove_Button = new JButton();
        m_zRemove_Button.setText("Remove");
        zButtons_Panel.add(m_zRemove_Button);
        m_zRemove_Button.addActionListener(m_zBatchListner);
        m_zRemove_Button.setEnabled(Boolean.FALSE);
        
        m_zSave_Button = new JButton();
        m_zSave_Button.setText("Save");
        zButtons_Panel.add(m_zSave_Button);
        m_zSave_Button.addActionListener(m_zBatchListner);
        m_zSave_Button.setEnabled(Boolean.FALSE);
        
        // Last log button in row
        m_zLogOff_Button = new JButton();
        m_zLogOff_Button.setText("Log Off");
        zButtons_Panel.add(m_zLogOff_Button);
        m_zLogOff_Button.addActionListener(m_zBatchListner);
        
        // A single-row grid with four cells. The labels start with no text and are passed to
        // StatusCounters in getBatchPane.
        JPanel zTranslationsStatus_Panel = new JPanel();
        GridLayout gridLayout = new GridLayout();
        gridLayout.setHgap(10);
        gridLayout.setRows(1);
        zTranslationsStatus_Panel.setLayout(gridLayout);
        add(zTranslationsStatus_Panel);
        zTranslationsStatus_Panel.setBorder(new EtchedBorder(
                EtchedBorder.LOWERED));
        
        JPanel zSubmitted = new JPanel();
        zSubmitted.setBorder(new BevelBorder(BevelBorder.LOWERED));
        m_zSubmitted_Label = new JLabel();
        zSubmitted.add(m_zSubmitted_Label);
        zTranslationsStatus_Panel.add(zSubmitted);
        
        JPanel zCompleted = new JPanel();
        zCompleted.setBorder(new BevelBorder(BevelBorder.LOWERED));
        m_zCompleted_Label = new JLabel();
        zCompleted.add(m_zCompleted_Label);
        zTranslationsStatus_Panel.add(zCompleted);
        
        JPanel zErrored = new JPanel();
        zErrored.setBorder(new BevelBorder(BevelBorder.LOWERED));
        m_zErrored_Label = new JLabel();
        zErrored.add(m_zErrored_Label);
        zTranslationsStatus_Panel.add(zErrored);
        
        JPanel zInterrupted = new JPanel();
        zInterrupted.setBorder(new BevelBorder(BevelBorder.LOWERED));
        m_zInterrupted_Label = new JLabel();
        zInterrupted.add(m_zInterrupted_Label);
        zTranslationsStatus_Panel.add(zInterrupted);
    }  
    
    /**
     * One instance handles every button by comparing the event source with each button field, and
     * also handles the table's ancestor events.
     */
    private class BatchPanelListener implements ActionListener,
            AncestorListener
    {
        /**
         * Each time the table is added to a showing hierarchy, the sort resets to Service
         * ascending and the rows are rebuilt from the session list.
         */
        public void ancestorAdded(AncestorEvent event)
        {
            m_scSortColName = SERVICE;
            m_qSortAsc = true;
            renderTaskTableUI();
        }
        
        public void ancestorMoved(AncestorEvent event)
        {
        }
        
        public void ancestorRemoved(AncestorEvent event)
        {
        }
        
        /**
         * Exceptions not caught inside a branch reach the outer catch, which logs them with the
         * event text and prints their message to the message pane.
         */
        public void actionPerformed(ActionEvent zEvent)
        {
            try
            {
                Object zEventObject = zEvent.getSource();
                if (zEventObject == m_zImport_Button)
                {
                    // The file dialog is parented to the table. After import the table is
                    // re-rendered, so the new tasks appear in the current sort order.
                    m_zBatchAction.importBatchFile(m_zBatchAction
                            .getFileFromUser(m_zJTableTasks,
                                    JFileChooser.OPEN_DIALOG));
                    m_zOutput.println("Parsed xml file");
                    renderTaskTableUI();
                }
                else if (zEventObject == m_zSelectAll_Button)
                {
                    // Selects rows 0 to n-1, where n is the number of session tasks, so padding
                    // rows stay unselected. Example: 3 tasks selects rows 0 to 2. With no tasks
                    // the selection stays empty, and the listener keeps Submit, Save and Remove
                    // disabled.
                    m_zJTableTasks.clearSelection();
                    
                    int iBatchTasks = SessionManager.getBatchTaskData().size();
                    if (iBatchTasks > 0)
                    {
                        m_zJTableTasks.addRowSelectionInterval(0,
                                iBatchTasks - 1);
                    }
                }
                else if (zEventObject == m_zSubmit_Button)
                {
                    try
                    {
                        // A false result means the selection held no data rows. Only
                        // TranslationException is handled here; other exceptions go to the outer
                        // catch.
                        if (m_zBatchAction.submitSelTasks(m_zJTableTasks))
                        {
                            m_zProcessLogger
                                    .info("Submitted Selected Tasks");
                        }
                        else
                        {
                            m_zOutput
                                    .printInterrupt("Wrong row selected. Select the row with data.");
                        }
                    }
                    catch (TranslationException zEx)
                    {
                        String scMessage = "Exception while submitting tasks: "
                                + zEx.getMessage();
                        m_zProcessLogger.error(scMessage, zEx);
                        m_zOutput.printError(scMessage);
                    }
                }
                else if (zEventObject == m_zSave_Button)
                {
                    File zBatchFile = m_zBatchAction.getFileFromUser(
                            m_zJTableTasks, JFileChooser.SAVE_DIALOG);
                    // A null file means the dialog returned no file, so nothing is written and no
                    // message is printed.
                    if (zBatchFile != null)
                    {
                        try
                        {
                            if (m_zBatchAction.writeBatchFile(zBatchFile, m_zJTableTasks))
                            {
                                String scMsg = "Successfully saved selected tasks in file: "
                                        + zBatchFile.getAbsolutePath();
                                m_zProcessLogger.info(scMsg);
                                m_zOutput.println(scMsg);
                            }
                            else
                            {
                                m_zOutput
                                        .printInterrupt("Wrong row selected. Select the row with data.");
                            }
                        }
                        catch (Exception zEx)
                        {
                            String scMessage = "Exception while writing tasks in xml file: "
                                    + zEx.getMessage();
                            m_zProcessLogger.error(scMessage, zEx);
                            m_zOutput.printError(scMessage);
                        }
                    }
                }
                else if (zEventObject == m_zRemove_Button)
                {
                    // The table is re-rendered only when removal succeeds, so it matches the
                    // changed session list.
                    if (m_zBatchAction.removeSelTasks(m_zJTableTasks))
                    {
                        renderTaskTableUI();
                        m_zOutput
                                .println("Removed the selected tasks");
                    }
                    else
                    {
                        m_zOutput
                                .printInterrupt("Wrong row selected. Select the row with data.");
                    }
                }
                else if (zEventObject == m_zLogOff_Button)
                {
                    // Ends the session, disposes the frame and exits the JVM with status 0;
                    // nothing after this runs.
                    SessionManager.logOut();
                    m_zRootFrame.dispose();
                    System.exit(0);
                }
            }
            catch (Exception zEx)
            {
                m_zProcessLogger.error("Exception in Event "
                        + zEvent.toString(), zEx);
                m_zOutput.printError(zEx.getMessage());
            }
        }
    }
    
    /**
     * Renders UI for all the batch translations
     */
    private void renderTaskTableUI()
    {
        // The session list is sorted in place first, so the rows follow m_scSortColName and
        // m_qSortAsc.
        sortBatchTasks();
        List azBatchTask = SessionManager
                .getBatchTaskData();
        
        // For a null or empty list, the row count is dropped to zero and then reset to 24. This
        // clears any old data and leaves only blank rows.
        if ((azBatchTask == null) || azBatchTask.isEmpty())
        {
            m_zDefaultTableModel.setRowCount(0);
            
            // If there are no task rows present, still add fixed empty rows
            m_zDefaultTableModel.setRowCount(m_iFixedRowCount);
            
            return;
        }
        
        // Remove all rows
        m_zDefaultTableModel.setRowCount(0);
        
        // Each element is cast to SubmitTransTaskRunnable; a different element type would throw
        // here.
        int nSize = azBatchTask.size();
        for (int i = 0; i < nSize; i++)
        {
            SubmitTransTaskRunnable zBatchTask = (SubmitTransTaskRunnable) azBatchTask
                    .get(i);
            Vector<String> zRowdata = new Vector<String>();
            zRowdata.add(0, zBatchTask.getService());
            zRowdata.add(1, zBatchTask.getProvider());
            zRowdata.add(2, zBatchTask.getInputFile());
            
            // Column 3 shows the scheduled start time when it is non-empty. Otherwise it shows the
            // priority name from StatusConstants.ascPriority, indexed by getPriority(), which must
            // be a valid index into that array.
            String scTime = zBatchTask.getStartTime();
            if (scTime != null && scTime.length() != 0)
            {
                zRowdata.add(3, scTime);
            }
            else
            {
                zRowdata.add(3,
                        StatusConstants.ascPriority[zBatchTask.getPriority()]);
            }
            
            m_zDefaultTableModel.addRow(zRowdata);
        }
        
        // Short lists are padded with blank rows up to the fixed count. Example: 5 tasks give 5
        // data rows and 19 blank rows, while 30 tasks give exactly 30 rows.
        if (nSize < m_iFixedRowCount)
        {
            m_zDefaultTableModel.setRowCount(m_iFixedRowCount);
        }
    }
    
    /**
     * Sort the batch tasks according to the m_scSortColName
     */
    private void sortBatchTasks()
    {
        // A bubble sort over the shared session list. Passes over adjacent pairs repeat until a
        // full pass leaves qIsSorted true. The TableUtil helpers receive the pair, the direction,
        // the current flag, the list and the index, and their result becomes the new flag.
        List<SubmitTransTaskRunnable> azBatchTask = SessionManager
                .getBatchTaskData();
        boolean qIsSorted = false;
        if (azBatchTask == null)
        {
            return;
        }
        
        // For an empty or one-element list the inner loop never runs, so the first pass ends with
        // the list counted as sorted.
        int nSize = azBatchTask.size();
        while (!qIsSorted)
        {
            qIsSorted = true;
            for (int i = 0; i < nSize - 1; i++)
            {
                SubmitTransTaskRunnable zIntialTask = azBatchTask
                        .get(i);
                SubmitTransTaskRunnable zSecTask = azBatchTask
                        .get(i + 1);
                // The service value is the default key. Provider and Input File replace it, and
                // any other sort name, including Priority/Scheduled Time, compares by service.
                Object zInitialObj = zIntialTask.getService();
                Object zSecObj = zSecTask.getService();
                if (PROVIDER.equals(m_scSortColName))
                {
                    zInitialObj = zIntialTask.getProvider();
                    zSecObj = zSecTask.getProvider();
                }
                else if (SOURCE_FILE.equals(m_scSortColName))
                {
                    zInitialObj = zIntialTask.getInputFile();
                    zSecObj = zSecTask.getInputFile();
                }
                
                // Null values are compared as empty strings, so they sort before text in ascending
                // order under an ordinary string comparison.
                if (zInitialObj == null)
                {
                    zInitialObj = "";
                }
                
                if (zSecObj == null)
                {
                    zSecObj = "";
                }
                
                // The first value's type picks the comparison. Long values are parsed back from
                // their text, and String values are compared as text. A value of any other type
                // leaves the flag unchanged for that pair.
                if (zInitialObj instanceof Long)
                {
                    long lCurrent = Long.parseLong(zInitialObj.toString());
                    long lNext = Long.parseLong(zSecObj.toString());
                    qIsSorted = TableUtil.sortLongVar(lCurrent, lNext,
                            m_qSortAsc, qIsSorted, azBatchTask,
                            zIntialTask, zSecTask, i);
                }
                else if (zInitialObj instanceof String)
                {
                    qIsSorted = TableUtil.sortStringVar(
                            zInitialObj.toString(), zSecObj.toString(),
                            m_qSortAsc, qIsSorted, azBatchTask,
                            zIntialTask, zSecTask, i);
                }
            }
        }
    }
}
