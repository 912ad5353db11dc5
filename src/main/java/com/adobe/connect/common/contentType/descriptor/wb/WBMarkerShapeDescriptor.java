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
        propertyData.put( "lineThickness", "2" );
        propertyData.put( "lineColor", "#3a3a3a" );
        propertyData.put( "pencil", "true" );
        propertyData.put( "alpha", "1" );
        propertyData.put( "htmlText", "" );
        // Sets the inherited instance type to the marker value.
        type = "pencil";
        // Replaces the object the superclass created, so only the keys put below are present.
        definitionData = new JSONObject();
        definitionData.put( "type", "pencil" );
        definitionData.put( "pts", new JSONArray() );

    }

    public void updatePropertyData( String key, String value ) {
        propertyData.put( key, value );
    }

    public void updateDefinitionType( String value ) {
        definitionData.put( "type", value );
    }

    /**
     * Replaces the whole points array rather than adding to it.
     */
    public void updateDefinitionPts( final JSONArray definitionData ) {
        this.definitionData.put( "pts", definitionData );
    }

    public void setShapeData( final String shapeData ) {
        this.shapeData = shapeData;
    }

}
