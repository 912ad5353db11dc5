/*
 * Maps a logout results element that carries only a required status.
 */
package com.adobe.connect.manager.util.networking.pojo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "results")
public class LogoutXmlResponse {

    /**
     * Elements are required by default, so a response that lacks status fails to deserialize.
     */
    @Element(name = "status")
    private Status status;

    public LogoutXmlResponse(Status status) {
        this.status = status;
    }

    @SuppressWarnings("unused")
    public LogoutXmlResponse() {
    }

    public Status getStatus() {
        return status;
    }
}
