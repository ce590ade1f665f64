/*
 * Implements AuthUtil with a no-argument constructor and empty setSession, login and logout
 * bodies, so each call returns without doing anything or throwing.
 */
package com.teamcenter.tstk.client.translation.auth;

import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.util.AuthUtil;

public class ProductAuthImpl implements AuthUtil {

	public ProductAuthImpl() {
		super();
		
	}

	public void setSession(Object zSession) {
    }

	public void login(String scURL, String scUserName, String scPassWord)
			throws TranslationException {
    }

	public void logout() throws TranslationException {
    }

}
