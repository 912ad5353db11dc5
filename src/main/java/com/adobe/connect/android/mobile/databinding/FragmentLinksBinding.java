/*
 * Gives typed access to the two views of the fragment_links layout: a FrameLayout and a
 * LinksPodView. The constructor stores both once in final fields. Static factories inflate the
 * layout or bind an existing view. Those without a component argument supply DataBindingUtil's
 * default component and forward to deprecated Object-typed overloads, which hand
 * R.layout.fragment_links to the shared ViewDataBinding helpers.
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
import com.adobe.connect.android.mobile.view.component.pod.link.LinksPodView;

public abstract class FragmentLinksBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final FrameLayout linksFragment;

  @NonNull
  public final LinksPodView linksPodView;

  /**
   * Receives views that a subclass has already mapped. The superclass runs first, then the
   * container and the pod view are stored.
   */
  protected FragmentLinksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout linksFragment, LinksPodView linksPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linksFragment = linksFragment;
    this.linksPodView = linksPodView;
  }

  @NonNull
  public static FragmentLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and forwards. The parent and attach flag pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_links and returns its binding. When attachToRoot is false,
    // root only shapes layout params and the tree stays detached.
    return ViewDataBinding.<FragmentLinksBinding>inflateInternal(inflater, R.layout.fragment_links, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLinksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller adds the returned root to a
    // hierarchy.
    return ViewDataBinding.<FragmentLinksBinding>inflateInternal(inflater, R.layout.fragment_links, null, false, component);
  }

  public static FragmentLinksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentLinksBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view inflated from fragment_links. The generic binding returned by the helper is
    // cast to this type.
    return (FragmentLinksBinding)bind(component, view, R.layout.fragment_links);
  }
}
