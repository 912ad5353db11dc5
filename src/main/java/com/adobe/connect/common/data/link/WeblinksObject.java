/*
 * Collects LinkObject entries in a list. The list can be supplied by the caller or built
 * internally, and it is exposed directly through the getter and setter.
 */
package com.adobe.connect.common.data.link;

import java.util.ArrayList;
import java.util.List;

public class WeblinksObject {
    private List<LinkObject> links;

    public WeblinksObject() {
        links = new ArrayList<>();
    }

    WeblinksObject(LinkObject link) {
        links = new ArrayList<>();
        links.add(link);
    }

    /**
     * Stores the caller's list itself, so changes made through either reference are seen by both.
     * addLink on a list that is null or unmodifiable will throw.
     */
    WeblinksObject(List<LinkObject> links) {
        new ArrayList<>();
        this.links = links;
    }

    public void addLink(LinkObject link) {
        links.add(link);
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<LinkObject> getLinks() {
        return links;
    }

    public void setLinks(List<LinkObject> links) {
        this.links = links;
    }

    @Override
    public String toString() {
        return links.toString();
    }
}
