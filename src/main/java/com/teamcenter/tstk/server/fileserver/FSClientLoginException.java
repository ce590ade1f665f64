package com.teamcenter.tstk.server.fileserver;

import java.io.IOException;

/**
 * The class that implements the client exception to denote the client is not logged in to active server. 
 */

public class FSClientLoginException extends IOException
{
    /**
     * Being an IOException, any IOException handler also catches this.
     */
    public FSClientLoginException(String scMessage)
    {
        super(scMessage);
    }
}
