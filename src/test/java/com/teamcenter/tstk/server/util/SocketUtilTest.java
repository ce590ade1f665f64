/*
 * Checks that getUnusedPort skips a port that is in use and returns one that can really be bound.
 */
package com.teamcenter.tstk.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

class SocketUtilTest
{
    @Test
    void skipsPortHeldOpenAndReturnsNextFree() throws Exception
    {
        // Port 0 lets the system pick a free port; keeping the socket open makes that port busy
        // for the search.
        try (ServerSocket zHeld = new ServerSocket(0))
        {
            int iPort = zHeld.getLocalPort();
            int iFree = SocketUtil.getUnusedPort(iPort, iPort + 20);
            // Searching from the busy port must return a later one.
            assertEquals(true, iFree > iPort);
            // Binding succeeds only if the returned port is really free.
            try (ServerSocket zCheck = new ServerSocket(iFree))
            {
                // the returned port can be bound
            }
        }
    }
}
