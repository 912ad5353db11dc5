/*
 * Implements the multi-answer item binding, which has no includes and no observed fields. Setting
 * isOverviewModeEnabled sets bit 0x1 and requests a rebind. executeBindings then chooses one
 * text-size dimension from that flag and applies it to both the item number and the answer text.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumcheckbox.SpectrumCheckBox;

public class ViewPodQuizMultiAnswerBindingImpl extends ViewPodQuizMultiAnswerBinding {

    /**
     * Null because this layout has no included layouts.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * Views looked up by id fill slots 3 to 5; tagged views fill slots 0 to 2, and the six-slot
     * array passed to mapBindings covers both ranges.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.box_of_multi_answer, 3);
        sViewsWithIds.put(R.id.quiz_answer_select_multi, 4);
        sViewsWithIds.put(R.id.greentickmark_multi_answer, 5);
    }
    /**
     * Starts with all bits set so the binding reads as dirty; the constructor's invalidateAll then
     * replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    @SuppressWarnings("this-escape")
    public ViewPodQuizMultiAnswerBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ViewPodQuizMultiAnswerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed, which is why onFieldChange
        // always returns false.
        super(
            bindingComponent,
            root,
            0,
            (ConstraintLayout) bindings[3],
            (AppCompatImageView) bindings[5],
            (AppCompatTextView) bindings[1],
            (RelativeLayout) bindings[0],
            (AppCompatTextView) bindings[2],
            (SpectrumCheckBox) bindings[4]
        );
        // Clears the marker tags used to find the bound views; the checkbox, tick mark and box are
        // found by id, so they have no tags to clear.
        this.itemNumberMulti.setTag(null);
        this.multiAnswerItem.setTag(null);
        this.quizAnswer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x2 alone already passes the 0x3 test in
                // executeBindings.
                mDirtyFlags = 0x2L;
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
        // Only id 2, the same id passed to notifyPropertyChanged, is accepted; other ids return
        // false, and a non-Boolean value throws ClassCastException.
        if (2 == variableId) {
            setIsOverviewModeEnabled((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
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
        // No fields are observed, so no change callback can need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a value set during this pass is kept for
        // the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean isOverviewModeEnabled = mIsOverviewModeEnabled;
        float floatItemNumberMulti = 0f;
        float floatQuizAnswer = 0f;

        // 0x3 covers the variable bit and the invalidate-all bit, so sizes are recomputed when
        // either one is set.
        if ((dirtyFlags & 0x3L) != 0) {

                // read isOverviewModeEnabled
                boolean isOverviewModeEnabledJavaLangBooleanFalse = ViewDataBinding.safeUnbox(isOverviewModeEnabled);
                // Always true inside the outer block; the branch bits below go only into the local
                // copy and are not read afterwards.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (isOverviewModeEnabledJavaLangBooleanFalse) {
                            dirtyFlags |= 0x28L;
                    }
                    else {
                            dirtyFlags |= 0x14L;
                    }
                }


                // read isOverviewModeEnabled ? @dimen/overview_pod_titles_size : @dimen/text_size_16
                floatItemNumberMulti = quizAnswer.getResources().getDimension(isOverviewModeEnabledJavaLangBooleanFalse ? R.dimen.overview_pod_titles_size : R.dimen.text_size_16);
                // read isOverviewModeEnabled ? @dimen/overview_pod_titles_size : @dimen/text_size_16
                floatQuizAnswer = itemNumberMulti.getResources().getDimension(isOverviewModeEnabledJavaLangBooleanFalse ? R.dimen.overview_pod_titles_size : R.dimen.text_size_16);
        }
        // Both variables hold the same dimension, so the crossed names do not change the result.
        // For example, null unboxes to false and both views get text_size_16, while true gives
        // overview_pod_titles_size to both.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.itemNumberMulti, floatQuizAnswer);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.quizAnswer, floatItemNumberMulti);
        }
    }
    /* flag mapping
        flag 0 (0x1L): isOverviewModeEnabled
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
