package com.teamcenter.tstk.server.translation.event;

import com.teamcenter.tstk.util.event.TranslationEvent;

/**
 * interface for the translation module event listener.
 * Any class interested in receiving translation events from translation modules, must implement listener first.
 * A TranslationEvent instance will be created and passed into callback method for each event, so stored reference
 * of the passed instance may be kept as long as necessary.
 * 
 */
public interface TranslationListener
{
    /**
     * Translation module callback interface on event.
     * 
     * @param   report  the event 
     */
    public abstract void onReport(TranslationEvent report);
}
