/*
 * Holds typed references to the views of the fragment_dial_in layout together with a bindable
 * DialInViewModel slot, and builds itself either by inflating that layout or by binding an
 * existing view. Overloads without a component argument fetch DataBindingUtil's default component
 * and forward to the overloads that pass R.layout.fragment_dial_in to the superclass. A subclass
 * supplies the views through the protected constructor and implements setViewmodel. Callers read
 * the public view fields directly and read the model through getViewmodel.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.audio.viewmodel.DialInViewModel;
import com.adobe.connect.android.mobile.view.spectrum.IntermittentCircleLoader;
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton;
import com.adobe.spectrum.spectrumlink.SpectrumLink;

public abstract class FragmentDialInBinding extends ViewDataBinding {
  @NonNull
  public final SpectrumActionButton buttonContinue;

  @NonNull
  public final TextView codeInput;

  @NonNull
  public final IntermittentCircleLoader dialProgress;

  @NonNull
  public final TextView identityInput;

  @NonNull
  public final SpectrumLink linkJoin;

  @NonNull
  public final TextView phoneInput;

  @NonNull
  public final LinearLayout stepOne;

  @NonNull
  public final LinearLayout stepThree;

  @NonNull
  public final LinearLayout stepTwo;

  @NonNull
  public final TextView title;

  @NonNull
  public final SpectrumLink traySource;

  @Bindable
  protected DialInViewModel mViewmodel;

  /**
   * Eleven view arguments follow the three superclass arguments, and each is stored in the field
   * of the same name. No argument is checked for null, despite the field annotations.
   */
  protected FragmentDialInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SpectrumActionButton buttonContinue, TextView codeInput,
      IntermittentCircleLoader dialProgress, TextView identityInput, SpectrumLink linkJoin,
      TextView phoneInput, LinearLayout stepOne, LinearLayout stepThree, LinearLayout stepTwo,
      TextView title, SpectrumLink traySource) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContinue = buttonContinue;
    this.codeInput = codeInput;
    this.dialProgress = dialProgress;
    this.identityInput = identityInput;
    this.linkJoin = linkJoin;
    this.phoneInput = phoneInput;
    this.stepOne = stepOne;
    this.stepThree = stepThree;
    this.stepTwo = stepTwo;
    this.title = title;
    this.traySource = traySource;
  }

  /**
   * Declared here and implemented by a subclass, which decides how the value is stored and when
   * the views refresh. A null argument is accepted.
   */
  public abstract void setViewmodel(@Nullable DialInViewModel viewmodel);

  /**
   * Returns the field as it stands, with no side effects. Before any setViewmodel call it returns
   * null.
   */
  @Nullable
  public DialInViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Fetches the default component and then calls the four-argument overload, which inflates
   * R.layout.fragment_dial_in and adds it to root only when attachToRoot is true.
   */
  @NonNull
  public static FragmentDialInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, otherwise
   * behavior is same as {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean,
   *     DataBindingComponent)}.
   */
  @NonNull
  @Deprecated
  public static FragmentDialInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDialInBinding>inflateInternal(inflater, R.layout.fragment_dial_in, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDialInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, otherwise
   * behavior is same as {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean,
   *     DataBindingComponent)}.
   */
  @NonNull
  @Deprecated
  public static FragmentDialInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDialInBinding>inflateInternal(inflater, R.layout.fragment_dial_in, null, false, component);
  }

  /**
   * view should be the root of a fragment_dial_in hierarchy. The two-argument overload casts the
   * superclass result down to this type.
   */
  public static FragmentDialInBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, otherwise
   * behavior is same as {@link #bind(View)}.
   * @deprecated Use {@link DataBindingUtil#bind(View, DataBindingComponent)}.
   */
  @Deprecated
  public static FragmentDialInBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDialInBinding)bind(component, view, R.layout.fragment_dial_in);
  }
}
