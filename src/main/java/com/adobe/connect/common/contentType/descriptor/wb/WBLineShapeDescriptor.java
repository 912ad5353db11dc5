package com.adobe.connect.common.contentType.descriptor.wb;

import org.json.JSONObject;

public class WBLineShapeDescriptor extends WBShapeDescriptor {

    public static final String factoryID = "WBArrowShapeFactory";
    public static final String type = "line";


    public static String NO_ARROW_HEAD = "no";
    public static String ARROW_HEAD = ">";
    public static String BI_DIRECTIONAL_ARROW_HEAD = "<>";
    public static String UNI_DIRECTIONAL_ARROW1 = "<";
    public static String UNI_DIRECTIONAL_ARROW2 = ">";

    private String shapeData;

    {
        // Defaults run from base (0,0) to head (1,1), with no arrow head.
        definitionData.put( "basePercentX", 0 );
        definitionData.put( "basePercentY", 0 );
        definitionData.put( "headPercentX", 1 );
        definitionData.put( "headPercentY", 1 );
        definitionData.put( "arrowHead", NO_ARROW_HEAD );
        definitionData.put( "drawingData", "" );
        propertyData.put( "lineThickness", "5" );
        propertyData.put( "lineColor", "#000000" );
        propertyData.put( "gradientFill", "true" );
        propertyData.put( "lineAlpha", "1" );
        // Unlike the other properties, biDirection is stored as a boolean, not a string.
        propertyData.put( "biDirection", false );
        propertyData.put( "htmlText", "" );

    }

    public void updateDefintionArrowHead( String value ) {
        definitionData.put( "arrowHead", value );
    }

    public void updatePropertyData( String key, String value ) {
        propertyData.put( key, value );
    }

    /**
     * optInt turns a missing key into 0 and drops fractions, so 0.75 is stored as 0.
     */
    public void updateDefinitionBasePercent( final JSONObject definitionData ) {
        this.definitionData.put( "basePercentX", definitionData.optInt( "basePercentX" ) );
        this.definitionData.put( "basePercentY", definitionData.optInt( "basePercentY" ) );
        this.definitionData.put( "headPercentX", definitionData.optInt( "headPercentX" ) );
        this.definitionData.put( "headPercentY", definitionData.optInt( "headPercentY" ) );
    }

    public void setShapeData( final String shapeData ) {
        this.shapeData = shapeData;
    }

    public String getShapeData() {
        return shapeData;
    }

    /**
     * Stores the whole object under "drawingData", replacing the empty-string default.
     */
    public void updateDefinitionDrawingData( final JSONObject definitionData ) {
        this.definitionData.put( "drawingData", definitionData );
    }

}
