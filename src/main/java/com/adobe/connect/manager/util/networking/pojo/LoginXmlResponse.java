/*
 * Maps a login results element with a required status and an optional CSRF token element, both
 * read back through getters.
 */
package com.adobe.connect.manager.util.networking.pojo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "results")
public class LoginXmlResponse {

    @Element(name = "status")
    private Status status;

    /**
     * Because the token is optional, a response without it still parses and getToken returns null.
     */
    @Element(name = "OWASP_CSRFTOKEN", required = false)
    private OWASP_CSRFTOKEN token;

    public LoginXmlResponse(Status status, OWASP_CSRFTOKEN token) {
        this.status = status;
        this.token = token;
    }

    @SuppressWarnings("unused")
    public LoginXmlResponse() {
    }

    public Status getStatus() {
        return status;
    }

    public OWASP_CSRFTOKEN getToken() {
        return token;
    }
}
