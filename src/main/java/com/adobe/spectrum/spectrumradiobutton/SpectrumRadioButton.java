/*
 * A radio button that sets its text color from the SpectrumRadioButton styleable attributes. While
 * its singleLine flag is true, it also forces its layout height to a fixed dimension resource on
 * every draw. The shorter constructors chain to the three-argument one, which reads the attributes
 * once.
 */
package com.adobe.spectrum.spectrumradiobutton;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.adobe.spectrum.R;

public class SpectrumRadioButton extends AppCompatRadioButton {

    /**
     * Stays true unless the attributes set a text color, because it is only read inside that
     * branch.
     */
    private Boolean singleLine = true;

    public SpectrumRadioButton(Context context) {
        this(context, null);
    }

    public SpectrumRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.defaultStyleRadioButton);
    }

    public SpectrumRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With defStyleRes 0, values come from the XML attributes and from the style that the
        // passed theme attribute points to.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpectrumRadioButton, defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.SpectrumRadioButton_android_textColor)) {
                setTextColor(a.getColorStateList(R.styleable.SpectrumRadioButton_android_textColor));
                singleLine = a.getBoolean(R.styleable.SpectrumRadioButton_android_singleLine, true);
            }
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ViewGroup.LayoutParams params = getLayoutParams();
        // setLayoutParams runs on every draw, but the height only changes when singleLine is true;
        // the dimension is truncated to whole pixels.
        if (singleLine) {
            Resources resource = getContext().getResources();
            int dimension = (int) resource.getDimension(R.dimen.spectrum_radio_default_dimensions_height);
            params.height = dimension;
        }
        setLayoutParams(params);
    }
}
