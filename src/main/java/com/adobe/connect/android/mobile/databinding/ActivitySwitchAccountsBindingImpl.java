/*
 * Concrete binding for activity_switch_accounts that finds the layout's views once, hands them to
 * the abstract parent, and then runs a rebind cycle with nothing to evaluate. mapBindings walks
 * the inflated tree into a ten-slot array, placing the root in slot 0 and the other views by id
 * through sViewsWithIds. A single dirty bit passes from invalidateAll through requestRebind to
 * executeBindings, which only clears it.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class ActivitySwitchAccountsBindingImpl extends ActivitySwitchAccountsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array, with slot 0 kept for the root. For
        // example, R.id.cancel_text maps to 1, so that view lands in bindings[1] and becomes
        // cancelText.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cancel_text, 1);
        sViewsWithIds.put(R.id.activeUserprofileImageView, 2);
        sViewsWithIds.put(R.id.activeUserLoginIdTextView, 3);
        sViewsWithIds.put(R.id.activeUserAccountOrgUrlTextView, 4);
        sViewsWithIds.put(R.id.activeSignedOutMessageTextView, 5);
        sViewsWithIds.put(R.id.other_accounts_title, 6);
        sViewsWithIds.put(R.id.switch_accounts_recycler_view, 7);
        sViewsWithIds.put(R.id.SignIntoAnotherAccount, 8);
        sViewsWithIds.put(R.id.fullview_translucent_progress, 9);
    }

    public ActivitySwitchAccountsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count: the root plus the nine ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivitySwitchAccountsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, so the indexes jump around;
        // SignIntoAnotherAccount comes first but sits in bindings[8]. Each cast assumes the layout
        // holds a view of that type under the id.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            );
        // Clears the root's plain tag once mapBindings has used it. setRootTag then records this
        // binding on the same view so it can be retrieved from the view.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the one dirty bit and schedules executeBindings. The lock is shared with
        // hasPendingBindings and executeBindings, which read the flag.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction, or from any invalidateAll, until executeBindings
            // resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so a field change
        // never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and resets the flags under the lock. The snapshot is not used afterwards
            // because there is no view to update.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
