/*
 * Concrete binding for fragment_preferences. At construction, mapBindings walks the inflated
 * hierarchy and fills a 40-slot array: the root goes in slot 0, and each view whose id appears in
 * sViewsWithIds goes in the slot paired with that id. The constructor then casts those slots into
 * the parent's fields. The class holds no variables or observed fields, so the dirty-flag cycle of
 * invalidateAll, requestRebind and executeBindings only sets and clears one flag and never changes
 * a view.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumtoggleswitch.SpectrumToggleSwitch;

public class FragmentPreferencesBindingImpl extends FragmentPreferencesBinding {

    /**
     * Null, so mapBindings treats no child as an included layout with a binding of its own.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is absent because the root
        // is taken by position, not by id; R.id.captionTextBox maps to 39, the highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.aboutPrefrencesHeader, 1);
        sViewsWithIds.put(R.id.cancelText, 2);
        sViewsWithIds.put(R.id.usesInfoLayout, 3);
        sViewsWithIds.put(R.id.usageInfoID, 4);
        sViewsWithIds.put(R.id.crashUsageInfoLayoutPrefs, 5);
        sViewsWithIds.put(R.id.sendUsageIDLayout, 6);
        sViewsWithIds.put(R.id.sendUsageID, 7);
        sViewsWithIds.put(R.id.toggleSwitchGroup, 8);
        sViewsWithIds.put(R.id.usageInfoYesNoID, 9);
        sViewsWithIds.put(R.id.toggleSwitchID, 10);
        sViewsWithIds.put(R.id.dividerUsageInfo, 11);
        sViewsWithIds.put(R.id.sendCrashIDLayout, 12);
        sViewsWithIds.put(R.id.sendCrashReportID, 13);
        sViewsWithIds.put(R.id.sendCrashReportStatusID, 14);
        sViewsWithIds.put(R.id.sendCrashReportIcon, 15);
        sViewsWithIds.put(R.id.personlizedExpID, 16);
        sViewsWithIds.put(R.id.learnMoreID, 17);
        sViewsWithIds.put(R.id.captionLayout, 18);
        sViewsWithIds.put(R.id.captionInfoText, 19);
        sViewsWithIds.put(R.id.captionInfoInnerLayout, 20);
        sViewsWithIds.put(R.id.showWhenAvailableCaptionLayout, 21);
        sViewsWithIds.put(R.id.showWhenAvailableCaptionText, 22);
        sViewsWithIds.put(R.id.showWhenAvailableCaptionsToggleButton, 23);
        sViewsWithIds.put(R.id.showWhenAvailableCaptionTextYes, 24);
        sViewsWithIds.put(R.id.showWhenAvailableCaptionsToggleButtonSwitchID, 25);
        sViewsWithIds.put(R.id.captionShowLayout, 26);
        sViewsWithIds.put(R.id.captionStyleLayout, 27);
        sViewsWithIds.put(R.id.captionStyleText, 28);
        sViewsWithIds.put(R.id.captionStyleInputsId, 29);
        sViewsWithIds.put(R.id.captionStyleIcon, 30);
        sViewsWithIds.put(R.id.captionStyleDivider, 31);
        sViewsWithIds.put(R.id.captionFontLayout, 32);
        sViewsWithIds.put(R.id.captionFontText, 33);
        sViewsWithIds.put(R.id.captionFontStyleIds, 34);
        sViewsWithIds.put(R.id.captionSizeIcon, 35);
        sViewsWithIds.put(R.id.captionFontDivider, 36);
        sViewsWithIds.put(R.id.showPreviewCaptionTextButton, 37);
        sViewsWithIds.put(R.id.aboutScrollViewxdd, 38);
        sViewsWithIds.put(R.id.captionTextBox, 39);
    }

    public FragmentPreferencesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 40 is the array size, and it must exceed every slot in sViewsWithIds (here, highest 39
        // plus one).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private FragmentPreferencesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the local field count, since this binding observes no fields. Each cast must match
        // the widget class in the layout, or a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (ScrollView) bindings[0]
            , (ScrollView) bindings[38]
            , (AppCompatTextView) bindings[2]
            , (View) bindings[36]
            , (LinearLayout) bindings[32]
            , (AppCompatTextView) bindings[34]
            , (TextView) bindings[33]
            , (LinearLayout) bindings[20]
            , (TextView) bindings[19]
            , (ConstraintLayout) bindings[18]
            , (View) bindings[26]
            , (ImageView) bindings[35]
            , (View) bindings[31]
            , (ImageView) bindings[30]
            , (AppCompatTextView) bindings[29]
            , (LinearLayout) bindings[27]
            , (TextView) bindings[28]
            , (TextView) bindings[39]
            , (LinearLayout) bindings[5]
            , (View) bindings[11]
            , (AppCompatTextView) bindings[17]
            , (AppCompatTextView) bindings[16]
            , (LinearLayout) bindings[12]
            , (TextView) bindings[13]
            , (ImageView) bindings[15]
            , (AppCompatTextView) bindings[14]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[6]
            , (AppCompatTextView) bindings[37]
            , (LinearLayout) bindings[21]
            , (TextView) bindings[22]
            , (TextView) bindings[24]
            , (ConstraintLayout) bindings[23]
            , (SpectrumToggleSwitch) bindings[25]
            , (ConstraintLayout) bindings[8]
            , (SpectrumToggleSwitch) bindings[10]
            , (TextView) bindings[4]
            , (TextView) bindings[9]
            , (ConstraintLayout) bindings[3]
            );
        // Clears the root's tag, which data binding uses while mapping. setRootTag then stores
        // this binding on the root so a later bind on the same view can find it.
        this.aboutScrollView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit used here and stands for all bindings. It is written
                // under the lock on this so hasPendingBindings and executeBindings see a
                // consistent value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all bits set, so the binding reads as pending from the moment the field is
     * initialized; the constructor's invalidateAll then sets it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
