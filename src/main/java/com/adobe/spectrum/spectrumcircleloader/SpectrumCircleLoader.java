/*
 * Draws a circular loader: a full track circle with a progress arc over it, both painted by a
 * CircleDrawable that this view rebuilds and animates. Styled attributes pick the size variant,
 * colors, progress, maximum, mode and animation duration, and initRadial turns them into a
 * drawable and an animator. In indeterminate mode two looping animators spin and stretch the arc;
 * otherwise one animator grows the arc from the top to the progress fraction. Each onDraw pushes
 * the current thickness and colors into the drawable and asks for another frame, so animator
 * changes to the drawable's angles reach the screen. Listeners hear of progress sets and mode
 * changes, and the disabled state swaps the drawn colors for theme colors until they are restored.
 */
package com.adobe.spectrum.spectrumcircleloader;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.spectrum.R;

import java.util.ArrayList;
import java.util.List;

public class SpectrumCircleLoader extends View {
    private List<SpectrumCircleLoaderListener> listeners;
    private int mRadialRadius;
    private int mThickness;
    private int mTrackColor;
    /**
     * Enabled-state colors. They are kept apart from the drawn colors below so that
     * setDisabled(false) can restore them.
     */
    private int mProgressColor;
    protected int trackColor;
    /**
     * Colors actually handed to the drawable on every draw. setDisabled overwrites them with the
     * disabled theme colors.
     */
    protected int progressColor;
    private int mAnimDuration;
    private CircleDrawable mCircleDrawable;
    private Animator mAnimator;
    /**
     * Progress is turned into an arc as progress / max * 360 degrees, so max is the value that
     * fills the whole circle.
     */
    private float mCurrentProgress;
    private float mMaxProgress;
    private boolean mIsIndeterminate;
    private boolean mIsDisabled;

    public SpectrumCircleLoader(final Context context) {
        this(context, null);
    }

    public SpectrumCircleLoader(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, R.attr.defaultStyleCircleLoader);
    }

    public SpectrumCircleLoader(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        listeners = new ArrayList<>();
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // Sets small radius and thickness first, so they stay in place when the layout gives no
        // size attribute.
        setVariant(SpectrumCircleLoaderSize.S.ordinal());

        final TypedArray attributes = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.SpectrumCircleLoaderStyle,
                defStyleAttr,
                0
        );

        System.out.println("typed array" + attributes);

        final Resources resources = getResources();

        // The size attribute is read as an int ordinal of SpectrumCircleLoaderSize, so 0, 1 and 2
        // mean S, M and L.
        if (attributes.hasValue(R.styleable.SpectrumCircleLoaderStyle_spectrum_radial_size)) {
            setVariant(attributes.getInt(R.styleable.SpectrumCircleLoaderStyle_spectrum_radial_size, 0));
        }

        // The tint goes into both the saved and the drawn track color. If it is absent, both stay
        // 0.
        if (attributes.hasValue(R.styleable.SpectrumCircleLoaderStyle_android_tint)) {
            mTrackColor = attributes.getColor(
                    R.styleable.SpectrumCircleLoaderStyle_android_tint,
                    0
            );
            trackColor = attributes.getColor(
                    R.styleable.SpectrumCircleLoaderStyle_android_tint,
                    0
            );
        }

        if (attributes.hasValue(R.styleable.SpectrumCircleLoaderStyle_android_progressTint)) {
            progressColor = attributes.getColor(
                    R.styleable.SpectrumCircleLoaderStyle_android_progressTint,
                    0
            );
            mProgressColor = attributes.getColor(
                    R.styleable.SpectrumCircleLoaderStyle_android_progressTint,
                    0
            );
        }

        // Each of these falls back to a resource default when the attribute is missing. The
        // duration default is the large spin duration.
        mCurrentProgress = attributes.getFloat(
                R.styleable.SpectrumCircleLoaderStyle_spectrum_cpv_progress,
                resources.getInteger(R.integer.cpv_default_progress)
        );
        mMaxProgress = attributes.getFloat(
                R.styleable.SpectrumCircleLoaderStyle_spectrum_cpv_maxProgress,
                resources.getInteger(R.integer.cpv_default_max_progress)
        );
        mIsIndeterminate = attributes.getBoolean(
                R.styleable.SpectrumCircleLoaderStyle_spectrum_cpv_indeterminate,
                resources.getBoolean(R.bool.cpv_default_is_indeterminate)
        );
        mAnimDuration = attributes.getInteger(
                R.styleable.SpectrumCircleLoaderStyle_spectrum_cpv_animDuration,
                resources.getInteger(R.integer.spectrum_circleloader_large_animation_animation_spin_duration)
        );
        attributes.recycle();
        // Rebuilds the drawable and animator now that mode, progress, max and duration hold their
        // final values.
        initRadial();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and sizes the view to fit the circle plus a stroke on
        // each side. For example, radius 16 and thickness 4 give 40 by 40 pixels, which matches
        // the drawable's centre at radius + stroke.
        setMeasuredDimension(
                (mRadialRadius * 2) + (mThickness * 2),
                (mRadialRadius * 2) + (mThickness * 2)
        );
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Thickness and colors are pushed here on every frame because initRadial can replace the
        // drawable with a fresh one that has none of them set.
        mCircleDrawable.setThickness(mThickness);
        mCircleDrawable.setTrackColor(trackColor);
        mCircleDrawable.setProgressColor(progressColor);
        mCircleDrawable.draw(canvas);
        // Asks for another draw right away, so the view keeps redrawing while the animators change
        // the drawable's angles outside this view.
        invalidate();
    }

    /**
     * Return whether the track is indeterminate.
     */
    public boolean isIndeterminate() {
        return mIsIndeterminate;
    }

    /**
     * Return whether the track is disabled.
     */
    public boolean isDisabled() {
        return mIsDisabled;
    }

    /**
     * Sets the indeterminate value.
     * @param indeterminate Value.
     */
    public void setIndeterminate(final boolean indeterminate) {
        final boolean initialValue = mIsIndeterminate;
        mIsIndeterminate = indeterminate;
        // Always rebuilds the drawable and restarts its animation, even when the mode is
        // unchanged. Listeners are told only on a real change.
        initRadial();

        if (initialValue != indeterminate) {
            for (final SpectrumCircleLoaderListener l : listeners) {
                l.onModeChanged(indeterminate);
            }
        }
    }

    /**
     * Return the progress color.
     */
    public int getColor() {
        return progressColor;
    }

    /**
     * Sets the progress color value.
     * @param color Color int to set.
     */
    public void setProgressColor(final int color) {
        mProgressColor = color;
        progressColor = color;
        // Before initRadial has run there is no drawable; the color is still stored and gets
        // applied on the first draw.
        if (mCircleDrawable != null) {
            mCircleDrawable.setProgressColor(color);
            invalidate();
        }
    }

    /**
     * Return the maximum progress value.
     */
    public float getMaxProgress() {
        return mMaxProgress;
    }

    /**
     * Sets the maximum progress value.
     * @param maxProgress Value.
     */
    public void setMaxProgress(final float maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    /**
     * Return the current progress value.
     */
    public float getProgress() {
        return mCurrentProgress;
    }

    /**
     * Sets the progress value.
     * @param progress Value.
     */
    public void setProgress(final float progress) {
        mCurrentProgress = progress;
        // Listeners are called on every set, even when the value is the same as before.
        for (final SpectrumCircleLoaderListener l : listeners) {
            l.onProgressUpdate(mCurrentProgress);
        }

        if (mCircleDrawable != null) {
            // Sets the arc at once with no animation, starting at 270 degrees, the top of the
            // circle. For example, progress 50 with max 100 sweeps 180 degrees clockwise, which
            // covers the right half.
            mCircleDrawable.setStartAngle(270f);
            mCircleDrawable.setSweepAngle((mCurrentProgress / getMaxProgress()) * 360f);
        }
    }

    /**
     * Adds an SpectrumCircleLoaderListener object.
     * @param spectrumCircleLoaderListener specific SpectrumCircleLoaderListener object.
     */
    public void addListener(final SpectrumCircleLoaderListener spectrumCircleLoaderListener) {
        if (spectrumCircleLoaderListener != null) {
            listeners.add(spectrumCircleLoaderListener);
        }
    }

    /**
     * Sets whether the SpectrumCircleLoader is in a disabled state.
     * @param disable value passed to turn the SpectrumCircleLoader in a disabled state
     */
    public void setDisabled(final boolean disable) {
        if (disable) {
            mIsDisabled = true;

            // Index 0 gives the disabled track color and index 1 the disabled fill color. The
            // order of this array fixes those indexes.
            final int[] themeAttributes = {
                    R.attr.adobe_spectrum_circleloader_track_disabled,
                    R.attr.adobe_spectrum_circleloader_track_fill_disabled
            };

            final TypedArray attributes = getContext().obtainStyledAttributes(
                    R.style.Spectrum_Widget_CircleLoader_Disabled,
                    themeAttributes
            );

            if (attributes.getIndexCount() > 0) {
                trackColor = attributes.getColor(0, 0);
                trackColor = attributes.getColor(0, 0);
                progressColor = attributes.getColor(1, 0);
                progressColor = attributes.getColor(1, 0);
                attributes.recycle();
            }
            invalidate();
        } else {
            // Restores the saved enabled colors, including any set later through setProgressColor.
            mIsDisabled = false;
            trackColor = mTrackColor;
            progressColor = mProgressColor;
            invalidate();
        }
    }

    private void setVariant(final int variant) {
        // The variant must be 0 to 2, because a larger or negative value throws on the array
        // index. The radius is half the height dimension, cut to an int.
        switch (SpectrumCircleLoaderSize.values()[variant]) {
            case S:
            default:
                mRadialRadius = (int) (getResources().getDimension(R.dimen.spectrum_circleloader_small_dimensions_height) / 2);
                mThickness = (int) getResources().getDimension(R.dimen.spectrum_circleloader_small_dimensions_border_size);
                break;
            case L:
                mRadialRadius = (int) (getResources().getDimension(R.dimen.spectrum_circleloader_large_dimensions_height) / 2);
                mThickness = (int) getResources().getDimension(R.dimen.spectrum_circleloader_large_dimensions_border_size);
                break;
            case M:
                mRadialRadius = (int) (getResources().getDimension(R.dimen.spectrum_circleloader_medium_dimensions_height) / 2);
                mThickness = (int) getResources().getDimension(R.dimen.spectrum_circleloader_medium_dimensions_border_size);
                break;
        }
        // Rebuilds the drawable so that it takes the new radius.
        initRadial();
    }

    private void initRadial() {
        // Stops the old animator, which would otherwise keep driving the drawable it was built
        // for.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mIsIndeterminate) {
            // The drawable starts at 0 and 60 degrees, but the animators set both angles as soon
            // as they start.
            mCircleDrawable = new CircleDrawable(mRadialRadius, 0f, 60f);

            final AnimatorSet animatorSet = new AnimatorSet();
            ValueAnimator sweepValueAnimator;
            ValueAnimator startAngleValueAnimator;

            // Property names map to CircleDrawable's setSweepAngle and setStartAngle. Over one
            // cycle the sweep grows from 90 to 270 degrees and back to 90.
            sweepValueAnimator = ObjectAnimator.ofFloat(mCircleDrawable, "sweepAngle", 90f, 270f, 90f);
            sweepValueAnimator.setDuration(mAnimDuration);
            sweepValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            sweepValueAnimator.setRepeatCount(ValueAnimator.INFINITE);

            // The start angle moves from 270 (the top) through 360 to 630, which is the top again
            // plus one full turn. So at mid-cycle the arc starts at 3 o'clock and sweeps 270
            // degrees.
            startAngleValueAnimator = ObjectAnimator.ofFloat(mCircleDrawable, "startAngle", 270f, 360f, 630f);
            startAngleValueAnimator.setDuration(mAnimDuration);
            startAngleValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            startAngleValueAnimator.setRepeatCount(ValueAnimator.INFINITE);

            // Both animators share the duration and interpolator, so their cycles stay in step
            // while they repeat forever.
            animatorSet.playTogether(sweepValueAnimator, startAngleValueAnimator);
            animatorSet.start();
            mAnimator = animatorSet;
        } else {
            mCircleDrawable = new CircleDrawable(mRadialRadius, 270f, 0f);
            // Grows the arc from the top to the progress fraction over the set duration. For
            // example, 25 of 100 ends at a 90 degree sweep.
            final ValueAnimator valueAnimator = ObjectAnimator.ofFloat(mCircleDrawable, "sweepAngle", 0f, (getProgress() / getMaxProgress()) * 360f);
            valueAnimator.setDuration(mAnimDuration);
            valueAnimator.start();
            mAnimator = valueAnimator;
        }
    }
}
