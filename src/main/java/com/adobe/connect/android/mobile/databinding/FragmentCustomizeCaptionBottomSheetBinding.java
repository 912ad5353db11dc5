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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.spectrum.spectrumdropdown.SpectrumDropdown;
import com.adobe.spectrum.spectrumradiobutton.SpectrumRadioButton;

/**
 * Binding for the caption customization bottom sheet layout. It exposes 25 views as final,
 * non-null fields.
 */
public abstract class FragmentCustomizeCaptionBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton customizeCaptionCancelButton;

  /**
   * The color option names are kept as they stand in the layout, including their capitalisation.
   */
  @NonNull
  public final SpectrumRadioButton customizeCaptionColorBlackinWhite;

  @NonNull
  public final SpectrumRadioButton customizeCaptionColorSepiainYellow;

  @NonNull
  public final SpectrumRadioButton customizeCaptionColorWhiteinBlack;

  @NonNull
  public final SpectrumRadioButton customizeCaptionColorYellowinBlack;

  @NonNull
  public final SpectrumRadioButton customizeCaptionColorYellowinBlue;

  /**
   * The two radio groups hold different types from their options, so a group field and a button
   * field cannot be confused.
   */
  @NonNull
  public final RadioGroup customizeCaptionFontColorRadioGroup;

  @NonNull
  public final TextView customizeCaptionFontColorTitle;

  @NonNull
  public final SpectrumRadioButton customizeCaptionFontSizeLarge;

  @NonNull
  public final SpectrumRadioButton customizeCaptionFontSizeMedium;

  @NonNull
  public final RadioGroup customizeCaptionFontSizeRadioGroup;

  @NonNull
  public final SpectrumRadioButton customizeCaptionFontSizeSmall;

  @NonNull
  public final TextView customizeCaptionFontSizeTitle;

  @NonNull
  public final ConstraintLayout customizeCaptionGroup;

  @NonNull
  public final SpectrumDropdown customizeCaptionLanguagePicker;

  @NonNull
  public final TextView customizeCaptionLanguageTitle;

  @NonNull
  public final TextView customizeCaptionPreview;

  @NonNull
  public final TextView customizeCaptionPreviewTitle;

  @NonNull
  public final ScrollView customizeCaptionScrollView;

  @NonNull
  public final AppCompatButton customizeCaptionSubmitButton;

  @NonNull
  public final ConstraintLayout customizeCaptionSubmitGroup;

  @NonNull
  public final ImageView customizeCaptionTitleBackButton;

  @NonNull
  public final TextView customizeClosedCaptionsTitle;

  /**
   * The dividers are typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View dividerView1;

  @NonNull
  public final View dividerView2;

  /**
   * Parameters follow the alphabetical field order. Eight share the type SpectrumRadioButton and
   * six share TextView, so swapping two of the same type compiles but binds the wrong view.
   */
  protected FragmentCustomizeCaptionBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton customizeCaptionCancelButton,
      SpectrumRadioButton customizeCaptionColorBlackinWhite,
      SpectrumRadioButton customizeCaptionColorSepiainYellow,
      SpectrumRadioButton customizeCaptionColorWhiteinBlack,
      SpectrumRadioButton customizeCaptionColorYellowinBlack,
      SpectrumRadioButton customizeCaptionColorYellowinBlue,
      RadioGroup customizeCaptionFontColorRadioGroup, TextView customizeCaptionFontColorTitle,
      SpectrumRadioButton customizeCaptionFontSizeLarge,
      SpectrumRadioButton customizeCaptionFontSizeMedium,
      RadioGroup customizeCaptionFontSizeRadioGroup,
      SpectrumRadioButton customizeCaptionFontSizeSmall, TextView customizeCaptionFontSizeTitle,
      ConstraintLayout customizeCaptionGroup, SpectrumDropdown customizeCaptionLanguagePicker,
      TextView customizeCaptionLanguageTitle, TextView customizeCaptionPreview,
      TextView customizeCaptionPreviewTitle, ScrollView customizeCaptionScrollView,
      AppCompatButton customizeCaptionSubmitButton, ConstraintLayout customizeCaptionSubmitGroup,
      ImageView customizeCaptionTitleBackButton, TextView customizeClosedCaptionsTitle,
      View dividerView1, View dividerView2) {
    // The superclass records the root view and observable-field count before the 25 fields are
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.customizeCaptionCancelButton = customizeCaptionCancelButton;
    this.customizeCaptionColorBlackinWhite = customizeCaptionColorBlackinWhite;
    this.customizeCaptionColorSepiainYellow = customizeCaptionColorSepiainYellow;
    this.customizeCaptionColorWhiteinBlack = customizeCaptionColorWhiteinBlack;
    this.customizeCaptionColorYellowinBlack = customizeCaptionColorYellowinBlack;
    this.customizeCaptionColorYellowinBlue = customizeCaptionColorYellowinBlue;
    this.customizeCaptionFontColorRadioGroup = customizeCaptionFontColorRadioGroup;
    this.customizeCaptionFontColorTitle = customizeCaptionFontColorTitle;
    this.customizeCaptionFontSizeLarge = customizeCaptionFontSizeLarge;
    this.customizeCaptionFontSizeMedium = customizeCaptionFontSizeMedium;
    this.customizeCaptionFontSizeRadioGroup = customizeCaptionFontSizeRadioGroup;
    this.customizeCaptionFontSizeSmall = customizeCaptionFontSizeSmall;
    this.customizeCaptionFontSizeTitle = customizeCaptionFontSizeTitle;
    this.customizeCaptionGroup = customizeCaptionGroup;
    this.customizeCaptionLanguagePicker = customizeCaptionLanguagePicker;
    this.customizeCaptionLanguageTitle = customizeCaptionLanguageTitle;
    this.customizeCaptionPreview = customizeCaptionPreview;
    this.customizeCaptionPreviewTitle = customizeCaptionPreviewTitle;
    this.customizeCaptionScrollView = customizeCaptionScrollView;
    this.customizeCaptionSubmitButton = customizeCaptionSubmitButton;
    this.customizeCaptionSubmitGroup = customizeCaptionSubmitGroup;
    this.customizeCaptionTitleBackButton = customizeCaptionTitleBackButton;
    this.customizeClosedCaptionsTitle = customizeClosedCaptionsTitle;
    this.dividerView1 = dividerView1;
    this.dividerView2 = dividerView2;
  }

  @NonNull
  public static FragmentCustomizeCaptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none was registered through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param root The parent view to which the newly inflated view will be added.
   * @param attachToRoot A boolean indicating whether the inflated view should be attached to the
   *     parent view.
   * @param component The DataBindingComponent instance used to create the data-binding.
   * @return The binding for the inflated layout.
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentCustomizeCaptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast depends on the layout id fragment_customize_caption_bottom_sheet. Another id yields
    // a different binding class and a ClassCastException.
    return (FragmentCustomizeCaptionBottomSheetBinding)ViewDataBinding.inflateInternal(inflater, com.adobe.connect.android.mobile.R.layout.fragment_customize_caption_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCustomizeCaptionBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with a null root and attachToRoot false, so the view starts detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param component The DataBindingComponent instance used to create the data-binding.
   * @return The binding for the inflated layout.
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentCustomizeCaptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root element's layout_ attributes are ignored until the view is added
    // with explicit params.
    return (FragmentCustomizeCaptionBottomSheetBinding)ViewDataBinding.inflateInternal(inflater, com.adobe.connect.android.mobile.R.layout.fragment_customize_caption_bottom_sheet, null, false, component);
  }

  /**
   * @param view The root view of the inflated layout.
   * @return The bound FragmentCustomizeCaptionBottomSheetBinding instance.
   */
  @NonNull
  public static FragmentCustomizeCaptionBottomSheetBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_customize_caption_bottom_sheet layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @param view The root view of the inflated layout.
   * @param component The DataBindingComponent instance used to create the data-binding.
   * @return The bound FragmentCustomizeCaptionBottomSheetBinding instance.
   * @deprecated Use {@link #bind(View)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentCustomizeCaptionBottomSheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind takes the component before the view, the reverse of this method's
    // parameters.
    return (FragmentCustomizeCaptionBottomSheetBinding)bind(component, view, com.adobe.connect.android.mobile.R.layout.fragment_customize_caption_bottom_sheet);
  }
}
