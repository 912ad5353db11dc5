/*
 * Maps one link element: its text content becomes the link value, next to an optional role
 * attribute.
 */
package com.adobe.connect.manager.util.networking.pojo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "link")
public class Link {

    @Text
    String linkValue;

    /**
     * When the role attribute is absent, the field stays null.
     */
    @Attribute(required = false)
    String role;

    public String getRole() {
        return role;
    }

    public String getLinkValue() {
        return linkValue;
    }
}
