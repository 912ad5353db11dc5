/*
 * Binds the fragment_share layout, whose two named views are a FrameLayout and a SharePodView.
 * Static factories either inflate the layout or attach to an existing view. The shortcut factories
 * forward to their deprecated counterparts with the default component, so every path ends in
 * inflateInternal or bind using R.layout.fragment_share.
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

public abstract class FragmentShareBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout shareFragment;

  @NonNull
  public final SharePodView sharePodView;

  /**
   * The subclass must supply the FrameLayout then the SharePodView. Both are stored unchanged in
   * the final fields.
   */
  protected FragmentShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout shareFragment, SharePodView sharePodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareFragment = shareFragment;
    this.sharePodView = sharePodView;
  }

  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root. With false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentShareBinding>inflateInternal(inflater, R.layout.fragment_share, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false return a detached root view that the caller must place itself.
    return ViewDataBinding.<FragmentShareBinding>inflateInternal(inflater, R.layout.fragment_share, null, false, component);
  }

  public static FragmentShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from fragment_share. The cast narrows the library's
    // ViewDataBinding result.
    return (FragmentShareBinding)bind(component, view, R.layout.fragment_share);
  }
}
