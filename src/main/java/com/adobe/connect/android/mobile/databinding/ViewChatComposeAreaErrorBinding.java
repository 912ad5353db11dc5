/*
 * Abstract binding for the compose-area error layout, exposing its one TextView,
 * chatComposeAreaErrorText, to callers. The inflate overloads without a component pass
 * DataBindingUtil's default component to the overloads that take one, which inflate
 * R.layout.view_chat_compose_area_error through inflateInternal; bind wraps a view that is already
 * inflated.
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

public abstract class ViewChatComposeAreaErrorBinding extends ViewDataBinding {
  @NonNull
  public final TextView chatComposeAreaErrorText;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable fields the concrete
   * subclass tracks.
   */
  protected ViewChatComposeAreaErrorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView chatComposeAreaErrorText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatComposeAreaErrorText = chatComposeAreaErrorText;
  }

  @NonNull
  public static ViewChatComposeAreaErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatComposeAreaErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a null root the inflated view gets no parent layout params and attachToRoot has no
    // effect; with a root and attachToRoot true it is added to root.
    return ViewDataBinding.<ViewChatComposeAreaErrorBinding>inflateInternal(inflater, R.layout.view_chat_compose_area_error, root, attachToRoot, component);
  }

  @NonNull
  public static ViewChatComposeAreaErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatComposeAreaErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached, so the caller adds the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<ViewChatComposeAreaErrorBinding>inflateInternal(inflater, R.layout.view_chat_compose_area_error, null, false, component);
  }

  @NonNull
  public static ViewChatComposeAreaErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatComposeAreaErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // bind resolves the binding by the layout id passed, so the view must be the root of this
    // layout for the cast to succeed.
    return (ViewChatComposeAreaErrorBinding)bind(component, view, R.layout.view_chat_compose_area_error);
  }
}
