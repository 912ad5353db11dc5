package com.adobe.spectrum.spectrumcircleloader;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws a full track circle with a progress arc over it, both centered at (radius + stroke, radius
 * + stroke) with the same radius.
 */
class CircleDrawable extends Drawable {

    private final Paint mPaint = new Paint();
    private final Paint mPaintFull = new Paint();
    private float       mStartAngle;
    private float       mSweepAngle;
    private float       mStrokeWidth;
    private final int   mRadius;

    /**
     * Both paints keep Paint's default color and a zero stroke width until the setters run;
     * SpectrumCircleLoader pushes thickness and colors before every draw.
     */
    CircleDrawable(final int radius, final float startAngle, final float sweepAngle) {
        mRadius = radius;
        mStartAngle = startAngle;
        mSweepAngle = sweepAngle;

        // Setup the paints
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaintFull.setStrokeCap(Paint.Cap.BUTT);
        mPaintFull.setStyle(Paint.Style.STROKE);
    }

    /**
     * Set the start angle for the arc.
     */
    public void setStartAngle(final float startAngle) {
        // Angles are in degrees, clockwise from 3 o'clock, so 270 is the top.
        // SpectrumCircleLoader's animators target this setter by the property name "startAngle".
        mStartAngle = startAngle;
    }

    /**
     * Set the sweep angle for the arc.
     */
    public void setSweepAngle(final float sweepAngle) {
        // SpectrumCircleLoader's animators target this setter by the property name "sweepAngle",
        // so keep the name in step with them.
        mSweepAngle = sweepAngle;
    }

    /**
     * Set the color of the track circle.
     */
    protected void setTrackColor(final int color) {
        mPaintFull.setColor(color);
    }

    /**
     * Set the progress color for the arc.
     */
    protected void setProgressColor(final int color) {
        mPaint.setColor(color);
    }

    /**
     * Set the thickness for the arc and the track.
     */
    protected void setThickness(final int thickness) {
        mStrokeWidth = (float) thickness;
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaintFull.setStrokeWidth(mStrokeWidth);
    }

    @Override
    public void draw(@NonNull final Canvas canvas) {
        // With radius 10 and stroke 2, the center is (12, 12) and the oval spans (2, 2) to (22,
        // 22). That is a diameter of 20, so the arc lies exactly on the track.
        final int cx = (int) (mRadius + mStrokeWidth);
        final int cy = (int) (mRadius + mStrokeWidth);

        final RectF oval = new RectF(
                mStrokeWidth,
                mStrokeWidth,
                (cx * 2) - mStrokeWidth,
                (cy * 2) - mStrokeWidth
        );
        // The track is drawn first so the arc paints over it. Passing false for useCenter draws an
        // open stroke rather than a wedge.
        canvas.drawCircle(cx, cy, mRadius, mPaintFull);
        canvas.drawArc(oval, mStartAngle, mSweepAngle, false, mPaint);
    }

    @Override
    public void setAlpha(final int alpha) {
        // Can be implemented if needed
    }

    @Override
    public void setColorFilter(@Nullable final ColorFilter colorFilter) {
        // Can be implemented if needed
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
