package com.teamcenter.tstk.util.ssl;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

/**
 * Class contains information needed to connect to a secure web server.
 * You can configure the client to use an HTTP Proxy to connect to 
 * the secure external web server. This class will automatically
 * do this if it is properly configured using the HTTP Proxy
 * properties ({@link HttpClient#HTTP_PROXY_HOST}, {@link HttpClient#HTTPS_PROXY_HOST}, 
 * {@link HttpClient#HTTP_PROXY_PORT},  {@link HttpClient#HTTPS_PROXY_PORT}).
 * 
 */
public class HttpClient
{
    /**
     * Non-proxy hosts property name.
     * "http.nonProxyHosts"
     */
    private static final String HTTP_NON_PROXY_HOSTS = "http.nonProxyHosts";  
    
    /**
     * Default port to use if proxy port not specified.
     * 80
     */
    private static final int PROXY_DEFAULT_PORT = 80;    
    /**
     * Proxy host property name.
     * "http.proxyHost"
     */
    private static final String HTTP_PROXY_HOST = "http.proxyHost";
    /**
     * Proxy host property name.
     * "https.proxyHost"
     */
    private static final String HTTPS_PROXY_HOST = "https.proxyHost";
    
    /**
     * Proxy port property name.
     * "http.proxyPort"
     */
    private static final String HTTP_PROXY_PORT = "http.proxyPort";
    /**
     * Proxy port property name.
     * "https.proxyPort"
     */
    private static final String HTTPS_PROXY_PORT = "https.proxyPort";

    /**
     * Target of connection.
     */
    private HttpTarget target;
    
    /**
     * Authorization for target.
     */
    private String targetAuth;
    
    /**
     * Session cookie.
     */
    private String sessionCookie;

    /**
     * Host of proxy.
     */
    private static String proxyHost;
    /**
     * Port of proxy.
     */
    private static int proxyPort;
    /**
     * Authorization for proxy server.
     */
    private static String proxyAuth;
    /**
     * List of existing clients in the application.
     */
    private static final Hashtable clientCache = new Hashtable();   
  
    
    
    /*
     * Keeps the secure proxy properties (https.proxyHost, https.proxyPort)
     * in line with the non-secure ones (http.proxyHost, http.proxyPort):
     * they are removed when only the secure ones are set, and copied from
     * the non-secure ones when those are set.
     */    
    static
    {
        /*
         * Save the proxy host.
         */
        String httpProxyHostStr = System.getProperty(HTTP_PROXY_HOST);
        // Only the non-secure properties decide the proxy; the secure ones end up either removed
        // or equal to them.
        String httpsProxyHostStr = System.getProperty(HTTPS_PROXY_HOST);
        
        // A secure host with no non-secure host is dropped, so proxyHost stays null.
        if (httpProxyHostStr == null && httpsProxyHostStr != null)
        {
            /*
             * Unset the secure proxy host.
             */
            System.getProperties().remove(HTTPS_PROXY_HOST);
        }

        /*
         * Add the same parameters if only proxy specified.
         */
        else if (httpProxyHostStr != null && !httpProxyHostStr.equals(httpsProxyHostStr))
        {        
            System.setProperty(HTTPS_PROXY_HOST, httpProxyHostStr);
        }
        proxyHost = httpProxyHostStr;
        
        /*
         * Save the proxy port.
         */
        Integer httpProxyPortInt = Integer.getInteger(HTTP_PROXY_PORT);
        Integer httpsProxyPortInt = Integer.getInteger(HTTPS_PROXY_PORT);
        
        // Integer.getInteger yields null both when the property is missing and when it cannot be
        // parsed, so a bad port counts as absent.
        if (httpProxyPortInt == null && httpsProxyPortInt != null)
        {
            System.getProperties().remove(HTTPS_PROXY_PORT);
        }
        // This is a separate if rather than else-if, but the two conditions cannot both hold.
        if (httpProxyPortInt != null && !httpProxyPortInt.equals(httpsProxyPortInt))
        {
            System.setProperty(HTTPS_PROXY_PORT, httpProxyPortInt.toString());            
        }
        
        // With no non-secure port, 80 is reported even when no proxy host is set.
        proxyPort = httpProxyPortInt != null ? httpProxyPortInt.intValue() : PROXY_DEFAULT_PORT;
    }

    /**
     * Client must be created with static method.
     */
    public static HttpClient newClient(HttpTarget target)
    {
        /*
         * If the client already exists then just return it.
         */
        HttpClient target2Client = (HttpClient)clientCache.get(target);
        // Clients are keyed by HttpTarget equality. Targets with the same protocol, lower-cased
        // host and port share one client, including its cookie and credentials.
        if (target2Client == null)
        {
            /*
             * Create a new client.
             */
            target2Client = new HttpClient(target);
            
            /*
             * Add it to the client cache.
             */
            clientCache.put(target, target2Client);
        }
        return target2Client;
    }
    
    /**
     * @return Return client if it already exists else null.
     */
    public static HttpClient getClient(HttpTarget target)
    {
        return (HttpClient)clientCache.get(target);
    }
    
    /**
     * @param target Server to connect.
     */
    private HttpClient(HttpTarget target)
    {
        this.target = target;
    }
     
    /**
     * Delete the client.
     */
    public void delete()
    {
        // This only drops the cache entry. This object keeps working, and the next newClient for
        // the same target builds a fresh one with no cookie or credentials.
        clientCache.remove(target);
    }
    
    /**
     * @return Details of target.
     */
    public HttpTarget getTarget()
    {
        return target;
    }

    /**
     * @return The target protocol.
     */
    public String getProtocol()
    {
        return target.getProtocol();
    }

    /**
     * @return The target host.
     */
    public String getHost()
    {
        return target.getHost();
    }

    /**
     * @return The target port.
     */
    public int getPort()
    {
        return target.getPort();
    }

    /**
     * @return Whether connection is secure.
     */
    public boolean isSecure()
    {
        return target.isSecure();
    }

    /**
     * @return HTTP protocol, host and port of target.
     */
    public String toString()
    {
        return target.toString();
    }

    /**
     * Set the proxy server address for secure and non-secure calls to Teamcenter.
     * @param host Proxy host.
     * @param port Proxy port.
     */
    public static void setProxy(String host, int port)
    {
        // A null host clears both host properties only if a host was recorded. Properties set
        // elsewhere while proxyHost is null are left alone.
        if (host == null)
        {
            if (proxyHost != null)
            {
                proxyHost = host;
                System.getProperties().remove(HTTP_PROXY_HOST);
                System.getProperties().remove(HTTPS_PROXY_HOST);
            }
        }
        else if (!host.equals(proxyHost))
        {
            proxyHost = host;
            System.setProperty(HTTP_PROXY_HOST, proxyHost);
            System.setProperty(HTTPS_PROXY_HOST, proxyHost);
        }
        // The raw argument is compared before negatives are mapped, so setProxy(h, -1) always
        // rewrites both port properties, to 80. The port is written even when host is null.
        if (proxyPort != port)
        {
            // Any negative port becomes 80. Zero and values above 65535 are stored as given.
            proxyPort = port < 0 ? PROXY_DEFAULT_PORT : port;
            System.setProperty(HTTP_PROXY_PORT, Integer.toString(proxyPort));
            System.setProperty(HTTPS_PROXY_PORT, Integer.toString(proxyPort));
        }
    }

    /**
     * @return Proxy host.
     */

    public static String getProxyHost()
    {
        return proxyHost;
    }
    /**
     * @return Proxy port.
     */

    public static int getProxyPort()
    {
        return proxyPort;
    }
    /**
     * @param hosts Hosts to server directly.
     */
    public static void setNonProxyHosts(String hosts)
    {
        // System.setProperty rejects a null value with NullPointerException, so this cannot clear
        // the list.
        System.setProperty(HTTP_NON_PROXY_HOSTS, hosts);
    }
    /**
     * @return Hosts that are served directly.
     */
    public static String getNonProxyHosts()
    {
        return System.getProperty(HTTP_NON_PROXY_HOSTS);
    }
    /**
     * Set the target user/password.
     * @param auth Authorization password.
     */
    public void setAuthentication(String auth)
    {
        targetAuth = auth;
    }
    /**
     * Set the proxy user/password.
     * @param auth Authorization password.
     */
    public static void setProxyAuthentication(String auth)
    {
        proxyAuth = auth;
    }
    /**
     * @return Session cookie.
     */
    public String getSessionCookie()
    {
        return sessionCookie;
    }
    /**
     * Sets the session cookie.
     * @param sessionCookie Cookie of current session.
     */
    public void setSessionCookie(String sessionCookie)
    {
        this.sessionCookie = sessionCookie;
    }
    /**
     * Called to after a call to Teamcenter to set the session cookie
     * that must be used on all future calls to Teamcenter.
     * @param connection Connection to Teamcenter.
     * @return Whether cookie found.
     */
    public boolean setSessionCookie(URLConnection connection)
    {
        boolean flag = false;
        String cookie = connection.getHeaderField("Set-cookie");

        if (cookie != null)
        {
            sessionCookie = cookie;

            // Only the name=value pair before the first ';' is kept, so it can go back in a Cookie
            // header. For example, "id=abc; Path=/" becomes "id=abc". A later Set-cookie replaces
            // the stored value rather than adding to it.
            int index = sessionCookie.indexOf(";");
            if (index != -1)
            {
                sessionCookie = sessionCookie.substring(0, index);
            }
            flag = true;
        }
        return flag;
    }

    
    /**
     * Opens a URL connection to an HTTP or HTTPS server
     * using this object. This method adds any proxy server authentication 
     * (username and password) to the connection.
     * @param path File to open.  If null is specified then default
     * to "/".
     * @return Connection to server.
     * @throws IOException Unable to open connection.
     */
    public HttpURLConnection openConnection(String path) throws IOException
    {
        if (path == null)
        {
            path = "/";
        }

        // The path is used as the URL file part. A path without a leading '/' is appended straight
        // after the port.
        URL url = new URL(target.getProtocol(), target.getHost(), target.getPort(), path);

        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        
        // Proxy credentials go only on non-secure requests with a proxy host set. For HTTPS the
        // request headers travel inside the TLS tunnel and never reach the proxy.
        if (proxyAuth != null && proxyHost != null && !isSecure())
        {
            connection.setRequestProperty("Proxy-Authorization", proxyAuth);
        }
        // Auth strings are sent verbatim as header values, so callers pass the full value
        // including its scheme.
        if (targetAuth != null)
        {
            connection.setRequestProperty("Authorization", targetAuth);
        }
        // The stored cookie is only read here. Capturing a new one needs a separate call to
        // setSessionCookie(URLConnection).
        if (sessionCookie != null)
        {
            connection.setRequestProperty("Cookie", sessionCookie);
        }
        return connection;
    }
    /**
     * Used to connect to the secure web server.
     * @throws IOException Unable to connect to server.
     */
    public void connect() throws IOException
    {
        // Each call opens a fresh connection to "/". Neither connect() nor disconnect() keeps the
        // object, so disconnect() acts on its own new connection.
        HttpURLConnection connection = openConnection(null);
        connection.connect();
    }

    /**
     * Used to disconnect from the secure web server.
     * @throws IOException Unable to disconnect from server.
     */
    public void disconnect() throws IOException
    {
        HttpURLConnection connection = openConnection(null);
        connection.disconnect();
    }
}
