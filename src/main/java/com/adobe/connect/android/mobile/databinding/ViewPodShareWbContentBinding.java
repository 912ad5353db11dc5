/*
 * Typed access to the two views of the whiteboard share layout, set once through the constructor
 * by the concrete binding. Every inflate and bind overload ends in ViewDataBinding.inflateInternal
 * or bind with R.layout.view_pod_share_wb_content, and those without a component argument use
 * DataBindingUtil.getDefaultComponent().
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

public abstract class ViewPodShareWbContentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout sharePointerWhiteBoard;

  @NonNull
  public final ConstraintLayout whiteboardZoomableView;

  /**
   * The subclass passes the views it located in the inflated layout; the fields are final, so they
   * cannot be swapped later.
   */
  protected ViewPodShareWbContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout sharePointerWhiteBoard,
      ConstraintLayout whiteboardZoomableView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sharePointerWhiteBoard = sharePointerWhiteBoard;
    this.whiteboardZoomableView = whiteboardZoomableView;
  }

  @NonNull
  public static ViewPodShareWbContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodShareWbContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id; attachToRoot decides whether the result is added to root or only
    // measured against it.
    return ViewDataBinding.<ViewPodShareWbContentBinding>inflateInternal(inflater, R.layout.view_pod_share_wb_content, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPodShareWbContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent, so the view is created detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodShareWbContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the view unattached and without parent layout parameters.
    return ViewDataBinding.<ViewPodShareWbContentBinding>inflateInternal(inflater, R.layout.view_pod_share_wb_content, null, false, component);
  }

  public static ViewPodShareWbContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPodShareWbContentBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for an already-inflated view of this layout; the layout id guarantees
    // the cast.
    return (ViewPodShareWbContentBinding)bind(component, view, R.layout.view_pod_share_wb_content);
  }
}
