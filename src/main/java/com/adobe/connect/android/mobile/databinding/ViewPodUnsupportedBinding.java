/*
 * Gives named, typed references to the views of the view_pod_unsupported layout, so callers read
 * fields instead of searching the view tree. The static inflate and bind methods are the entry
 * points. Each one passes the layout ID to ViewDataBinding, which inflates or maps the layout and
 * returns a concrete subclass such as ViewPodUnsupportedBindingImpl. That subclass's constructor
 * finds the views and assigns every final field once. After that, the object only holds those
 * references.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

/**
 * Abstract, so instances come only from a subclass whose constructor has already located each view
 * in the inflated tree.
 */
public abstract class ViewPodUnsupportedBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout centerLayout;

  @NonNull
  public final LinearLayout centerLayoutParent;

  @NonNull
  public final View dividerUnsupported;

  @NonNull
  public final ConstraintLayout parentUnSupportedPod;

  @NonNull
  public final ImageView podUnsupportedImage;

  @NonNull
  public final TextView podUnsupportedText;

  @NonNull
  public final LinearLayout unSupportedlayoutView;

  @NonNull
  public final AppCompatTextView unsupportedHeaderName;

  /**
   * Only subclasses call this, with the views already found. _localFieldCount is the number of
   * observable fields the base class tracks; ViewPodUnsupportedBindingImpl passes 0.
   */
  protected ViewPodUnsupportedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout centerLayout, LinearLayout centerLayoutParent, View dividerUnsupported,
      ConstraintLayout parentUnSupportedPod, ImageView podUnsupportedImage,
      TextView podUnsupportedText, LinearLayout unSupportedlayoutView,
      AppCompatTextView unsupportedHeaderName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centerLayout = centerLayout;
    this.centerLayoutParent = centerLayoutParent;
    this.dividerUnsupported = dividerUnsupported;
    this.parentUnSupportedPod = parentUnSupportedPod;
    this.podUnsupportedImage = podUnsupportedImage;
    this.podUnsupportedText = podUnsupportedText;
    this.unSupportedlayoutView = unSupportedlayoutView;
    this.unsupportedHeaderName = unsupportedHeaderName;
  }

  @NonNull
  public static ViewPodUnsupportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns whatever component was registered with DataBindingUtil, or null
    // if none was; it is passed on unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * <p>
   * You probably want {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   *
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.view_pod_unsupported, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ViewPodUnsupportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewPodUnsupportedBinding>inflateInternal(inflater, R.layout.view_pod_unsupported, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPodUnsupportedBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in a call with no parent and attachToRoot false, so layout_ attributes on the top
    // element take effect only once the caller adds the view to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * <p>
   * You probably want {@link #inflate(LayoutInflater)}.
   *
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.view_pod_unsupported, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ViewPodUnsupportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewPodUnsupportedBinding>inflateInternal(inflater, R.layout.view_pod_unsupported, null, false, component);
  }

  public static ViewPodUnsupportedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * <p>
   * You probably want {@link #bind(View)}.
   *
   * @deprecated Use DataBindingUtil.<ViewPodUnsupportedBinding>bind(view, component)
   */
  @Deprecated
  public static ViewPodUnsupportedBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves a binding for this layout ID. The cast assumes the view was inflated
    // from view_pod_unsupported.
    return (ViewPodUnsupportedBinding)bind(component, view, R.layout.view_pod_unsupported);
  }
}
