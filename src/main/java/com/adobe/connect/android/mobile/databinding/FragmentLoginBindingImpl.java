/*
 * Connects the login layout to FragmentLoginBinding and keeps the included signing-in progress
 * layout in step with it. mapBindings fills a 15-slot array from the two static tables. The
 * private constructor hands the slots to the base class and registers the included binding as a
 * child. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward to
 * that child as well as handling this binding's own flags: a change reported by the child sets bit
 * 0x1, and a full invalidation sets 0x2.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class FragmentLoginBindingImpl extends FragmentLoginBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 15 matches the length of the bindings array filled by mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(15);
        // The include is nested under the view in slot 0, the root, and its binding is stored in
        // slot 14.
        sIncludes.setIncludes(0, 
            new String[] {"signing_in_as_progress_layout"},
            new int[] {14},
            new int[] {R.layout.signing_in_as_progress_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 13 hold the views that carry ids. Slot 0 is the root and slot 14 the include,
        // so no entry here may reuse those numbers.
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.lock_icon, 2);
        sViewsWithIds.put(R.id.meeting_name, 3);
        sViewsWithIds.put(R.id.email_input, 4);
        sViewsWithIds.put(R.id.password_input, 5);
        sViewsWithIds.put(R.id.password_toggle, 6);
        sViewsWithIds.put(R.id.forgot_password, 7);
        sViewsWithIds.put(R.id.sign_in_button, 8);
        sViewsWithIds.put(R.id.or_text, 9);
        sViewsWithIds.put(R.id.join_as_guest, 10);
        sViewsWithIds.put(R.id.not_registered_text, 11);
        sViewsWithIds.put(R.id.guest_not_allowed, 12);
        sViewsWithIds.put(R.id.terms_of_user_label, 13);
    }

    public FragmentLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observed field, id 0, which onFieldChange handles.
        // Each argument picks the slot the tables assigned; for example, bindings[4] is
        // email_input and bindings[14] is the include.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.adobe.spectrum.spectrumtextfield.SpectrumTextField) bindings[4]
            , (com.adobe.spectrum.spectrumlink.SpectrumLink) bindings[7]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.TextView) bindings[12]
            , (com.adobe.spectrum.spectrumbutton.SpectrumButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (com.adobe.spectrum.spectrumtextfield.SpectrumTextField) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[8]
            , (com.adobe.connect.android.mobile.databinding.SigningInAsProgressLayoutBinding) bindings[14]
            , (android.widget.TextView) bindings[13]
            );
        this.fragmentLoginCoordinator.setTag(null);
        // Registers the included binding as a child of this one before invalidateAll requests the
        // first rebind.
        setContainedBinding(this.signingInProgress);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so that both bindings have work pending for the same
        // rebind.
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
        // Even when this binding's own flags are clear, it still reports pending work while the
        // included layout has unbound changes.
        if (signingInProgress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Hands the child the same owner, so both bindings observe under one lifecycle.
        signingInProgress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSigningInProgress((com.adobe.connect.android.mobile.databinding.SigningInAsProgressLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSigningInProgress(com.adobe.connect.android.mobile.databinding.SigningInAsProgressLayoutBinding SigningInProgress, int fieldId) {
        // Only a whole-object change (BR._all) marks this binding dirty. Any other field id
        // returns false and sets no flag.
        if (fieldId == com.adobe.connect.android.mobile.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings inside this pass, so a single executePendingBindings
        // on the parent also updates the progress layout.
        executeBindingsOn(signingInProgress);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
