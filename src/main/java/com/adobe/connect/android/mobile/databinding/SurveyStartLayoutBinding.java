/*
 * Abstract base for the survey start screen layout. It exposes the layout's seven views as final
 * fields and holds the nullable overview-mode flag that subclasses set. The static inflate
 * overloads build the tree from R.layout.survey_start_layout through
 * ViewDataBinding.inflateInternal, and bind wraps a view that is already inflated. The overloads
 * without a component use DataBindingUtil's default component. The concrete subclass supplies the
 * views from its mapped array and implements the setter.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton;

public abstract class SurveyStartLayoutBinding extends ViewDataBinding {
  @NonNull
  public final SpectrumActionButton buttonStartSurvey;

  @NonNull
  public final ImageView surveyIllustration;

  @NonNull
  public final ImageView surveyPrivacyIcon;

  @NonNull
  public final LinearLayout surveyPrivacyRow;

  @NonNull
  public final TextView surveyPrivacySubtext;

  @NonNull
  public final TextView surveyPrivacyText;

  @NonNull
  public final TextView surveyTitle;

  @Bindable
  protected Boolean mIsOverviewModeEnabled;

  /**
   * The views arrive in name order, not layout order; the subclass picks each one from its mapped
   * slot. _localFieldCount is the number of observable fields the binding watches.
   */
  protected SurveyStartLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, SpectrumActionButton buttonStartSurvey, ImageView surveyIllustration, ImageView surveyPrivacyIcon, LinearLayout surveyPrivacyRow, TextView surveyPrivacySubtext, TextView surveyPrivacyText, TextView surveyTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonStartSurvey = buttonStartSurvey;
    this.surveyIllustration = surveyIllustration;
    this.surveyPrivacyIcon = surveyPrivacyIcon;
    this.surveyPrivacyRow = surveyPrivacyRow;
    this.surveyPrivacySubtext = surveyPrivacySubtext;
    this.surveyPrivacyText = surveyPrivacyText;
    this.surveyTitle = surveyTitle;
  }

  /**
   * In the subclass this stores the value, marks it dirty, notifies listeners and schedules a
   * rebind.
   */
  public abstract void setIsOverviewModeEnabled(@Nullable Boolean isOverviewModeEnabled);

  @Nullable
  public Boolean getIsOverviewModeEnabled() {
    // Returns whatever was last set, or null if nothing was.
    return mIsOverviewModeEnabled;
  }

  @NonNull
  public static SurveyStartLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component, so it behaves like the deprecated overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SurveyStartLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new tree is added to root; with false, root only supplies layout
    // params, and a null root gives neither.
    return ViewDataBinding.<SurveyStartLayoutBinding>inflateInternal(inflater, R.layout.survey_start_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SurveyStartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SurveyStartLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false create the tree detached and without parent layout params.
    return ViewDataBinding.<SurveyStartLayoutBinding>inflateInternal(inflater, R.layout.survey_start_layout, null, false, component);
  }

  public static SurveyStartLayoutBinding bind(@NonNull View view) {
    // Uses the default component to wrap a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SurveyStartLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base class's result to this type.
    return (SurveyStartLayoutBinding)bind(component, view, R.layout.survey_start_layout);
  }
}
