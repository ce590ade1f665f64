/*
 * Defines the client-side contract of a translation service: registering and removing listeners by
 * id, initializing from properties, attaching a logger, checking liveness, submitting tasks in
 * three scheduling forms, and aborting or adjusting a submitted task by its id.
 */
package com.teamcenter.tstk.server.translation.util;

import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.event.TranslationListener;
import com.teamcenter.tstk.util.log.IProcessLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public interface TranslationUtil
{
    public void addTranslationListener( String scId, TranslationListener zListener )
        throws TranslationException;

    public void removeTranslationListener( String scId );

    public void init( Properties zProperties ) throws TranslationException;

    public void setLogger( IProcessLogger zProcessLogger );
    
    public boolean isAlive();

    /**
     * Immediate submission ranked by iPriority; in BasicTranslationUtil the returned string is the
     * task id, generated when scId is null.
     */
    public String submit
    ( String scUserName, String scPassword, String scUserId,
                        String scEmail, String scId,
            String scProvider, String scService, 
                        String scFileSrvUrl,
            int iPriority,
            String scContext, String scFileSrc, String scFileChg, 
            String scFileOut, Map zOptionsMap, HashMap zDepFileMap )
                    throws TranslationException;

    /**
     * Single scheduled run at scTime; BasicTranslationUtil parses it with the pattern MM/dd/yyyy
     * HH:mm and runs a past time at once.
     */
    public String submit
    ( String scName, String scPassword, String scUserId, String scEmail, String scId,
            String scProvider, String scService, 
                        String scFileSrvUrl,
            String scTime,
            String scContext, String scFileSrc, String scFileChg, 
            String scFileOut, Map zOptionsMap, HashMap zDepFileMap )
                    throws TranslationException;

    /**
     * Repeating run from scStartTime every lInterval until scEndTime; BasicTranslationUtil keeps
     * the interval and end time only when both are given.
     */
    public String submit
    ( String scName, String scPassword, String scUserId, String scEmail, String scId,
            String scProvider, String scService, 
                        String scFileSrvUrl,
            String scStartTime,  long lInterval, String scEndTime, 
            String scContext, String scFileSrc, String scFileChg, 
            String scFileOut, Map zOptionsMap, HashMap zDepFileMap )
                                            throws
        TranslationException;

    /**
     * In BasicTranslationUtil this and the three change methods below throw
     * UnsupportedOperationException unless a subclass overrides them.
     */
    public void abort( String scTaskId ) throws TranslationException;

    public void changeUserEmail( String scId, String scEmail ) throws TranslationException;

    public void changePriority( String scId, int iPriority ) throws TranslationException;

    public void changeTime( String scId, long lDelta ) throws TranslationException;
}
