/*
 * Gives typed access to the views of the fragment_org_account_login layout: user id and password
 * text fields with their groups and required-field labels, a password toggle image, a
 * forgot-password link, a sign-in button, the org image and URL text, labels, the containing
 * layouts, and a nested binding for an included progress layout. Callers get an instance by
 * inflating the layout or by binding an existing root view. The overloads without a component
 * supply DataBindingUtil's default component and forward to the deprecated overloads, which hand
 * the fragment_org_account_login layout id to ViewDataBinding. All fields are final and set once
 * by the constructor, so the view references never change for the life of the binding.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton;
import com.adobe.spectrum.spectrumlink.SpectrumLink;
import com.adobe.spectrum.spectrumtextfield.SpectrumTextField;

public abstract class FragmentOrgAccountLoginBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView cancelText;

  @NonNull
  public final ConstraintLayout containerConstraintView;

  @NonNull
  public final SpectrumLink forgotPassword;

  @NonNull
  public final CoordinatorLayout fragmentOrgSignInCoordinator;

  @NonNull
  public final TextView orgAccountUrl;

  @NonNull
  public final AppCompatImageView orgImage;

  @NonNull
  public final LinearLayout passwordGroup;

  @NonNull
  public final SpectrumTextField passwordInput;

  @NonNull
  public final AppCompatImageView passwordToggle;

  @NonNull
  public final AppCompatTextView requiredPassword;

  @NonNull
  public final AppCompatTextView requiredUserId;

  @NonNull
  public final SpectrumActionButton signInButton;

  @NonNull
  public final TextView signInTv;

  /**
   * Binding object for an included layout rather than a View; the included layout's views are
   * reached through its own fields.
   */
  @NonNull
  public final SigningInAsProgressLayoutBinding signingInProgress;

  @NonNull
  public final TextView termsOfUserLabel;

  @NonNull
  public final LinearLayout userIdGroup;

  @NonNull
  public final SpectrumTextField userIdInput;

  /**
   * Seventeen objects are taken in alphabetical order of the field names, which differs from the
   * order the views sit in the layout; a subclass has to pass each one already cast to the
   * declared type, since they are assigned without checks.
   */
  protected FragmentOrgAccountLoginBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView cancelText,
      ConstraintLayout containerConstraintView, SpectrumLink forgotPassword,
      CoordinatorLayout fragmentOrgSignInCoordinator, TextView orgAccountUrl,
      AppCompatImageView orgImage, LinearLayout passwordGroup, SpectrumTextField passwordInput,
      AppCompatImageView passwordToggle, AppCompatTextView requiredPassword,
      AppCompatTextView requiredUserId, SpectrumActionButton signInButton, TextView signInTv,
      SigningInAsProgressLayoutBinding signingInProgress, TextView termsOfUserLabel,
      LinearLayout userIdGroup, SpectrumTextField userIdInput) {
    // _localFieldCount tells the base class how many observable slots to track; the Impl subclass
    // passes 1, for the included binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelText = cancelText;
    this.containerConstraintView = containerConstraintView;
    this.forgotPassword = forgotPassword;
    this.fragmentOrgSignInCoordinator = fragmentOrgSignInCoordinator;
    this.orgAccountUrl = orgAccountUrl;
    this.orgImage = orgImage;
    this.passwordGroup = passwordGroup;
    this.passwordInput = passwordInput;
    this.passwordToggle = passwordToggle;
    this.requiredPassword = requiredPassword;
    this.requiredUserId = requiredUserId;
    this.signInButton = signInButton;
    this.signInTv = signInTv;
    this.signingInProgress = signingInProgress;
    this.termsOfUserLabel = termsOfUserLabel;
    this.userIdGroup = userIdGroup;
    this.userIdInput = userIdInput;
  }

  @NonNull
  public static FragmentOrgAccountLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // returned root view to a parent itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrgAccountLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOrgAccountLoginBinding>inflateInternal(inflater, R.layout.fragment_org_account_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOrgAccountLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component and no parent, so the result comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrgAccountLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means the coordinator root view gets no layout parameters from a container until
    // it is added somewhere.
    return ViewDataBinding.<FragmentOrgAccountLoginBinding>inflateInternal(inflater, R.layout.fragment_org_account_login, null, false, component);
  }

  public static FragmentOrgAccountLoginBinding bind(@NonNull View view) {
    // The view has to be the root of a fragment_org_account_login layout for the binding to be
    // built.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOrgAccountLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding; the cast narrows it to this layout's
    // binding type.
    return (FragmentOrgAccountLoginBinding)bind(component, view, R.layout.fragment_org_account_login);
  }
}
