/*
 * Listener told of a motion event change, passed as a boxed Integer.
 */
package com.adobe.connect.pdfviewer;

public interface Callback {

    void onMotionEventChange(Integer motionEvent);

}
