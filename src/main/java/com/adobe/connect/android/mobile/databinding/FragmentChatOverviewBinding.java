package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.view.component.pod.chat.ChatPodView;

/**
 * View references for fragment_chat_overview. It uses the same ChatPodView type as the chat
 * binding but different field names, so the two bindings are not interchangeable.
 */
public abstract class FragmentChatOverviewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout chatFragmentOverview;

  @NonNull
  public final ChatPodView chatOverviewPodView;

  /**
   * _localFieldCount goes straight to the superclass, and the views arrive already resolved from
   * the inflated layout.
   */
  protected FragmentChatOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout chatFragmentOverview, ChatPodView chatOverviewPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatFragmentOverview = chatFragmentOverview;
    this.chatOverviewPodView = chatOverviewPodView;
  }

  @NonNull
  public static FragmentChatOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload, so the default component is used unless one was set
    // globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param root The parent view to which the newly inflated view will be added.
   * @param attachToRoot A boolean indicating whether the inflated view should be attached to the
   *     parent view.
   * @param component The DataBindingComponent instance used to create the data-binding.
   * @return The binding for the inflated layout.
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentChatOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the layout id fragment_chat_overview matching this binding type.
    return (FragmentChatOverviewBinding)ViewDataBinding.inflateInternal(inflater, com.adobe.connect.android.mobile.R.layout.fragment_chat_overview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChatOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param component The DataBindingComponent instance used to create the data-binding.
   * @return The binding for the inflated layout.
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentChatOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, layout params from the root element are dropped. The caller must supply
    // them when adding the view.
    return (FragmentChatOverviewBinding)ViewDataBinding.inflateInternal(inflater, com.adobe.connect.android.mobile.R.layout.fragment_chat_overview, null, false, component);
  }

  /**
   * @param view The root view of the inflated layout.
   * @return The bound FragmentChatOverviewBinding instance.
   */
  @NonNull
  public static FragmentChatOverviewBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_chat_overview layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @param view The root view of the inflated layout.
   * @param component The DataBindingComponent instance used to create the data-binding.
   * @return The bound FragmentChatOverviewBinding instance.
   * @deprecated Use {@link #bind(View)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentChatOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The component precedes the view in this inherited call, the reverse of the public signature.
    return (FragmentChatOverviewBinding)bind(component, view, com.adobe.connect.android.mobile.R.layout.fragment_chat_overview);
  }
}
