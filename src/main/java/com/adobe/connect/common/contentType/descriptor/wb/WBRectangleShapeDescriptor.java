package com.adobe.connect.common.contentType.descriptor.wb;

import org.json.JSONObject;

public class WBRectangleShapeDescriptor extends WBShapeDescriptor {
    public static final String factoryID = "WBSimpleShapeFactory";
    public static final String type = "rectangle";

    public static final String definitionData = "rectangle";

    private JSONObject propertyData = new JSONObject();

    {
        // Colors here are numbers written as strings, not the hex strings the rounded rectangle
        // uses.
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
