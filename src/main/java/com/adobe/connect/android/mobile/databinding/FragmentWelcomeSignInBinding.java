/*
 * Exposes typed references to the views of the welcome sign-in layout, plus static factories that
 * either inflate that layout or attach to a view already inflated from it. Each factory without a
 * component argument looks up DataBindingUtil.getDefaultComponent() and forwards to the deprecated
 * overload that takes one, which passes R.layout.fragment_welcome_sign_in to ViewDataBinding. The
 * fields are set once by the protected constructor, which a concrete subclass calls after it has
 * found each view; two of them are bindings for included progress layouts rather than views.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton;
import com.adobe.spectrum.spectrumtextfield.SpectrumTextField;

public abstract class FragmentWelcomeSignInBinding extends ViewDataBinding {
  @NonNull
  public final SpectrumActionButton buttonContinue;

  @NonNull
  public final AppCompatTextView cancelText;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final View fullviewTranslucentProgress;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final SpectrumTextField orgLinkInputText;

  @NonNull
  public final ConstraintLayout orgLinkLayout;

  @NonNull
  public final AppCompatTextView orgLinkTextInfo;

  @NonNull
  public final AppCompatImageView orgUrlInfoIcon;

  @NonNull
  public final AppCompatTextView required;

  /**
   * A nested binding, not a View: the views of the included progress layout are reached through
   * this object's own fields.
   */
  @NonNull
  public final SigningInAsProgressLayoutBinding signingInProgress;

  @NonNull
  public final SwitchingUserProgressLayoutBinding switchingInProgress;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Only a subclass can call this, and it must pass views already located in the inflated tree;
   * _localFieldCount goes to ViewDataBinding as the number of observed fields the subclass tracks.
   */
  protected FragmentWelcomeSignInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SpectrumActionButton buttonContinue, AppCompatTextView cancelText,
      CoordinatorLayout coordinatorLayout, View fullviewTranslucentProgress,
      AppCompatImageView image, SpectrumTextField orgLinkInputText, ConstraintLayout orgLinkLayout,
      AppCompatTextView orgLinkTextInfo, AppCompatImageView orgUrlInfoIcon,
      AppCompatTextView required, SigningInAsProgressLayoutBinding signingInProgress,
      SwitchingUserProgressLayoutBinding switchingInProgress, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContinue = buttonContinue;
    this.cancelText = cancelText;
    this.coordinatorLayout = coordinatorLayout;
    this.fullviewTranslucentProgress = fullviewTranslucentProgress;
    this.image = image;
    this.orgLinkInputText = orgLinkInputText;
    this.orgLinkLayout = orgLinkLayout;
    this.orgLinkTextInfo = orgLinkTextInfo;
    this.orgUrlInfoIcon = orgUrlInfoIcon;
    this.required = required;
    this.signingInProgress = signingInProgress;
    this.switchingInProgress = switchingInProgress;
    this.title = title;
  }

  @NonNull
  public static FragmentWelcomeSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a non-null root only supplies layout parameters, and the inflated
    // view is returned unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWelcomeSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWelcomeSignInBinding>inflateInternal(inflater, R.layout.fragment_welcome_sign_in, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWelcomeSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWelcomeSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and no attach: the returned tree has no parent and no parent layout parameters, so
    // the caller must add it to a container itself.
    return ViewDataBinding.<FragmentWelcomeSignInBinding>inflateInternal(inflater, R.layout.fragment_welcome_sign_in, null, false, component);
  }

  @NonNull
  public static FragmentWelcomeSignInBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWelcomeSignInBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new tree; the cast
    // narrows the base type looked up for this layout id.
    return (FragmentWelcomeSignInBinding)bind(component, view, R.layout.fragment_welcome_sign_in);
  }
}
