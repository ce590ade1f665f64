package com.teamcenter.tstk.util.event;

import com.teamcenter.tstk.resource.ResourceBundleUtils;
import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.XmlStringConstants;
import com.teamcenter.tstk.server.translation.event.TranslationEventXmlParser;

import java.io.IOException;
import java.util.HashMap;

/**
 * This class represents translation event, which is created for each update
 * generated during translation task execution.
 * Events are subject to filtering by event dispatcher and client is allowed to
 * select for its consumption.
 */
public class TranslationEvent implements IEvent, XmlStringConstants
{
   // private attributes
   private String      m_scTaskId;
   /**
    * Holds a resource key, not display text. getMessage resolves it.
    */
   private String      m_scMessage;
   /**
    * Filled only through setMessageArgs, which copies the caller's array. It stays null if null is
    * passed.
    */
   private Object      m_azMessageArg[];
   private int         m_iType;
   private String      m_scUserEmail;
   private String      m_scUserName;
   private String      m_scUserId;
   private String      m_scProvider;
   private String      m_scService;
   private String      m_scContext;
   private HashMap     m_zMap_File;
   private String      m_scPostPsProvider;
   private String      m_scPostPsService;
   private String      m_scOrigin_Event;

   /**
    * Constructor to create TranslationEvent object.
    */
   public TranslationEvent(String scUserName,  String scUserEmail,  String scUserId, String scTaskId,
                            String scProvider,  String scService,
                            String scPostPsProvider, String scPostPsService, String scContext,
                            int    iStatus,     HashMap zMap_File, String scMessage, Object[] azMessageArgs,
                            String scOrigin)
   {
      // zMap_File is stored as given, so later changes to that map show through getFileMap. The
      // message arguments are copied by setMessageArgs.
      m_scUserName  = scUserName;
      m_scUserEmail = scUserEmail;
      m_scUserId    = scUserId;
      m_scTaskId    = scTaskId;
      m_scProvider  = scProvider;
      m_scService   = scService;
      m_iType       = iStatus;
      m_scMessage   = scMessage;
      setMessageArgs(azMessageArgs);
      m_scContext   = scContext;
      m_zMap_File   = zMap_File;
      m_scPostPsProvider = scPostPsProvider;
      m_scPostPsService  = scPostPsService;
      m_scOrigin_Event   = scOrigin;
   }

   /**
    * Creates event.
    *
    * @return  TranslationEvent
    */
   public static TranslationEvent createTranslationEvent(
                             String scUserName,  String scUserEmail, String scUserId,
                             String scTaskId,    String scProvider,  String scService,
                             String scPostPsProvider, String scPostPsService, String scContext,
                             int    iStatus,     HashMap zMap_File, String scMessage,
                             Object[] azMessageArgs, String scOrigin)
   {
      // Forwards unchanged to the constructor. iStatus becomes the event type.
      return new TranslationEvent(scUserName, scUserEmail, scUserId, scTaskId,
                                  scProvider, scService, scPostPsProvider,
                                  scPostPsService, scContext, iStatus,
                                  zMap_File, scMessage, azMessageArgs, scOrigin);
   }

   /**
    * Checks whether this is an error event.
    *
    * @return true   for event is error type.
    *         false  for other type of event.
    */
   public boolean isErrorEvent()
   {
      // TASK_STOPPED_DUE_TO_TIMEOUT and TASK_INTERRUPTED are not listed, so they return false
      // here.
      switch (m_iType)
      {
         case TASK_PRE_PROCESS_ERROR    :
         case MODULE_DOWNLOAD_ERROR     :
         case TASK_TRANSLATION_ERROR    :
         case MODULE_UPLOAD_ERROR       :
         case TASK_POST_PROCESS_ERROR   :
         case TASK_STOPPED_BY_ADMIN     :
         case TASK_SERVICE_UNAVAILABLE  :
         case WEBSERVER_UNAVAILABLE     :
         case TASK_USER_NOT_LOGGED_IN   :
            return true;
         default                        :
            return false;
      }
   }

   /**
    * Checks whether this is end of (error or success) event.
    *
    * @return true   for event is final type.
    *         false  for other type of event.
    */
   public boolean isFinalEvent()
   {
      // Every type accepted by isErrorEvent is listed here too, so an error event is always final.
      // TASK_INTERRUPTED and TASK_TRANSLATION_COMPLETE are final without being errors.
      switch(m_iType)
      {
         case TASK_PRE_PROCESS_ERROR:
         case MODULE_DOWNLOAD_ERROR:
         case TASK_TRANSLATION_ERROR:
         case MODULE_UPLOAD_ERROR:
         case TASK_POST_PROCESS_ERROR:
         case TASK_STOPPED_BY_ADMIN:
         case TASK_USER_NOT_LOGGED_IN:
         case TASK_SERVICE_UNAVAILABLE:
         case WEBSERVER_UNAVAILABLE:
         case TASK_INTERRUPTED:
         case TASK_TRANSLATION_COMPLETE:
            return true;
      }
      // Other types are not final, including progress, TASK_POST_PROCESS_COMPLETE and
      // TASK_STOPPED_DUE_TO_TIMEOUT.
      return false;
   }

   /**
    * Returns file map
    */
   public HashMap  getFileMap()
   {
      // Returns the stored map itself, not a copy.
      return m_zMap_File;
   }

   /**
    * Returns context.
    */
   public String   getContext()
   {
      return m_scContext;
   }

   public String getPostprocessProvider()
   {
      return m_scPostPsProvider;
   }

   public String getPostprocessService()
   {
      return m_scPostPsService;
   }


   /**
    * Creates XML string before putting into messaging.
    *
    * @return<code>String</code> containing XML string of event.
    */
   public String createXmlString()
   {
      try
      {
         // A TranslationException from the parser is dropped here, and the caller gets null
         // instead.
         return TranslationEventXmlParser.getInstance().createXmlString(this);
      }
      catch (TranslationException zExcept)
      {
      }
      return null;
   }

   /**
    * Returns event created from its XML representation
    *
    * @param scXmlEvent - string containing eventXml
    *
    * @throws TranslationException
    *         IOException
    *
    * @return  TranslationEvent
    */
   public static TranslationEvent getEvent(String scXmlEvent)
      throws TranslationException, IOException
   {
      // Builds a new event from XML. Parser errors propagate as TranslationException.
      return TranslationEventXmlParser.getInstance().getTranslationEvent(scXmlEvent);
   }

   /**
    * Returns task Id.
    */
   public String  getTaskId()
   {
      return m_scTaskId;
   }

   /**
    * Returns event message.
    */
   public String getMessage()
   {
      // Resolves the key and arguments through the resource bundle on every call. A null key or
      // argument array is passed on as stored.
      return ResourceBundleUtils.getString(ResourceBundleUtils.RESOURCE_BUNDLE,
                                           m_scMessage, m_azMessageArg, false);
   }

   /**
    * Returns event message key.
    */
   public String getMessageKey()
   {
      return m_scMessage;
   }

   /**
    * Returns event message arguments.
    */
   public Object[] getMessageArgs()
   {
      // Returns the internal array, so changes by the caller affect this event.
      return m_azMessageArg;
   }

   /**
    * Returns type of event.
    */
   public int  getType()
   {
      return m_iType;
   }

   /**
    * Returns event description.
    */
   public String  getTypeDescription()
   {
      // UNDEFINED is checked first because indexing with -1 would throw. For example, 15 gives
      // "Translation Finished", while 31 or -2 gives "Unknown event".
      if (m_iType == StatusConstants.UNDEFINED)
      {
         return "Undefined";
      }
      else if(m_iType >= 0 && m_iType < ascSTATUS.length)
      {
         return ascSTATUS[m_iType];
      }
      else
      {
         return "Unknown event";
      }
   }

   /**
    * Returns email address of user who created the task.
    */
   public String getUserEmail()
   {
      return m_scUserEmail;
   }

   /**
    * Returns user name of user who created the task.
    */
   public String getUserName()
   {
      return m_scUserName;
   }

   /**
    * Returns id of user who created the task.
    */
   public String  getUserId()
   {
      return m_scUserId;
   }

   /**
    * Returns provider name.
    */
   public String getProvider()
   {
      return m_scProvider;
   }

   /**
    * Returns service name.
    */
   public String getService()
   {
      return m_scService;
   }

   /**
    * Sets task Id.
    *
    * @param scTaskId - task identifier.
    */
   public void setTaskId(String scTaskId)
   {
      m_scTaskId = scTaskId;
   }


   /**
    * Sets event message key.
    *
    * @param scMessage - message
    */
   public void setMessageKey(String scMessage)
   {
      m_scMessage = scMessage;
   }

   /**
    * Sets event message key arguments.
    *
    * @param azMessageArg - message arguments
    */
   public void setMessageArgs(Object[] azMessageArg)
   {
      // A null argument leaves the previous arguments unchanged rather than clearing them.
      if(azMessageArg != null)
      {
         // The copy is shallow: the array is new, but its elements are shared with the caller.
         m_azMessageArg = new Object[azMessageArg.length];
         for(int i = 0; i < m_azMessageArg.length; i++)
         {
            m_azMessageArg[i] = azMessageArg[i];   
         }
      }
   }


   /**
    * Sets event type.
    *
    * @param iType - event type.
    */
   public void setType(int iType)
   {
      // No range check is made here. getTypeDescription handles codes outside ascSTATUS.
      m_iType = iType;
   }


   /**
    * Sets user email.
    *
    * @param scUserEmail - event creator email.
    */
   public void setUserEmail(String scUserEmail)
   {
      m_scUserEmail = scUserEmail;
   }


   /**
    * Sets user name.
    *
    * @param scUserName - event creator name.
    */
   public void setUserName(String scUserName)
   {
      m_scUserName = scUserName;
   }


   /**
    * Sets user Id.
    *
    * @param scUserId - event creator Id.
    */
   public void setUserId(String scUserId)
   {
      m_scUserId = scUserId;
   }


   /**
    * The origin is set only by the constructor. There is no setter for it.
    */
   public String  getEventOrigin()
   {
      return m_scOrigin_Event;
   }
}
