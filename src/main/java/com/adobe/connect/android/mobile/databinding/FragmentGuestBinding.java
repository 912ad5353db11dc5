/*
 * Gives typed access to the views of the fragment_guest layout, holding fifteen of its views in
 * public final fields that the constructor fills in order. These include text labels, two image
 * views, two button types, a text field, a LinearLayout group, a ConstraintLayout, a
 * CoordinatorLayout and a plain View. Static factories inflate the layout or bind an existing
 * view. The overloads without a component add DataBindingUtil's default component, and the
 * deprecated Object-typed ones call ViewDataBinding's helpers with R.layout.fragment_guest.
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
import com.adobe.connect.android.mobile.view.component.AccessibleSpectrumButton;
import com.adobe.spectrum.spectrumbutton.SpectrumButton;
import com.adobe.spectrum.spectrumtextfield.SpectrumTextField;

public abstract class FragmentGuestBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final TextView alreadyRegisteredText;

  @NonNull
  public final AppCompatImageView back;

  /**
   * Typed as the project's AccessibleSpectrumButton, whereas joinAsRegisteredUser below uses the
   * library SpectrumButton directly.
   */
  @NonNull
  public final AccessibleSpectrumButton continueButton;

  @NonNull
  public final CoordinatorLayout fragmentGuestCoordinator;

  /**
   * Declared only as View, so any widget-specific behaviour requires a cast.
   */
  @NonNull
  public final View fullviewTranslucentProgress;

  @NonNull
  public final TextView joinAsGuestTv;

  @NonNull
  public final SpectrumButton joinAsRegisteredUser;

  @NonNull
  public final AppCompatImageView lockIcon;

  @NonNull
  public final TextView meetingName;

  @NonNull
  public final LinearLayout nameGroup;

  /**
   * The only text-entry field in this binding, typed as the library's SpectrumTextField.
   */
  @NonNull
  public final SpectrumTextField nameInput;

  @NonNull
  public final TextView orText;

  /**
   * Uses the AppCompat text view type, unlike the other labels, which are plain TextView.
   */
  @NonNull
  public final AppCompatTextView requiredUserId;

  /**
   * A ConstraintLayout field named rootView, which is separate from the binding's own root passed
   * as _root.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView termsOfUserLabel;

  /**
   * Takes the fifteen views positionally. A subclass that swaps two arguments of the same type,
   * such as two TextViews, would compile yet wire the wrong views.
   */
  protected FragmentGuestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView alreadyRegisteredText, AppCompatImageView back, AccessibleSpectrumButton continueButton,
      CoordinatorLayout fragmentGuestCoordinator, View fullviewTranslucentProgress,
      TextView joinAsGuestTv, SpectrumButton joinAsRegisteredUser, AppCompatImageView lockIcon,
      TextView meetingName, LinearLayout nameGroup, SpectrumTextField nameInput, TextView orText,
      AppCompatTextView requiredUserId, ConstraintLayout rootView, TextView termsOfUserLabel) {
    // The superclass receives the component, root and observed-field count before any field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.alreadyRegisteredText = alreadyRegisteredText;
    this.back = back;
    this.continueButton = continueButton;
    this.fragmentGuestCoordinator = fragmentGuestCoordinator;
    this.fullviewTranslucentProgress = fullviewTranslucentProgress;
    this.joinAsGuestTv = joinAsGuestTv;
    this.joinAsRegisteredUser = joinAsRegisteredUser;
    this.lockIcon = lockIcon;
    this.meetingName = meetingName;
    this.nameGroup = nameGroup;
    this.nameInput = nameInput;
    this.orText = orText;
    this.requiredUserId = requiredUserId;
    this.rootView = rootView;
    this.termsOfUserLabel = termsOfUserLabel;
  }

  @NonNull
  public static FragmentGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component, then forwards with the same parent and attach
    // choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_guest and returns the matching binding. With attachToRoot
    // false, root only supplies layout params.
    return ViewDataBinding.<FragmentGuestBinding>inflateInternal(inflater, R.layout.fragment_guest, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGuestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attach false, so the caller must place the returned root in
    // a hierarchy.
    return ViewDataBinding.<FragmentGuestBinding>inflateInternal(inflater, R.layout.fragment_guest, null, false, component);
  }

  public static FragmentGuestBinding bind(@NonNull View view) {
    // Wraps an existing fragment_guest view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentGuestBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_guest layout. The generic bind result is cast to
    // this class.
    return (FragmentGuestBinding)bind(component, view, R.layout.fragment_guest);
  }
}
