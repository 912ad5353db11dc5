/*
 * Styles a Spectrum push button from XML attributes, with an optional start icon and per-state
 * text colors. The constructor reads the tint before it calls setDrawable, which applies that tint
 * to the icon and sizes it. It then builds a ColorStateList for one of two over-background
 * attributes. setOverColorText later rebuilds that list from the base colors the constructor kept
 * in mTextColor. drawableStateChanged re-tints the icon whenever the view state changes, and
 * onKeyDown moves focus to the button when space is pressed.
 */
package com.adobe.spectrum.spectrumbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.adobe.spectrum.R;

import java.util.Objects;

public class SpectrumButton extends AppCompatButton {
    public SpectrumButton(Context context) {
        this(context, null);
    }

    public SpectrumButton(Context context, AttributeSet attrs) {
        // Falls back to the theme's defaultStyleButton attribute, so a plain XML tag still gets
        // the library's button style.
        this(context, attrs, R.attr.defaultStyleButton);
    }

    /**
     * Holds the value last passed to setOverColorText; it is kept even when no color list can be
     * rebuilt from it.
     */
    private int mOverColorTextColor;
    private Drawable mDrawable;
    private ColorStateList mDrawableTint = null;
    /**
     * Set only when the pressed-state over-background attribute is present; setOverColorText needs
     * it for the disabled and enabled colors.
     */
    private ColorStateList mTextColor;

    public SpectrumButton(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpectrumButtonStyle, defStyleAttr, 0);
        try {
            // The tint is read before the icon because setDrawable applies mDrawableTint to
            // whatever icon it receives.
            if (a.hasValue(R.styleable.SpectrumButtonStyle_android_tint)) {
                this.mDrawableTint = a.getColorStateList(R.styleable.SpectrumButtonStyle_android_tint);
            }

            if (a.hasValue(R.styleable.SpectrumButtonStyle_android_drawableStart)) {
                setDrawable(a.getDrawable(R.styleable.SpectrumButtonStyle_android_drawableStart));
                mDrawable.setTintList(mDrawableTint);
            }

            if (a.hasValue(R.styleable.SpectrumButtonStyle_android_textColor)) {
                setTextColor(a.getColorStateList(R.styleable.SpectrumButtonStyle_android_textColor));
            }

            if (a.hasValue(R.styleable.SpectrumButtonStyle_android_background)) {
                setBackground(a.getDrawable(R.styleable.SpectrumButtonStyle_android_background));
            }

            if (a.hasValue(R.styleable.SpectrumButtonStyle_over_background_pressed_state_color)) {
                // The color already applied is the fallback for when the attribute cannot be
                // resolved as a color.
                int defaultColor = getCurrentTextColor();
                int overBackgroundTextColor = a.getColor(R.styleable.SpectrumButtonStyle_over_background_pressed_state_color, defaultColor);
                mTextColor = a.getColorStateList(R.styleable.SpectrumButtonStyle_android_textColor);
                // A ColorStateList picks the first row whose states all match, so row order
                // decides the result. A focused, enabled button matches neither pressed, hovered
                // nor disabled, so it takes the focused row and gets the over-background color.
                // Any other enabled button gets the base enabled color. requireNonNull throws when
                // the style gives no android:textColor.
                ColorStateList colors = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed},
                                new int[]{android.R.attr.state_hovered},
                                new int[]{-android.R.attr.state_enabled},
                                new int[]{android.R.attr.state_focused},
                                new int[]{android.R.attr.state_enabled}},
                        new int[]{overBackgroundTextColor, overBackgroundTextColor,
                                Objects.requireNonNull(mTextColor).getColorForState(new int[]{-android.R.attr.state_enabled}, 0),
                                overBackgroundTextColor,
                                mTextColor.getColorForState(new int[]{android.R.attr.state_enabled}, 0)
                        });
                setTextColor(colors);
            }

            // Uses the same row order, but only the focused row gets the new color; the other rows
            // keep the colors the style's textColor gives for each single state. This branch does
            // not fill mTextColor.
            if (a.hasValue(R.styleable.SpectrumButtonStyle_quiet_over_background_focused_state_color)) {
                int defaultColor = getCurrentTextColor();
                int overBackgroundTextColor = a.getColor(R.styleable.SpectrumButtonStyle_quiet_over_background_focused_state_color, defaultColor);
                ColorStateList textState = a.getColorStateList(R.styleable.SpectrumButtonStyle_android_textColor);
                ColorStateList colors = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed},
                                new int[]{android.R.attr.state_hovered},
                                new int[]{-android.R.attr.state_enabled},
                                new int[]{android.R.attr.state_focused},
                                new int[]{android.R.attr.state_enabled}},
                        new int[]{
                                Objects.requireNonNull(textState).getColorForState(new int[]{android.R.attr.state_pressed}, 0),
                                textState.getColorForState(new int[]{android.R.attr.state_hovered}, 0),
                                textState.getColorForState(new int[]{-android.R.attr.state_enabled}, 0),
                                overBackgroundTextColor,
                                textState.getColorForState(new int[]{android.R.attr.state_enabled}, 0)
                        });
                setTextColor(colors);
            }
        } finally {
            // The array is recycled in finally, so it goes back even if a lookup throws.
            a.recycle();
        }
    }

    /**
     * A non-null icon gets the icon start padding and text top/bottom padding and is wrapped with
     * the top padding and tint. Null removes the icons and restores only the start padding.
     */
    public void setDrawable(Drawable drawable) {
        if (drawable != null) {
            this.mDrawable = drawable;
            mDrawable.setTintList(mDrawableTint);
            setPaddingRelative((int) getContext().getResources().getDimension(R.dimen.spectrum_button_cta_dimensions_icon_padding_left), (int) getContext().getResources().getDimension(R.dimen.spectrum_button_cta_dimensions_text_padding_top), getPaddingEnd(), (int) getContext().getResources().getDimension(R.dimen.spectrum_button_cta_dimensions_text_padding_bottom));
            mDrawable.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.spectrum_button_icon_size), (int) getContext().getResources().getDimension(R.dimen.spectrum_button_icon_size));
            setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawable, null, null, null);
            GravityCompoundDrawable gravityCompoundDrawable = new GravityCompoundDrawable(mDrawable, (int) getContext().getResources().getDimension(R.dimen.spectrum_button_cta_dimensions_text_padding_top), mDrawableTint);
            // setCompoundDrawablesRelativeWithIntrinsicBounds reset the icon to its intrinsic
            // size, so the square icon size is applied again.
            mDrawable.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.spectrum_button_icon_size), (int) getContext().getResources().getDimension(R.dimen.spectrum_button_icon_size));
            // setCompoundDrawablesRelative keeps the bounds a drawable already has, so the wrapper
            // must be sized first.
            gravityCompoundDrawable.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.spectrum_button_icon_size), (int) getContext().getResources().getDimension(R.dimen.spectrum_button_icon_size));
            setCompoundDrawablesRelative(gravityCompoundDrawable, null, null, null);
        } else {
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            setPaddingRelative((int) getContext().getResources().getDimension(R.dimen.spectrum_button_cta_dimensions_padding_x), getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        }
    }

    public Drawable getDrawable() {
        return mDrawable;
    }
    /**
     * The pressed, hovered and focused rows get the given color, using the row order the
     * constructor uses. This only happens when mTextColor was filled; otherwise the color is just
     * stored.
     */
    public void setOverColorText(int color) {
        mOverColorTextColor = color;
        if(mTextColor != null) {
            ColorStateList colors = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed},
                            new int[]{android.R.attr.state_hovered},
                            new int[]{-android.R.attr.state_enabled},
                            new int[]{android.R.attr.state_focused},
                            new int[]{android.R.attr.state_enabled}},
                    new int[]{color, color,
                            mTextColor.getColorForState(new int[]{-android.R.attr.state_enabled}, 0),
                            color,
                            mTextColor.getColorForState(new int[]{android.R.attr.state_enabled}, 0)
                    });
            setTextColor(colors);
        }
    }
    public int getOverColorText() { return mOverColorTextColor; }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Space first requests focus, so the focused color row applies, and then falls through to
        // the normal key handling.
        if (keyCode == KeyEvent.KEYCODE_SPACE) {
            this.requestFocus();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only a stateful tint needs re-resolving. The icon gets the color for the current
        // drawable state, or 0 when no row matches.
        if (mDrawableTint != null && mDrawableTint.isStateful()) {
            if (mDrawable != null) {
                mDrawable.setTint(mDrawableTint.getColorForState(getDrawableState(), 0));
            }
        }
    }
}
