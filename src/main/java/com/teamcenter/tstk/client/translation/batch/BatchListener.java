/*
 * Callback for batch progress: running outcome counts, then a completion notice.
 */
package com.teamcenter.tstk.client.translation.batch;

public interface BatchListener {

    public void updateCounters(int nSubmitted, int nFinished, int nError, int nInterrupted);
    
    public void allDone();

}
