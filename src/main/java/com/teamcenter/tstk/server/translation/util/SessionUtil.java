/*
 * Declares a single call that sets up a session service, reporting failure as
 * TranslationException.
 */
package com.teamcenter.tstk.server.translation.util;

import com.teamcenter.tstk.server.translation.TranslationException;

public interface SessionUtil 
{
    public void createSessionService() throws TranslationException;
}
