package com.teamcenter.tstk.util.event;

/**
 * This interface represents translation event, which is created for each update
 * generated during translation task execution.
 * Events are subject to filtering by event dispatcher and client is allowed to
 * select for its consumption.
 */
public interface IEvent extends StatusConstants
{
    /**
     * Returns resolved text. getMessageKey and getMessageArgs expose the key and arguments it is
     * built from.
     */
    String getMessage();

    String getMessageKey();

    Object[] getMessageArgs();

    String getTaskId();
    /**
     * Returns one of the StatusConstants codes. getTypeDescription turns it into a label.
     */
    int getType();

    boolean isErrorEvent();

    boolean isFinalEvent();

    String getTypeDescription();

    String getEventOrigin();

    void setMessageKey(String scMessage);

    void setMessageArgs(Object[] azMessageArgs);

    String getUserEmail();

    String getUserName();

    String getUserId();

    void setTaskId(String scTaskId);

    void setType(int iType);

    void setUserEmail(String scUserEmail);

    void setUserName(String scUserName);

    void setUserId(String scUserId);

    /**
     * Serialized XML form of the event.
     */
    String createXmlString();


}
