/*
 * Gives typed access to the WebView of the fragment_okta layout, which is the only view this
 * binding holds. Callers obtain it by inflating the layout or by binding an existing root view.
 * The overloads without a component fill in DataBindingUtil's default component and forward to the
 * deprecated ones, and those pass the fragment_okta layout id to ViewDataBinding.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class FragmentOktaBinding extends ViewDataBinding {
  @NonNull
  public final WebView oktaWebView;

  /**
   * Stores the WebView that the subclass found in the inflated tree; _localFieldCount is handed
   * unchanged to the base class.
   */
  protected FragmentOktaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView oktaWebView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.oktaWebView = oktaWebView;
  }

  @NonNull
  public static FragmentOktaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only provides layout parameters and the returned WebView
    // still needs a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOktaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOktaBinding>inflateInternal(inflater, R.layout.fragment_okta, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOktaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form but without a parent, so the component is the only thing
    // filled in here.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOktaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated view detached and without
    // container layout parameters.
    return ViewDataBinding.<FragmentOktaBinding>inflateInternal(inflater, R.layout.fragment_okta, null, false, component);
  }

  public static FragmentOktaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOktaBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_okta layout; the cast narrows the base result to
    // FragmentOktaBinding.
    return (FragmentOktaBinding)bind(component, view, R.layout.fragment_okta);
  }
}
