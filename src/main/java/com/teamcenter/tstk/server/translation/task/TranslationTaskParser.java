/*
 * Turns a translation task into an XML string and back. getTask parses a string with a SAX parser,
 * a TaskHandlerBase and an input stream, each taken from its own pool, and the handler builds a
 * TranslationTaskImpl as start tags arrive. createTaskString writes a task's fields as Task, User,
 * Provider, optional Postprocess, FileServerUrl, Priority and Time elements, then a Files block.
 * Start and end times are written as deltas from a given current time. getFileSrvIpAddress
 * replaces the host in a file server URL with its resolved address.
 */
package com.teamcenter.tstk.server.translation.task;

import com.teamcenter.tstk.server.scheduler.ScheduleTask;
import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.XmlStringConstants;
import com.teamcenter.tstk.util.io.IVisByteArrayInputStream;
import com.teamcenter.tstk.util.log.ITaskLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
*	This class is used to parse, a translation task. It also constructs a task object from a task xml string.
*/
public final class TranslationTaskParser implements XmlStringConstants
{	
	/**
	 * Pool of idle SAX parsers; each pool list is guarded by synchronizing on the list itself, so
	 * the three pools lock independently.
	 */
	private final List 				m_vSAXParser					= new ArrayList(11);
	/**
	 * Pool of idle TaskHandlerBase objects, filled by putHandlerBase after a parse.
	 */
	private final List 				m_vDefaultHandler				= new ArrayList(11);
	/**
	 * Pool of idle IVisByteArrayInputStream objects, reset to a new string before each reuse.
	 */
	private final List 				m_vInputStream				    = new ArrayList(11);
	private    final static String  s_scLOCALHOST              = "localhost";
	/**
	 * Lazily created single instance shared by all callers of getInstance.
	 */
	private    static TranslationTaskParser s_zTranslationTaskParser = null;

	private TranslationTaskParser()
	{
	}
	
	public static TranslationTaskParser getInstance()
	{
		// The instance is made on the first call and returned unchanged on every later call.
		if(s_zTranslationTaskParser == null)
			s_zTranslationTaskParser = new TranslationTaskParser();

		return s_zTranslationTaskParser;
	}
	/**
	*	Gets the SAX parser
	*
	*	@return <code>SAXParser</code>	SAX Parser
	*/
	private SAXParser getSAXParser() throws ParserConfigurationException, SAXException
	{
		synchronized(m_vSAXParser)
		{
			// Takes from the end of the list, so the most recently returned parser is reused first
			// and no elements shift on removal.
			final int nElem = m_vSAXParser.size();
		
			if(nElem > 0)
				return (SAXParser)m_vSAXParser.remove(nElem-1);
			else
			{
				// A new parser is built only when the pool is empty; the pool grows only as
				// parsers are put back.
				SAXParserFactory zFactory = SAXParserFactory.newInstance();
				// do not resolve external entities
				zFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				// Both external general and parameter entities are turned off on the factory, so
				// every parser it creates has these settings.
				zFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				return zFactory.newSAXParser();
			}
		}
	}

	/**
	*	Puts the SAX parser to the pool
	*
	*	@param <code>SAXParser zSAXParser</code>	SAX Parser
	*/
	private void putSAXParser(SAXParser zSAXParser)
	{
		synchronized(m_vSAXParser)
		{
			m_vSAXParser.add(zSAXParser);
		}
	}
	
	/**
	*	Gets the handler base
	*
	*	@return <code>TaskHandlerBase</code> handler base
	*/
	public TaskHandlerBase getHandlerBase()
	{
		synchronized(m_vDefaultHandler)
		{
			// An empty pool yields a fresh handler, so callers always get a usable object.
			final int nElem = m_vDefaultHandler.size();
			
			if(nElem > 0)
				return (TaskHandlerBase)m_vDefaultHandler.remove(nElem-1);
			else
				return new TaskHandlerBase();
		}
	}
	
	/**
	*	Puts the handler base to the pool
	*
	*	@param <code>DefaultHandler zDefaultHandler</code>	Handler base
	*/
	public void putHandlerBase(DefaultHandler zDefaultHandler)
	{
		synchronized(m_vDefaultHandler)
		{
			m_vDefaultHandler.add(zDefaultHandler);
		}
	}
	
	/**
	*	Gets the inputstream
	*
	*	@return <code>InputStream</code> InputStream
	*/
	private InputStream getInputStream(String scString) throws IOException
	{
		synchronized(m_vInputStream)
		{
			final int nElem = m_vInputStream.size();
			IVisByteArrayInputStream zInputStream; 
			if(nElem > 0)
			{
				// A pooled stream is reloaded with the new string through set, so it reads that
				// content instead of what it held before.
				zInputStream = (IVisByteArrayInputStream)m_vInputStream.remove(nElem-1);
				zInputStream.set(scString);
				return zInputStream;
			}
			else
				return new IVisByteArrayInputStream(scString);
		}
	}

	/**
	*	Puts the input stream to the pool
	*
	*	@param <code>InputStream zInputStream</code> InputStream
	*/
	private void putInputStream(InputStream zInputStream)
	{
		synchronized(m_vInputStream)
		{
			m_vInputStream.add(zInputStream);
		}
	}
	
	/**
	*	Parses an xml string for a task
	*
	*	@param <code>String scXmlTask</code>	XML string to be parsed
	*	@return <code>TranslationTask</code>	Translation Task
	*	@throws <code>TranslationException</code>	throws TranslationException
	*/
	public TranslationTask  getTask(String scListenerId, String scXmlTask) throws TranslationException
	{
		try
		{
			// The parser, handler and stream are put back into their pools only after the task is
			// built; if parse or getTask throws, the three objects are not returned.
			final SAXParser zSAXParser = getSAXParser();
			final TaskHandlerBase zHandlerBase = getHandlerBase();
			final InputStream zInputStream = getInputStream(scXmlTask);

			zSAXParser.parse(zInputStream,zHandlerBase);
			// The handler's task is complete only after parse has seen every start tag, so this
			// call must come after parse.
			final TranslationTask zTask = zHandlerBase.getTask(scListenerId);

			putSAXParser(zSAXParser);
			putInputStream(zInputStream);
			putHandlerBase(zHandlerBase);
			
			return zTask;
		}
		catch(final ParserConfigurationException zExcept)
		{
			// Each checked exception is rethrown as TranslationException with the class and method
			// name prefixed to the cause's message; the cause object itself is not kept.
			throw new TranslationException("TranslationTaskParser.getTask() " + zExcept.getMessage());
		}
		catch(final SAXException zExcept)
		{
			throw new TranslationException("TranslationTaskParser.getTask() " + zExcept.getMessage());
		}
		catch(final IOException zExcept)
		{
			throw new TranslationException("TranslationTaskParser.getTask() " + zExcept.getMessage());
		}
	}

	public static String getTaskString(ScheduleTask zTask)
	{
		// Uses the current clock as the reference time, so the deltas written describe the time
		// left from now.
		return createTaskString( (TranslationTask) zTask, System.currentTimeMillis());		
	}

	public static String createTaskString(TranslationTask zTask, long lTime_Curr)
	{
		// A priority of -1 means a scheduled task: only then are time deltas computed, otherwise
		// both stay -1 and no Time element is written.
		int iPriority = zTask.getPriority();
		long lStartDelta	= -1;
		long lEndDelta		= -1;
		
		if(iPriority == -1)
		{
			// Example: start 1000 and current time 1500 give -500, which is clamped to 0 so a
			// passed start time means run at once.
			lStartDelta = zTask.getStartTime() - lTime_Curr;
			
			//say that the time had already passed
			if(lStartDelta < 0)
				lStartDelta = 0;

			// An interval of -1 leaves the end delta at -1; otherwise the end time is turned into
			// a delta and clamped at 0 in the same way.
			if(zTask.getInterval() != -1)
			{
				lEndDelta = zTask.getEndTime() - lTime_Curr;

				//say that the time had already passed
				if(lEndDelta < 0)
					lEndDelta = 0;
			}
		}
		
		return createTaskString( zTask.getUserName(), zTask.getUserId(), zTask.getId(), zTask.getUserEmail(), 
								zTask.getProvider(), zTask.getService(), zTask.getPostprocessProvider(), 
								zTask.getPostprocessService(), zTask.getFileServerURL(), iPriority, lStartDelta, 
								zTask.getInterval(),	lEndDelta, zTask.getContext(), zTask.getSourceFile(), 
								zTask.getChangedFile(), zTask.getDestinationFile(), zTask.getOptions(),zTask.getDependentFileMap() );
	}

	/**
	*	Escapes a value for use inside an xml attribute; null is written as "null"
	*/
	private static String escapeXml(String scValue)
	{
		// Ampersands are replaced first so the entities made by later replacements are not escaped
		// again. For example, "<" becomes "&lt;" and not "&amp;lt;". A null value becomes "null"
		// through String.valueOf.
		return String.valueOf(scValue).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Builds the XML in a fixed element order that TaskHandlerBase reads back; a null Postprocess
	 * provider, file server URL, source, output or email omits that element or attribute, while
	 * other null strings are written as "null".
	 */
	public static String createTaskString(String scUserName, String scUserId, String scId, String scUserEmail, 
											String scProvider, String scService, String scPostPsProvider,
											String scPostPsService, String scFileSrvUrl, int iPriority, 
											long lStartDelta, long lInterval, long lEndDelta, String scContext, 
											String scFileSrc,String scFileChg, String scFileOut, Map zMap_Options, HashMap zMap_DepFile)
	{	
		// 512 is only the starting capacity; StringBuffer grows as needed.
		StringBuffer scBuffer = new StringBuffer(512);
	
		// Append Task Information
		scBuffer.append('<').append("Task").append(' ');
		scBuffer.append("Id").append("=\"");
		scBuffer.append(escapeXml(scId)).append('\"');
		scBuffer.append('>');

		// Append User Information
		scBuffer.append('<').append("User").append(' ');
		scBuffer.append("name").append("=\"");
		scBuffer.append(escapeXml(scUserName)).append('\"').append(' ');
		scBuffer.append("Id").append("=\"");
		scBuffer.append(escapeXml(scUserId)).append('\"').append(' ');
		// The email attribute is written only when present, so on parsing a missing email reads
		// back as null.
		if(scUserEmail != null)
		{
			scBuffer.append("email").append("=\"");
			scBuffer.append(escapeXml(scUserEmail)).append('\"');
		}		
		scBuffer.append("/>");

		//append provider information
		scBuffer.append('<').append("Provider").append(' ');
		scBuffer.append("name").append("=\"");
		scBuffer.append(escapeXml(scProvider)).append('\"').append(' ');
		scBuffer.append("Service").append("=\"");
		scBuffer.append(escapeXml(scService)).append('\"').append("/>");

		//append postprocess information
		if(scPostPsProvider != null)
		{
			scBuffer.append('<').append("Postprocess").append(' ');
			scBuffer.append("name").append("=\"");
			scBuffer.append(escapeXml(scPostPsProvider)).append('\"').append(' ');
			scBuffer.append("Service").append("=\"");
			// The Postprocess element depends only on the provider; a null service with a non-null
			// provider is written as "null".
			scBuffer.append(escapeXml(scPostPsService)).append('\"').append("/>");
		}		
		
		//append fileserver URL information
		if(scFileSrvUrl != null)
		{
			scBuffer.append('<').append("FileServerUrl").append(' ');
			scBuffer.append("URL").append("=\"");
			scBuffer.append(escapeXml(scFileSrvUrl)).append('\"');
			scBuffer.append("/>");
		}

		//append priority
		if(iPriority != -1)
		{
			scBuffer.append('<').append("Priority").append(' ');
			scBuffer.append("value").append("=\"");
			// Priority is a number and is appended without escaping.
			scBuffer.append(iPriority).append('\"');
			scBuffer.append("/>");
		}
			
		//append schedule information
		if(lStartDelta != -1)
		{
			scBuffer.append('<').append("Time").append(' ');
			scBuffer.append("StartDelta").append("=\"");
			scBuffer.append(lStartDelta).append('\"').append(' ');
			scBuffer.append("Interval").append("=\"");
			scBuffer.append(lInterval).append('\"').append(' ');
			scBuffer.append("EndDelta").append("=\"");
			scBuffer.append(lEndDelta).append('\"');
			scBuffer.append("/>");
		}

		// Append Files information
		scBuffer.append('<').append("Files").append(' ');
		scBuffer.append("context").append("=\"");
		scBuffer.append(escapeXml(scContext)).append('\"').append('>');

		// Append Source document information
			
		scBuffer.append('<').append("File").append('>');
				
		// The main input carries main="true", which is how the parser tells it apart from
		// dependent inputs that share the same Input tag.
		if(scFileSrc !=null)
		{
			scBuffer.append('<').append("Input").append(' ');
			scBuffer.append("name").append("=\"");
			scBuffer.append(escapeXml(scFileSrc)).append('\"').append(' ');
			scBuffer.append("main").append("=\"");
			scBuffer.append("true").append('\"');
			if(scFileChg != null)
			{
				scBuffer.append(' ').append("changed");
				scBuffer.append("=\"").append(escapeXml(scFileChg)).append("\"");
			}
			scBuffer.append("/>");
		}
		if(scFileOut != null)
		{
			scBuffer.append('<').append("Output").append(' ');
			scBuffer.append("name").append("=\"");
			scBuffer.append(escapeXml(scFileOut)).append('\"');
			scBuffer.append("/>");
		}			
		scBuffer.append("</").append("File").append('>');	
		
		// append dependent file list
		if(zMap_DepFile != null)
		{
			// Each dependent entry becomes its own File element with one Input whose name is the
			// key and whose optional changed attribute is the value.
			Iterator zItr = zMap_DepFile.entrySet().iterator();

			while(zItr.hasNext())
			{
				Map.Entry zEntry = (Map.Entry)zItr.next();
				String scOriginal	= (String) zEntry.getKey();
				String scChanged	= (String) zEntry.getValue();
			
				scBuffer.append('<').append("File").append('>');

				scBuffer.append('<').append("Input").append(' ');
				scBuffer.append("name").append("=\"");
				scBuffer.append(escapeXml(scOriginal)).append('\"');

				if(scChanged != null)
				{
					scBuffer.append(' ').append("changed");
					scBuffer.append("=\"");
					scBuffer.append(escapeXml(scChanged)).append('\"');
				}
				 
				scBuffer.append("/>");
				
				scBuffer.append("</").append("File").append('>');
			
			}
		}

		//append any options
		if(zMap_Options != null)
		{
			scBuffer.append('<').append("Options").append('>');

			Iterator zItr = zMap_Options.entrySet().iterator();

			while(zItr.hasNext())
			{
				try
				{
					// The ClassCastException catch covers keys or values that are not Strings and
					// reports them as UnsupportedOperationException; an empty map still writes an
					// empty Options element.
					Map.Entry zEntry = (Map.Entry)zItr.next();
					String scKey		= (String) zEntry.getKey();
					String scValue		= (String) zEntry.getValue();


					scBuffer.append('<').append("Option").append(' ');
					scBuffer.append("key").append("=\"");
					scBuffer.append(escapeXml(scKey)).append("\"").append(' ');
					scBuffer.append("value").append("=\"");
					scBuffer.append(escapeXml(scValue)).append("\"").append("/>");
				}
				catch(ClassCastException zExcept)
				{
					throw new UnsupportedOperationException("Illegal entry in the options map.");
				}

			}

			scBuffer.append("</").append("Options").append('>');
		}

		// Append Files end tag
		scBuffer.append("</").append("Files").append('>');

		// Append Task end tag
		scBuffer.append("</").append("Task").append('>');

		return scBuffer.toString();
	}
	
	/**
	 * Inner (non-static) handler whose m_zTask holds the task being built; a pooled instance keeps
	 * the last task until the next Task start tag replaces it.
	 */
	public class TaskHandlerBase extends DefaultHandler implements XmlStringConstants
	{
		private TranslationTask m_zTask;

		@Override
		public void startElement(String scURI, String scLocalName, String scQName, Attributes zAttrList) throws SAXException
		{
			// Task must be the first element seen, since every other branch writes into the task
			// it creates.
			if( scQName.equals("Task") )
			{
				m_zTask = new TranslationTaskImpl();				
				m_zTask.setId(zAttrList.getValue("Id"));		
			}
			else if( scQName.equals("User") )
			{
				m_zTask.setUserName(zAttrList.getValue("name"));
				m_zTask.setUserEmail(zAttrList.getValue("email"));
				m_zTask.setUserId(zAttrList.getValue("Id"));
			}
			else if( scQName.equals("Provider") )
			{
				m_zTask.setProvider(zAttrList.getValue("name"));
				m_zTask.setService(zAttrList.getValue("Service"));
			}
			else if( scQName.equals("Postprocess") )
			{
				m_zTask.setPostprocessProvider(zAttrList.getValue("name"));
				m_zTask.setPostprocessService(zAttrList.getValue("Service"));
			}
			else if(scQName.equals("FileServerUrl"))
			{				
				m_zTask.setFileServerURL(zAttrList.getValue("URL"));
			}
			else if( scQName.equals("Time"))
			{
				// The attribute values are stored as written: StartDelta goes into the start time
				// and EndDelta into the end time, and a missing or non-numeric value throws
				// NumberFormatException from parseLong.
				m_zTask.setStartTime(Long.parseLong(zAttrList.getValue("StartDelta")));
				m_zTask.setInterval(Long.parseLong(zAttrList.getValue("Interval")));
				m_zTask.setEndTime(Long.parseLong(zAttrList.getValue("EndDelta")));
			}
			else if( scQName.equals("Priority"))
			{
				m_zTask.setPriority(Integer.parseInt(zAttrList.getValue("value")));
			}
			else if( scQName.equals("Files"))
				m_zTask.setContext(zAttrList.getValue("context"));
			else if( scQName.equals("Input"))
			{
				String scFile_Orig = zAttrList.getValue("name");
				String scFile_Chg = zAttrList.getValue("changed");
				String scMainFile =  zAttrList.getValue("main");
				// Boolean.valueOf accepts "true" in any case; any other value, or no main
				// attribute, files the input under the dependent file map with its changed name.
				if( scMainFile != null && Boolean.valueOf(scMainFile).booleanValue())
				{
					m_zTask.setSourceFile(scFile_Orig);
					m_zTask.setChangedFile(scFile_Chg);
				}
				else
				{
					m_zTask.addToDependentFileMap(scFile_Orig, scFile_Chg);
				}
			}
			else if( scQName.equals("Option"))
			{
				m_zTask.addToOptionsMap(zAttrList.getValue("key"), zAttrList.getValue("value"));
			}
			else if( scQName.equals("Output"))
				m_zTask.setDestinationFile(zAttrList.getValue("name"));
		}
		
		public TranslationTask getTask(String scListenerId)
		{
			m_zTask.setListenerId(scListenerId);
			// A start time of -1 means none was set during parsing, so the task is stamped with
			// the current time.
			if(m_zTask.getStartTime() == -1)
				m_zTask.setStartTime(System.currentTimeMillis());

			ITaskLogger zTaskLogger = m_zTask.getTaskLogger();

			zTaskLogger.debug("Task Information = " + m_zTask.getTaskString());				
			zTaskLogger.debug("Task Status =  Created");
			
			return m_zTask;
		}
	}

	public static String getFileSrvIpAddress(String scFileSrvUrl, ITaskLogger zTaskLogger)
	{
		// Replaces the host name in the URL by its IP address
		URL 	zUrl;
		try 
		{
			zUrl = new URL(scFileSrvUrl);

			// Get hostname from URL
			String 			scHostName 			= zUrl.getHost();
			// The host is searched in the lowercased URL, and only the first match is replaced.
			int 			iIndex				= scFileSrvUrl.toLowerCase().indexOf(scHostName);
			InetAddress 	zInetAddress;			

			if( iIndex != -1 )	
			{	// Get InetAddress from hostname
				zInetAddress = InetAddress.getByName(scHostName);
				StringBuffer zFileSrvUrl = new StringBuffer(scFileSrvUrl);
				zFileSrvUrl = zFileSrvUrl.replace(iIndex, iIndex+scHostName.length(), zInetAddress.getHostAddress() );						
				scFileSrvUrl = zFileSrvUrl.toString();
			}										
		} 
		catch (MalformedURLException zEx) 
		{
			// On a malformed URL or an unresolved host, a warning is logged and the URL is
			// returned as passed in.
			zTaskLogger.warn("MalformedURLException for url: " +
					scFileSrvUrl + " Using Client passed in URL", zEx);
		}
		catch (UnknownHostException zEx)
		{
			zTaskLogger.warn("Unknown Host for url: " +
					scFileSrvUrl + " Using Client passed in URL", zEx);
		}
		return scFileSrvUrl;
	}
}
