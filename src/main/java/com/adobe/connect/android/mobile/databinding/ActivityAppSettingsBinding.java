/*
 * Typed view holder for the activity_app_settings layout, keeping its fragment container and root
 * ConstraintLayout in final fields. Instances come from the inflate overloads, which build the
 * views from the layout resource, or from bind, which wraps a view tree that already exists. Every
 * overload without a component argument passes DataBindingUtil's default component on to the form
 * that carries one. ActivityAppSettingsBindingImpl supplies the views through the protected
 * constructor.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.adobe.connect.android.mobile.R;

public abstract class ActivityAppSettingsBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView appSettingsFragmentContainer;

  @NonNull
  public final ConstraintLayout rootLayout;

  protected ActivityAppSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView appSettingsFragmentContainer, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appSettingsFragmentContainer = appSettingsFragmentContainer;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go straight to inflation, so layout params and attachment follow the
    // usual LayoutInflater rules.
    return ViewDataBinding.<ActivityAppSettingsBinding>inflateInternal(inflater, R.layout.activity_app_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller adds the returned root view to a
    // hierarchy.
    return ViewDataBinding.<ActivityAppSettingsBinding>inflateInternal(inflater, R.layout.activity_app_settings, null, false, component);
  }

  public static ActivityAppSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAppSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an activity_app_settings layout.
    return (ActivityAppSettingsBinding)bind(component, view, R.layout.activity_app_settings);
  }
}
