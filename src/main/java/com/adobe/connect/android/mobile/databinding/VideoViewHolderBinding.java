/*
 * Gives typed access to the views of the video_view_holder layout, plus static entry points that
 * create or attach that access. The inflate overloads build the views from the layout resource and
 * return a binding whose public fields point at them. The bind overloads wrap a view tree that was
 * already built from the same layout. Every path ends in ViewDataBinding, which picks the concrete
 * subclass and fills all thirteen fields once through the protected constructor. After that the
 * fields are final and never change.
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

/**
 * Abstract, so callers see only the view fields. The concrete subclass supplies the binding
 * lifecycle methods.
 */
public abstract class VideoViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout baseVideoViewHolder;

  @NonNull
  public final RelativeLayout containerVideoWebRTC;

  @NonNull
  public final ImageView lensState;

  @NonNull
  public final TextView pausedIndicatorText;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView staticPauseImage;

  @NonNull
  public final ImageView staticProfileImage;

  @NonNull
  public final TextView streamUserName;

  @NonNull
  public final TextView streamUserSubtitle;

  @NonNull
  public final ImageView videoImageView;

  @NonNull
  public final ProgressBar videoLoadingIcon;

  @NonNull
  public final TextView videoStreamInfo;

  @NonNull
  public final FrameLayout videoWebrtcView;

  /**
   * Stores each view just as it was received. The subclass passes the views in this parameter
   * order, which is not the order of the slot numbers in its id map, so adding a view means
   * changing both lists together.
   */
  protected VideoViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout baseVideoViewHolder, RelativeLayout containerVideoWebRTC, ImageView lensState,
      TextView pausedIndicatorText, ImageView playIcon, ImageView staticPauseImage,
      ImageView staticProfileImage, TextView streamUserName, TextView streamUserSubtitle,
      ImageView videoImageView, ProgressBar videoLoadingIcon, TextView videoStreamInfo,
      FrameLayout videoWebrtcView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseVideoViewHolder = baseVideoViewHolder;
    this.containerVideoWebRTC = containerVideoWebRTC;
    this.lensState = lensState;
    this.pausedIndicatorText = pausedIndicatorText;
    this.playIcon = playIcon;
    this.staticPauseImage = staticPauseImage;
    this.staticProfileImage = staticProfileImage;
    this.streamUserName = streamUserName;
    this.streamUserSubtitle = streamUserSubtitle;
    this.videoImageView = videoImageView;
    this.videoLoadingIcon = videoLoadingIcon;
    this.videoStreamInfo = videoStreamInfo;
    this.videoWebrtcView = videoWebrtcView;
  }

  /**
   * Uses the default binding component. When attachToRoot is false, root only supplies layout
   * parameters, and the caller must still add the returned root view to a parent.
   */
  @NonNull
  public static VideoViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the three-argument form, but lets the caller choose the component, which is passed
   * through as given.
   */
  @Deprecated
  @NonNull
  public static VideoViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VideoViewHolderBinding>inflateInternal(inflater, R.layout.video_view_holder, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so no container supplies layout parameters for
   * the root view.
   */
  @NonNull
  public static VideoViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VideoViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VideoViewHolderBinding>inflateInternal(inflater, R.layout.video_view_holder, null, false, component);
  }

  /**
   * Expects a view built from video_view_holder. The value returned by the base bind call is cast
   * to this type.
   */
  @NonNull
  public static VideoViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VideoViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    return (VideoViewHolderBinding)bind(component, view, R.layout.video_view_holder);
  }
}
