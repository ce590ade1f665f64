/*
 * Keeps four task counts (submitted, finished, errored, interrupted) and shows each on its own
 * Swing label. Each increment method adds one to its count and rewrites that label at once, so a
 * label shows its stored count unless a set*Text method is called directly with another number.
 */
package com.teamcenter.tstk.client.translation.ui.swing.tabpanel.util;

import com.teamcenter.tstk.client.translation.ui.TestUIConstants;

import javax.swing.JLabel;

/**
 *
 * Keep track of the tasks submitted, errored and finished and display the
 * current status accordingly
 *
 */
public class StatusCounters implements TestUIConstants {

	private int m_nSubmitted;

	private int m_nFinished;

	private int m_nErrored;

	private int m_nInterrupted;

	private JLabel m_zSubmitLabel;

	private JLabel m_zFinishLabel;

	private JLabel m_zErrorLabel;

	private JLabel m_zInterruptLabel;

	/**
	 * Writes zero to all four labels right away, so every label passed in must be non-null.
	 */
	public StatusCounters(JLabel zSubmitLabel, JLabel zInterruptLabel,
			JLabel zErrorLabel, JLabel zFinishLabel) {
		m_zSubmitLabel = zSubmitLabel;
		m_zInterruptLabel = zInterruptLabel;
		m_zErrorLabel = zErrorLabel;
		m_zFinishLabel = zFinishLabel;

		setSubmitText(0);
		setInterrText(0);
		setErroredText(0);
		setFinishedText(0);
	}

	/**
	 * Clears the counts and the labels together, so the next increment shows one again.
	 */
	public void reset() {
		m_nSubmitted = 0;
		m_nFinished = 0;
		m_nErrored = 0;
		m_nInterrupted = 0;

		setSubmitText(0);
		setInterrText(0);
		setErroredText(0);
		setFinishedText(0);
	}

	/**
	 * Only formats the label: 3 gives "Submitted:  3" with two spaces. The stored count is not
	 * changed.
	 */
	public void setSubmitText(int nSubmitted) {
		m_zSubmitLabel.setText(new StringBuilder().append("Submitted:")
				.append("  ").append(nSubmitted).toString());
	}

	public void setFinishedText(int nFinished) {
		m_zFinishLabel.setText(new StringBuilder().append("Finished:")
				.append("  ").append(nFinished).toString());
	}

	public void setErroredText(int nErrored) {
		m_zErrorLabel.setText(new StringBuilder().append("Errors:")
				.append("  ").append(nErrored).toString());
	}

	public void setInterrText(int nInterrupted) {
		m_zInterruptLabel.setText(new StringBuilder().append("Interrupted:")
				.append("  ").append(nInterrupted).toString());
	}

	public void incrementSubmitted() {
		m_nSubmitted += 1;
		setSubmitText(m_nSubmitted);
	}

	public void incrementFinished() {
		m_nFinished += 1;
		setFinishedText(m_nFinished);
	}

	public void incrementErrored() {
		m_nErrored += 1;
		setErroredText(m_nErrored);
	}

	public void incrementInterr() {
		m_nInterrupted += 1;
		setInterrText(m_nInterrupted);
	}
}
