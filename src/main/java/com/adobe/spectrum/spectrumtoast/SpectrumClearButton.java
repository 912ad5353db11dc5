/*
 * An image button that, on construction, reads a background, an icon and a tint from XML
 * attributes, using the CLearButton style as the default style resource. The background and tint
 * are applied together, and only when a tint is given.
 */
package com.adobe.spectrum.spectrumtoast;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.adobe.spectrum.R;

public class SpectrumClearButton extends AppCompatImageButton{

    private Drawable mIcon, background;
    int mColor = 0;

    //------------------------------------------------------------|Constructors|------------------------------------------------------------
    public SpectrumClearButton(Context context) {
        this(context, null);
    }

    public SpectrumClearButton(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so only the default style resource fills in missing
        // attributes.
        this(context, attrs, 0);
    }

    public SpectrumClearButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpectrumClearButton, defStyleAttr, R.style.Spectrum_Widget_CLearButton);
        try {
            ColorStateList tintList;

            if (typedArray.hasValue(R.styleable.SpectrumClearButton_android_background)) {
                background = typedArray.getDrawable(R.styleable.SpectrumClearButton_android_background);
            }

            if (typedArray.hasValue(R.styleable.SpectrumClearButton_android_src)) {
                mIcon = typedArray.getDrawable(R.styleable.SpectrumClearButton_android_src);
            }

            // The stored background is applied only inside this branch. If no background attribute
            // was given, a null background is set here.
            if (typedArray.hasValue(R.styleable.SpectrumClearButton_android_tint)) {
                tintList = typedArray.getColorStateList(R.styleable.SpectrumClearButton_android_tint);
                setBackground(background);
                setImageTintList(tintList);
            }
        } finally {
            typedArray.recycle();
        }
    }

    //------------------------------------------------------------|Custom Methods|----------------------------------------------------------
    public void setCloseIconColor(int color){
    }
}
