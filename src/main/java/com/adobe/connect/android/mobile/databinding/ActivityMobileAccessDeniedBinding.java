/*
 * Declares the typed handle for the mobile-access-denied activity layout, holding its back button,
 * title text and fragment container as non-null final fields. Every inflate and bind overload ends
 * at the activity_mobile_access_denied layout id. The overloads without a component argument pass
 * DataBindingUtil's default component to their deprecated counterparts. The root view has no
 * public field here, so a subclass keeps it privately if it needs it.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class ActivityMobileAccessDeniedBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView title;

  /**
   * Arguments come in the order back button, fragment container, title, and the subclass reorders
   * its view slots to fit this order.
   */
  protected ActivityMobileAccessDeniedBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView backButton, FrameLayout fragmentContainer, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.fragmentContainer = fragmentContainer;
    this.title = title;
  }

  @NonNull
  public static ActivityMobileAccessDeniedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMobileAccessDeniedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMobileAccessDeniedBinding>inflateInternal(inflater, R.layout.activity_mobile_access_denied, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMobileAccessDeniedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMobileAccessDeniedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root is detached, and no layout
    // parameters are generated for it from a parent.
    return ViewDataBinding.<ActivityMobileAccessDeniedBinding>inflateInternal(inflater, R.layout.activity_mobile_access_denied, null, false, component);
  }

  public static ActivityMobileAccessDeniedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMobileAccessDeniedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's binding was created from activity_mobile_access_denied.
    return (ActivityMobileAccessDeniedBinding)bind(component, view, R.layout.activity_mobile_access_denied);
  }
}
