/*
 * Concrete binding for the view_pod_resource layout: it scans the inflated tree once, places each
 * view found by id into a fixed slot, and hands those slots to the parent constructor as typed
 * fields. Because the layout binds no expressions, the dirty flags only record that a rebind was
 * requested and are cleared when bindings execute.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;

public class ViewPodResourceBindingImpl extends ViewPodResourceBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the array mapBindings fills; slot 0 holds the root, so ids use 1 to
   * 10 and the count of 11 covers every slot.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.resourceTitleLayout, 1);
    sViewsWithIds.put(R.id.resource_header_name, 2);
    sViewsWithIds.put(R.id.download_all_files_layout, 3);
    sViewsWithIds.put(R.id.download_all_files_text, 4);
    sViewsWithIds.put(R.id.download_all_files_icon, 5);
    sViewsWithIds.put(R.id.divider, 6);
    sViewsWithIds.put(R.id.resource_list, 7);
    sViewsWithIds.put(R.id.resource_empty_state_image, 8);
    sViewsWithIds.put(R.id.resource_pod_message, 9);
    sViewsWithIds.put(R.id.resource_speaking_notification, 10);
  }

  /**
   * All bits set means a binding counts as pending even before the constructor's invalidateAll
   * narrows the flags to the single bit 0x1.
   */
  private long mDirtyFlags = -1L;

  public ViewPodResourceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ViewPodResourceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot numbers do not follow argument order: resource_list sits in slot 7, so bindings[7]
    // becomes the RecyclerView resourceList, and bindings[0], the root, becomes resourceContainer.
    super(bindingComponent, root, 0
        , (View) bindings[6]
        , (AppCompatImageView) bindings[5]
        , (ConstraintLayout) bindings[3]
        , (TextView) bindings[4]
        , (ConstraintLayout) bindings[0]
        , (AppCompatImageView) bindings[8]
        , (AppCompatTextView) bindings[2]
        , (RecyclerView) bindings[7]
        , (AppCompatTextView) bindings[9]
        , (AppCompatTextView) bindings[10]
        , (LinearLayout) bindings[1]
        );
    // Clears the root's tag before setRootTag records this binding on the root view.
    this.resourceContainer.setTag(null);
    setRootTag(root);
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
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
