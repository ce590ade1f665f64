/*
 * Stand-in for the logging library's TaskLogger: a CommonLogger for one task.
 */
package com.teamcenter.infrastructure.logmanager.writer;

import java.io.File;
import java.io.IOException;

public class TaskLogger extends CommonLogger
{
    TaskLogger(String scLoggerName, File zFile, int iLevel) throws IOException
    {
        super(scLoggerName, zFile, iLevel);
    }

    public void setDomainName(String scDomainName)
    {
        addMetaData("DomainName", scDomainName);
    }
}
