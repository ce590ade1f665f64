package com.teamcenter.tstk.server.translation.scheduler;

import com.teamcenter.tstk.server.scheduler.Scheduler;

/**
 * This is the interface to the translation scheduler.
 * 
 */
public interface TranslationScheduler extends Scheduler
{
}
