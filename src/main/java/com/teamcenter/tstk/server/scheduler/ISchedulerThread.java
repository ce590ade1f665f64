package com.teamcenter.tstk.server.scheduler;

/**
 * Interface defines the interval thread pings.
 * 
 */
public interface ISchedulerThread {
	/**
	 * Ping the thread to indicate we still running.
	 */
	public void ping();
}
