package com.teamcenter.tstk.util.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Byte array stream whose buffer can be swapped through set(), so one instance can be reused for
 * new content.
 */
public class IVisByteArrayInputStream extends ByteArrayInputStream
{
    /**
     * Creates a new ByteArray stream. Adds the specified byte array to
     * the internal buffer of the stream and sets the <code>count position</code>
     * to the size of <code>aBuff</code>. The position is set to zero, that is,
     * the first byte to be read is the first byte in <code>aBuff</code>.
     * 
     * @param aBuff the input buffer.
     */
    public IVisByteArrayInputStream(byte[] aBuff)
    {
        super(aBuff);
    }

    /**
     * Creates ByteArray, with a specified buffer as input.
     * Adds the specified byte array to the internal buffer of the stream. The
     * position is set to <code>iOffset</code> and the <code>count position</code>
     * to the smaller of <code>iOffset + nByte</code> and the size of <code>aBuff</code>.
     */
    public IVisByteArrayInputStream(byte[] aBuff, int iOffset, int nByte)
    {
        super(aBuff, iOffset, nByte);
    }
    
    /**
     * Creates ByteArray, with a specified string as input.
     * Adds the specified String to the internal buffer of the stream and sets
     * the <code>count position</code> to the size of <code>scString</code>. The
     * position is set to zero, that is, the first byte to be read is the first
     * byte specified <code>scString</code>.
     */
    public IVisByteArrayInputStream(String scString)
    {
        // getBytes() encodes with the platform default charset, so the byte count can differ from
        // the string length.
        super(scString.getBytes());
    }
    
    /**
     * Reset the <code>ByteArrayInputStream</code> with the content of 
     * specified String <code>scString</code>.
     * 
     * @param scString the input String.
     */
    public void set(String scString) throws IOException
    {
        // close() first zeroes buf, pos, count and mark; only buf, pos and count are set again
        // below, so mark stays 0.
        close();
        super.buf = scString.getBytes();
        pos = 0;
        count = buf.length;
    }

    /**
     * Reset the <code>ByteArrayInputStream</code> with the content of 
     * specified byte <code>aBuff</code> array. Adds the specified byte array to
     * the internal buffer of the stream and sets the <code>count position</code>
     * to the smaller of <code>iOffset + nByte</code> and the size of <code>aBuff</code>.
     * The position and the mark are set to <code>iOffset</code>.
     * 
     * @param aBuff the input byte array.
     * @param iOffset the starting location of the array.
     * @param nByte the number of bytes to read from the array.
     */
    public void set(byte[] aBuff, int iOffset, int nByte) throws IOException
    {
        close();
        super.buf = aBuff;
        pos = iOffset;
        // count is capped at the array length. A 10-byte array with iOffset 4 and nByte 20 gives
        // count 10, leaving 6 bytes readable.
        count = Math.min(iOffset + nByte, aBuff.length);
        // reset() returns to iOffset, not to 0.
        mark = iOffset;
    }
    
    /**
     * Closes ByteArrayInputStream. Sets the parameters to its default values.
     * <li><code> buf[] = null </code>
     * <li><code> pos = count = mark = 0 </code>
     */
    public void close() throws IOException
    {
        super.buf = null;
        // With pos equal to count, read() returns -1 without touching the null buffer.
        pos = count = mark = 0; 
        super.close();
    }
}
