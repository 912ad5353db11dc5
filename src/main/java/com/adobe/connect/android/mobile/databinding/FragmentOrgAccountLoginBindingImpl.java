/*
 * Concrete form of FragmentOrgAccountLoginBinding. Static tables tell mapBindings where each view
 * lands in a 17-slot array: slot 0 is the root coordinator, slot 1 the container, slot 2 the
 * included progress layout's binding, and slots 3 to 16 the views found by id. The constructor
 * casts those slots into the parent's fields, then sets up the included binding. The binding keeps
 * two dirty bits: bit 0 is raised when the included binding reports a change, and bit 1 is raised
 * by invalidateAll. Invalidation, pending checks, lifecycle owner and execution are each passed
 * through to the included binding as well, so the two stay in step.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.BR;

public class FragmentOrgAccountLoginBindingImpl extends FragmentOrgAccountLoginBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Sized for the 17 slots that mapBindings fills in.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(17);
    // The view in slot 1 holds an include of signing_in_as_progress_layout, and that include's
    // binding is placed in slot 2.
    sIncludes.setIncludes(1, 
            new String[] {"signing_in_as_progress_layout"},
            new int[] {2},
            new int[] {com.adobe.connect.android.mobile.R.layout.signing_in_as_progress_layout});
    // Maps each view id to its slot; for example sign_in_tv goes to slot 3, which the constructor
    // casts to the TextView signInTv.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(com.adobe.connect.android.mobile.R.id.sign_in_tv, 3);
    sViewsWithIds.put(com.adobe.connect.android.mobile.R.id.cancel_text, 4);
    sViewsWithIds.put(com.adobe.connect.android.mobile.R.id.org_image, 5);
    sViewsWithIds.put(com.adobe.connect.android.mobile.R.id.org_account_url, 6);
    sViewsWithIds.put(com.adobe.connect.android.mobile.R.id.userId_group, 7);
    sViewsWithIds.put(com.adobe.connect.android.mobile.R.id.required_user_id, 8);
    sViewsWithIds.put(com.adobe.connect.android.mobile.R.id.user_id_input, 9);
    sViewsWithIds.put(com.adobe.connect.android.mobile.R.id.password_group, 10);
    sViewsWithIds.put(com.adobe.connect.android.mobile.R.id.required_password, 11);
    sViewsWithIds.put(com.adobe.connect.android.mobile.R.id.password_input, 12);
    sViewsWithIds.put(com.adobe.connect.android.mobile.R.id.password_toggle, 13);
    sViewsWithIds.put(com.adobe.connect.android.mobile.R.id.forgot_password, 14);
    sViewsWithIds.put(com.adobe.connect.android.mobile.R.id.sign_in_button, 15);
    sViewsWithIds.put(com.adobe.connect.android.mobile.R.id.terms_of_user_label, 16);
  }

  /**
   * Starts with all bits set; the constructor's invalidateAll then sets it to 0x2.
   */
  private long mDirtyFlags = -1;
  public FragmentOrgAccountLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Fills the 17-slot array from the view tree, using the include and id tables above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private FragmentOrgAccountLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the local field count: one observed slot, number 0, used for the included binding
    // signingInProgress.
    super(bindingComponent, root, 1
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (com.adobe.spectrum.spectrumlink.SpectrumLink) bindings[14]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        , (android.widget.TextView) bindings[6]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (android.widget.LinearLayout) bindings[10]
        , (com.adobe.spectrum.spectrumtextfield.SpectrumTextField) bindings[12]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[15]
        , (android.widget.TextView) bindings[3]
        , (com.adobe.connect.android.mobile.databinding.SigningInAsProgressLayoutBinding) bindings[2]
        , (android.widget.TextView) bindings[16]
        , (android.widget.LinearLayout) bindings[7]
        , (com.adobe.spectrum.spectrumtextfield.SpectrumTextField) bindings[9]
        );
    // Views without an id are found by their binding tag, so that tag is cleared once they are
    // captured.
    this.containerConstraintView.setTag(null);
    this.fragmentOrgSignInCoordinator.setTag(null);
    // Registers the included binding as a child so that it reports its changes through
    // onFieldChange with local field 0.
    setContainedBinding(this.signingInProgress);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 1 (0x2) is the invalidate-all bit, separate from bit 0, which is kept for changes in
        // the included binding.
        mDirtyFlags = 0x2L;
    }
    // The included binding is invalidated as well, so it rebinds together with this one.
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
    // Pending work in the included binding counts as pending here even when this binding's own
    // flags are zero.
    if (signingInProgress.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the owner on so that the included binding follows the same lifecycle.
    signingInProgress.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // No variable is stored; true is returned for every variableId.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            // Slot 0 is the only observed slot and always holds the included progress binding.
            return onChangeSigningInProgress((com.adobe.connect.android.mobile.databinding.SigningInAsProgressLayoutBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSigningInProgress(com.adobe.connect.android.mobile.databinding.SigningInAsProgressLayoutBinding SigningInProgress, int fieldId) {
    // Only a whole-object change marks this binding dirty (bit 0x1); any other fieldId is ignored
    // and returns false.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clears every dirty bit; this binding writes no view properties of its own.
      mDirtyFlags = 0;
    }
    // Runs any pending bindings of the included layout straight away instead of waiting for its
    // own frame callback.
    executeBindingsOn(signingInProgress);
  }
   /* flag mapping
      flag 0 (0x1L): signingInProgress
    flag 1 (0x2L): null
    flag mapping end*/
  }
