/*
 * Rounded rectangle descriptor that sets its factory ID and default style properties; it assigns
 * no type, so the inherited type stays an empty string.
 */
package com.adobe.connect.common.contentType.descriptor.wb;

import org.json.JSONObject;

public class WBRoundedRectangleShapeDescriptor extends WBShapeDescriptor{
    public static final String factoryID = "WBSimpleShapeFactory";

    public static final String definitionData = "roundedRectangle";

    private JSONObject propertyData = super.propertyData;

    {
        super.factoryID = factoryID;
        put( propertyData, "lineThickness", "2" );
        put( propertyData, "lineColor", "#000000" );
        // Colours here are strings in hash notation, unlike the plain numeric strings in the
        // rectangle descriptor.
        put( propertyData, "primaryColor", "#FFFFFF" );
        put( propertyData, "dropShadow", "0" );
        put( propertyData, "gradientFill", "true" );
        put( propertyData, "alpha", "1" );
        put( propertyData, "htmlText", "" );
    }

    public void updatePropertyData( String key, String value ) {
        put( propertyData, key, value );
    }
}
