/*
 * Declares typed handles for three views of the dial-out layout and the static entry points that
 * create a binding for it. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.fragment_dial_out, and each bind overload ends in ViewDataBinding.bind. The overloads
 * without a component argument fill it from DataBindingUtil.getDefaultComponent().
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton;
import com.adobe.spectrum.spectrumlink.SpectrumLink;
import com.adobe.spectrum.spectrumtextfield.SpectrumTextField;

public abstract class FragmentDialOutBinding extends ViewDataBinding {
  @NonNull
  public final SpectrumActionButton buttonContinue;

  @NonNull
  public final SpectrumTextField phoneInput;

  @NonNull
  public final SpectrumLink traySource;

  /**
   * Subclasses pass the views already found in the inflated tree. The fields are final, so they
   * are fixed once here.
   */
  protected FragmentDialOutBinding(Object _bindingComponent, View _root, int _localFieldCount, SpectrumActionButton buttonContinue, SpectrumTextField phoneInput, SpectrumLink traySource) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContinue = buttonContinue;
    this.phoneInput = phoneInput;
    this.traySource = traySource;
  }

  @NonNull
  public static FragmentDialOutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root supplies layout parameters and, when attachToRoot is true, becomes the parent of the
    // inflated tree.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialOutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDialOutBinding>inflateInternal(inflater, R.layout.fragment_dial_out, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDialOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialOutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the tree is inflated detached and without a
    // parent's layout parameters.
    return ViewDataBinding.<FragmentDialOutBinding>inflateInternal(inflater, R.layout.fragment_dial_out, null, false, component);
  }

  public static FragmentDialOutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDialOutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a fragment_dial_out layout, because bind picks the
    // binding by that layout id.
    return (FragmentDialOutBinding)bind(component, view, R.layout.fragment_dial_out);
  }
}
