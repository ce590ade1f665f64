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
 * Buffered log kept in a RandomAccessFile. With a root element, the closing tag stays last in the
 * file: each write overwrites it and appends it again.
 */
public class XmlLogUtil implements LogUtil
{
	private RandomAccessFile m_zRandomAccessFile;
	private SimpleDateFormat m_zFormat;

	private long 	m_lLogSize;
	private StringBuffer m_scBuffer;
	private String 	m_scFile;
	private boolean n_qOverWrite;
	private static String m_scNEWLINE;

	public static final String MESSAGE_BEG = "<Message>";
	public static final String MESSAGE_END = "</Message>";

	private static final long m_lMINUTE = 60 * 1000;

	private static final int m_iMAXBUFFERSIZE = 2048;
	
	private String m_scStartElem;
	public String 	m_scCloseElem;
	
	public XmlLogUtil (String scFile, boolean qOverWrite, long lLogSize) throws FileNotFoundException
	{
		this (scFile, null, qOverWrite, lLogSize);
	}

	public XmlLogUtil (String scFile, String scRootElem, boolean qOverWrite, long lLogSize) throws FileNotFoundException
	{
		m_lLogSize = lLogSize;
		m_scFile = scFile;
		n_qOverWrite = qOverWrite;
		m_scStartElem = scRootElem;

		// Static, yet set again by every constructor from the platform separator.
		m_scNEWLINE = File.separatorChar == '\\' ? "\r\n" : "\n";

		int iNdx1 = scFile.lastIndexOf ('/');
		int iNdx2 = scFile.lastIndexOf ('\\');

		int iNdx = iNdx1 > iNdx2 ? iNdx1 : iNdx2;

		if (iNdx != -1)
		{
			File zFile = new File (scFile.substring (0, iNdx));

			if (!zFile.exists ())
			{
				if (!zFile.mkdirs ())
				{
					throw new FileNotFoundException ("Cannot create directory " + zFile);
				}
			}
		}

		m_zFormat = new SimpleDateFormat ("yyyy-MM-dd 'at' HH:mm");
		m_scBuffer = new StringBuffer (512);
		
		// Without a root element, no header or footer is written and writes simply append.
		if(scRootElem != null)
			m_scCloseElem = "</"+m_scStartElem+">";

		createlogFile();
	}

	private void createlogFile() throws FileNotFoundException
	{
		File zFile = new File (m_scFile);
		boolean qRenamed = false;

		// The file starts fresh when it is missing or empty or when overwrite is set. Otherwise it
		// is renamed to name+yyyyMMddHHmm.bak, but only when a size limit is set. qRenamed true
		// means an empty file that needs the header.
		if (!zFile.exists () || n_qOverWrite || zFile.length() <= 0 )
		{
			qRenamed = true;
			if (zFile.exists ())
			{
				if (!zFile.delete ())
				{
					System.out.println ("Could not delete " + zFile);
				}
			}
		}
		else if(m_lLogSize != -1)
		{
			SimpleDateFormat zFormat = new SimpleDateFormat ("yyyyMMddHHmm");
			File zFile_Bak = new File (m_scFile + zFormat.format (new java.util.Date ()) + ".bak");
			qRenamed = zFile.renameTo (zFile_Bak);

			if (!qRenamed)
			{
				for (int iTry = 0; iTry < 3; iTry++)
				{
					try
					{
						wait (m_lMINUTE);
					}
					catch (Exception zExcept)
					{
						// Just don't sleep 
					}

					qRenamed = zFile.renameTo (zFile_Bak);

					if (qRenamed)
						break;
				}
			}
		}

		// "rw" opens without truncating; if the rename failed, later writes go onto the old file
		// with no new header.
		m_zRandomAccessFile = new RandomAccessFile (zFile, "rw");

		if(m_scCloseElem != null && qRenamed)
			writeHeaderFooter();
	}

	private void checkLogSizeAndCreate()
	{
		// -1 or less disables rotation. The size is checked only when the buffer is written, so
		// the file can pass the limit by one buffer.
		if (m_lLogSize <= -1)
			return;

		try
		{
			if ((m_zRandomAccessFile.length ()) >= m_lLogSize)
			{
				m_zRandomAccessFile.close ();
				m_zRandomAccessFile = null;
				createlogFile();
			}
		}
		catch (Exception zExcept)
		{
		}
	}

	public void println (String scString)
	{
		synchronized (m_scBuffer)
		{
			m_scBuffer.append (scString).append (m_scNEWLINE);

			// Output stays in memory until the buffer exceeds 2048 chars or flush() or close() is
			// called.
			if (m_scBuffer.length () > m_iMAXBUFFERSIZE)
				writeBuffer ();
		}
	}

	public void println ()
	{
		synchronized (m_scBuffer)
		{
			m_scBuffer.append (m_scNEWLINE);

			if (m_scBuffer.length () > m_iMAXBUFFERSIZE)
				writeBuffer ();
		}
	}

	public void print (String scString)
	{
		synchronized (m_scBuffer)
		{
			m_scBuffer.append (scString);

			if (m_scBuffer.length () > m_iMAXBUFFERSIZE)
				writeBuffer ();
		}
	}

	public void close ()
	{
		try
		{
			synchronized (m_scBuffer)
			{
				writeBuffer ();
				m_zRandomAccessFile.close ();
			}
		}
		catch (Exception zExcept)
		{
		}
	}

	public void flush ()
	{
		synchronized (m_scBuffer)
		{
			writeBuffer ();
		}
	}

	public void printlnException (Exception zExcept, String scMessage)
	{
		printException (zExcept, scMessage);
		println ();
	}

	public void printException (Exception zExcept, String scMessage)
	{
		synchronized (m_scBuffer)
		{
			m_scBuffer.append ("<Exception type=\"").append (zExcept.getClass ());
			m_scBuffer.append ('"').append (m_scNEWLINE);
			// The time value starts with a space.
			m_scBuffer.append ("           time=\" ");
			m_scBuffer.append (m_zFormat.format (new java.util.Date ())).append ("\">");
			m_scBuffer.append (m_scNEWLINE);

			printMessage (scMessage);

			m_scBuffer.append (m_scNEWLINE);
			m_scBuffer.append ("</Exception>");

			if (m_scBuffer.length () > m_iMAXBUFFERSIZE)
				writeBuffer ();
		}
	}

	public void printlnErrorMessage (String scMessage)
	{
		printErrorMessage (scMessage);
		println ();
	}

	public void printErrorMessage (String scMessage)
	{
		synchronized (m_scBuffer)
		{
			m_scBuffer.append ("<Error time=\"");
			m_scBuffer.append (m_zFormat.format (new java.util.Date ()));
			m_scBuffer.append ("\">").append (m_scNEWLINE);

			printMessage (scMessage);

			m_scBuffer.append (m_scNEWLINE);
			m_scBuffer.append ("</Error>");

			if (m_scBuffer.length () > m_iMAXBUFFERSIZE)
				writeBuffer ();
		}
	}

	public void printlnMessage (String scMessage)
	{
		printMessage (scMessage);
		println ();
	}

	public void printMessage (String scMessage)
	{
		synchronized (m_scBuffer)
		{
			m_scBuffer.append (XmlLogUtil.MESSAGE_BEG).append (m_scNEWLINE);
			m_scBuffer.append (scMessage).append (m_scNEWLINE);
			m_scBuffer.append (XmlLogUtil.MESSAGE_END);

			if (m_scBuffer.length () > m_iMAXBUFFERSIZE)
				writeBuffer ();
		}
	}

	public void printMessage (Element zElement)
	{
		synchronized (m_scBuffer)
		{
			printElementToBuffer (zElement);

			if (m_scBuffer.length () > m_iMAXBUFFERSIZE)
				writeBuffer ();
		}
	}

	private void printElementToBuffer (Element zElement)
	{
		m_scBuffer.append ('<');
		m_scBuffer.append (zElement.getTagName ());

		printAttributes (zElement.getAttributes ());

		if (!zElement.hasChildNodes ())
		{
			m_scBuffer.append (" />");
			m_scBuffer.append (m_scNEWLINE);
		}
		else
		{
			m_scBuffer.append ('>');
			m_scBuffer.append (m_scNEWLINE);

			NodeList zChildren = zElement.getChildNodes ();
			Node zChild;
			int nChildren = zChildren.getLength ();

			for (int j = 0; j < nChildren; j++)
			{
				zChild = zChildren.item (j);

				if (zChild instanceof Element)
				{
					printElementToBuffer ((Element) zChild);
				}
				else if (zChild instanceof Comment)
				{
					m_scBuffer.append ("<!--" + ((Comment) zChild).getData () + "-->");
					m_scBuffer.append (m_scNEWLINE);
				}
				else if (zChild instanceof CharacterData)
				{
					m_scBuffer.append (zChild.getNodeValue ());
				}
				else if (zChild instanceof ProcessingInstruction)
				{
					m_scBuffer.append ("<?" + ((ProcessingInstruction) zChild).getData () + " ?>");
					m_scBuffer.append (m_scNEWLINE);
				}
			}

			m_scBuffer.append ("</");
			m_scBuffer.append (zElement.getTagName ());
			m_scBuffer.append ('>');
			m_scBuffer.append (m_scNEWLINE);
		}
	}

	private void printAttributes (NamedNodeMap zAttributes)
	{
		Attr zAttribute;
		int nAttr = zAttributes.getLength ();

		for (int i = 0; i < nAttr; i++)
		{
			zAttribute = (Attr) zAttributes.item (i);
			m_scBuffer.append (' ');
			m_scBuffer.append (zAttribute.getName ());
			m_scBuffer.append ('=');
			m_scBuffer.append ('"');
			// Attribute values and text nodes are written as-is, without escaping.
			m_scBuffer.append (zAttribute.getValue ());
			m_scBuffer.append ('"');
		}
	}

	private void writeHeaderFooter()
	{
		 synchronized (m_scBuffer)
		 {
			try
			{
				// The header is followed directly by the closing tag, so a new log reads <Root
				// creationTime="...">, a newline, then </Root>.
				String scHeader = '<' + m_scStartElem + " creationTime=\"" + m_zFormat.format (new java.util.Date ()) + "\">";
				m_zRandomAccessFile.writeBytes (scHeader + m_scNEWLINE + m_scCloseElem);
			}
			catch (Exception zExcept)
			{
				System.out.println("Exception: " + zExcept.getMessage());
			}
		 }
	}
	
	private void writeBuffer ()
	{
		if (m_scBuffer.length () > 0)
		{
			checkLogSizeAndCreate();

			try
			{
				long lLength = m_zRandomAccessFile.length ();
				
				if(m_scCloseElem != null)
				{
					// With root "Log", "</Log>" is 6 bytes; in a 100-byte file the write starts at
					// 94.
					int iCloseLength = m_scCloseElem.getBytes().length;
					
					// overwrite the closing root element and re-append it after the new content
					if (lLength  > iCloseLength)
					{
						lLength = lLength - iCloseLength;
						
						m_scBuffer.append(m_scCloseElem);
					}
				}
				
				m_zRandomAccessFile.seek (lLength);
				// writeBytes keeps only the low 8 bits of each char.
				m_zRandomAccessFile.writeBytes (m_scBuffer.toString ());

				m_scBuffer.delete (0, m_scBuffer.length ());

				// Replaces a buffer that grew past 2048 so a large burst does not keep its memory.
				if (m_scBuffer.capacity () > m_iMAXBUFFERSIZE)
				{
					m_scBuffer = new StringBuffer ();
				}
			}
			catch (IOException zIOEx)
			{
				/* Does Nothing */
			}
		}
	}

	public String getFilePath()
	{
		return m_scFile;
	}

}
