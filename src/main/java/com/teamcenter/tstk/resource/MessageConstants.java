/*
 * Keys into the message resource bundle, not message text: a constant's value is what gets looked
 * up, so UNKNOWNEXP resolves through the key "UNKNOWNEXEPTION.MSG", not through its constant name.
 * Keys ending ".MSG" sit under Messages and keys ending ".EXC" under Exceptions. When
 * ResourceBundleUtils.getRequiredString cannot find one of these keys, it returns the key string
 * itself.
 */
package com.teamcenter.tstk.resource;

import java.io.Serializable;

/**
 * Messages and Exception Constants Interface.
 * 
 */
public interface MessageConstants extends Serializable {
	// Messages
	public static final String INTERRUPTEDTASK = "INTERRUPTEDTASK.MSG";
	/**
	 * Every value must match an entry in the bundle exactly, including its spelling, or the raw
	 * key text is shown instead.
	 */
	public static final String ERROREDTASK = "ERROREDTASK.MSG";
	public static final String STARTEDTRANSLATION = "STARTEDTRANSLATION.MSG";
	public static final String COMPLETEDTASK = "COMPLETEDTASK.MSG";
	public static final String POSTPSDIFFMACHINE = "POSTPSDIFFMACHINE.MSG";
	public static final String FILSERVERNOTFOUND = "FILSERVERNOTFOUND.MSG";
	public static final String SERVICEUNAVAILABLE = "SERVICEUNAVAILABLE.MSG";
	public static final String IVALIDTIME = "IVALIDTIME.MSG";
	public static final String NORESULTSFILE = "NORESULTSFILE.MSG";
	public static final String INTERRUPTHANGING = "INTERRUPTHANGING.MSG";
	public static final String RESCHEDULETASK = "RESCHEDULETASK.MSG";
	public static final String MODULESUBMIT = "MODULESUBMIT.MSG";
	
	// Exceptions
	public static final String CONNECTIONLOST = "CONNECTIONLOST.EXC";
	/**
	 * Exception texts, kept apart from plain messages by their ".EXC" suffix.
	 */
	public static final String SCHEDULERDOWN = "SCHEDULERDOWN.EXC";
	public static final String SUBMITSCHDDOWN = "SUBMITSCHDDOWN.EXC";
	public static final String ABORTSCHDDOWN = "ABORTSCHDDOWN.EXC";
	public static final String CHGPRISCHDDOWN = "CHGPRISCHDDOWN.EXC";
	public static final String CHGTIMESCHDDOWN = "CHGTIMESCHDDOWN.EXC";
	public static final String CHGEMAILSCHDDOWN = "CHGEMAILSCHDDOWN.EXC";
	public static final String TIMENOTSUPP = "TIMENOTSUPP.EXC";
	public static final String POSTPROCESSFAILNOJT = "POSTPROCESSFAILNOJT.EXC";
	public static final String POSTPROCESSINTER = "POSTPROCESSINTER.EXC";
	public static final String POSTPROCESSFAIL = "POSTPROCESSFAIL.EXC";
	/**
	 * Filed under Exceptions, but its key carries the ".MSG" suffix, so the bundle entry must use
	 * that form.
	 */
	public static final String UNKNOWNEXP = "UNKNOWNEXEPTION.MSG";
}
