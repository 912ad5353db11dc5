/*
 * Binds the fragment_unsupported_overview layout, exposing a FrameLayout container and an
 * UnSupportedPodView as non-null fields. Static factories either inflate the layout or attach to
 * an already inflated view. Every path ends in inflateInternal or bind with
 * R.layout.fragment_unsupported_overview. The overloads without a component parameter pass
 * DataBindingUtil's default component to the deprecated overloads that accept one explicitly.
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
import com.adobe.connect.android.mobile.view.component.pod.unSupported.UnSupportedPodView;

public abstract class FragmentUnsupportedOverviewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout unSupportedFragmentOverview;

  @NonNull
  public final UnSupportedPodView unSupportedOverviewPodView;

  /**
   * The subclass passes the container first and the pod view second. Both are kept unchanged in
   * the final fields, so a swap would bind the wrong view.
   */
  protected FragmentUnsupportedOverviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout unSupportedFragmentOverview,
      UnSupportedPodView unSupportedOverviewPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.unSupportedFragmentOverview = unSupportedFragmentOverview;
    this.unSupportedOverviewPodView = unSupportedOverviewPodView;
  }

  @NonNull
  public static FragmentUnsupportedOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated root to root. False leaves it detached but still sized
    // with root's layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUnsupportedOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUnsupportedOverviewBinding>inflateInternal(inflater, R.layout.fragment_unsupported_overview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUnsupportedOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is null unless one was registered with DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUnsupportedOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false return a detached root view. The caller must add getRoot() to its
    // container.
    return ViewDataBinding.<FragmentUnsupportedOverviewBinding>inflateInternal(inflater, R.layout.fragment_unsupported_overview, null, false, component);
  }

  public static FragmentUnsupportedOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUnsupportedOverviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Works only for a view inflated from fragment_unsupported_overview, since the lookup is keyed
    // by that id. The cast narrows the result.
    return (FragmentUnsupportedOverviewBinding)bind(component, view, R.layout.fragment_unsupported_overview);
  }
}
