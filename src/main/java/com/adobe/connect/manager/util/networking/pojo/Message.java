/*
 * Maps one m element: a required id attribute and optional text content. When the element has no
 * text, value is null.
 */
package com.adobe.connect.manager.util.networking.pojo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "m")
public class Message {
    @Attribute
    String id;
    @Text(required = false)
    String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
