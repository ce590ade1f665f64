/*
 * Holds the scheduler's record of one service module: the remote ServiceModule, the name, machine
 * and address the scheduler assigns it, a valid flag, and a provider-to-services map copied when
 * setServiceModule is called. Questions about what the module supports are answered from that map
 * without a remote call. Submit, stop, ping, isAlive, the listener calls and canTaskBeSubmitted go
 * straight to the module and may throw RemoteException. setServiceModule has to run before any of
 * those passed-on calls, since m_zServiceModule is null until then. The status flag is kept here,
 * so the scheduler can still read it after the module stops answering.
 */
package com.teamcenter.tstk.server.scheduler.impl;

import com.teamcenter.tstk.server.scheduler.ScheduleTask;
import com.teamcenter.tstk.server.scheduler.SchedulerModule;
import com.teamcenter.tstk.server.scheduler.ServiceModule;
import com.teamcenter.tstk.server.scheduler.event.ModuleListener;
import com.teamcenter.tstk.util.jmx.module.impl.ModuleInfo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Wraps a service module registered with the scheduler, keeping its location, its providers and
 * services as read at registration, and whether it takes tasks.
 */
public class SchedulerModuleImpl implements SchedulerModule
{
    private ServiceModule m_zServiceModule;
    private String m_scModuleName;
    private String m_scMachineName;
    private String m_scIpAddress;
    /**
     * False until setValid(true); the dispatcher in SchedulerModuleQueue skips a module whose flag
     * is false.
     */
    private boolean m_qValid;
    /**
     * Starts true, so a record reports enabled until setServiceModule reads the module's own
     * status or setModuleStatus changes it.
     */
    private boolean m_qStatus = true;
    /** Provider name to the List of its services. */
    private Map m_zMap_Services = new HashMap(3);

    public boolean isValid()
    {
        return m_qValid;
    }

    public boolean isProviderSupported(String scProvider)
    {
        return m_zMap_Services.containsKey(scProvider);
    }

    public boolean isServiceSupported(String scService)
    {
        // Searches every provider, so true only means some provider of this module offers the
        // service; isSupported checks the provider and service as a pair.
        for (Iterator zItr = m_zMap_Services.values().iterator(); zItr.hasNext();)
        {
            if (((List) zItr.next()).contains(scService))
                return true;
        }
        return false;
    }

    public boolean isSupported(String scProvider, String scService)
    {
        List zServices = (List) m_zMap_Services.get(scProvider);
        // A provider that was never read gives null from the map, so the answer is false rather
        // than an exception.
        return zServices != null && zServices.contains(scService);
    }

    public String getIpAddress()
    {
        return m_scIpAddress;
    }

    public String getMachineName()
    {
        return m_scMachineName;
    }

    public String getModuleName()
    {
        return m_scModuleName;
    }

    public int getNumOfProviders()
    {
        return m_zMap_Services.size();
    }

    public int getNumOfSupportedServices()
    {
        int nService = 0;
        // Counts a service once per provider that lists it, so two providers that both offer the
        // same service add 2.
        for (Iterator zItr = m_zMap_Services.values().iterator(); zItr.hasNext();)
            nService += ((List) zItr.next()).size();
        return nService;
    }

    public ServiceModule getServiceModule()
    {
        return m_zServiceModule;
    }

    public void setIpAddress(String scIpAddress)
    {
        m_scIpAddress = scIpAddress;
    }

    public void setMachineName(String scMachineName)
    {
        m_scMachineName = scMachineName;
    }

    public void setModuleName(String scModuleName)
    {
        m_scModuleName = scModuleName;
    }

    /**
     * Reads the module's providers, their services and its status.
     */
    public void setServiceModule(ServiceModule zServiceModule) throws RemoteException
    {
        // The new map is filled completely and only then assigned, so readers never see a
        // half-built map; a RemoteException from any query leaves the old map, status and module
        // in place.
        Map zMap_Services = new HashMap(3);
        List zProviders = zServiceModule.getProviderNames();
        // A null provider list gives an empty map, and isSupported then rejects every pair.
        for (int i = 0; zProviders != null && i < zProviders.size(); i++)
        {
            List zServices = zServiceModule.getSupportedServices((String) zProviders.get(i));
            // A null service list is stored as an empty list, so the other methods can cast and
            // iterate the values without null checks; that provider still counts in
            // getNumOfProviders.
            zMap_Services.put(zProviders.get(i), zServices == null ? new ArrayList(0) : zServices);
        }
        m_qStatus = zServiceModule.getModuleStatus();
        m_zMap_Services = zMap_Services;
        m_zServiceModule = zServiceModule;
    }

    public void setValid(boolean qValid)
    {
        m_qValid = qValid;
    }

    /*-------------------- ServiceModule methods, passed on to the module --------------------*/

    public void addModuleListener(String scTaskId, ModuleListener zListener) throws RemoteException
    {
        m_zServiceModule.addModuleListener(scTaskId, zListener);
    }

    public int canTaskBeSubmitted(String scProvider, String scService) throws RemoteException
    {
        return m_zServiceModule.canTaskBeSubmitted(scProvider, scService);
    }

    /**
     * The status last set or read, without a call to the module, so that it is known for a module
     * that no longer answers.
     */
    public boolean getModuleStatus()
    {
        return m_qStatus;
    }

    public void setModuleStatus(boolean qStatus) throws RemoteException
    {
        // The module is told first; if that remote call throws, the kept status keeps its old
        // value.
        m_zServiceModule.setModuleStatus(qStatus);
        m_qStatus = qStatus;
    }

    public List getProviderNames()
    {
        // Copies the keys, so a caller can change the returned list without touching this record.
        return new ArrayList(m_zMap_Services.keySet());
    }

    public List getSupportedServices()
    {
        List zServices = new ArrayList();
        // Services listed by more than one provider appear once for each of them in the result.
        for (Iterator zItr = m_zMap_Services.values().iterator(); zItr.hasNext();)
            zServices.addAll((List) zItr.next());
        return zServices;
    }

    public List getSupportedServices(String scProvider)
    {
        List zServices = (List) m_zMap_Services.get(scProvider);
        // Returns a copy, or an empty list for an unknown provider, so the caller never gets null
        // or the stored list.
        return zServices == null ? new ArrayList(0) : new ArrayList(zServices);
    }

    public void removeModuleListener(ModuleListener zListener) throws RemoteException
    {
        m_zServiceModule.removeModuleListener(zListener);
    }

    public void submit(ScheduleTask zTask) throws RemoteException
    {
        m_zServiceModule.submit(zTask);
    }

    public void stop(String scTaskId) throws RemoteException
    {
        m_zServiceModule.stop(scTaskId);
    }

    public boolean isAlive() throws RemoteException
    {
        return m_zServiceModule.isAlive();
    }

    public void stopAndExit() throws RemoteException
    {
        m_zServiceModule.stopAndExit();
    }

    public ModuleInfo ping() throws RemoteException
    {
        return m_zServiceModule.ping();
    }
}
