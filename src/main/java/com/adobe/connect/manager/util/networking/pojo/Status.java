/*
 * Maps the status element, keeping its required code attribute as a String, so callers compare it
 * as text rather than as a number.
 */
package com.adobe.connect.manager.util.networking.pojo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "status")
public class Status {

    @Attribute(name = "code")
    private String code;

    public Status(String code) {
        this.code = code;

    }

    public Status() {

    }

    public String getCode() {
        return code;
    }
}
