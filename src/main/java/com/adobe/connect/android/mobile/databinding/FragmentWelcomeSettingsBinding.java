/*
 * Gives typed access to five views of the fragment_welcome_settings layout and provides static
 * helpers to inflate that layout or bind an existing view to it. All inflate paths go through
 * ViewDataBinding.inflateInternal with this layout's id. The bind paths use ViewDataBinding.bind
 * with the same id. Variants without a component take DataBindingUtil.getDefaultComponent, and the
 * protected constructor is how subclasses supply the concrete views.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class FragmentWelcomeSettingsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView aboutAdobeConnectButton;

  @NonNull
  public final TextView doneText;

  @NonNull
  public final AppCompatTextView prefButton;

  @NonNull
  public final AppCompatTextView signInSettingsButton;

  @NonNull
  public final LinearLayout welcomeSettingsHeader;

  /**
   * Three parameters are AppCompatTextView, so mixing up the about, preference and sign-in buttons
   * would still compile; subclasses must keep this order.
   */
  protected FragmentWelcomeSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView aboutAdobeConnectButton, TextView doneText, AppCompatTextView prefButton, AppCompatTextView signInSettingsButton, LinearLayout welcomeSettingsHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutAdobeConnectButton = aboutAdobeConnectButton;
    this.doneText = doneText;
    this.prefButton = prefButton;
    this.signInSettingsButton = signInSettingsButton;
    this.welcomeSettingsHeader = welcomeSettingsHeader;
  }

  @NonNull
  public static FragmentWelcomeSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default component and defers to the overload below, so both produce the same
    // layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWelcomeSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root, and a null root leaves it detached.
    return ViewDataBinding.<FragmentWelcomeSettingsBinding>inflateInternal(inflater, R.layout.fragment_welcome_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWelcomeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWelcomeSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root element's layout parameters are not applied.
    return ViewDataBinding.<FragmentWelcomeSettingsBinding>inflateInternal(inflater, R.layout.fragment_welcome_settings, null, false, component);
  }

  public static FragmentWelcomeSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWelcomeSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses which binding is made for the view, and the result is cast to this
    // type.
    return (FragmentWelcomeSettingsBinding)bind(component, view, R.layout.fragment_welcome_settings);
  }
}
