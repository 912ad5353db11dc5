/*
 * Holds typed references to the views of the view_pod_share layout, together with nested bindings
 * for several included content layouts and a bindable slot for a SharePodViewModel. Callers obtain
 * an instance through the inflate or bind factories; overloads without a component supply
 * DataBindingUtil's default one and delegate to the deprecated variants, which pass the layout id
 * to the ViewDataBinding helpers. A concrete subclass locates the views, calls the protected
 * constructor and implements setStateBinding, while getStateBinding reads back whatever sits in
 * mStateBinding.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.component.pod.share.SharePodViewModel;
import com.adobe.connect.android.mobile.view.meeting.CustomPipView;

public abstract class ViewPodShareBinding extends ViewDataBinding {
  @NonNull
  public final View CustomContentLayout;

  /**
   * Each field typed as a ...Binding class wraps one included layout, so the views inside it are
   * reached through that binding's own fields. CustomContentLayout and mediaContentLayout, by
   * contrast, are held as plain views.
   */
  @NonNull
  public final ViewPodShareWbContentBinding WBContentLayout;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ViewPodShareContentLandingBinding contentLandingLayout;

  @NonNull
  public final View dividerShare;

  @NonNull
  public final RelativeLayout fullScreenControlStrip;

  @NonNull
  public final ImageView fullScreenID;

  @NonNull
  public final AppCompatImageButton fullScreenRestore;

  @NonNull
  public final TextView fullScreenShareTitle;

  @NonNull
  public final ViewPodShareImageContentBinding imageContentLayout;

  @NonNull
  public final View mediaContentLayout;

  @NonNull
  public final ProgressBar pBar;

  @NonNull
  public final ViewPodSharePdfContentBinding pdfContentLayout;

  /**
   * Typed as CustomPipView, so callers can use that class's own methods without a cast.
   */
  @NonNull
  public final CustomPipView pipView;

  @NonNull
  public final ViewPodSharePptContentBinding pptContentLayout;

  @NonNull
  public final ViewPodShareScreenShareContentBinding screenContentLayout;

  @NonNull
  public final ViewPodShareScreenShareWebrtcContentBinding screenWebRTCContentLayout;

  @NonNull
  public final ConstraintLayout sharePodView;

  @NonNull
  public final LinearLayout shareTitle;

  @NonNull
  public final View speakingNotification;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ViewPodShareUnsupportedContentBinding unSupportedLayout;

  @Bindable
  protected SharePodViewModel mStateBinding;

  /**
   * _localFieldCount goes unchanged to the base class, and every other argument is stored as given
   * in its final field, so these references never change after construction.
   */
  protected ViewPodShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View CustomContentLayout, ViewPodShareWbContentBinding WBContentLayout,
      FrameLayout contentContainer, ViewPodShareContentLandingBinding contentLandingLayout,
      View dividerShare, RelativeLayout fullScreenControlStrip, ImageView fullScreenID,
      AppCompatImageButton fullScreenRestore, TextView fullScreenShareTitle,
      ViewPodShareImageContentBinding imageContentLayout, View mediaContentLayout, ProgressBar pBar,
      ViewPodSharePdfContentBinding pdfContentLayout, CustomPipView pipView,
      ViewPodSharePptContentBinding pptContentLayout,
      ViewPodShareScreenShareContentBinding screenContentLayout,
      ViewPodShareScreenShareWebrtcContentBinding screenWebRTCContentLayout,
      ConstraintLayout sharePodView, LinearLayout shareTitle, View speakingNotification,
      AppCompatTextView title, ViewPodShareUnsupportedContentBinding unSupportedLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.CustomContentLayout = CustomContentLayout;
    this.WBContentLayout = WBContentLayout;
    this.contentContainer = contentContainer;
    this.contentLandingLayout = contentLandingLayout;
    this.dividerShare = dividerShare;
    this.fullScreenControlStrip = fullScreenControlStrip;
    this.fullScreenID = fullScreenID;
    this.fullScreenRestore = fullScreenRestore;
    this.fullScreenShareTitle = fullScreenShareTitle;
    this.imageContentLayout = imageContentLayout;
    this.mediaContentLayout = mediaContentLayout;
    this.pBar = pBar;
    this.pdfContentLayout = pdfContentLayout;
    this.pipView = pipView;
    this.pptContentLayout = pptContentLayout;
    this.screenContentLayout = screenContentLayout;
    this.screenWebRTCContentLayout = screenWebRTCContentLayout;
    this.sharePodView = sharePodView;
    this.shareTitle = shareTitle;
    this.speakingNotification = speakingNotification;
    this.title = title;
    this.unSupportedLayout = unSupportedLayout;
  }

  /**
   * Implemented by the concrete subclass. getStateBinding reads mStateBinding directly, so the
   * value it returns depends on the subclass storing the model in that field.
   */
  public abstract void setStateBinding(@Nullable SharePodViewModel stateBinding);

  @Nullable
  public SharePodViewModel getStateBinding() {
    return mStateBinding;
  }

  /**
   * As with LayoutInflater, attachToRoot true adds the inflated tree to a non-null root, while
   * false uses root only for layout parameters.
   */
  @NonNull
  public static ViewPodShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This variant forwards parent and attach choice unchanged to inflateInternal, together with
    // R.layout.view_pod_share.
    return ViewDataBinding.<ViewPodShareBinding>inflateInternal(inflater, R.layout.view_pod_share, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPodShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false for attaching, so the root view it returns stands alone until the
    // caller adds it to a container.
    return ViewDataBinding.<ViewPodShareBinding>inflateInternal(inflater, R.layout.view_pod_share, null, false, component);
  }

  /**
   * Builds a binding over a view that was already inflated from view_pod_share, using the default
   * component.
   */
  public static ViewPodShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPodShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The base helper returns the general binding type, so the result is cast to this class.
    return (ViewPodShareBinding)bind(component, view, R.layout.view_pod_share);
  }
}
