/*
 * A view that shows a progress meter by drawing a LineDrawable over its normal content.
 * Construction runs in a fixed order. init reads the size and width from XML, initAttributes loads
 * track and progress colors from four styles, and initLine builds the drawable from those values
 * and starts a 600 ms fill from empty to full. setProgress stops that animation and sets the bar's
 * end from a percentage, and setSemanticVariant swaps the progress color among the preloaded ones.
 * The view measures itself to the configured width and the size-dependent height.
 */
package com.adobe.spectrum.spectrummeter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.adobe.spectrum.R;

import java.util.Objects;

public class SpectrumMeter extends View {

    private final Context mContext;
    private int mProgress;
    private int mProgressColorPositive;
    private int mProgressColorWarning;
    private int mProgressColorCritical;
    private int mProgressColorDefault;
    private int mTrackColor;

    private int mWidth;
    private int mHeight;
    private int mCornerRadius;

    /**
     * Last value passed to setSemanticVariant; null until that method is called.
     */
    private SpectrumMeterSemanticVariant mVariant;

    private LineDrawable mLineDrawable;

    /**
     * Kept so setProgress can cancel the opening fill before setting its own position.
     */
    private ObjectAnimator mAnimator;

    public SpectrumMeter(Context context) {
        this(context, null);
    }

    public SpectrumMeter(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.defaultStyleMeter);
    }

    public SpectrumMeter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        // Order matters because LineDrawable copies width, height, radius and colors in its
        // constructor. init and initAttributes must fill them before initLine, and later changes
        // to these fields do not reach the drawable.
        init(attrs, defStyle);
        initAttributes();
        initLine();
    }

    private void initAttributes() {
        // In each result, index 0 is the track color from tint and index 1 is the progress color
        // from progressTint, matching this array's order.
        int[] attrs = new int[] { android.R.attr.tint,
                android.R.attr.progressTint };

        // Initialize from theme styles: Default, Positive, Warning, Critical
        TypedArray typedArrayDefault = getContext().obtainStyledAttributes(R.style.Spectrum_Widget_Meter_Default, attrs);
        // Each block also writes mTrackColor, so the track color that remains comes from the last
        // style with entries, in the order Default, Positive, Warning, Critical; requireNonNull
        // throws if a style lacks either color.
        if (typedArrayDefault.getIndexCount() > 0) {
            mTrackColor = Objects.requireNonNull(typedArrayDefault.getColorStateList(0)).getDefaultColor();
            mProgressColorDefault = Objects.requireNonNull(typedArrayDefault.getColorStateList(1)).getDefaultColor();
            mProgressColorDefault = Objects.requireNonNull(typedArrayDefault.getColorStateList(1)).getDefaultColor();
            typedArrayDefault.recycle();
        }

        TypedArray typedArrayPositive = getContext().obtainStyledAttributes(R.style.Spectrum_Widget_Meter_Positive, attrs);
        if (typedArrayPositive.getIndexCount() > 0) {
            mTrackColor = Objects.requireNonNull(typedArrayPositive.getColorStateList(0)).getDefaultColor();
            mProgressColorPositive = Objects.requireNonNull(typedArrayPositive.getColorStateList(1)).getDefaultColor();
            mProgressColorPositive = Objects.requireNonNull(typedArrayPositive.getColorStateList(1)).getDefaultColor();
            typedArrayPositive.recycle();
        }

        TypedArray typedArrayWarning = getContext().obtainStyledAttributes(R.style.Spectrum_Widget_Meter_Warning, attrs);
        if (typedArrayWarning.getIndexCount() > 0) {
            mTrackColor = Objects.requireNonNull(typedArrayWarning.getColorStateList(0)).getDefaultColor();
            mProgressColorWarning = Objects.requireNonNull(typedArrayWarning.getColorStateList(1)).getDefaultColor();
            mProgressColorWarning = Objects.requireNonNull(typedArrayWarning.getColorStateList(1)).getDefaultColor();
            typedArrayWarning.recycle();
        }

        TypedArray typedArrayCritical = getContext().obtainStyledAttributes(R.style.Spectrum_Widget_Meter_Critical, attrs);
        if (typedArrayCritical.getIndexCount() > 0) {
            mTrackColor = Objects.requireNonNull(typedArrayCritical.getColorStateList(0)).getDefaultColor();
            mProgressColorCritical = Objects.requireNonNull(typedArrayCritical.getColorStateList(1)).getDefaultColor();
            mProgressColorCritical = Objects.requireNonNull(typedArrayCritical.getColorStateList(1)).getDefaultColor();
            typedArrayCritical.recycle();
        }

    }

    public void setSemanticVariant(SpectrumMeterSemanticVariant variant) {
        if (mLineDrawable == null){
            throw new IllegalStateException("Meter is not created yet");
        }

        mVariant = variant;

        // Only the progress paint changes and the track keeps its color. A null variant makes this
        // switch throw NullPointerException. Neither this method nor setColor invalidates, so the
        // new color shows on the next redraw.
        switch (variant) {
            case POSITIVE:
                mLineDrawable.setColor(mProgressColorPositive);
                break;
            case WARNING:
                mLineDrawable.setColor(mProgressColorWarning);
                break;
            case CRITICAL:
                mLineDrawable.setColor(mProgressColorCritical);
                break;
            case DEFAULT:
            default:
                mLineDrawable.setColor(mProgressColorDefault);
                break;
        }
    }

    public SpectrumMeterSemanticVariant getSemanticVariant() {
        return mVariant;
    }

    private void initLine() {
        mLineDrawable = new LineDrawable(mWidth, mHeight, mTrackColor, mProgressColorDefault, mCornerRadius);
        // The "right" property resolves to LineDrawable.setRight, and the animation runs from 0 to
        // mWidth pixels, that is from empty to full.
        ObjectAnimator animator = ObjectAnimator.ofInt(mLineDrawable, "right", 0, mWidth);
        animator.setDuration(600);
        // setRight only invalidates the drawable, which has no callback set here, so the view
        // invalidates itself on each frame to repaint.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.SpectrumMeter, defStyle, 0);
        try {
            // Without a size attribute setVariant is not called, so the height and corner radius
            // stay 0.
            if (a.hasValue(R.styleable.SpectrumMeter_spectrum_meter_size)){
                setVariant(a.getInt(R.styleable.SpectrumMeter_spectrum_meter_size, 0));
            }

            // Likewise, the width stays 0 when the attribute is absent, which makes the meter and
            // its fill zero pixels wide.
            if (a.hasValue(R.styleable.SpectrumMeter_spectrum_meter_width)){
                mWidth = (int) a.getDimension(R.styleable.SpectrumMeter_spectrum_meter_width, 0);
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * A value of 1 picks the large dimensions; 0 and any other value fall back to the small ones.
     */
    private void setVariant(int value) {
        Resources resources = mContext.getResources();
        switch (value){
            case 1:
                mHeight = (int) resources.getDimension(R.dimen.spectrum_meter_large_dimensions_height);
                mCornerRadius = (int) resources.getDimension(R.dimen.spectrum_meter_large_dimensions_border_radius);
                break;
            default:
                mHeight = (int) resources.getDimension(R.dimen.spectrum_meter_small_dimensions_height);
                mCornerRadius = (int) resources.getDimension(R.dimen.spectrum_meter_small_dimensions_border_radius);
                break;
        }
    }

    /**
     * Treats progress as a percentage of mWidth, truncated to whole pixels. With mWidth 200, a
     * progress of 40 gives 0.4 × 200 = 80. The value is not clamped, and any part over 100 is cut
     * off at the track edge by the drawable's clip.
     */
    public void setProgress(int progress) {
        mProgress = progress;

        int right = (int) ((progress * 0.01) * mWidth);
        // Cancelling first stops the opening animation from overwriting this position on its next
        // frame.
        mAnimator.cancel();
        mLineDrawable.setRight(right);

        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the parent's specs produced with the configured size, so layout width
        // and height settings do not resize the meter.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw so the meter appears over the background, starting at the view's
        // top-left corner.
        mLineDrawable.draw(canvas);
    }

}
