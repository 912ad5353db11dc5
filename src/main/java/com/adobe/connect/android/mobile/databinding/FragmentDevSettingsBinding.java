/*
 * Holds typed references to the views of the fragment_dev_settings layout and offers static
 * factories that build it either by inflating that layout or by binding a view that is already
 * inflated. The abstract class has no logic of its own: a subclass passes every view into the
 * protected constructor, which stores each one in a public final field, and callers then read
 * those fields directly. Each inflate or bind variant without a component argument fetches
 * DataBindingUtil's default component and forwards to the variant that takes one. Only those
 * component-taking variants pass R.layout.fragment_dev_settings to the superclass helpers.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton;

/**
 * Abstract, so it is never created directly. Every field gives callers compile-time typed access
 * to one view of the layout, so they do not need findViewById lookups or casts.
 */
public abstract class FragmentDevSettingsBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup audioMixerRadioGroup;

  @NonNull
  public final Spinner audioMixerRange;

  @NonNull
  public final Spinner audioModeDropdown;

  /**
   * A RecyclerView shows no rows until it has an adapter and a layout manager. This class attaches
   * neither, so whoever fills it must supply the adapter, and also the layout manager unless the
   * layout sets one.
   */
  @NonNull
  public final RecyclerView audioProfilingRecyclerView;

  /**
   * Inside a RadioGroup, checking one RadioButton unchecks the others in that group. Which of the
   * radio fields below belong to which group is fixed by the layout, not by this class.
   */
  @NonNull
  public final RadioGroup audioRadioGroup;

  @NonNull
  public final Spinner bandwidthPublishRange;

  @NonNull
  public final TextView clearProfilerButton;

  /**
   * The ConstraintLayout field is the only one typed as a ConstraintLayout, which matters because
   * the Guideline field only affects views constrained inside such a layout.
   */
  @NonNull
  public final ConstraintLayout containerAnchor;

  /**
   * Like each SwitchCompat field, its on/off state is read with isChecked() and its changes are
   * observed through setOnCheckedChangeListener. The binding attaches no listener itself, so a
   * toggle does nothing until the owner adds one.
   */
  @NonNull
  public final SwitchCompat devAudioAdjustWithJitter;

  @NonNull
  public final TextView devAudioLabel;

  @NonNull
  public final TextView devAudioMixerConfigLabel;

  /**
   * LinearLayout containers like this one are exposed as fields, so a whole group of rows can be
   * shown, hidden or refilled through a single reference.
   */
  @NonNull
  public final LinearLayout devAudioMixerConfigLayout;

  @NonNull
  public final TextView devAudioMixerLabel;

  @NonNull
  public final LinearLayout devAudioMixerLayout;

  @NonNull
  public final TextView devAudioProcessingLabel;

  @NonNull
  public final LinearLayout devAudioProcessingLayout;

  @NonNull
  public final TextView devAudioProfilingLabel;

  @NonNull
  public final LinearLayout devAudioProfilingLayout;

  @NonNull
  public final SwitchCompat devAudioWebrtcRecordingButton;

  @NonNull
  public final TextView devAudioWebrtcRecordingLabel;

  @NonNull
  public final LinearLayout devAudioWebrtcRecordingLayout;

  @NonNull
  public final LinearLayout devCrashFeedbackArea;

  @NonNull
  public final LinearLayout devCrashFeedbackAreaStats;

  @NonNull
  public final LinearLayout devCrashFeedbackCustom;

  /**
   * The three SpectrumActionButton fields are the only views here from the imported component
   * library rather than from the platform or AndroidX. Click handling on them is left to whoever
   * holds the binding.
   */
  @NonNull
  public final SpectrumActionButton devCrashFeedbackCustomSend;

  @NonNull
  public final SpectrumActionButton devCrashFeedbackCustomStats;

  /**
   * Both AppCompatEditText fields are input boxes whose typed text is read through this reference.
   * The binding itself never writes to them.
   */
  @NonNull
  public final AppCompatEditText devCrashFeedbackCustomText;

  @NonNull
  public final SpectrumActionButton devCrashFeedbackSend;

  @NonNull
  public final AppCompatEditText devCrashFeedbackText;

  @NonNull
  public final TextView devCustomLog;

  @NonNull
  public final LinearLayout devEnableLoggingExternal;

  @NonNull
  public final SwitchCompat devEnableRecordingExternalButton;

  @NonNull
  public final TextView devEnableRecordingExternalTextView;

  @NonNull
  public final SwitchCompat devEnableSetmodeWebrtcButton;

  @NonNull
  public final TextView devEnableSetmodeWebrtcLabel;

  @NonNull
  public final LinearLayout devEnableSetmodeWebrtcLayout;

  @NonNull
  public final TextView devFeedbackCrash;

  @NonNull
  public final LinearLayout devFeedbackLayout;

  @NonNull
  public final TextView devFmAudioProfilingLabel;

  @NonNull
  public final LinearLayout devFmAudioProfilingLayout;

  @NonNull
  public final SwitchCompat devFmAudioProfilingStateButton;

  @NonNull
  public final SwitchCompat devFmDebugAudioStateButton;

  @NonNull
  public final TextView devFmSdkLogsLabel;

  @NonNull
  public final LinearLayout devFmSdkLogsLayout;

  @NonNull
  public final SwitchCompat devFmSdkLogsStateButton;

  @NonNull
  public final SwitchCompat devIncreasePublishAudioVolume;

  @NonNull
  public final LinearLayout devProfilingLayout;

  @NonNull
  public final Spinner devPubAudioGainFactor;

  @NonNull
  public final TextView devVideoAndAudioLabel;

  @NonNull
  public final TextView devVideoLabel;

  @NonNull
  public final LinearLayout devVideoProfillingLayout;

  @NonNull
  public final TextView devVideoPublisherBandwitdhLabel;

  @NonNull
  public final SwitchCompat devVideoSubscribedInfoButton;

  @NonNull
  public final TextView devVideoSubscribedInfoLabel;

  @NonNull
  public final LinearLayout devVideoSubscribedInfoLayout;

  @NonNull
  public final SwitchCompat devVideoWebrtcRetryStateButton;

  @NonNull
  public final TextView devVideoWebrtcRetryStateLabel;

  @NonNull
  public final LinearLayout devVideoWebrtcRetryStateLayout;

  @NonNull
  public final SwitchCompat devVideoWebrtcStateButton;

  @NonNull
  public final TextView devVideoWebrtcStateLabel;

  @NonNull
  public final LinearLayout devVideoWebrtcStateLayout;

  @NonNull
  public final SwitchCompat echoSwitchButton;

  @NonNull
  public final SwitchCompat enableDebugLogSwitchButton;

  @NonNull
  public final SwitchCompat gainSwitchButton;

  /**
   * A ConstraintLayout Guideline is never drawn. Moving it only changes where the views
   * constrained to it are placed.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Spinner jitterBufferMaxLen;

  @NonNull
  public final Spinner jitterBufferMinLen;

  @NonNull
  public final SwitchCompat latencySwitchButton;

  @NonNull
  public final Spinner logcatLevelDropdown;

  @NonNull
  public final SwitchCompat noiseSwitchButton;

  @NonNull
  public final RadioButton radioAaw;

  @NonNull
  public final RadioButton radioApw;

  @NonNull
  public final RadioButton radioMm;

  @NonNull
  public final RadioButton radioNellymoser;

  @NonNull
  public final RadioButton radioOpus;

  @NonNull
  public final RadioButton radioTm;

  @NonNull
  public final RadioButton radioVp6;

  @NonNull
  public final SwitchCompat solicallEchoCancellationSwitchButton;

  @NonNull
  public final Spinner speakerModeDropdown;

  @NonNull
  public final SwitchCompat videoPublishSwitchButton;

  @NonNull
  public final RadioGroup videoRadioGroup;

  /**
   * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding, and _root
   * becomes the view returned by getRoot(). The remaining arguments are positional, so a caller
   * must pass them in exactly this order. Swapping two views of the same type, such as two
   * Spinners, would compile but wire the wrong widget to each field.
   */
  protected FragmentDevSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup audioMixerRadioGroup, Spinner audioMixerRange, Spinner audioModeDropdown,
      RecyclerView audioProfilingRecyclerView, RadioGroup audioRadioGroup,
      Spinner bandwidthPublishRange, TextView clearProfilerButton,
      ConstraintLayout containerAnchor, SwitchCompat devAudioAdjustWithJitter,
      TextView devAudioLabel, TextView devAudioMixerConfigLabel,
      LinearLayout devAudioMixerConfigLayout, TextView devAudioMixerLabel,
      LinearLayout devAudioMixerLayout, TextView devAudioProcessingLabel,
      LinearLayout devAudioProcessingLayout, TextView devAudioProfilingLabel,
      LinearLayout devAudioProfilingLayout, SwitchCompat devAudioWebrtcRecordingButton,
      TextView devAudioWebrtcRecordingLabel, LinearLayout devAudioWebrtcRecordingLayout,
      LinearLayout devCrashFeedbackArea, LinearLayout devCrashFeedbackAreaStats,
      LinearLayout devCrashFeedbackCustom, SpectrumActionButton devCrashFeedbackCustomSend,
      SpectrumActionButton devCrashFeedbackCustomStats, AppCompatEditText devCrashFeedbackCustomText,
      SpectrumActionButton devCrashFeedbackSend, AppCompatEditText devCrashFeedbackText,
      TextView devCustomLog, LinearLayout devEnableLoggingExternal,
      SwitchCompat devEnableRecordingExternalButton, TextView devEnableRecordingExternalTextView,
      SwitchCompat devEnableSetmodeWebrtcButton, TextView devEnableSetmodeWebrtcLabel,
      LinearLayout devEnableSetmodeWebrtcLayout, TextView devFeedbackCrash,
      LinearLayout devFeedbackLayout, TextView devFmAudioProfilingLabel,
      LinearLayout devFmAudioProfilingLayout, SwitchCompat devFmAudioProfilingStateButton,
      SwitchCompat devFmDebugAudioStateButton, TextView devFmSdkLogsLabel,
      LinearLayout devFmSdkLogsLayout, SwitchCompat devFmSdkLogsStateButton,
      SwitchCompat devIncreasePublishAudioVolume, LinearLayout devProfilingLayout,
      Spinner devPubAudioGainFactor, TextView devVideoAndAudioLabel, TextView devVideoLabel,
      LinearLayout devVideoProfillingLayout, TextView devVideoPublisherBandwitdhLabel,
      SwitchCompat devVideoSubscribedInfoButton, TextView devVideoSubscribedInfoLabel,
      LinearLayout devVideoSubscribedInfoLayout, SwitchCompat devVideoWebrtcRetryStateButton,
      TextView devVideoWebrtcRetryStateLabel, LinearLayout devVideoWebrtcRetryStateLayout,
      SwitchCompat devVideoWebrtcStateButton, TextView devVideoWebrtcStateLabel,
      LinearLayout devVideoWebrtcStateLayout, SwitchCompat echoSwitchButton,
      SwitchCompat enableDebugLogSwitchButton, SwitchCompat gainSwitchButton, Guideline guideline,
      Spinner jitterBufferMaxLen, Spinner jitterBufferMinLen, SwitchCompat latencySwitchButton,
      Spinner logcatLevelDropdown, SwitchCompat noiseSwitchButton, RadioButton radioAaw,
      RadioButton radioApw, RadioButton radioMm, RadioButton radioNellymoser, RadioButton radioOpus,
      RadioButton radioTm, RadioButton radioVp6, SwitchCompat solicallEchoCancellationSwitchButton,
      Spinner speakerModeDropdown, SwitchCompat videoPublishSwitchButton,
      RadioGroup videoRadioGroup) {
    // The superclass must be set up first. It records the component and the root view, and it
    // keeps one listener slot for each of the _localFieldCount observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment shares the view object with the live view tree rather than copying it. A
    // change made through any field, such as text or visibility, shows on screen immediately.
    this.audioMixerRadioGroup = audioMixerRadioGroup;
    this.audioMixerRange = audioMixerRange;
    this.audioModeDropdown = audioModeDropdown;
    this.audioProfilingRecyclerView = audioProfilingRecyclerView;
    this.audioRadioGroup = audioRadioGroup;
    this.bandwidthPublishRange = bandwidthPublishRange;
    this.clearProfilerButton = clearProfilerButton;
    this.containerAnchor = containerAnchor;
    this.devAudioAdjustWithJitter = devAudioAdjustWithJitter;
    this.devAudioLabel = devAudioLabel;
    this.devAudioMixerConfigLabel = devAudioMixerConfigLabel;
    this.devAudioMixerConfigLayout = devAudioMixerConfigLayout;
    this.devAudioMixerLabel = devAudioMixerLabel;
    this.devAudioMixerLayout = devAudioMixerLayout;
    this.devAudioProcessingLabel = devAudioProcessingLabel;
    this.devAudioProcessingLayout = devAudioProcessingLayout;
    this.devAudioProfilingLabel = devAudioProfilingLabel;
    this.devAudioProfilingLayout = devAudioProfilingLayout;
    this.devAudioWebrtcRecordingButton = devAudioWebrtcRecordingButton;
    this.devAudioWebrtcRecordingLabel = devAudioWebrtcRecordingLabel;
    this.devAudioWebrtcRecordingLayout = devAudioWebrtcRecordingLayout;
    this.devCrashFeedbackArea = devCrashFeedbackArea;
    this.devCrashFeedbackAreaStats = devCrashFeedbackAreaStats;
    this.devCrashFeedbackCustom = devCrashFeedbackCustom;
    this.devCrashFeedbackCustomSend = devCrashFeedbackCustomSend;
    this.devCrashFeedbackCustomStats = devCrashFeedbackCustomStats;
    this.devCrashFeedbackCustomText = devCrashFeedbackCustomText;
    this.devCrashFeedbackSend = devCrashFeedbackSend;
    this.devCrashFeedbackText = devCrashFeedbackText;
    this.devCustomLog = devCustomLog;
    this.devEnableLoggingExternal = devEnableLoggingExternal;
    this.devEnableRecordingExternalButton = devEnableRecordingExternalButton;
    this.devEnableRecordingExternalTextView = devEnableRecordingExternalTextView;
    this.devEnableSetmodeWebrtcButton = devEnableSetmodeWebrtcButton;
    this.devEnableSetmodeWebrtcLabel = devEnableSetmodeWebrtcLabel;
    this.devEnableSetmodeWebrtcLayout = devEnableSetmodeWebrtcLayout;
    this.devFeedbackCrash = devFeedbackCrash;
    this.devFeedbackLayout = devFeedbackLayout;
    this.devFmAudioProfilingLabel = devFmAudioProfilingLabel;
    this.devFmAudioProfilingLayout = devFmAudioProfilingLayout;
    this.devFmAudioProfilingStateButton = devFmAudioProfilingStateButton;
    this.devFmDebugAudioStateButton = devFmDebugAudioStateButton;
    this.devFmSdkLogsLabel = devFmSdkLogsLabel;
    this.devFmSdkLogsLayout = devFmSdkLogsLayout;
    this.devFmSdkLogsStateButton = devFmSdkLogsStateButton;
    this.devIncreasePublishAudioVolume = devIncreasePublishAudioVolume;
    this.devProfilingLayout = devProfilingLayout;
    this.devPubAudioGainFactor = devPubAudioGainFactor;
    this.devVideoAndAudioLabel = devVideoAndAudioLabel;
    this.devVideoLabel = devVideoLabel;
    this.devVideoProfillingLayout = devVideoProfillingLayout;
    this.devVideoPublisherBandwitdhLabel = devVideoPublisherBandwitdhLabel;
    this.devVideoSubscribedInfoButton = devVideoSubscribedInfoButton;
    this.devVideoSubscribedInfoLabel = devVideoSubscribedInfoLabel;
    this.devVideoSubscribedInfoLayout = devVideoSubscribedInfoLayout;
    this.devVideoWebrtcRetryStateButton = devVideoWebrtcRetryStateButton;
    this.devVideoWebrtcRetryStateLabel = devVideoWebrtcRetryStateLabel;
    this.devVideoWebrtcRetryStateLayout = devVideoWebrtcRetryStateLayout;
    this.devVideoWebrtcStateButton = devVideoWebrtcStateButton;
    this.devVideoWebrtcStateLabel = devVideoWebrtcStateLabel;
    this.devVideoWebrtcStateLayout = devVideoWebrtcStateLayout;
    this.echoSwitchButton = echoSwitchButton;
    this.enableDebugLogSwitchButton = enableDebugLogSwitchButton;
    this.gainSwitchButton = gainSwitchButton;
    this.guideline = guideline;
    this.jitterBufferMaxLen = jitterBufferMaxLen;
    this.jitterBufferMinLen = jitterBufferMinLen;
    this.latencySwitchButton = latencySwitchButton;
    this.logcatLevelDropdown = logcatLevelDropdown;
    this.noiseSwitchButton = noiseSwitchButton;
    this.radioAaw = radioAaw;
    this.radioApw = radioApw;
    this.radioMm = radioMm;
    this.radioNellymoser = radioNellymoser;
    this.radioOpus = radioOpus;
    this.radioTm = radioTm;
    this.radioVp6 = radioVp6;
    this.solicallEchoCancellationSwitchButton = solicallEchoCancellationSwitchButton;
    this.speakerModeDropdown = speakerModeDropdown;
    this.videoPublishSwitchButton = videoPublishSwitchButton;
    this.videoRadioGroup = videoRadioGroup;
  }

  /**
   * DataBindingUtil.getDefaultComponent() is null unless the app has set one; this method then
   * defers to the four-argument overload. With attachToRoot true the inflated view is added to
   * root. With false, root only supplies layout parameters, and a null root supplies none.
   */
  @NonNull
  public static FragmentDevSettingsBinding inflate(@NonNull LayoutInflater inflater,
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
  public static FragmentDevSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_dev_settings through DataBindingUtil and returns
    // the binding for the new root view. The explicit type argument only fixes the return type.
    return ViewDataBinding.<FragmentDevSettingsBinding>inflateInternal(inflater, R.layout.fragment_dev_settings, root, attachToRoot, component);
  }

  /**
   * Behaves like inflate(inflater, null, false). The resulting hierarchy has no parent and no
   * layout parameters until it is added to a container.
   */
  @NonNull
  public static FragmentDevSettingsBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentDevSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false produce a detached view tree, which the caller must add
    // to a container itself.
    return ViewDataBinding.<FragmentDevSettingsBinding>inflateInternal(inflater, R.layout.fragment_dev_settings, null, false, component);
  }

  /**
   * view should be the root of a hierarchy inflated from fragment_dev_settings. The default
   * component is fetched in the same way as in the inflate overloads.
   */
  public static FragmentDevSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, otherwise
   * behavior is same as {@link #bind(View)}.
   * @deprecated Use {@link DataBindingUtil#bind(View, DataBindingComponent)}.
   */
  @Deprecated
  public static FragmentDevSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass helper returns a plain ViewDataBinding, so the cast narrows it to this type.
    // Passing this layout's id is what ties the result to FragmentDevSettingsBinding.
    return (FragmentDevSettingsBinding)bind(component, view, R.layout.fragment_dev_settings);
  }
}
