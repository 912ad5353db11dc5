package com.adobe.spectrum.spectrumdivider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.adobe.spectrum.R;

/**
 * The {@link androidx.appcompat.widget.AppCompatImageView} that represents a Spectrum Divider component.
 */
public class SpectrumDivider extends AppCompatImageView {

    /**
     * Instantiates a new Spectrum divider.
     *
     * @param context the context
     * @see #SpectrumDivider(Context, AttributeSet)
     */
    public SpectrumDivider(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Spectrum divider.
     *
     * @param context the context
     * @param attrs   the attribute set
     * @see #SpectrumDivider(Context, AttributeSet, int)
     */
    public SpectrumDivider(Context context, AttributeSet attrs) {
        // Falls back to the theme's defaultStyleDivider attribute, so a divider created from a
        // layout without an explicit style still gets the theme's divider style.
        this(context, attrs, R.attr.defaultStyleDivider);
    }

    /**
     * Instantiates a new Spectrum divider.
     *
     * @param context  the context
     * @param attrs    the attribute set
     * @param defStyle the default style resource
     */
    public SpectrumDivider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Clears any image applied through the layout attributes or the style, so the divider
        // never draws a source image.
        setImageDrawable(null);
    }
}
