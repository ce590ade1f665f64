/*
 * Writes startup diagnostics to a process logger: JVM and OS system properties at debug-high
 * level, and release, directory, Java version and start time at info level. The release string is
 * read from the first line of lib/version.txt under the given home directory, and any read failure
 * yields an empty string rather than an exception.
 */
package com.teamcenter.tstk.util.version;

import com.teamcenter.tstk.util.log.IProcessLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TSVersion
{
    public static void printSystemProperties(final IProcessLogger zProcessLogger) {
        // The guard skips all ten lookups and concatenations when debug-high is off, so the
        // default null logger prints nothing; an unset property appears as the text null.
        if (zProcessLogger.isDebugHighEnabled()) {
            zProcessLogger.debugHigh("Java Runtime Version   : " + System.getProperty("java.runtime.version"));
            zProcessLogger.debugHigh("OS Name                : " + System.getProperty("os.name"));
            zProcessLogger.debugHigh("OS Version             : " + System.getProperty("os.version"));
            zProcessLogger.debugHigh("OS Architecture        : " + System.getProperty("os.arch"));
            zProcessLogger.debugHigh("Java Classpath         : " + System.getProperty("java.class.path"));
            zProcessLogger.debugHigh("Java external directory: " + System.getProperty("java.ext.dirs"));
            zProcessLogger.debugHigh("Java Home              : " + System.getProperty("java.home"));
            zProcessLogger.debugHigh("Java Library Path      : " + System.getProperty("java.library.path"));
            zProcessLogger.debugHigh("User directory         : " + System.getProperty("user.dir"));
            zProcessLogger.debugHigh("User Name              : " + System.getProperty("user.name"));
        }
    }
    
    public static void printServiceInfo(final String scHomeDir, final IProcessLogger zProcessLogger) {
        zProcessLogger.info("Release Version     : " + getVersionNumber(scHomeDir));
        zProcessLogger.info("Home Directory      : " + scHomeDir);
        // With the default process logger this list is null, so the log directory line is skipped;
        // otherwise only the first entry is read.
        final List zLogFileList = zProcessLogger.getLogLocation();
        if (zLogFileList != null) {
            final String scProcessLog = (String)zLogFileList.get(0);
            if (scProcessLog != null) {
                final File zFile = new File(scProcessLog);
                // Logs two levels above the file: for /x/logs/run/p.log the parent is /x/logs/run
                // and its parent is /x/logs.
                zProcessLogger.info("Log files Directory : " + zFile.getParentFile().getParent());
            }
        }
        zProcessLogger.info("Java Version        : " + System.getProperty("java.version"));
        // Uses the default locale and time zone, so month names and clock time follow the host.
        final SimpleDateFormat zDateFormatForLog = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
        zProcessLogger.info("Start Time          : " + zDateFormatForLog.format(new Date()));
    }
    
    public static String getVersionNumber(final String scHomeDir) {
        BufferedReader zBuffReader = null;
        String scVersion = "";
        try {
            zBuffReader = new BufferedReader(new FileReader(scHomeDir + "/lib/version.txt"));
            final String scLine = zBuffReader.readLine();
            if (scLine != null) {
                final String[] ascLine = scLine.split(" ");
                // Only a line of exactly three single-space-separated tokens counts; for A B C the
                // result is C, while a doubled space adds an empty token and leaves the empty
                // default.
                if (ascLine != null && ascLine.length == 3) {
                    scVersion = ascLine[2];
                }
            }
        }
        catch (Exception ex) {}
        finally {
            try {
                if (zBuffReader != null) {
                    zBuffReader.close();
                }
            }
            catch (Exception ex2) {}
        }
        return scVersion;
    }
}
