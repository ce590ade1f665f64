package com.teamcenter.tstk.server.translation.event;

import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.XmlStringConstants;
import com.teamcenter.tstk.util.event.TranslationEvent;
import com.teamcenter.tstk.util.io.IVisByteArrayInputStream;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Creates XML string from TranslationEvent and creates TranslationEvent from XML string.
 * This class creates XML string for translation module from the translation event,  
 * also can be used to create translation event from the xml string. 
 * 
 */
public class TranslationEventXmlParser implements XmlStringConstants
{
    private SAXParser m_zSAXParser;
    private IVisByteArrayInputStream m_zInputStream;
    private EventHandlerBase m_zHandlerBase;

    // the singleton instance
    private static TranslationEventXmlParser s_zEventXmlParser = null;

    /**
     * Construct an translation event parser. Can not be constructed out side this class, singleton.
     *
     */
    private TranslationEventXmlParser() throws TranslationException
    {
        try
        {
            m_zSAXParser = SAXParserFactory.newInstance().newSAXParser();
            m_zInputStream = new IVisByteArrayInputStream("");
            m_zHandlerBase = new EventHandlerBase();
        }
        catch (ParserConfigurationException zExcept)
        {
            throw new TranslationException("Creating SAXParser failed");
        }
        catch (SAXException zExcept)
        {
            throw new TranslationException("Creating SAXParser failed");
        }
        
    }

    /**
     * Get an instance for the class. If an instance exists, return it; otherwise create a new instance and returns.
     * 
     * @return an instance
     * 
     * @throws TranslationException The object creation failed.
     */
    public static TranslationEventXmlParser getInstance() throws TranslationException 
    {
        if (s_zEventXmlParser == null)
        {
            s_zEventXmlParser = new TranslationEventXmlParser();
        }

        return s_zEventXmlParser;
    }

    /**
     * get the event handler instance, EventHandlerBase is not singleton
     */
    public EventHandlerBase getHandlerBase()
    {
        return new EventHandlerBase();
    }

     /**
      * Parse the XML string to a transalation event. The shared handler is not thread safe, so this method is synchronized.
      * 
      * @param scXmlEvent the XML string
      * 
      * @return the event object.
      * 
      * @throws TranslationException The object creation failed.
      */
    public synchronized TranslationEvent getTranslationEvent(String scXmlEvent) throws TranslationException , IOException
    {
        m_zInputStream.set(scXmlEvent);
        try
        {
            m_zSAXParser.parse(m_zInputStream, m_zHandlerBase);
        }
        catch (SAXException zExcept)
        {
            throw new TranslationException("TranslationEventXmlParser.getTranslationEvent(): " + zExcept.getMessage());
        }

        return m_zHandlerBase.getTranslationEvent();
    }

    /**
     * Create an XML string from a translation event.
     * 
     * @param zEvent the event object.
     * 
     * @return the XML string.
     */

    public synchronized String createXmlString(TranslationEvent zEvent)
    {
        StringBuffer scBuffer = new StringBuffer(512);
        scBuffer.append('<').append("Task").append(' ');
        scBuffer.append("Id").append("=\"");
        scBuffer.append(zEvent.getTaskId()).append('"');
        scBuffer.append('>');
        // the User
        scBuffer.append('<').append("User").append(' ');
        scBuffer.append("name").append("=\"");
        scBuffer.append(replaceSpecialXmlCharacter(zEvent.getUserName())).append('"');
        String scEmail = zEvent.getUserEmail();
        if (scEmail != null)
        {
            scBuffer.append(' ');
            scBuffer.append("email").append("=\"");
            scBuffer.append(replaceSpecialXmlCharacter(zEvent.getUserEmail())).append('"');
        }
        
        scBuffer.append(' ').append("Id").append("=\"");
        scBuffer.append(zEvent.getUserId()).append('"');
        scBuffer.append("/>");

        // the provider translator
        String scProvider = zEvent.getProvider();
        if (scProvider != null)
        {
            scBuffer.append('<').append("Provider").append(' ');
            scBuffer.append("name").append("=\"");
            scBuffer.append(zEvent.getProvider()).append('"').append(' ');
            scBuffer.append("Service").append("=\"");
            scBuffer.append(zEvent.getService()).append('"');
            scBuffer.append( "/>");
        }

        // the provider post-processor
        String scPostPsProvider = zEvent.getPostprocessProvider();
        if (scPostPsProvider != null)
        {
            scBuffer.append('<').append(s_scPOSTPROCESS).append(' ');
            scBuffer.append("name").append("=\"");
            scBuffer.append(scPostPsProvider).append('"').append(' ');
            scBuffer.append("Service").append("=\"");
            scBuffer.append(zEvent.getPostprocessService()).append('"');
            scBuffer.append( "/>");
        }

        // the status
        scBuffer.append('<').append("Status").append(' ');
        scBuffer.append("value").append("=\"");
        scBuffer.append(zEvent.getType()).append('"').append( "/>");

        // the output files
        Map zMap_File = zEvent.getFileMap();
        int nFile = (zMap_File == null ? 0 : zMap_File.size());
        if (nFile > 0)
        {
            scBuffer.append('<').append(s_scFILES).append(' ');
            scBuffer.append(s_scCONTEXT_ATTR).append("=\"");
            scBuffer.append(zEvent.getContext()).append('"').append('>');
            
            String scFileOrg, scFileChg;
            Map.Entry zEntry;
            
            Iterator zItr = zMap_File.entrySet().iterator();
            while (zItr.hasNext())
            {
                zEntry = (Map.Entry) zItr.next();
                scFileOrg = (String ) zEntry.getKey();
                scFileChg = (String) zEntry.getValue();
                
                scBuffer.append('<').append(s_scFILE).append('>');

               scBuffer.append('<').append(s_scOUTPUT).append(' ');
               scBuffer.append("name").append("=\"");
               scBuffer.append(replaceSpecialXmlCharacter(scFileOrg)).append('"');

                if (scFileChg != null)
                {
                    scBuffer.append(' ').append(s_scCHANGED_ATTR);
                    scBuffer.append("=\"");
                    scBuffer.append(replaceSpecialXmlCharacter(scFileChg)).append('"');
                }

                scBuffer.append("/>");
                scBuffer.append("</").append(s_scFILE).append('>');
            }
            scBuffer.append("</").append(s_scFILES).append('>');
        }
        
        // the message
        scBuffer.append('<').append("Message").append('>');
        scBuffer.append(zEvent.getMessageKey());
        
        Object [] azArgs = zEvent.getMessageArgs();
        if (azArgs != null)
        {
            scBuffer.append('<').append("MessageArgs").append(' ');
            scBuffer.append(s_scNUMBER_ATTR).append("=\"");
            scBuffer.append(azArgs.length).append('"').append('>');
            
            for (int i = 0; i < azArgs.length; i++)
            {
                scBuffer.append('<').append("MessageArg").append(' ');
                scBuffer.append("Arg").append("=\"");
                scBuffer.append(replaceSpecialXmlCharacter((String) azArgs[i])).append('"');
                scBuffer.append("/>");
            }
            
            scBuffer.append("</").append("MessageArgs").append('>');
        }
        scBuffer.append("</").append("Message").append('>');

        //get the origin
        scBuffer.append('<').append("Origin").append(' ');
        scBuffer.append("Value").append("=\"");
        scBuffer.append(zEvent.getEventOrigin()).append('"').append( "/>");
        
        scBuffer.append("</").append("Task").append('>');
        return scBuffer.toString();
    }

    /**
     *     Replaces the special XML character with character references.
     *     Replace '&' < > " with references predefined in XML.
     *     "&amp;" "&gt;" "&lt;" "&quot;"
     *
     * @param xmlString String to convert (may be null).
     */
    private String replaceSpecialXmlCharacter(String xmlString)
    {
        if (xmlString != null)
        {
            int len = xmlString.length();
            StringBuffer buffer = new StringBuffer(7);
            char ch;
    
            for (int i = 0; i < len; i++)
            {
                ch = xmlString.charAt(i);
    
                if (ch == '&')
                    buffer.append("&amp;");
                else if (ch == '\"')
                    buffer.append("&quot;");
                else if (ch == '<')
                    buffer.append("&lt;");
                else if (ch == '>')
                    buffer.append("&gt;");
                else
                    buffer.append(ch);
            }
    
            return buffer.toString();
        }

        return null;
    }

    /**
     * the event object handler class for XML parser to handling SAX parse events.
     * all new event instance are create by the TranslationEvent.createTranslationEvent(). 
     * 
     */
    public  class EventHandlerBase extends DefaultHandler
    {
    	private TranslationEvent m_zEvent;    
    	private String m_scId;
        private String m_scUserName;
        private String m_scUserEmail;
        private String m_scUserId;
        private String m_scProvider;
        private String m_scService;
        private String m_scPostPsProvider;
        private String m_scPostPsService;
        private String m_scContext;
        private int    m_iType;
        private HashMap m_zMap_File;
        private String  m_scMessage;
        private Object[] m_azMsgArgs;
        private int m_iCount;
        private boolean m_qMessage;
        private String  m_scOrigin;
      /**
         * Constructs an event handler.
         */
        public EventHandlerBase()
        {
            super();
        } 
        /**
         * Receive notification of the start of an element.
         *
         * This callback routine is invoked by the parser each time an element
         * opening tag is encountered.
         *
         * @param ignore1 The Namespace URI, or the empty string if the element
         *                 has no Namespace URI or if Namespace processing is
         *                  not being performed.
         * @param ignore2 The local name (without prefix), or the empty string if
         *                 Namespace processing is not being performed.
         * @param name The qualified XML name (with prefix), or the empty string
         *             if qualified names are not available.
         * @param atts The attribute list for this element
         */
        public void startElement(String ignore1, String ignore2, String name, Attributes atts)
        {
            m_qMessage = false;
            if (name.equals("Task"))
            {
                m_scId = atts.getValue("Id");
            }
            else if (name.equals("User"))
            {
            	m_scUserName = atts.getValue("name");
            	m_scUserEmail = atts.getValue("email");
            	m_scUserId = atts.getValue("Id");
            }
            else if (name.equals("Provider"))
             {
            	m_scProvider = atts.getValue("name");
            	m_scService = atts.getValue("Service");
             }
            else if (name.equals(s_scPOSTPROCESS))
            {
            	m_scPostPsProvider = atts.getValue("name");
            	m_scPostPsService = atts.getValue("Service");
            }
             else if (name.equals("Status"))
             {
                 m_iType = Integer.parseInt(atts.getValue("value"));
             }
             else if (name.equals(s_scFILES))
             {
                 m_scContext = atts.getValue(s_scCONTEXT_ATTR);
                 m_zMap_File = new HashMap(5);
             }
             else if (name.equals(s_scOUTPUT))
             {
                    String scFileOrg = atts.getValue("name");
                    String scFileChg = atts.getValue(s_scCHANGED_ATTR);
                    
                    m_zMap_File.put(scFileOrg, scFileChg);
             } 
             else if (name.equals("Message"))
             {
                 m_qMessage = true;
                 m_scMessage = null;
             }
             else if (name.equals("MessageArgs"))
             {
                 int nArg = Integer.parseInt(atts.getValue(s_scNUMBER_ATTR));
                 
                 m_azMsgArgs = new Object[nArg];
             }
             else if (name.equals("MessageArg"))
             {
                 m_azMsgArgs [m_iCount++] = atts.getValue("Arg");
             }
           
             if (name.equals("Origin"))
             {
            	 m_scOrigin = atts.getValue("Value");
             }
        }

        /**
         * Receive notification of the end of an element.
         *
         * This callback routine is invoked by the parser each time an element
         * closing tag is encountered.
         *
         * @param ignore1 The Namespace URI, or the empty string if the element
         *                has no Namespace URI or if Namespace processing is
         *                not being performed.
         * @param ignore2 The local name (without prefix), or the empty string if
         *                Namespace processing is not being performed.
         * @param name The qualified name (with prefix), or the empty string if
         *             qualified names are not available.
         */
        public void endElement(String ignore1, String ignore2, String name)
        {
            m_qMessage = false;
        	if (name.equals("Task"))
            {
        		m_zEvent = TranslationEvent.createTranslationEvent(m_scUserName, m_scUserEmail, m_scUserId, m_scId,
        															m_scProvider, m_scService,
                                                                    m_scPostPsProvider, m_scPostPsService,
                                                                    m_scContext,m_iType, m_zMap_File,
                                                                    m_scMessage, m_azMsgArgs, m_scOrigin);
            	
                if (m_azMsgArgs != null)
                {
                    for (int i=0; i < m_azMsgArgs.length; i++)
                    {
                        m_azMsgArgs[i] = null;
                    }
                }

                m_scUserName = null;
                m_zMap_File = null;
                m_scId = null;
                m_scProvider = null;
                m_scService = null;
                m_scPostPsProvider = null;
                m_scPostPsService = null;
                m_iType = TranslationEvent.UNDEFINED;
                m_scContext = null;
                m_scUserEmail = null;
                m_scUserId = null;
                m_scMessage = null;
                m_azMsgArgs = null;
                m_iCount = 0;
                m_scOrigin = null;
            }
        }

        public void characters(char ach[], int start, int length)
        {
            if (m_qMessage)
            {
                // the text chunks between the Message start tag and the next tag make the message
                m_scMessage = (m_scMessage == null ? "" : m_scMessage) + new String(ach, start, length);
            }                
        }
        
        /**
         * Returns the translation event built by the last parse.
         * The result is only valid until the next parse.
         * 
         * @return the event that has been parsed out by the last parse.
         */
        public TranslationEvent getTranslationEvent()
        {
            return m_zEvent;
        }

    }
}
