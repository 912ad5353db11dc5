/*
 * Concrete form of FragmentOktaBinding for a layout whose single view is its root WebView, so the
 * lookup tables stay null and a one-slot array carries the view. It watches no observable fields
 * and binds no variables. The dirty flag is only set by invalidateAll and cleared by
 * executeBindings, and hasPendingBindings reports whether it is non-zero.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentOktaBindingImpl extends FragmentOktaBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Begins with every bit set, then the constructor's invalidateAll lowers it to the single bit
   * 0x1.
   */
  private long mDirtyFlags = -1;
  public FragmentOktaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the tree from root into an array of one slot; slot 0 holds the root
    // WebView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private FragmentOktaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.webkit.WebView) bindings[0]
        );
    // Clears the tag set on the view during layout processing, once the view has been picked up.
    this.oktaWebView.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind, so executeBindings runs at least once.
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
      // Stores nothing and returns true for any variableId.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero local fields there is no observed object to report a change for.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only clears the dirty flag; no view properties are written here.
      mDirtyFlags = 0;
    }
  }
}
