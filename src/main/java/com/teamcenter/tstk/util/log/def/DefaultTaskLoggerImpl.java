/*
 * Supplies a task-level null logger as a lazily created shared instance; domain names passed to it
 * are discarded.
 */
package com.teamcenter.tstk.util.log.def;

import com.teamcenter.tstk.util.log.ITaskLogger;

public final class DefaultTaskLoggerImpl extends DefaultCommonLoggerImpl implements ITaskLogger
{
    private static ITaskLogger m_zTaskLogger;
    
    /**
     * The first call creates the instance; later calls reuse it.
     */
    public static ITaskLogger getInstance() {
        if (DefaultTaskLoggerImpl.m_zTaskLogger == null) {
            DefaultTaskLoggerImpl.m_zTaskLogger = new DefaultTaskLoggerImpl();
        }
        return DefaultTaskLoggerImpl.m_zTaskLogger;
    }
    
    public void setDomainName(final String scDomainName) {
    }
}
