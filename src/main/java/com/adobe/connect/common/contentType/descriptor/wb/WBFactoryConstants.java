/*
 * Factory ID strings; each equals the literal a shape descriptor assigns to its factoryID, for
 * example WBMarkerShapeFactory in the marker descriptor.
 */
package com.adobe.connect.common.contentType.descriptor.wb;

public class WBFactoryConstants {

    public static final String StamperShapeFactory = "StamperShapeFactory";
    public static final String WBSimpleShapeFactory = "WBSimpleShapeFactory";
    public static final String WBArrowShapeFactory = "WBArrowShapeFactory";
    public static final String WBMarkerShapeFactory = "WBMarkerShapeFactory";
    public static final String WBTextShapeFactory = "WBTextShapeFactory";
}
