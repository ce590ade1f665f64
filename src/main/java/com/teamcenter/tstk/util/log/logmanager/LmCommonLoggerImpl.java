/*
 * Adapts a logmanager CommonLogger to this package's logger API by forwarding each call, arguments
 * unchanged, to the wrapped object and returning its result. No state is kept besides the wrapped
 * logger, so level, enabled checks, metadata and log locations all reflect the underlying logger
 * directly. Subclasses take the more specific ProcessLogger or TaskLogger through their
 * constructors and downcast the shared field to reach the extra methods those types offer.
 */
package com.teamcenter.tstk.util.log.logmanager;

import com.teamcenter.infrastructure.logmanager.writer.CommonLogger;

import java.io.File;
import java.util.List;

public class LmCommonLoggerImpl
{
    /**
     * Protected so the process and task subclasses can cast it back to the concrete type they were
     * built with; it is set once in the constructor.
     */
    protected CommonLogger m_zCommonLogger;
    
    /**
     * The argument is stored without a null check, and every method dereferences it, so it must be
     * non-null for any later call to work.
     */
    public LmCommonLoggerImpl(final CommonLogger zCommonLogger) {
        this.m_zCommonLogger = zCommonLogger;
    }
    
    public void fatal(final String scMessage) {
        this.m_zCommonLogger.fatal(scMessage);
    }
    
    public void fatal(final String scMessage, final Throwable zEx) {
        this.m_zCommonLogger.fatal(scMessage, zEx);
    }
    
    public void error(final String scMessage) {
        this.m_zCommonLogger.error(scMessage);
    }
    
    public void error(final String scMessage, final Throwable zEx) {
        this.m_zCommonLogger.error(scMessage, zEx);
    }
    
    public void warn(final String scMessage) {
        this.m_zCommonLogger.warn(scMessage);
    }
    
    public void warn(final String scMessage, final Throwable zEx) {
        this.m_zCommonLogger.warn(scMessage, zEx);
    }
    
    public void info(final String scMessage) {
        this.m_zCommonLogger.info(scMessage);
    }
    
    public void info(final String scMessage, final Throwable zEx) {
        this.m_zCommonLogger.info(scMessage, zEx);
    }
    
    public void debug(final String scMessage) {
        this.m_zCommonLogger.debug(scMessage);
    }
    
    public void debug(final String scMessage, final Throwable zEx) {
        this.m_zCommonLogger.debug(scMessage, zEx);
    }
    
    public void debugHigh(final String scMessage) {
        this.m_zCommonLogger.debugHigh(scMessage);
    }
    
    public void debugHigh(final String scMessage, final Throwable zEx) {
        this.m_zCommonLogger.debugHigh(scMessage, zEx);
    }
    
    /**
     * The level is handed through untouched; its meaning and valid range are decided by the
     * wrapped logger.
     */
    public void trace(final String scMessage, final int iLevel) {
        this.m_zCommonLogger.trace(scMessage, iLevel);
    }
    
    public void trace(final String scMessage, final int iLevel, final Throwable zEx) {
        this.m_zCommonLogger.trace(scMessage, iLevel, zEx);
    }
    
    public boolean isFatalEnabled() {
        return this.m_zCommonLogger.isFatalEnabled();
    }
    
    public boolean isErrorEnabled() {
        return this.m_zCommonLogger.isErrorEnabled();
    }
    
    public boolean isWarnEnabled() {
        return this.m_zCommonLogger.isWarnEnabled();
    }
    
    public boolean isInfoEnabled() {
        return this.m_zCommonLogger.isInfoEnabled();
    }
    
    public boolean isDebugEnabled() {
        return this.m_zCommonLogger.isDebugEnabled();
    }
    
    public boolean isDebugHighEnabled() {
        return this.m_zCommonLogger.isDebugHighEnabled();
    }
    
    public boolean isTraceEnabled() {
        return this.m_zCommonLogger.isTraceEnabled();
    }
    
    /**
     * Changes the wrapped logger's level, so later enabled checks answered through this wrapper
     * change with it.
     */
    public void setLevel(final int level) {
        this.m_zCommonLogger.setLevel(level);
    }
    
    public int getLevel() {
        return this.m_zCommonLogger.getLevel();
    }
    
    public Object getLogger() {
        return this.m_zCommonLogger.getLogger();
    }
    
    /**
     * Returns the wrapped logger's list as is; TSVersion.printServiceInfo reads its first element
     * as a log file path.
     */
    public List getLogLocation() {
        return this.m_zCommonLogger.getLogLocation();
    }
    
    /**
     * The four-argument form forwards process identity fields; the two-argument overload below
     * adds a single key-value pair.
     */
    public void addMetaData(final String scProcessName, final String scProcessInstance, final String scProcessOSId, final String scHostName) {
        this.m_zCommonLogger.addMetaData(scProcessName, scProcessInstance, scProcessOSId, scHostName);
    }
    
    public void setFinalState(final boolean qSuccess) {
        this.m_zCommonLogger.setFinalState(qSuccess);
    }
    
    public void setCompletionCode(final String scCode) {
        this.m_zCommonLogger.setCompletionCode(scCode);
    }
    
    public void setUserName(final String scUserName) {
        this.m_zCommonLogger.setUserName(scUserName);
    }
    
    public void addMetaData(final String scKey, final String scValue) {
        this.m_zCommonLogger.addMetaData(scKey, scValue);
    }
    
    public boolean putAuxiliaryFile(final File zSrcFile) {
        return this.m_zCommonLogger.putAuxiliaryFile(zSrcFile);
    }
    
    /**
     * The success flag comes entirely from the wrapped logger, for the single-file and array forms
     * alike.
     */
    public boolean putAuxiliaryFile(final File[] azSrcFile) {
        return this.m_zCommonLogger.putAuxiliaryFile(azSrcFile);
    }
}
