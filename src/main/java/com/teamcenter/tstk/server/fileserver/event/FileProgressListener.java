package com.teamcenter.tstk.server.fileserver.event;

/**
 * The FileProgressListener is used to receive notification as to the job progress and completion from a FileServer transfer call.
 * 
 */
public interface FileProgressListener
{
    /**
     * Callback method is fired in report of any file transfer progress during the file transfer.
     * 
     * @param the
     *            progress event for an individual file transfer.
     */
    public void report(FileProgressEvent progress);

    /**
     * Callback method is fired in done of any file transfer completion of the file transfer.
     * 
     * @param the
     *            done event for an individual file transfer.
     */
    public void done(FileProgressEvent progress);

    /**
     * Callback method is fired in file done of any file transfer completion of an individual file transfer.
     * 
     * @param the
     *            done event for an individual file transfer.
     */
    public void fileDone(FileProgressEvent progress);

    /**
     * Callback method is fired in error of any file transfer error of the file transfer.
     * 
     * @param the
     *            error event for an individual file transfer.
     */
    public void error(FileProgressEvent progress);

    /**
     * Callback method is fired in report of any file transfer error during an individual file transfer.
     * 
     * @param the
     *            error event for an individual file transfer.
     */
    public void fileError(FileProgressEvent progress);
}
