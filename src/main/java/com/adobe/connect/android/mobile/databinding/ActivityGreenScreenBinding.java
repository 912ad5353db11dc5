/*
 * Typed view holder for the activity_green_screen layout, keeping four of its views, the app bar,
 * a coordinator layout, a fragment container and a custom toolbar, in final fields set once by the
 * protected constructor. The inflate overloads build these views from the layout resource and bind
 * wraps an existing view tree. Each overload lacking a component argument fills in
 * DataBindingUtil's default component before delegating.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.component.navigation.AdobeToolbar;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityGreenScreenBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorSnackbar;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final AdobeToolbar meetingToolbar;

  /**
   * _localFieldCount is forwarded to the base class; the four views are stored unchanged and,
   * being final, are never replaced.
   */
  protected ActivityGreenScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CoordinatorLayout coordinatorSnackbar,
      FrameLayout fragmentContainer, AdobeToolbar meetingToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.coordinatorSnackbar = coordinatorSnackbar;
    this.fragmentContainer = fragmentContainer;
    this.meetingToolbar = meetingToolbar;
  }

  @NonNull
  public static ActivityGreenScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGreenScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation uses root and attachToRoot as given; with attachToRoot false the caller still owns
    // adding the root view to a parent.
    return ViewDataBinding.<ActivityGreenScreenBinding>inflateInternal(inflater, R.layout.activity_green_screen, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGreenScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGreenScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to inflating with a null root and attachToRoot false.
    return ViewDataBinding.<ActivityGreenScreenBinding>inflateInternal(inflater, R.layout.activity_green_screen, null, false, component);
  }

  public static ActivityGreenScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGreenScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an activity_green_screen layout.
    return (ActivityGreenScreenBinding)bind(component, view, R.layout.activity_green_screen);
  }
}
