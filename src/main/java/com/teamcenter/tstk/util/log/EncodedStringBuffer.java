package com.teamcenter.tstk.util.log;

import java.io.UnsupportedEncodingException;

/**
 * EncodedStringBuffer wraps a StringBuffer.
 * It adds the XML declaration with the given encoding, e.g.
 * <?xml version='1.0' encoding='ISO-8859-1'?>
 * when instantiated and encodes the output that comes from toString()
 */
public class EncodedStringBuffer
{
    /**
     * Holds the XML declaration followed by everything appended; clearAll empties it, declaration
     * included.
     */
    StringBuffer m_scBuffer;
    /**
     * Used both for the declaration text and as the charset name in toString.
     */
    String m_scEnc;

    /**
     * Create an EncodedStringBuffer to the default size
     * @param scEnc is the encoding for the stringbuffer
     */
    public EncodedStringBuffer(String scEnc)
    {
        m_scBuffer = new StringBuffer(512);
        m_scEnc = scEnc;
        // The declaration is written at construction, so a new buffer is never empty and appends
        // follow it directly.
        m_scBuffer.append("<?xml version='1.0' encoding='").append(scEnc).append("'?>");
    }

    /**
     * Append a string onto the buffer.
     * @param scInput is the string we are appending
     * @return this
     */
    public EncodedStringBuffer append(String scInput)
    {
        m_scBuffer.append(scInput);
        return this;
    }

    /**
     * Append a character onto the buffer.
     * @param cInput is the character we are appending
     * @return this
     */
    public EncodedStringBuffer append(char cInput)
    {
        m_scBuffer.append(cInput);
        return this;
    }

    /**
     * Append a int onto the buffer.
     * @param iInput is the int we are appending
     * @return this
     */
    public EncodedStringBuffer append(int iInput)
    {
        m_scBuffer.append(iInput);
        return this;
    }

    /**
     * Append a long onto the buffer.
     * @param lInput is the long we are appending
     * @return this
     */
    public EncodedStringBuffer append(long lInput)
    {
        m_scBuffer.append(lInput);
        return this;
    }

    /**
     * clear the buffer
     */
    public void clearAll()
    {
        // Also removes the XML declaration; later appends start from an empty buffer.
        m_scBuffer.delete(0, m_scBuffer.length());
    }

    /**
     * Output a encoded version of the string contained in the StringBuffer.
     * @return the string contained in the StringBuffer that has been encoded
     */
    public String toString()
    {
        try
        {
            String scString = m_scBuffer.toString();
            // Encodes to m_scEnc bytes, then decodes with the platform default charset, so text
            // survives unchanged only when the two charsets agree.
            return new String(scString.getBytes(m_scEnc));
        }
        catch (UnsupportedEncodingException zEx)
        {
            System.out.println("UnsupportedEncodingException: " + zEx.getMessage());
            // Callers receive null, not the text, when the encoding name is not supported.
            return null;
        }
    }
}
