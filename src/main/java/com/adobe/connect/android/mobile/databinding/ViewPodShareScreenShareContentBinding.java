/*
 * Wraps the view_pod_share_screen_share_content layout in seven final view fields: two ProgressBar
 * fields, a loading ConstraintLayout, a parent FrameLayout, a ZoomableView, a sharer name TextView
 * and an AppCompatImageView named screenStreamView. The data binding library supplies the concrete
 * instance for the layout id, either through inflate, which builds a new tree, or through bind,
 * which uses an already inflated one. The instance passes its views to the protected constructor,
 * and callers then read the fields directly instead of searching by id.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.component.pod.share.ZoomableView;

public abstract class ViewPodShareScreenShareContentBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar screenLoading;

  @NonNull
  public final ConstraintLayout screenLoadingMain;

  @NonNull
  public final FrameLayout screenParent;

  @NonNull
  public final ProgressBar screenShareLoadingIcon;

  @NonNull
  public final ZoomableView screenShareZoomableView;

  @NonNull
  public final TextView screenSharerName;

  @NonNull
  public final AppCompatImageView screenStreamView;

  /**
   * Parameters follow field name order, so a subclass must pass its views in exactly this order; a
   * swap between the two ProgressBar parameters would compile yet point screenLoading at the wrong
   * view.
   */
  protected ViewPodShareScreenShareContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar screenLoading, ConstraintLayout screenLoadingMain,
      FrameLayout screenParent, ProgressBar screenShareLoadingIcon,
      ZoomableView screenShareZoomableView, TextView screenSharerName,
      AppCompatImageView screenStreamView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.screenLoading = screenLoading;
    this.screenLoadingMain = screenLoadingMain;
    this.screenParent = screenParent;
    this.screenShareLoadingIcon = screenShareLoadingIcon;
    this.screenShareZoomableView = screenShareZoomableView;
    this.screenSharerName = screenSharerName;
    this.screenStreamView = screenStreamView;
  }

  @NonNull
  public static ViewPodShareScreenShareContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which stays null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodShareScreenShareContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root; only with attachToRoot true is the tree also added to root.
    return ViewDataBinding.<ViewPodShareScreenShareContentBinding>inflateInternal(inflater, R.layout.view_pod_share_screen_share_content, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPodShareScreenShareContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodShareScreenShareContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The tree is inflated detached with no parent layout parameters, so the caller must add
    // getRoot() to a container.
    return ViewDataBinding.<ViewPodShareScreenShareContentBinding>inflateInternal(inflater, R.layout.view_pod_share_screen_share_content, null, false, component);
  }

  public static ViewPodShareScreenShareContentBinding bind(@NonNull View view) {
    // Returns the binding for an existing view of this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPodShareScreenShareContentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binding resolved for view came from
    // view_pod_share_screen_share_content; a view of another layout would fail here.
    return (ViewPodShareScreenShareContentBinding)bind(component, view, R.layout.view_pod_share_screen_share_content);
  }
}
