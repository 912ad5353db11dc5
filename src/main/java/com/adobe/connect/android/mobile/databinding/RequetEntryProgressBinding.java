/*
 * Holds typed references to the six views of the entry-progress layout, including a custom
 * IntermittentCircleLoader, and offers static factories that inflate that layout or wrap a view
 * already inflated from it. There are no bindable variables or getters, so the class only gives
 * direct access to views. Construction goes through the data binding library, which returns a
 * concrete subclass that hands the located views to the constructor.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.spectrum.IntermittentCircleLoader;

public abstract class RequetEntryProgressBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinatorSnackbarNotification;

  @NonNull
  public final ConstraintLayout fragmentNotificationLayout;

  @NonNull
  public final IntermittentCircleLoader requestEntryProgressBar;

  @NonNull
  public final TextView requestEntrySubTitleText;

  @NonNull
  public final TextView requestEntryTitleText;

  @NonNull
  public final NestedScrollView rootNestedLayout;

  /**
   * Called only by the subclass with views already pulled from the inflated layout; each is stored
   * once in a final field.
   */
  protected RequetEntryProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout coordinatorSnackbarNotification, ConstraintLayout fragmentNotificationLayout,
      IntermittentCircleLoader requestEntryProgressBar, TextView requestEntrySubTitleText,
      TextView requestEntryTitleText, NestedScrollView rootNestedLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorSnackbarNotification = coordinatorSnackbarNotification;
    this.fragmentNotificationLayout = fragmentNotificationLayout;
    this.requestEntryProgressBar = requestEntryProgressBar;
    this.requestEntrySubTitleText = requestEntrySubTitleText;
    this.requestEntryTitleText = requestEntryTitleText;
    this.rootNestedLayout = rootNestedLayout;
  }

  @NonNull
  public static RequetEntryProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot false, root still supplies layout
    // parameters for the inflated root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RequetEntryProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RequetEntryProgressBinding)ViewDataBinding.inflateInternal(inflater, R.layout.requet_entry_progress, root, attachToRoot, component);
  }

  @NonNull
  public static RequetEntryProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RequetEntryProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // container itself.
    return (RequetEntryProgressBinding)ViewDataBinding.inflateInternal(inflater, R.layout.requet_entry_progress, null, false, component);
  }

  /**
   * Wraps an existing view of this layout rather than inflating a new tree.
   */
  public static RequetEntryProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RequetEntryProgressBinding bind(@NonNull View view, @Nullable Object component) {
    return (RequetEntryProgressBinding)bind(component, view, R.layout.requet_entry_progress);
  }
}
