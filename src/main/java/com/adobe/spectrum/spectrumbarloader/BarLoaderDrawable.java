/*
 * Paints a bar loader. It draws a full-width rounded track, then a rounded progress segment
 * between the left and right offsets, clipped to the track's outline. The host view animates those
 * offsets through setLeft and setRight, and each of these invalidates the drawable. The host also
 * sets the colours before calling draw.
 */
package com.adobe.spectrum.spectrumbarloader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

class BarLoaderDrawable extends Drawable {

    final Paint mPaint = new Paint();
    final Paint mPaintFull = new Paint();
    /**
     * Horizontal pixel bounds of the progress segment, measured from the drawable's own left edge.
     * ObjectAnimator reaches them through the property names left and right.
     */
    private int mLeft = 0;
    private int mRight = 0;
    /**
     * Width and height are fixed at construction, and draw uses them rather than the bounds from
     * setBounds.
     */
    private final int mWidth;
    private final int mHeight;
    Context context;
    private final int mBorderRadius;

    BarLoaderDrawable(Context mContext, int width, int height, int trackColor, int progressColor, int radius) {
        mWidth = width;
        mHeight = height;
        context = mContext;
        mBorderRadius = radius;

        mPaint.setColor(progressColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(height);

        mPaintFull.setColor(trackColor);
        mPaintFull.setStyle(Paint.Style.FILL);
        mPaintFull.setStrokeWidth(height);
    }

    protected void setTrackColor(int trackColor){
        mPaintFull.setColor(trackColor);
    }

    protected void setProgressColor(int progressColor){
        mPaint.setColor(progressColor);
    }

    public int getRight() {
        return mRight;
    }

    public void setRight(int mRight) {
        this.mRight = mRight;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        // Empty method
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Empty method
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    public int getLeft() {
        return mLeft;
    }

    public void setLeft(int mLeft) {
        this.mLeft = mLeft;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect lineLeftBounds = new Rect(getLeft(), 0, getRight(), mHeight);
        Rect fullLine = new Rect(0,0 , mWidth, mHeight);

        RectF filledDrawRect = new RectF(fullLine);

        Path path = new Path();

        // The track is drawn before clipping, so anything the segment paints past the track's
        // rounded ends is cut off. For example, with width 200, left 50 and right 120, the segment
        // fills x 50 to 120.
        canvas.drawRoundRect(filledDrawRect,mBorderRadius, mBorderRadius, mPaintFull);
        path.addRoundRect(filledDrawRect, mBorderRadius, mBorderRadius, Path.Direction.CW);
        canvas.clipPath(path);

        RectF loadingDrawRect = new RectF(lineLeftBounds);
        canvas.drawRoundRect(loadingDrawRect,mBorderRadius, mBorderRadius, mPaint);
        path.addRoundRect(loadingDrawRect, mBorderRadius, mBorderRadius, Path.Direction.CW);
    }
}
