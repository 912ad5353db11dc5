/*
 * Gives typed access to the two views of the fragment_poll layout: the FrameLayout root and the
 * PollPodView it contains. Callers either inflate the layout through an inflate overload or bind
 * an existing root view. The overloads that take no component pick up DataBindingUtil's default
 * and delegate to the deprecated ones, which pass the fragment_poll layout id to ViewDataBinding.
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
import com.adobe.connect.android.mobile.view.component.pod.poll.PollPodView;

public abstract class FragmentPollBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout pollFragment;

  @NonNull
  public final PollPodView pollPodView;

  /**
   * Keeps the two views a subclass passes in; _localFieldCount is handed to the base class for its
   * observer slots.
   */
  protected FragmentPollBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout pollFragment, PollPodView pollPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pollFragment = pollFragment;
    this.pollPodView = pollPodView;
  }

  @NonNull
  public static FragmentPollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot false uses root only for layout parameters; true attaches the inflated tree to
    // root right away.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPollBinding>inflateInternal(inflater, R.layout.fragment_poll, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPollBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form but with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the returned root detached and without layout parameters from a
    // container.
    return ViewDataBinding.<FragmentPollBinding>inflateInternal(inflater, R.layout.fragment_poll, null, false, component);
  }

  public static FragmentPollBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPollBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_poll layout; the cast narrows the base
    // ViewDataBinding to FragmentPollBinding.
    return (FragmentPollBinding)bind(component, view, R.layout.fragment_poll);
  }
}
