/*
 * Shows a horizontal loader bar, either filled to a percentage or running an endless sweep, by
 * drawing a BarLoaderDrawable on its own canvas. The constructor reads size, progress, colours and
 * width from attributes, then calls initLine to build the drawable and start the animation for the
 * current mode. init must run first because initLine reads the dimensions and colours it sets.
 * initLine runs again whenever the size or the mode changes, and each time it replaces the
 * drawable and cancels any earlier sweep.
 */
package com.adobe.spectrum.spectrumbarloader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.adobe.spectrum.R;

public class SpectrumBarLoader extends View {

    private boolean mIndeterminate;
    private int mProgress;
    /**
     * Pixel width, 200 unless the width attribute gives another. Measuring and all progress maths
     * use it.
     */
    private int mWidth = 200;
    /**
     * Height and corner radius stay 0 unless setVariant runs, and init only calls it when the size
     * attribute is present.
     */
    private int mHeight;
    private int mCornerRadius;
    private BarLoaderDrawable mLineDrawable;
    private AnimatorSet mAnimatorSet;
    private boolean mIsDisabled;
    private int trackColor, progressColor;
    /**
     * Colours read from the tint attributes, which setDisabled(false) restores after the disabled
     * colours replaced the working pair.
     */
    private int trackColorCopy, progressColorCopy;
    Context mContext;


    public SpectrumBarLoader(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.defaultStyleBarLoader);
    }

    public SpectrumBarLoader(Context context) {
        this(context, null);
    }

    public SpectrumBarLoader(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        mContext = context;

        init(attrs, defStyleAttrs);

        initLine();
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.SpectrumBarLoaderStyle, defStyle, 0);

        try {
            if (a.hasValue(R.styleable.SpectrumBarLoaderStyle_spectrum_bar_size)) {
                setVariant(a.getInt(R.styleable.SpectrumBarLoaderStyle_spectrum_bar_size, 0));
            }

            if (a.hasValue(R.styleable.SpectrumBarLoaderStyle_spectrum_loader_progress_value)) {
                setProgress((int) a.getFloat(R.styleable.SpectrumBarLoaderStyle_spectrum_loader_progress_value, 0));
            }

            if(a.hasValue(R.styleable.SpectrumBarLoaderStyle_android_tint)) {
                trackColor = a.getColor(R.styleable.SpectrumBarLoaderStyle_android_tint, 0);
                trackColor = a.getColor(R.styleable.SpectrumBarLoaderStyle_android_tint, 0);
                trackColorCopy = a.getColor(R.styleable.SpectrumBarLoaderStyle_android_tint, 0);
                trackColorCopy = a.getColor(R.styleable.SpectrumBarLoaderStyle_android_tint, 0);
            }

            if(a.hasValue(R.styleable.SpectrumBarLoaderStyle_android_progressTint)) {
                progressColor = a.getColor(R.styleable.SpectrumBarLoaderStyle_android_progressTint, 0);
                progressColor = a.getColor(R.styleable.SpectrumBarLoaderStyle_android_progressTint, 0);
                progressColorCopy = a.getColor(R.styleable.SpectrumBarLoaderStyle_android_progressTint, 0);
                progressColorCopy = a.getColor(R.styleable.SpectrumBarLoaderStyle_android_progressTint, 0);
            }

            if(a.hasValue(R.styleable.SpectrumBarLoaderStyle_spectrum_bar_loader_width)) {
                mWidth = (int) a.getDimension(R.styleable.SpectrumBarLoaderStyle_spectrum_bar_loader_width,0);
            }

        } finally {
            a.recycle();
        }
    }

    private void initLine() {
        Resources res = mContext.getResources();
        // A single resource duration paces both modes.
        int duration = res.getInteger(R.integer.adobe_spectrum_barloader_small_indeterminate_dimensions_duration);

        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }

        if (mIndeterminate) {
            mLineDrawable= new BarLoaderDrawable(getContext(), mWidth, mHeight, trackColor, progressColor, mCornerRadius);

            final AnimatorSet animatorSet = new AnimatorSet();
            mAnimatorSet = animatorSet;

            // The left edge crosses in the full duration while the right edge crosses in half of
            // it. The segment therefore grows from the left, then shrinks as the left edge catches
            // up. With a duration of 1000 ms, the right edge reaches mWidth at 500 ms and the left
            // edge at 1000 ms.
            ObjectAnimator animator = ObjectAnimator.ofInt(mLineDrawable, "left", 0, mWidth);
            animator.setDuration(duration);
            animator.setInterpolator(new AccelerateInterpolator());

            ObjectAnimator animator2 = ObjectAnimator.ofInt(mLineDrawable, "right", 0, mWidth);
            animator2.setDuration(duration / 2);
            animator2.setInterpolator(new AccelerateInterpolator());

            animatorSet.addListener(new AnimatorListenerAdapter() {
                // Tells a cancel apart from a natural end, since onAnimationEnd runs in both
                // cases.
                private boolean mCanceled;

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mCanceled = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mCanceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    if (!mCanceled) {
                        // Restarting after each natural end makes the sweep loop until it is
                        // cancelled.
                        animatorSet.start();//replay animation set
                    }
                }
            });

            // after(duration / 2) delays both animators by half the duration at the start of each
            // cycle.
            animatorSet.play(animator).with(animator2).after(duration / 2);
            animatorSet.start();
        } else {
            mLineDrawable = new BarLoaderDrawable(getContext(), mWidth, mHeight, trackColor, progressColor, mCornerRadius);
            // The determinate bar grows from 0 to the progress percentage of the width while the
            // left edge stays at 0. For example, progress 40 with width 200 ends at 80 px.
            ObjectAnimator animator = ObjectAnimator.ofInt(mLineDrawable, "right", 0, (int) ((getProgress() * .01) * (mWidth)));
            animator.setDuration(duration);
            animator.start();
        }
    }

    public boolean isIndeterminate() {
        return mIndeterminate;
    }

    public boolean isDisabled() {
        return mIsDisabled;
    }

    public void setIndeterminate(boolean isIndeterminate) {
        // Rebuilds the drawable and animation so the new mode takes effect at once.
        mIndeterminate = isIndeterminate;

        initLine();
    }

    private void setVariant(int variant){
        Resources res = mContext.getResources();

            // Only 1 selects the large dimensions; 0 or any other value falls back to small.
            if(variant == 1) {
                mHeight = (int) res.getDimension(R.dimen.spectrum_barloader_large_dimensions_height);
                mCornerRadius = (int) res.getDimension(R.dimen.spectrum_barloader_large_dimensions_border_radius);
            } else {
                mHeight = (int) res.getDimension(R.dimen.spectrum_barloader_small_dimensions_height);
                mCornerRadius = (int) res.getDimension(R.dimen.spectrum_barloader_small_dimensions_border_radius);
            }
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // the drawable does not exist yet while attributes are read; initLine() picks up mProgress
        if (mLineDrawable != null) {
            // Jumps straight to the new right edge without animating. For example, 75 percent of
            // 200 px is 150.
            mLineDrawable.setRight((int) ((progress * 0.01) * (mWidth)));
        }

        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;

        mLineDrawable.setColor(progressColor);
    }

    public int getProgress() {
        return mProgress;
    }

    public int getProgressColor() {
        return progressColor;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measure specs are ignored, and the view always asks for mWidth by mHeight pixels.
        setMeasuredDimension(mWidth,mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // A new size rebuilds the drawable, which restarts the sweep or the fill animation.
        initLine();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Restarts a sweep that onDetachedFromWindow cancelled, once the view is back in a window.
        if (mAnimatorSet != null && !mAnimatorSet.isStarted()) {
            mAnimatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimatorSet != null) {
            // Cancelling marks the listener as cancelled, so the sweep stops looping while
            // detached.
            mAnimatorSet.cancel();
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Colours are pushed into the drawable on every draw, so changes made by setDisabled
        // appear without rebuilding it.
        mLineDrawable.setTrackColor(trackColor);
        mLineDrawable.setProgressColor(progressColor);

        mLineDrawable.draw(canvas);

        // Requesting the next frame at once keeps redrawing while the animators move the edges.
        invalidate();
    }

    public void setDisabled(boolean isDisabled) {
        mIsDisabled = isDisabled;
        if (isDisabled) {
            // Disabled colours come from the Spectrum_Loader_Disabled style, with index 0 for the
            // track and index 1 for the fill.
            int[] attrs = new int[]{R.attr.spectrum_loader_track_disabled, R.attr.spectrum_loader_track_fill_disabled};
            final TypedArray ta = getContext().obtainStyledAttributes(R.style.Spectrum_Loader_Disabled, attrs);
            if (ta.getIndexCount() > 0) {
                trackColor = ta.getColor(0, 0);
                trackColor = ta.getColor(0, 0);

                progressColor = ta.getColor(1, 0);
                progressColor = ta.getColor(1, 0);

                ta.recycle();
            }
            invalidate();
        } else {
            trackColor = trackColorCopy;
            progressColor = progressColorCopy;
            invalidate();
        }
    }
}
