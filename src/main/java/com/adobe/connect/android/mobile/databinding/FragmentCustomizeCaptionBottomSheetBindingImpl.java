/*
 * Wires a bottom sheet layout, whose root is a CoordinatorLayout, to its view references without
 * any bound variables or expressions. A static table gives each child view ID a fixed slot in a
 * 26-entry array. The public constructor has mapBindings fill that array from the inflated root,
 * and the private constructor hands each slot, cast to its widget type, to the superclass. The
 * dirty-flag methods keep the data binding rebind cycle working, but executeBindings has nothing
 * to apply beyond clearing the flag.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class FragmentCustomizeCaptionBottomSheetBindingImpl extends FragmentCustomizeCaptionBottomSheetBinding  {

    /**
     * Null because the layout has no included layouts, so mapBindings has no include tags to
     * resolve into child bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view resource ID to its slot in the bindings array; slot 0 is absent because
     * mapBindings puts the root view there.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // A slot number here must match the index the private constructor reads. For example,
        // customizeCaptionCancelButton is stored at 24, so bindings[24] is cast to AppCompatButton
        // and passed as the first view argument; changing one side without the other passes the
        // wrong view or throws ClassCastException.
        sViewsWithIds.put(R.id.customizeCaptionScrollView, 1);
        sViewsWithIds.put(R.id.customizeCaptionGroup, 2);
        sViewsWithIds.put(R.id.customizeCaptionTitleBackButton, 3);
        sViewsWithIds.put(R.id.customizeClosedCaptionsTitle, 4);
        sViewsWithIds.put(R.id.dividerView1, 5);
        sViewsWithIds.put(R.id.customizeCaptionLanguageTitle, 6);
        sViewsWithIds.put(R.id.customizeCaptionLanguagePicker, 7);
        sViewsWithIds.put(R.id.customizeCaptionFontSizeTitle, 8);
        sViewsWithIds.put(R.id.customizeCaptionFontSizeRadioGroup, 9);
        sViewsWithIds.put(R.id.customizeCaptionFontSizeSmall, 10);
        sViewsWithIds.put(R.id.customizeCaptionFontSizeMedium, 11);
        sViewsWithIds.put(R.id.customizeCaptionFontSizeLarge, 12);
        sViewsWithIds.put(R.id.customizeCaptionFontColorTitle, 13);
        sViewsWithIds.put(R.id.customizeCaptionFontColorRadioGroup, 14);
        sViewsWithIds.put(R.id.customizeCaptionColorBlackinWhite, 15);
        sViewsWithIds.put(R.id.customizeCaptionColorWhiteinBlack, 16);
        sViewsWithIds.put(R.id.customizeCaptionColorYellowinBlack, 17);
        sViewsWithIds.put(R.id.customizeCaptionColorSepiainYellow, 18);
        sViewsWithIds.put(R.id.customizeCaptionColorYellowinBlue, 19);
        sViewsWithIds.put(R.id.customizeCaptionPreviewTitle, 20);
        sViewsWithIds.put(R.id.customizeCaptionPreview, 21);
        sViewsWithIds.put(R.id.dividerView2, 22);
        sViewsWithIds.put(R.id.customizeCaptionSubmitGroup, 23);
        sViewsWithIds.put(R.id.customizeCaptionCancelButton, 24);
        sViewsWithIds.put(R.id.customizeCaptionSubmitButton, 25);
    }
    /**
     * Kept separately from the views handed to the superclass, since the root takes slot 0, which
     * is not in the ID table.
     */
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout boundRootView;

    public FragmentCustomizeCaptionBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the array size, one more than the highest slot 25, so every mapped ID plus the
        // root at 0 has a place.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentCustomizeCaptionBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which matches onFieldChange never
        // reacting to a change.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[24]
            , (com.adobe.spectrum.spectrumradiobutton.SpectrumRadioButton) bindings[15]
            , (com.adobe.spectrum.spectrumradiobutton.SpectrumRadioButton) bindings[18]
            , (com.adobe.spectrum.spectrumradiobutton.SpectrumRadioButton) bindings[16]
            , (com.adobe.spectrum.spectrumradiobutton.SpectrumRadioButton) bindings[17]
            , (com.adobe.spectrum.spectrumradiobutton.SpectrumRadioButton) bindings[19]
            , (android.widget.RadioGroup) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (com.adobe.spectrum.spectrumradiobutton.SpectrumRadioButton) bindings[12]
            , (com.adobe.spectrum.spectrumradiobutton.SpectrumRadioButton) bindings[11]
            , (android.widget.RadioGroup) bindings[9]
            , (com.adobe.spectrum.spectrumradiobutton.SpectrumRadioButton) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.adobe.spectrum.spectrumdropdown.SpectrumDropdown) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ScrollView) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[22]
            );
        this.boundRootView = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the tag mapBindings read on the root, so the view no longer carries a layout tag.
        this.boundRootView.setTag(null);
        // Attaches this binding to the root view, so the view can be used later to look the
        // binding up.
        setRootTag(root);
        // Sets the dirty flag to 1, replacing the all-ones start value, and asks for a rebind.
        invalidateAll();
    }

    /**
     * Marks the single dirty bit and schedules executeBindings through requestRebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flag under the same lock that invalidateAll and executeBindings use, so a change
     * made on another thread is seen; true until executeBindings clears it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Declares no variables, so it stores nothing and returns true for any variableId and value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * With no observed fields, no change ever asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the dirty flag, which makes hasPendingBindings return false afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
