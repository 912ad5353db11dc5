/*
 * A button that reads text colour, icon tint, a leading icon and custom background and border
 * colours from styled attributes in its constructor, and lets callers change the icon, tint and
 * colours later. The icon tint is kept in mColorStateList and pushed onto the icon drawable by
 * setTint. Both colour setters act only when the background is a StateListDrawable: they mutate
 * it, walk its state children and recolour each GradientDrawable child or the second layer of each
 * LayerDrawable child, then set it back. Each setter reads the other's stored value, so a later
 * call keeps the earlier colour.
 */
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
import android.widget.CompoundButton;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.adobe.spectrum.R;

import java.util.Objects;

public class SpectrumActionButton extends CompoundButton {

    private ColorStateList mColorStateList;
    private Drawable mDrawable;
    private boolean mIsTintSet = false;
    private ColorStateList mBackgroundColorStateList;
    private int mBorderColor;

    public SpectrumActionButton(Context context) {
        this(context, null);
    }

    public SpectrumActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpectrumActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Accessibility services get the role description "Button" for this view instead of the
        // default one for its class.
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat(){
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info){
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setRoleDescription("Button");
            }
        });
        // Attributes come from the SpectrumActionButtonStyle set, with defStyleAttr as the default
        // style and no fallback style resource; the array is recycled in the finally block even if
        // a setter throws.
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.SpectrumActionButtonStyle, defStyleAttr, 0);
        mColorStateList    = attributeArray.getColorStateList(R.styleable.SpectrumActionButtonStyle_android_tint);

        try {
            if (attributeArray.hasValue(R.styleable.SpectrumActionButtonStyle_android_textColor)) {
                setTextColor(attributeArray.getColorStateList(R.styleable.SpectrumActionButtonStyle_android_textColor));
            }

            if (attributeArray.hasValue(R.styleable.SpectrumActionButtonStyle_android_tint)){
                mColorStateList = attributeArray.getColorStateList(R.styleable.SpectrumActionButtonStyle_android_tint);
            }

            if (attributeArray.hasValue(R.styleable.SpectrumActionButtonStyle_android_drawableStart)) {
                mDrawable = attributeArray.getDrawable(R.styleable.SpectrumActionButtonStyle_android_drawableStart);
                // The tint must already be read by this point, because setTint applies whatever
                // mColorStateList holds when it is called.
                setTint(false);
                setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
            }

            if (attributeArray.hasValue(R.styleable.SpectrumActionButtonStyle_spectrum_customBackgroundColor)) {
                mBackgroundColorStateList = attributeArray.getColorStateList(R.styleable.SpectrumActionButtonStyle_spectrum_customBackgroundColor);
                // The field is assigned before the call, so getCustomBackgroundColorStateList
                // returns this list even when the setter returns early because the background is
                // not a StateListDrawable.
                setCustomBackgroundColor(mBackgroundColorStateList);
            }

            if (attributeArray.hasValue(R.styleable.SpectrumActionButtonStyle_spectrum_customBorderColor)) {
                // If the colour cannot be resolved the field falls back to 0. The border is
                // applied after the background so that setCustomBorderColor can re-apply the
                // stored background list.
                mBorderColor = attributeArray.getColor(R.styleable.SpectrumActionButtonStyle_spectrum_customBorderColor,0);
                setCustomBorderColor(mBorderColor);
            }
        } finally {
            attributeArray.recycle();
        }
    }

    /**
     * Does nothing when there is no icon. With an icon, the flag becomes true for either argument:
     * true clears the tint by passing null, and false applies the tint list read from attributes,
     * which may itself be null.
     */
    public void setTint(boolean useIconDefaultTint) {
        if (mDrawable != null) {
            mIsTintSet = true;
            mDrawable.setTintList(useIconDefaultTint ? null : mColorStateList);
        }
    }

    /**
     * A null drawable is ignored and keeps the current icon. Otherwise the new icon gets the
     * custom tint and is placed on the start side, which follows the layout direction.
     */
    public void setDrawable(Drawable drawable) {
        if (drawable != null) {
            mDrawable = drawable;
            setTint(false);
            mDrawable.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.spectrum_action_button_default_dimensions_icon_size), (int) getContext().getResources().getDimension(R.dimen.spectrum_action_button_default_dimensions_icon_size));
            setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawable, null, null, null);
        }
    }

    public boolean isTintSet() {
        return mIsTintSet;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public void setCustomBorderColor(int borderColor) {
        // On an early return the border colour is not stored, so getCustomBorderColor keeps its
        // previous value.
        if (!(getBackground() instanceof StateListDrawable) || getBackground() == null) {
            return; //cannot set custom border color in case of background drawable other than StateListDrawable.
        }

        mBorderColor = borderColor;

        // mutate gives this view its own drawable state, so recolouring does not change other
        // views that were inflated from the same background resource.
        StateListDrawable finalDrawable = (StateListDrawable)getBackground().mutate();
        DrawableContainer.DrawableContainerState drawContainerState = (DrawableContainer.DrawableContainerState) finalDrawable.getConstantState();
        // The children array may be longer than the real child count, so the loop is bounded by
        // getChildCount rather than by the array length.
        Drawable[] drawableContainerChildren = Objects.requireNonNull(drawContainerState).getChildren();

        for (int i = 0; i < drawContainerState.getChildCount(); i++) {

            Drawable child = drawableContainerChildren[i];

            if (child instanceof LayerDrawable) {
                // Each LayerDrawable child needs at least two layers, and layer 1 must be a
                // GradientDrawable, or this cast fails.
                GradientDrawable itemDrawable = (GradientDrawable) ((LayerDrawable) child).getDrawable(1);
                if (itemDrawable != null) {
                    if (getCustomBackgroundColorStateList() != null) {
                        // The colour list is attached to the child, which resolves it for each
                        // state; when no entry matches, the fill becomes transparent.
                        itemDrawable.setColor(getCustomBackgroundColorStateList());
                    }
                    // getDimension returns pixels as a float and the cast truncates, so 2.75 px
                    // becomes a 2 px stroke.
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

        // Setting the mutated drawable again makes the view use and redraw the recoloured state
        // children.
        setBackground(finalDrawable);
    }

    /**
     * Returns 0 until a border colour has been stored.
     */
    public int getCustomBorderColor() {
        return mBorderColor;
    }

    public ColorStateList getCustomBackgroundColorStateList() {
        return mBackgroundColorStateList;
    }

    public void setCustomBackgroundColor(ColorStateList colorStateList) {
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
                    // A stored colour of 0 means no custom border, so the existing stroke is left
                    // as it is. Because 0 is also fully transparent black, a transparent border
                    // can never be forced through this path.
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

        // The stored border colour, if any, has been re-applied above, so both colour settings
        // survive in either call order.
        setBackground(finalDrawable);
    }

}
