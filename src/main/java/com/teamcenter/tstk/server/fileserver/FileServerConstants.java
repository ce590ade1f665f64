/*
 * Shared int, short and String constants that AsyncFileTransfer, SyncFileTransfer and
 * FileProgressEvent inherit by extending this interface, so they and their implementers use the
 * names unqualified. Each group is a separate numbering scheme: actions, entry positions, transfer
 * types, statuses, option bits, property keys and debug levels.
 */
package com.teamcenter.tstk.server.fileserver;

/**
 * The File Server Constants.
 */
public interface FileServerConstants
{
    /**
     * The file server action ids.
     */
    public static final int UPLOAD = 1;
    /**
     * Action ids run 1 to 14 without gaps and reuse the same numbers as the status codes below, so
     * an int only has meaning next to the getter that produced it, getAction or getStatus.
     */
    public static final int DOWNLOAD = 2;
    
    public static final int DELETE_FILE  = 3;

    public static final int DELETE_DIR = 4;

    public static final int MAKE_DIR = 5;

    public static final int FILES_IN_DIR = 6;

    public static final int DIRS_IN_DIR = 7;

    public static final int GET_CUMU_SIZE = 8;

    public static final int GET_SIZE = 9;

    public static final int LAST_MODIFIED = 10;

    public static final int RENAME_FILE = 11;
    
    public static final int EXISTS = 12;
    
    public static final int TOUCH = 13;

    public static final int CHECKSUM = 14;
    
    /**
     * The file transfer entry positions: FIRST_ENTRY .... FIRST_LAST_ENTRY
     */
    public static final short FIRST_ENTRY = 1;
    public static final short INTERMEDIATE = 2;
    public static final short LAST_ENTRY = 3;
    public static final short FIRST_LAST_ENTRY = 4;

    /**
     * The file transfer types: GENERAL ... TRANSLATION
     */
    public static final String GENERAL = "General";
    public static final String CHECKIN = "Checkin";
    public static final String CHECKOUT = "Checkout";
    public static final String REFERENCE = "Reference";
    public static final String TRANSLATION = "Translation";

    /**
     * The status codes reported for a transfer.
     */
    public static final int DONE = 1;
    /**
     * These are the values FileProgressEvent.getStatus reports, from 1 to 8.
     */
    public static final int PROGRESS = 2;
    public static final int ERRORED = 3;
    public static final int FILENOTFOUND = 4;
    public static final int NOTLOGGEDIN = 5;
    public static final int FILEDONE = 6;
    public static final int FILELOCKED = 7;
    public static final int IOEXCEPTION = 8;
    
    /**
     * File transfer options index
     */
    public static final int OVERWRITE_INDX = 0;
    /**
     * Each index is a bit position in the BitSet options argument of the transfer methods, so
     * options.set(OVERWRITE_INDX) turns on bit 0 and options.get(CHECKSUM_INDX) reads bit 2.
     */
    public static final int DELETEFILE_INDX = 1;
    public static final int CHECKSUM_INDX = 2;

    /**
     * Constants
     */
    public static final String EMPTY = "";
    public static final String DOT_DIR = ".Dir";

    /**
     * File Server Properties
     */
    public static final java.lang.String FILESERVER_URL = "FileServer.URL";
    /**
     * Keys are dotted strings, so props.getProperty(FILESERVER_URL) looks up "FileServer.URL".
     */
    public static final java.lang.String FILESERVER_BYTE_SIZE = "FileServer.ByteSize";
    public static final java.lang.String FILESERVER_MAX_UPLOAD = "FileServer.MaximumUpload";
    public static final java.lang.String COOKIE_DEF = "Cookie.Definition";
    public static final java.lang.String COOKIE_NAME_VALUE = "Cookie.NameAndValue";
    public static final java.lang.String STAGING_DIR = "Staging.Dir";

    /**
     * Debug levels for logging.
     */
    public static final short DBGLVL_LOW = 1;
    /**
     * Levels increase in value, LOW 1 to HIGH 3.
     */
    public static final short DBGLVL_MEDIUM = 2;
    public static final short DBGLVL_HIGH = 3;
}
