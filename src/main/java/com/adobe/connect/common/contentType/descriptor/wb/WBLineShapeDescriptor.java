/*
 * Line shape descriptor: its initialiser seeds endpoint percentages, the arrow head and style
 * defaults into the inherited JSON objects, and update methods overwrite single entries. shapeData
 * is kept apart from both JSON objects.
 */
package com.adobe.connect.common.contentType.descriptor.wb;

import org.json.JSONObject;

public class WBLineShapeDescriptor extends WBShapeDescriptor {

    public static final String factoryID = "WBArrowShapeFactory";
    public static final String type = "line";


    /**
     * ARROW_HEAD and UNI_DIRECTIONAL_ARROW2 share the value ">", so the stored string cannot tell
     * them apart.
     */
    public static String NO_ARROW_HEAD = "no";
    public static String ARROW_HEAD = ">";
    public static String BI_DIRECTIONAL_ARROW_HEAD = "<>";
    public static String UNI_DIRECTIONAL_ARROW1 = "<";
    public static String UNI_DIRECTIONAL_ARROW2 = ">";

    private String shapeData;

    {
        super.factoryID = factoryID;
        super.type = type;
        // The defaults put the base at 0,0 and the head at 1,1, with no arrow head.
        put( definitionData, "basePercentX", 0 );
        put( definitionData, "basePercentY", 0 );
        put( definitionData, "headPercentX", 1 );
        put( definitionData, "headPercentY", 1 );
        put( definitionData, "arrowHead", NO_ARROW_HEAD );
        put( definitionData, "drawingData", "" );
        put( propertyData, "lineThickness", "5" );
        put( propertyData, "lineColor", "#000000" );
        put( propertyData, "gradientFill", "true" );
        put( propertyData, "lineAlpha", "1" );
        // Stored as a Boolean, while the other properties here are strings.
        put( propertyData, "biDirection", false );
        put( propertyData, "htmlText", "" );

    }

    /**
     * Expects one of the arrow-head strings above; any string is stored without a check.
     */
    public void updateDefintionArrowHead( String value ) {
        put( definitionData, "arrowHead", value );
    }

    public void updatePropertyData( String key, String value ) {
        put( propertyData, key, value );
    }

    /**
     * A missing key is stored as 0; fractions such as 0.75 are kept as they are.
     */
    public void updateDefinitionBasePercent( final JSONObject definitionData ) {
        // Keys absent from the argument reset to 0 rather than keeping earlier values: passing
        // only basePercentX 0.25 leaves the base at 0.25,0 and the head at 0,0.
        put( this.definitionData, "basePercentX", definitionData.optDouble( "basePercentX", 0 ) );
        put( this.definitionData, "basePercentY", definitionData.optDouble( "basePercentY", 0 ) );
        put( this.definitionData, "headPercentX", definitionData.optDouble( "headPercentX", 0 ) );
        put( this.definitionData, "headPercentY", definitionData.optDouble( "headPercentY", 0 ) );
    }

    public void setShapeData( final String shapeData ) {
        this.shapeData = shapeData;
    }

    public String getShapeData() {
        return shapeData;
    }

    public void updateDefinitionDrawingData( final JSONObject definitionData ) {
        put( this.definitionData, "drawingData", definitionData );
    }

}
