/*
 * Event type codes double as indices into ascSTATUS, so each code from 0 to 30 finds its
 * description at the same position, and TranslationEvent.getTypeDescription maps a type to text
 * that way. Extending Serializable makes every implementer, such as TranslationEvent,
 * serializable. The interface also holds task priorities with their names, debug levels, and the
 * descriptions of final statuses.
 */
package com.teamcenter.tstk.util.event;

import java.io.Serializable;

/**
 * This class provides set of all possible event types.
 */
public interface StatusConstants extends Serializable
{
   int UNKNOWN                  =   0;
   int TASK_SAVED               =   1;
   int TASK_PRIORITY_CHANGED    =   2;
   int TASK_SUBMITTED           =   3;
   int TASK_IN_MODULE_QUEUE     =   4;
   int TASK_SCHEDULED           =   5;
   int TASK_PRE_PROCESS_STARTED =   6;
   int TASK_PRE_PROCESS_ERROR   =   7;
   int TASK_PRE_PROCESS_COMPLETE=   8;
   int MODULE_DOWNLOAD_STARTED  =   9;
   int MODULE_DOWNLOAD_ERROR    =  10;
   int MODULE_DOWNLOAD_COMPLETE =  11;
   int TASK_TRANSLATION_STARTED =  12;
   int TASK_TRANSLATION_ERROR   =  13;
   int TASK_TRANSLATION_PROGRESS=  14;
   int TASK_TRANSLATION_COMPLETE=  15;
   int MODULE_UPLOAD_STARTED    =  16;
   int MODULE_UPLOAD_ERROR      =  17;
   int MODULE_UPLOAD_COMPLETE   =  18;
   int TASK_POST_PROCESS_STARTED=  19;
   int TASK_POST_PROCESS_ERROR  =  20;
   int TASK_POST_PROCESS_COMPLETE= 21;
   int TASK_STOPPED_BY_ADMIN    =  22;
   int TASK_STOPPED_DUE_TO_TIMEOUT = 23;
   int TASK_SERVICE_UNAVAILABLE    = 24;
   int TASK_INTERRUPTED            = 25;
   int WEBSERVER_UNAVAILABLE       = 26;
   int POST_PROCESS_DIFFERENT_MACHINE = 27;
   int TASK_RESCHEDULED = 28;
   int TASK_USER_NOT_LOGGED_IN     = 29;
   int TASK_TIME_CHANGED           = 30;
   /**
    * Lies outside the ascSTATUS range, so getTypeDescription tests for it before indexing and
    * returns "Undefined".
    */
   int UNDEFINED                   =  -1;
   /**
    * Entry i describes code i, e.g. ascSTATUS[15] is "Translation Finished", so a new code needs
    * its text at the matching index.
    */
   String ascSTATUS[] =
   { "Unknown",                         "Task Saved",
     "Priority Changed",                "Submitted to scheduler",
     "Task Queued",                     "Submitted to module",
     "Pre-processing started",          "Pre-process error",
     "Pre-processing done",             "Module started downloading task source files",
     "Module downloading error",        "Module finished downloading task source files",
     "Translation Started",             "Translation Errored",
     "Percentage completion of the translation task", "Translation Finished",
     "Module started uploading task result files",  "Module uploading error",
     "Module finished uploading task result files", "Post-processing started",
     "Post-processing error",           "Post-processing done",
     "Killed by external agent",        "Stopped because it timed out",
     "Service Unavailable",             "Task Interrupted",
     "Unavailable Translation Server",   "Post-processed on different machine",
     "Removed in scheduler to resolve exceptions", "Client not logged in",
     "Time Changed"
   };

   /**
    * Priority values index ascPriority, so HIGH (2) maps to "HIGH".
    */
   int LOW    = 0;
   int MEDIUM = 1;
   int HIGH   = 2;

   /**
    * Debug levels run from 1 to 3, one above the priority of the same name.
    */
   short DBGLVL_LOW    = 1;
   short DBGLVL_MEDIUM = 2;
   short DBGLVL_HIGH   = 3;

   String ascPriority[] = {"LOW", "MEDIUM", "HIGH"};

   /**
    * Built from ascSTATUS, which must therefore be declared first, since interface fields
    * initialize in textual order. Its twelve entries include the timeout status, which
    * TranslationEvent.isFinalEvent does not count as final.
    */
   String ascFinalSTATUS[] = {ascSTATUS[TASK_TRANSLATION_COMPLETE], ascSTATUS[TASK_INTERRUPTED],
                              ascSTATUS[TASK_PRE_PROCESS_ERROR],     ascSTATUS[MODULE_DOWNLOAD_ERROR],
                              ascSTATUS[TASK_TRANSLATION_ERROR],     ascSTATUS[MODULE_UPLOAD_ERROR],
                              ascSTATUS[TASK_POST_PROCESS_ERROR],
                              ascSTATUS[TASK_STOPPED_BY_ADMIN],
                              ascSTATUS[TASK_STOPPED_DUE_TO_TIMEOUT],
                              ascSTATUS[TASK_SERVICE_UNAVAILABLE],
                              ascSTATUS[WEBSERVER_UNAVAILABLE],
                              ascSTATUS[TASK_USER_NOT_LOGGED_IN]
                             };

   String scCLIENT = "Client";
}
