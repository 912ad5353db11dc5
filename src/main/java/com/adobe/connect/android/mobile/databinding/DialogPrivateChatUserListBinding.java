/*
 * Exposes the four views of the dialog_private_chat_user_list layout as final typed fields and
 * offers static ways to create the binding. A caller can inflate the layout, optionally into a
 * parent, or wrap a root view that was already inflated. Every path reaches ViewDataBinding with
 * R.layout.dialog_private_chat_user_list. A subclass hands the views to the protected constructor
 * in the order its parameters list them.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;

public abstract class DialogPrivateChatUserListBinding extends ViewDataBinding {
  /**
   * Field order here is not the order of slots in the binding array; the subclass decides which
   * slot fills which field.
   */
  @NonNull
  public final LinearLayout bottomSheetPrivateChat;

  @NonNull
  public final TextView privateChatItemUser;

  @NonNull
  public final RecyclerView privateChatUserList;

  @NonNull
  public final NestedScrollView privateChatUserListContainer;

  protected DialogPrivateChatUserListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottomSheetPrivateChat, TextView privateChatItemUser,
      RecyclerView privateChatUserList, NestedScrollView privateChatUserListContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetPrivateChat = bottomSheetPrivateChat;
    this.privateChatItemUser = privateChatItemUser;
    this.privateChatUserList = privateChatUserList;
    this.privateChatUserListContainer = privateChatUserListContainer;
  }

  @NonNull
  public static DialogPrivateChatUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the three-argument form but with an explicit component; the explicit type argument
   * types the result of inflateInternal.
   */
  @NonNull
  @Deprecated
  public static DialogPrivateChatUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPrivateChatUserListBinding>inflateInternal(inflater, R.layout.dialog_private_chat_user_list, root, attachToRoot, component);
  }

  /**
   * Inflates detached from any parent, so no container layout params apply until the caller adds
   * the root somewhere.
   */
  @NonNull
  public static DialogPrivateChatUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPrivateChatUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogPrivateChatUserListBinding>inflateInternal(inflater, R.layout.dialog_private_chat_user_list, null, false, component);
  }

  /**
   * Expects the root view of this layout; the cast relies on the lookup for
   * R.layout.dialog_private_chat_user_list returning this binding type.
   */
  public static DialogPrivateChatUserListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPrivateChatUserListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogPrivateChatUserListBinding)bind(component, view, R.layout.dialog_private_chat_user_list);
  }
}
