/*
 * Rectangle descriptor with the same factory and default styling as the ellipse descriptor; only
 * the type and static definitionData strings differ.
 */
package com.adobe.connect.common.contentType.descriptor.wb;

import org.json.JSONObject;

public class WBRectangleShapeDescriptor extends WBShapeDescriptor {
    public static final String factoryID = "WBSimpleShapeFactory";
    public static final String type = "rectangle";

    /**
     * Hides the inherited definitionData field by name in this class, so the inherited JSONObject
     * is left empty here.
     */
    public static final String definitionData = "rectangle";

    private JSONObject propertyData = super.propertyData;

    {
        super.factoryID = factoryID;
        super.type = type;
        put( propertyData, "lineThickness", "2" );
        put( propertyData, "lineColor", "0" );
        put( propertyData, "primaryColor", "268435454" );
        put( propertyData, "dropShadow", "0" );
        put( propertyData, "gradientFill", "true" );
        put( propertyData, "alpha", "1" );
        put( propertyData, "htmlText", "" );
    }

    /**
     * Writes into the inherited object; put rethrows JSONException as IllegalArgumentException.
     */
    public void updatePropertyData( String key, String value ) {
        put( propertyData, key, value );
    }
}
