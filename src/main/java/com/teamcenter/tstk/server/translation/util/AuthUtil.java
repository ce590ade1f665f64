/*
 * Declares a contract for logging in with user name, password and context, adopting an existing
 * session object, and logging out.
 */
package com.teamcenter.tstk.server.translation.util;

import com.teamcenter.tstk.server.translation.TranslationException;

public interface AuthUtil 
{
    public void login( String scUserName, String scPassword, String scContext ) throws TranslationException;
    public void setSession(Object zSession);
    public void logout() throws TranslationException;
}
