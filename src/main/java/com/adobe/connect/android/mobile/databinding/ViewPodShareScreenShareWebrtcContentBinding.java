/*
 * Gives typed access to the eight views of the view_pod_share_screen_share_webrtc_content layout:
 * a RelativeLayout container, a loading ConstraintLayout with a ProgressBar, a ZoomableView, a
 * parent FrameLayout, a sharer name TextView, an ImageView named staticProfileImage and a TextView
 * named streamInfo. The static factories resolve a binding component, defaulting to
 * DataBindingUtil.getDefaultComponent(), and then either inflate the layout through
 * inflateInternal or attach to an existing root through bind. In both cases the library returns
 * the concrete instance for the layout id, whose constructor fills these final fields once.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.component.pod.share.ZoomableView;

public abstract class ViewPodShareScreenShareWebrtcContentBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout containerWebRTC;

  @NonNull
  public final ConstraintLayout screenLoadingMainWebRTC;

  @NonNull
  public final ProgressBar screenLoadingWebRTC;

  @NonNull
  public final ZoomableView screenShareWebRTCZoomable;

  @NonNull
  public final TextView screenSharerNameWebRTC;

  @NonNull
  public final FrameLayout screenWebRTCParent;

  @NonNull
  public final ImageView staticProfileImage;

  @NonNull
  public final TextView streamInfo;

  /**
   * Parameters follow field name order, so a subclass must supply the views in this order;
   * swapping the two TextView arguments would compile yet leave screenSharerNameWebRTC and
   * streamInfo pointing at each other's views.
   */
  protected ViewPodShareScreenShareWebrtcContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout containerWebRTC,
      ConstraintLayout screenLoadingMainWebRTC, ProgressBar screenLoadingWebRTC,
      ZoomableView screenShareWebRTCZoomable, TextView screenSharerNameWebRTC,
      FrameLayout screenWebRTCParent, ImageView staticProfileImage, TextView streamInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerWebRTC = containerWebRTC;
    this.screenLoadingMainWebRTC = screenLoadingMainWebRTC;
    this.screenLoadingWebRTC = screenLoadingWebRTC;
    this.screenShareWebRTCZoomable = screenShareWebRTCZoomable;
    this.screenSharerNameWebRTC = screenSharerNameWebRTC;
    this.screenWebRTCParent = screenWebRTCParent;
    this.staticProfileImage = staticProfileImage;
    this.streamInfo = streamInfo;
  }

  @NonNull
  public static ViewPodShareScreenShareWebrtcContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is passed as is, including when it is null because none was ever set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodShareScreenShareWebrtcContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // When attachToRoot is false, root only provides layout parameters; when true, the inflated
    // tree is also added to root.
    return ViewDataBinding.<ViewPodShareScreenShareWebrtcContentBinding>inflateInternal(inflater, R.layout.view_pod_share_screen_share_webrtc_content, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPodShareScreenShareWebrtcContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodShareScreenShareWebrtcContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent the tree is left detached, so the caller must attach getRoot() to a
    // container before it can be shown.
    return ViewDataBinding.<ViewPodShareScreenShareWebrtcContentBinding>inflateInternal(inflater, R.layout.view_pod_share_screen_share_webrtc_content, null, false, component);
  }

  public static ViewPodShareScreenShareWebrtcContentBinding bind(@NonNull View view) {
    // Finds or creates the binding for a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPodShareScreenShareWebrtcContentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast expects view to be the root of a view_pod_share_screen_share_webrtc_content tree,
    // so the binding the library resolves for it is of this type.
    return (ViewPodShareScreenShareWebrtcContentBinding)bind(component, view, R.layout.view_pod_share_screen_share_webrtc_content);
  }
}
