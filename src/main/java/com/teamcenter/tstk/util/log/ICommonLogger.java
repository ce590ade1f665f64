package com.teamcenter.tstk.util.log;

import java.io.File;
import java.util.List;

/*
 *  All message formatting must be done by the caller. Messages are separated
 * into distinct levels in order to indicate when a message should be output.
 */
public interface ICommonLogger
{
    /**
     * Logs a fatal level message
     */
    public void fatal( String scMessage );

    /**
     * Logs a fatal level message with throwable exception.
     */
    public void fatal( String scMessage, Throwable zThrowable );

    /**
     * Logs an error message
     */
    public void error( String scMessage );

    /**
     * Logs an error message with throwable exception
     */
    public void error( String scMessage, Throwable zThrowable );

    /**
     * Logs a warning message
     */
    public void warn( String scMessage );

    /**
     * Logs a warning message with throwable trace
     */
    public void warn( String scMessage, Throwable zThrowable );

    /**
     * Logs an info message
     */
    public void info( String scMessage );

    /**
     * Logs an info message with throwable trace
     */
    public void info( String scMessage, Throwable zThrowable );

    /**
     * Logs at debug level
     */
    public void debug( String scMessage );

    /**
     * Logs at debug level with throwable trace
     */
    public void debug( String scMessage, Throwable zThrowable );

    /**
     * Logs a message at the given trace level.
     *
     * @param scMessage the message to write to the log
     * @param iLevel the trace level of the message.
     */
    public void trace( String scMessage, int iLevel );

    /**
     * Logs a message at the given trace level.
     *
     * @param scMessage the message to write to the log
     * @param iLevel the trace level of the message.
     * @param zThrowable any exception that may be written to the log with the message.
     */
    public void trace( String scMessage, int iLevel, Throwable zThrowable );

    /**
     * Logs a message at the debug_high level.
     */
    public void debugHigh( String scMessage );

    /**
     * Logs a message at the debug_high level with throwable trace.
     */
    public void debugHigh( String scMessage, Throwable zThrowable );

    /**
     * Returns true if the logger is set at the fatal level
     */
    public boolean isFatalEnabled();

    /**
     * Returns true if the logger is set at the error level
     */
    public boolean isErrorEnabled();

    /**
     * Returns true if the logger is set at the warn level
     */
    public boolean isWarnEnabled();

    /**
     * Returns true if the logger is set at the info level
     */
    public boolean isInfoEnabled();

    /**
     * Returns true if the logger is set at the debug level
     */
    public boolean isDebugEnabled();

    /**
     * Returns true if messages at the debug_high level are allowed
     */
    public boolean isDebugHighEnabled();

    /**
     * Returns true if messages at the trace level are allowed
     */
    public boolean isTraceEnabled();

    /**
     * Sets the logger to the specified level.
     */
    public void setLevel( int iLevel );

    /**
     * gets the logging level for this logger.
     * @return the logging level of this logger.
     */
    public int getLevel();

    /**
     * Returns the locations of the log files.
     */
    public List getLogLocation();

    /**
     * Get the logger.
     * @return is a vendor specific logger.
     */
    public Object getLogger();

    /**
     * Adds a metadata value with its group, name and type.
     */
    public void addMetaData( String gscGroup, String gscName, String scValue, String gscType);

    /**
     * These members have no javadoc here; their effect is defined by each implementation, such as
     * the Lm and Default loggers handed out by LoggerFactoryUtil.
     */
    public void setFinalState( boolean isFinal );
    public void setCompletionCode( String scCode );
    public void setUserName( String scUserName );
    /**
     * Shorter addMetaData overload without group or type; each implementation decides what group
     * and type the value gets.
     */
    public void addMetaData( String gscName, String scValue );

    /**
     * Attaches one file to the log; the boolean lets an implementation report whether the file was
     * taken.
     */
    public boolean putAuxiliaryFile(File zFileItem);
    /**
     * Array form for attaching several files in one call; a single boolean covers the whole array.
     */
    public boolean putAuxiliaryFile(File[] zFileItems);
}
