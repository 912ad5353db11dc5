/*
 * Gives typed access to the fragment_video_overview layout and its VideoPodView child, and offers
 * static factories to inflate that layout or attach to a view built from it. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with this layout's resource id. The bind
 * overloads go through ViewDataBinding.bind with the same id. Overloads without a component fill
 * it in from DataBindingUtil.getDefaultComponent, and subclasses supply the concrete views through
 * the protected constructor.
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
import com.adobe.connect.android.mobile.view.component.pod.video.VideoPodView;

public abstract class FragmentVideoOverviewBinding extends ViewDataBinding {
  @NonNull
  public final VideoPodView videoOverviewPodView;

  /**
   * _localFieldCount tells the base class how many observable fields to track; a subclass passing
   * 0 observes none.
   */
  protected FragmentVideoOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount, VideoPodView videoOverviewPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoOverviewPodView = videoOverviewPodView;
  }

  @NonNull
  public static FragmentVideoOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with a null root it stays
    // detached either way.
    return ViewDataBinding.<FragmentVideoOverviewBinding>inflateInternal(inflater, R.layout.fragment_video_overview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVideoOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root element's layout parameters are not applied, and the
    // caller must attach the view itself.
    return ViewDataBinding.<FragmentVideoOverviewBinding>inflateInternal(inflater, R.layout.fragment_video_overview, null, false, component);
  }

  public static FragmentVideoOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVideoOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding is built for the view, and the result is cast to this
    // type.
    return (FragmentVideoOverviewBinding)bind(component, view, R.layout.fragment_video_overview);
  }
}
