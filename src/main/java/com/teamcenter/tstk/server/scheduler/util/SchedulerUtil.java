package com.teamcenter.tstk.server.scheduler.util;

import com.teamcenter.tstk.server.scheduler.Scheduler;
import com.teamcenter.tstk.server.util.SocketUtil;

import java.util.Properties;

import javax.naming.NamingException;

/**
 * Utility to get remote scheduler stuff.
 */

public class SchedulerUtil
{
    public static final String PORT = "2001";

    public static final int REMOTE_SCHEDULER_LISTENER_PORT = 2600;

    /**
     * Lookup remote scheduler object.
     *
     * @param  zProperties  Properties
     *
     * @return remote scheduler object
     *
     * @exception NamingException
     */
    public static Scheduler lookup(Properties zProperties) throws NamingException
    {
        // The default prefix gives keys such as "Scheduler.URL" and "Scheduler.Port".
        return lookup(zProperties, "Scheduler.");
    }

    /**
     * Lookup remote scheduler object.
     *
     * @param  zProperties  Properties
     * @param scPrefix Naming property prefix
     *
     * @return remote scheduler object
     *
     * @exception NamingException
     */
    public static Scheduler lookup(Properties zProperties, String scPrefix) throws NamingException
    {
        String scURL = zProperties.getProperty(scPrefix + "URL");
        if (scURL == null)
        {
            // The machine defaults to "localhost" when neither URL nor machine is set.
            String scMachine = zProperties.getProperty(scPrefix + "Machine", "localhost");
            if (scMachine == null)
                throw new NamingException("Should specify Scheduler URL or  Machine name or address.");
            int iPort = Integer.parseInt(zProperties.getProperty(scPrefix + "Port", PORT));
            zProperties.setProperty(scPrefix + "URL", "rmi://" + scMachine + ':' + iPort);
        }
        return (Scheduler)NamingUtil.lookup(scPrefix, zProperties);
    }

    /**
     * Get an unused remote scheduler listener connection port.
     *
     * @return remote scheduler listener connection port
     */
    public static int getRemoteSchedulerListenerPort()
    {
        return SocketUtil.getUnusedPort(REMOTE_SCHEDULER_LISTENER_PORT, 3600);
    }

    /**
     * Get Scheduler port.
     *
     * @param zProperties TestHarness properties
     *
     * @return Scheduler port
     */
    public static int getSchedulerPort(Properties zProperties)
    {
        String scURL = zProperties.getProperty("Scheduler.URL");
        if (scURL != null)
        {
            int iNdx = scURL.lastIndexOf(':');
            // A colon before "//" is the scheme's, so the URL gives no port.
            if (iNdx > scURL.indexOf("//"))
                return Integer.parseInt(scURL.substring(iNdx + 1));
        return -1;
        }
        // Without a URL, the port comes from "Scheduler.Port" or defaults to 2001.
        return Integer.parseInt(zProperties.getProperty("Scheduler.Port", PORT));
    }

    /**
     * Get Scheduler URL.
     *
     * @param zProperties TestHarness properties
     *
     * @return Scheduler URL
     */
    public static String getSchedulerUrl(Properties zProperties)
    {
        return zProperties.getProperty("Scheduler.URL");
    }

    /**
     * Get Scheduler Name for binding.
     *
     * @param zProperties TestHarness properties
     *
     * @return Scheduler Name for binding
     */
    public static String getSchedulerName(Properties zProperties)
    {
        return zProperties.getProperty("Scheduler.BindingName");
    }

}
