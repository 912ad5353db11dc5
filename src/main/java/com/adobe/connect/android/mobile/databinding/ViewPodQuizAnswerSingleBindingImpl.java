/*
 * Implements the single-answer row binding: it maps layout views into the base fields, tracks
 * pending work in a bit mask, and on each binding pass resizes the item number and answer text
 * from the overview-mode flag. The constructor invalidates everything, so the first pass always
 * runs. setIsOverviewModeEnabled sets bit 0x1 and requests a rebind. executeBindings copies and
 * clears the mask under the instance lock, then applies sizes whenever bit 0x1 or 0x2 was set.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class ViewPodQuizAnswerSingleBindingImpl extends ViewPodQuizAnswerSingleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 3 to 5 hold views that are found by their ids through this table; slots 0 to 2 hold
     * the views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.box_of_single_answer, 3);
        sViewsWithIds.put(R.id.quiz_answer_select, 4);
        sViewsWithIds.put(R.id.greentickmark_single_answer, 5);
    }

    public ViewPodQuizAnswerSingleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 6 must cover every index used, 0 through 5, or the casts in the
        // private constructor would read past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewPodQuizAnswerSingleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts line up array slots with the base constructor parameters, for example slot 1
        // goes to itemNumber and slot 0 to singleAnswerItem; the local field count is 0 because
        // nothing observable is registered.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (com.adobe.spectrum.spectrumradiobutton.SpectrumRadioButton) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clears the tags that were used to locate these views during mapping, so no stray tag
        // values remain on them.
        this.itemNumber.setTag(null);
        this.quizAnswer.setTag(null);
        this.singleAnswerItem.setTag(null);
        // Tags the root with this binding so that later lookups on the same root view return this
        // instance.
        setRootTag(root);
        // Forces the first pass even if the flag is never set; with the flag null, both texts get
        // text_size_16.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask rather than OR-ing into it; bit 0x2 falls inside the 0x3 test
                // in executeBindings, so sizes get reapplied.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero mask means a pass is still pending; this binding has no child bindings to
            // check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the same id passed to notifyPropertyChanged for this flag; any other id
        // returns false, telling the caller the variable does not belong to this layout.
        if (2 == variableId) {
            setIsOverviewModeEnabled((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value before marking dirty, so the pass reads the latest value. Setting true and
     * then false before a pass runs applies only false.
     */
    public void setIsOverviewModeEnabled(@Nullable Boolean IsOverviewModeEnabled) {
        this.mIsOverviewModeEnabled = IsOverviewModeEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, since the field count of 0 means no observable fields are ever
        // registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock, so a setter call during the pass sets a
        // fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isOverviewModeEnabled = mIsOverviewModeEnabled;
        float javaLangObjectNullableIsOverviewModeEnabledIsOverviewModeEnabledBooleanTrueTypedMilestoneDimens = 0;
        float javaLangObjectNullableIsOverviewModeEnabledIsOverviewModeEnabledBooleanTrueTypedMilestoneDimens1 = 0;

        // Mask 0x3 matches either the setter bit 0x1 or the invalidate bit 0x2.
        if ((dirtyFlags & 0x3L) != 0) {



                // read safeUnbox(IsOverviewModeEnabled)
                boolean javaLangObjectNullableIsOverviewModeEnabledIsOverviewModeEnabled = androidx.databinding.ViewDataBinding.safeUnbox(isOverviewModeEnabled);
            if((dirtyFlags & 0x3L) != 0) {
                if(javaLangObjectNullableIsOverviewModeEnabledIsOverviewModeEnabled) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read safeUnbox(IsOverviewModeEnabled) ? @dimen/overview_pod_titles_size : @dimen/text_size_16
                javaLangObjectNullableIsOverviewModeEnabledIsOverviewModeEnabledBooleanTrueTypedMilestoneDimens = itemNumber.getResources().getDimension(javaLangObjectNullableIsOverviewModeEnabledIsOverviewModeEnabled ? R.dimen.overview_pod_titles_size : R.dimen.text_size_16);
                // read safeUnbox(IsOverviewModeEnabled) ? @dimen/overview_pod_titles_size : @dimen/text_size_16
                javaLangObjectNullableIsOverviewModeEnabledIsOverviewModeEnabledBooleanTrueTypedMilestoneDimens1 = quizAnswer.getResources().getDimension(javaLangObjectNullableIsOverviewModeEnabledIsOverviewModeEnabled ? R.dimen.overview_pod_titles_size : R.dimen.text_size_16);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // This adapter applies the size in pixel units, matching the value getDimension
            // returned.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.itemNumber, javaLangObjectNullableIsOverviewModeEnabledIsOverviewModeEnabledBooleanTrueTypedMilestoneDimens);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.quizAnswer, javaLangObjectNullableIsOverviewModeEnabledIsOverviewModeEnabledBooleanTrueTypedMilestoneDimens1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isOverviewModeEnabled
        flag 1 (0x2L): null
        flag 2 (0x4L): isOverviewModeEnabled ? @dimen/overview_pod_titles_size : @dimen/text_size_16
        flag 3 (0x8L): isOverviewModeEnabled ? @dimen/overview_pod_titles_size : @dimen/text_size_16
        flag 4 (0x10L): isOverviewModeEnabled ? @dimen/overview_pod_titles_size : @dimen/text_size_16
        flag 5 (0x20L): isOverviewModeEnabled ? @dimen/overview_pod_titles_size : @dimen/text_size_16
    flag mapping end*/
}
