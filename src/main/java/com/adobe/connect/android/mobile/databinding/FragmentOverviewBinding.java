/*
 * Gives typed access to the two views of the fragment_overview layout: the FrameLayout root and
 * the OverviewPodView inside it. An instance is made either by inflating the layout or by binding
 * an existing root view. Overloads without a component argument use DataBindingUtil's default
 * component and forward to the deprecated overloads, which pass the fragment_overview layout id on
 * to ViewDataBinding.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.component.pod.overview.OverviewPodView;

public abstract class FragmentOverviewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout overviewFragment;

  @NonNull
  public final OverviewPodView overviewPodView;

  /**
   * Stores the two views passed in by a subclass; _localFieldCount goes to the base class to size
   * its observer slots.
   */
  protected FragmentOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout overviewFragment, OverviewPodView overviewPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.overviewFragment = overviewFragment;
    this.overviewPodView = overviewPodView;
  }

  @NonNull
  public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout parameters; the caller still has to attach
    // the returned FrameLayout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOverviewBinding>inflateInternal(inflater, R.layout.fragment_overview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component and no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the inflated root gets no container layout parameters and stays detached.
    return ViewDataBinding.<FragmentOverviewBinding>inflateInternal(inflater, R.layout.fragment_overview, null, false, component);
  }

  public static FragmentOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_overview layout; the cast narrows the base result to
    // this type.
    return (FragmentOverviewBinding)bind(component, view, R.layout.fragment_overview);
  }
}
