package com.teamcenter.tstk.util.log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Comment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;

/**
 * Writes log messages to an XML log file.
 */

public class XmlLogUtil implements LogUtil
{
    private RandomAccessFile m_zRandomAccessFile;
    private SimpleDateFormat m_zFormat;
    /**
     * -1 means unlimited; the rollover check also treats any value below -1 as unlimited.
     */
    private long m_lLogSize;
    private StringBuffer m_scBuffer;
    private String m_scFile;

    private boolean m_qOverWrite;
    /**
     * Static, so every construction resets it for all instances; "\r\n" when the file separator is
     * a backslash, else "\n".
     */
    private static String m_scNEWLINE;

   public static final String MESSAGE_BEG = "<Message>";
   public static final String MESSAGE_END = "</Message>";

   /**
    * Stays null when no root element is given; then no header is written and entries are simply
    * appended.
    */
   public String m_scCloseElem;
   private String m_scStartElem;

 

    /**
     * One minute in milliseconds, the time to wait before trying to rename the log file again.
     */
   private static final long m_lMINUTE = 1000 * 60;

    /**
     * The buffer length above which the buffered log messages are written to the log file.
     */
  private static final int m_iMAXBUFFERSIZE = 2048;

  public XmlLogUtil(String scFile, boolean qOverWrite, long lLogSize) throws FileNotFoundException
  {
    this(scFile, null, qOverWrite, lLogSize);
  }

   public XmlLogUtil(String scFile, String scRootElem, boolean qOverWrite, long lLogSize) throws FileNotFoundException
   {
      m_lLogSize = lLogSize;
      m_scFile = scFile;
      m_qOverWrite = qOverWrite;
      m_scStartElem = scRootElem;
      m_scNEWLINE = (File.separatorChar=='\\') ? "\r\n" : "\n";
      // create the directory path if it doesn't exist
       int iNdx1 = scFile.lastIndexOf('/');
       int iNdx2 = scFile.lastIndexOf('\\');
       // Uses whichever separator comes last: "logs/app.xml" gives 4 and creates "logs"; a bare
       // "app.xml" gives -1 and creates nothing.
       int iNdx = (iNdx1 > iNdx2) ? iNdx1 : iNdx2 ;
       if (iNdx != -1)
       {
         File zFile = new File(scFile.substring(0, iNdx));
         if (!zFile.exists())
         {
             if (!zFile.mkdirs())
             {
                 throw new FileNotFoundException("Cannot create directory " + zFile);
             }
         }
       }

      m_zFormat = new SimpleDateFormat("yyyy-MM-dd 'at' HH:mm");
      m_scBuffer = new StringBuffer(512);

      /**
       * The closing root element is kept at the end of the file; new entries are written before it.
       */
      if (scRootElem != null)
      {
          m_scCloseElem = "</" + m_scStartElem + ">";
      }
      // Must follow the assignment of m_scCloseElem, since createlogFile writes the header only
      // when it is set.
      createlogFile();
   }

   private void createlogFile() throws FileNotFoundException
   {
      File zFile = new File(m_scFile);
      boolean qRenamed = false;

      // Rolls over only an existing, non-empty file kept with overwrite off; a missing or empty
      // file, or overwrite on, takes the delete branch.
      if (zFile.exists() && !m_qOverWrite && zFile.length() > 0)
      {
          // if the size of the log file is set and is not unlimited...
          if (m_lLogSize != -1)
          {
              // Rename the file to create space for a new log file.
              SimpleDateFormat zFormat = new SimpleDateFormat("yyyyMMddHHmm");
              // Backup name is the log path plus the minute as 12 digits plus ".bak"; two
              // rollovers in the same minute produce the same name.
              File zFile_Bak = new File(m_scFile + zFormat.format(new Date()) + ".bak");
              qRenamed = zFile.renameTo(zFile_Bak);
              if (!qRenamed)
                 {
                     // Up to three more attempts, each after a one-minute wait, so this can block
                     // for about three minutes; exceptions from the sleep are ignored.
                     for (int i = 0 ; i < 3 ; i++)
                     {
                         try
                         {
                             Thread.sleep(m_lMINUTE);
                         }
                         catch (Exception ex)
                         {
                         }
                         qRenamed = zFile.renameTo(zFile_Bak);
                         if (qRenamed)
                         break;
                     }
                 }
          }
      }
        else
        {
            qRenamed = true;
            // Opening in "rw" mode below creates the file.
            if (zFile.exists() && !zFile.delete())
            {
                System.out.println("Could not delete " + zFile);
            }
        }

       // "rw" keeps existing content; with an unlimited size or a failed rename, new entries go
       // into the old file.
       m_zRandomAccessFile = new RandomAccessFile(zFile, "rw");
       if ((m_scCloseElem != null) && (qRenamed == true))
       {
           // Header and footer go only into a fresh file, so a reused file keeps its own single
           // closing tag.
           writeHeaderFooter();
       }
   }

    private void checkLogSizeAndCreate()
    {
        //
        // start a new log file once the max file size is reached
        //
        if (m_lLogSize <= -1)
        {
            return;
        }

        try
        {
            // Checked only before each write, so a file can pass the limit by one buffer: limit
            // 10000, file at 9990, 2100 buffered gives about 12090 before the next rollover.
            if (m_zRandomAccessFile.length() >= m_lLogSize)
            {
                m_zRandomAccessFile.close();
                m_zRandomAccessFile = null;
                createlogFile();
            }
        }
        catch (Exception zExcept)
        {
        }
    }


    /**
     * Used to print a message to the buffer.
     * @param scString the message to be printed with a new line char.
     */
    public void println(String scString)
    {
        synchronized(m_scBuffer)
        {
            m_scBuffer.append(scString).append(m_scNEWLINE);
            // Text is only buffered until it exceeds 2048 characters; call flush or close to write
            // the rest.
            if (m_scBuffer.length() > m_iMAXBUFFERSIZE)
            {
                writeBuffer();
            }
        }
    }

    /**
     * Used to print a blank line. Adds a carrage return to the message buffer.
     */
    public void println()
    {
        synchronized(m_scBuffer)
        {
            m_scBuffer.append(m_scNEWLINE);
            if (m_scBuffer.length() > m_iMAXBUFFERSIZE)
            {
                writeBuffer();
            }
        }
    }

    /**
     * Appends the message to the buffer.
     * @param scString the message to be printed.
     */
    public void print(String scString)
    {
        synchronized(m_scBuffer)
        {
            m_scBuffer.append(scString);
            if (m_scBuffer.length() > m_iMAXBUFFERSIZE)
            {
                writeBuffer();
            }
        }
    }

    /**
     * Used to close the log file.
     */
    public void close()
    {
        try
        {
            synchronized(m_scBuffer)
            {
                writeBuffer();
                // The buffer is written before closing; any error is swallowed.
                m_zRandomAccessFile.close();
            }
        }
        catch(Exception zExcept)
        {
            //if there is an error with the log file return
        }
    }

    public void flush()
    {
        synchronized(m_scBuffer)
        {
            writeBuffer();
        }
    }

    /**
     * Writes the exception type and the message to the log, followed by a newline.
     * @param zExcept the exception whose type is written to the log file.
     * @param scMessage the message written with the exception.
     */
    public void printlnException(Exception zExcept, String scMessage)
    {
        printException(zExcept, scMessage);
        println();
    }

    /**
     * Writes the exception type and the message to the log.
     * @param zExcept the exception whose type is written to the log file.
     * @param scMessage the message written with the exception.
     */
    public void printException(Exception zExcept, String scMessage)
    {
        synchronized(m_scBuffer)
        {
            // Class.toString adds a prefix, so the attribute reads like "class
            // java.io.IOException".
            m_scBuffer.append("<Exception type=\"").append(zExcept.getClass());
            m_scBuffer.append('"').append(m_scNEWLINE);
            m_scBuffer.append("           time=\" ");
            m_scBuffer.append(m_zFormat.format(new Date())).append("\">");
            m_scBuffer.append(m_scNEWLINE);
            // May flush in the middle of the element; the part already written sits before the
            // root closing tag, and the rest follows on the next write.
            printMessage(scMessage);
            m_scBuffer.append(m_scNEWLINE);
            m_scBuffer.append("</Exception>");
            if (m_scBuffer.length() > m_iMAXBUFFERSIZE)
            {
                writeBuffer();
            }
        }
    }

    /**
     * prints error message with a new line character
     * @param scMessage the error message printed.
     */
    public void printlnErrorMessage(String scMessage)
    {
        printErrorMessage(scMessage);
        println();
    }

    /**
     * write the error message with a new line for the CR/LF character.
     * @param scMessage the error message printed.
     */
    public void printErrorMessage(String scMessage)
    {
        synchronized(m_scBuffer)
        {
            m_scBuffer.append("<Error time=\"");
            m_scBuffer.append(m_zFormat.format(new Date()));
            m_scBuffer.append("\">").append(m_scNEWLINE);
            printMessage(scMessage);
            m_scBuffer.append(m_scNEWLINE);
            m_scBuffer.append("</Error>");
            if (m_scBuffer.length() > m_iMAXBUFFERSIZE)
            {
                writeBuffer();
            }
        }
    }

    /**
     * writes the Message to the log with a new line char.
     * @param scMessage the message needs to be written with a new line char.
     */
    public void printlnMessage(String scMessage)
    {
        printMessage(scMessage);
        println();
    }

    /**
     * write the message to the log.
     * @param scMessage the message needs to be written.
     */
    public void printMessage(String scMessage)
    {
        synchronized(m_scBuffer)
        {
            m_scBuffer.append(MESSAGE_BEG).append(m_scNEWLINE);
            // The text is not escaped; callers must pass text that is valid inside an XML element.
            m_scBuffer.append(scMessage).append(m_scNEWLINE);
            m_scBuffer.append(MESSAGE_END);
            if (m_scBuffer.length() > m_iMAXBUFFERSIZE)
            {
                writeBuffer();
            }
        }
    }

    /**
     * write the Xml element Message to the log.
     * @param element The element needs to be written.
     */
    public void printMessage(Element element)
    {
        synchronized(m_scBuffer)
        {
            printElementToBuffer(element);
            if (m_scBuffer.length() > m_iMAXBUFFERSIZE)
            {
                writeBuffer();
            }
        }
    }

    /**
     * a recursive method that will write the element and all the children elements.
     * @param zElement is the root element for the child elements to follow
     */
    private void printElementToBuffer(Element zElement)
    {
        //Print open tag
        m_scBuffer.append('<');
        m_scBuffer.append(zElement.getTagName());

        //Print all attributes
        printAttributes(zElement.getAttributes());

        if (zElement.hasChildNodes())
        {
            //Close open tag
            m_scBuffer.append('>');
            m_scBuffer.append(m_scNEWLINE);

            //Iterate through all children and print them out
            NodeList zChildren = zElement.getChildNodes();
            int nChildren = zChildren.getLength();

            for (int j = 0; j < nChildren; j++)
            {
                Node zChild = zChildren.item(j);

                // Comment must be tested before CharacterData because DOM Comment extends
                // CharacterData; otherwise comment text would be written as raw content.
                if (zChild instanceof Element) printElementToBuffer((Element)zChild);
                else if (zChild instanceof Comment) {
                    m_scBuffer.append("<!--" + (((Comment)zChild).getData()) + "-->");
                    m_scBuffer.append(m_scNEWLINE);
                }
                else if (zChild instanceof CharacterData) m_scBuffer.append(escapeXml(zChild.getNodeValue()));
                else if (zChild instanceof ProcessingInstruction) {
                 m_scBuffer.append("<?" + ((ProcessingInstruction)zChild).getData() + " ?>");
                    m_scBuffer.append(m_scNEWLINE);
                }
            }

            //Print close tag
            m_scBuffer.append("</");
            m_scBuffer.append(zElement.getTagName());
            m_scBuffer.append('>');
            m_scBuffer.append(m_scNEWLINE);
        }
        else
        {
            //If it doesn't have children, just close the tag
            m_scBuffer.append(" />");
            // Elements without children are written as self-closing tags.
            m_scBuffer.append(m_scNEWLINE);
        }
    }

    /**
     * appends all the attributes of the element to the buffer.
     * @param zAttributes is a list of all of the attributes for that element.
     */
    private void printAttributes(NamedNodeMap zAttributes)
    {
        int nAttr = zAttributes.getLength();
        for (int i=0; i<nAttr; i++)
        {
            Attr zAttribute = (Attr)zAttributes.item(i);
            m_scBuffer.append(' ');
            m_scBuffer.append(zAttribute.getName());
            m_scBuffer.append('=');
            m_scBuffer.append('"');
            m_scBuffer.append(escapeXml(zAttribute.getValue()));
            m_scBuffer.append('"');
        }
    }

    /**
     * Escapes a value for use inside an xml element or a double-quoted attribute.
     */
    private static String escapeXml(String scValue)
    {
        // Ampersands are replaced first so the entities made by later replacements are not escaped
        // again.
        return scValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private void writeHeaderFooter( )
    {
      synchronized(m_scBuffer)
      {
        try
        {
           String scHeader = '<' + m_scStartElem  + " creationTime=\"" + m_zFormat.format(new Date()) + "\">";
           // A new file holds only the opening root tag with its creation time, a newline, and the
           // closing root tag.
           m_zRandomAccessFile.writeBytes(scHeader + m_scNEWLINE + m_scCloseElem );
        }
        catch (Exception zExcept)
        {
            System.out.println("Exception: " + zExcept.getMessage());
        }
      }
    }

    private void writeBuffer()
    {
        if (m_scBuffer.length() > 0)
        {
            // Rollover is checked before the length is read, so the write position refers to the
            // file actually written.
            checkLogSizeAndCreate();
            try
            {
                long lLength = m_zRandomAccessFile.length();
                if (m_scCloseElem != null)
                {
                    // With root "Log", "</Log>" is 6 bytes: a 40-byte file is written from offset
                    // 34, overwriting the closing tag, and the tag is appended again after the
                    // buffer.
                    int iCloseLength = m_scCloseElem.getBytes().length;
                    // Strictly greater: a file no longer than the closing tag is appended at its
                    // end, without the closing tag.
                    if (lLength > iCloseLength)
                    {
                        lLength -= iCloseLength;
                        m_scBuffer.append( m_scCloseElem);
                    }
                }
                    m_zRandomAccessFile.seek(lLength);
                    // writeBytes keeps only the low byte of each char, so characters above 0xFF
                    // are altered in the file.
                    m_zRandomAccessFile.writeBytes(m_scBuffer.toString());

               //Reset the buffer
                m_scBuffer.delete(0, m_scBuffer.length());
                // trim the buffer once its capacity exceeds m_iMAXBUFFERSIZE characters
                // so it doesn't keep holding a large allocation.
                if(m_scBuffer.capacity() > m_iMAXBUFFERSIZE)
                {
                    // Trimming drops a large allocation left behind by a long message and keeps
                    // the buffer, which is also the lock of every writer.
                    m_scBuffer.trimToSize();
                }
            }
            catch(IOException zExcept)
            {
            }
        }
    }
    /**
     * Get the Path and File Name for this log.
     */
    public String getFilePath()
    {
        return m_scFile;
    }

}
