/*
 * Adapts the LogUtil interface to a FormattedOutPut so that BatchTranslation can log into the
 * batch tab's output. Only println, println(), printlnMessage, printlnErrorMessage and
 * printlnException forward, with errors going through printError. Every other method throws
 * UnsupportedOperationException, so callers must use only the forwarding calls.
 */
package com.teamcenter.tstk.client.translation.ui.swing.tabpanel.batch.action;

import com.teamcenter.tstk.client.translation.ui.swing.util.FormattedOutPut;
import com.teamcenter.tstk.util.log.LogUtil;

import org.w3c.dom.Element;

public class BatchLogUtil implements LogUtil
{
	private FormattedOutPut m_zOutput;

	public BatchLogUtil(FormattedOutPut zOutput) {
		m_zOutput = zOutput;
	}

	@Override
	public void println(String sMessage) {
		m_zOutput.println(sMessage);
	}

	@Override
	public void println() {
		m_zOutput.println();
	}

	@Override
	public void print(String sMessage) {
		throw new UnsupportedOperationException("BatchLogUtil.print()");
	}

	@Override
	public void close() {
		throw new UnsupportedOperationException("BatchLogUtil.close()");
	}

	@Override
	public void flush() {
		throw new UnsupportedOperationException("BatchLogUtil.flush()");
	}

	@Override
	public void printlnException(Exception exception, String msg) {
		// Only the exception's message is shown, with no stack trace. An exception without a
		// message prints as null.
		m_zOutput.printError(msg + " Exception: " + exception.getMessage());
	}

	@Override
	public void printException(Exception exception, String msg) {
		throw new UnsupportedOperationException("BatchLogUtil.print()");
	}

	@Override
	public void printlnErrorMessage(String msg) {
		m_zOutput.printError(msg);
	}

	@Override
	public void printErrorMessage(String msg) {
		throw new UnsupportedOperationException("BatchLogUtil.printErrorMessage()");
	}

	@Override
	public void printlnMessage(String msg) {
		m_zOutput.println(msg);
	}

	@Override
	public void printMessage(String msg) {
		throw new UnsupportedOperationException("BatchLogUtil.printMessage()");
	}

	@Override
	public void printMessage(Element errorElem) {
		throw new UnsupportedOperationException("BatchLogUtil.printMessage(Element)");
	}

	@Override
	public String getFilePath() {
		throw new UnsupportedOperationException("BatchLogUtil.getFilePath()");
	}
}
