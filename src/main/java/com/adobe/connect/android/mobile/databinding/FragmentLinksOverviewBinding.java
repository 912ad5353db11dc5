/*
 * Gives typed access to the fragment_links_overview layout through two views: a FrameLayout
 * container and a LinksPodView. Both are set once in the constructor as final fields. Static
 * factories create the binding by inflating the layout or by wrapping an existing root view.
 * Overloads that omit the component fill in DataBindingUtil's default and forward to deprecated
 * overloads that take it as Object and pass R.layout.fragment_links_overview to ViewDataBinding's
 * helpers.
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

public abstract class FragmentLinksOverviewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout linksFragmentOverview;

  @NonNull
  public final LinksPodView linksOverviewPodView;

  /**
   * The container comes first and the pod view second, and a subclass must pass them in that
   * order. The superclass is set up before either field.
   */
  protected FragmentLinksOverviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout linksFragmentOverview, LinksPodView linksOverviewPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linksFragmentOverview = linksFragmentOverview;
    this.linksOverviewPodView = linksOverviewPodView;
  }

  @NonNull
  public static FragmentLinksOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component. With attachToRoot true, the inflated tree is also
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentLinksOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // One call inflates the overview layout and builds its binding. The layout id selects
    // fragment_links_overview.
    return ViewDataBinding.<FragmentLinksOverviewBinding>inflateInternal(inflater, R.layout.fragment_links_overview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLinksOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentLinksOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attach false leave the root detached, with no layout params taken from a
    // container.
    return ViewDataBinding.<FragmentLinksOverviewBinding>inflateInternal(inflater, R.layout.fragment_links_overview, null, false, component);
  }

  public static FragmentLinksOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentLinksOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_links_overview. The helper's generic result is cast to this
    // class.
    return (FragmentLinksOverviewBinding)bind(component, view, R.layout.fragment_links_overview);
  }
}
