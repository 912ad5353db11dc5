/*
 * Declares the typed handle for the login activity layout, holding the progress bar and the root
 * coordinator layout, plus factory methods that inflate or attach that layout. Each inflate
 * overload without a component argument fills in DataBindingUtil's default component and forwards
 * to a deprecated overload. That overload calls inflateInternal with the activity_login layout id.
 * The bind pair works the same way on a view that is already inflated. Subclasses supply the view
 * references through the protected constructor, which stores them once in final fields.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar launchMeetingProgress;

  @NonNull
  public final CoordinatorLayout loginActivityCoordinator;

  /**
   * Subclasses pass the cast views here. The fields are final, so these references cannot be
   * replaced after construction.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar launchMeetingProgress, CoordinatorLayout loginActivityCoordinator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.launchMeetingProgress = launchMeetingProgress;
    this.loginActivityCoordinator = loginActivityCoordinator;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the returned root is attached to nothing and gets no
    // layout parameters from a parent.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when the binding found for view was created from activity_login; a
    // binding from another layout raises ClassCastException.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
