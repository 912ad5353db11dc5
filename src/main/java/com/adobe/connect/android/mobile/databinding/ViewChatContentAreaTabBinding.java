/*
 * Abstract binding for the chat tab content layout, exposing a NestedScrollView container and the
 * RecyclerView of tabs inside it. The inflate and bind overloads without a component pass
 * DataBindingUtil's default component on to the component-taking ones, which inflate or wrap
 * R.layout.view_chat_content_area_tab. ViewChatContentAreaTabBindingImpl supplies both views from
 * its slot array.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;

public abstract class ViewChatContentAreaTabBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView chatContentAreaChatTabContainer;

  @NonNull
  public final RecyclerView chatTabList;

  /**
   * _localFieldCount is the observable-field count handed to ViewDataBinding; the Impl passes 0.
   */
  protected ViewChatContentAreaTabBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NestedScrollView chatContentAreaChatTabContainer,
      RecyclerView chatTabList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatContentAreaChatTabContainer = chatContentAreaChatTabContainer;
    this.chatTabList = chatTabList;
  }

  @NonNull
  public static ViewChatContentAreaTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatContentAreaTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Without a root, attachToRoot is ignored and the view gets no parent layout params.
    return ViewDataBinding.<ViewChatContentAreaTabBinding>inflateInternal(inflater, R.layout.view_chat_content_area_tab, root, attachToRoot, component);
  }

  @NonNull
  public static ViewChatContentAreaTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatContentAreaTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached view, so the caller attaches the root itself.
    return ViewDataBinding.<ViewChatContentAreaTabBinding>inflateInternal(inflater, R.layout.view_chat_content_area_tab, null, false, component);
  }

  @NonNull
  public static ViewChatContentAreaTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatContentAreaTabBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of view_chat_content_area_tab, since bind chooses the binding by
    // that layout id and the result is cast to this type.
    return (ViewChatContentAreaTabBinding)bind(component, view, R.layout.view_chat_content_area_tab);
  }
}
