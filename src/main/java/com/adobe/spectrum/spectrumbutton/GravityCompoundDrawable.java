package com.adobe.spectrum.spectrumbutton;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Wraps a button's start icon, tinted with the button's icon tint. The button places it beside
 * its text; the top padding is the button's top text padding.
 */
class GravityCompoundDrawable extends Drawable {

    private final Drawable mDrawable;
    private final int mTopPadding;

    GravityCompoundDrawable(Drawable drawable, int topPadding, ColorStateList tint) {
        mDrawable = drawable;
        mTopPadding = topPadding;
        mDrawable.setTintList(tint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        mDrawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
