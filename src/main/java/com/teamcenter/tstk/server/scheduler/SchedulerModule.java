package com.teamcenter.tstk.server.scheduler;

import java.rmi.RemoteException;

/**
 * This class wraps a service module and includes information about the
 * service modules data providers, supported services and its location 
 * 
 */
public interface SchedulerModule extends ServiceModule {
    /**
     * @return true if the Service Module is Valid.
     */
    public boolean isValid( );

    /**
     * @return true if data provider supported by module.
     */
    public boolean isProviderSupported( String scProvider );

    /**
     * @return true if the service is supported by the module.
     */
    public boolean isServiceSupported( String scService );
    
    /**
     * @return true if the a combination of a service and provider 
     * is supported by the module.
     */
    public boolean isSupported( String scProvider, String scService );

    /**
     * @return the IP address of this machine registered with the module.
     */
    public String getIpAddress( );

    /** 
     * Matches the IP address with that of machine on which the module is running.
     * @return the machine name regsitered with the module.
     */
    public String getMachineName( );

    /** 
     * Modules are automatically created to match what the machine name is.
     * @return the name of the module.
     */
    public String getModuleName( );

    /**
     * Allows you to get a count of the no. of providers supported by this module.
     * @return the no. of providers.
     */
    public int getNumOfProviders( );

    /**
     * Allows you to get a count of the no. of services supported by this module.
     * @return the no. of services supported.
     */
    public int getNumOfSupportedServices( );

    /**
     * @return the service module associated with this scheduler module
     */
    public ServiceModule getServiceModule( );

    /** 
     * Register the ip address of the machine running a given module.
     * 
     * @param scIpAddress ip address or host name
     */
    public void setIpAddress( String scIpAddress );

    /** 
     * Register the machine on which the module is runnning.
     * 
     * @param scMachineName name of this machine.
     */
    public void setMachineName( String scMachineName );

    /** 
     * Modules are named to match the ip address or machine name in which they 
     * reside. The corresponding hosts file can be used for registering additional
     * ip addresses for the same machine!
     * 
     * @param scModuleName name of this module!
     */
    public void setModuleName( String scModuleName );

    /**
     * @param zServiceModule the service module used.
     */
    public void setServiceModule( ServiceModule zServiceModule ) throws RemoteException;

    /**
     * @param qValid set to true if this machine is a valid machine to send requests
     */
    public void setValid( boolean qValid );
}
