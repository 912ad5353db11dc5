/*
 * Declares a single callback that passes an Integer value when a motion event changes. Because the
 * type is boxed, the value may be null.
 */
package com.adobe.connect.pdfviewer;

public interface MotionEventCallback {
    void onMotionEventChange(Integer value);
}
