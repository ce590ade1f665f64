package com.teamcenter.tstk.util.ssl;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Provider;
import java.security.Security;

/**
 * Stores information used to describe an
 * HTTP or HTTPS connection target.
 * 
 */
public final class HttpTarget
{
    /**
     * Default port to use for non-secure server.
     */
    private static final int HTTP_DEFAULT_PORT = 80;
    /**
     * Default port to use for secure server.
     */
    private static final int HTTPS_DEFAULT_PORT = 443;

    /**
     * Target protocol.
     */
    private String protocol;
    /**
     * Target host.
     */

    private String host;

    /**
     * Target port.
     */
    private int port;

    /**
     * Whether target is secure.
     */
    private boolean secure;

    /**
     * @param spec
     *            URL of server.
     * @throws MalformedURLException
     *             Invalid input string.
     */
    public HttpTarget(String spec) throws MalformedURLException
    {
        // determine whether spec is HTTP or HTTPS ("secure") URL
        // if HTTPS protocol, must enable HTTPS support

        if (spec.toLowerCase().startsWith("https"))
        {
            // This must run before the URL is built, so the handler package property it sets is in
            // place when the https handler is first looked up.
            enableHttps();
        }
        // Resolving against "http:" turns a spec without a scheme, such as "//host:8080", into an
        // http URL. A spec with its own scheme is used as given.
        init(new URL(new URL("http:"), spec));
    }

    /**
     * @param protocol
     *            http or https.
     * @param host
     *            Target server.
     * @param port
     *            Target port.
     * @throws MalformedURLException
     *             Invalid input parameter.
     */
    public HttpTarget(String protocol, String host, int port) throws MalformedURLException
    {
        if (protocol.equalsIgnoreCase("https"))
        {
            enableHttps();
        }
        init(new URL(protocol, host, port, "/"));
    }

    /**
     * @param url
     *            URL to connect.
     * @throws MalformedURLException
     *             URL is invalid.
     */
    public HttpTarget(URL url) throws MalformedURLException
    {
        // This constructor never calls enableHttps, even for an https URL.
        init(url);
    }

    /**
     * @param url
     *            URL to analyze.
     * @throws MalformedURLException
     *             Invalid URL.
     */
    private void init(URL url) throws MalformedURLException
    {
        // Protocol and host are lower-cased so that equals, hashCode and the client cache ignore
        // case.
        protocol = url.getProtocol().toLowerCase();
        host = url.getHost().toLowerCase();
        port = url.getPort();
        if (!protocol.equals("http") && !protocol.equals("https"))
        {
            throw new MalformedURLException("unknown protocol: " + protocol);
        }
        secure = protocol.equals("https");
        if (port < 0)
        {
            port = secure ? HTTPS_DEFAULT_PORT : HTTP_DEFAULT_PORT;
        }
    }

    /**
     * @return Target protocol.
     */
    public String getProtocol()
    {
        return protocol;
    }

    /**
     * @return Target host.
     */
    public String getHost()
    {
        return host;
    }

    /**
     * @return Target port.
     */
    public int getPort()
    {
        return port;
    }

    /**
     * @return Whether target is secure.
     */
    public boolean isSecure()
    {
        return secure;
    }

    /**
     * @return String represent target.
     */
    public String toString()
    {
        return protocol + "://" + host + ":" + port;
    }

    /**
     * @return Hash code of this object.
     */
    public int hashCode()
    {
        // This is built from the same three fields that equals compares, so equal targets hash
        // alike.
        return toString().hashCode();
    }

    /**
     * @param obj
     *            Object to compare.
     * @return Whether object is equal.
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof HttpTarget))
        {
            return false;
        }
        HttpTarget to = (HttpTarget)obj;
        return protocol.equals(to.protocol) && host.equals(to.host) && port == to.port;
    }

    /*
     * Whether HTTPS support has already been enabled.
     */
    private static boolean httpsEnabled = false;

    /**
     * Static method to enable HTTPS connections. This method assumes SunJSSE is
     * available and is not coded to work with any other SSL provider.
     */
    public static void enableHttps()
    {
        // Only need to call this once.
        if (httpsEnabled)
            return;
        // The flag is set before loading the provider, so a failure is thrown only on the first
        // call. Later calls return without adding a provider.
        httpsEnabled = true;

        Provider provider = null;
        try
        {
            // The provider is loaded by name so this class still loads where that class is absent.
            // A missing class surfaces as NoClassDefFoundError, and any other failure as
            // RuntimeException.
            Class<?> providerClass = Class.forName("com.sun.net.ssl.internal.ssl.Provider");
            provider = (Provider)providerClass.newInstance();
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        catch (Exception e)
        {
            throw new RuntimeException("SunJSSE Provider not found");
        }

        Security.addProvider(provider);

        // An existing handler package list is kept as is; nothing is appended to it.
        if (System.getProperty("java.protocol.handler.pkgs") == null)
        {
            System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
        }
        // Set default truststore file location if not set already
        if (System.getProperty("javax.net.ssl.trustStore") == null)
        {
            // For example, with user.home /home/u the default is /home/u/.truststore. It is used
            // only if that file exists.
            String truststoreFile = System.getProperty("user.home") + File.separator + ".truststore";
            File tsFile = new File(truststoreFile);
            if (tsFile != null && tsFile.exists())
            {
                System.setProperty("javax.net.ssl.trustStore", truststoreFile);
            }
        }
    }

}
