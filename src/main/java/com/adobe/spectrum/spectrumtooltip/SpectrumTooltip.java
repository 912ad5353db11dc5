/*
 * Wraps a white-text TextView, drawn on a TooltipTextDrawable built from the builder, in an
 * outside-touchable PopupWindow. show() measures the text against the screen width and places the
 * popup on the side of the anchor that the builder's gravity picks. It keeps the popup within the
 * screen horizontally and, when an arrow is on, tells the drawable where the anchor's centre falls
 * relative to its shape.
 */
package com.adobe.spectrum.spectrumtooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adobe.spectrum.R;

/**
 * A short text shown in a popup beside an anchor view, on a TooltipTextDrawable background whose
 * arrow points at the anchor. Built with a Builder; show() places it, hide() removes it.
 */
public class SpectrumTooltip {

    /** Turns on Utils.log output. */
    public static boolean dbg = false;
    private static final String TAG = "SpectrumTooltip";

    public enum TooltipVariant {
        NEUTRAL,
        INFO,
        POSITIVE,
        NEGATIVE
    }

    private final Builder builder;
    private final PopupWindow popup;
    private final TextView textView;
    private final TooltipTextDrawable background;
    private final int padding;

    private SpectrumTooltip(Context context, Builder builder) {
        this.builder = builder;
        background = new TooltipTextDrawable(context, builder);
        // The drawable insets its shape by this padding, which leaves room for the arrow.
        padding = builder.withArrow ? background.mHeight : 0;
        // The text sits 8 dp inside the arrow room on every side: with an arrow height of 10 px at
        // density 2, the padding is 26 px.
        int textPadding = padding + (int) (8 * context.getResources().getDisplayMetrics().density);
        textView = new TextView(context);
        textView.setText(builder.text);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(textPadding, textPadding, textPadding, textPadding);
        textView.setBackground(background);
        popup = new PopupWindow(textView);
        popup.setOutsideTouchable(true);
    }

    public static SpectrumTooltip make(Context context, Builder builder) {
        return new SpectrumTooltip(context, builder);
    }

    public void show() {
        View anchor = builder.anchorView;
        // A null or detached anchor only logs a warning; nothing is shown.
        if (anchor == null || anchor.getWindowToken() == null) {
            Utils.log(TAG, Log.WARN, "anchor is not attached to a window");
            return;
        }
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        // A maxWidth of 0 or less leaves only the screen width as the limit; a larger limit is cut
        // down to the screen.
        int maxWidth = builder.maxWidth > 0 ? Math.min(builder.maxWidth, screenWidth) : screenWidth;
        textView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = textView.getMeasuredWidth();
        int height = textView.getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int centerX = location[0] + anchor.getWidth() / 2;
        int centerY = location[1] + anchor.getHeight() / 2;
        int x;
        int y;
        // Each side places the popup edge to edge with the anchor and centres it on the other
        // axis; any other gravity value centres it over the anchor's middle.
        switch (builder.gravity) {
            case TOP:
                x = centerX - width / 2;
                y = location[1] - height;
                break;
            case BOTTOM:
                x = centerX - width / 2;
                y = location[1] + anchor.getHeight();
                break;
            case LEFT:
                x = location[0] - width;
                y = centerY - height / 2;
                break;
            case RIGHT:
                x = location[0] + anchor.getWidth();
                y = centerY - height / 2;
                break;
            default:
                x = centerX - width / 2;
                y = centerY - height / 2;
        }
        // Only x is kept on screen: an anchor centre at 20 and a 200 px wide tooltip give x = -80
        // for TOP, clamped to 0; y stays as computed.
        x = Math.max(0, Math.min(x, screenWidth - width));
        if (builder.withArrow) {
            // The arrow target is the anchor centre in the drawable's coordinates, less the inset:
            // centre 20, x 0 and padding 10 give 10.
            background.setAnchor(builder.gravity, padding,
                    new Point(centerX - x - padding, centerY - y - padding));
        }
        Utils.log(TAG, Log.DEBUG, "show at %d,%d (%dx%d)", x, y, width, height);
        popup.setWidth(width);
        popup.setHeight(height);
        popup.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, x, y);
    }

    public void hide() {
        // The popup is final, so the next show() places this same instance again.
        popup.dismiss();
    }

    public static final class Builder {
        /**
         * These style values and the variant are not read here; they reach TooltipTextDrawable
         * through the builder passed to its constructor.
         */
        int defStyleAttr = 0;
        int defStyleRes = 0;
        TooltipVariant variant = TooltipVariant.NEUTRAL;
        View anchorView;
        Gravity gravity = Gravity.BOTTOM;
        boolean withArrow = true;
        CharSequence text;
        int maxWidth = 0;

        public Builder anchor(View view, Gravity gravity) {
            this.anchorView = view;
            this.gravity = gravity;
            return this;
        }

        public Builder variant(TooltipVariant variant) {
            this.variant = variant;
            return this;
        }

        public Builder withArrow(boolean withArrow) {
            this.withArrow = withArrow;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }
    }
}
