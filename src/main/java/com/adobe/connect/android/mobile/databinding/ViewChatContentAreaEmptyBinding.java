/*
 * Abstract binding for the layout shown when the chat list is empty, giving callers the message
 * TextView chatListEmptyMessage. Each short inflate or bind overload forwards to a longer one with
 * DataBindingUtil's default component, and those inflate or wrap
 * R.layout.view_chat_content_area_empty through ViewDataBinding.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class ViewChatContentAreaEmptyBinding extends ViewDataBinding {
  @NonNull
  public final TextView chatListEmptyMessage;

  /**
   * The TextView comes from the concrete subclass after view lookup; _localFieldCount tells
   * ViewDataBinding how many observable fields to track.
   */
  protected ViewChatContentAreaEmptyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView chatListEmptyMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatListEmptyMessage = chatListEmptyMessage;
  }

  @NonNull
  public static ViewChatContentAreaEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatContentAreaEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot only matters when root is non-null; otherwise the layout is inflated without
    // parent layout params.
    return ViewDataBinding.<ViewChatContentAreaEmptyBinding>inflateInternal(inflater, R.layout.view_chat_content_area_empty, root, attachToRoot, component);
  }

  @NonNull
  public static ViewChatContentAreaEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatContentAreaEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false returns a detached view that the caller must attach.
    return ViewDataBinding.<ViewChatContentAreaEmptyBinding>inflateInternal(inflater, R.layout.view_chat_content_area_empty, null, false, component);
  }

  @NonNull
  public static ViewChatContentAreaEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatContentAreaEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view inflated elsewhere; the view must be this layout's root, or the cast to this
    // type fails.
    return (ViewChatContentAreaEmptyBinding)bind(component, view, R.layout.view_chat_content_area_empty);
  }
}
