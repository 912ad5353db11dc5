/*
 * Extends the AppCompat edit text with Spectrum styling. The constructor reads base colors from
 * the Spectrum input style, then XML attributes for the fonts, quiet mode and colors, and installs
 * a text watcher and a focus listener. The watcher shows the hint font while the text is empty and
 * the body font otherwise. The focus listener toggles editing, the keyboard, ellipsizing and the
 * hint. showAsError and showAsValid pick a style or icon and adjust padding, and on quiet fields
 * with a size set through setDefaultFontSize, setHeight insets the background layers by an amount
 * derived from the font size.
 */
package com.adobe.spectrum.spectrumtextfield;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.adobe.spectrum.R;

import java.util.Objects;

/**
 * This class customizes the Android EditText Widget.
 * It reads colors and fonts from the Spectrum styles and applies them,
 * including error, valid and quiet variants.
 */
public class SpectrumTextField extends AppCompatEditText {

    /**
     * Set only from the quietInput XML attribute in the constructor. It picks the quiet styles,
     * zero horizontal padding in showAsValid, and whether setHeight insets the background.
     */
    private boolean mQuiet;
    private boolean mIsSetAsError = false;
    private boolean mIsSetAsValid = false;
    private ColorStateList mTextColor;
    private ColorStateList mHintTextColor;
    /**
     * Initialized after the superclass constructor returns. It is reapplied to both sides on
     * non-quiet fields whenever the error or valid state changes.
     */
    private final int mPaddingX = (int) getResources().getDimension(R.dimen.spectrum_textfield_default_dimensions_padding_x);
    /**
     * Becomes true only when setDefaultFontSize runs on a quiet field. After that,
     * setVariantHelper reapplies the inset to each new background.
     */
    private boolean mIsCustomSizeSet = false;
    private Typeface mHintFont;
    private Typeface mTextFont;
    /**
     * Holds the hint while the field has focus. It starts null, so losing focus before ever
     * gaining it sets a null hint.
     */
    private CharSequence mHint = null;

    /**
     * Font size in sp from setDefaultFontSize. It stays 0 until then, so the font term of the
     * background inset adds nothing.
     */
    private float mTextSize;


    public SpectrumTextField(Context context) {
        this(context, null);
    }

    public SpectrumTextField(Context context, AttributeSet attributeSet) {
        // Uses the defaultStyleTextField theme attribute as the default style.
        this(context, attributeSet, R.attr.defaultStyleTextField);
    }

    public SpectrumTextField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Captured before any focus change, so the focus listener can restore editing after it has
        // cleared the key listener.
        final KeyListener mKeyListener = this.getKeyListener();

        // Text stays on one line and scrolls sideways instead of wrapping.
        setHorizontallyScrolling(true);
        int[] attrsArray = new int[]{
                android.R.attr.textColor,
                android.R.attr.textColorHint,
                android.R.attr.background
        };

        // Index 0 is textColor and 1 is textColorHint, following the order of attrsArray.
        TypedArray ta = context.obtainStyledAttributes(R.style.Spectrum_InputText, attrsArray);

        if (ta.getIndexCount() > 0) {

            mTextColor = ta.getColorStateList(0);
            mHintTextColor = ta.getColorStateList(1);
            ta.recycle();
        }


        // XML attributes take precedence over the style resolved from defStyleAttr, and no default
        // style resource is passed.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpectrumTextField, defStyleAttr, 0);
        try {

            // Read the attributed XML and assign them to member variables that get passed to other functions
            if (typedArray.hasValue(R.styleable.SpectrumTextField_spectrum_textfield_hintTextFont)) {
                // -1 is the fallback id when the attribute holds no resource.
                int fontResourceId = typedArray.getResourceId(R.styleable.SpectrumTextField_spectrum_textfield_hintTextFont, -1);
                mHintFont = ResourcesCompat.getFont(context, fontResourceId);
            }
            if (typedArray.hasValue(R.styleable.SpectrumTextField_android_fontFamily)) {
                int fontResourceId = typedArray.getResourceId(R.styleable.SpectrumTextField_android_fontFamily, -1);
                mTextFont = ResourcesCompat.getFont(context, fontResourceId);
                setTypeface(mHintFont);

            }
            if (typedArray.hasValue(R.styleable.SpectrumTextField_spectrum_textfield_quietInput)) {
                mQuiet = typedArray.getBoolean(R.styleable.SpectrumTextField_spectrum_textfield_quietInput, false);
            }
            if (typedArray.hasValue(R.styleable.SpectrumTextField_android_textColorHint)) {
                setHintTextColor(typedArray.getColorStateList(R.styleable.SpectrumTextField_android_textColorHint));
            }
            if (typedArray.hasValue(R.styleable.SpectrumTextField_android_textColor)) {
                setTextColor(typedArray.getColorStateList(R.styleable.SpectrumTextField_android_textColor));
            }
        } finally {
            typedArray.recycle();
        }

        // The typeface follows emptiness on every edit. For example, deleting the last character
        // switches to mHintFont, and typing the first character switches to mTextFont.
        final TextWatcher textWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Update the Hint Text Style
                if (s.length() == 0) {
                    setTypeface(mHintFont);

                    // Update the Body text Style
                } else {
                    setTypeface(mTextFont);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        };

        // Editing is only possible while focused, because the key listener is removed on blur and
        // restored on focus.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // On blur the keyboard is hidden, the field becomes read-only, long text ends in
                // an ellipsis, and the saved hint returns.
                if (!hasFocus) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                    setKeyListener(null);
                    setEllipsize(TextUtils.TruncateAt.END);
                    setHint(mHint);
                } else {
                    // On focus the keyboard is requested, editing and full text return, and the
                    // current hint is saved and then cleared so no hint shows while the field is
                    // focused.
                    imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                    setEllipsize(null);
                    setKeyListener(mKeyListener);
                    mHint = getHint();
                    setHint("");
                }
            }
        });
        addTextChangedListener(textWatcher);
    }

    /**
     * Show the Edittext as an error state
     *
     * @param value whether the error state is shown
     */
    public void showAsError(boolean value) {
        mIsSetAsError = value;
        // Four styles come from two flags: quiet with error gives Quiet_SingleLine_Error, quiet
        // without error gives Quiet_SingleLine, and non-quiet fields follow the same pattern.
        int theme = mQuiet? ( (value)? R.style.Spectrum_InputText_Quiet_SingleLine_Error:R.style.Spectrum_InputText_Quiet_SingleLine ): ((value)? R.style.Spectrum_InputText_SingleLine_Error:R.style.Spectrum_InputText_SingleLine);
        // The error flag also acts as enableIcon, so the style's icon appears only while the field
        // is in error.
        setVariantHelper(theme, value);
        setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.spectrum_textfield_default_dimensions_icon_margin_left));
        // Quiet fields keep whatever horizontal padding they already have.
        if (!mQuiet) {
            setPadding(mPaddingX, getPaddingTop(), mPaddingX, getPaddingBottom());
        }
    }


    public boolean isSetAsError() {
        return mIsSetAsError;
    }

    /**
     * Tints the checkmark with the icon tint from the Valid style and shows or removes it as the
     * right compound drawable. Horizontal padding is 0 for quiet fields and mPaddingX otherwise.
     */
    public void showAsValid(boolean value) {
        mIsSetAsValid = value;
        int[] attrsArray = new int[]{
                R.attr.spectrum_textfield_icon_tint
        };
        Drawable validIcon = getContext().getDrawable(R.drawable.ic_spectrum_checkmark);
        TypedArray ta = getContext().obtainStyledAttributes(R.style.Spectrum_InputText_Valid, attrsArray);
        // If the style yields no attributes, only the flag changes, and the icon and padding stay
        // as they were.
        if (ta.getIndexCount() > 0) {
            ta.getColorStateList(0);
            ColorStateList list = ta.getColorStateList(0);
            Objects.requireNonNull(validIcon).setTintList(list);
            if (value) {
                if (mQuiet) {
                    setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.spectrum_textfield_default_dimensions_icon_margin_left));
                    setPadding(0, getPaddingTop(), 0, getPaddingBottom());
                } else {
                    setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.spectrum_textfield_default_dimensions_icon_margin_left));
                    setPadding(mPaddingX, getPaddingTop(), mPaddingX, getPaddingBottom());
                }
                setCompoundDrawablesWithIntrinsicBounds(null, null, validIcon, null);
            } else {
                if (mQuiet) {
                    setPadding(0, getPaddingTop(), 0, getPaddingBottom());
                } else {
                    setPadding(mPaddingX, getPaddingTop(), mPaddingX, getPaddingBottom());
                }
                // Removes every compound drawable, including an error icon set by showAsError.
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            }
            ta.recycle();
        }
    }


    /**
     * Applies the background and, when enabled, the icon of the given style.
     *
     * @param styleResId style to read the attributes from
     */
    private void setVariantHelper(final int styleResId, boolean enableIcon) {
        // The order here fixes the indexes read below: 0 is the background, 2 the icon and 3 the
        // icon tint.
        int[] attrsArray = new int[]{
                android.R.attr.background,
                android.R.attr.fontFamily,
                R.attr.spectrum_textfield_icon,
                R.attr.spectrum_textfield_icon_tint,
                android.R.attr.paddingLeft
        };
        TypedArray ta = getContext().obtainStyledAttributes(styleResId, attrsArray);

        if (ta.getIndexCount() > 0) {
            // Sets a new background, which is why setHeight runs again at the end for quiet fields
            // with a custom size.
            setBackground(ta.getDrawable(0));

            if (ta.hasValue(2)) {
                Drawable icon = ta.getDrawable(2);
                ta.getColorStateList(3);
                ColorStateList list = ta.getColorStateList(3);
                // Bounds are a square with the icon_size dimension as its side.
                Objects.requireNonNull(icon).setBounds(0,0,(int)getResources().getDimension(R.dimen.spectrum_textfield_default_dimensions_icon_size),(int)getResources().getDimension(R.dimen.spectrum_textfield_default_dimensions_icon_size));
                icon.setTintList(list);

                if (enableIcon)
                {
                    this.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                }

            }
            ta.recycle();
        }
        // Also clears the compound drawables when the style has no icon or yields no attributes.
        if (!enableIcon) {
            this.setCompoundDrawables(null, null, null, null);
        }
        // The inset is applied only to quiet fields after a font size has been set, so other
        // fields keep the style's background unchanged.
        if( mQuiet && mIsCustomSizeSet) {
            setHeight();
        }
    }

    /**
     * Applies the size in sp and stores it. On quiet fields it also marks the size as custom and
     * insets the background immediately.
     */
    public void setDefaultFontSize(float size) {
        mTextSize = size;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        if( mQuiet ) {
            mIsCustomSizeSet = true;
            setHeight();
        }
    }

    private float getDefaultFontSize() { return mTextSize; }
    /**
     * Converts sp to pixels using the display metrics and truncates toward zero. For example, 14sp
     * at a scaled density of 2.0 gives 28 pixels.
     */
    private int spToPx(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    private void setHeight() {
        // Insets the top of each layered background state so the quiet underline sits below the text
        if(  getBackground() instanceof StateListDrawable && getBackground() != null) {
            // Goes through the constant state so that the layer lists of every state are changed,
            // not only the one currently drawn.
            DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) ((StateListDrawable) getBackground()).getConstantState();
            Drawable[] drawableItems = drawableContainerState.getChildren();
            for (int i = 0; i < drawableContainerState.getChildCount(); i++) {
                Drawable drawableItem = drawableItems[i];
                // Only layer 0 gets a top inset, equal to quiet bottom padding plus quiet top
                // padding plus the font size in pixels plus the extra padding, with each dimension
                // truncated to int. Left, right and bottom insets stay 0, and children that are
                // not layer lists are skipped.
                if (drawableItem instanceof LayerDrawable) {
                    ((LayerDrawable) drawableItem).setLayerInset(0,0,(int)getContext().getResources().getDimension(R.dimen.spectrum_textfield_quiet_dimensions_padding_bottom) + (int)getContext().getResources().getDimension(R.dimen.spectrum_textfield_quiet_dimensions_padding_top) + spToPx(getDefaultFontSize(), getContext()) + (int)getContext().getResources().getDimension(R.dimen.adobe_spectrum_text_input_extra_padding),0,0);
                }
            }
        }
    }

    public boolean isSetAsValid() {
        return mIsSetAsValid;
    }
}
