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
 * Holds the chat layout's container frame and its ChatPodView. Obtain it through inflate or bind,
 * not by constructing it directly.
 */
public abstract class FragmentChatBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout chatFragment;

  @NonNull
  public final ChatPodView chatPodView;

  protected FragmentChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout chatFragment, ChatPodView chatPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatFragment = chatFragment;
    // Both arguments are stored as given. A null here would break the non-null promise on the
    // fields.
    this.chatPodView = chatPodView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root still supplies layout params. With true, the view is also
    // added to root.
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
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id must stay fragment_chat, or the returned binding is a different class and the
    // cast fails.
    return (FragmentChatBinding)ViewDataBinding.inflateInternal(inflater, com.adobe.connect.android.mobile.R.layout.fragment_chat, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is null and attachToRoot is false, so the result is unattached and ignores the root
    // element's layout_ attributes.
    return (FragmentChatBinding)ViewDataBinding.inflateInternal(inflater, com.adobe.connect.android.mobile.R.layout.fragment_chat, null, false, component);
  }

  /**
   * @param view The root view of the inflated layout.
   * @return The bound FragmentChatBinding instance.
   */
  @NonNull
  public static FragmentChatBinding bind(@NonNull View view) {
    // A view that is not the root of fragment_chat makes the binding lookup fail.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @param view The root view of the inflated layout.
   * @param component The DataBindingComponent instance used to create the data-binding.
   * @return The bound FragmentChatBinding instance.
   * @deprecated Use {@link #bind(View)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind takes the component before the view, the reverse of this method's
    // parameters.
    return (FragmentChatBinding)bind(component, view, com.adobe.connect.android.mobile.R.layout.fragment_chat);
  }
}
