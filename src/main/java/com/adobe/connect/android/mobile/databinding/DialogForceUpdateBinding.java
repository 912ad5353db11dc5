/*
 * Gives typed, non-null access to the views of the dialog_force_update layout, with one final
 * field per view, plus static factories that either inflate that layout or bind a root view that
 * was already inflated. Every inflate and bind overload ends in one of two ViewDataBinding helpers
 * keyed by R.layout.dialog_force_update, so the fields must stay in step with that layout's view
 * ids. A concrete subclass fills the fields once through the protected constructor.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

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

public abstract class DialogForceUpdateBinding extends ViewDataBinding {
  /**
   * Field names follow the layout's view ids as they stand, which is why Update keeps its capital
   * letter; each field is assigned once and never reassigned.
   */
  @NonNull
  public final SpectrumActionButton Update;

  @NonNull
  public final CoordinatorLayout coordinatorSnackbar;

  @NonNull
  public final AppCompatTextView dialogTitle;

  @NonNull
  public final ConstraintLayout fragmentContainer;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView newUpdate;

  @NonNull
  public final AppCompatTextView required;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatTextView whyRequired;

  /**
   * The constructor only stores the references it is given; _localFieldCount goes to
   * ViewDataBinding as the number of observable fields to track, and the subclass in this package
   * passes 0.
   */
  protected DialogForceUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SpectrumActionButton Update, CoordinatorLayout coordinatorSnackbar,
      AppCompatTextView dialogTitle, ConstraintLayout fragmentContainer, AppCompatImageView image,
      AppCompatTextView newUpdate, AppCompatTextView required, ScrollView scrollView,
      AppCompatTextView whyRequired) {
    super(_bindingComponent, _root, _localFieldCount);
    this.Update = Update;
    this.coordinatorSnackbar = coordinatorSnackbar;
    this.dialogTitle = dialogTitle;
    this.fragmentContainer = fragmentContainer;
    this.image = image;
    this.newUpdate = newUpdate;
    this.required = required;
    this.scrollView = scrollView;
    this.whyRequired = whyRequired;
  }

  /**
   * Uses the component registered as default in DataBindingUtil; when attachToRoot is true, the
   * inflated tree is added to root at once.
   */
  @NonNull
  public static DialogForceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers that pass their own component. inflateInternal inflates
   * R.layout.dialog_force_update and returns the binding typed by the explicit type argument.
   */
  @NonNull
  @Deprecated
  public static DialogForceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogForceUpdateBinding>inflateInternal(inflater, R.layout.dialog_force_update, root, attachToRoot, component);
  }

  /**
   * With no parent, the inflated root gets no layout params from a container and is attached
   * nowhere, so the caller must add getRoot() itself.
   */
  @NonNull
  public static DialogForceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogForceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogForceUpdateBinding>inflateInternal(inflater, R.layout.dialog_force_update, null, false, component);
  }

  /**
   * Meant for a view already inflated from dialog_force_update; the result of the generic bind is
   * cast to this type.
   */
  public static DialogForceUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogForceUpdateBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogForceUpdateBinding)bind(component, view, R.layout.dialog_force_update);
  }
}
