package com.teamcenter.tstk.server.util;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Helpers for finding unused local ports.
 */
public class SocketUtil
{
    /**
     * Returns first unused port in the specified range, -1 if all the ports
     * in the range are used.
     *
     * @param iFrom start of the port range
     * @param iTo   end of the port range, inclusive
     *
     * @return the unused port
     */
    public static synchronized int getUnusedPort(int iFrom, int iTo)
    {
        // If iFrom is greater than iTo the loop never runs and -1 is returned. The method is
        // synchronized, so calls within this JVM probe ports one at a time.
        for(int i = iFrom; i <= iTo; i++)
        {
            try
            {
                // A successful bind shows no local listener holds the port. The socket is closed
                // at once so the caller can bind the port itself.
                ServerSocket zServerSocket = new ServerSocket(i);
                zServerSocket.close();
                try
                {
                    // A successful connect means something still accepts on the port, so it counts
                    // as used and the loop moves on.
                    Socket zSocket = new Socket("localhost", i);
                    zSocket.close();
                }
                catch(IOException zExcept)
                {
                    // nothing accepts connections here, so the port is free to use
                    return i;
                }
            }
            catch(IOException zExcept)
            {
            }
        }
        return -1;
    }

    /**
     * Only a local connect is tried here, with no bind. Any IOException, not just a refused
     * connection, makes the port count as unused.
     */
    public static boolean isUnusedPort(int iPort)
    {
        try
        {
            Socket zSocket = new Socket("localhost", iPort);
            zSocket.close();
            return false;
        }
        catch(IOException zExcept)
        {
            return true;
        }
    }

    public static void main(String ascArg[])
    {
        // With fewer than two arguments, print usage and exit with status 0.
        if (ascArg.length < 2)
        {
            System.out.println("Usage java SocketUtil <from port> <to port>");
            System.exit(0);
        }
        // Non-numeric arguments make parseInt throw NumberFormatException.
        int iFrom = Integer.parseInt(ascArg[0]);
        int iTo = Integer.parseInt(ascArg[1]);
        System.out.println("Unused port in range[" + iFrom + ", " + iTo + "] " +
            SocketUtil.getUnusedPort(iFrom, iTo));
    }
}
