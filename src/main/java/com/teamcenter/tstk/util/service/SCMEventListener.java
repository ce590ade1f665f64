/*
 * Callback contract for objects that react to SCMEvent notifications.
 */
package com.teamcenter.tstk.util.service;

public interface SCMEventListener
{
    void handleSCMEvent(final SCMEvent zEvent);
}
