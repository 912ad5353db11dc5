/*
 * Maps a Simple XML results element that holds a required status and disclaimer text, and exposes
 * both through read-only getters.
 */
package com.adobe.connect.manager.util.networking.pojo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "results")
public class ComplianceNoticeXmlResponse {

    @Element(name = "status")
    private Status status;

    @Element(name = "disclaimer")
    private String disclaimer;

    public ComplianceNoticeXmlResponse(Status status, String disclaimer) {
        this.status = status;
        this.disclaimer = disclaimer;
    }

    /**
     * Simple XML builds the object through this no-argument constructor and then fills the
     * annotated fields by reflection.
     */
    @SuppressWarnings("unused")
    public ComplianceNoticeXmlResponse() {
    }

    public Status getStatus() {
        return status;
    }

    public String getDisclaimer() {
        return disclaimer;
    }
}
