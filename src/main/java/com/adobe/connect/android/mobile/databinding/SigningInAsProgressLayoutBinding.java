/*
 * Exposes the seven views of the signing_in_as_progress_layout layout, including an
 * IntermittentCircleLoader and four AppCompatTextView fields, along with static inflate and bind
 * entry points for it. Each overload without a component argument substitutes
 * DataBindingUtil.getDefaultComponent() and forwards. As a result, all inflation ends in
 * ViewDataBinding.inflateInternal with this layout id, and all binding ends in
 * ViewDataBinding.bind. The concrete subclass decides which inflated view fills each field, and it
 * takes signingInAsContainerLayout from the root slot.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.spectrum.IntermittentCircleLoader;

public abstract class SigningInAsProgressLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView orgName;

  @NonNull
  public final IntermittentCircleLoader progressView;

  @NonNull
  public final ConstraintLayout signingInAsContainerLayout;

  @NonNull
  public final AppCompatTextView signingYouInAs;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView userLoginId;

  /**
   * Arguments arrive in alphabetical field order, which differs from the order of ids in the
   * subclass table. The subclass must match this list exactly, since four arguments share the
   * AppCompatTextView type.
   */
  protected SigningInAsProgressLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView image, AppCompatTextView orgName,
      IntermittentCircleLoader progressView, ConstraintLayout signingInAsContainerLayout,
      AppCompatTextView signingYouInAs, AppCompatTextView title, AppCompatTextView userLoginId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.orgName = orgName;
    this.progressView = progressView;
    this.signingInAsContainerLayout = signingInAsContainerLayout;
    this.signingYouInAs = signingYouInAs;
    this.title = title;
    this.userLoginId = userLoginId;
  }

  @NonNull
  public static SigningInAsProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SigningInAsProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only lends
    // layout parameters.
    return ViewDataBinding.<SigningInAsProgressLayoutBinding>inflateInternal(inflater, R.layout.signing_in_as_progress_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SigningInAsProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SigningInAsProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SigningInAsProgressLayoutBinding>inflateInternal(inflater, R.layout.signing_in_as_progress_layout, null, false, component);
  }

  public static SigningInAsProgressLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SigningInAsProgressLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses or creates a binding for a view already inflated from this layout, and the cast
    // assumes the view is that layout's root.
    return (SigningInAsProgressLayoutBinding)bind(component, view, R.layout.signing_in_as_progress_layout);
  }
}
