/*
 * A typed handle for the fragment_about layout, holding one LinearLayout header and eight
 * TextViews as final fields set once in the protected constructor. The title field is @Nullable
 * because the landscape binding passes null for it, while every other field is @NonNull. All the
 * static inflate and bind overloads end in ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_about. When no binding component is given, they fill in the default one.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class FragmentAboutBinding extends ViewDataBinding {
  @NonNull
  public final TextView aboutAdobeConnectText;

  /**
   * Callers must null-check this field before use, because the landscape variant leaves it null.
   */
  @Nullable
  public final TextView aboutAdobeConnectTitle;

  @NonNull
  public final LinearLayout aboutHeader;

  @NonNull
  public final TextView adobeConnectCurrentVersion;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView feedbackRequest;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView termOfUses;

  @NonNull
  public final TextView thirdPartyNotices;

  /**
   * _localFieldCount is how many observable fields the subclass tracks; the view arguments are
   * stored as given.
   */
  protected FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView aboutAdobeConnectText, TextView aboutAdobeConnectTitle, LinearLayout aboutHeader, TextView adobeConnectCurrentVersion, TextView cancelText, TextView feedbackRequest, TextView privacyPolicy, TextView termOfUses, TextView thirdPartyNotices) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutAdobeConnectText = aboutAdobeConnectText;
    this.aboutAdobeConnectTitle = aboutAdobeConnectTitle;
    this.aboutHeader = aboutHeader;
    this.adobeConnectCurrentVersion = adobeConnectCurrentVersion;
    this.cancelText = cancelText;
    this.feedbackRequest = feedbackRequest;
    this.privacyPolicy = privacyPolicy;
    this.termOfUses = termOfUses;
    this.thirdPartyNotices = thirdPartyNotices;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The inflated layout's configuration variant decides which subclass comes back, such as the
    // landscape one.
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent and attachToRoot false, so the caller adds the returned root view to a
    // container.
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, null, false, component);
  }

  public static FragmentAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAboutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds when the view is the root of this layout or one of its variants.
    return (FragmentAboutBinding)bind(component, view, R.layout.fragment_about);
  }
}
