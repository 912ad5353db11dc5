/*
 * Gives typed access to the views of the fragment_resource layout: a FrameLayout containing a
 * ResourcePodView. The inflate overloads create that view tree and return its binding. The bind
 * overloads wrap a view already inflated from the same layout. The overloads without a component
 * argument supply DataBindingUtil's default component to the deprecated ones, which pass the
 * fragment_resource layout id to ViewDataBinding.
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

public abstract class FragmentResourceBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout resourceFragment;

  /**
   * The resource pod placed inside the container, assigned once by the constructor.
   */
  @NonNull
  public final ResourcePodView resourcePodView;

  /**
   * Subclasses pass views already located in the tree; the super call has to come before the final
   * fields are set.
   */
  protected FragmentResourceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout resourceFragment, ResourcePodView resourcePodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.resourceFragment = resourceFragment;
    this.resourcePodView = resourcePodView;
  }

  @NonNull
  public static FragmentResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true the tree is added under root; otherwise root only provides layout
    // parameters.
    return ViewDataBinding.<FragmentResourceBinding>inflateInternal(inflater, R.layout.fragment_resource, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the new tree unattached and without parent layout parameters.
    return ViewDataBinding.<FragmentResourceBinding>inflateInternal(inflater, R.layout.fragment_resource, null, false, component);
  }

  public static FragmentResourceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentResourceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from fragment_resource, whose layout id tells
    // ViewDataBinding which binding to create.
    return (FragmentResourceBinding)bind(component, view, R.layout.fragment_resource);
  }
}
