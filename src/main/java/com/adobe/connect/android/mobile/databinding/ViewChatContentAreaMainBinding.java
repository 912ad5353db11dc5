/*
 * Abstract binding for the main chat content layout, giving callers four views: the list
 * container, the chat RecyclerView, a scroll-to-bottom badge TextView and the FrameLayout around
 * it. Inflate overloads without a component fill in DataBindingUtil's default component and then
 * inflate R.layout.view_chat_content_area_main via inflateInternal, while bind attaches to a view
 * already inflated from that layout. The view references are set once in the protected constructor
 * and are final, so they stay the same for the life of the binding.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;

public abstract class ViewChatContentAreaMainBinding extends ViewDataBinding {
  /**
   * ConstraintLayout that holds the chat list.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout chatContentAreaChatListContainer;

  @NonNull
  public final RecyclerView chatList;

  /**
   * Badge text inside chatScrollToBottomContainer.
   */
  @NonNull
  public final android.widget.TextView chatScrollToBottomBadge;

  @NonNull
  public final android.widget.FrameLayout chatScrollToBottomContainer;

  /**
   * _localFieldCount is forwarded to ViewDataBinding as the count of observable fields the
   * subclass watches; the four views are stored unchanged.
   */
  protected ViewChatContentAreaMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout chatContentAreaChatListContainer,
      RecyclerView chatList, android.widget.TextView chatScrollToBottomBadge,
      android.widget.FrameLayout chatScrollToBottomContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatContentAreaChatListContainer = chatContentAreaChatListContainer;
    this.chatList = chatList;
    this.chatScrollToBottomBadge = chatScrollToBottomBadge;
    this.chatScrollToBottomContainer = chatScrollToBottomContainer;
  }

  @NonNull
  public static ViewChatContentAreaMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatContentAreaMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot true adds the inflated layout to root; a null root means
    // no parent layout params and no attaching.
    return ViewDataBinding.<ViewChatContentAreaMainBinding>inflateInternal(inflater, R.layout.view_chat_content_area_main, root, attachToRoot, component);
  }

  @NonNull
  public static ViewChatContentAreaMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatContentAreaMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view is not yet in any hierarchy.
    return ViewDataBinding.<ViewChatContentAreaMainBinding>inflateInternal(inflater, R.layout.view_chat_content_area_main, null, false, component);
  }

  @NonNull
  public static ViewChatContentAreaMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatContentAreaMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of view_chat_content_area_main, since bind picks
    // the binding class from that layout id.
    return (ViewChatContentAreaMainBinding)bind(component, view, R.layout.view_chat_content_area_main);
  }
}
