/*
 * Maps the guest-join layout's fourteen id-mapped views and its CoordinatorLayout root onto the
 * parent's fifteen fields, with no variables or bound expressions. The public constructor runs
 * mapBindings over the tree. The private one casts each slot to the type the parent expects, then
 * invalidateAll marks a single dirty flag. executeBindings only clears that flag, so this class
 * writes to no view.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class FragmentGuestBindingImpl extends FragmentGuestBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a slot from 1 to 14, leaving slot 0 for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.already_registered_text, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.continue_button, 3);
        sViewsWithIds.put(R.id.fullview_translucent_progress, 4);
        sViewsWithIds.put(R.id.join_as_guest_tv, 5);
        sViewsWithIds.put(R.id.join_as_registered_user, 6);
        sViewsWithIds.put(R.id.lock_icon, 7);
        sViewsWithIds.put(R.id.meeting_name, 8);
        sViewsWithIds.put(R.id.name_group, 9);
        sViewsWithIds.put(R.id.name_input, 10);
        sViewsWithIds.put(R.id.or_text, 11);
        sViewsWithIds.put(R.id.required_user_id, 12);
        // root_view is a ConstraintLayout inside the tree at slot 13, distinct from the
        // CoordinatorLayout root at slot 0.
        sViewsWithIds.put(R.id.root_view, 13);
        sViewsWithIds.put(R.id.terms_of_user_label, 14);
    }

    public FragmentGuestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root at 0 and the fourteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentGuestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order, not slot order. The root, bindings[0], is the
        // fourth argument, sitting between continue_button (slot 3) and
        // fullview_translucent_progress (slot 4).
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (com.adobe.connect.android.mobile.view.component.AccessibleSpectrumButton) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.adobe.spectrum.spectrumbutton.SpectrumButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (com.adobe.spectrum.spectrumtextfield.SpectrumTextField) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        // The root is reached through the parent's field. Clearing its tag removes the marker that
        // mapBindings used to place it at slot 0.
        this.fragmentGuestCoordinator.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only flag in use for this layout, marking a full rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the all-ones start, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variableId is reported as set, with nothing stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered with the parent, so field changes never trigger a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and zeroed in one locked step, so hasPendingBindings becomes false
            // after the pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
