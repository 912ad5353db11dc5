/*
 * Holds typed references to the two views of the fragment_poll_overview layout, a FrameLayout and
 * a PollPodView, and offers static ways to get such a binding. Every overload without a component
 * argument fills in DataBindingUtil's default component and forwards to its deprecated twin. That
 * twin passes the layout id to ViewDataBinding, either to inflate a new hierarchy or to bind one
 * that is already inflated.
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

public abstract class FragmentPollOverviewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout pollFragmentOverview;

  @NonNull
  public final PollPodView pollOverviewPodView;

  /**
   * Only subclasses call this. Both view references are set once here and never change, while the
   * base class keeps the component, the root and the number of observed fields.
   */
  protected FragmentPollOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout pollFragmentOverview, PollPodView pollOverviewPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pollFragmentOverview = pollFragmentOverview;
    this.pollOverviewPodView = pollOverviewPodView;
  }

  @NonNull
  public static FragmentPollOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPollOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root means no parent layout params are applied, and attachToRoot true also adds the
    // inflated view to root.
    return ViewDataBinding.<FragmentPollOverviewBinding>inflateInternal(inflater, R.layout.fragment_poll_overview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPollOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPollOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root view is detached and the caller must
    // add it to a hierarchy.
    return ViewDataBinding.<FragmentPollOverviewBinding>inflateInternal(inflater, R.layout.fragment_poll_overview, null, false, component);
  }

  public static FragmentPollOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPollOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPollOverviewBinding)bind(component, view, R.layout.fragment_poll_overview);
  }
}
