package com.teamcenter.tstk.util.log;

import java.util.Map;

/**
 * Process-wide logger; LoggerFactoryUtil caches it by name and hands back a default instance when
 * none is found.
 */
public interface IProcessLogger extends ICommonLogger
{
    /**
     * Get a Map of the all the logfields that have been set for this logger
     * and it's tasklogger.
     * @return Map of the logfields that may have been set.
     */
    public Map getLogFields();

    /**
     * Set a Map of the all the logfields for this logger
     * and it's tasklogger.
     * @param zMap the logfields to set.
     */
    public void setLogFields(Map zMap );
}
