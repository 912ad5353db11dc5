/*
 * Holds typed references to the eleven views of the enter_passcode_fragment layout, among them the
 * passcode text field, the OK button and the back icon, and provides static factories that create
 * the binding. Inflating goes through ViewDataBinding.inflateInternal and binding an existing view
 * goes through ViewDataBinding.bind, both keyed by R.layout.enter_passcode_fragment. The fields
 * are final and set once by the protected constructor, which a subclass calls with views already
 * found in the layout.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumbutton.SpectrumButton;
import com.adobe.spectrum.spectrumtextfield.SpectrumTextField;

public abstract class EnterPasscodeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final CoordinatorLayout fragmentGuestCoordinator;

  @NonNull
  public final AppCompatImageView lockIcon;

  @NonNull
  public final TextView meetingName;

  @NonNull
  public final LinearLayout nameLabel;

  @NonNull
  public final SpectrumButton okButton;

  @NonNull
  public final SpectrumTextField passCodeInput;

  @NonNull
  public final TextView passcodeLabel;

  @NonNull
  public final TextView passwordProtectedText;

  @NonNull
  public final AppCompatTextView requiredUserId;

  @NonNull
  public final TextView termsOfUserLabel;

  /**
   * The subclass must pass views in exactly this order. back and lockIcon share a type, as do
   * meetingName, passcodeLabel, passwordProtectedText and termsOfUserLabel, so a swapped argument
   * still compiles and silently binds the wrong view.
   */
  protected EnterPasscodeFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView back, CoordinatorLayout fragmentGuestCoordinator,
      AppCompatImageView lockIcon, TextView meetingName, LinearLayout nameLabel,
      SpectrumButton okButton, SpectrumTextField passCodeInput, TextView passcodeLabel,
      TextView passwordProtectedText, AppCompatTextView requiredUserId, TextView termsOfUserLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.fragmentGuestCoordinator = fragmentGuestCoordinator;
    this.lockIcon = lockIcon;
    this.meetingName = meetingName;
    this.nameLabel = nameLabel;
    this.okButton = okButton;
    this.passCodeInput = passCodeInput;
    this.passcodeLabel = passcodeLabel;
    this.passwordProtectedText = passwordProtectedText;
    this.requiredUserId = requiredUserId;
    this.termsOfUserLabel = termsOfUserLabel;
  }

  /**
   * Delegates with DataBindingUtil's default component; if attachToRoot is true, the inflated view
   * is added to root immediately.
   */
  @NonNull
  public static EnterPasscodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers that supply their own component; the layout id is fixed, so only the
   * component and parent vary.
   */
  @NonNull
  @Deprecated
  public static EnterPasscodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EnterPasscodeFragmentBinding>inflateInternal(inflater, R.layout.enter_passcode_fragment, root, attachToRoot, component);
  }

  /**
   * With no parent, layout attributes that depend on a container are not applied at inflation and
   * nothing is attached.
   */
  @NonNull
  public static EnterPasscodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EnterPasscodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<EnterPasscodeFragmentBinding>inflateInternal(inflater, R.layout.enter_passcode_fragment, null, false, component);
  }

  /**
   * For a view already inflated from enter_passcode_fragment; the binding stored on that view is
   * returned, or a new one is created.
   */
  public static EnterPasscodeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EnterPasscodeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (EnterPasscodeFragmentBinding)bind(component, view, R.layout.enter_passcode_fragment);
  }
}
