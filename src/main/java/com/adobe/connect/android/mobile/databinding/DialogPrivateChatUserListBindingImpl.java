/*
 * Binds the dialog_private_chat_user_list layout by finding its four views once and storing them
 * in the parent's fields; it declares no variables and no expressions. mapBindings fills a
 * four-slot array from the root. The private constructor casts those slots, tags the root and
 * schedules a rebind. The dirty-flag overrides let ViewDataBinding run and finish that rebind.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;

public class DialogPrivateChatUserListBindingImpl extends DialogPrivateChatUserListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is the root, so the ids start at 1; the list container takes slot 2 and the list
    // itself slot 3.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.private_chat_item_user, 1);
    sViewsWithIds.put(R.id.private_chat_user_list_container, 2);
    sViewsWithIds.put(R.id.private_chat_user_list, 3);
  }

  /**
   * All bits set, so the binding reads as pending until executeBindings runs.
   */
  private long mDirtyFlags = -1L;

  public DialogPrivateChatUserListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 4 covers slots 0 to 3: the root plus the three ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private DialogPrivateChatUserListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The RecyclerView comes from bindings[3] and the NestedScrollView from bindings[2], matching
    // the ids above; swapping them would throw ClassCastException.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (TextView) bindings[1]
        , (RecyclerView) bindings[3]
        , (NestedScrollView) bindings[2]
        );
    this.bottomSheetPrivateChat.setTag(null);
    setRootTag(root);
    // Sets the flag to 1 and asks for a rebind, which later clears the flag in executeBindings.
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
    // Accepts any id without storing anything, since the binding has no variables.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clears the flag under the same lock that hasPendingBindings uses, so both read and write the
    // pending state under one monitor.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
