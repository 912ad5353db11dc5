/*
 * Shape type strings; descriptors assign several of them, such as rectangle, line and text, as
 * their type.
 */
package com.adobe.connect.common.contentType.descriptor.wb;

public class WBShapeConstants {
    // Shape types
    public static final String RECTANGLE = "rectangle";
    public static final String ROUNDED_RECTANGLE = "roundedRectangle";
    public static final String ELLIPSE = "ellipse";
    public static final String LINE = "line";
    /**
     * Names and values differ here: MARKER is "pencil", PENCIL is "newpencil", and HIGHLIGHTER
     * below is "marker".
     */
    public static final String MARKER = "pencil";
    public static final String PENCIL = "newpencil";
    public static final String TEXT = "text";
    public static final String SYMBOL_STAR = "symbol_star";
    public static final String SYMBOL_CHECK = "symbol_check";
    public static final String SYMBOL_X = "symbol_x";
    public static final String SYMBOL_ARROW = "symbol_arrow";
    public static final String STAMPER = "stamper";
    public static final String PEN = "pen";
    public static final String HIGHLIGHTER = "marker";
}
