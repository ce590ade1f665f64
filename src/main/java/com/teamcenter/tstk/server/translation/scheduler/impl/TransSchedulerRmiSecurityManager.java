package com.teamcenter.tstk.server.translation.scheduler.impl;

import java.rmi.RMISecurityManager;
import java.security.Permission;

/**
 * This class represents a security manager which does not restrict any of 
 * the system functions.
 */
class TransSchedulerRmiSecurityManager extends RMISecurityManager
{
    /**
     * This method checks whether a new process can be forked or not.
     * Always permitted.
     * @param   scCommand   command to be exec'd
     */
    @Override
    public void checkExec(String scCommand)
    {
        // Returning normally grants the check; only a thrown SecurityException would deny it, and
        // no method in this class throws one.
        return;
    }

    /**
     * This method checks if file read is permitted or not.
     * Always permitted.
     * @param   scFile  file to be read
     */
    @Override
    public void checkRead(String scFile)
    {
        return;
    }

    /**
     * This method checks if file write is permitted or not.
     * Always permitted.
     * @param   scFile  file to be written
     */
    @Override
    public void checkWrite(String scFile)
    {
        return;
    }

    /**
     * This method checks if file delete is permitted or not.
     * Always permitted.
     * @param   scFile  file to be deleted
     */
    @Override
    public void checkDelete(String scFile)
    {
        return;
    }

    /**
     * This method checks if load dynamic library is permitted or not.
     * Always permitted.
     * @param   scLib   library to be loaded
     */
    @Override
    public void checkLink(String scLib)
    {
        return;
    }

    /**
     * This method checks whether access to the properties is allowed.
     * Always permitted.
     */
    @Override
    public void checkPropertiesAccess()
    {
        return;
    }

    /**
     * This method checks whether access to a particular property is allowed.
     * Always permitted.
     * @param   scKey       property key
     */
    @Override
    public void checkPropertyAccess(String scKey)
    {
        return;
    }

    /**
     * This method checks whether access from the given host to given port 
     * is allowed. Always permitted.
     * @param   scHost  host name
     * @param   iPort   port number
     */
    @Override
    public void checkAccept(String scHost, int iPort)
    {
        return;
    }

    /**
     * This method checks whether connect to a given host to given port 
     * is allowed. Always permitted.
     * @param   scHost  host name
     * @param   iPort   port number
     */
    @Override
    public void checkConnect(String scHost, int iPort)
    {
        return;
    }

    /**
     * This method checks whether the specific permission is allowed.
     * Always permitted.
     * @param   perm    permission    
     */
    @Override
    public void checkPermission(Permission perm)
    {
        // The check methods of SecurityManager that are not overridden here pass their permission
        // to checkPermission, so this empty body grants those checks too.
        return;
    }
}
