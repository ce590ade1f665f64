/*
 * Wraps a logmanager TaskLogger, forwarding the domain name to it in addition to the common
 * logging calls.
 */
package com.teamcenter.tstk.util.log.logmanager;

import com.teamcenter.infrastructure.logmanager.writer.TaskLogger;
import com.teamcenter.tstk.util.log.ITaskLogger;

public final class LmTaskLoggerImpl extends LmCommonLoggerImpl implements ITaskLogger
{
    public LmTaskLoggerImpl(final TaskLogger zTaskLogger) {
        super(zTaskLogger);
    }
    
    /**
     * The cast holds because the constructor takes a TaskLogger.
     */
    public void setDomainName(final String scDomainName) {
        ((TaskLogger)this.m_zCommonLogger).setDomainName(scDomainName);
    }
}
