/*
 * Shared string constants for the admin client UI: display labels, status and priority text,
 * prefixes for building task description lines, property keys, element and attribute names, and
 * logger names. TranslationTestUI reads the logger constants at startup.
 */
package com.teamcenter.tstk.client.translation.ui;

/**
 * Constants for the TranslationTestUI Project
 * 
 */
public interface TestUIConstants
{
    /**
     * The top-level ui definition file
     */
    public static final String UIXML = "AdminClientUI.xml";

    // -----------------------------------------------------------------    
    // Labels for UI Components
    // -----------------------------------------------------------------    
    public static final String APPLY    = "Apply";



    // -----------------------------------------------------------------    
    // Text for use in various places
    // -----------------------------------------------------------------    
    public static final String HIGH     = "High";
    public static final String MEDIUM   = "Medium";
    public static final String LOW      = "Low";
    public static final String RMI      = "RMI";
    public static final String HTTP     = "HTTP";
    public static final String LOCAL    = "LOCAL";

    public static final String SUBMITTED = "Submitted";
    public static final String FINISHED  = "Finished";
    /**
     * The text is "Errors", not "Errored", so any code that matches status text must compare
     * against this value rather than the constant's name.
     */
    public static final String ERRORED   = "Errors";
    public static final String INTERRUPTED   = "Interrupted";

    /**
     * TASK_ID and SUB_TASK_ID carry no leading gap, while the other prefixes start with two
     * spaces, so concatenation keeps fields apart: TASK_ID + "7" + STATUS + FINISHED gives "Task
     * Id: 7  Status: Finished".
     */
    public static final String TASK_ID   = "Task Id: ";
    public static final String STATUS    = "  Status: ";
    public static final String MESSAGE   = "  Message: ";
    public static final String EVENTFROM = "  Event From: ";
    public static final String SUB_TASK_ID   = "Submitted Task Id: ";
    public static final String PROVIDER  = "  Provider: ";
    public static final String SERVICE   = "  Service: ";
    public static final String INPUT     = "  Input: ";
    public static final String OUTPUT    = "  Output: ";
    public static final String PRIORITY  = "  Priority: ";
    public static final String CONTEXT   = "  Context: ";
    public static final String FILES     = "  Output Files: ";

    public static final String DOWNLOAD = "Download";
    public static final String EMPTY    = "";
    /**
     * SPACE2 matches the two-space gap already built into the field prefixes above.
     */
    public static final String SPACE2    = "  ";
    public static final String SPACE4    = "    ";

    public static final String USERID   = "UserId";
    public static final String USERNAME = "UserName";
    public static final String USEREMAIL = "UserEmail";
    public static final String FWDSLASH = "/";
    /**
     * Keys with dots, such as Staging.Dir, must match their lookup source character for character.
     */
    public static final String SERVER_MODE  = "ServerMode";
    public static final String STAGE_DIR    = "Staging.Dir";
    public static final String DS_URL       = "DispatcherServer.URL";

    public static final String COLONSPACE   = ": ";
    public static final String SPACE        = " ";
    public static final String SIEMENS      = "SIEMENS";
    public static final String ALL          = "ALL";

    /**
     * Element names are capitalized and attribute names are lower case; lookups by these strings
     * are case-sensitive.
     */
    public static final String TAG_PROVIDER     = "Provider";
    public static final String TAG_URL          = "URL";
    public static final String TAG_PRIORITY     = "Priority";
    public static final String TAG_CONTEXT      = "Context";
    public static final String TAG_SERVICE      = "Service";
    public static final String TAG_FILEFILTER   = "FileFilter";

    public static final String ATT_STRING   = "string";
    public static final String ATT_NAME     = "name";
    public static final String ATT_EXT      = "ext";
    public static final String ATT_DESC     = "desc";

    /**
     * TranslationTestUI.main passes these two to getFirstProcessLogger for the client's own log,
     * and also sets LOGGER_NAME as the main logger name.
     */
    public static final String LOGGER_NAME      = "AdminClient";
    public static final String LOG_FILE_NAME    = "AdminClient.log";
    /**
     * Given to setLoggerNameSuffix and setLogFileSuffix; the file suffix is the logger suffix plus
     * ".log", so changing one means changing the other.
     */
    public static final String TASK_LOGGER_SUFF = "_c";
    public static final String TASK_LOG_FILE_SUFF = "_c.log";
}
