/*
 * Binding type for the breakout_msg_to_host layout. It declares no view fields, only the static
 * entry points that create it. Every inflate overload reaches ViewDataBinding.inflateInternal with
 * R.layout.breakout_msg_to_host, and the bind overloads wrap a root already inflated from that
 * layout. The only view handle is the root returned by getRoot().
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class BreakoutMsgToHostBinding extends ViewDataBinding {
  /**
   * Only subclasses construct it; the three arguments go straight to ViewDataBinding.
   */
  protected BreakoutMsgToHostBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static BreakoutMsgToHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the default component; attachToRoot controls whether the new tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BreakoutMsgToHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BreakoutMsgToHostBinding>inflateInternal(inflater, R.layout.breakout_msg_to_host, root, attachToRoot, component);
  }

  @NonNull
  public static BreakoutMsgToHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BreakoutMsgToHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root's XML layout params are dropped until the view is added
    // to a container.
    return ViewDataBinding.<BreakoutMsgToHostBinding>inflateInternal(inflater, R.layout.breakout_msg_to_host, null, false, component);
  }

  public static BreakoutMsgToHostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BreakoutMsgToHostBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from breakout_msg_to_host for the cast to this layout's binding to hold.
    return (BreakoutMsgToHostBinding)bind(component, view, R.layout.breakout_msg_to_host);
  }
}
