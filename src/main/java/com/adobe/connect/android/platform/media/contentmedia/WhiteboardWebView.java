/*
 * A WebView for share overlays that records an OverlayType and coordinates touch scrolling with
 * its parent. When it handles a touch down, it asks the parent not to intercept. If the last
 * over-scroll was clamped horizontally, a later handled move gives interception back to the
 * parent, so a drag past the left or right edge can move the surrounding container.
 */
package com.adobe.connect.android.platform.media.contentmedia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;

public class WhiteboardWebView extends WebView {

    /**
     * Horizontal clamp flag from the latest onOverScrolled call; every handled touch down resets
     * it.
     */
    private boolean clampedX = false;
    public enum OverlayType {SCREEN_SHARE, SCREEN_SHARE_WEBRTC, PPT, PDF, MEDIA, IMAGE, UNDEFINED}

    /**
     * Public and UNDEFINED until setType assigns a kind.
     */
    public OverlayType type = OverlayType.UNDEFINED;

    public WhiteboardWebView(Context context) {
        super(context);
        init();
    }

    public WhiteboardWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WhiteboardWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Parent interception changes only for events the WebView itself consumed; unhandled
        // events return false untouched.
        boolean handled = super.onTouchEvent(event);
        if (handled) {
            ViewParent parent = getParent();
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    clampedX = false;
                    if (parent != null)
                        parent.requestDisallowInterceptTouchEvent(true);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (clampedX) {
                        if (parent != null)
                            parent.requestDisallowInterceptTouchEvent(false);
                    }
                    // else leave parents default behavior
                    break;
                }
            }
        }
        return handled;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Records whether the horizontal scroll hit a bound, and the next handled ACTION_MOVE
        // reads this flag.
        this.clampedX = clampedX;
    }

    public OverlayType getType() {
        return type;
    }

    public void setType(OverlayType type) {
        this.type = type;
    }
}
