/*
 * Gives typed access to seven views of the fragment_welcome_join_session layout, whose root
 * CoordinatorLayout is exposed as a field. It also provides static factories that inflate the
 * layout or bind an existing view. The inflate overloads all reach ViewDataBinding.inflateInternal
 * with this layout's id, and the bind overloads call ViewDataBinding.bind with the same id.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent, which may be
 * null if none was set.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton;
import com.adobe.spectrum.spectrumtextfield.SpectrumTextField;

public abstract class FragmentWelcomeJoinSessionBinding extends ViewDataBinding {
  @NonNull
  public final SpectrumActionButton buttonContinue;

  @NonNull
  public final AppCompatTextView cancelText;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View fullviewTranslucentProgress;

  @NonNull
  public final AppCompatImageView infoIcon;

  @NonNull
  public final SpectrumTextField sessionLinkInputText;

  @NonNull
  public final AppCompatTextView title;

  /**
   * cancelText and title are both AppCompatTextView, so passing them in swapped positions would
   * compile; subclasses must keep this parameter order.
   */
  protected FragmentWelcomeJoinSessionBinding(Object _bindingComponent, View _root, int _localFieldCount, SpectrumActionButton buttonContinue, AppCompatTextView cancelText, CoordinatorLayout coordinatorLayout, View fullviewTranslucentProgress, AppCompatImageView infoIcon, SpectrumTextField sessionLinkInputText, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContinue = buttonContinue;
    this.cancelText = cancelText;
    this.coordinatorLayout = coordinatorLayout;
    this.fullviewTranslucentProgress = fullviewTranslucentProgress;
    this.infoIcon = infoIcon;
    this.sessionLinkInputText = sessionLinkInputText;
    this.title = title;
  }

  @NonNull
  public static FragmentWelcomeJoinSessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the component-taking overload, so both paths inflate the same layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWelcomeJoinSessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; a null root leaves it detached.
    return ViewDataBinding.<FragmentWelcomeJoinSessionBinding>inflateInternal(inflater, R.layout.fragment_welcome_join_session, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWelcomeJoinSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWelcomeJoinSessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the root's layout parameters are dropped and the
    // caller attaches the view.
    return ViewDataBinding.<FragmentWelcomeJoinSessionBinding>inflateInternal(inflater, R.layout.fragment_welcome_join_session, null, false, component);
  }

  public static FragmentWelcomeJoinSessionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWelcomeJoinSessionBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks which binding is created for the view, and the result is cast to this
    // type.
    return (FragmentWelcomeJoinSessionBinding)bind(component, view, R.layout.fragment_welcome_join_session);
  }
}
