/*
 * Top-level Simple XML mapping for a results document made of status, CSRF token, common info and
 * registered-user parts. All four elements are required by default, so a response missing any of
 * them fails to parse.
 */
package com.adobe.connect.manager.util.networking.pojo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "results")
public class CommonXmlResponse {

    @Element(name = "status")
    private Status status;

    @Element(name = "OWASP_CSRFTOKEN")
    private OWASP_CSRFTOKEN token;

    @Element(name = "common")
    private CommonInfo commonInfo;

    @Element(name = "reg-user")
    private RegUser regUser;

    /**
     * Leaves regUser null, and regUser has no getter.
     */
    public CommonXmlResponse(Status status, OWASP_CSRFTOKEN token, CommonInfo commonInfo) {
        this.status = status;
        this.token = token;
        this.commonInfo = commonInfo;
    }

    public CommonXmlResponse() {
    }

    public Status getStatus() {
        return status;
    }

    public OWASP_CSRFTOKEN getToken() {
        return token;
    }

    public CommonInfo getCommonInfo() {
        return commonInfo;
    }
}
