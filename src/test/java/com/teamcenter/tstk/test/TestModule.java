package com.teamcenter.tstk.test;

import com.teamcenter.tstk.server.scheduler.ModuleSupport;
import com.teamcenter.tstk.server.scheduler.ScheduleTask;
import com.teamcenter.tstk.server.scheduler.ServiceModule;
import com.teamcenter.tstk.server.scheduler.event.ModuleListener;
import com.teamcenter.tstk.server.translation.task.TranslationTask;
import com.teamcenter.tstk.util.event.TranslationEvent;
import com.teamcenter.tstk.util.jmx.module.impl.ModuleInfo;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A service module for tests: serves one provider and service, keeps the tasks it gets, and
 * reports their end when the test says so.
 */
public class TestModule extends UnicastRemoteObject implements ServiceModule
{
    /**
     * Copy-on-write, so submit can add on an RMI call thread while another thread iterates the
     * list without a ConcurrentModificationException.
     */
    public final List<ScheduleTask> m_zTasks = new CopyOnWriteArrayList<>();
    public final String m_scName;
    /**
     * Volatile because canTaskBeSubmitted reads it on RMI call threads while another thread may
     * set it.
     */
    public volatile int m_iCanSubmit = s_iCAN_SUBMIT;
    private final String m_scProvider, m_scService;
    private final ModuleSupport m_zSupport;
    private boolean m_qStatus = true;

    public TestModule(ModuleSupport zSupport, int iPort, String scProvider, String scService) throws Exception
    {
        super(0);
        m_zSupport = zSupport;
        m_scProvider = scProvider;
        m_scService = scService;
        Registry zRegistry = LocateRegistry.createRegistry(iPort);
        zRegistry.rebind("TranslationModuleImpl_" + Integer.toHexString("127.0.0.1".hashCode()), this);
        // Unlike TranslationModuleImpl, which passes its host and port twice, this call passes
        // null for the last two arguments.
        m_scName = zSupport.connectTo("127.0.0.1", String.valueOf(iPort), null, null);
    }

    /** Ends the task as the module would */
    public void finish(ScheduleTask zTask, int iStatus) throws RemoteException
    {
        // The task must be a TranslationTask or the cast throws. The message key is
        // COMPLETEDTASK.MSG with the task id as its argument, whatever iStatus is, and the module
        // name is "Module".
        m_zSupport.moduleReport(TranslationEvent.createTranslationEvent(zTask.getUserName(), zTask.getUserEmail(),
            zTask.getUserId(), zTask.getId(), zTask.getProvider(), zTask.getService(), null, null,
            ((TranslationTask) zTask).getContext(), iStatus, null, "COMPLETEDTASK.MSG", new Object[] {zTask.getId()}, "Module"));
    }

    public void addModuleListener(String scTaskId, ModuleListener zListener) {}
    public void removeModuleListener(ModuleListener zListener) {}
    public int canTaskBeSubmitted(String scProvider, String scService)
    {
        // For provider "P" and service "S", ("P", "S") gives m_iCanSubmit and ("P", "X") gives
        // s_iCANNOT_SUBMIT.
        return m_scProvider.equals(scProvider) && m_scService.equals(scService) ? m_iCanSubmit : s_iCANNOT_SUBMIT;
    }
    public boolean getModuleStatus() { return m_qStatus; }
    public void setModuleStatus(boolean qStatus) { m_qStatus = qStatus; }
    public List getProviderNames() { return List.of(m_scProvider); }
    public List getSupportedServices() { return List.of(m_scService); }
    /**
     * A provider other than the served one gets an empty list.
     */
    public List getSupportedServices(String scProvider) { return m_scProvider.equals(scProvider) ? List.of(m_scService) : List.of(); }
    public void submit(ScheduleTask zTask) { m_zTasks.add(zTask); }
    public void stop(String scTaskId) {}
    public boolean isAlive() { return true; }
    public void stopAndExit() {}
    public ModuleInfo ping() { return null; }
}
