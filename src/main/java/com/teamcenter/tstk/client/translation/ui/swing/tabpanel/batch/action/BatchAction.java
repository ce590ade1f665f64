/*
 * Backs the batch tab's actions: it keeps one BatchTranslation for the session, appends tasks
 * parsed from XML to the shared SessionManager batch task list, and writes, submits or removes
 * whichever table rows are selected. Each table-driven action first maps the selection to tasks
 * through getSelectedTasks. A single flag allows one batch at a time: submitSelTasks clears it
 * when it hands tasks off, and allDone sets it again. Counter values are pushed into the
 * StatusCounters display given at construction.
 */
package com.teamcenter.tstk.client.translation.ui.swing.tabpanel.batch.action;

import com.teamcenter.tstk.client.translation.batch.BatchListener;
import com.teamcenter.tstk.client.translation.batch.BatchTranslation;
import com.teamcenter.tstk.client.translation.batch.BatchTranslationXmlWriter;
import com.teamcenter.tstk.client.translation.ui.TestUIConstants;
import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.util.FileExtFilter;
import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.util.StatusCounters;
import com.teamcenter.tstk.client.translation.ui.swing.util.FormattedOutPut;
import com.teamcenter.tstk.client.translation.ui.swing.util.SessionManager;
import com.teamcenter.tstk.client.translation.util.SubmitTransTaskRunnable;
import com.teamcenter.tstk.server.fileserver.util.FileServerUtil;
import com.teamcenter.tstk.server.translation.TranslationException;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTable;

public class BatchAction implements TestUIConstants, BatchListener
{
    private FormattedOutPut   m_zMsgOutput;
    private StatusCounters    m_zStatusCounters;
    private BatchTranslation  m_zBatchTranslation;
    /**
     * Starts true so the first batch can be submitted, and stays false from a successful submit
     * until allDone runs.
     */
    private boolean           m_qCanSubmit      = true;

    public BatchAction(FormattedOutPut zOutput, StatusCounters zStatusCounters) throws TranslationException
    {
		m_zMsgOutput = zOutput;
        // Each instance makes a fresh GUID, and the same id goes to both BatchTranslation and
        // SessionManager, so both refer to one batch session.
        String scUserId = FileServerUtil.createGuId();
        m_zStatusCounters = zStatusCounters;
        m_zBatchTranslation = new BatchTranslation(scUserId,
                                                   SessionManager.getUserName(),
                                                   SessionManager.getUserPass(),
                                                   SessionManager.getHome(),
                                                   SessionManager.getProperties(),
                                                   new BatchLogUtil(zOutput));
        m_zBatchTranslation.addBatchListner(this);
	    SessionManager.setBatchTransUserId(scUserId);
	    SessionManager.setBatchTransListener(m_zBatchTranslation);
    }
    
    public void importBatchFile(File zXmlFile) throws TranslationException
    {
        // A null file, which getFileFromUser returns on cancel, is ignored. Parsed tasks are added
        // after those already listed and do not replace them.
        if(zXmlFile != null){
            SessionManager.getBatchTaskData().addAll(m_zBatchTranslation.parseXmlFile(zXmlFile.getAbsolutePath()));
        }
    }
    
    public boolean writeBatchFile(File zXmlPath, JTable zJTableTasks) throws Exception
    {
        boolean qSucess = false;
        ArrayList<SubmitTransTaskRunnable> azTmpBatchTask = getSelectedTasks(zJTableTasks);
        if(azTmpBatchTask.size() > 0){
            BatchTranslationXmlWriter zBatchWriter = new BatchTranslationXmlWriter();
            zBatchWriter.writeXmlFile(zXmlPath, azTmpBatchTask);
		    qSucess = true;
        }
		return qSucess;
    }
    
    /**
     * Opens the chooser on the testxml folder under the session home and filters it to xml files.
     * The type argument is a JFileChooser dialog type such as OPEN_DIALOG or SAVE_DIALOG. Returns
     * null unless the user approves.
     */
    public File getFileFromUser(JComponent zJComponent, int type)
    {
        JFileChooser zFileChooser = new JFileChooser();
        zFileChooser.setCurrentDirectory(new File(SessionManager.getHome()+ File.separator + "testxml"));
        zFileChooser.setDialogTitle("Select the Batch Tasks XML file");
        FileExtFilter zExtFilter = new FileExtFilter();
        zExtFilter.addExtension("xml");
        zExtFilter.setDescription("xml Files");
        zFileChooser.setFileFilter(zExtFilter);
        zFileChooser.setDialogType(type);
        // A null approve text keeps the given dialog type and its default button label, because a
        // non-null text would switch the chooser to CUSTOM_DIALOG.
        int iRetVal = zFileChooser.showDialog(zJComponent.getRootPane(), null);

        File zFile = null;
        if (iRetVal == JFileChooser.APPROVE_OPTION){
	        zFile = zFileChooser.getSelectedFile();
            // A name that contains .xml anywhere is kept as it is; otherwise the extension is
            // added, so tasks becomes tasks.xml in the same folder.
            if(! zFile.getName().contains(".xml")){
                String scXmlPath = zFile.getAbsolutePath() + ".xml";
                zFile = new File(scXmlPath);
            }
        }
        return zFile;
    }

    public void updateCounters(int iSubmitted, int iFinished, int iErrored, int iInterrupted)
    {
        m_zStatusCounters.setSubmitText(iSubmitted);
        m_zStatusCounters.setFinishedText(iFinished);
        m_zStatusCounters.setErroredText(iErrored);
        m_zStatusCounters.setInterrText(iInterrupted);
    }

    public void allDone()
    {
        m_qCanSubmit = true;
    }

    public boolean submitSelTasks(JTable zJTableTasks) throws TranslationException
    {
        // While a batch runs, the request is refused with a message but still returns true, the
        // same as a successful submit. False only means that no row was selected.
        if(! m_qCanSubmit){
            m_zMsgOutput.printInterrupt("Batch translations in progress. Wait for current tasks to be done before submitting a new batch translation.");
            return true;
        }
        ArrayList<SubmitTransTaskRunnable> azTmpBatchTask = getSelectedTasks(zJTableTasks);
        if(azTmpBatchTask.size() > 0){
            // The flag is cleared before the hand-off so that a second click cannot start another
            // batch until allDone resets it.
            m_qCanSubmit = false;
            m_zMsgOutput.println("\nSubmitting selected tasks!");
            m_zBatchTranslation.submitBatchTask(azTmpBatchTask, null);
            zJTableTasks.clearSelection();
            return true;
        }
        return false;
    }

    public boolean removeSelTasks(JTable zJTableTasks)
    {
        boolean qRemoved = false;
        ArrayList<SubmitTransTaskRunnable> azTmpBatchTask = getSelectedTasks(zJTableTasks);
        if(azTmpBatchTask.size() > 0){
            SessionManager.getBatchTaskData().removeAll(azTmpBatchTask);
            qRemoved = true;
        }
        return qRemoved;
    }

    /**
     * Row indexes are used directly as positions in the SessionManager list, so table row order
     * must match list order. Rows at or past the list's end are skipped; for example, with 3 tasks
     * and rows {1, 5}, only task 1 is returned. Never returns null.
     */
    private ArrayList<SubmitTransTaskRunnable> getSelectedTasks(JTable zJTableTasks)
    {
        int[] anSelectedRows = zJTableTasks.getSelectedRows();
        ArrayList<SubmitTransTaskRunnable> azTmpBatchTask = new ArrayList<SubmitTransTaskRunnable>(anSelectedRows.length);
        if(anSelectedRows.length > 0){
            ArrayList<SubmitTransTaskRunnable> azBatchTask = SessionManager.getBatchTaskData();
            int iSelTaskIndex = -1;
            int iTaskSize = azBatchTask.size();
            for(int i = 0; i < anSelectedRows.length; i++){
                iSelTaskIndex = anSelectedRows[i];
                if(iSelTaskIndex < iTaskSize){
                    azTmpBatchTask.add(azBatchTask.get(iSelTaskIndex));
                }
            }
        }
        return azTmpBatchTask;
    }
}
