/*
 * Starts an RMI registry on a configured port, or lists the names in one already running there,
 * then exports a remote object on that port and registers it by name through NamingUtil.rebind,
 * which reads the URL, context factory and binding name from the same Properties. An RMI security
 * manager is installed first unless the "SMLater" property is present.
 */
package com.teamcenter.tstk.server.scheduler.util;

import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

import javax.naming.NamingException;

/**
 * Utility class for RMI stuff.
 */

public class RmiUtil
{
    private final static boolean DEBUG = true;

    /**
     * Bind remote object to RMI registry.
     *
     * @param zProperties Properties
     * @param zRemoteObject RemoteObject
     *
     * @exception RemoteException
     */
    public static void bind(Properties zProperties, RemoteObject zRemoteObject) throws RemoteException
    {
        // Any value of SMLater, even an empty one, skips the security manager here; the caller can
        // install it later through setRMISecurityManager.
        String scSMLater = zProperties.getProperty("SMLater");
        if (scSMLater == null)
            setRMISecurityManager();
        doBind(zProperties, zRemoteObject);
    }

    /**
     * Set RMI security manager.
     */
    public static void setRMISecurityManager()
    {
        if (System.getSecurityManager() == null)
            System.setSecurityManager(new RMISecurityManager());
    }

    private static void doBind(Properties zProperties, RemoteObject zRemoteObject) throws RemoteException
    {
        // Port defaults to 1099; a non-numeric value throws an unchecked NumberFormatException out
        // of bind.
        int iPort = Integer.parseInt(zProperties.getProperty("Port", "1099"));
        try
        {
            LocateRegistry.createRegistry(iPort);
        }
        catch (RemoteException zExcept)
        {
            // Registry already running: print the names bound in it
            Registry zRegistry = LocateRegistry.getRegistry(iPort);
            String[] ascNameList = zRegistry.list();
            int iCount = (ascNameList == null ? 0 : ascNameList.length);
            for (int iIndex = 0; iIndex < iCount; iIndex++)
                System.out.println(ascNameList[iIndex]);
        }
        try
        {
            // Exporting before rebind means a failed export stops the method before any name is
            // bound.
            UnicastRemoteObject.exportObject(zRemoteObject, iPort);
        }
        catch(RemoteException zExcept)
        {
            System.out.println("RmiUtil.bind()");
            throw zExcept;
        }
        try
        {
            // Rebind replaces an existing binding of the same name rather than failing; a missing
            // URL or BindingName property surfaces as the NamingException wrapped below.
            NamingUtil.rebind(zProperties, zRemoteObject);
        }
        catch (NamingException zExcept)
        {
            throw new RemoteException
            ("RmiUtil.bind() - Encountered NamingException " + zExcept);
        }
    }
}
