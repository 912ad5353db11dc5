/*
 * Paints a horizontal meter in two rounded rectangles. The first is the track, with a fixed width
 * and height, in the meter color. The second is the progress bar from x 0 to mRight in the
 * progress color. The owner moves the bar's end with setRight, which also requests a redraw, and
 * setColor changes only the progress paint.
 */
package com.adobe.spectrum.spectrummeter;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class LineDrawable extends Drawable {

    /**
     * Progress paint, and the only paint setColor changes.
     */
    final Paint mPaint = new Paint();

    private int mRight;

    private final int mBorderRadius;
    private final int mWidth;
    private final int mHeight;

    /**
     * Track paint, set once from meterColor.
     */
    final Paint mPaintFull = new Paint();

    LineDrawable(int width, int height, int meterColor, int progressColor, int borderRadius) {
        mWidth = width;
        mHeight = height;
        mBorderRadius = borderRadius;

        mPaint.setColor(progressColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(height);

        mPaintFull.setColor(meterColor);
        mPaintFull.setStyle(Paint.Style.FILL);
        mPaintFull.setStrokeWidth(height);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public float getHeight() {
        return mHeight;
    }

    /**
     * The name lets an ObjectAnimator that targets the "right" property call this on each frame;
     * the value is in pixels from the left edge.
     */
    public void setRight(int right) {
        mRight = right;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = mRight;
        rect.bottom = mHeight;

        Rect rectFull = new Rect();
        rectFull.left = 0;
        rectFull.top = 0;
        rectFull.right = mWidth;
        rectFull.bottom = mHeight;

        RectF rectFullF = new RectF(rectFull);

        Path path = new Path();
        canvas.drawRoundRect(rectFullF, mBorderRadius, mBorderRadius, mPaintFull);
        path.addRoundRect(rectFullF, mBorderRadius, mBorderRadius, Path.Direction.CW);
        // Clipping to the track's rounded outline keeps the progress bar inside the track's
        // corners and cuts off any part beyond mWidth, such as when mRight exceeds the track
        // width.
        canvas.clipPath(path);

        RectF rectF = new RectF(rect);
        canvas.drawRoundRect(rectF, mBorderRadius, mBorderRadius, mPaint);
        path.addRoundRect(rectF, mBorderRadius, mBorderRadius, Path.Direction.CW);
    }

    @Override
    public void setAlpha(int alpha) { }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) { }

    /**
     * Reported as opaque whatever colors the paints hold.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
