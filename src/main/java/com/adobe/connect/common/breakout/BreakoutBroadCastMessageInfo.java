package com.adobe.connect.common.breakout;

/**
 * Keeps track of broadcast message, who sent(host) it and if it belongs to the current session
 */

public class BreakoutBroadCastMessageInfo {

    private final String hostName;
    private final String message;
    /**
     * Defaults to false until setMyMessage is called. It is not final so it can be set after
     * construction.
     */
    private boolean myMessage;

    public BreakoutBroadCastMessageInfo(String hostName, String message) {
        this.hostName = hostName;
        this.message = message;
    }

    public void setMyMessage(boolean myMessage)
    {
        this.myMessage = myMessage;
    }

    public String getHostName()
    {
        return hostName;
    }

    public String getMessage()
    {
        return message;
    }

    public boolean isMyMessage()
    {
        return myMessage;
    }

}
