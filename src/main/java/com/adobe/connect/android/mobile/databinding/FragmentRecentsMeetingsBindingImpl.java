/*
 * Concrete binding for fragment_recents_meetings. It maps the inflated tree into a seven-slot
 * array and hands the slots to the parent constructor in field order. It treats the included
 * empty-list binding as its only observed child. This layout has no binding expressions of its
 * own, so dirty-flag handling, pending checks, lifecycle owner, and execution all mainly forward
 * to that child. The constructor ends with invalidateAll, which schedules the first binding pass.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentRecentsMeetingsBindingImpl extends FragmentRecentsMeetingsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Seven slots: 0 is the root, 1 the ConstraintLayout that hosts the include, 2 the included
    // binding, and 3 to 6 the views found by id below.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    // The include sits in slot 1 and its binding goes in slot 2, so the empty-list views are bound
    // as a separate child binding.
    sIncludes.setIncludes(1, 
            new String[] {"home_page_empty_list"},
            new int[] {2},
            new int[] {com.adobe.connect.android.mobile.R.layout.home_page_empty_list});
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(com.adobe.connect.android.mobile.R.id.recent_meeting_swipe_refresh, 3);
    sViewsWithIds.put(com.adobe.connect.android.mobile.R.id.recent_recycler_view, 4);
    sViewsWithIds.put(com.adobe.connect.android.mobile.R.id.progress_view, 5);
    sViewsWithIds.put(com.adobe.connect.android.mobile.R.id.coachmark_anchor_view, 6);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

  public FragmentRecentsMeetingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks root and fills the seven-entry array using sIncludes and sViewsWithIds;
    // the private constructor then reads slots by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private FragmentRecentsMeetingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observed local fields: only emptyListErrorUi, as local field 0.
    super(bindingComponent, root, 1
        , (android.view.View) bindings[6]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        , (com.adobe.connect.android.mobile.databinding.HomePageEmptyListBinding) bindings[2]
        , (com.adobe.connect.android.mobile.view.spectrum.IntermittentCircleLoader) bindings[5]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        );
    // Clearing the tag removes the layout marker that mapping relied on, so the view's tag is free
    // for other use.
    this.coordinatorSnackbar.setTag(null);
    // Registers the include as a child so that changes in it mark this binding dirty through
    // onFieldChange.
    setContainedBinding(this.emptyListErrorUi);
    this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    // Links the root view to this binding so it can be found again from the view.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Flag 0x2L has no expression attached; setting it makes hasPendingBindings true until the next
   * executeBindings. The child is invalidated too so both rebind together.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    emptyListErrorUi.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (emptyListErrorUi.hasPendingBindings()) {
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
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the included layout observes with the same lifecycle owner as this one.
    emptyListErrorUi.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0 exists; any other id returns false and is ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeEmptyListErrorUi((com.adobe.connect.android.mobile.databinding.HomePageEmptyListBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeEmptyListErrorUi(com.adobe.connect.android.mobile.databinding.HomePageEmptyListBinding EmptyListErrorUi, int fieldId) {
    // Only fieldId 0 from the child sets flag 0x1L and reports a change; other field ids return
    // false without marking anything.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // executeBindingsOn(children)
    executeBindingsOn(emptyListErrorUi);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): emptyListErrorUi
      flag 1 (0x2L): null
    flag mapping end*/
}
