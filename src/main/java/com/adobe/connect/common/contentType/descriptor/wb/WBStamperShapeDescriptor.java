/*
 * Stamper descriptor that sets default size, colour and alpha properties and lets callers replace
 * its whole definition object.
 */
package com.adobe.connect.common.contentType.descriptor.wb;

import org.json.JSONObject;

public class WBStamperShapeDescriptor extends WBShapeDescriptor {

    public static final String type = "stamper";

    {
        // Assigns the inherited instance fields.
        factoryID = "StamperShapeFactory";
        super.type = type;
        put( propertyData, "size", "1.0" );
        put( propertyData, "primaryColor", "0x000000" );
        put( propertyData, "alpha", "1" );
        put( propertyData, "htmlText", "" );
    }

    /**
     * Swaps in the caller's object instead of copying its entries; the default empty object is
     * dropped, and a null argument is stored.
     */
    public void updateDefinition( final JSONObject definitionData ) {
        this.definitionData = definitionData;
    }

    public void updatePropertyData( String key, String value ) {
        put( propertyData, key, value );
    }

}
