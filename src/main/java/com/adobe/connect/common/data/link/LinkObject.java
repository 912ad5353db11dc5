/*
 * A mutable holder for one web link, made up of an id, a display name and a URL, with public
 * fields and a no-argument constructor.
 */
package com.adobe.connect.common.data.link;

public class LinkObject {
    public String urId;
    public String urlName;
    public String url;

    public LinkObject(String urId, String urlName, String url) {
        this.urId = urId;
        this.urlName = urlName;
        this.url = url;
    }

    public LinkObject() { }

    @Override
    public String toString() {
        // The labels printed here are rId, name and link, not the field names.
        return "LinkObject{" +
                "rId='" + urId + '\'' +
                ", name='" + urlName + '\'' +
                ", link='" + url + '\'' +
                '}';
    }
}
