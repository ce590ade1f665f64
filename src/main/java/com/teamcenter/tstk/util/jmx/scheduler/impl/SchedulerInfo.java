/*
 * Publishes the scheduler's queue total and its connected modules' status through the platform
 * MBean server, in the same way as ModuleInfo. It registers on construction, stores values through
 * init, and pings the listener from refresh before each getter returns. The pending counts and the
 * module array are parallel, indexed alike. printSchedulerInfo combines each module's pending
 * count with that module's own report and ends with the total.
 */
package com.teamcenter.tstk.util.jmx.scheduler.impl;

import com.teamcenter.tstk.server.translation.scheduler.TranslationScheduler;
import com.teamcenter.tstk.util.jmx.module.impl.ModuleInfo;
import com.teamcenter.tstk.util.jmx.scheduler.SchedulerInfoMXBean;
import com.teamcenter.tstk.util.log.IProcessLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.ObjectName;

public class SchedulerInfo implements SchedulerInfoMXBean, Serializable {
    /** Parameter to the Listener who has a reference to this class as it needs to be refreshed. */
    private transient TranslationScheduler m_zSchListener;
    /** Minimum interval to refresh data in SchedulerInfo object. */
    private transient int m_iDataRefreshInterval;
    /** Last time this scheduler info refreshed itself. */
    private transient long m_lLastRefreshTime;

    // MBean parameters
    private int m_iTotal;                             // Scheduler queue length
    /**
     * Element i is the pending count for m_azModuleInfo[i]; printSchedulerInfo needs this array to
     * have at least as many entries as the module array.
     */
    private int[] m_aiPendingSchQueuePerModule;   // queue per module
    private ModuleInfo[] m_azModuleInfo;          // Modules registered to receive tasks
    
    /**
     * Constructor.
     */
    public SchedulerInfo(TranslationScheduler zSchListener, Properties zProperties)
                         throws java.rmi.RemoteException {
        IProcessLogger zProcessLogger = LoggerFactoryUtil.getProcessLogger(LoggerFactoryUtil
                .getMainLoggerName());

        zProcessLogger.trace("Creating MBeans...", 0);
        // Registration uses a fixed name, so a second instance in the same JVM fails here, and the
        // exception is logged and rethrown as a RemoteException.
        try {
            // Obtain the platform MBeanServer.
            MBeanServer zMBeanServer = ManagementFactory.getPlatformMBeanServer();

            // Register this instance in the MBeanServer.
            zMBeanServer.registerMBean(this, new ObjectName("DispatcherScheduler:type=SchedulerInfo"));
            zProcessLogger.trace("Done registering MBeans", 0);

            if (zSchListener == null) {
                throw new Exception("Listener to refresh SchedulerInfo in null.");
            }
            m_zSchListener = zSchListener;
            String scDataRefreshInterval = zProperties
                    .getProperty("Scheduler.DataRefreshInterval");
            // Seconds from Scheduler.DataRefreshInterval, defaulting to 60, are converted to
            // milliseconds; "5" gives 5000.
            int iDataRefreshInterval = Integer.parseInt((scDataRefreshInterval == null) ? "60"
                    : scDataRefreshInterval);
            m_iDataRefreshInterval = iDataRefreshInterval * 1000;
        } catch (Exception zEx) {
            zProcessLogger.error("Exception during instantiation of SchedulerInfo.", zEx);
            throw new java.rmi.RemoteException(zEx.getMessage());
        }
    }
    
    /**
     * Replaces all three values together, and the arrays are kept by reference.
     */
    public void init(int iTotal, int[] aiPendingSchQueuePerModule, ModuleInfo[] azModuleInfo) {
        m_iTotal = iTotal;
        m_aiPendingSchQueuePerModule = aiPendingSchQueuePerModule;
        m_azModuleInfo = azModuleInfo;
    }
    
    /**
     * This method gets called whenever the JMX queries against this MBean.
     */
    private void refresh() {
        try {
            if (m_zSchListener != null) { 
                // The first query pings because the last refresh time starts at zero. Later
                // queries ping only once more than the interval has passed since the previous
                // successful ping.
                if (System.currentTimeMillis() - m_lLastRefreshTime > m_iDataRefreshInterval) {
                    m_zSchListener.ping();
                    m_lLastRefreshTime = System.currentTimeMillis();
                }
            }
        } catch (Exception zEx) {
            // The exception is only printed, so the getter still returns the stored values.
            zEx.printStackTrace();
        }
   }
    
    /* (non-Javadoc)
     * @see com.teamcenter.tstk.util.jmx.scheduler.SchedulerInfoMXBean#getQueueTotal()
     */
    public int getQueueTotal() {
        refresh();
        return m_iTotal;
    }
    
    /* (non-Javadoc)
     * @see com.teamcenter.tstk.util.jmx.scheduler.SchedulerInfoMXBean#getPendingSchQueuePerModule()
     */
    public int[] getPendingSchQueuePerModule() {
        refresh();
        return m_aiPendingSchQueuePerModule;
    }
    
    /* (non-Javadoc)
     * @see com.teamcenter.tstk.util.jmx.scheduler.SchedulerInfoMXBean#getModuleInfo()
     */
    public ModuleInfo[] getModuleInfo() {
        refresh();
        return m_azModuleInfo;
    }
    
    public String printSchedulerInfo() {
        StringBuffer scBuffer = new StringBuffer(512);

        // Null module entries are skipped but keep their index, so the pending counts stay
        // aligned. For example, modules [A, null, B] with counts [3, 0, 7] print A with 3 and B
        // with 7.
        if (m_azModuleInfo != null) {
            for (int i = 0; i < m_azModuleInfo.length; i++) {
                if (m_azModuleInfo[i] != null) {
                    // getModuleName goes through that module's refresh, so printing here can ping
                    // module listeners, unlike printModuleInfo's direct field reads.
                    scBuffer.append("\n\nPending Scheduler queue for " + 
                                    m_azModuleInfo[i].getModuleName() + " are " + 
                                    m_aiPendingSchQueuePerModule[i]);
                    scBuffer.append(m_azModuleInfo[i].printModuleInfo());
                }
            }
        } else {
            scBuffer.append("\nNo Modules connected with the Scheduler.");
        }
        // The total is printed in every case, including when no modules are set.
        scBuffer.append("\n\nTotal Scheduler queue: " + m_iTotal);
        return scBuffer.toString();
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return printSchedulerInfo();
    }
}
