/*
 * JMX view of the scheduler: total queue length, pending count per module, and per-module status
 * beans.
 */
package com.teamcenter.tstk.util.jmx.scheduler;

import com.teamcenter.tstk.util.jmx.module.impl.ModuleInfo;

import java.io.Serializable;

public interface SchedulerInfoMXBean extends Serializable {

    public int getQueueTotal();

    public int[] getPendingSchQueuePerModule();

    public ModuleInfo[] getModuleInfo();
}
