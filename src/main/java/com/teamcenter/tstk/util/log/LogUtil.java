/*
 * Declares what a log writer offers: plain, message, error and exception output in print and
 * println forms, XML element messages, flushing, closing and reporting its file path.
 */
package com.teamcenter.tstk.util.log;

import org.w3c.dom.Element;

public interface LogUtil
{
	void println();
	void println(String str);
	void print(String str);

	void close();

	void flush();

	void printException(Exception e, String message);
	void printlnException(Exception e, String message);
	void printErrorMessage(String str);
	void printlnErrorMessage(String str);
	void printMessage(String str);
	void printlnMessage(String str);
	void printMessage(Element element);

	String getFilePath();

}
