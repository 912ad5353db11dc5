/*
 * Builds a labelled on/off control by inflating one of two child layouts into this container and
 * then forwarding state, text and listener calls to the inflated Switch and TextView. The
 * constructor reads the styled attributes once to choose the layout and to set the initial label,
 * enabled state, font, checked state and label color. Every later public call dereferences those
 * two child views, so init must have run first. A click anywhere on the container toggles the
 * switch.
 */
package com.adobe.spectrum.spectrumtoggleswitch;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.adobe.spectrum.R;

/**
 * Custom view for generating a Switch with a corresponding text label.
 */

public class SpectrumToggleSwitch extends LinearLayout {
    /**
     * Font resolved from android:fontFamily in init; it stays null when that attribute is absent.
     */
    private Typeface mFont;
    /**
     * Both child views are looked up by id from whichever layout init inflated, and every public
     * method below relies on them being non-null.
     */
    private Switch mSwitch;
    private TextView mTextView;

    public SpectrumToggleSwitch(Context context) {
        this(context, null);
    }

    public SpectrumToggleSwitch(Context context, AttributeSet attrs) {
        // XML inflation falls back to the theme's defaultStyleToggleSwitch attribute for the
        // default style.
        this(context, attrs, R.attr.defaultStyleToggleSwitch);
    }

    public SpectrumToggleSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Values come from the XML attributes first, then the defStyle theme attribute, with no
        // fallback style resource; the array is recycled in the finally block.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpectrumToggleSwitch, defStyle, 0);

        try {
            // update layout based on emphasized styling
            if (a.getBoolean(R.styleable.SpectrumToggleSwitch_spectrum_switch_emphasized, false)) {
                // init the layout
                inflate(context, R.layout.spectrum_switch_emphasized_layout, this);
                // The ids must match the layout just inflated, or findViewById returns null and
                // later calls fail.
                mSwitch = (Switch) findViewById(R.id.spectrum_switch_emphasized);
                mTextView = (TextView) findViewById(R.id.spectrum_switch_emphasized_text);
            } else {
                // init default layout
                inflate(context, R.layout.spectrum_switch_default_layout, this);
                mSwitch = (Switch) findViewById(R.id.spectrum_switch_default);
                mTextView = (TextView) findViewById(R.id.spectrum_switch_default_text);
            }

            // Update text
            if (a.hasValue(R.styleable.SpectrumToggleSwitch_android_text)) {
                mTextView.setText(a.getString(R.styleable.SpectrumToggleSwitch_android_text));
            }

            // Update enabled/disabled
            if (!a.getBoolean(R.styleable.SpectrumToggleSwitch_android_enabled, true)) {
                // Only disabling needs handling because a new view starts enabled; the overridden
                // setEnabled also disables both children.
                setEnabled(false);
            }

            // update font
            if (a.hasValue(R.styleable.SpectrumToggleSwitch_android_fontFamily)) {
                this.mFont = ResourcesCompat.getFont(getContext(),
                        a.getResourceId(R.styleable.SpectrumToggleSwitch_android_fontFamily, -1));
            }

            // update check state
            if (a.hasValue(R.styleable.SpectrumToggleSwitch_android_checked)) {
                // This delegates to mSwitch, so it has to come after the inflation above.
                setChecked(a.getBoolean(R.styleable.SpectrumToggleSwitch_android_checked, false));
            }

            // apply the text color of the emphasized switch text style
            final int[] useDefaultTextColor = new int[] { android.R.attr.textColor };
            // The label color always comes from the emphasized text style, whichever layout was
            // chosen, and replaces the layout's color when that style defines one.
            Resources.Theme theme = context.getTheme();
            TypedArray defaultTextColorAttr = theme.obtainStyledAttributes(R.style.Spectrum_Widget_SwitchText_Emphasized, useDefaultTextColor);
            ColorStateList defaultColors = defaultTextColorAttr.getColorStateList(0);
            if (defaultColors != null) {
                mTextView.setTextColor(defaultColors);
            }
        } finally {
            a.recycle();
        }

        // This runs after the attribute array is recycled, so mFont is the only carrier of the
        // font choice here.
        mTextView.setTypeface(mFont);

        // Each call to getDrawable yields its own Drawable instance, so the switch and the
        // container do not share one object for their state-based backgrounds.
        Drawable background = getResources().getDrawable(R.drawable.spectrum_switch, null);
        this.mSwitch.setBackground(background);
        this.setBackground(getResources().getDrawable(R.drawable.spectrum_switch, null));
        // Focus and clicks land on the container, and the click calls toggle, which also fires any
        // listener set through setSwitchOnCheckedListener.
        this.setFocusable(true);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwitch.toggle();
            }
        });
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.mSwitch.setEnabled(enabled);
        this.mTextView.setEnabled(enabled);
    }

    @Override
    public boolean isEnabled() {
        // This reports the switch's state, which setEnabled keeps in step with the container and
        // the label.
        return this.mSwitch.isEnabled();
    }

    public void toggle() {
        mSwitch.toggle();
    }


    public void setText(String labelText) {
        this.mTextView.setText(labelText);
    }

    public void setTextColor(@ColorInt int textColor) {
        this.mTextView.setTextColor(textColor);
    }

    public void setTextColor(@NonNull ColorStateList textColor) {
        this.mTextView.setTextColor(textColor);
    }

    /**
     * The listener goes on the label, not the switch; a click listener makes the label clickable,
     * so taps on it reach this listener instead of the container's toggle.
     */
    public void setSwitchOnClickListener(OnClickListener listener) {
        this.mTextView.setOnClickListener(listener);
    }

    /**
     * Single-line mode ellipsizes overflowing text at the end, while multi-line mode aligns the
     * container's children to the top.
     */
    public void setSingleLine(boolean singleLine) {
        this.mTextView.setSingleLine(singleLine);

        if (singleLine) {
            this.mTextView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            this.setGravity(Gravity.TOP);
        }
    }

    /**
     * The listener fires for user taps and also for setChecked and toggle calls that change the
     * state, because all of them go through mSwitch.
     */
    public void setSwitchOnCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.mSwitch.setOnCheckedChangeListener(listener);
    }
}
