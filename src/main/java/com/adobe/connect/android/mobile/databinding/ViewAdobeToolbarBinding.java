/*
 * Gives typed access to the eight views of the view_adobe_toolbar layout. Static factories either
 * inflate that layout or wrap an already inflated copy. The Toolbar is the layout's root, so the
 * toolbar field and the binding's root refer to the same view. Each factory defers to
 * ViewDataBinding, which creates the concrete subclass. That subclass fills every final field
 * once, in the order of the protected constructor.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

/**
 * Holds only the view references. The dirty-flag lifecycle lives in the concrete subclass.
 */
public abstract class ViewAdobeToolbarBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat titleContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout toolbarContainer;

  @NonNull
  public final AppCompatImageView toolbarLeftBackIcon;

  @NonNull
  public final AppCompatImageView toolbarNotification;

  @NonNull
  public final AppCompatImageView toolbarNotificationIcon;

  @NonNull
  public final AppCompatButton toolbarRightTextButton;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  /**
   * Assigns the views in parameter order. The subclass passes slot 0 of its bindings array as the
   * toolbar argument, because the Toolbar is the root, while the other views come from their
   * mapped slots. Reordering these parameters means reordering the casts in the subclass too.
   */
  protected ViewAdobeToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat titleContainer, Toolbar toolbar, RelativeLayout toolbarContainer,
      AppCompatImageView toolbarLeftBackIcon, AppCompatImageView toolbarNotification,
      AppCompatImageView toolbarNotificationIcon, AppCompatButton toolbarRightTextButton,
      AppCompatTextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleContainer = titleContainer;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.toolbarLeftBackIcon = toolbarLeftBackIcon;
    this.toolbarNotification = toolbarNotification;
    this.toolbarNotificationIcon = toolbarNotificationIcon;
    this.toolbarRightTextButton = toolbarRightTextButton;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * Delegates with the default binding component. If attachToRoot is false, the caller must add
   * the returned root to a parent.
   */
  @NonNull
  public static ViewAdobeToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates view_adobe_toolbar with the given parent and attach choice, passing the component
   * through unchanged.
   */
  @Deprecated
  @NonNull
  public static ViewAdobeToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewAdobeToolbarBinding>inflateInternal(inflater, R.layout.view_adobe_toolbar, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so no container supplies layout parameters for
   * the Toolbar.
   */
  @NonNull
  public static ViewAdobeToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewAdobeToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewAdobeToolbarBinding>inflateInternal(inflater, R.layout.view_adobe_toolbar, null, false, component);
  }

  /**
   * The view must come from view_adobe_toolbar. The base bind result is cast to this type.
   */
  @NonNull
  public static ViewAdobeToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewAdobeToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewAdobeToolbarBinding)bind(component, view, R.layout.view_adobe_toolbar);
  }
}
