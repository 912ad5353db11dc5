/*
 * Binds the welcome layout: a LinearLayout root held in mboundView0 plus five children mapped by
 * id and passed to the parent class's fields. mapBindings fills a six-slot array, and the private
 * constructor casts each slot into the parent constructor's parameter order. It then clears the
 * root's tag, stores this binding on the root, and calls invalidateAll to request a rebind. That
 * rebind only clears the dirty flag.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class FragmentWelcomeBindingImpl extends FragmentWelcomeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots are list 1, progress 2, join 3, sign-in 4, settings 5. The constructor passes them
        // in field order, so the join button takes bindings[3] before the progress loader takes
        // bindings[2].
        sViewsWithIds.put(R.id.welcome_accounts_list, 1);
        sViewsWithIds.put(R.id.welcome_progress, 2);
        sViewsWithIds.put(R.id.welcome_join_session_button, 3);
        sViewsWithIds.put(R.id.welcome_sign_in_button, 4);
        sViewsWithIds.put(R.id.welcome_settings_button, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentWelcomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots = root at 0 plus the five id-mapped views at 1 through 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentWelcomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type at that slot; for example, bindings[5] is the
        // settings TextView and bindings[4] the sign-in SpectrumButton.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.adobe.spectrum.spectrumbutton.SpectrumButton) bindings[3]
            , (com.adobe.connect.android.mobile.view.spectrum.IntermittentCircleLoader) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (com.adobe.spectrum.spectrumbutton.SpectrumButton) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's mapping tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags here is what ends the pending state started by invalidateAll in
            // the constructor.
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
