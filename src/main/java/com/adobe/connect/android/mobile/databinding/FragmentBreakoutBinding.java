package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view references for R.layout.fragment_breakout. The class is abstract and its constructor
 * protected, so instances come only from the static inflate and bind methods.
 */
public abstract class FragmentBreakoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout breakoutFragmentContainer;

  /**
   * Final and non-null, so the layout is expected to contain this included view in every
   * configuration.
   */
  @NonNull
  public final BreakoutMsgToHostBinding breakoutMsgLayout;

  protected FragmentBreakoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout breakoutFragmentContainer, BreakoutMsgToHostBinding breakoutMsgLayout) {
    // The superclass records the root view and how many observable fields this binding tracks,
    // before the view fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.breakoutFragmentContainer = breakoutFragmentContainer;
    this.breakoutMsgLayout = breakoutMsgLayout;
  }

  @NonNull
  public static FragmentBreakoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none was registered through
    // DataBindingUtil.setDefaultComponent.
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
  public static FragmentBreakoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only because the layout id is fragment_breakout. Pairing another id here
    // would throw ClassCastException.
    return (FragmentBreakoutBinding)ViewDataBinding.inflateInternal(inflater, com.adobe.connect.android.mobile.R.layout.fragment_breakout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBreakoutBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentBreakoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout_ attributes on the layout's root element are not applied.
    return (FragmentBreakoutBinding)ViewDataBinding.inflateInternal(inflater, com.adobe.connect.android.mobile.R.layout.fragment_breakout, null, false, component);
  }

  /**
   * @param view The root view of the inflated layout.
   * @return The bound FragmentBreakoutBinding instance.
   */
  @NonNull
  public static FragmentBreakoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @param view The root view of the inflated layout.
   * @param component The DataBindingComponent instance used to create the data-binding.
   * @return The bound FragmentBreakoutBinding instance.
   * @deprecated Use {@link #bind(View)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentBreakoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_breakout layout. The inherited overload
    // takes the component before the view.
    return (FragmentBreakoutBinding)bind(component, view, com.adobe.connect.android.mobile.R.layout.fragment_breakout);
  }
}
