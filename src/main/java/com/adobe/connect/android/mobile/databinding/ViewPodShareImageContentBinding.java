/*
 * Holds typed references to the two views of the view_pod_share_image_content layout and offers
 * static factories that either inflate that layout or attach to an already inflated view. Each
 * public factory without a component argument passes DataBindingUtil.getDefaultComponent() to its
 * deprecated twin, so the chosen component reaches inflateInternal or bind unchanged and the data
 * binding library returns the concrete instance for that layout id.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class ViewPodShareImageContentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout imageConstraintLayout;

  @NonNull
  public final FrameLayout sharePointerImage;

  /**
   * Only subclasses call this; _localFieldCount tells the base class how many observable fields it
   * tracks, and the two views must be the ones found in the inflated tree, since the final fields
   * are never reassigned.
   */
  protected ViewPodShareImageContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout imageConstraintLayout,
      FrameLayout sharePointerImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageConstraintLayout = imageConstraintLayout;
    this.sharePointerImage = sharePointerImage;
  }

  @NonNull
  public static ViewPodShareImageContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodShareImageContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, root only supplies layout parameters; with
    // attachToRoot true the inflated tree is also added to root.
    return ViewDataBinding.<ViewPodShareImageContentBinding>inflateInternal(inflater, R.layout.view_pod_share_image_content, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPodShareImageContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodShareImageContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the new tree detached and without parent layout parameters, so
    // the caller must add getRoot() to a container itself.
    return ViewDataBinding.<ViewPodShareImageContentBinding>inflateInternal(inflater, R.layout.view_pod_share_image_content, null, false, component);
  }

  public static ViewPodShareImageContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPodShareImageContentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binding found for view was built from this same layout id, so view
    // should be the root of an inflated view_pod_share_image_content tree.
    return (ViewPodShareImageContentBinding)bind(component, view, R.layout.view_pod_share_image_content);
  }
}
