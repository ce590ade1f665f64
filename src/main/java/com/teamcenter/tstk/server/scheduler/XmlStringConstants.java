/*
 * Holds element names, attribute names and literal fragments for writing task data as XML text by
 * string concatenation. For example, s_scNAME + s_scEQ_QUOTE + value + "\"" produces name="value".
 * Nothing here escapes quotes or angle brackets in values.
 */
package com.teamcenter.tstk.server.scheduler;

/**
 * Constants used within the TranslationServer.
 * 
 */
public interface XmlStringConstants {
    // Generic XML tags
    public static final String s_scEMPTY = "";
    /**
     * Capitalised names such as these are element names; the lowercase ones below are attribute
     * names.
     */
    public static final String s_scTASK = "Task";
    public static final String s_scID = "Id";
    public static final String s_scUSER = "User";
    /**
     * Case matters: "name", "key" and "value" differ from "Value" further down.
     */
    public static final String s_scNAME = "name";
    public static final String s_scEMAIL = "email";
    public static final String s_scPROVIDER = "Provider";
    public static final String s_scSERVICE = "Service";
    public static final String s_scFileSrvUrl = "FileServerUrl";
    public static final String s_scUrl = "URL";
    public static final String s_scPRIORITY = "Priority";
    public static final String s_scKEY = "key";
    public static final String s_scVALUE =  "value";
    public final static String s_scTIME = "Time";
    public final static String s_scSCHEDULED_TIME = "SchedTime";
    public final static String s_scSTARTDELTA = "StartDelta";
    public final static String s_scENDDELTA = "EndDelta";
    public final static String s_scINTERVAL = "Interval";
    public final static String s_scMAIN = "main";
    public final static String s_scTRUE = "true";
    public static final String s_scSTATUS = "Status";
    public static final String s_scMACHINE = "Machine";
    public static final String s_scMODULE = "Module";
    public static final String s_scMESSAGE = "Message";
    public static final String s_scMESSAGEARGS = "MessageArgs";
    public final static String s_scMESSAGEARG = "MessageArg";
    public final static String s_scARG = "Arg";
    public static final String s_scOPTIONS = "Options";
    public static final String s_scOPTION = "Option";
    /**
     * Opens an attribute value, giving =" after the attribute name; the closing quote is added
     * separately.
     */
    public static final String s_scEQ_QUOTE = "=\"";
    /**
     * Two spaces, suited to indenting nested elements.
     */
    public static final String s_scSPACE2 = "  ";
    /**
     * Closes a self-closing element, as in <Option key="a" value="b"/>.
     */
    public static final String s_scEMPTYTAG = "/>";
    /**
     * Starts an end tag; the element name and ">" follow, as in </Task>.
     */
    public static final String s_scENDTAG = "</";
    public static final String s_scORIGIN = "Origin";
    /**
     * Differs from s_scVALUE only by its capital letter, so the two are not interchangeable.
     */
    public static final String s_scValue = "Value";
}
