/*
 * Wraps the single view of fragment_schedule_layout_initializing, an IntermittentCircleLoader, in
 * a binding with one public field. Inflation and binding follow the same overload pattern as the
 * other layouts. Component-free entry points read the default component and forward to deprecated
 * ones, which give this layout's id to the data binding library.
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
import com.adobe.connect.android.mobile.view.spectrum.IntermittentCircleLoader;

public abstract class FragmentScheduleLayoutInitializingBinding extends ViewDataBinding {
  @NonNull
  public final IntermittentCircleLoader progressView;

  /**
   * Stores the loader view once; the local field count is passed through unchanged to the base
   * class.
   */
  protected FragmentScheduleLayoutInitializingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IntermittentCircleLoader progressView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressView = progressView;
  }

  /**
   * A null root is allowed, but then no layout parameters come from a parent.
   */
  @NonNull
  public static FragmentScheduleLayoutInitializingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScheduleLayoutInitializingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentScheduleLayoutInitializingBinding>inflateInternal(inflater, R.layout.fragment_schedule_layout_initializing, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScheduleLayoutInitializingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, through inflateInternal with root null.
   */
  @NonNull
  @Deprecated
  public static FragmentScheduleLayoutInitializingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentScheduleLayoutInitializingBinding>inflateInternal(inflater, R.layout.fragment_schedule_layout_initializing, null, false, component);
  }

  /**
   * Reuses a tree already inflated from this layout; the view given must be its root.
   */
  public static FragmentScheduleLayoutInitializingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScheduleLayoutInitializingBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentScheduleLayoutInitializingBinding)bind(component, view, R.layout.fragment_schedule_layout_initializing);
  }
}
