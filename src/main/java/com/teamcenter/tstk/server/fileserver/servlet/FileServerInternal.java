/*
 * Controls who may hand the file server its access key. A subclass may construct only if its
 * runtime class name matches the one listed name, and construction then passes the key to the file
 * server. compare lets package code check a byte array against that key.
 */
package com.teamcenter.tstk.server.fileserver.servlet;

import com.teamcenter.tstk.server.fileserver.FileServer;

public class FileServerInternal
{
    private final String[] m_ascCLASS = {

        "com.teamcenter.tstk.server.translation.module.impl.FileServerInternal"
    };

    // Access key handed to the file server by the permitted subclass
    private static final byte[] ABYTE = { 'C','H','A','N','G','E','_','M','E' };

    private FileServerInternal()
    {
    }

    protected FileServerInternal(final FileServer zFileServer) throws IllegalAccessException
    {
        // The check compares class names rather than types, so any other subclass gets
        // IllegalAccessException.
        if (this.getClass().getName().equals(m_ascCLASS[0]) == true)
        {
            ((FileServerImpl)zFileServer).set(ABYTE);
        }
        else
        {
            throw new IllegalAccessException("Illegal access by: " + this.getClass().getName());
        }
    }


    static boolean compare(final byte[] aByte)
    {
        if (aByte.length != ABYTE.length)
        {
            return false;
        }
        else
        {
            for(int i=0; i<aByte.length; i++)
            {
                if (aByte[i] != ABYTE[i])
                {
                    return false;
                }
            }

        }

        return true;
    }
}
