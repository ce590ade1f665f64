/*
 * Wraps a logmanager ProcessLogger, adding access to its log-field map on top of the common
 * forwarding methods.
 */
package com.teamcenter.tstk.util.log.logmanager;

import com.teamcenter.infrastructure.logmanager.writer.ProcessLogger;
import com.teamcenter.tstk.util.log.IProcessLogger;

import java.util.Map;

public final class LmProcessLoggerImpl extends LmCommonLoggerImpl implements IProcessLogger
{
    public LmProcessLoggerImpl(final ProcessLogger zProcessLogger) {
        super(zProcessLogger);
    }
    
    /**
     * The constructor only accepts a ProcessLogger, which is what keeps this downcast valid.
     */
    public Map getLogFields() {
        return ((ProcessLogger)this.m_zCommonLogger).getLogFields();
    }
    
    public void setLogFields(final Map zFieldMap) {
        ((ProcessLogger)this.m_zCommonLogger).setLogFields(zFieldMap);
    }
}
