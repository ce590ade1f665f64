package com.teamcenter.tstk.server.scheduler.event;

import java.rmi.Remote;

/**
 * RemoteSchedulerListner is the scheduler listener viewed from the RMI
 * environment.
 * 
 */

public interface RemoteSchedulerListener extends SchedulerListener, Remote
{}
