package com.teamcenter.tstk.client.translation.ui.swing.login.action;

import com.teamcenter.tstk.client.translation.ui.swing.util.SessionManager;
import com.teamcenter.tstk.server.fileserver.util.FileServerUtil;

import java.io.File;
import java.io.IOException;

/**
 * Translator Toolkit Client.
 *
 * This LoginAction class performs the login related task.
 *
 */
public class LoginAction
{
    /**
     * Cache Session informations to a file
     */
    public void cacheSessionInfo( String scUserName, String scURL, String scEmail, String scStagingDir ) throws IOException
    {
        // Get the loggedInUser id stored in session
        String scUserId = SessionManager.getUserIdFromCache();

        // If guid is not cached already then generate guid
        if ( scUserId == null )
        {
            // The cached id is reused so every login keeps the same user id; a new GUID is made
            // only when none is cached.
            scUserId = FileServerUtil.createGuId();
        }

        // scStagingDir must not be null. An empty path gets a default for http URLs, fails for rmi
        // URLs, and is written empty for any other scheme.
        if ( scStagingDir.length() == 0 )
        {
            if ( scURL.startsWith( "http" ) )
            {
                scStagingDir = SessionManager.getHome() + File.separatorChar + "downloads" + File.separatorChar;
            }
            else if ( scURL.startsWith( "rmi" ) )
            {
                String scMsg = "Staging Directory path is not specified. \n" +
                "This path needs to match the Module \nStaging Directory path.";
                throw new IOException(  scMsg );
            }
        }

        SessionManager.writeToSessionFile( scUserId, scUserName, scURL, scEmail, scStagingDir );
    }
}
