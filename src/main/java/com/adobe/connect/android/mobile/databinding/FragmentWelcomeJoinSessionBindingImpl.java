/*
 * Binds the join-session layout: mapBindings fills a seven-slot array, with the CoordinatorLayout
 * root at slot 0 and six children at slots 1 to 6 found by id. The private constructor casts each
 * slot into the order of the parent constructor's parameters. It then clears the root's tag,
 * records this binding on the root, and calls invalidateAll. With no variables or observed fields,
 * executeBindings just resets the dirty flag.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class FragmentWelcomeJoinSessionBindingImpl extends FragmentWelcomeJoinSessionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run cancel 1, title 2, input 3, info icon 4, continue 5, progress overlay 6, and
        // these numbers are the indices the constructor reads.
        sViewsWithIds.put(R.id.cancel_text, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.session_link_input_text, 3);
        sViewsWithIds.put(R.id.info_icon, 4);
        sViewsWithIds.put(R.id.button_continue, 5);
        sViewsWithIds.put(R.id.fullview_translucent_progress, 6);
    }

    public FragmentWelcomeJoinSessionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 7 = root slot 0 plus six id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentWelcomeJoinSessionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow field order, not slot order: buttonContinue comes first but reads
        // bindings[5], and coordinatorLayout reads the root at bindings[0].
        super(bindingComponent, root, 0
            , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.adobe.spectrum.spectrumtextfield.SpectrumTextField) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // coordinatorLayout is the root, so its mapping tag is cleared before setRootTag stores
        // this binding there.
        this.coordinatorLayout.setTag(null);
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
        // Reading and resetting under one lock means a concurrent invalidateAll is never lost
        // between the two steps.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
