package com.adobe.connect.common.contentType.descriptor.wb;

import org.json.JSONObject;

public class WBEllipseShapeDescriptor extends WBShapeDescriptor {
    public static final String factoryID = "WBSimpleShapeFactory";
    public static final String type = "ellipse";

    public static final String definitionData = "ellipse";

    private JSONObject propertyData = new JSONObject();

    {
        // All defaults are stored as strings, so "gradientFill" is the string "true", not a
        // boolean.
        propertyData.put( "lineThickness", "2" );
        propertyData.put( "lineColor", "0" );
        propertyData.put( "primaryColor", "268435454" );
        propertyData.put( "dropShadow", "0" );
        propertyData.put( "gradientFill", "true" );
        propertyData.put( "alpha", "1" );
        propertyData.put( "htmlText", "" );
    }

    /**
     * Overwrites any earlier value for the key, defaults included.
     */
    public void updatePropertyData( String key, String value ) {
        propertyData.put( key, value );
    }

}
