package com.teamcenter.tstk.util.log;

/**
 * Logger for a single task; the factory can rebuild one from the task id when the cache misses.
 */
public interface ITaskLogger extends ICommonLogger
{
    /**
     * Set the domain name to associate with these log files.
     */
    public void setDomainName( String scDomainName );
}
