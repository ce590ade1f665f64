package com.teamcenter.tstk.server.scheduler;

/**
 * This is a wrapper exception used to catch the more fundamental exceptions in 
 * the scheduler!
 * 
 */
public class SchedulerException extends java.lang.Exception {
	 /**
	  * Only a message is kept; no cause is attached.
	  */
	 public SchedulerException( String scMessage )  {   
        super( scMessage );
    }
}
