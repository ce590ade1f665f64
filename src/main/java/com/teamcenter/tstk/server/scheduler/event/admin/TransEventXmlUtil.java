package com.teamcenter.tstk.server.scheduler.event.admin;

import com.teamcenter.tstk.server.scheduler.ScheduleTask;
import com.teamcenter.tstk.server.scheduler.XmlStringConstants;
import com.teamcenter.tstk.util.event.IEvent;
import com.teamcenter.tstk.util.event.StatusConstants;
import com.teamcenter.tstk.util.log.IProcessLogger;
import com.teamcenter.tstk.util.log.LogUtil;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;
import com.teamcenter.tstk.util.log.XmlLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * utility class for writing Task Events to XML file
 *
 */
public class TransEventXmlUtil implements XmlStringConstants, StatusConstants 
{
	private SimpleDateFormat m_zDateFormatOnLogFile;
	private String m_scDateOnLogFilename="";
	private String m_scLogDir;

	private Date m_zDate_ForLog;
	private short m_iNumOfEventLogs;
	
	private StringBuffer m_scBuffer;
	private LogUtil m_zScheduleLog;
	private Map m_zTaskEventCache;
	private Map m_zTaskEventCurr;
	private List m_zCacheFiles;
	private File m_zCurrLogFile;
	private static final long ONE_MIN=60*1000;
	private static final String BCK="_bck";
	
	/**
	 * Static field, so each constructor call replaces the logger used by every instance.
	 */
	private static IProcessLogger m_zProcessLogger = LoggerFactoryUtil.getDefaultProcessLogger();
	
	/**
	 * Constructor TransEventXmlUtil
	 * @param iNumOfEventLogs number of event log files
	 */
	public TransEventXmlUtil(IProcessLogger zProcessLogger, short iNumOfEventLogs, String scCacheDir)
	{
		// Log files are named by this day pattern, and the same pattern finds older days' files
		// when a new day starts.
		m_zDateFormatOnLogFile= new SimpleDateFormat ("MM_dd_yyyy");
		m_scBuffer = new StringBuffer(256);
		m_zProcessLogger=zProcessLogger;
		
		m_zDate_ForLog = new Date();
		
		m_iNumOfEventLogs=iNumOfEventLogs;
		
		// Every file in this directory may be deleted on a day change.
		m_scLogDir = scCacheDir+"/events/";
		m_zTaskEventCache=new HashMap(7);
		m_zTaskEventCurr=new HashMap(7);
	}

	/**
	 * logEvent logs the event to the scheduler event log of the current date
	 * @param zTask the task
	 * @param zEvent the event
	 */
	public synchronized void logEvent(ScheduleTask zTask, IEvent zEvent)
	{
		// Events of type TASK_IN_MODULE_QUEUE are never written.
		if(zEvent.getType() == TASK_IN_MODULE_QUEUE)
		{
			return;
		}
		
		// The buffer is reused across calls; the method is synchronized so calls cannot interleave
		// in it.
		if (m_scBuffer.length() > 0)
			m_scBuffer.delete(0, m_scBuffer.length());
			
		m_scBuffer.append('<').append("Task").append(' ');
		m_scBuffer.append("Id").append("=\"");
		// Values are escaped so quotes or angle brackets keep the element well formed; a null is
		// written as the text "null".
		m_scBuffer.append(escapeXmlAttr(zTask.getId())).append("\" ");
		
		m_scBuffer.append("Status").append("=\"");
		m_scBuffer.append(zEvent.getType()).append("\" ");
		m_scBuffer.append("Time").append("=\"");
		m_scBuffer.append(System.currentTimeMillis()).append("\" ");
			
		m_scBuffer.append("User").append("=\"");
		m_scBuffer.append(escapeXmlAttr(zTask.getUserName())).append("\" ");
		m_scBuffer.append("Provider").append("=\"");
		m_scBuffer.append(escapeXmlAttr(zTask.getProvider())).append("\" ");
		m_scBuffer.append("Service").append("=\"");
		m_scBuffer.append(escapeXmlAttr(zTask.getService())).append("\" ");
			
		// Module is written only when known, so a parsed record may get a null module name.
		String scMachineName = zTask.getMachineName();
		if (scMachineName != null)
		{
			m_scBuffer.append("Module").append("=\"");
			m_scBuffer.append(escapeXmlAttr(scMachineName)).append("\" ");
		}
		
		// Exactly one of Priority and SchedTime is written, matching the exclusive pair in
		// TransEventData. The last attribute has no trailing space before "/>".
		if (zTask.isPriorityBased())
		{
			m_scBuffer.append("Priority").append("=\"");
			m_scBuffer.append(zTask.getPriority()).append('"');
		}
		else
		{
			m_scBuffer.append("SchedTime").append("=\"");
	    	m_scBuffer.append(zTask.getStartTime()).append('"');
		}
		
		m_scBuffer.append("/>");
		
	    // Check if the scheduler file is present for new date.
	    setScheduleLog();
	    
	    // If no log could be opened, the event is dropped without notice.
	    if (m_zScheduleLog != null) 
	    {
	        m_zScheduleLog.println(m_scBuffer.toString());
	        m_zScheduleLog.flush();
	    }
	}

	/**
	 * Encodes a value for use inside a double-quoted XML attribute.
	 */
	private static String escapeXmlAttr(Object zValue)
	{
		String scValue = String.valueOf(zValue);
		StringBuffer scOut = new StringBuffer(scValue.length() + 16);
		for (int i = 0; i < scValue.length(); i++)
		{
			char c = scValue.charAt(i);
			switch (c)
			{
				case '&': scOut.append("&amp;"); break;
				case '<': scOut.append("&lt;"); break;
				case '>': scOut.append("&gt;"); break;
				case '"': scOut.append("&quot;"); break;
				case '\'': scOut.append("&apos;"); break;
				default: scOut.append(c);
			}
		}
		return scOut.toString();
	}

	/**
	 * Closes the log files.
	 */
	public void close()
	{
		if (m_zScheduleLog != null) 
		{
	        m_zScheduleLog.close();		
		}
	}
	
	/**
	 * Opens a new event log when the date has changed, deletes outdated logs
	 * and reloads the cached events of the previous days.
	 * @return true if a new log file was set up, false if not
	 */
	private synchronized boolean setScheduleLog()
	{
	    // Because the date is cached for up to a minute, a day change can be noticed up to a
	    // minute late, and events in that minute go to the previous day's file.
	    if (System.currentTimeMillis() - m_zDate_ForLog.getTime() > ONE_MIN) 
		{
	        //The date is refreshed at most once every ONE_MIN
	    	m_zDate_ForLog = new Date();
	    }
	   	
		String scDate = m_zDateFormatOnLogFile.format(m_zDate_ForLog);

		// With fewer than one kept log no file is ever opened, so logEvent writes nothing.
		if (m_scDateOnLogFilename.compareTo(scDate) != 0 && m_iNumOfEventLogs >=1)
	    {
			//date changed
       		if (m_zScheduleLog != null)
			{
				//close the old one first.
		      	m_zScheduleLog.close();
				m_zProcessLogger.debug("Closing existing scheduler logs");
	    	}
	    		
		    // Create/open new scheduler log to start logging for the new day
			String scLogName = m_scLogDir + "Scheduler_" + scDate + ".xml";
			try
			{
				m_zScheduleLog = new XmlLogUtil (scLogName, "Event", false, -1);
				m_zProcessLogger.debug("Scheduler Event log created: " + scLogName);
			}
			catch (FileNotFoundException zExcept)
			{
				String scMsg = "Scheduler Event log file not found "+scLogName;
				m_zProcessLogger.error (scMsg, zExcept);
				// The date is not recorded, so the next call tries to open the log again.
				m_zScheduleLog = null;
				return false;
			}
			m_scDateOnLogFilename = scDate;
			
			// Example: with 3 kept logs the dates are today, today minus one and today minus two.
			// Files naming either earlier day become cache files, and files naming none of the
			// three are deleted.
			String[] ascDatesToStore=new String[m_iNumOfEventLogs]; 
			ascDatesToStore[0]=m_scDateOnLogFilename;
			Calendar zCalendar=new GregorianCalendar();
			File zLogDir=new File(m_scLogDir);
			File[] azEventLogs=zLogDir.listFiles();
			
			m_zCacheFiles=new ArrayList(3);
			m_zCurrLogFile=new File(scLogName);
			for(int i=1;i<m_iNumOfEventLogs;i++)
			{
				zCalendar.add (Calendar.DATE, -1);
				ascDatesToStore[i]=m_zDateFormatOnLogFile.format(zCalendar.getTime());		
	
				// Matching is by substring, so a _bck file of a kept day is kept too. A matched
				// entry is nulled so the deletion loop skips it.
				for(int j=0; j<azEventLogs.length; j++)
				{
					if (azEventLogs[j] != null)
					{
						if(azEventLogs[j].getName().indexOf(ascDatesToStore[i]) != -1)
						{
							m_zCacheFiles.add(azEventLogs[j]);
							azEventLogs[j] = null;
						}
					}
				}
			}

			//delete old files
			for(int i=0; i<azEventLogs.length; i++)
			{
				if (azEventLogs[i] != null)
				{
					// Files naming today, including a backup of today's log, are never deleted
					// here.
					if (azEventLogs[i].getName().indexOf(ascDatesToStore[0]) == -1)
					{
						//file does not contain sought after date, we should delete it.
						if(azEventLogs[i].delete() == false)
						{
							m_zProcessLogger.warn("Could not delete Scheduler Event Log file " + azEventLogs[i]);
						}
					}
				}
			}
			
			
			// The cache of earlier days is rebuilt only on a day change; backups and empty files
			// are not parsed.
			m_zTaskEventCache.clear();
			
			int iSize=m_zCacheFiles.size();
			for(int i=0; i<iSize; i++)
			{
				File zParseFile=(File)m_zCacheFiles.get(i);
				if(zParseFile.length()>0 && !zParseFile.getName().endsWith(BCK))
					parseEventsFromFile(zParseFile,false);
			}

			return true;
    	}
	    else
	    {
	       	//no need to set up a new schedule log file.
	    	return false;
	    }
	}
	
	
	/**
	 * Gets all events from XML file
	 * @return the list of events
	 */
	public synchronized List getAllTransEvents()
	{
		// Earlier days come from the cache, while today's file is reparsed on every call so recent
		// events appear.
		setScheduleLog();
		
		m_zTaskEventCurr.clear();
		List zReturnList=new ArrayList();
		
		zReturnList.addAll(m_zTaskEventCache.values());
		
		if(m_zCurrLogFile!=null && m_zCurrLogFile.length()>0)
		{
			parseEventsFromFile(m_zCurrLogFile, true);
			// A task of an earlier day that has records today is in both maps; it is listed once.
			zReturnList.removeAll(new HashSet(m_zTaskEventCurr.values()));
			zReturnList.addAll(m_zTaskEventCurr.values());
		}
		
		// Returns null, not an empty list, when no events are found.
		if(zReturnList.size()==0)
			return null;
		else
			return zReturnList;
	}
	
	
	
	private synchronized void parseEventsFromFile(File zFile, boolean qCurrent)
	{
		m_zProcessLogger.trace("TransEventXmlUtil::parseEventsFromFile", 0);

		if(!zFile.exists())
		{
			m_zProcessLogger.debug(zFile.getPath()+" No event xml file to parse.");
			return;
		}
		
		m_zProcessLogger.debug("Parsing event xml log : "+zFile.getPath());
		
		FileInputStream zInputStream=null;
		boolean qSuccess=false;
		try
		{
			SAXParserFactory zFactory=SAXParserFactory.newInstance();
			//external entities are never resolved
			zFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			zFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser zParser=zFactory.newSAXParser();
			
			zInputStream=new FileInputStream(zFile);
			zParser.parse(zInputStream,new TransEventHandler(qCurrent));
			
			m_zProcessLogger.debug("Parsed file "+zFile+" successfully");
			qSuccess=true;
		} 
		catch(IOException zExcept)
		{
			m_zProcessLogger.error("IO Exception for " + zFile, zExcept);
		} 
		catch(ParserConfigurationException zExcept)
		{
			m_zProcessLogger.error("Parsing the events Xml file failed: " + zFile, zExcept);
		} 
		catch(SAXException zExcept)
		{
			m_zProcessLogger.error("Parsing the events Xml file failed: " + zFile, zExcept);
		} 
		catch(Exception zExcept)
		{
			// Any other failure, such as a malformed number attribute, also lands here, and the
			// file is then backed up.
			m_zProcessLogger.error("Parsing the events Xml file failed: " + zFile, zExcept);
		} 
		finally
		{
			if(zInputStream!=null)
			{
				try{zInputStream.close();} catch(IOException zExcept){}
			}
			
			// A file that fails to parse is renamed with the _bck suffix, so later passes skip it
			// as a cache file. It is deleted once its date leaves the kept window. Today's log is
			// closed first, and the next call opens a new one for today.
			if(!qSuccess)
			{
				if(qCurrent)
				{
					close();
					m_scDateOnLogFilename="";
				}
				backupFile(zFile);
			}
		}
	}
	
	private void backupFile(File zFile)
	{
		m_zProcessLogger.trace("TransEventXmlUtil::backupSessionFile", 0);		
		// A failed rename is only logged; the file stays and is parsed again on the next pass.
		boolean qRenamed=zFile.renameTo(new File(zFile.getPath()+BCK));
		if(!qRenamed)
		{
			m_zProcessLogger.debug("Backing up of the " + zFile + " file failed. Rename or delete the file.");
		}
	}
	

	/**
	 * Folds each Task element into one TransEventData per task id; m_qCurrent decides which map
	 * receives new tasks.
	 */
	private class TransEventHandler extends DefaultHandler
	{
		private boolean m_qCurrent=false;
		public TransEventHandler(boolean qCurrent)
		{
			m_qCurrent=qCurrent;
		}
		
		public void startElement(String scURI, String scLocalName, String scQName,  Attributes zAttrList)
		{		
			if(scQName.equals("Task"))
			{
				String scTaskId=zAttrList.getValue("Id");
				
				// While today's file is parsed, a task already in the current map takes precedence
				// over the cache.
				TransEventData zTransEventDataCurr=(TransEventData)m_zTaskEventCurr.get(scTaskId);
				TransEventData zTransEventDataCache=(TransEventData)m_zTaskEventCache.get(scTaskId);
				
				if(m_qCurrent && zTransEventDataCurr!=null)
				{
					//need to update cur.xml but event was already parsed from cur.xml
					setEventData(zTransEventDataCurr, null, scTaskId, zAttrList);
				}
				else if(zTransEventDataCache!=null)
				{
					if(m_qCurrent)
					{
						//need to update cur.xml but event was not parsed from cur.xml
						//move it to cur.xml
						setEventData(zTransEventDataCache, m_zTaskEventCurr, scTaskId, zAttrList);
					}
					else
					{
						//just update the event
						setEventData(zTransEventDataCache, null, scTaskId, zAttrList);
					}
				}
				else
				{
					//new event
					if(m_qCurrent)
					{
						setEventData(null, m_zTaskEventCurr, scTaskId, zAttrList);
					}
					else
					{
						setEventData(null, m_zTaskEventCache, scTaskId, zAttrList);
					}
				}
			}
		}
		
		private void setEventData(TransEventData zTransEventData,Map zTaskEventMap, String scTaskId, Attributes  zAttrList)
		{
			// User, provider and service are read only from a task's first record; later records
			// never change them.
			if(zTransEventData==null)
			{
				zTransEventData=new TransEventData();
				zTransEventData.setTaskId(scTaskId);
				zTransEventData.setUserName(zAttrList.getValue("User"));
				zTransEventData.setProvider(zAttrList.getValue("Provider"));
				zTransEventData.setService(zAttrList.getValue("Service"));
			}
			
			if(zTaskEventMap!=null)
				zTaskEventMap.put(scTaskId, zTransEventData);
			
			String scPriority = zAttrList.getValue("Priority");
			if (scPriority != null)
			{
				zTransEventData.setPriority(Integer.parseInt(scPriority));
			}
			else
			{
				String scScheduledTime=zAttrList.getValue("SchedTime");
				if(scScheduledTime!=null)
					zTransEventData.setScheduledTime(Long.parseLong(scScheduledTime));
			}
			
			zTransEventData.setModuleName(zAttrList.getValue("Module"));
			
			// Every record needs a numeric Status; a missing or bad value throws and fails the
			// whole file.
			int iStatus=Integer.parseInt(zAttrList.getValue("Status"));
			zTransEventData.setStatus(iStatus);
			
			// Only these four status codes carry a timestamp into the record; other codes only
			// extend the status history.
			if(iStatus==TASK_SAVED)
			{
				zTransEventData.setSubmitTime(Long.parseLong(zAttrList.getValue("Time")));
			}
			else if(iStatus==MODULE_DOWNLOAD_COMPLETE)
			{
				zTransEventData.setTransStartTime(Long.parseLong(zAttrList.getValue("Time")));
			}
			else if(iStatus==MODULE_UPLOAD_STARTED)
			{
				zTransEventData.setTransEndTime(Long.parseLong(zAttrList.getValue("Time")));
			}
			else if(iStatus==TASK_TRANSLATION_COMPLETE)
			{
				zTransEventData.setFinalTime(Long.parseLong(zAttrList.getValue("Time")));
			}
		}
	}	
}
