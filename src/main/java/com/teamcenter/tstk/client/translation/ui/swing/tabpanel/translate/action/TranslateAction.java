package com.teamcenter.tstk.client.translation.ui.swing.tabpanel.translate.action;

import com.teamcenter.tstk.client.translation.ui.TestUIConstants;
import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.util.StatusCounters;
import com.teamcenter.tstk.client.translation.ui.swing.util.FormattedOutPut;
import com.teamcenter.tstk.client.translation.ui.swing.util.SessionManager;
import com.teamcenter.tstk.client.translation.util.SubmitTransTaskRunnable;
import com.teamcenter.tstk.client.translation.util.TranslationServerUtil;
import com.teamcenter.tstk.server.fileserver.event.FileProgressEvent;
import com.teamcenter.tstk.server.translation.event.TranslationListener;
import com.teamcenter.tstk.util.event.TranslationEvent;
import com.teamcenter.tstk.util.log.ITaskLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * Submits translation tasks and reports their events and output files.
 *
 */

public class TranslateAction extends TranslationServerUtil implements
		TranslationListener, TestUIConstants {
	private FormattedOutPut m_zMsgOutput;

	private String m_scEmail;

	private HashMap m_zMap_File;

	private StatusCounters m_zStatusCounters;

	/**
	 * Fields are assigned before the listener is registered at the end, so events that reach
	 * onReport find the output, counters and map in place.
	 */
	public TranslateAction(FormattedOutPut zOutput,
			StatusCounters zStatusCounters) throws Exception {

		super(SessionManager.getProperties(), SessionManager.getUserId(),
				LoggerFactoryUtil.getProcessLogger(LoggerFactoryUtil
						.getMainLoggerName()));

		createTransObjects(SessionManager.getURL(),
				SessionManager.getStagingDir());
		login(SessionManager.getUserName(), SessionManager.getUserPass());

		// m_zTransUtil is published to SessionManager only after login has succeeded.
		SessionManager.setTransAdminUtil(m_zTransUtil);

		m_zMap_File = new HashMap(31);

		m_zMsgOutput = zOutput;

		m_zStatusCounters = zStatusCounters;

		// get Email for notification
		m_scEmail = SessionManager.getEmail();

		// Add this client as a listener for user id. This listener will
		// receive events for all tasks submitted by this client.
		m_zTransUtil.addTranslationListener(m_scUserId, this);
	}

	/**
	 *
	 * Use SubmitTransTaskRunnable class to process task submission.
	 *
	 */
	public SubmitTransTaskRunnable createSubmitRunnable(String scProvider,
			String scService, int iPriority, String scStartTime,
			long lInterval, String scEndTime, String scContext,
			String scInputFile, String scOutputFile, String[] ascDepFiles,
			HashMap zOptionsMap, int iNoOfSubmits, boolean qBatch) {
		TranslationListener zListener = this;

		String scUserId = m_scUserId;

		// For batch submits, events go to the batch listener under the batch user id. This
		// action's counters and output never see those tasks, while the user name and email stay
		// this session's.
		if (qBatch) {
			zListener = SessionManager.getBatchTransListener();

			scUserId = SessionManager.getBatchTransUserId();
		}
		return new SubmitTransTaskRunnable(m_scUserName, scUserId, m_scEmail,
				scProvider, scService, iPriority, scStartTime, lInterval,
				scEndTime, scContext, scInputFile, scOutputFile, ascDepFiles,
				m_zTransUtil, m_zFileServer, zOptionsMap, zListener,
				iNoOfSubmits, true);
	}

	@Override
	public void onReport(TranslationEvent zEvent) {
		int iType = zEvent.getType();

		String scTaskId = zEvent.getTaskId();

		String scMsg = zEvent.getMessage();

		// A task logger is looked up for every event, including ones that are only printed.
		ITaskLogger zTaskLogger = getTaskLogger(scTaskId, scMsg);

		switch (iType) {
		case TranslationEvent.TASK_SUBMITTED:
			// task submitted
			m_zStatusCounters.incrementSubmitted();

			m_zMsgOutput.println();
			m_zMsgOutput.println(new StringBuilder().append("Task Id: ")
					.append(scTaskId).append("  Event From: ")
					.append(zEvent.getEventOrigin()).append("  ")
					.append("  Message: ").append(scMsg).append(' ')
					.append("  Provider: ").append(zEvent.getProvider())
					.append(' ').append("  Service: ")
					.append(zEvent.getService()).toString());

			return;
		case TranslationEvent.TASK_TRANSLATION_COMPLETE: {
			// Put event into hash map for processDone to use
			// Request notification of events when processing files
			// for connection done event
			m_zMap_File.put(scTaskId, zEvent);

			// The event is stored before processDownload so that processDone, which removes the
			// entry by task id, finds it even if it runs during the download call.
			processDownload(zEvent, zTaskLogger);

			break;
		}
		case TranslationEvent.TASK_INTERRUPTED:
			// task interrupted
			m_zStatusCounters.incrementInterr();
			m_zMsgOutput.printInterrupt(new StringBuilder().append("Task Id: ")
					.append(scTaskId).append("  Event From: ")
					.append(zEvent.getEventOrigin()).append("  ")
					.append("  Message: ").append(scMsg).toString());
			m_zMsgOutput.printInterrupt("  Status: Interrupted");
		// TASK_INTERRUPTED falls into default and continues to the checks below. Only TASK_SUBMITTED
		// returns early
		// and skips the error handling and the generic print.
		default:
			break;
		}
		if (zEvent.isErrorEvent()) {
			// increase error task count
			m_zStatusCounters.incrementErrored();

			m_zMsgOutput.printError(new StringBuilder().append("Task Id: ")
					.append(scTaskId).append("  Event From: ")
					.append(zEvent.getEventOrigin()).append("  ")
					.append("  Message: ").append(scMsg).toString());

			// Request notification of events when processing files
			// Put even in map for processDone to use
			// for connection done event
			m_zMap_File.put(scTaskId, zEvent);

			processDownload(zEvent, zTaskLogger);
		}

		// Do not output final events here
		if (!zEvent.isFinalEvent()) {
			m_zMsgOutput.println(new StringBuilder().append("Task Id: ")
					.append(scTaskId).append("  Event From: ")
					.append(zEvent.getEventOrigin()).append("  ")
					.append("  Message: ").append(scMsg).toString());
		}
		// Remove the logger for task.
		if ((iType == TranslationEvent.TASK_INTERRUPTED)
				|| zEvent.isErrorEvent()) {
			// Loggers are removed only for interrupted or error events. Other tasks keep theirs
			// here.
			LoggerFactoryUtil.remove(scTaskId
					+ LoggerFactoryUtil.getLoggerNameSuffix());
		}

	}

	@Override
	public void processDone(FileProgressEvent zEvent, ITaskLogger zTaskLogger) {
		zTaskLogger.trace("TranslateAction:processDone", 0);
		int iAction = zEvent.getAction();

		String scTaskId = zEvent.getTaskId();
		// Handle when connection has finished

		if (iAction == FileProgressEvent.DOWNLOAD) {
			// Each stored event is removed once it is reported, so its files are printed at most
			// once.
			TranslationEvent zTransEvent = (TranslationEvent) m_zMap_File
					.remove(scTaskId);

			if (zTransEvent.getType() == TranslationEvent.TASK_TRANSLATION_COMPLETE) {
				// Only TASK_TRANSLATION_COMPLETE events count as finished. Error events stored by
				// onReport reach this point too but do not add to the finished count.
				m_zStatusCounters.incrementFinished();
			}

			String scMsg = zTransEvent.getMessage();

			// A null message leaves out the Message part rather than printing "null".
			if (scMsg != null) {
				scMsg = new StringBuilder().append("    Message: ").append(scMsg)
						.toString();
			} else {
				scMsg = "";
			}

			m_zMsgOutput.println(new StringBuilder().append("Task Id: ")
					.append(scTaskId).append("  Event From: ")
					.append(zTransEvent.getEventOrigin()).append(scMsg)
					.toString());

			// Output connection done information of vector of files
			outputFileMap(zTransEvent.getFileMap(), scTaskId);
		}
	}

	@Override
	protected void processError(FileProgressEvent zEvent, ITaskLogger zTaskLogger) {
		zTaskLogger.trace("TranslateAction:processError", 0);
		int iAction = zEvent.getAction();

		zEvent.getTaskId();

		String scMsg = zEvent.getMessage();

		// Handle when connection has finished with errors
		if (iAction == FileProgressEvent.DOWNLOAD) {
			// The stored event is dropped, so its file list is never printed.
			m_zMap_File.remove(zEvent.getTaskId());

			m_zStatusCounters.incrementErrored();

			m_zMsgOutput.printError(new StringBuilder().append("Task Id: ")
					.append(zEvent.getTaskId()).toString());

			m_zMsgOutput.printError("  Status: Errors");
			if (scMsg == null) {
				scMsg = "Client download failed";
			}
			m_zMsgOutput.printError(new StringBuilder().append("  Message: ")
					.append(scMsg).toString());
		}
	}

	/**
	 * Keys are original file names and values are changed names; the changed name wins when it is
	 * non-null. The destination directory is joined to the name exactly as returned. A null or
	 * empty map prints nothing, not even the header.
	 */
	private void outputFileMap(HashMap zMap_File, String scTaskId) {
		m_zProcessLogger.trace("TranslateAction:outputFileMap", 0);

		int nFile = zMap_File == null ? 0 : zMap_File.size();

		String scPrefixMsg = new StringBuilder().append("    ")
				.append(getDestDir(scTaskId)).toString();

		// Check if any output files
		if (nFile > 0) {
			m_zMsgOutput.println("  Output Files: ");

			// Iterate thru list and write out each filename
			Iterator zItr = zMap_File.entrySet().iterator();

			while (zItr.hasNext()) {
				// {scFileOrg, scFileChg}
				Map.Entry zEntry = (Map.Entry) zItr.next();

				String scFileOrg = (String) zEntry.getKey();
				String scFileChg = (String) zEntry.getValue();

				if (scFileChg != null) {
					m_zMsgOutput.println(scPrefixMsg + scFileChg);
				} else {
					m_zMsgOutput.println(scPrefixMsg + scFileOrg);
				}
			}
		}
	}
}
