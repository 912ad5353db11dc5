package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for fragment_commute: one action image and three text views, all final and non-null.
 */
public abstract class FragmentCommuteBinding extends ViewDataBinding {
  @NonNull
  public final ImageView commuteAction;

  @NonNull
  public final TextView commuteInfo;

  @NonNull
  public final TextView statusInfo;

  @NonNull
  public final TextView userActivity;

  /**
   * Three parameters share the type TextView. Swapping them at the call site would still compile
   * but bind the wrong view to each field.
   */
  protected FragmentCommuteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView commuteAction, TextView commuteInfo, TextView statusInfo, TextView userActivity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commuteAction = commuteAction;
    this.commuteInfo = commuteInfo;
    this.statusInfo = statusInfo;
    this.userActivity = userActivity;
  }

  @NonNull
  public static FragmentCommuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none has been registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param root The parent view to which the newly inflated view will be added.
   * @param attachToRoot A boolean indicating whether the inflated view should be attached to the
   *     parent view.
   * @param component The DataBindingComponent instance used to create the data-binding.
   * @return The binding for the inflated layout.
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentCommuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast depends on the layout id fragment_commute. Another id yields a different binding
    // class and a ClassCastException.
    return (FragmentCommuteBinding)ViewDataBinding.inflateInternal(inflater, com.adobe.connect.android.mobile.R.layout.fragment_commute, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCommuteBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null root and attachToRoot false, so the returned view has no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param component The DataBindingComponent instance used to create the data-binding.
   * @return The binding for the inflated layout.
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentCommuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root element's layout_ attributes are ignored until the view is
    // added with its own params.
    return (FragmentCommuteBinding)ViewDataBinding.inflateInternal(inflater, com.adobe.connect.android.mobile.R.layout.fragment_commute, null, false, component);
  }

  /**
   * @param view The root view of the inflated layout.
   * @return The bound FragmentCommuteBinding instance.
   */
  @NonNull
  public static FragmentCommuteBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_commute layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @param view The root view of the inflated layout.
   * @param component The DataBindingComponent instance used to create the data-binding.
   * @return The bound FragmentCommuteBinding instance.
   * @deprecated Use {@link #bind(View)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentCommuteBinding bind(@NonNull View view, @Nullable Object component) {
    // The argument order here is component, view, layout id, unlike the public overload.
    return (FragmentCommuteBinding)bind(component, view, com.adobe.connect.android.mobile.R.layout.fragment_commute);
  }
}
