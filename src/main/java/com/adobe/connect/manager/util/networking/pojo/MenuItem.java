/*
 * Maps a menuitem element with a required label, optional flashOnly and htmlOnly flags kept as raw
 * strings, and its link children listed inline.
 */
package com.adobe.connect.manager.util.networking.pojo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "menuitem")
public class MenuItem {
    @Attribute(required = false)
    String flashOnly;

    @Attribute(required = false)
    String htmlOnly;

    /**
     * This attribute is not marked optional, so a menuitem without a label fails to parse.
     */
    @Attribute
    String label;

    @ElementList(inline = true)
    List<Link> links;

    public String getLabel() {
        return label;
    }

    public String getHtmlOnly() {
        return htmlOnly;
    }

    public List<Link> getLinks() {
        return links;
    }

    public String getFlashOnly() {
        return flashOnly;
    }
}
