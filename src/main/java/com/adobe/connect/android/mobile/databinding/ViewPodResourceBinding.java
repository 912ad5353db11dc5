/*
 * Holds typed references to the views of the view_pod_resource layout and offers static factories
 * that either inflate that layout or wrap a view already inflated from it. Each inflate or bind
 * overload without a component argument supplies DataBindingUtil's default component and delegates
 * to its deprecated counterpart, which passes the layout id to the ViewDataBinding helpers. A
 * concrete subclass finds each view and passes it to the protected constructor, after which the
 * references never change.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;

public abstract class ViewPodResourceBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView downloadAllFilesIcon;

  @NonNull
  public final ConstraintLayout downloadAllFilesLayout;

  @NonNull
  public final TextView downloadAllFilesText;

  @NonNull
  public final ConstraintLayout resourceContainer;

  @NonNull
  public final AppCompatImageView resourceEmptyStateImage;

  @NonNull
  public final AppCompatTextView resourceHeaderName;

  @NonNull
  public final RecyclerView resourceList;

  @NonNull
  public final AppCompatTextView resourcePodMessage;

  @NonNull
  public final AppCompatTextView resourceSpeakingNotification;

  @NonNull
  public final LinearLayout resourceTitleLayout;

  /**
   * Each view argument is stored once in a final field, so the references stay fixed for the life
   * of the binding; _localFieldCount is handed unchanged to the base class.
   */
  protected ViewPodResourceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, AppCompatImageView downloadAllFilesIcon,
      ConstraintLayout downloadAllFilesLayout, TextView downloadAllFilesText,
      ConstraintLayout resourceContainer, AppCompatImageView resourceEmptyStateImage,
      AppCompatTextView resourceHeaderName, RecyclerView resourceList,
      AppCompatTextView resourcePodMessage, AppCompatTextView resourceSpeakingNotification,
      LinearLayout resourceTitleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.downloadAllFilesIcon = downloadAllFilesIcon;
    this.downloadAllFilesLayout = downloadAllFilesLayout;
    this.downloadAllFilesText = downloadAllFilesText;
    this.resourceContainer = resourceContainer;
    this.resourceEmptyStateImage = resourceEmptyStateImage;
    this.resourceHeaderName = resourceHeaderName;
    this.resourceList = resourceList;
    this.resourcePodMessage = resourcePodMessage;
    this.resourceSpeakingNotification = resourceSpeakingNotification;
    this.resourceTitleLayout = resourceTitleLayout;
  }

  /**
   * As with LayoutInflater, attachToRoot true adds the inflated tree to a non-null root, while
   * false uses root only for layout parameters and leaves the view detached.
   */
  @NonNull
  public static ViewPodResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument lets the base helper return this binding type, so no cast is
    // needed here.
    return ViewDataBinding.<ViewPodResourceBinding>inflateInternal(inflater, R.layout.view_pod_resource, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPodResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the returned root view has no parent until
    // the caller adds it to a container.
    return ViewDataBinding.<ViewPodResourceBinding>inflateInternal(inflater, R.layout.view_pod_resource, null, false, component);
  }

  /**
   * Builds a binding over a view that was already inflated from view_pod_resource, using the
   * default component.
   */
  public static ViewPodResourceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPodResourceBinding bind(@NonNull View view, @Nullable Object component) {
    // The base helper returns the general binding type, hence the cast to this class.
    return (ViewPodResourceBinding)bind(component, view, R.layout.view_pod_resource);
  }
}
