/*
 * Binds the fragment_terms_of_use layout, whose single named view is a WebView held in
 * termsOfUseWebView. Static factories either inflate the layout through inflateInternal or attach
 * to an existing view through bind. The short overloads fill in DataBindingUtil's default
 * component, and the deprecated ones accept an explicit component.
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

public abstract class FragmentTermsOfUseBinding extends ViewDataBinding {
  @NonNull
  public final WebView termsOfUseWebView;

  /**
   * The WebView argument is stored unchanged. The base constructor takes the component, root and
   * observed-field count first.
   */
  protected FragmentTermsOfUseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView termsOfUseWebView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.termsOfUseWebView = termsOfUseWebView;
  }

  @NonNull
  public static FragmentTermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout params and the inflated root is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTermsOfUseBinding>inflateInternal(inflater, R.layout.fragment_terms_of_use, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTermsOfUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent, so the caller must attach the returned root view.
    return ViewDataBinding.<FragmentTermsOfUseBinding>inflateInternal(inflater, R.layout.fragment_terms_of_use, null, false, component);
  }

  public static FragmentTermsOfUseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTermsOfUseBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_terms_of_use. The cast narrows the returned
    // ViewDataBinding.
    return (FragmentTermsOfUseBinding)bind(component, view, R.layout.fragment_terms_of_use);
  }
}
