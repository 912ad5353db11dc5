/*
 * Connects the dial-in layout's inflated view tree to typed view fields and a DialInViewModel
 * variable. The public constructor runs mapBindings over the tree once. The private constructor
 * casts each slot to its view type, hands it to the parent and marks everything dirty. Setting the
 * view model sets a dirty bit and schedules a rebind, but executeBindings only clears the flags
 * and writes nothing to the views.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class FragmentDialInBindingImpl extends FragmentDialInBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so
        // these ids use 1 through 11 and the array needs 12 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.button_continue, 1);
        sViewsWithIds.put(R.id.code_input, 2);
        sViewsWithIds.put(R.id.dial_progress, 3);
        sViewsWithIds.put(R.id.identity_input, 4);
        sViewsWithIds.put(R.id.link_join, 5);
        sViewsWithIds.put(R.id.phone_input, 6);
        sViewsWithIds.put(R.id.step_one, 7);
        sViewsWithIds.put(R.id.step_three, 8);
        sViewsWithIds.put(R.id.step_two, 9);
        sViewsWithIds.put(R.id.title, 10);
        sViewsWithIds.put(R.id.tray_source, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDialInBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and returns an array of 12. The root sits at index
        // 0, and each view whose id appears in sViewsWithIds sits at its mapped index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentDialInBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches, which is why
        // onFieldChange has nothing to handle. Each cast index must match the slot given to that
        // id above: R.id.code_input was put at 2, so bindings[2] is cast to TextView.
        super(bindingComponent, root, 0
            , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.adobe.connect.android.mobile.view.spectrum.IntermittentCircleLoader) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.adobe.spectrum.spectrumlink.SpectrumLink) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (com.adobe.spectrum.spectrumlink.SpectrumLink) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to recognise the root as slot 0.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation and is kept apart from bit 0x1, which
                // setViewmodel sets. Plain assignment replaces the all-ones starting value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag value counts as pending. Only executeBindings resets it to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewmodel is accepted. Any other id changes nothing and returns false, so the
        // caller can tell the variable does not belong to this layout.
        if (com.adobe.connect.android.mobile.BR.viewmodel == variableId) {
            // A value that is not a DialInViewModel throws ClassCastException here.
            setViewmodel((com.adobe.connect.android.mobile.view.audio.viewmodel.DialInViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.adobe.connect.android.mobile.view.audio.viewmodel.DialInViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // OR keeps bits already set. For example, after invalidateAll (0x2) this gives 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the viewmodel property changed, then schedules
        // executeBindings for the next rebind pass.
        notifyPropertyChanged(com.adobe.connect.android.mobile.BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a change made while bindings run sets
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
