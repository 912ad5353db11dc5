/*
 * Gives typed access to the three views of the view_breakout_compose_area layout: the FrameLayout
 * root, a message text field and a send button image. The inflate overloads build the layout and
 * the bind overloads wrap an existing copy. All of them rely on ViewDataBinding to create the
 * concrete subclass, which passes the views to the protected constructor once.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

/**
 * The fields are final and filled at construction, so a binding stays tied to one inflated copy of
 * the layout.
 */
public abstract class ViewBreakoutComposeAreaBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout breakoutComposeArea;

  @NonNull
  public final AppCompatEditText breakoutComposeAreaMessageText;

  @NonNull
  public final AppCompatImageView breakoutComposeAreaSendButton;

  /**
   * Parameter order is root, message text, send button. The subclass supplies these from slots 0,
   * 1 and 2.
   */
  protected ViewBreakoutComposeAreaBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout breakoutComposeArea,
      AppCompatEditText breakoutComposeAreaMessageText,
      AppCompatImageView breakoutComposeAreaSendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.breakoutComposeArea = breakoutComposeArea;
    this.breakoutComposeAreaMessageText = breakoutComposeAreaMessageText;
    this.breakoutComposeAreaSendButton = breakoutComposeAreaSendButton;
  }

  /**
   * Applies the default binding component. When attachToRoot is false, root only lends layout
   * parameters.
   */
  @NonNull
  public static ViewBreakoutComposeAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewBreakoutComposeAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewBreakoutComposeAreaBinding>inflateInternal(inflater, R.layout.view_breakout_compose_area, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and false for attaching, so the returned root has no container
   * parameters.
   */
  @NonNull
  public static ViewBreakoutComposeAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewBreakoutComposeAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewBreakoutComposeAreaBinding>inflateInternal(inflater, R.layout.view_breakout_compose_area, null, false, component);
  }

  /**
   * The given view must come from view_breakout_compose_area, because the result is cast to this
   * binding type.
   */
  @NonNull
  public static ViewBreakoutComposeAreaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewBreakoutComposeAreaBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ViewBreakoutComposeAreaBinding)bind(component, view, R.layout.view_breakout_compose_area);
  }
}
