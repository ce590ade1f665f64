/*
 * Provides a do-nothing logger: every logging, metadata and level-setting method has an empty
 * body, every enabled check returns false, and the query methods return fixed placeholders.
 * Subclasses add the process- or task-specific methods and expose a shared instance, so code can
 * keep calling a logger when no real log backend is set up. Callers that guard message building
 * with an enabled check skip that work entirely here.
 */
package com.teamcenter.tstk.util.log.def;

import java.io.File;
import java.util.List;

public class DefaultCommonLoggerImpl
{
    public void fatal(final String scMessage) {}
    
    public void fatal(final String scMessage, final Throwable zEx) {}
    
    public void error(final String scMessage) {}
    
    public void error(final String scMessage, final Throwable zEx) {}
    
    public void warn(final String scMessage) {}
    
    public void warn(final String scMessage, final Throwable zEx) {}
    
    public void info(final String scMessage) {}
    
    public void info(final String scMessage, final Throwable zEx) {}
    
    public void debug(final String scMessage) {}
    
    public void debug(final String scMessage, final Throwable zEx) {}
    
    public void debugHigh(final String scMessage) {}
    
    public void debugHigh(final String scMessage, final Throwable zEx) {}
    
    public void trace(final String scMessage, final int iLevel) {}
    
    public void trace(final String scMessage, final int iLevel, final Throwable zEx) {}
    
    /**
     * Returns false like every other level check here, so guarded logging such as
     * TSVersion.printSystemProperties produces nothing.
     */
    public boolean isFatalEnabled() {
        return false;
    }
    
    public boolean isErrorEnabled() {
        return false;
    }
    
    public boolean isWarnEnabled() {
        return false;
    }
    
    public boolean isInfoEnabled() {
        return false;
    }
    
    public boolean isDebugEnabled() {
        return false;
    }
    
    public boolean isDebugHighEnabled() {
        return false;
    }
    
    public boolean isTraceEnabled() {
        return false;
    }
    
    public void setLevel(final int level) {}
    
    /**
     * -1 comes back regardless of any earlier setLevel call, since setLevel stores nothing.
     */
    public int getLevel() {
        return -1;
    }
    
    public Object getLogger() {
        return null;
    }
    
    /**
     * Returns null rather than an empty list; callers must null-check, as
     * TSVersion.printServiceInfo does before reading the first entry.
     */
    public List getLogLocation() {
        return null;
    }
    
    public void addMetaData(final String scProcessName, final String scProcessInstance, final String scProcessOSId, final String scHostName) {}
    
    public void setFinalState(final boolean qSuccess) {}
    
    public void setCompletionCode(final String scCode) {}
    
    public void setUserName(final String scUserName) {}
    
    public void addMetaData(final String scKey, final String scValue) {}
    
    /**
     * Always false, because no file is stored.
     */
    public boolean putAuxiliaryFile(final File zSrcFile) {
        return false;
    }
    
    public boolean putAuxiliaryFile(final File[] azSrcFile) {
        return false;
    }
}
