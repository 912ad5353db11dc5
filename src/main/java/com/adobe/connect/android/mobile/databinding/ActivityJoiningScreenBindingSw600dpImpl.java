/*
 * Supplies a second concrete binding for activity_joining_screen. It has the same id table, the
 * same 26 slots and the same slot-to-field wiring as ActivityJoiningScreenBindingImpl, so code
 * using ActivityJoiningScreenBinding sees identical fields whichever subclass is built.
 * mapBindings collects the views, the constructor casts and passes them up, and a single dirty
 * flag marks whether the flag-clearing executeBindings still has to run.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class ActivityJoiningScreenBindingSw600dpImpl extends ActivityJoiningScreenBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each id gets a slot from 1 to 25, matching the other subclass. Slot 0 stays free for the
    // root, which is located by its layout tag.
    sViewsWithIds.put(R.id.root_layout, 1);
    sViewsWithIds.put(R.id.meeting_name, 2);
    sViewsWithIds.put(R.id.description_text, 3);
    sViewsWithIds.put(R.id.camera_off_layout, 4);
    sViewsWithIds.put(R.id.camera_off_icon, 5);
    sViewsWithIds.put(R.id.camera_off_text, 6);
    sViewsWithIds.put(R.id.camera_preview, 7);
    sViewsWithIds.put(R.id.disclaimer_text, 8);
    sViewsWithIds.put(R.id.lens_state, 9);
    sViewsWithIds.put(R.id.camera_layout, 10);
    sViewsWithIds.put(R.id.camera_icon, 11);
    sViewsWithIds.put(R.id.camera_info, 12);
    sViewsWithIds.put(R.id.camera_toggle, 13);
    sViewsWithIds.put(R.id.mic_layout, 14);
    sViewsWithIds.put(R.id.mic_icon, 15);
    sViewsWithIds.put(R.id.mic_info, 16);
    sViewsWithIds.put(R.id.mic_toggle, 17);
    sViewsWithIds.put(R.id.speaker_layout, 18);
    sViewsWithIds.put(R.id.speaker_icon, 19);
    sViewsWithIds.put(R.id.speaker_info, 20);
    sViewsWithIds.put(R.id.speaker_toggle, 21);
    sViewsWithIds.put(R.id.divider1, 22);
    sViewsWithIds.put(R.id.button_continue, 23);
    sViewsWithIds.put(R.id.button_cancel, 24);
    sViewsWithIds.put(R.id.fragment_container, 25);
  }

  public ActivityJoiningScreenBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The array holds 26 entries: the root plus the 25 ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
  }
  private ActivityJoiningScreenBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments run in the base class's alphabetical field order, not by slot: for example,
    // bindings[25] becomes fragmentContainer and bindings[1] becomes rootLayout. Several arguments
    // share a type, so a wrong index here would compile and bind the wrong view.
    super(bindingComponent, root, 0
        , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[24]
        , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[23]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[10]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.camera.view.PreviewView) bindings[7]
        , (android.widget.Switch) bindings[13]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        , (android.view.View) bindings[22]
        , (android.widget.FrameLayout) bindings[25]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[14]
        , (android.widget.Switch) bindings[17]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[18]
        , (android.widget.Switch) bindings[21]
        );
    // Drops the layout tag once mapping is done. setRootTag then attaches this binding to the root
    // so later lookups on the root find it.
    this.coordinatorLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag in use, since nothing else is tracked.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        // True whenever invalidateAll has run since the last executeBindings, including right
        // after construction.
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Holds no variables; every id is answered true without storing anything.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so this never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the pending flag is the only work a rebind does here.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
