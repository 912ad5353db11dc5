/*
 * Maps the OWASP_CSRFTOKEN element of a results response. The token string comes from a required
 * child element named token, not from an attribute.
 */
package com.adobe.connect.manager.util.networking.pojo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "OWASP_CSRFTOKEN")
public class OWASP_CSRFTOKEN {

    @Element(name = "token")
    private String token;

    public OWASP_CSRFTOKEN(String token) {
        this.token = token;
    }

    public OWASP_CSRFTOKEN() {

    }

    public String getToken() {
        return token;
    }
}
