/*
 * A button with a dropdown look. It reads error, font, text color and quiet flags from XML, then
 * reads a text color and a chevron drawable from the widget style. The error flag is the shared
 * state: setErrorState stores it and calls refreshDrawableState, which makes the view call
 * onCreateDrawableState. That method merges the custom error state into the drawable state and
 * sets the right padding to match. setDrawable stacks a background and the chevron in a
 * LayerDrawable, placing the chevron from a measurement of the button, and all padding values come
 * from initPadding.
 */
package com.adobe.spectrum.spectrumdropdownbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import com.adobe.spectrum.R;

public class SpectrumDropDownButton extends AppCompatButton {

    private final Context mContext;
    private Typeface mTextFont;
    private ColorStateList mTextColor;
    private Drawable mChevron;
    private boolean mIsError = false;
    private boolean mIsQuiet = false;
    private int mChevronPaddingX;
    private int mButtonPaddingX;
    private int mButtonPaddingError;
    private int mButtonPaddingNoError;
    private int mDrawableErrorPadding;
    private int mChevronTopPadding;

    private Drawable mBackgroundDrawable;
    private Drawable mBackgroundQuietDrawable;


    /**
     * Custom drawable state that is merged in onCreateDrawableState while mIsError is true, so
     * state-list backgrounds and colors can select an error appearance.
     */
    private static final int[] STATE_ERROR =
            {R.attr.spectrum_dropdownbutton_state_error};

    public SpectrumDropDownButton(Context context) {
        this(context, null);
    }

    public SpectrumDropDownButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpectrumDropDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // Values come from the XML attributes and the defStyleAttr theme attribute; the finally
        // block recycles the array even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropDownButton, defStyleAttr, 0);

        try {
            boolean isError = a.getBoolean(R.styleable.DropDownButton_spectrum_dropdownbutton_state_error, false);
            // Padding set at this point does not last, because the refreshDrawableState call after
            // initPadding recomputes it from the final padding values.
            if (isError) {
                setErrorState(true);
            }

            if (a.hasValue(R.styleable.DropDownButton_android_fontFamily)) {
                int fontId = a.getResourceId(R.styleable.DropDownButton_android_fontFamily, -1);
                mTextFont = ResourcesCompat.getFont(context, fontId);
                setTypeface(mTextFont);
            }

            if (a.hasValue(R.styleable.DropDownButton_spectrum_dropdownbutton_text_color)) {
                mTextColor = a.getColorStateList(R.styleable.DropDownButton_spectrum_dropdownbutton_text_color);
                setTextColor(mTextColor);
            }

            // Only the flag is stored; setDrawable uses it to pick mBackgroundQuietDrawable over
            // mBackgroundDrawable.
            boolean isQuiet = a.getBoolean(R.styleable.DropDownButton_spectrum_dropdownbutton_quiet, false);
            if (isQuiet) {
                mIsQuiet = true;
            }

        } finally {
            a.recycle();
        }

        // initPadding must run before refreshDrawableState, because the state rebuild goes through
        // onCreateDrawableState, which applies mButtonPaddingError or mButtonPaddingNoError as the
        // right padding.
        initPadding();
        refreshDrawableState();

        setAllCaps(false);

        int[] styleAttrs = new int[] { R.attr.spectrum_dropdownbutton_text_color,
                R.attr.spectrum_dropdownbutton_chevron };

        // Indexes 0 and 1 of the result follow the order of styleAttrs, text color first and
        // chevron second; getIndexCount is 0 when the style defines neither.
        TypedArray ta = getContext().obtainStyledAttributes(R.style.Spectrum_Widget_DropDownButton, styleAttrs);
        if (ta.getIndexCount() > 0) {
            mTextColor = ta.getColorStateList(0);
            mChevron = ta.getDrawable(1);
        }

        ta.recycle();

    }

    /**
     * Builds a two-layer background with the body drawable below and mChevron above, and places
     * the chevron with a left inset taken from an unconstrained measure of the button. Top and
     * bottom insets both use mChevronTopPadding. In the non-quiet cases the right inset is
     * mButtonPaddingX. For example, a measured width of 120, a left padding of 12 and a chevron
     * width of 10 give a left inset of 120 + 12 - 10 = 122.
     */
    private void setDrawable() {
        if (mIsQuiet) {
            if (mIsError) {
                // UNSPECIFIED specs make the button measure the width its content wants,
                // independent of the current layout, so getMeasuredWidth reflects the label and
                // padding.
                measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                Drawable[] layers = new Drawable[2];
                layers[0] = mBackgroundQuietDrawable;
                layers[1] = mChevron;
                LayerDrawable layerDrawable = new LayerDrawable(layers);
                int width = getMeasuredWidth();
                width += getPaddingLeft();
                width -= mChevronPaddingX;
                layerDrawable.setLayerInset(1, width, mChevronTopPadding, 0, mChevronTopPadding);
                setBackground(layerDrawable);

            } else {
                Drawable[] layers = new Drawable[2];
                layers[0] = mBackgroundQuietDrawable;
                layers[1] = mChevron;
                LayerDrawable layerDrawable = new LayerDrawable(layers);
                measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int width = getMeasuredWidth();
                width += getPaddingLeft();
                // The quiet, non-error case adds mButtonPaddingX instead of subtracting the
                // chevron width: 120 + 12 + 12 gives a left inset of 144, with no right inset.
                width += mButtonPaddingX;
                layerDrawable.setLayerInset(1, width, mChevronTopPadding, 0, mChevronTopPadding);
                setBackground(layerDrawable);

            }
        } else {
            if (mIsError) {
                measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                Drawable[] layers = new Drawable[2];
                layers[0] = mBackgroundDrawable;
                layers[1] = mChevron;
                LayerDrawable layerDrawable = new LayerDrawable(layers);
                int width = getMeasuredWidth();
                width += getPaddingLeft();
                width -= mChevronPaddingX;

                layerDrawable.setLayerInset(1, width, mChevronTopPadding, mButtonPaddingX, mChevronTopPadding);
                setBackground(layerDrawable);
            } else {

                Drawable[] layers = new Drawable[2];
                layers[0] = mBackgroundDrawable;
                layers[1] = mChevron;
                LayerDrawable layerDrawable = new LayerDrawable(layers);
                measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int width = getMeasuredWidth();
                width += getPaddingLeft();
                width -= mChevronPaddingX;
                layerDrawable.setLayerInset(1, width, mChevronTopPadding, mButtonPaddingX, mChevronTopPadding);
                setBackground(layerDrawable);
            }
        }
    }

    /**
     * Reads each dimension once, truncated to whole pixels, and derives the two right-padding
     * values. With padding 12, chevron 10, alert padding 4 and alert size 18, the error value is
     * 12 + 10 + 8 + 18 = 48 and the normal value is 24 + 10 = 34. The error value adds the alert
     * size plus twice the alert padding.
     */
    private void initPadding() {
        int paddingX = (int) mContext.getResources().getDimension(R.dimen.adobe_spectrum_dropdown_padding_x);
        mButtonPaddingX = paddingX;
        mChevronPaddingX = (int) mContext.getResources().getDimension(R.dimen.spectrum_dropdown_chevron_width);
        int drawableErrorSize = (int) mContext.getResources().getDimension(R.dimen.spetrum_dropdown_alert_size);
        mDrawableErrorPadding = (int) mContext.getResources().getDimension(R.dimen.spectrum_dropdown_alert_padding);
        mChevronTopPadding = (int) mContext.getResources().getDimension(R.dimen.adobe_spectrum_dropdown_top_padding);

        // Padding for the Drawables and button
        mButtonPaddingError = paddingX + mChevronPaddingX + (mDrawableErrorPadding * 2) + drawableErrorSize;
        mButtonPaddingNoError = (paddingX * 2) + mChevronPaddingX;

    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling or disabling the button also clears the error flag.
        super.setEnabled(enabled);
        setErrorState(false);
    }

    /**
     * Stores the flag and then rebuilds the drawable state. The padding set below is replaced at
     * once by onCreateDrawableState, which picks the error or normal value from mIsError.
     */
    public void setErrorState(boolean isError) {
        mIsError = isError;
        final Resources resources = mContext.getResources();
        int drawableWidth = (int) getContext().getResources().getDimension(R.dimen.spectrum_button_alias_workflow_icon_size);
        int drawableHeight = (int) getContext().getResources().getDimension(R.dimen.spectrum_button_alias_workflow_icon_size);
        Drawable iconError = resources.getDrawable(R.drawable.ic_spectrum_negative);
        iconError.setBounds(0, 0, drawableWidth, drawableHeight);
        // The gap between the text and any compound drawable is the alert padding.
        setCompoundDrawablePadding(mDrawableErrorPadding);


        if (isError) {
            setPadding(mButtonPaddingX, 0, mButtonPaddingNoError, 0);

        } else {
            setPadding(mButtonPaddingX, 0, mButtonPaddingNoError, 0);

        }

        refreshDrawableState();
    }

    public boolean getErrorState() {
        return mIsError;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks the superclass for one extra slot so mergeDrawableStates has room for the single
        // STATE_ERROR entry.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        // Check if the button has error state then merge with background
        if (mIsError) {
            mergeDrawableStates(drawableState, STATE_ERROR);

            // Padding is reapplied on every state rebuild, including pressed and focus changes, so
            // the right padding follows mIsError.
            setPadding(mButtonPaddingX, 0, mButtonPaddingError, 0);
        } else {
            setPadding(mButtonPaddingX, 0, mButtonPaddingNoError, 0);
        }

        return drawableState;
    }
}
