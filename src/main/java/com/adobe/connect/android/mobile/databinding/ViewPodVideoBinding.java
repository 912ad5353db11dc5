/*
 * Gives named, typed references to the 27 views of the view_pod_video layout: video surfaces,
 * user-name labels, control strips, guidelines, a recycler and the empty-state views. Callers
 * obtain an instance through the static inflate or bind methods. These hand the layout ID to
 * ViewDataBinding, which returns one of the concrete subclasses, ViewPodVideoBindingImpl or
 * ViewPodVideoBindingLandImpl. Both fill the same fields from the same slots, so code written
 * against this abstract type behaves the same with either. No variables or expressions exist, so
 * the object only carries view references once built.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.component.recycler.TouchyRecyclerView;
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton;

public abstract class ViewPodVideoBinding extends ViewDataBinding {
  /**
   * The layout's root. The subclasses fill it from slot 0, which is always the inflated top view.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final RelativeLayout containerVideoWebRTC;

  @NonNull
  public final View dividerVideo;

  @NonNull
  public final AppCompatImageButton exitFullScreen;

  @NonNull
  public final TextView expandedUserName;

  @NonNull
  public final RelativeLayout fullScreenControlStrip;

  @NonNull
  public final ImageView fullScreenIcon;

  @NonNull
  public final TextView fullScreenNumberOfVideos;

  /**
   * Guideline fields are ConstraintLayout helpers. They position other views and are not drawn,
   * but are exposed like any other view with an ID.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guidelineBottomUsername;

  @NonNull
  public final Guideline guidelineStartUsername;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView noVideoAvailable;

  @NonNull
  public final ConstraintLayout noVideoAvailableLayout;

  @NonNull
  public final TextView numberOfVideos;

  @NonNull
  public final ConstraintLayout pipLayout;

  /**
   * Filled by a cast in the subclasses, so the layout element with ID recycler must be a
   * TouchyRecyclerView or construction fails with a ClassCastException.
   */
  @NonNull
  public final TouchyRecyclerView recycler;

  @NonNull
  public final SpectrumActionButton startMyCamera;

  @NonNull
  public final TextView startYourCamera;

  @NonNull
  public final TextView streamUserName;

  @NonNull
  public final TextView streamUserSubtitle;

  @NonNull
  public final ConstraintLayout usernameSubtitleLayout;

  @NonNull
  public final ImageView videoImageView;

  @NonNull
  public final RelativeLayout videoInfoAndControlStrip;

  @NonNull
  public final ImageView videoOptions;

  /**
   * Filled from slot 1, which has no entry in the subclasses' ID tables. The view reaches that
   * slot through a binding tag in the layout, which the subclasses clear after mapping.
   */
  @NonNull
  public final ConstraintLayout videoPodParentLayout;

  @NonNull
  public final FrameLayout videoWebrtcView;

  /**
   * Parameters follow field order, not slot order. A subclass must cast each slot to the type
   * declared here, and any new view needs a field, a parameter and a matching cast together.
   */
  protected ViewPodVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout container, RelativeLayout containerVideoWebRTC, View dividerVideo,
      AppCompatImageButton exitFullScreen, TextView expandedUserName,
      RelativeLayout fullScreenControlStrip, ImageView fullScreenIcon,
      TextView fullScreenNumberOfVideos, Guideline guideline, Guideline guidelineBottomUsername,
      Guideline guidelineStartUsername, ConstraintLayout mainLayout, TextView noVideoAvailable,
      ConstraintLayout noVideoAvailableLayout, TextView numberOfVideos,
      ConstraintLayout pipLayout, TouchyRecyclerView recycler, SpectrumActionButton startMyCamera,
      TextView startYourCamera, TextView streamUserName, TextView streamUserSubtitle,
      ConstraintLayout usernameSubtitleLayout, ImageView videoImageView,
      RelativeLayout videoInfoAndControlStrip, ImageView videoOptions,
      ConstraintLayout videoPodParentLayout, FrameLayout videoWebrtcView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.containerVideoWebRTC = containerVideoWebRTC;
    this.dividerVideo = dividerVideo;
    this.exitFullScreen = exitFullScreen;
    this.expandedUserName = expandedUserName;
    this.fullScreenControlStrip = fullScreenControlStrip;
    this.fullScreenIcon = fullScreenIcon;
    this.fullScreenNumberOfVideos = fullScreenNumberOfVideos;
    this.guideline = guideline;
    this.guidelineBottomUsername = guidelineBottomUsername;
    this.guidelineStartUsername = guidelineStartUsername;
    this.mainLayout = mainLayout;
    this.noVideoAvailable = noVideoAvailable;
    this.noVideoAvailableLayout = noVideoAvailableLayout;
    this.numberOfVideos = numberOfVideos;
    this.pipLayout = pipLayout;
    this.recycler = recycler;
    this.startMyCamera = startMyCamera;
    this.startYourCamera = startYourCamera;
    this.streamUserName = streamUserName;
    this.streamUserSubtitle = streamUserSubtitle;
    this.usernameSubtitleLayout = usernameSubtitleLayout;
    this.videoImageView = videoImageView;
    this.videoInfoAndControlStrip = videoInfoAndControlStrip;
    this.videoOptions = videoOptions;
    this.videoPodParentLayout = videoPodParentLayout;
    this.videoWebrtcView = videoWebrtcView;
  }

  @NonNull
  public static ViewPodVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root with attachToRoot false is allowed. With true, the inflated view is added to
    // root, and the binding for it is still returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * <p>
   * You probably want {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   *
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.view_pod_video, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ViewPodVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.view_pod_video through DataBindingUtil and returns the
    // binding created for that root. The component is passed through as given.
    return ViewDataBinding.<ViewPodVideoBinding>inflateInternal(inflater, R.layout.view_pod_video, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPodVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in a call with no parent and attachToRoot false, so the view is detached and its top
    // element's layout_ attributes are not applied yet.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * <p>
   * You probably want {@link #inflate(LayoutInflater)}.
   *
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.view_pod_video, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ViewPodVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewPodVideoBinding>inflateInternal(inflater, R.layout.view_pod_video, null, false, component);
  }

  public static ViewPodVideoBinding bind(@NonNull View view) {
    // For a view tree that already exists from view_pod_video, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * <p>
   * You probably want {@link #bind(View)}.
   *
   * @deprecated Use DataBindingUtil.<ViewPodVideoBinding>bind(view, component)
   */
  @Deprecated
  public static ViewPodVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The data-binding library picks the subclass for this layout ID. The cast holds only when the
    // view came from view_pod_video.
    return (ViewPodVideoBinding)bind(component, view, R.layout.view_pod_video);
  }
}
