/*
 * Binds the fragment_share_overview layout and exposes its FrameLayout container and its
 * SharePodView as non-null fields. It has the same view types as the share fragment binding but is
 * keyed to a different layout id. A binding from this class is therefore not interchangeable with
 * that one, even for views of the same shape. All factories route through inflateInternal or bind
 * with R.layout.fragment_share_overview, using the default component unless one is passed.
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
import com.adobe.connect.android.mobile.view.component.pod.share.SharePodView;

public abstract class FragmentShareOverviewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout shareFragmentOverview;

  @NonNull
  public final SharePodView shareOverviewPodView;

  /**
   * Field order follows the parameter order: the container first, then the pod view.
   */
  protected FragmentShareOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout shareFragmentOverview, SharePodView shareOverviewPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareFragmentOverview = shareFragmentOverview;
    this.shareOverviewPodView = shareOverviewPodView;
  }

  @NonNull
  public static FragmentShareOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none has been registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentShareOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentShareOverviewBinding>inflateInternal(inflater, R.layout.fragment_share_overview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShareOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentShareOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so layout params from a container are not applied and the root
    // stays detached.
    return ViewDataBinding.<FragmentShareOverviewBinding>inflateInternal(inflater, R.layout.fragment_share_overview, null, false, component);
  }

  public static FragmentShareOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShareOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by fragment_share_overview. The returned ViewDataBinding is cast to this
    // type.
    return (FragmentShareOverviewBinding)bind(component, view, R.layout.fragment_share_overview);
  }
}
