/*
 * Concrete binding for the entry-progress layout, which has no binding expressions and no
 * variables. The constructor locates the views by id, then invalidateAll sets the single dirty bit
 * 0x1 and requests a rebind. executeBindings only clears that bit, so its sole effect is to make
 * hasPendingBindings return false.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.spectrum.IntermittentCircleLoader;

public class RequetEntryProgressBindingImpl extends RequetEntryProgressBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is taken by the root, so the five id-mapped views fill slots 1 to 5 of a six-slot
        // array.
        sViewsWithIds.put(R.id.root_nested_layout, 1);
        sViewsWithIds.put(R.id.fragment_notification_layout, 2);
        sViewsWithIds.put(R.id.request_entry_progress_bar, 3);
        sViewsWithIds.put(R.id.request_entry_title_text, 4);
        sViewsWithIds.put(R.id.request_entry_sub_title_text, 5);
    }

    public RequetEntryProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RequetEntryProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's field order, not slot order: slot 5 is the subtitle and
        // slot 4 the title.
        super(bindingComponent, root, 0
            , (CoordinatorLayout) bindings[0]
            , (ConstraintLayout) bindings[2]
            , (IntermittentCircleLoader) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (NestedScrollView) bindings[1]
            );
        // Only the root was located by tag, so only its tag is cleared.
        this.coordinatorSnackbarNotification.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // No variables exist here, so the id and value are not stored anywhere.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to apply; clearing the bits ends the pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
