package com.teamcenter.tstk.server.scheduler.event;

import java.rmi.Remote;

/**
 * RemoteModuleListener is the module listener viewed from the RMI environment.     
 */
public interface RemoteModuleListener extends ModuleListener, Remote
{}
