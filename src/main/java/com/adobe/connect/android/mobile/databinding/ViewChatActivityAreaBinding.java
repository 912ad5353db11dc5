/*
 * Gives typed access to the single TextView of the view_chat_activity_area layout. Static inflate
 * and bind factories defer to ViewDataBinding, which creates the concrete subclass and fills the
 * field once through the protected constructor.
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

/**
 * Holds only the text view reference. Binding lifecycle methods come from a concrete subclass.
 */
public abstract class ViewChatActivityAreaBinding extends ViewDataBinding {
  @NonNull
  public final TextView chatContentAreaTypingText;

  /**
   * Stores the one view passed in. The local field count goes straight to the base class.
   */
  protected ViewChatActivityAreaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView chatContentAreaTypingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatContentAreaTypingText = chatContentAreaTypingText;
  }

  /**
   * Delegates with the default component. With attachToRoot false, the caller adds the root
   * itself.
   */
  @NonNull
  public static ViewChatActivityAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatActivityAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewChatActivityAreaBinding>inflateInternal(inflater, R.layout.view_chat_activity_area, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and without attaching.
   */
  @NonNull
  public static ViewChatActivityAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatActivityAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewChatActivityAreaBinding>inflateInternal(inflater, R.layout.view_chat_activity_area, null, false, component);
  }

  /**
   * The view must be inflated from view_chat_activity_area, because the result is cast to this
   * type.
   */
  @NonNull
  public static ViewChatActivityAreaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatActivityAreaBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewChatActivityAreaBinding)bind(component, view, R.layout.view_chat_activity_area);
  }
}
