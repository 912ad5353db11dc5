/*
 * Maps the reg-user element, parsing its required is-reg-user child into a Boolean that getRegUser
 * returns.
 */
package com.adobe.connect.manager.util.networking.pojo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "reg-user")
public class RegUser {
    @Element(name = "is-reg-user")
    private Boolean isRegUser;

    public RegUser(Boolean isRegUser) {
        this.isRegUser = isRegUser;
    }

    public RegUser() {
    }

    public Boolean getRegUser() {
        return isRegUser;
    }
}
