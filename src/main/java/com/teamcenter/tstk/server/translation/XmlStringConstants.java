/*
 * Element and attribute names for reading and writing translation task and event XML. The
 * interface extends the scheduler's name set, so a class that implements it, such as the event
 * parser, can use both sets without qualifying them. Each field in an interface is implicitly
 * public, static and final.
 */
package com.teamcenter.tstk.server.translation;

/**
 * The scheduler can use XML format to accept job, dispatch job, report job status etc. 
 * The following constants are for parsing XML format string, i.e. parsing translation task.
 * 
 */
public interface XmlStringConstants extends com.teamcenter.tstk.server.scheduler.XmlStringConstants
{
    public final static String s_scINPUT                = "Input";
    /**
     * Inside each File element, an Output element carries the original file name in its "name"
     * attribute.
     */
    public final static String s_scOUTPUT               = "Output";
    public final static String s_scCONTEXT_ATTR         = "context";
    public final static String s_scSTART                = "start";
    public final static String s_scEND                  = "end";
    public final static String s_scDIR_ATTR             = "dir";
    public final static String s_scFSDIR_ATTR           = "fsdir";
    public final static String s_scFILE                 = "File";
    public final static String s_scFILES                = "Files";
    /**
     * Holds the changed file name on Output; when it is absent, the parser stores null as that
     * file's value.
     */
    public final static String s_scCHANGED_ATTR         = "changed";
    public final static String s_scURL_ATTR             = "url";
    
    public final static String s_scTRANSLATION_TASKS    = "TranslationTasks";
    public final static String s_scTRANSLATION_EVENTS   = "TranslationEvents";
    /**
     * Names the post-processor element, which carries its own "name" and "Service" attributes.
     */
    public final static String s_scPOSTPROCESS          = "Postprocess";
    public final static String s_scTIME_ATTR            = "time";
    public final static String s_scVERSION_ATTR         = "version";
    /**
     * Set on MessageArgs to the argument count; the parser sizes its argument array from it before
     * it reads any MessageArg element.
     */
    public final static String s_scNUMBER_ATTR          = "number";

    public final static String s_scTRANSLATION_TASK     = "TranslationTask";
    public final static String s_scSUBMITS              = "Submits";
    public final static String s_scDEPENDANT            = "Dependant";

    public final static String s_scROOT_DIR             = "RootDir";
    public final static String s_scMAX_LIMIT            = "MaxLimit";
}
