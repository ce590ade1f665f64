/*
 * Holds a snapshot of one translation module's status and publishes it through the platform MBean
 * server under a fixed object name, so JMX clients can read it through the getters. The
 * constructor registers the instance and reads a refresh interval, init stores the values, and
 * every getter first calls refresh, which pings the listener at most once per interval. Refresh
 * writes none of the published fields, so getters return whatever init last stored.
 * printModuleInfo renders the same fields, plus each translator's summary, as text.
 */
package com.teamcenter.tstk.util.jmx.module.impl;

import com.teamcenter.tstk.server.translation.module.TranslationModule;
import com.teamcenter.tstk.util.jmx.module.ModuleInfoMXBean;
import com.teamcenter.tstk.util.log.IProcessLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * User module specific data that is exposed as MXBeans which can be routinely queried
 * via JConsole.
 * 
 */
public class ModuleInfo implements ModuleInfoMXBean, Serializable {
    /** Parameter to the Listener who has a reference to this class as it needs to be refreshed. */
    private transient TranslationModule m_zModListener;
    /** Minimum interval to refresh data in ModuleInfo object. */
    private transient int m_iDataRefreshInterval;
    /** Last time this module refreshed itself. */
    private transient long m_lLastRefreshTime;

    // MBean parameters
    private String m_scModuleName;             // Module name
    private String m_scModuleUrl;              // URL for the module 
    private boolean m_qModuleActive;           // Whether module is processing tasks
    private long m_lTotalTasksSubmitted;       // Total tasks submitted to module
    private int m_iNumOfActiveTranslation;     // Tasks currently being processed
    private int m_iMaximumTasks;               // Maximum tasks a module can handle
    private TranslatorInfo[] m_azTranslatorInfo;
    
    /**
     * Constructor 
     */
    public ModuleInfo(TranslationModule zModListener, Properties zProperties) 
            throws RemoteException {
        IProcessLogger zProcessLogger = LoggerFactoryUtil.getProcessLogger(LoggerFactoryUtil
                .getMainLoggerName());

        // Any failure below is logged and rethrown as a RemoteException that carries only the
        // message. This includes registering a second instance under the same object name or a
        // non-numeric interval property.
        try {
            zProcessLogger.trace("Creating MBeans...", 0);
            MBeanServer zMBeanServer = ManagementFactory.getPlatformMBeanServer();

            // Register this instance in the MBeanServer.
            zMBeanServer.registerMBean(this, new ObjectName("DispatcherModule:type=ModuleInfo"));
            zProcessLogger.trace("Done registering MBeans", 0);

            // A listener is required because refresh pings it; without one the constructor fails.
            if (zModListener == null) {
                throw new Exception("Listener to refresh ModuleInfo in null.");
            }
            m_zModListener = zModListener;
            String scDataRefreshInterval = zProperties
                    .getProperty("Module.DataRefreshInterval");
            // The property is in seconds and defaults to 60; it is stored in milliseconds, so "30"
            // gives 30000 and a missing value gives 60000.
            int iDataRefreshInterval = Integer.parseInt((scDataRefreshInterval == null) ? "60"
                    : scDataRefreshInterval);
            m_iDataRefreshInterval = iDataRefreshInterval * 1000;
        } catch (Exception zEx) {
            zProcessLogger.error("Exception during instantiation of ModuleInfo.", zEx);
            throw new java.rmi.RemoteException(zEx.getMessage());
        }
    }

    /**
     * Overwrites every published value at once; the array is stored as given, so later changes
     * made by the caller show through getTranslatorInfo.
     */
    public void init(String scModuleName, String scModuleUrl, boolean qModuleActive, 
                     long lTotalTasksSubmitted, int iNumOfActiveTranslation, 
                     int iMaximumTasks, TranslatorInfo[] azTranslatorInfo) {
        m_scModuleName = scModuleName;
        m_scModuleUrl = scModuleUrl;
        m_qModuleActive = qModuleActive;
        m_lTotalTasksSubmitted = lTotalTasksSubmitted;
        m_iNumOfActiveTranslation = iNumOfActiveTranslation;
        m_iMaximumTasks = iMaximumTasks;
        m_azTranslatorInfo = azTranslatorInfo;
    }
    
    /**
     * This method gets called whenever the JMX queries against the module MBean.
     */
    private void refresh() {
        try {
            // The listener field is transient, so a deserialized copy of this bean has a null
            // listener and never pings.
            if (m_zModListener != null) { 
                // The last refresh time starts at zero, so the first query pings. With a 60000 ms
                // interval, a query 10 s after a ping skips it and one 61 s after pings again.
                if (System.currentTimeMillis() - m_lLastRefreshTime > m_iDataRefreshInterval) {
                    m_zModListener.ping();
                    // The time is taken after ping returns, and a throwing ping leaves it
                    // unchanged, so the next query tries again.
                    m_lLastRefreshTime = System.currentTimeMillis();
                }
            }
        } catch (Exception zEx) {
            // Failures are only printed, so the calling getter still returns the stored value.
            zEx.printStackTrace();
        }
    }
    
    /* (non-Javadoc)
     * @see com.teamcenter.tstk.util.jmx.module.ModuleInfoMXBean#getModuleName()
     */
    public String getModuleName() {
        // Every getter follows this pattern: refresh first, then return the field as last set by
        // init.
        refresh();
        return m_scModuleName;
    }
    
    /* (non-Javadoc)
     * @see com.teamcenter.tstk.util.jmx.module.ModuleInfoMXBean#getModuleURL()
     */
    public String getModuleURL() {
        refresh();
        return m_scModuleUrl;
    }
    
    /* (non-Javadoc)
     * @see com.teamcenter.tstk.util.jmx.module.ModuleInfoMXBean#isModuleActive()
     */
    public boolean isModuleActive() {
        refresh();
        return m_qModuleActive;
    }
    
    /* (non-Javadoc)
     * @see com.teamcenter.tstk.util.jmx.module.ModuleInfoMXBean#getTotalTasksSubmitted()
     */
    public long getTotalTasksSubmitted() {
        refresh();
        return m_lTotalTasksSubmitted;
    }

    /* (non-Javadoc)
     * @see com.teamcenter.tstk.util.jmx.module.ModuleInfoMXBean#getNumOfActiveTranslation()
     */
    public int getNumOfActiveTranslation() {
        refresh();
        return m_iNumOfActiveTranslation;
    }

    /* (non-Javadoc)
     * @see com.teamcenter.tstk.util.jmx.module.ModuleInfoMXBean#getMaximumTasks()
     */
    public int getMaximumTasks() {
        refresh();
        return m_iMaximumTasks;
    }

    public TranslatorInfo[] getTranslatorInfo() {
        refresh();
        return m_azTranslatorInfo;
    }

    /**
     * Reads the fields directly rather than through the getters, so building this text never calls
     * refresh.
     */
    public String printModuleInfo() {
        StringBuffer scBuffer = new StringBuffer(512);
        scBuffer.append("\nModule Name: " + m_scModuleName + " Processing Tasks: "
                + m_qModuleActive);
        scBuffer.append("\nModule URL: " + m_scModuleUrl);
        scBuffer.append("\nMax Tasks module can handle: " + m_iMaximumTasks);
        scBuffer.append("\nTasks Module is handling: " + m_iNumOfActiveTranslation);
        scBuffer.append("\nNumber of Tasks submitted to Module: " + m_lTotalTasksSubmitted);

        // An inactive module prints a fixed line instead of its translators, even when the array
        // holds entries; for an active module, a null or empty array adds nothing here.
        if (m_qModuleActive) {
            int nTranslators = (m_azTranslatorInfo == null) ? 0 : m_azTranslatorInfo.length;
            if (nTranslators > 0) {
                scBuffer.append("\nTranslators Available");
                scBuffer.append("\n-----------------------------------------------------------------");
                for (int i = 0; i < nTranslators; i++) {
                    scBuffer.append(m_azTranslatorInfo[i].printTranslatorInfo());
                }
                scBuffer.append("\n-----------------------------------------------------------------");
            }
        } else {
            scBuffer.append("\nNo services supported on this module.");
        }
        return scBuffer.toString();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return printModuleInfo();
    }
}
