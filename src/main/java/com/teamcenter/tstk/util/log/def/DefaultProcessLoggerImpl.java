/*
 * Supplies a process-level null logger: a lazily created shared instance whose log-field map is
 * always null and whose field updates are ignored.
 */
package com.teamcenter.tstk.util.log.def;

import com.teamcenter.tstk.util.log.IProcessLogger;

import java.util.Map;

public final class DefaultProcessLoggerImpl extends DefaultCommonLoggerImpl implements IProcessLogger
{
    private static IProcessLogger m_zProcessLogger;
    
    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static IProcessLogger getInstance() {
        if (DefaultProcessLoggerImpl.m_zProcessLogger == null) {
            DefaultProcessLoggerImpl.m_zProcessLogger = new DefaultProcessLoggerImpl();
        }
        return DefaultProcessLoggerImpl.m_zProcessLogger;
    }
    
    public Map getLogFields() {
        return null;
    }
    
    public void setLogFields(final Map zFieldMap) {
    }
}
