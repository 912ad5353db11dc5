/*
 * Ellipse shape descriptor that fills the inherited property JSON with default styling at
 * construction and lets callers overwrite single properties.
 */
package com.adobe.connect.common.contentType.descriptor.wb;

import org.json.JSONObject;

public class WBEllipseShapeDescriptor extends WBShapeDescriptor {
    public static final String factoryID = "WBSimpleShapeFactory";
    public static final String type = "ellipse";

    public static final String definitionData = "ellipse";

    /**
     * Refers to the same object as the inherited field, which already exists because superclass
     * initialisers run first.
     */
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

    public void updatePropertyData( String key, String value ) {
        put( propertyData, key, value );
    }

}
