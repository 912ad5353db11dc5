/*
 * Text shape descriptor with a default font size, line colour and empty htmlText;
 * updatePropertyData overwrites or adds any single property.
 */
package com.adobe.connect.common.contentType.descriptor.wb;

import org.json.JSONObject;

public class WBTextShapeDescriptor extends WBShapeDescriptor {
    public static final String factoryID = "WBTextShapeFactory";
    public static final String type = "text";

    /**
     * Points at the inherited property object, which the parent initialiser has already created.
     */
    private JSONObject propertyData = super.propertyData;

    {
        super.factoryID = factoryID;
        super.type = type;
        put( propertyData, "fontSize", "16" );
        put( propertyData, "lineColor", "#3a3a3a" );
        put( propertyData, "htmlText", "" );
    }

    public void updatePropertyData( String key, String value ) {
        put( propertyData, key, value );
    }

}
