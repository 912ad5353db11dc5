/*
 * Holds typed references to the timestamp container and its text in the chat timestamp layout,
 * with static factories that inflate R.layout.item_chat_timestamp or attach to an existing view;
 * the overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated
 * ones.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class ItemChatTimestampBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout chatTimestampContainer;

  @NonNull
  public final TextView chatTimestampText;

  /**
   * Reached only through a subclass, which supplies both views already located in the inflated
   * tree.
   */
  protected ItemChatTimestampBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout chatTimestampContainer, TextView chatTimestampText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatTimestampContainer = chatTimestampContainer;
    this.chatTimestampText = chatTimestampText;
  }

  @NonNull
  public static ItemChatTimestampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true and root is non-null, the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChatTimestampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument fixes the returned binding type for this layout id.
    return ViewDataBinding.<ItemChatTimestampBinding>inflateInternal(inflater, R.layout.item_chat_timestamp, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatTimestampBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChatTimestampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parentless inflation: the caller places the returned view.
    return ViewDataBinding.<ItemChatTimestampBinding>inflateInternal(inflater, R.layout.item_chat_timestamp, null, false, component);
  }

  @NonNull
  public static ItemChatTimestampBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChatTimestampBinding bind(@NonNull View view, @Nullable Object component) {
    // Existing-view path: no inflation happens, only the lookup and cast for this layout.
    return (ItemChatTimestampBinding)bind(component, view, R.layout.item_chat_timestamp);
  }
}
