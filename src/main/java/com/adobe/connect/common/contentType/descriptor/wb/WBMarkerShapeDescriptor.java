/*
 * Freehand marker descriptor: its initialiser sets style properties, replaces the inherited
 * definition object with one holding a type and an empty points array, and update methods
 * overwrite those entries.
 */
package com.adobe.connect.common.contentType.descriptor.wb;

import org.json.JSONArray;
import org.json.JSONObject;

public class WBMarkerShapeDescriptor extends WBShapeDescriptor {

    public static final String factoryID = "WBMarkerShapeFactory";
    public static final String LINE_CAP_BUTT = "butt";
    public static final String LINE_CAP_ROUND = "round";
    public static final String LINE_CAP_SQUARE = "square";

    private String shapeData;

    {
        super.factoryID = factoryID;
        put( propertyData, "lineThickness", "2" );
        put( propertyData, "lineColor", "#3a3a3a" );
        put( propertyData, "pencil", "true" );
        put( propertyData, "alpha", "1" );
        put( propertyData, "htmlText", "" );
        // No static type is declared in this class, so this assigns the inherited field; "pencil"
        // equals WBShapeConstants.MARKER.
        type = "pencil";
        definitionData = new JSONObject();
        put( definitionData, "type", "pencil" );
        put( definitionData, "pts", new JSONArray() );

    }

    public void updatePropertyData( String key, String value ) {
        put( propertyData, key, value );
    }

    public void updateDefinitionType( String value ) {
        put( definitionData, "type", value );
    }

    /**
     * Replaces the whole points array under pts.
     */
    public void updateDefinitionPts( final JSONArray definitionData ) {
        put( this.definitionData, "pts", definitionData );
    }

    public void setShapeData( final String shapeData ) {
        this.shapeData = shapeData;
    }

}
