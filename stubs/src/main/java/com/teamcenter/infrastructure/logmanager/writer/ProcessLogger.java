/*
 * Stand-in for the logging library's ProcessLogger: a CommonLogger for one process, with the
 * log fields the project reads and sets.
 */
package com.teamcenter.infrastructure.logmanager.writer;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class ProcessLogger extends CommonLogger
{
    ProcessLogger(String scLoggerName, File zFile, int iLevel) throws IOException
    {
        super(scLoggerName, zFile, iLevel);
    }

    public Map getLogFields()
    {
        return getMetaData();
    }

    public void setLogFields(Map zFieldMap)
    {
        synchronized (getMetaData())
        {
            getMetaData().clear();
            getMetaData().putAll(zFieldMap);
        }
    }
}
