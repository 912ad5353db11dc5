/*
 * Exposes five welcome-screen views as final fields that the protected constructor sets exactly
 * once, for subclasses that locate the views in a layout. No inflate or bind helpers appear here,
 * so instances come from a subclass that maps these views by id.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.view.spectrum.IntermittentCircleLoader;
import com.adobe.spectrum.spectrumbutton.SpectrumButton;

public abstract class FragmentWelcomeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView welcomeAccountsList;

  @NonNull
  public final SpectrumButton welcomeJoinSessionButton;

  @NonNull
  public final IntermittentCircleLoader welcomeProgress;

  @NonNull
  public final TextView welcomeSettingsButton;

  @NonNull
  public final SpectrumButton welcomeSignInButton;

  /**
   * Two parameters share the SpectrumButton type, so swapping the join-session and sign-in buttons
   * would still compile; callers must keep this order.
   */
  protected FragmentWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView welcomeAccountsList,
      SpectrumButton welcomeJoinSessionButton, IntermittentCircleLoader welcomeProgress, TextView welcomeSettingsButton,
      SpectrumButton welcomeSignInButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.welcomeAccountsList = welcomeAccountsList;
    this.welcomeJoinSessionButton = welcomeJoinSessionButton;
    this.welcomeProgress = welcomeProgress;
    this.welcomeSettingsButton = welcomeSettingsButton;
    this.welcomeSignInButton = welcomeSignInButton;
  }
}
