/*
 * Exposes each view of the fragment_preferences layout that FragmentPreferencesBindingImpl maps as
 * a final, non-null field typed to its widget class, so callers reach them without findViewById.
 * The fields are handed in once through the protected constructor. In
 * FragmentPreferencesBindingImpl they come from a bindings array filled by mapBindings, with the
 * root ScrollView at index 0 and the rest at the slots listed in its id map. The static inflate
 * and bind overloads mirror each other: those without a component use DataBindingUtil's default
 * and forward to deprecated overloads that name R.layout.fragment_preferences.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumtoggleswitch.SpectrumToggleSwitch;

public abstract class FragmentPreferencesBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout aboutPrefrencesHeader;

  /**
   * The layout's root view. FragmentPreferencesBindingImpl fills it from bindings slot 0, the one
   * slot with no entry in its id map.
   */
  @NonNull
  public final ScrollView aboutScrollView;

  /**
   * A second ScrollView, distinct from the root, taken from slot 38 in
   * FragmentPreferencesBindingImpl.
   */
  @NonNull
  public final ScrollView aboutScrollViewxdd;

  @NonNull
  public final AppCompatTextView cancelText;

  /**
   * Typed only as View, so widget-specific methods need a cast; the same holds for
   * captionShowLayout, captionStyleDivider and dividerUsageInfo.
   */
  @NonNull
  public final View captionFontDivider;

  @NonNull
  public final LinearLayout captionFontLayout;

  @NonNull
  public final AppCompatTextView captionFontStyleIds;

  @NonNull
  public final TextView captionFontText;

  @NonNull
  public final LinearLayout captionInfoInnerLayout;

  @NonNull
  public final TextView captionInfoText;

  @NonNull
  public final ConstraintLayout captionLayout;

  @NonNull
  public final View captionShowLayout;

  @NonNull
  public final ImageView captionSizeIcon;

  @NonNull
  public final View captionStyleDivider;

  @NonNull
  public final ImageView captionStyleIcon;

  @NonNull
  public final AppCompatTextView captionStyleInputsId;

  @NonNull
  public final LinearLayout captionStyleLayout;

  @NonNull
  public final TextView captionStyleText;

  /**
   * Filled from the last slot, 39, of the 40-entry bindings array in
   * FragmentPreferencesBindingImpl.
   */
  @NonNull
  public final TextView captionTextBox;

  @NonNull
  public final LinearLayout crashUsageInfoLayoutPrefs;

  @NonNull
  public final View dividerUsageInfo;

  @NonNull
  public final AppCompatTextView learnMoreID;

  @NonNull
  public final AppCompatTextView personlizedExpID;

  @NonNull
  public final LinearLayout sendCrashIDLayout;

  @NonNull
  public final TextView sendCrashReportID;

  @NonNull
  public final ImageView sendCrashReportIcon;

  @NonNull
  public final AppCompatTextView sendCrashReportStatusID;

  @NonNull
  public final TextView sendUsageID;

  @NonNull
  public final LinearLayout sendUsageIDLayout;

  @NonNull
  public final AppCompatTextView showPreviewCaptionTextButton;

  @NonNull
  public final LinearLayout showWhenAvailableCaptionLayout;

  @NonNull
  public final TextView showWhenAvailableCaptionText;

  @NonNull
  public final TextView showWhenAvailableCaptionTextYes;

  @NonNull
  public final ConstraintLayout showWhenAvailableCaptionsToggleButton;

  /**
   * One of two SpectrumToggleSwitch fields. The other is toggleSwitchID, at slot 10 in
   * FragmentPreferencesBindingImpl, while this one is at slot 25.
   */
  @NonNull
  public final SpectrumToggleSwitch showWhenAvailableCaptionsToggleButtonSwitchID;

  @NonNull
  public final ConstraintLayout toggleSwitchGroup;

  @NonNull
  public final SpectrumToggleSwitch toggleSwitchID;

  @NonNull
  public final TextView usageInfoID;

  @NonNull
  public final TextView usageInfoYesNoID;

  @NonNull
  public final ConstraintLayout usesInfoLayout;

  /**
   * Parameters follow the alphabetical order of the field names rather than layout order, and many
   * share a type, so a subclass must pass each view in its exact slot. Swapping two TextViews
   * would still compile but wire the wrong views. The base constructor runs first, then each
   * reference is stored once.
   */
  protected FragmentPreferencesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout aboutPrefrencesHeader, ScrollView aboutScrollView, ScrollView aboutScrollViewxdd,
      AppCompatTextView cancelText, View captionFontDivider, LinearLayout captionFontLayout,
      AppCompatTextView captionFontStyleIds, TextView captionFontText,
      LinearLayout captionInfoInnerLayout, TextView captionInfoText,
      ConstraintLayout captionLayout, View captionShowLayout, ImageView captionSizeIcon,
      View captionStyleDivider, ImageView captionStyleIcon,
      AppCompatTextView captionStyleInputsId, LinearLayout captionStyleLayout,
      TextView captionStyleText, TextView captionTextBox, LinearLayout crashUsageInfoLayoutPrefs,
      View dividerUsageInfo, AppCompatTextView learnMoreID,
      AppCompatTextView personlizedExpID, LinearLayout sendCrashIDLayout,
      TextView sendCrashReportID, ImageView sendCrashReportIcon,
      AppCompatTextView sendCrashReportStatusID, TextView sendUsageID,
      LinearLayout sendUsageIDLayout, AppCompatTextView showPreviewCaptionTextButton,
      LinearLayout showWhenAvailableCaptionLayout, TextView showWhenAvailableCaptionText,
      TextView showWhenAvailableCaptionTextYes,
      ConstraintLayout showWhenAvailableCaptionsToggleButton,
      SpectrumToggleSwitch showWhenAvailableCaptionsToggleButtonSwitchID,
      ConstraintLayout toggleSwitchGroup, SpectrumToggleSwitch toggleSwitchID, TextView usageInfoID,
      TextView usageInfoYesNoID, ConstraintLayout usesInfoLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutPrefrencesHeader = aboutPrefrencesHeader;
    this.aboutScrollView = aboutScrollView;
    this.aboutScrollViewxdd = aboutScrollViewxdd;
    this.cancelText = cancelText;
    this.captionFontDivider = captionFontDivider;
    this.captionFontLayout = captionFontLayout;
    this.captionFontStyleIds = captionFontStyleIds;
    this.captionFontText = captionFontText;
    this.captionInfoInnerLayout = captionInfoInnerLayout;
    this.captionInfoText = captionInfoText;
    this.captionLayout = captionLayout;
    this.captionShowLayout = captionShowLayout;
    this.captionSizeIcon = captionSizeIcon;
    this.captionStyleDivider = captionStyleDivider;
    this.captionStyleIcon = captionStyleIcon;
    this.captionStyleInputsId = captionStyleInputsId;
    this.captionStyleLayout = captionStyleLayout;
    this.captionStyleText = captionStyleText;
    this.captionTextBox = captionTextBox;
    this.crashUsageInfoLayoutPrefs = crashUsageInfoLayoutPrefs;
    this.dividerUsageInfo = dividerUsageInfo;
    this.learnMoreID = learnMoreID;
    this.personlizedExpID = personlizedExpID;
    this.sendCrashIDLayout = sendCrashIDLayout;
    this.sendCrashReportID = sendCrashReportID;
    this.sendCrashReportIcon = sendCrashReportIcon;
    this.sendCrashReportStatusID = sendCrashReportStatusID;
    this.sendUsageID = sendUsageID;
    this.sendUsageIDLayout = sendUsageIDLayout;
    this.showPreviewCaptionTextButton = showPreviewCaptionTextButton;
    this.showWhenAvailableCaptionLayout = showWhenAvailableCaptionLayout;
    this.showWhenAvailableCaptionText = showWhenAvailableCaptionText;
    this.showWhenAvailableCaptionTextYes = showWhenAvailableCaptionTextYes;
    this.showWhenAvailableCaptionsToggleButton = showWhenAvailableCaptionsToggleButton;
    this.showWhenAvailableCaptionsToggleButtonSwitchID = showWhenAvailableCaptionsToggleButtonSwitchID;
    this.toggleSwitchGroup = toggleSwitchGroup;
    this.toggleSwitchID = toggleSwitchID;
    this.usageInfoID = usageInfoID;
    this.usageInfoYesNoID = usageInfoYesNoID;
    this.usesInfoLayout = usesInfoLayout;
  }

  @NonNull
  public static FragmentPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.fragment_preferences through ViewDataBinding.inflateInternal. With
   * attachToRoot false and a non-null root, root only supplies layout params.
   */
  @NonNull
  @Deprecated
  public static FragmentPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPreferencesBinding>inflateInternal(inflater, R.layout.fragment_preferences, root, attachToRoot, component);
  }

  /**
   * The shortest form uses the default component, no parent and no attaching, through the
   * two-argument overload below.
   */
  @NonNull
  public static FragmentPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root ScrollView is unattached and carries no parent
    // layout params.
    return ViewDataBinding.<FragmentPreferencesBinding>inflateInternal(inflater, R.layout.fragment_preferences, null, false, component);
  }

  /**
   * Use this on a view already inflated from fragment_preferences; the default component is
   * supplied before delegating.
   */
  public static FragmentPreferencesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPreferencesBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding for this layout id, which is narrowed here to
    // FragmentPreferencesBinding by a cast.
    return (FragmentPreferencesBinding)bind(component, view, R.layout.fragment_preferences);
  }
}
