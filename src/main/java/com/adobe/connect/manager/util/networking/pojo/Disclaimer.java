/*
 * Maps a disclaimer element whose complianceNotice attribute is required. No name is given, so
 * Simple XML uses the field name complianceNotice as the attribute name.
 */
package com.adobe.connect.manager.util.networking.pojo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "disclaimer")
public class Disclaimer {

    @Attribute
    private String complianceNotice;

    public Disclaimer(String complianceNotice) {
        this.complianceNotice = complianceNotice;
    }

    public Disclaimer() {
    }

    public String getComplianceNotice() {
        return complianceNotice;
    }
}
