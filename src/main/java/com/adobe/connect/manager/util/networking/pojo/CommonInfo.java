/*
 * Simple XML mapping for the common element nested in CommonXmlResponse. Elements marked required
 * = false may be absent. The locale attribute, the three time-zone attributes, the account element
 * and the cookie element carry no such flag, so under Simple XML's default they are required and a
 * document lacking any of them fails to deserialize. Only the cookie has a getter; the other
 * fields are parsed but not read back here.
 */
package com.adobe.connect.manager.util.networking.pojo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "common")
public class CommonInfo {

    @Element(name = "url", required = false)
    private String url;

    @Element(name = "user-agent", required = false)
    private String userAgent;

    @Attribute(name = "locale")
    private String locale;

    @Element(name = "version", required = false)
    private String version;

    @Attribute(name = "time-zone-id")
    private String timeZoneId;

    @Attribute(name = "time-zone-name")
    private String timeZoneName;

    @Attribute(name = "time-zone-java-id")
    private String timeZoneJavaId;

    @Element(name = "date", required = false)
    private String date;

    @Element(name = "host", required = false)
    private String host;

    @Element(name = "tos-version", required = false)
    private String tosVersion;

    @Element(name = "local-host", required = false)
    private String localHost;

    @Element(name = "admin-host", required = false)
    private String adminHost;

    @Element(name = "account")
    private AccountId account;

    @Element(name = "mobile-app-package", required = false)
    private String mobileAppPackage;

    @Element(name = "cookie")
    private String cookie;

    /**
     * Sets only the cookie; every other field stays null.
     */
    public CommonInfo(String cookie) {
        this.cookie = cookie;
    }

    public CommonInfo() {

    }

    public String getCookie() {
        return cookie;
    }
}
