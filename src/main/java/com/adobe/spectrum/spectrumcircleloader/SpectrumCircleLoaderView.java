/*
 * Stacks a circular loader above a centred text label in a vertical layout. The layout's XML
 * attributes and default style are handed to the inner loader, and the label's color comes from a
 * dedicated label style. Progress, mode and disabled calls are forwarded to the loader, and
 * disabling also disables the label. A logging listener is attached at setup, and label padding is
 * given in dp and converted to pixels.
 */
package com.adobe.spectrum.spectrumcircleloader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.adobe.spectrum.R;

public class SpectrumCircleLoaderView extends LinearLayout {

    private ColorStateList mTextColor;
    private final Context mContext;
    private int mLabelPadding;
    private SpectrumCircleLoader spectrumCircleLoader;
    private TextView mTextView;
    private String mLabel = "";

    public SpectrumCircleLoaderView(final Context context) {
        this(context, null);
    }

    public SpectrumCircleLoaderView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpectrumCircleLoaderView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Shares this view's attrs and defStyleAttr, so size, colors, progress and mode written on
        // this layout style the inner loader.
        spectrumCircleLoader = new SpectrumCircleLoader(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Method to initialise the view and add listener.
     */
    private void init() {

        final int[] typeScaleAttributes = new int[]{
                android.R.attr.textColor
        };

        final TypedArray attributes = mContext.obtainStyledAttributes(
                R.style.Spectrum_Widget_CircleLoaderView_Label,
                typeScaleAttributes
        );

        // With no textColor in the label style, mTextColor stays null.
        if (attributes.getIndexCount() > 0) {
            mTextColor = attributes.getColorStateList(0);
            mTextColor = attributes.getColorStateList(0);
            attributes.recycle();
        }

        // Logs each progress set and each real mode change under the tag "CPV".
        spectrumCircleLoader.addListener(new SpectrumCircleLoaderAdapter() {
            @Override
            public void onProgressUpdate(final float progress) {
                Log.d("CPV", "onProgressUpdate: " + progress);
            }

            @Override
            public void onModeChanged(final boolean isIndeterminate) {
                Log.d("CPV", "onModeChanged: " + (isIndeterminate ? "indeterminate" : "determinate"));
            }
        });

        mTextView = new TextView(mContext);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTextView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        mTextView.setIncludeFontPadding(false);
        mTextView.setTextColor(mTextColor);
        mTextView.setTypeface(ResourcesCompat.getFont(mContext, R.font.adobe_clean_regular));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // The loader is added before the label, so the vertical orientation puts it on top.
        addView(spectrumCircleLoader);
        addView(mTextView);
        // The starting gap is a dimension resource in pixels. getLabelPadding still reports 0
        // until setLabelPadding is called.
        mTextView.setPadding(0, (int) getResources().getDimension(R.dimen.spectrum_circleloader_view_text_gap), 0, 0);
    }

    /**
     * Method to set the top padding of the text view.
     * @param padding The top padding in dp.
     */
    public void setLabelPadding(final int padding) {
        mLabelPadding = padding;
        // Stores the value in dp but applies it converted to pixels, and only as top padding.
        mTextView.setPadding(0,convertToPx(padding), 0, 0);
    }

    public int getLabelPadding() {
        return mLabelPadding;
    }

    /**
     * Sets the progress value.
     * @param progress Value.
     */
    public void setProgress(final float progress) {
        spectrumCircleLoader.setProgress(progress);
    }

    /**
     * Return the current progress value.
     */
    public float getProgress() {
        return spectrumCircleLoader.getProgress();
    }

    /**
     * Sets the indeterminate value.
     * @param indeterminate Value.
     */
    public void setIndeterminate(final boolean indeterminate) {
        spectrumCircleLoader.setIndeterminate(indeterminate);
    }

    /**
     * Sets the label value and updates it in SpectrumCircleLoaderView.
     */
    public void setLoaderLabel(final String label) {
      // A null label is ignored, so the previous text and getLoaderLabel value stay in place.
      if(label != null) {
          this.mLabel = label;
          mTextView.setText(label);
      }
    }

    /**
     * Returns the label value.
     */
    public String getLoaderLabel() {
        return mLabel;
    }

    /**
     * Sets whether the SpectrumCircleLoaderView is in a disabled state.
     * @param disable value passed to turn the SpectrumCircleLoaderView in a disabled state
     */
    public void setDisabled(final boolean disable) {
        // Disabling the text view lets its color state list switch to its disabled color. The
        // loader then swaps to its disabled theme colors.
        mTextView.setEnabled(!disable);
        spectrumCircleLoader.setDisabled(disable);
    }

    private int convertToPx(int padding) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Scales by screen density and adds 0.5 before the int cast, rounding to the nearest
        // pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (padding * scale + 0.5f);
    }
}
