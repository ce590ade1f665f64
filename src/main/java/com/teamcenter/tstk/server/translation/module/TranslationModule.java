/*
 * Declares the translation module remote type, adding no members to ServiceModule.
 */
package com.teamcenter.tstk.server.translation.module;

import com.teamcenter.tstk.server.scheduler.ServiceModule;

public interface TranslationModule extends ServiceModule
{



}
