/*
 * Exposes the views of the fragment_resource_overview layout, a FrameLayout that holds a
 * ResourcePodView, as final fields. This is the same pod view type used by the fragment_resource
 * binding, but it is tied to a different layout id. Static inflate overloads build the tree, and
 * bind overloads wrap an existing view from it. The overloads without a component argument pass
 * DataBindingUtil's default component to the deprecated overloads. Those overloads call
 * ViewDataBinding with fragment_resource_overview.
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
import com.adobe.connect.android.mobile.view.component.pod.resource.ResourcePodView;

public abstract class FragmentResourceOverviewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout resourceFragmentOverview;

  /**
   * The resource pod inside the overview container, assigned once by the constructor.
   */
  @NonNull
  public final ResourcePodView resourceOverviewPodView;

  /**
   * The two views come already resolved from the layout; super runs first so the fields can be
   * stored after it.
   */
  protected FragmentResourceOverviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout resourceFragmentOverview,
      ResourcePodView resourceOverviewPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.resourceFragmentOverview = resourceFragmentOverview;
    this.resourceOverviewPodView = resourceOverviewPodView;
  }

  @NonNull
  public static FragmentResourceOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil's default component is the globally set one and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResourceOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentResourceOverviewBinding>inflateInternal(inflater, R.layout.fragment_resource_overview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentResourceOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResourceOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // hierarchy.
    return ViewDataBinding.<FragmentResourceOverviewBinding>inflateInternal(inflater, R.layout.fragment_resource_overview, null, false, component);
  }

  public static FragmentResourceOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentResourceOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_resource_overview; passing a view from
    // another layout gives a binding of a different class.
    return (FragmentResourceOverviewBinding)bind(component, view, R.layout.fragment_resource_overview);
  }
}
