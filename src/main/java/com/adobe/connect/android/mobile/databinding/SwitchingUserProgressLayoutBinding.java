/*
 * Abstract base for the progress layout shown while switching user. It exposes an
 * organisation-name text view, a user-login text view and an IntermittentCircleLoader. It declares
 * no bindable variables. The static inflate overloads build the tree from
 * R.layout.switching_user_progress_layout through inflateInternal, and bind wraps an inflated
 * view. Overloads without a component fall back to DataBindingUtil's default. The concrete
 * subclass supplies the views from its mapped array.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.spectrum.IntermittentCircleLoader;

public abstract class SwitchingUserProgressLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView orgName;

  @NonNull
  public final IntermittentCircleLoader progressView;

  @NonNull
  public final AppCompatTextView userLoginId;

  /**
   * The views arrive in name order; the subclass takes orgName from slot 2, progressView from slot
   * 1 and userLoginId from slot 3.
   */
  protected SwitchingUserProgressLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView orgName, IntermittentCircleLoader progressView, AppCompatTextView userLoginId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.orgName = orgName;
    this.progressView = progressView;
    this.userLoginId = userLoginId;
  }

  @NonNull
  public static SwitchingUserProgressLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the deprecated overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SwitchingUserProgressLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the tree joins root; with false, root only lends layout params.
    return ViewDataBinding.<SwitchingUserProgressLayoutBinding>inflateInternal(inflater, R.layout.switching_user_progress_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SwitchingUserProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SwitchingUserProgressLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The tree is created detached, with no parent layout params.
    return ViewDataBinding.<SwitchingUserProgressLayoutBinding>inflateInternal(inflater, R.layout.switching_user_progress_layout, null, false, component);
  }

  public static SwitchingUserProgressLayoutBinding bind(@NonNull View view) {
    // Wraps an existing view of this layout with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SwitchingUserProgressLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base class's result to this type.
    return (SwitchingUserProgressLayoutBinding)bind(component, view, R.layout.switching_user_progress_layout);
  }
}
