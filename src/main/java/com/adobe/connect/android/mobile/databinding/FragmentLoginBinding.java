/*
 * Declares the view handles of the login screen layout and the static factories that inflate or
 * attach a binding for it. Each inflate and bind overload ends in the ViewDataBinding base class
 * with R.layout.fragment_login, passing either the caller's component or DataBindingUtil's default
 * one. A concrete subclass fills every field once, through the protected constructor, and the
 * final fields never change afterwards. The signingInProgress handle is a binding for an included
 * layout, not a view.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton;
import com.adobe.spectrum.spectrumbutton.SpectrumButton;
import com.adobe.spectrum.spectrumlink.SpectrumLink;
import com.adobe.spectrum.spectrumtextfield.SpectrumTextField;

public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final SpectrumTextField emailInput;

  @NonNull
  public final SpectrumLink forgotPassword;

  @NonNull
  public final CoordinatorLayout fragmentLoginCoordinator;

  @NonNull
  public final TextView guestNotAllowed;

  @NonNull
  public final SpectrumButton joinAsGuest;

  @NonNull
  public final AppCompatImageView lockIcon;

  @NonNull
  public final TextView meetingName;

  @NonNull
  public final TextView notRegisteredText;

  @NonNull
  public final TextView orText;

  @NonNull
  public final SpectrumTextField passwordInput;

  @NonNull
  public final AppCompatImageView passwordToggle;

  @NonNull
  public final SpectrumActionButton signInButton;

  /**
   * A nested binding rather than a View, so the progress layout's own views are reached through
   * its fields.
   */
  @NonNull
  public final SigningInAsProgressLayoutBinding signingInProgress;

  @NonNull
  public final TextView termsOfUserLabel;

  /**
   * Arguments are stored in exactly the order received, so a subclass must pass each view in its
   * field's position. Swapping two views of the same type, such as the email and password inputs,
   * would still compile but would mislabel them.
   */
  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView back, SpectrumTextField emailInput, SpectrumLink forgotPassword, CoordinatorLayout fragmentLoginCoordinator, TextView guestNotAllowed, SpectrumButton joinAsGuest, AppCompatImageView lockIcon, TextView meetingName, TextView notRegisteredText, TextView orText, SpectrumTextField passwordInput, AppCompatImageView passwordToggle, SpectrumActionButton signInButton, SigningInAsProgressLayoutBinding signingInProgress, TextView termsOfUserLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.emailInput = emailInput;
    this.forgotPassword = forgotPassword;
    this.fragmentLoginCoordinator = fragmentLoginCoordinator;
    this.guestNotAllowed = guestNotAllowed;
    this.joinAsGuest = joinAsGuest;
    this.lockIcon = lockIcon;
    this.meetingName = meetingName;
    this.notRegisteredText = notRegisteredText;
    this.orText = orText;
    this.passwordInput = passwordInput;
    this.passwordToggle = passwordToggle;
    this.signInButton = signInButton;
    this.signingInProgress = signingInProgress;
    this.termsOfUserLabel = termsOfUserLabel;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Looks up the default component on DataBindingUtil and forwards to the component-taking
    // overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives no parent, so the overload below inflates a detached layout.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The null parent and false attach flag leave the new view unattached and without parent
    // layout parameters.
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, component);
  }

  public static FragmentLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_login layout, because the cast relies on the base
    // lookup returning a FragmentLoginBinding for that layout id.
    return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
  }
}
