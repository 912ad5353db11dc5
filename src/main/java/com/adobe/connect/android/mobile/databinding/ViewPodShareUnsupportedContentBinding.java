/*
 * Typed access to the views of the unsupported-content share layout, held as final fields that the
 * concrete binding fills once in the constructor. Each static inflate and bind overload leads to
 * ViewDataBinding.inflateInternal or bind with R.layout.view_pod_share_unsupported_content. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumlink.SpectrumLink;

public abstract class ViewPodShareUnsupportedContentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView contentNotSupportedIcon;

  @NonNull
  public final TextView notSupportedDesc;

  @NonNull
  public final TextView shareFileName;

  @NonNull
  public final SpectrumLink shareSwitchToBrowser;

  @NonNull
  public final TextView shareTextView;

  /**
   * The views come from the subclass, which finds them in the inflated layout, and the parent
   * constructor receives the binding component, root and watched-field count.
   */
  protected ViewPodShareUnsupportedContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView contentNotSupportedIcon, TextView notSupportedDesc,
      TextView shareFileName, SpectrumLink shareSwitchToBrowser, TextView shareTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentNotSupportedIcon = contentNotSupportedIcon;
    this.notSupportedDesc = notSupportedDesc;
    this.shareFileName = shareFileName;
    this.shareSwitchToBrowser = shareSwitchToBrowser;
    this.shareTextView = shareTextView;
  }

  @NonNull
  public static ViewPodShareUnsupportedContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodShareUnsupportedContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by its id; with attachToRoot true the result is added to root, otherwise
    // root only supplies layout parameters.
    return ViewDataBinding.<ViewPodShareUnsupportedContentBinding>inflateInternal(inflater, R.layout.view_pod_share_unsupported_content, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPodShareUnsupportedContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the component overload with no parent, so the view is created detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodShareUnsupportedContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false means the inflated view is attached nowhere and gets no parent
    // layout parameters.
    return ViewDataBinding.<ViewPodShareUnsupportedContentBinding>inflateInternal(inflater, R.layout.view_pod_share_unsupported_content, null, false, component);
  }

  public static ViewPodShareUnsupportedContentBinding bind(@NonNull View view) {
    // Uses the default component for a view that was already inflated elsewhere.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPodShareUnsupportedContentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for this layout id on the given view; the cast holds because
    // the layout id fixes the binding type.
    return (ViewPodShareUnsupportedContentBinding)bind(component, view, R.layout.view_pod_share_unsupported_content);
  }
}
