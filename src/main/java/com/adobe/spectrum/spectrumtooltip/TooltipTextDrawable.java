/*
 * Paints a tooltip background as a filled rounded rectangle with an optional triangular arrow on
 * one edge. The constructor reads the corner radius and a variant-dependent fill color from the
 * Tooltip styleable. setAnchor stores the gravity, padding and arrow target and rebuilds the path
 * when the bounds are non-empty; onBoundsChange rebuilds it on every resize. draw only fills that
 * cached path, so the shape reflects whichever of those two calls came last. getOutline reports
 * the padded rounded body, without the arrow, for shadow casting.
 */
package com.adobe.spectrum.spectrumtooltip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.adobe.spectrum.R;

class TooltipTextDrawable extends Drawable {

    /**
     * Stays null until setAnchor; while gravity or point is null, calculatePath draws a plain
     * rounded rectangle.
     */
    private Gravity gravity;
    private int mBackground;
    /**
     * Arrow target relative to the padded body's left and top, since calculatePath adds left/top
     * to it; it holds a private copy of the Point passed to setAnchor.
     */
    private Point point;
    /**
     * Scratch point reused on every rebuild so the target can be adjusted without altering point.
     */
    private final Point tmpPoint = new Point();
    private final Rect outlineRect = new Rect();
    /**
     * Inset applied on every side of the bounds, which leaves room outside the body for the arrow.
     */
    private int padding = 0;
    /**
     * Margin kept between the arrow's center and the rounded corners, equal to padding /
     * arrowRatio truncated; for example, padding 30 gives 20.
     */
    private int arrowWeight = 0;
    /**
     * Arrow base width and length in pixels, taken from dimension resources; the base spans the
     * arrow center plus or minus mWidth / 2.
     */
    int mWidth, mHeight;
    /**
     * Corner radius, which is also the offset of each corner's curve endpoints from the corner.
     */
    private final float ellipseSize;
    private final float arrowRatio;
    private final RectF rectF;
    private final Paint bgPaint;
    private final Path path;


    public TooltipTextDrawable(Context context, SpectrumTooltip.Builder builder) {
        mWidth = (int) context.getResources().getDimension(R.dimen.spectrum_tooltip_neutral_dimensions_tip_width);
        mHeight = (int) context.getResources().getDimension(R.dimen.spectrum_tooltip_neutral_dimensions_tip_height);
        Log.d("ARGH", "TooltipTextDrawable constr called");
        int cornerColor = context.getResources().getColor(R.color.spectrum_dark_red4);


        // There is no AttributeSet, so values come only from the builder's default style attribute
        // and style resource.
        TypedArray a = context.getTheme().obtainStyledAttributes(null,
                R.styleable.Tooltip, builder.defStyleAttr, builder.defStyleRes);
        this.ellipseSize = a.getDimension(R.styleable.Tooltip_spectrum_tooltip_ttlm_cornerRadius, 0);
        int backgroundColor = getBackground(context, builder, a);
        this.arrowRatio = 1.5f;

        a.recycle();

        this.rectF = new RectF();

        // When cornerColor is 0, bgPaint stays null and draw paints nothing.
        if (cornerColor != 0) {
            bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bgPaint.setColor(backgroundColor);
            bgPaint.setStyle(Paint.Style.FILL);
        } else {
            bgPaint = null;
        }

        path = new Path();
    }

    /**
     * Picks the fill color by builder.variant: INFO, POSITIVE and NEGATIVE each read their own
     * background attribute, and any other variant reads the neutral one. The result is also stored
     * in mBackground.
     */
    private int getBackground(Context context, SpectrumTooltip.Builder builder, TypedArray arr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(null,
                R.styleable.Tooltip, builder.defStyleAttr, builder.defStyleRes);
        this.mBackground = a.getColor(R.styleable.Tooltip_spectrum_tooltip_neutral_background,
                R.styleable.Tooltip_spectrum_tooltip_neutral_background);
        Log.d("variant is", String.valueOf(builder.variant.name()));
        switch (builder.variant) {
            case INFO:
                mBackground = a.getColor(R.styleable.Tooltip_spectrum_tooltip_info_background,
                        R.styleable.Tooltip_spectrum_tooltip_neutral_background);
                break;
            case POSITIVE:
                mBackground = a.getColor(R.styleable.Tooltip_spectrum_tooltip_positive_background,
                        R.styleable.Tooltip_spectrum_tooltip_neutral_background);
                break;
            case NEGATIVE:
                mBackground = a.getColor(R.styleable.Tooltip_spectrum_tooltip_error_background,
                        R.styleable.Tooltip_spectrum_tooltip_neutral_background);
                break;
            default:
                mBackground = a.getColor(R.styleable.Tooltip_spectrum_tooltip_neutral_background,
                        R.styleable.Tooltip_spectrum_tooltip_neutral_background);
                break;
        }
        a.recycle();
        return mBackground;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bgPaint != null) {
            canvas.drawPath(path, bgPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        bgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setAnchor(Gravity gravity, int padding, Point point) {
        // The path is rebuilt only when the gravity, padding or point changes; Utils.equals treats
        // two null points as equal.
        if ((gravity != this.gravity)
                || (padding != this.padding)
                || !Utils.equals(this.point, point)) {
            this.gravity = gravity;
            this.padding = padding;
            this.arrowWeight = (int) (padding / arrowRatio);

            if (point != null) this.point = new Point(point);
            else this.point = null;

            // With empty bounds, building the path waits until onBoundsChange.
            if (!getBounds().isEmpty()) {
                calculatePath(getBounds());
                invalidateSelf();
            }
        }
    }

    /**
     * Worked example: bounds (0,0,200,100), padding 30 and radius 8 give a body from 30,30 to
     * 170,70, with straight edges running between 38 and 162 horizontally and between 38 and 62
     * vertically.
     */
    void calculatePath(Rect r) {
        final int left = r.left + padding;
        final int top = r.top + padding;
        final int right = r.right - padding;
        final int bottom = r.bottom - padding;

        final float ellipseLeft = left + ellipseSize;
        final float ellipseRight = right - ellipseSize;
        final float ellipseTop = top + ellipseSize;
        final float ellipseBottom = bottom - ellipseSize;

        if (point == null || gravity == null) {
            // just make round rect and return
            path.reset();
            rectF.set(left, top, right, bottom);
            path.addRoundRect(rectF, ellipseSize, ellipseSize, Path.Direction.CW);
            return;
        }

        // tmpPoint receives the target nudged away from the corners; a false result omits the
        // arrow but still draws the body.
        boolean drawPoint = isDrawPoint(left, top, right, bottom, ellipseLeft,
                ellipseRight, ellipseTop, ellipseBottom, tmpPoint, point,
                gravity, arrowWeight);
        // Bounds each tmpPoint coordinate to the left..right and top..bottom ranges before
        // tracing.
        clampPoint(left, top, right, bottom, tmpPoint);

        // outline is traced clockwise, inserting the arrow on the side given by gravity
        path.reset();
        path.moveTo(left + ellipseSize, top);
        // For BOTTOM gravity the arrow sticks up out of the top edge, with its apex mHeight above
        // top at x = left + tmpPoint.x.
        if (drawPoint && gravity == Gravity.BOTTOM) {
            path.lineTo(left + tmpPoint.x - mWidth / 2,
                    top);
            path.lineTo(tmpPoint.x + left, top - mHeight);
            path.lineTo(tmpPoint.x + left + mWidth / 2,
                    top);
        }
        path.lineTo(right - ellipseSize, top);
        // Each corner is a quadratic curve with the corner itself as the control point, rounding
        // it over ellipseSize on both sides.
        path.quadTo(right, top, right, top + ellipseSize);

        // For LEFT gravity the arrow points out of the right edge, with its apex mHeight to the
        // right.
        if (drawPoint && gravity == Gravity.LEFT) {
            path.lineTo(right, tmpPoint.y + top - mWidth / 2);
            path.lineTo(mHeight + right, tmpPoint.y + top);
            path.lineTo(right, tmpPoint.y + top + mWidth / 2);
        }

        path.lineTo(right, bottom - ellipseSize);

        path.quadTo(right, bottom, right - ellipseSize, bottom);

        // For TOP gravity the arrow hangs below the bottom edge, traced right to left to keep the
        // path clockwise.
        if (drawPoint && gravity == Gravity.TOP) {
            path.lineTo(tmpPoint.x + left + mWidth / 2,
                    bottom);
            path.lineTo(tmpPoint.x + left, bottom + mHeight);
            path.lineTo(tmpPoint.x + left - mWidth / 2,
                    bottom);
        }
        path.lineTo(left + ellipseSize, bottom);
        path.quadTo(left, bottom, left, bottom - ellipseSize);

        // For RIGHT gravity the arrow points out of the left edge, traced bottom to top.
        if (drawPoint && gravity == Gravity.RIGHT) {
            path.lineTo(left, tmpPoint.y + top + mWidth / 2);
            path.lineTo(left - mHeight, tmpPoint.y + top);
            path.lineTo(left, tmpPoint.y + top - mWidth / 2);
        }
        path.lineTo(left, top + ellipseSize);
        path.quadTo(left, top, left + ellipseSize, top);
    }

    /**
     * Works on the coordinate along the arrow's edge: y for LEFT and RIGHT, x otherwise. It
     * returns false when the raw value lies outside the rectangle's range; otherwise it shifts
     * tmpPoint so that the center plus or minus arrowWeight stays within the corner limits.
     * Example: rLeft 30, ellipseRight 162, arrowWeight 20 and x 120 give 120+30+20 = 170 > 162, so
     * x becomes 162-20-30 = 112.
     */
    private static boolean isDrawPoint(final int rLeft,
                                       final int rTop,
                                       final int rRight,
                                       final int rBottom,
                                       final float ellipseLeft,
                                       final float ellipseRight,
                                       final float ellipseTop,
                                       final float ellipseBottom,
        /* out */final Point tmpPoint,
                final Point initialPoint,
                final Gravity gravity,
                final int arrowWeight) {

        tmpPoint.set(initialPoint.x, initialPoint.y);

        if (gravity == Gravity.RIGHT || gravity == Gravity.LEFT) {
            if (tmpPoint.y < rTop || tmpPoint.y > rBottom) return false;

            if (tmpPoint.y + rTop + arrowWeight > ellipseBottom) {
                tmpPoint.y = (int) (ellipseBottom - arrowWeight - rTop);
            } else if (tmpPoint.y + rTop - arrowWeight < ellipseTop) {
                tmpPoint.y = (int) (ellipseTop + arrowWeight - rTop);
            }
        } else {
            if (tmpPoint.x < rLeft || tmpPoint.x > rRight) return false;
            if (tmpPoint.x < rLeft || tmpPoint.x > rRight) return false;

            if (tmpPoint.x + rLeft + arrowWeight > ellipseRight) {
                tmpPoint.x = (int) (ellipseRight - arrowWeight - rLeft);
            } else if (tmpPoint.x + rLeft - arrowWeight < ellipseLeft) {
                tmpPoint.x = (int) (ellipseLeft + arrowWeight - rLeft);
            }
        }

        return true;
    }

    /**
     * Clamps p into the given ranges in place; for example, y 5 with rTop 30 becomes 30.
     */
    private static void clampPoint(final int rLeft,
                                   final int rTop,
                                   final int rRight,
                                   final int rBottom,
        /* inout */ final Point p) {

        if (p.y < rTop) p.y = rTop;
        else if (p.y > rBottom) p.y = rBottom;

        if (p.x < rLeft) p.x = rLeft;
        if (p.x > rRight) p.x = rRight;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // This is also where the path is first built when setAnchor ran before the bounds were
        // known.
        calculatePath(bounds);
    }

    public float getRadius() {
        return ellipseSize;
    }

    @Override
    public int getAlpha() {
        return bgPaint.getAlpha();
    }

    @Override
    public void getOutline(Outline outline) {
        // Make up the insets needed to remove the shadow when drawing.
        copyBounds(outlineRect);
        // The outline is the padded body without the arrow, with corner radius ellipseSize.
        outlineRect.inset(padding, padding);
        outline.setRoundRect(outlineRect, getRadius());

        // Any alpha below fully opaque zeroes the outline alpha, so a partly transparent tooltip
        // casts no shadow either.
        if (getAlpha() < 255) {
            // Completely transparent shapes cast no shadow.
            outline.setAlpha(0.0f);
        }
    }
}
