package com.adobe.connect.common.contentType.descriptor.wb;

import org.json.JSONObject;

public class WBRoundedRectangleShapeDescriptor extends WBShapeDescriptor{
    public static final String factoryID = "WBSimpleShapeFactory";

    public static final String definitionData = "roundedRectangle";

    private JSONObject propertyData = new JSONObject();

    {
        // Colors here are hex strings such as "#000000", while rectangle and ellipse use numeric
        // strings.
        propertyData.put( "lineThickness", "2" );
        propertyData.put( "lineColor", "#000000" );
        propertyData.put( "primaryColor", "#FFFFFF" );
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
