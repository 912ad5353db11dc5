package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

/**
 * Binding for fragment_console: a TabLayout and the frame beneath it, both final and non-null.
 */
public abstract class FragmentConsoleBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout consoleContainer;

  @NonNull
  public final TabLayout consoleTab;

  /**
   * The two views have distinct types, so the compiler catches a swapped argument order here.
   */
  protected FragmentConsoleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout consoleContainer, TabLayout consoleTab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.consoleContainer = consoleContainer;
    this.consoleTab = consoleTab;
  }

  @NonNull
  public static FragmentConsoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root supplies only layout params. With true, the view is added to
    // root as well.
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
  public static FragmentConsoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast is valid only because the layout id is fragment_console.
    return (FragmentConsoleBinding)ViewDataBinding.inflateInternal(inflater, com.adobe.connect.android.mobile.R.layout.fragment_console, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConsoleBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null root with attachToRoot false.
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
  public static FragmentConsoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result has no parent, and the root element's layout_ attributes are ignored until it is
    // added with params.
    return (FragmentConsoleBinding)ViewDataBinding.inflateInternal(inflater, com.adobe.connect.android.mobile.R.layout.fragment_console, null, false, component);
  }

  /**
   * @param view The root view of the inflated layout.
   * @return The bound FragmentConsoleBinding instance.
   */
  @NonNull
  public static FragmentConsoleBinding bind(@NonNull View view) {
    // The view passed in must be the root of an inflated fragment_console layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @param view The root view of the inflated layout.
   * @param component The DataBindingComponent instance used to create the data-binding.
   * @return The bound FragmentConsoleBinding instance.
   * @deprecated Use {@link #bind(View)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentConsoleBinding bind(@NonNull View view, @Nullable Object component) {
    // Argument order differs from the public overload: component, view, then layout id.
    return (FragmentConsoleBinding)bind(component, view, com.adobe.connect.android.mobile.R.layout.fragment_console);
  }
}
