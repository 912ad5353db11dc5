/*
 * Holds typed references to the views of the fragment_settings layout and offers static factories
 * that either inflate that layout or attach to a view already inflated from it. Every factory ends
 * in one of two library calls: inflateInternal for new views or bind for existing ones. The two-
 * and one-argument shortcuts fill in the component from DataBindingUtil.getDefaultComponent(). The
 * abstract class only declares the view fields and the protected constructor. A concrete subclass
 * does the view lookup and hands each view to the constructor in a fixed order.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumradiobutton.SpectrumRadioButton;
import com.adobe.spectrum.spectrumtoggleswitch.SpectrumToggleSwitch;

/**
 * Each public final field is assigned exactly once in the constructor and is marked non-null. Once
 * a binding exists, callers reach these views directly, with no lookup by id and no null check.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
  @NonNull
  public final TextView aboutLayout;

  @NonNull
  public final ImageView audioOptionImage;

  @NonNull
  public final ConstraintLayout audioOptionLayout;

  @NonNull
  public final TextView audioOptionSummary;

  @NonNull
  public final TextView audioOptionTitle;

  @NonNull
  public final ImageView audioOutputImage;

  @NonNull
  public final ConstraintLayout audioOutputLayout;

  @NonNull
  public final TextView audioOutputSummary;

  @NonNull
  public final TextView audioOutputTitle;

  @NonNull
  public final ConstraintLayout closedCaptionGroup;

  @NonNull
  public final ImageView closedCaptionIcon;

  @NonNull
  public final SpectrumToggleSwitch closedCaptionToggle;

  @NonNull
  public final SpectrumRadioButton commuteModeRadio;

  @NonNull
  public final TextView commuteModeSummary;

  @NonNull
  public final TextView customizeClosedCaptions;

  /**
   * divider, dividerView, dividerView0, dividerView2, view3 and view4 are typed as plain View.
   * Without a cast, only View methods such as visibility or background are available on them.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View dividerView;

  @NonNull
  public final View dividerView0;

  @NonNull
  public final View dividerView2;

  @NonNull
  public final TextView enableClosedCaption;

  @NonNull
  public final TextView exitRoomLayout;

  @NonNull
  public final TextView helpLayout;

  @NonNull
  public final ScrollView meetingMenuScrollView;

  @NonNull
  public final RadioGroup meetingModeRadioGroup;

  @NonNull
  public final SpectrumRadioButton standardModeRadio;

  @NonNull
  public final TextView standardModeSummary;

  @NonNull
  public final TextView switchToBrowser;

  @NonNull
  public final TextView switchToBrowserSummary;

  @NonNull
  public final AppCompatImageView toolbarLeftSettingsFragmentIcon;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final ImageView webBrowser;

  @NonNull
  public final ConstraintLayout webBrowserGroup;

  /**
   * The subclass must pass the views in exactly this parameter order. Many neighbours share a
   * type, such as the long runs of TextView and View arguments, so a swapped pair would compile
   * and silently bind the wrong view to a field.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aboutLayout, ImageView audioOptionImage, ConstraintLayout audioOptionLayout,
      TextView audioOptionSummary, TextView audioOptionTitle, ImageView audioOutputImage,
      ConstraintLayout audioOutputLayout, TextView audioOutputSummary, TextView audioOutputTitle,
      ConstraintLayout closedCaptionGroup, ImageView closedCaptionIcon,
      SpectrumToggleSwitch closedCaptionToggle, SpectrumRadioButton commuteModeRadio,
      TextView commuteModeSummary, TextView customizeClosedCaptions, View divider, View dividerView,
      View dividerView0, View dividerView2, TextView enableClosedCaption, TextView exitRoomLayout,
      TextView helpLayout, ScrollView meetingMenuScrollView, RadioGroup meetingModeRadioGroup,
      SpectrumRadioButton standardModeRadio, TextView standardModeSummary,
      TextView switchToBrowser, TextView switchToBrowserSummary,
      AppCompatImageView toolbarLeftSettingsFragmentIcon, View view3, View view4, ImageView webBrowser,
      ConstraintLayout webBrowserGroup) {
    // super records the binding component and root view. _localFieldCount sizes the library's
    // table of observed fields, so it must match the number of observable fields the subclass
    // watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutLayout = aboutLayout;
    this.audioOptionImage = audioOptionImage;
    this.audioOptionLayout = audioOptionLayout;
    this.audioOptionSummary = audioOptionSummary;
    this.audioOptionTitle = audioOptionTitle;
    this.audioOutputImage = audioOutputImage;
    this.audioOutputLayout = audioOutputLayout;
    this.audioOutputSummary = audioOutputSummary;
    this.audioOutputTitle = audioOutputTitle;
    this.closedCaptionGroup = closedCaptionGroup;
    this.closedCaptionIcon = closedCaptionIcon;
    this.closedCaptionToggle = closedCaptionToggle;
    this.commuteModeRadio = commuteModeRadio;
    this.commuteModeSummary = commuteModeSummary;
    this.customizeClosedCaptions = customizeClosedCaptions;
    this.divider = divider;
    this.dividerView = dividerView;
    this.dividerView0 = dividerView0;
    this.dividerView2 = dividerView2;
    this.enableClosedCaption = enableClosedCaption;
    this.exitRoomLayout = exitRoomLayout;
    this.helpLayout = helpLayout;
    this.meetingMenuScrollView = meetingMenuScrollView;
    this.meetingModeRadioGroup = meetingModeRadioGroup;
    this.standardModeRadio = standardModeRadio;
    this.standardModeSummary = standardModeSummary;
    this.switchToBrowser = switchToBrowser;
    this.switchToBrowserSummary = switchToBrowserSummary;
    this.toolbarLeftSettingsFragmentIcon = toolbarLeftSettingsFragmentIcon;
    this.view3 = view3;
    this.view4 = view4;
    this.webBrowser = webBrowser;
    this.webBrowserGroup = webBrowserGroup;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil.setDefaultComponent last stored, possibly
    // null. With attachToRoot false, root is still used to build layout params for the inflated
    // root view but the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id R.layout.fragment_settings selects which binding the library creates. The type
    // argument narrows the returned ViewDataBinding to this class.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Takes no parent at all, so the layout's root gets no parent-derived layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the returned binding's root view is detached. The caller must add
    // getRoot() to a container itself.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
  }

  public static FragmentSettingsBinding bind(@NonNull View view) {
    // Shortcut for views inflated without a binding. The view must come from fragment_settings,
    // because the lookup is keyed by that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns an existing binding for the view or creates one. The explicit cast
    // narrows its ViewDataBinding result to this type.
    return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
  }
}
