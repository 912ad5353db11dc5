/*
 * Gives typed access to the six views of the fragment_audio_chooser layout, among them a save
 * checkbox, a link, a title and two action buttons, and offers static factories to create the
 * binding. Inflation and binding of an existing root both go through ViewDataBinding keyed by
 * R.layout.fragment_audio_chooser. A subclass assigns every field once through the protected
 * constructor.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton;
import com.adobe.spectrum.spectrumcheckbox.SpectrumCheckBox;
import com.adobe.spectrum.spectrumlink.SpectrumLink;

public abstract class FragmentAudioChooserBinding extends ViewDataBinding {
  @NonNull
  public final SpectrumCheckBox checkboxSave;

  @NonNull
  public final ConstraintLayout container;

  /**
   * firstOptionButton and traySource share the SpectrumActionButton type, so only their names tell
   * them apart.
   */
  @NonNull
  public final SpectrumActionButton firstOptionButton;

  @NonNull
  public final SpectrumLink linkJoin;

  @NonNull
  public final TextView title;

  @NonNull
  public final SpectrumActionButton traySource;

  /**
   * Parameter order matches field order. A subclass that swaps firstOptionButton and traySource
   * still compiles, because the types match, but wires each field to the other button.
   */
  protected FragmentAudioChooserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SpectrumCheckBox checkboxSave, ConstraintLayout container,
      SpectrumActionButton firstOptionButton, SpectrumLink linkJoin, TextView title,
      SpectrumActionButton traySource) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxSave = checkboxSave;
    this.container = container;
    this.firstOptionButton = firstOptionButton;
    this.linkJoin = linkJoin;
    this.title = title;
    this.traySource = traySource;
  }

  /**
   * Default-component overload; with attachToRoot true the inflated tree joins root at once.
   */
  @NonNull
  public static FragmentAudioChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form that takes an explicit component and passes it to inflateInternal with this
   * layout's id.
   */
  @NonNull
  @Deprecated
  public static FragmentAudioChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAudioChooserBinding>inflateInternal(inflater, R.layout.fragment_audio_chooser, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent; the caller must add the root to a container before it is laid out
   * within one.
   */
  @NonNull
  public static FragmentAudioChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAudioChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAudioChooserBinding>inflateInternal(inflater, R.layout.fragment_audio_chooser, null, false, component);
  }

  /**
   * For a root already inflated from fragment_audio_chooser; the generic result is cast to this
   * type.
   */
  public static FragmentAudioChooserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAudioChooserBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAudioChooserBinding)bind(component, view, R.layout.fragment_audio_chooser);
  }
}
