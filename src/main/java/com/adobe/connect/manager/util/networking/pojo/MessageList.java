/*
 * Maps a messages element with an optional lang attribute. Because inline = true, each m child
 * sits directly under messages with no wrapping list element.
 */
package com.adobe.connect.manager.util.networking.pojo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "messages")
public class MessageList {
    @Attribute(required = false)
    String lang;
    @ElementList(inline = true)
    List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }
}
