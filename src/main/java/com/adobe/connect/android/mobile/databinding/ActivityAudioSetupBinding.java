/*
 * Typed view holder for the activity_audio_setup layout, keeping five of its views, including the
 * toolbar and an options fragment container, in final fields set once by the protected
 * constructor. Instances come from the inflate overloads, which build the views from the layout
 * resource, or from bind, which wraps views that are already inflated. Overloads without a
 * component argument substitute DataBindingUtil's default component and delegate to the deprecated
 * form that takes one, so every path reaches inflateInternal or the base bind with the same layout
 * id.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.component.navigation.AdobeToolbar;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityAudioSetupBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CoordinatorLayout fragmentContainer;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final FragmentContainerView optionsFragmentContainer;

  @NonNull
  public final AdobeToolbar toolbar;

  /**
   * _localFieldCount is passed to the base class as the number of observed fields; the five views
   * are stored as given, without checks.
   */
  protected ActivityAudioSetupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, CoordinatorLayout fragmentContainer, LinearLayout layoutContainer,
      FragmentContainerView optionsFragmentContainer, AdobeToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.fragmentContainer = fragmentContainer;
    this.layoutContainer = layoutContainer;
    this.optionsFragmentContainer = optionsFragmentContainer;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityAudioSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAudioSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAudioSetupBinding>inflateInternal(inflater, R.layout.activity_audio_setup, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAudioSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAudioSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned root stays detached
    // until the caller adds it.
    return ViewDataBinding.<ActivityAudioSetupBinding>inflateInternal(inflater, R.layout.activity_audio_setup, null, false, component);
  }

  public static ActivityAudioSetupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAudioSetupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an activity_audio_setup layout.
    return (ActivityAudioSetupBinding)bind(component, view, R.layout.activity_audio_setup);
  }
}
