/*
 * Stand-in for the translation module program, which is not part of this code: the worker the
 * scheduler (and TranslationClientLocal on the same machine) hands translation tasks to. Its
 * "translator" threads stand in for the real translators: each copies the task's input file to
 * the output file. Settings come from home/conf/transmodule.properties (see main).
 */
package com.teamcenter.tstk.server.translation.module.impl;

import com.teamcenter.tstk.resource.MessageConstants;
import com.teamcenter.tstk.server.scheduler.ModuleSupport;
import com.teamcenter.tstk.server.scheduler.ScheduleTask;
import com.teamcenter.tstk.server.scheduler.event.ModuleListener;
import com.teamcenter.tstk.server.scheduler.util.SchedulerUtil;
import com.teamcenter.tstk.server.translation.module.TranslationModule;
import com.teamcenter.tstk.server.translation.task.TranslationTask;
import com.teamcenter.tstk.util.event.StatusConstants;
import com.teamcenter.tstk.util.event.TranslationEvent;
import com.teamcenter.tstk.util.jmx.module.impl.ModuleInfo;
import com.teamcenter.tstk.util.jmx.module.impl.TranslatorInfo;
import com.teamcenter.tstk.util.log.IProcessLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

public class TranslationModuleImpl extends UnicastRemoteObject implements TranslationModule
{
    private static final String SERVICE_PREFIX = "Module.Service.";

    // One ModuleInfo per process: it registers itself under a fixed MBean name
    private static ModuleInfo s_zModuleInfo;

    private Properties    m_zProperties;
    // "provider/service" -> extension of the output file, sorted by provider and service
    private Map           m_zMap_Ext = new LinkedHashMap();
    // listener id -> ModuleListener of a client on this machine
    private Map           m_zMap_Listener = new HashMap();
    // tasks waiting for a translator, and task id -> translator thread of the running ones
    private LinkedList    m_vQueue = new LinkedList();
    private Map           m_zMap_Running = new HashMap();
    private volatile boolean m_qStatus = true;
    private volatile boolean m_qExit;
    private int           m_iMaxTasks;
    private long          m_lDelay;
    private long          m_lTotalSubmitted;
    private String        m_scStagingDir;
    private String        m_scModuleName;
    private String        m_scModuleUrl;
    private volatile ModuleSupport m_zScheduler;
    private IProcessLogger m_zProcessLogger = LoggerFactoryUtil.getDefaultProcessLogger();

    public TranslationModuleImpl( Properties zProperties, IProcessLogger zProcessLogger ) throws RemoteException
    {
        m_zProperties = zProperties;
        if ( zProcessLogger != null )
        {
            m_zProcessLogger = zProcessLogger;
        }
        m_iMaxTasks = Integer.parseInt( zProperties.getProperty( "Module.MaxTasks", "2" ).trim() );
        m_lDelay = Long.parseLong( zProperties.getProperty( "Module.Delay", "0" ).trim() );
        m_scStagingDir = zProperties.getProperty( "Staging.Dir", "home/staging" ).trim();
        try
        {
            m_scModuleName = InetAddress.getLocalHost().getHostName();
        }
        catch ( IOException zExcept )
        {
            m_scModuleName = "localhost";
        }
        // Module.Service.<provider>.<service>=<output extension>
        for ( Iterator zItr = new TreeSet( zProperties.stringPropertyNames() ).iterator(); zItr.hasNext(); )
        {
            String scKey = (String)zItr.next();
            if ( scKey.startsWith( SERVICE_PREFIX ) && scKey.indexOf( '.', SERVICE_PREFIX.length() ) > 0 )
            {
                String scPair = scKey.substring( SERVICE_PREFIX.length() );
                int iNdx = scPair.indexOf( '.' );
                m_zMap_Ext.put( scPair.substring( 0, iNdx ) + '/' + scPair.substring( iNdx + 1 ),
                                zProperties.getProperty( scKey ).trim() );
            }
        }
        for ( int i = 0; i < m_iMaxTasks; i++ )
        {
            new Translator().start();
        }
    }

    public void addModuleListener( String scListenerId, ModuleListener zListener ) throws RemoteException
    {
        synchronized ( m_zMap_Listener )
        {
            m_zMap_Listener.put( scListenerId, zListener );
        }
    }

    public void removeModuleListener( ModuleListener zListener ) throws RemoteException
    {
        synchronized ( m_zMap_Listener )
        {
            m_zMap_Listener.values().remove( zListener );
        }
    }

    public int canTaskBeSubmitted( String scProvider, String scService ) throws RemoteException
    {
        if ( m_zMap_Ext.containsKey( scProvider + '/' + scService ) == false )
        {
            return s_iCANNOT_SUBMIT;
        }
        synchronized ( m_vQueue )
        {
            if ( m_vQueue.size() + m_zMap_Running.size() >= m_iMaxTasks )
            {
                return s_iREACHED_MAXLIMIT;
            }
        }
        return s_iCAN_SUBMIT;
    }

    public boolean getModuleStatus() throws RemoteException
    {
        return m_qStatus;
    }

    public void setModuleStatus( boolean qStatus ) throws RemoteException
    {
        m_zProcessLogger.info( "Module status set to " + ( qStatus ? "on" : "off" ) );
        m_qStatus = qStatus;
    }

    public List getProviderNames() throws RemoteException
    {
        List vProvider = new ArrayList();
        for ( Iterator zItr = m_zMap_Ext.keySet().iterator(); zItr.hasNext(); )
        {
            String scProvider = ( (String)zItr.next() ).split( "/", 2 )[0];
            if ( vProvider.contains( scProvider ) == false )
            {
                vProvider.add( scProvider );
            }
        }
        return vProvider;
    }

    public List getSupportedServices() throws RemoteException
    {
        return getSupportedServices( null );
    }

    public List getSupportedServices( String scProvider ) throws RemoteException
    {
        List vService = new ArrayList();
        for ( Iterator zItr = m_zMap_Ext.keySet().iterator(); zItr.hasNext(); )
        {
            String[] ascPair = ( (String)zItr.next() ).split( "/", 2 );
            if ( ( scProvider == null || scProvider.equals( ascPair[0] ) ) && vService.contains( ascPair[1] ) == false )
            {
                vService.add( ascPair[1] );
            }
        }
        return vService;
    }

    public void submit( ScheduleTask zScheduleTask ) throws RemoteException
    {
        TranslationTask zTask = (TranslationTask)zScheduleTask;
        m_zProcessLogger.info( "Task " + zTask.getId() + " submitted: " + zTask.getProvider() + '/' + zTask.getService() );
        if ( m_qStatus == false )
        {
            reportLater( zTask, StatusConstants.TASK_TRANSLATION_ERROR, MessageConstants.ERROREDTASK,
                         new Object[] { zTask.getId(), "module " + m_scModuleName + " is paused" } );
        }
        else if ( m_zMap_Ext.containsKey( zTask.getProvider() + '/' + zTask.getService() ) == false )
        {
            reportLater( zTask, StatusConstants.TASK_TRANSLATION_ERROR, MessageConstants.SERVICEUNAVAILABLE,
                         new Object[] { zTask.getId(), zTask.getProvider(), zTask.getService() } );
        }
        else
        {
            // A task beyond the maximum waits here until a translator is free
            synchronized ( m_vQueue )
            {
                m_vQueue.add( zTask );
                m_lTotalSubmitted++;
                m_vQueue.notifyAll();
            }
        }
    }

    public void stop( String scTaskId ) throws RemoteException
    {
        synchronized ( m_vQueue )
        {
            for ( Iterator zItr = m_vQueue.iterator(); zItr.hasNext(); )
            {
                TranslationTask zTask = (TranslationTask)zItr.next();
                if ( zTask.getId().equals( scTaskId ) )
                {
                    zItr.remove();
                    reportLater( zTask, StatusConstants.TASK_INTERRUPTED, MessageConstants.INTERRUPTEDTASK, new Object[] { scTaskId } );
                    return;
                }
            }
            Thread zTranslator = (Thread)m_zMap_Running.get( scTaskId );
            if ( zTranslator != null )
            {
                zTranslator.interrupt();
            }
        }
    }

    public boolean isAlive() throws RemoteException
    {
        return m_qExit == false;
    }

    public void stopAndExit() throws RemoteException
    {
        m_zProcessLogger.info( "Module stops and exits" );
        synchronized ( m_vQueue )
        {
            m_qExit = true;
            m_vQueue.clear();
            for ( Iterator zItr = m_zMap_Running.values().iterator(); zItr.hasNext(); )
            {
                ( (Thread)zItr.next() ).interrupt();
            }
            m_vQueue.notifyAll();
        }
        // Exit after this call has returned to the caller
        Thread zExit = new Thread( "exit" )
        {
            public void run()
            {
                try
                {
                    Thread.sleep( 500 );
                }
                catch ( InterruptedException zExcept )
                {
                }
                System.exit( 0 );
            }
        };
        zExit.start();
    }

    public ModuleInfo ping() throws RemoteException
    {
        synchronized ( TranslationModuleImpl.class )
        {
            if ( s_zModuleInfo == null )
            {
                s_zModuleInfo = new ModuleInfo( this, m_zProperties );
            }
            TranslatorInfo[] azInfo = new TranslatorInfo[m_zMap_Ext.size()];
            int nActive;
            synchronized ( m_vQueue )
            {
                nActive = m_zMap_Running.size();
                int i = 0;
                for ( Iterator zItr = m_zMap_Ext.keySet().iterator(); zItr.hasNext(); i++ )
                {
                    String[] ascPair = ( (String)zItr.next() ).split( "/", 2 );
                    List vTaskId = new ArrayList();
                    for ( Iterator zTaskItr = m_zMap_Running.keySet().iterator(); zTaskItr.hasNext(); )
                    {
                        String scTaskId = (String)zTaskItr.next();
                        TranslationTask zTask = ( (Translator)m_zMap_Running.get( scTaskId ) ).m_zTask;
                        if ( ascPair[0].equals( zTask.getProvider() ) && ascPair[1].equals( zTask.getService() ) )
                        {
                            vTaskId.add( scTaskId );
                        }
                    }
                    azInfo[i] = new TranslatorInfo( ascPair[0], ascPair[1], m_iMaxTasks, vTaskId.size(), m_iMaxTasks,
                                                    (String[])vTaskId.toArray( new String[vTaskId.size()] ) );
                }
            }
            s_zModuleInfo.init( m_scModuleName, m_scModuleUrl, m_qStatus, m_lTotalSubmitted, nActive, m_iMaxTasks, azInfo );
            return s_zModuleInfo;
        }
    }

    /**
     * Runs one task: the input file is copied to the output file.
     */
    private void translate( TranslationTask zTask ) throws InterruptedException
    {
        try
        {
            // Scheduler tasks have their files in <staging>/<user name>/<task id>/, results go
            // to its result/ folder; TranslationClientLocal's tasks name their own folders.
            File zTaskDir = new File( new File( m_scStagingDir, zTask.getUserName() ), zTask.getId() );
            String scInput = ( zTask.getChangedFile() != null ) ? zTask.getChangedFile() : zTask.getSourceFile();
            if ( scInput == null )
            {
                throw new IOException( "No main input file named" );
            }
            File zInput = ( zTask.getSourceDirectory() != null ) ? new File( zTask.getSourceDirectory(), scInput )
                                                                 : new File( zTaskDir, scInput );
            if ( zInput.isFile() == false )
            {
                throw new IOException( "Input file not found: " + zInput );
            }
            report( zTask, StatusConstants.MODULE_DOWNLOAD_COMPLETE, null,
                    StatusConstants.ascSTATUS[StatusConstants.MODULE_DOWNLOAD_COMPLETE], null );
            report( zTask, StatusConstants.TASK_TRANSLATION_STARTED, null, MessageConstants.STARTEDTRANSLATION,
                    new Object[] { zTask.getId() } );
            String scOutput = zTask.getDestinationFile();
            if ( scOutput == null )
            {
                String scName = new File( zTask.getSourceFile() ).getName();
                int iNdx = scName.lastIndexOf( '.' );
                scOutput = ( iNdx > 0 ? scName.substring( 0, iNdx ) : scName )
                           + m_zMap_Ext.get( zTask.getProvider() + '/' + zTask.getService() );
            }
            File zOutDir = ( zTask.getDestinationDirectory() != null ) ? new File( zTask.getDestinationDirectory() )
                                                                       : new File( zTaskDir, "result" );
            Thread.sleep( m_lDelay );
            zOutDir.mkdirs();
            Files.copy( zInput.toPath(), new File( zOutDir, scOutput ).toPath(), StandardCopyOption.REPLACE_EXISTING );
            if ( Thread.interrupted() )
            {
                throw new InterruptedException();
            }
            report( zTask, StatusConstants.MODULE_UPLOAD_STARTED, null,
                    StatusConstants.ascSTATUS[StatusConstants.MODULE_UPLOAD_STARTED], null );
            m_zProcessLogger.info( "Task " + zTask.getId() + ": " + zInput + " translated to " + new File( zOutDir, scOutput ) );
            HashMap zMap_File = new HashMap( 1 );
            zMap_File.put( scOutput, null );
            report( zTask, StatusConstants.TASK_TRANSLATION_COMPLETE, zMap_File, MessageConstants.COMPLETEDTASK,
                    new Object[] { zTask.getId() } );
        }
        catch ( IOException zExcept )
        {
            m_zProcessLogger.error( "Task " + zTask.getId() + " failed", zExcept );
            report( zTask, StatusConstants.TASK_TRANSLATION_ERROR, null, MessageConstants.ERROREDTASK,
                    new Object[] { zTask.getId(), zExcept.getMessage() } );
        }
    }

    /**
     * Sends an event of the task to the listener registered under its listener id, else to the
     * scheduler.
     */
    private void report( TranslationTask zTask, int iType, HashMap zMap_File, String scKey, Object[] azArgs )
    {
        TranslationEvent zEvent = TranslationEvent.createTranslationEvent(
            zTask.getUserName(), zTask.getUserEmail(), zTask.getUserId(), zTask.getId(),
            zTask.getProvider(), zTask.getService(), zTask.getPostprocessProvider(), zTask.getPostprocessService(),
            zTask.getContext(), iType, zMap_File, scKey, azArgs, m_scModuleName );
        ModuleListener zListener;
        synchronized ( m_zMap_Listener )
        {
            zListener = (ModuleListener)m_zMap_Listener.get( zTask.getListenerId() );
        }
        try
        {
            if ( zListener != null )
            {
                zListener.moduleReport( zEvent );
            }
            else if ( m_zScheduler != null )
            {
                m_zScheduler.moduleReport( zEvent );
            }
            else
            {
                m_zProcessLogger.warn( "No listener for task " + zTask.getId() + ", event " + iType + " dropped" );
            }
        }
        catch ( RemoteException zExcept )
        {
            m_zProcessLogger.error( "Event " + iType + " of task " + zTask.getId() + " not delivered", zExcept );
        }
    }

    /**
     * Reports from a thread of its own, so the caller of submit or stop is not called back while
     * its call is still running.
     */
    private void reportLater( final TranslationTask zTask, final int iType, final String scKey, final Object[] azArgs )
    {
        m_zProcessLogger.warn( "Task " + zTask.getId() + ": " + scKey + " " + java.util.Arrays.asList( azArgs ) );
        new Thread( "translator" )
        {
            public void run()
            {
                report( zTask, iType, null, scKey, azArgs );
            }
        }.start();
    }

    /**
     * Registers with the scheduler; without one the module serves local clients only.
     */
    private void connectToScheduler( String scHostAddress, String scPort, boolean qReport )
    {
        try
        {
            ModuleSupport zScheduler = (ModuleSupport)SchedulerUtil.lookup( m_zProperties, "Scheduler." );
            String scName = zScheduler.connectTo( scHostAddress, scPort, scHostAddress, scPort );
            if ( scName != null )
            {
                m_scModuleName = scName;
            }
            m_zScheduler = zScheduler;
            m_zProcessLogger.info( "Registered with the scheduler as " + m_scModuleName );
            System.out.println( "Registered with the scheduler at " + m_zProperties.getProperty( "Scheduler.URL" )
                                + " as " + m_scModuleName );
        }
        catch ( Exception zExcept )
        {
            m_zScheduler = null;
            if ( qReport )
            {
                m_zProcessLogger.error( "Scheduler not reachable, serving local clients only", zExcept );
                System.out.println( "Scheduler not reachable (" + zExcept + "), serving local clients only" );
            }
        }
    }

    /**
     * Keeps the module registered: every Module.ReconnectInterval seconds it registers again when
     * the scheduler was not reachable or has been restarted since.
     */
    private void watchScheduler( final String scHostAddress, final String scPort )
    {
        final long lInterval = 1000L * Long.parseLong( m_zProperties.getProperty( "Module.ReconnectInterval", "10" ).trim() );
        Thread zWatch = new Thread( "scheduler watch" )
        {
            public void run()
            {
                while ( m_qExit == false )
                {
                    try
                    {
                        Thread.sleep( lInterval );
                    }
                    catch ( InterruptedException zExcept )
                    {
                        return;
                    }
                    boolean qAlive = false;
                    try
                    {
                        qAlive = ( m_zScheduler != null && m_zScheduler.isAlive() );
                    }
                    catch ( RemoteException zExcept )
                    {
                    }
                    if ( qAlive == false )
                    {
                        connectToScheduler( scHostAddress, scPort, m_zScheduler != null );
                    }
                }
            }
        };
        zWatch.setDaemon( true );
        zWatch.start();
    }

    /**
     * A translator thread: takes the waiting tasks one at a time.
     */
    private class Translator extends Thread
    {
        private TranslationTask m_zTask;

        Translator()
        {
            super( "translator" );
            setDaemon( true );
        }

        public void run()
        {
            while ( true )
            {
                synchronized ( m_vQueue )
                {
                    while ( m_vQueue.isEmpty() && m_qExit == false )
                    {
                        try
                        {
                            m_vQueue.wait();
                        }
                        catch ( InterruptedException zExcept )
                        {
                            // a stop that came after its task ended
                        }
                    }
                    if ( m_qExit )
                    {
                        return;
                    }
                    m_zTask = (TranslationTask)m_vQueue.removeFirst();
                    m_zMap_Running.put( m_zTask.getId(), this );
                }
                try
                {
                    translate( m_zTask );
                }
                catch ( InterruptedException zExcept )
                {
                    m_zProcessLogger.info( "Task " + m_zTask.getId() + " stopped" );
                    report( m_zTask, StatusConstants.TASK_INTERRUPTED, null, MessageConstants.INTERRUPTEDTASK,
                            new Object[] { m_zTask.getId() } );
                }
                catch ( RuntimeException zExcept )
                {
                    m_zProcessLogger.error( "Task " + m_zTask.getId() + " failed", zExcept );
                    report( m_zTask, StatusConstants.TASK_TRANSLATION_ERROR, null, MessageConstants.ERROREDTASK,
                            new Object[] { m_zTask.getId(), String.valueOf( zExcept ) } );
                }
                synchronized ( m_vQueue )
                {
                    m_zMap_Running.remove( m_zTask.getId() );
                    Thread.interrupted();
                }
            }
        }
    }

    /**
     * Starts the module: reads the settings file (the argument, else
     * <transscheduler.home>/conf/transmodule.properties, home/ by default), binds itself in a
     * registry on Module.Port and registers with the scheduler named by the Scheduler.* keys.
     */
    public static void main( String[] ascArg )
    {
        String scPath = ( ascArg.length > 0 ) ? ascArg[0]
            : System.getProperty( "transscheduler.home", "home" ) + File.separatorChar + "conf"
              + File.separatorChar + "transmodule.properties";
        try
        {
            Properties zProperties = new Properties();
            FileInputStream zInputStream = new FileInputStream( scPath );
            try
            {
                zProperties.load( zInputStream );
            }
            finally
            {
                zInputStream.close();
            }
            LoggerFactoryUtil.initialize( zProperties );
            LoggerFactoryUtil.setMainLoggerName( "TranslationModule" );
            IProcessLogger zProcessLogger =
                LoggerFactoryUtil.getFirstProcessLogger( "TSTK", "TranslationModule.log", "TranslationModule" );

            String scPort = zProperties.getProperty( "Module.Port", "1999" ).trim();
            Registry zRegistry;
            try
            {
                zRegistry = LocateRegistry.createRegistry( Integer.parseInt( scPort ) );
            }
            catch ( RemoteException zExcept )
            {
                zRegistry = LocateRegistry.getRegistry( Integer.parseInt( scPort ) );
            }
            String scHostAddress = InetAddress.getLocalHost().getHostAddress();
            String scName = "TranslationModuleImpl_" + Integer.toHexString( scHostAddress.hashCode() );
            TranslationModuleImpl zModule = new TranslationModuleImpl( zProperties, zProcessLogger );
            zModule.m_scModuleUrl = "rmi://" + scHostAddress + ':' + scPort + '/' + scName;
            zRegistry.rebind( scName, zModule );
            zProcessLogger.info( "Translation module bound as " + zModule.m_scModuleUrl + ", services " + zModule.m_zMap_Ext );
            System.out.println( "Translation module bound as " + zModule.m_scModuleUrl );
            zModule.connectToScheduler( scHostAddress, scPort, true );
            zModule.watchScheduler( scHostAddress, scPort );
        }
        catch ( Exception zExcept )
        {
            System.out.println( "Translation module did not start with " + scPath + ": " + zExcept );
            zExcept.printStackTrace();
            System.exit( 1 );
        }
    }
}
