/*
 * Implements a checkbox whose checked and indeterminate flags combine into four states, numbered 0
 * to 3 by getStateIndex. toggle walks a four-entry cycle array to the next enabled state and sets
 * both flags. The cycle comes from DEFAULT_CYCLE or from an XML int array. The indeterminate flag
 * adds a custom drawable state and also notifies the change listener. A separate error mode swaps
 * the text color and button drawable from fixed styles.
 */
package com.adobe.spectrum.spectrumcheckbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewDebug;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.res.ResourcesCompat;

import com.adobe.spectrum.R;

public class SpectrumCheckBox extends AppCompatCheckBox {
    /**
     * This is merged into the drawable state when the box is indeterminate, so selectors can draw
     * the partial mark.
     */
    private static final int[] INDETERMINATE_STATE_SET = new int[]{R.attr.spectrum_checkbox_state_indeterminate};
    /**
     * Keeps its own reference to the listener, so indeterminate-only changes can be reported too.
     */
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private boolean mIndeterminate;
    private boolean mError;
    /**
     * Guards notifyStateListener against re-entry when a listener changes the indeterminate flag
     * itself.
     */
    private boolean mBroadcasting;
    private int[] mCycle = DEFAULT_CYCLE;
    /**
     * Index 0 is checked, 1 is checked and indeterminate, 2 is unchecked, and 3 is unchecked and
     * indeterminate; a non-zero entry makes a state reachable. The default only alternates between
     * checked and unchecked.
     */
    private static final int[] DEFAULT_CYCLE = {
            1,
            0,
            1,
            0
    };

    public SpectrumCheckBox(Context context) {
        this(context, null);
    }
    public SpectrumCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.defaultStyleCheckbox);
    }
    public SpectrumCheckBox(Context context, AttributeSet atts, int defaultStyle) {
        super(context, atts, defaultStyle);
        TypedArray styledAtts = context.obtainStyledAttributes(atts, R.styleable.SpectrumCheckBoxStyle, defaultStyle, 0);
        boolean emphasized = false;
        boolean hasBeenStyled = false;
        try {
            boolean indeterminate = styledAtts.getBoolean(R.styleable.SpectrumCheckBoxStyle_spectrum_indeterminate, false);
            if (indeterminate) {
                setIndeterminate(true);
            }

            if (styledAtts.getBoolean(R.styleable.SpectrumCheckBoxStyle_spectrum_checkbox_emphasized, false)) {
                emphasized = styledAtts.getBoolean(R.styleable.SpectrumCheckBoxStyle_spectrum_checkbox_emphasized, false);
            }
            // An error style takes precedence over emphasized when the text color is chosen below.
            if (styledAtts.hasValue(R.styleable.SpectrumCheckBoxStyle_spectrum_checkbox_error) && styledAtts.getBoolean(R.styleable.SpectrumCheckBoxStyle_spectrum_checkbox_error, false)) {
                hasBeenStyled = true;
                showAsError(true);
            }

            if (styledAtts.hasValue(R.styleable.SpectrumCheckBoxStyle_android_fontFamily)) {
                setTypeface(ResourcesCompat.getFont(context, styledAtts.getResourceId(R.styleable.SpectrumCheckBoxStyle_android_fontFamily, -1)));
            }

            if(styledAtts.hasValue(R.styleable.SpectrumCheckBoxStyle_spectrum_checkable_cycle) ) {
                    int cycleResId = styledAtts.getResourceId(R.styleable.SpectrumCheckBoxStyle_spectrum_checkable_cycle, 0);
                    // A resource id of 0 means the attribute gave no array, so the default cycle
                    // stays.
                    if(cycleResId != 0) {
                        setCycle(getResources().getIntArray(cycleResId));
                    }
            }
        } finally {
            styledAtts.recycle();
        }

        int[] attrs = new int[]{android.R.attr.textColor};
        // The text color comes from the emphasized or plain style, or from the error style when
        // the error attribute was set.
        if(!hasBeenStyled) {
            TypedArray styledAtt;
            if(emphasized) {
                styledAtt = getContext().obtainStyledAttributes(R.style.Spectrum_Checkbox_Emphasized, attrs);
            } else {
                styledAtt = getContext().obtainStyledAttributes(R.style.Spectrum_Checkbox, attrs);
            }
            if (styledAtt.getIndexCount() > 0) {
                setTextColor(styledAtt.getColorStateList(0));
                styledAtt.recycle();
            }
        } else {
            TypedArray styledAtt = getContext().obtainStyledAttributes(R.style.Spectrum_Checkbox_Error, attrs);
            if (styledAtt.getIndexCount() > 0) {
                setTextColor(styledAtt.getColorStateList(0));
                styledAtt.recycle();
            }
        }
    }
    private void setCycle(int[] cycle) {
        validateCycle(cycle);
        mCycle = cycle == null ? DEFAULT_CYCLE : cycle;
    }

    /**
     * A valid cycle has exactly four entries, at least two of them non-zero. Such a cycle keeps
     * getNextValidIndex from recursing forever and gives toggle a state to move to. Null is
     * accepted and means the default.
     */
    private void validateCycle(int[] cycle) {
        if (cycle == null) {
            return;
        }

        if (cycle.length != 4) {
            throw new RuntimeException("Invalid cycle length. Expected 4 an array or 4 int");
        }

        int positiveLen = 0;
        for (int i : cycle) {
            if (i != 0) {
                positiveLen += 1;
            }
        }

        if (positiveLen < 2) {
            throw new RuntimeException("Invalid cycle. At least 2 elements must be positive");
        }
    }
    public boolean isShownAsError() {
        return mError;
    }
    /**
     * Returns early when the error flag is unchanged. Otherwise it loads the textColor at index 0
     * and the button drawable at index 1 from the error or plain style.
     */
    public void showAsError(boolean error) {
        if (error == mError) {
            return;
        }
        mError = error;
        int[] attrs = new int[]{android.R.attr.textColor, android.R.attr.button};
        TypedArray styledAtt;
        if(error) {
            styledAtt = getContext().obtainStyledAttributes(R.style.Spectrum_Checkbox_Error, attrs);
        } else {
            styledAtt = getContext().obtainStyledAttributes(R.style.Spectrum_Checkbox, attrs);
        }
        if (styledAtt.getIndexCount() > 0) {
            styledAtt.getColorStateList(0);
            setTextColor(styledAtt.getColorStateList(0));
            setButtonDrawable(styledAtt.getDrawable(1));
        }
        styledAtt.recycle();
    }

    /**
     * For example, unchecked and indeterminate gives 3.
     */
    private int getStateIndex() {
        int index;
        if (isChecked()) {
            if (isIndeterminate()) {
                index = 1;
            } else {
                index = 0;
            }
        } else {
            if (isIndeterminate()) {
                index = 3;
            } else {
                index = 2;
            }
        }

        return index;
    }

    @Override
    public void toggle() {
        moveToNextState(getStateIndex());
    }

    /**
     * With cycle {1,1,0,0}, checked plain is 0 and moves to 1. Checked is unchanged there, so only
     * the indeterminate flag switches on. From 1, the walk skips 2 and 3 and wraps to 0.
     */
    private void moveToNextState(int currentIndex) {
        int nextValidIndex = getNextValidIndex(currentIndex);
        boolean checked;
        if(nextValidIndex < 2 ) {
            checked = true;
        } else {
            checked = false;
        }
        if(checked == isChecked()) {
            setIndeterminateImpl(nextValidIndex == 1 || nextValidIndex == 3);
            return;
        }
        // The flag is set directly, without a refresh, because setChecked refreshes the drawable
        // state and calls the listener.
        if(nextValidIndex == 1 || nextValidIndex == 3) {
            mIndeterminate = true;
        } else {
            mIndeterminate = false;
        }
        setChecked(checked);
    }

    private int getNextValidIndex(int currentIndex) {
        int nextIndex = currentIndex + 1;
        // Wraps past index 3 back to 0, so the search goes round the cycle.
        if (nextIndex >= mCycle.length) {
            nextIndex = 0;
        }
        if (mCycle[nextIndex] != 0) {
            return nextIndex;
        }
        return getNextValidIndex(nextIndex);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener windowFocusListener) {
        super.setOnCheckedChangeListener(windowFocusListener);
        mOnCheckedChangeListener = windowFocusListener;
    }


    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the indeterminate state merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isIndeterminate()) {
            mergeDrawableStates(drawableState, INDETERMINATE_STATE_SET);
        }
        return drawableState;
    }

    @ViewDebug.ExportedProperty
    public boolean isIndeterminate() {
        return mIndeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        setIndeterminateImpl(indeterminate);
    }

    private void setIndeterminateImpl(boolean indeterminate) {
        // The drawable refresh and the listener call happen only on a real change.
        if (mIndeterminate != indeterminate) {
            mIndeterminate = indeterminate;
            refreshDrawableState();
            notifyStateListener();
        }
    }

    private void notifyStateListener() {
        if (mBroadcasting) return;
        mBroadcasting = true;
        if (mOnCheckedChangeListener != null) {
            // The listener gets the unchanged checked value; it is called so it can read
            // isIndeterminate.
            mOnCheckedChangeListener.onCheckedChanged(this, isChecked());
        }
        mBroadcasting = false;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return SpectrumCheckBox.class.getName();
    }

}
