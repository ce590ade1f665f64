package com.teamcenter.tstk.server.scheduler.util;

import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

/**
 * Utility to bind, rebind and lookup of a remote object.
 */

public class NamingUtil
{
    /**
     * Bind object to remote registry.
     *
     * @param zHashtable Hashtable
     * @param zObject remote object
     * @param scName bind name
     *
     * @exception NamingException
     */
    public synchronized static void bind(Hashtable zHashtable,
            Object zObject, String scName) throws NamingException
    {
        // Each call builds its own context from the given environment, so no context is shared
        // between calls.
        InitialDirContext zContext = new InitialDirContext(zHashtable);
        // JNDI bind fails when the name is already bound. Use rebind to replace an existing
        // binding.
        try
        {
            zContext.bind(scName, zObject);
        }
        finally
        {
            zContext.close();
        }
    }

    /**
     * Bind object to remote registry.
     *
     * @param zProperties Propertes
     * @param zObject remote object
     *
     * @exception NamingException
     */
    public synchronized static void bind(Properties zProperties, Object zObject)
    throws NamingException
    {
        Hashtable zHashtable = new Hashtable(7);
        // A null prefix means the plain keys "Factory", "URL", "Authentication", "Principal",
        // "Credentials" and "BindingName" are read.
        String scName = getHashtable(null, zProperties, zHashtable);
        if (scName == null)
            throw new NamingException("NamingUtil.bind() - Name is missing");
        bind(zHashtable, zObject, scName);
    }

    /**
     * Rebind (bind or replace) object to remote registry.
     *
     * @param zHashtable Hashtable
     * @param zObject remote object
     * @param scName bind name
     *
     * @exception NamingException
     */
    public synchronized static void rebind(Hashtable zHashtable,
            Object zObject, String scName) throws NamingException
    {
        InitialDirContext zContext = new InitialDirContext(zHashtable);
        try
        {
            zContext.rebind(scName, zObject);
        }
        finally
        {
            zContext.close();
        }
    }

    /**
     * Rebind (bind or replace) object to remote registry.
     *
     * @param zProperties Propertes
     * @param zObject remote object
     *
     * @exception NamingException
     */
    public synchronized static void rebind(Properties zProperties, Object zObject)
    throws NamingException
    {
        Hashtable zHashtable = new Hashtable(7);
        String scName = getHashtable(null, zProperties, zHashtable);
        if (scName == null)
            throw new NamingException("NamingUtil.bind() - Name is missing");
        rebind(zHashtable, zObject, scName);
    }

    /**
     *  Lookup remote object from registry.
     *
     * @param zHashtable Hashtable
     * @param scName bind name
     *
     * @exception NamingException
     */
    public synchronized static Object lookup(Hashtable zHashtable, String scName)
    throws NamingException
    {
        InitialDirContext zContext = new InitialDirContext(zHashtable);
        try
        {
            return zContext.lookup(scName);
        }
        finally
        {
            zContext.close();
        }
    }

    /**
     * Lookup remote object from registry.
     *
     * @param zProperties Properties
     *
     * @exception NamingException
     */
    public synchronized static Object lookup(Properties zProperties)
    throws NamingException
    {
        // A null prefix selects the unprefixed property keys.
        return lookup(null, zProperties);
    }

    /**
     * Lookup remote object from registry.
     *
     * @param zProperties Propertes
     * @param scPrefix Naming property prefix
     *
     * @exception NamingException
     */
    public synchronized static Object lookup(String scPrefix, Properties zProperties)
    throws NamingException
    {
        Hashtable zHashtable = new Hashtable(7);
        String scName = getHashtable(scPrefix, zProperties, zHashtable);
        if (scName == null)
            throw new NamingException("NamingUtil.lookup() - Name is missing");
        return lookup(zHashtable, scName);
    }

    /**
     * Create hashtable to be used to lookup remote object.
     *
     * @param scPrefix Naming property prefix
     * @param zProperties Propertes
     * @param zHashtable Hashtable
     *
     * @return binding name
     *
     * @exception NamingException
     */
    public synchronized static String getHashtable(String scPrefix, Properties zProperties,
            Hashtable zHashtable) throws NamingException
    {
        // The key is the prefix plus "Factory". For example, prefix "Scheduler." reads
        // "Scheduler.Factory". Without it, the RMI registry context factory is used.
        String scFactory = (scPrefix == null ? "" : scPrefix) + "Factory";
        zHashtable.put(Context.INITIAL_CONTEXT_FACTORY,
                       zProperties.getProperty(scFactory, "com.sun.jndi.rmi.registry.RegistryContextFactory"));

        String scURL = (scPrefix == null ? "URL" : scPrefix + "URL");
        scURL = zProperties.getProperty(scURL);
        // The URL is mandatory and is checked before the binding name. A missing URL is reported
        // even when the name is missing too.
        if (scURL == null)
            throw new NamingException("NamingUtil.getHashtable() - Properties is missing URL");
        zHashtable.put(Context.PROVIDER_URL, scURL);

        String scAuthen = (scPrefix == null ? "Authentication" : scPrefix + "Authentication");
        scAuthen = zProperties.getProperty(scAuthen);
        // Principal and credentials are read only when an authentication scheme is given. They
        // must then be present, because Hashtable rejects null values.
        if (scAuthen != null)
        {
            zHashtable.put(Context.SECURITY_AUTHENTICATION, scAuthen);
            scAuthen = (scPrefix == null ? "Principal" : scPrefix + "Principal");
            zHashtable.put(Context.SECURITY_PRINCIPAL, zProperties.getProperty(scAuthen));
            scAuthen = (scPrefix == null ? "Credentials" : scPrefix + "Credentials");
            zHashtable.put(Context.SECURITY_CREDENTIALS, zProperties.getProperty(scAuthen));
        }

        String scName = (scPrefix == null ? "BindingName" : scPrefix + "BindingName");
        // Returns null when the binding name is absent, and every caller turns that into a
        // NamingException. The environment table has already been filled by then.
        return zProperties.getProperty(scName);
    }
}
