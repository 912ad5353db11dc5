/*
 * Gives typed access to the two views of the fragment_files_overview layout: a FrameLayout
 * container and a FilesPodView. The constructor stores them once in final fields. Static factories
 * either inflate the layout or wrap an existing view. The convenience overloads add
 * DataBindingUtil's default component and forward to deprecated overloads that take the component
 * as Object and call the ViewDataBinding helpers with R.layout.fragment_files_overview.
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
import com.adobe.connect.android.mobile.view.component.pod.file.FilesPodView;

public abstract class FragmentFilesOverviewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout filesFragmentOverview;

  @NonNull
  public final FilesPodView filesOverviewPodView;

  /**
   * The two views arrive already resolved by a subclass. Their order matters, because the
   * container comes before the pod view.
   */
  protected FragmentFilesOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout filesFragmentOverview, FilesPodView filesOverviewPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filesFragmentOverview = filesFragmentOverview;
    this.filesOverviewPodView = filesOverviewPodView;
  }

  @NonNull
  public static FragmentFilesOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default binding component. Passing attachToRoot true adds the new tree to
    // root as well as using it for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentFilesOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and binding happen in one step through inflateInternal. The layout id fixes which
    // XML is read.
    return ViewDataBinding.<FragmentFilesOverviewBinding>inflateInternal(inflater, R.layout.fragment_files_overview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFilesOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentFilesOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attach false, so no layout params come from a container and the
    // caller must attach the root.
    return ViewDataBinding.<FragmentFilesOverviewBinding>inflateInternal(inflater, R.layout.fragment_files_overview, null, false, component);
  }

  public static FragmentFilesOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentFilesOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was inflated from fragment_files_overview. The result of the generic bind
    // is cast to this class.
    return (FragmentFilesOverviewBinding)bind(component, view, R.layout.fragment_files_overview);
  }
}
