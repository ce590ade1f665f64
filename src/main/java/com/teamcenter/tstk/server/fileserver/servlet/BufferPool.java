/*
 * Lends out fixed-size byte arrays and takes them back for reuse, so file transfers need not
 * allocate a new buffer each time. getFileBuffer pops the last returned array, or allocates one of
 * the current size if the pool is empty. returnFileBuffer adds an array back only when its length
 * matches that size. Every list access holds the list's own lock.
 */
package com.teamcenter.tstk.server.fileserver.servlet;

import java.util.ArrayList;

/**
 * Manages pool of reusable object.
 * <br><br>
 *
 *
 */
public class BufferPool
{
    private   final ArrayList V_SCRATCH_FILE_BUFF = new ArrayList();
    private   static final int DEFAULT_FILE_BUFF_SIZE = 32768;
    private   int              m_nbBuffer    = DEFAULT_FILE_BUFF_SIZE;

    /**
     * Changing the size empties the pool, so old-size arrays are never lent again. Arrays still on
     * loan are refused when they come back, because their length no longer matches.
     */
    public void setFileBufferSize(final int nbBuffer)
    {
        m_nbBuffer = nbBuffer;
        synchronized(V_SCRATCH_FILE_BUFF)
        {
            V_SCRATCH_FILE_BUFF.clear();
        }
    }

    public int getFileBufferSize()
    {
        return m_nbBuffer;
    }

    /** Gets a byte buffer. */
    public byte[] getFileBuffer()
    {
        byte[] abData = null;
        int nElem;

        synchronized(V_SCRATCH_FILE_BUFF)
        {
            nElem = V_SCRATCH_FILE_BUFF.size();
            if (nElem < 1)
            {
                abData = new byte[m_nbBuffer];
            }
            else
            {
                abData = (byte[]) V_SCRATCH_FILE_BUFF.remove(nElem - 1);
            }
        }

        return abData;
    }

    /*
     * Returns a byte buffer.
     */
    public void returnFileBuffer(final byte[] abData)
    {
        synchronized(V_SCRATCH_FILE_BUFF)
        {
            if (abData.length != m_nbBuffer)
            {
                System.out.println("\nObjPool.returnFileBuffer:\nError! Attempt to return an invalid array");

                Thread.dumpStack();
            }
            else
            {
                V_SCRATCH_FILE_BUFF.add(abData);
            }
        }
    }
}
