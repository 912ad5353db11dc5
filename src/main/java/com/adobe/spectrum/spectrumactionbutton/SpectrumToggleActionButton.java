package com.adobe.spectrum.spectrumactionbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.adobe.spectrum.R;

import java.util.Objects;

/**
 * Extends AppCompatRadioButton so that a RadioGroup can keep exactly one of these checked.
 * Otherwise it follows the same styling rules as SpectrumActionButton.
 */
public class SpectrumToggleActionButton extends AppCompatRadioButton {

    private ColorStateList mColorStateList = null;
    private Drawable mDrawable;
    private boolean mIsTintSet = false;
    private ColorStateList mBackgroundColorStateList;
    private int mBorderColor;


    public SpectrumToggleActionButton(Context context) {
        this(context, null);
    }

    public SpectrumToggleActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpectrumToggleActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Announced as "Button" rather than as a radio button, though it still checks and unchecks
        // like one.
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat(){
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info){
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setRoleDescription("Button");
            }
        });
        // No default style resource is passed. The array is recycled in the finally block, so
        // every read has to happen inside the try.
        TypedArray attributeArray = context.obtainStyledAttributes(attrs,
                R.styleable.SpectrumActionButtonStyle, defStyleAttr, 0);
        try {
            if (attributeArray.hasValue(R.styleable.SpectrumActionButtonStyle_android_textColor)) {
                setTextColor(attributeArray.getColorStateList(R.styleable.SpectrumActionButtonStyle_android_textColor));
            }

            if (attributeArray.hasValue(R.styleable.SpectrumActionButtonStyle_android_tint)) {
                mColorStateList = attributeArray.getColorStateList(R.styleable.SpectrumActionButtonStyle_android_tint);
                mColorStateList = attributeArray.getColorStateList(R.styleable.SpectrumActionButtonStyle_android_tint);
            }

            if (attributeArray.hasValue(R.styleable.SpectrumActionButtonStyle_android_drawableStart)) {
                // The icon is tinted before it is attached as the relative start drawable, so it
                // follows the layout direction.
                mDrawable = attributeArray.getDrawable(R.styleable.SpectrumActionButtonStyle_android_drawableStart);
                setTint(false);
                mDrawable.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.spectrum_action_button_default_dimensions_icon_size), (int) getContext().getResources().getDimension(R.dimen.spectrum_action_button_default_dimensions_icon_size));
                setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawable, null, null, null);
            }

            // Fill is applied before the border. mBorderColor is still 0 here, so no stroke is
            // drawn yet; the border step below repaints fill and stroke together.
            if (attributeArray.hasValue(R.styleable.SpectrumActionButtonStyle_spectrum_customBackgroundColor)) {
                mBackgroundColorStateList = attributeArray.getColorStateList(R.styleable.SpectrumActionButtonStyle_spectrum_customBackgroundColor);
                setCustomBackgroundColor(mBackgroundColorStateList);
            }

            if (attributeArray.hasValue(R.styleable.SpectrumActionButtonStyle_spectrum_customBorderColor)) {
                // A default of 0 matches the value the setters treat as "no border".
                mBorderColor = attributeArray.getColor(R.styleable.SpectrumActionButtonStyle_spectrum_customBorderColor,0);
                setCustomBorderColor(mBorderColor);
            }
        } finally {
            attributeArray.recycle();
        }
    }

    /**
     * This method will toggle the default tint style for the icon in the Action button.
     *
     * @param useIconDefaultTint {@code true} for default tint {@code false} for custom tint.
     */
    public void setTint(boolean useIconDefaultTint) {
        // Without an icon this is a no-op and isTintSet stays false. Passing true still marks the
        // tint as set.
        if (mDrawable != null) {
            mIsTintSet = true;
            mDrawable.setTintList(useIconDefaultTint ? null : mColorStateList);
        }
    }

    /**
     * This method will set the leading icon in the ActionButton.
     *
     * @param drawable A drawable for leading icon
     */
    public void setDrawable(Drawable drawable) {
        // Null leaves the current icon in place. A new icon always receives the custom tint, even
        // if the default tint was chosen earlier.
        if (drawable != null) {
            mDrawable = drawable;
            setTint(false);
            mDrawable.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.spectrum_action_button_default_dimensions_icon_size), (int) getContext().getResources().getDimension(R.dimen.spectrum_action_button_default_dimensions_icon_size));
            setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawable, null, null, null);
        }
    }

    /**
     * This method tells if a tint has been applied to the leading icon.
     *
     * @return {@code true} - if tint is set.
     */
    public boolean isTintSet() {
        return mIsTintSet;
    }

    /**
     * This method returns the leading icon set for the ActionButton.
     *
     * @return Returns the drawable for leading icon of the ActionButton
     */
    public Drawable getDrawable() {
        return mDrawable;
    }

    /**
     * This method sets customized border color based on element property value.
     *
     * @param borderColor Border color int
     */
    public void setCustomBorderColor(int borderColor) {
        // Nothing is stored or changed unless the background is a StateListDrawable. Every state's
        // child is restroked, so the border holds when checked or pressed states change.
        if (!(getBackground() instanceof StateListDrawable) || getBackground() == null) {
            return; //cannot set custom border color in case of background drawable other than StateListDrawable.
        }

        mBorderColor = borderColor;

        StateListDrawable finalDrawable = (StateListDrawable)getBackground().mutate();
        DrawableContainer.DrawableContainerState drawContainerState = (DrawableContainer.DrawableContainerState) finalDrawable.getConstantState();
        Drawable[] drawableContainerChildren = Objects.requireNonNull(drawContainerState).getChildren();

        for (int i = 0; i < drawContainerState.getChildCount(); i++) {

            Drawable child = drawableContainerChildren[i];

            if (child instanceof LayerDrawable) {
                // Each LayerDrawable child must hold a GradientDrawable at layer 1, or this cast
                // throws ClassCastException.
                GradientDrawable itemDrawable = (GradientDrawable) ((LayerDrawable) child).getDrawable(1);
                if (itemDrawable != null) {
                    if (getCustomBackgroundColorStateList() != null) {
                        // The colour list is attached to the child, which resolves it for each
                        // state; when no entry matches, the fill becomes transparent.
                        itemDrawable.setColor(getCustomBackgroundColorStateList());
                    }
                    itemDrawable.setStroke((int)getResources().getDimension(R.dimen.spectrum_action_button_emphasized_states_default_border_size), borderColor);
                }
            }else if(child instanceof GradientDrawable){
                GradientDrawable itemDrawable = (GradientDrawable) child;
                if (itemDrawable != null) {
                    if (getCustomBackgroundColorStateList() != null) {
                        itemDrawable.setColor(getCustomBackgroundColorStateList());
                    }
                    itemDrawable.setStroke((int)getResources().getDimension(R.dimen.spectrum_action_button_emphasized_states_default_border_size), borderColor);
                }
            }
        }
        setBackground(finalDrawable);
    }

    /**
     * This method handles the custom border color applied on the Element.
     *
     * @return Custom Border Color
     */
    public int getCustomBorderColor() {
        return mBorderColor;
    }

    /**
     * This method handles the custom ColorStateList applies on the Element.
     *
     * @return ColorStateList
     */
    public ColorStateList getCustomBackgroundColorStateList() {
        return mBackgroundColorStateList;
    }

    /**
     * This method sets customized background color based on element property value.
     *
     * @param colorStateList ColorStateList to be applied on Element
     */
    public void setCustomBackgroundColor(ColorStateList colorStateList) {
        // colorStateList must be non-null whenever any child is a LayerDrawable or
        // GradientDrawable. A background of another type leaves the stored list unchanged.
        if (!(getBackground() instanceof StateListDrawable) || getBackground() == null) {
            return; //cannot set custom background color in case of background drawable other than StateListDrawable.
        }

        mBackgroundColorStateList = colorStateList;

        StateListDrawable finalDrawable = (StateListDrawable) getBackground().mutate();
        DrawableContainer.DrawableContainerState drawContainerState = (DrawableContainer.DrawableContainerState) finalDrawable.getConstantState();
        Drawable[] drawableContainerChildren = Objects.requireNonNull(drawContainerState).getChildren();

        for (int i = 0; i < drawContainerState.getChildCount(); i++) {

            Drawable child = drawableContainerChildren[i];

            if (child instanceof LayerDrawable) {
                GradientDrawable itemDrawable = (GradientDrawable) ((LayerDrawable) child).getDrawable(1);
                if (itemDrawable != null) {
                    itemDrawable.setColor(colorStateList);
                    // A border colour of 0 counts as unset, so a fully transparent border is never
                    // drawn from this path.
                    if (getCustomBorderColor() != 0) {
                        itemDrawable.setStroke((int)getResources().getDimension(R.dimen.spectrum_action_button_emphasized_states_default_border_size), getCustomBorderColor());
                    }
                }
            } else if(child instanceof GradientDrawable){
                GradientDrawable itemDrawable = (GradientDrawable) child;
                if (itemDrawable != null) {
                    itemDrawable.setColor(colorStateList);
                    if (getCustomBorderColor() != 0) {
                        itemDrawable.setStroke((int)getResources().getDimension(R.dimen.spectrum_action_button_emphasized_states_default_border_size), getCustomBorderColor());
                    }
                }
            }
        }

        setBackground(finalDrawable);
    }
}
