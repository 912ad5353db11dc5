/*
 * Gives typed handles to the eight views of the dialog_chat_preference layout, including the chat
 * sound label and its SpectrumToggleSwitch, plus the static entry points that create the binding.
 * Every inflate overload reaches ViewDataBinding.inflateInternal with
 * R.layout.dialog_chat_preference, and the bind overloads wrap an existing root. The concrete
 * subclass fills every final field through the protected constructor.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumtoggleswitch.SpectrumToggleSwitch;

public abstract class DialogChatPreferenceBinding extends ViewDataBinding {
  /**
   * The layout's root view; the concrete subclass supplies it from slot 0.
   */
  @NonNull
  public final LinearLayout bottomSheetChatPreference;

  @NonNull
  public final LinearLayout chatColor;

  @NonNull
  public final LinearLayout chatSound;

  @NonNull
  public final TextView chatSoundLabel;

  /**
   * A toggle switch from the Spectrum library. Its state is not bound here, so callers read or set
   * it themselves.
   */
  @NonNull
  public final SpectrumToggleSwitch chatSoundSwitch;

  @NonNull
  public final LinearLayout chatTabClose;

  /**
   * Typed as a plain View and held apart from the chatTabClose LinearLayout.
   */
  @NonNull
  public final View chatTabCloseView;

  @NonNull
  public final LinearLayout chatTextSize;

  /**
   * Parameters come in alphabetical field order, and the subclass matches each one to its slot;
   * for example, chatTextSize comes from bindings[2].
   */
  protected DialogChatPreferenceBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout bottomSheetChatPreference, LinearLayout chatColor, LinearLayout chatSound, TextView chatSoundLabel, SpectrumToggleSwitch chatSoundSwitch, LinearLayout chatTabClose, View chatTabCloseView, LinearLayout chatTextSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetChatPreference = bottomSheetChatPreference;
    this.chatColor = chatColor;
    this.chatSound = chatSound;
    this.chatSoundLabel = chatSoundLabel;
    this.chatSoundSwitch = chatSoundSwitch;
    this.chatTabClose = chatTabClose;
    this.chatTabCloseView = chatTabCloseView;
    this.chatTextSize = chatTextSize;
  }

  @NonNull
  public static DialogChatPreferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot true the result is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChatPreferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.dialog_chat_preference and returns the binding the library creates for
    // that layout.
    return ViewDataBinding.<DialogChatPreferenceBinding>inflateInternal(inflater, R.layout.dialog_chat_preference, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChatPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChatPreferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the root's XML layout params are not applied until the view joins a
    // container.
    return ViewDataBinding.<DialogChatPreferenceBinding>inflateInternal(inflater, R.layout.dialog_chat_preference, null, false, component);
  }

  public static DialogChatPreferenceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChatPreferenceBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of dialog_chat_preference for this cast to hold.
    return (DialogChatPreferenceBinding)bind(component, view, R.layout.dialog_chat_preference);
  }
}
