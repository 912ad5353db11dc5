/*
 * Concrete binding for the welcome sign-in layout: static tables give each view and both included
 * progress layouts a slot in a 14-entry array that mapBindings fills, and the private constructor
 * passes those slots to the base class by index. The layout has no variables, so the binding work
 * only follows the two nested bindings; invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each pass through to both. mDirtyFlags keeps one bit per nested binding plus 0x4
 * for a full rebind, and each method reads or writes it only inside synchronized(this).
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class FragmentWelcomeSignInBindingImpl extends FragmentWelcomeSignInBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fourteen slots in all; the two included layouts sit inside slot 1 and land in slot 3
        // (switching_user_progress_layout) and slot 4 (signing_in_as_progress_layout), with names,
        // indexes and layout ids paired by position.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1, 
            new String[] {"switching_user_progress_layout", "signing_in_as_progress_layout"},
            new int[] {3, 4},
            new int[] {com.adobe.connect.android.mobile.R.layout.switching_user_progress_layout,
                com.adobe.connect.android.mobile.R.layout.signing_in_as_progress_layout});
        // Views found by id and their slots; slots 0, 1, 3 and 4 are absent because the
        // constructor reads 0 and 1 as the root and the inner ConstraintLayout, and sIncludes
        // supplies 3 and 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fullview_translucent_progress, 2);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.cancel_text, 6);
        sViewsWithIds.put(R.id.image, 7);
        sViewsWithIds.put(R.id.orgLinkLayout, 8);
        sViewsWithIds.put(R.id.org_link_text_info, 9);
        sViewsWithIds.put(R.id.org_url_info_icon, 10);
        sViewsWithIds.put(R.id.required, 11);
        sViewsWithIds.put(R.id.org_link_inputText, 12);
        sViewsWithIds.put(R.id.button_continue, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public FragmentWelcomeSignInBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentWelcomeSignInBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields, namely the two nested bindings; the casts
        // follow the slot tables, so for example bindings[13], from R.id.button_continue, becomes
        // buttonContinue.
        super(bindingComponent, root, 2
            , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.view.View) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (com.adobe.spectrum.spectrumtextfield.SpectrumTextField) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (com.adobe.connect.android.mobile.databinding.SigningInAsProgressLayoutBinding) bindings[4]
            , (com.adobe.connect.android.mobile.databinding.SwitchingUserProgressLayoutBinding) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.coordinatorLayout.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links each included binding to this one so its changes arrive in onFieldChange and its
        // pending work runs from executeBindings.
        setContainedBinding(this.signingInProgress);
        setContainedBinding(this.switchingInProgress);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit above the two per-child bits; assigning instead of
                // OR-ing drops any child bit, since a full pass covers both children.
                mDirtyFlags = 0x4L;
        }
        switchingInProgress.invalidateAll();
        signingInProgress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are asked only after this binding's lock is released; for example, flags of
        // 0x1 return true at once without calling either child.
        if (switchingInProgress.hasPendingBindings()) {
            return true;
        }
        if (signingInProgress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        switchingInProgress.setLifecycleOwner(lifecycleOwner);
        signingInProgress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is signingInProgress and 1 is switchingInProgress, matching flag bits 0x1 and
        // 0x2; any other id returns false, so no rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeSigningInProgress((com.adobe.connect.android.mobile.databinding.SigningInAsProgressLayoutBinding) object, fieldId);
            case 1 :
                return onChangeSwitchingInProgress((com.adobe.connect.android.mobile.databinding.SwitchingUserProgressLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSigningInProgress(com.adobe.connect.android.mobile.databinding.SigningInAsProgressLayoutBinding SigningInProgress, int fieldId) {
        // Only fieldId 0, a change to the whole child object, sets a flag; a change to any single
        // property of the child returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSwitchingInProgress(com.adobe.connect.android.mobile.databinding.SwitchingUserProgressLayoutBinding SwitchingInProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the children run, so a change that lands during the run
            // sets a bit again and leads to another pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(switchingInProgress);
        executeBindingsOn(signingInProgress);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables: any id returns true and the value is dropped without
        // being stored.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): signingInProgress
        flag 1 (0x2L): switchingInProgress
    flag mapping end*/
}
