/*
 * Holds typed references to the views of the profile screen layout and offers static factories
 * that either inflate R.layout.fragment_profile or attach to a view that is already inflated. Each
 * public field is final and is set once in the protected constructor, which a concrete subclass
 * calls with the views it found in the hierarchy. The inflate and bind overloads without a
 * component parameter fill in DataBindingUtil's default component and forward to the deprecated
 * overloads. Those overloads end in the base class's inflateInternal or bind, using this layout
 * id.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class FragmentProfileBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView aboutAdobeConnectButton;

  @NonNull
  public final ConstraintLayout accountDetails;

  @NonNull
  public final TextView accountEmailId;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final TextView accountSettingsTitle;

  @NonNull
  public final TextView accountTextTitle;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Declared as a plain View rather than a widget type, so callers can only use generic View
   * operations on it.
   */
  @NonNull
  public final View fullviewTranslucentProgress;

  @NonNull
  public final AppCompatTextView prefButton;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final ConstraintLayout settingsDetailsLayoutParent;

  @NonNull
  public final AppCompatTextView signOut;

  @NonNull
  public final AppCompatTextView switchAccount;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final TextView username;

  /**
   * _localFieldCount goes to the base class as the number of observed fields. Every view argument
   * is stored as-is in the field of the same name, so the subclass must pass them in exactly this
   * parameter order.
   */
  protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView aboutAdobeConnectButton, ConstraintLayout accountDetails, TextView accountEmailId, TextView accountName, TextView accountSettingsTitle, TextView accountTextTitle, CoordinatorLayout coordinatorLayout, View fullviewTranslucentProgress, AppCompatTextView prefButton, AppCompatImageView profileImage, ConstraintLayout settingsDetailsLayoutParent, AppCompatTextView signOut, AppCompatTextView switchAccount, AppCompatTextView title, TextView userEmail, TextView username) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutAdobeConnectButton = aboutAdobeConnectButton;
    this.accountDetails = accountDetails;
    this.accountEmailId = accountEmailId;
    this.accountName = accountName;
    this.accountSettingsTitle = accountSettingsTitle;
    this.accountTextTitle = accountTextTitle;
    this.coordinatorLayout = coordinatorLayout;
    this.fullviewTranslucentProgress = fullviewTranslucentProgress;
    this.prefButton = prefButton;
    this.profileImage = profileImage;
    this.settingsDetailsLayoutParent = settingsDetailsLayoutParent;
    this.signOut = signOut;
    this.switchAccount = switchAccount;
    this.title = title;
    this.userEmail = userEmail;
    this.username = username;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument types the result of inflateInternal. With attachToRoot false,
    // root only supplies layout params and the new hierarchy is not added to it.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated views get no parent layout
    // params and stay detached until the caller adds them.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
  }

  public static FragmentProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind works from this layout id and returns a ViewDataBinding, hence the cast to
    // this binding type.
    return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
  }
}
