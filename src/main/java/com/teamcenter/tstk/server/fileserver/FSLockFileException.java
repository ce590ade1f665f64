package com.teamcenter.tstk.server.fileserver;

import java.io.IOException;

/**
 * The class that implements the client exception to denote a file lock failure. 
 */

public class FSLockFileException extends IOException
{
    /**
     * Being an IOException, any IOException handler also catches this.
     */
    public FSLockFileException(String scMessage)
    {
        super(scMessage);
    }
}
