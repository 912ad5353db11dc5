/*
 * Abstract base for the layout shown once a survey is submitted or has ended. It exposes an
 * illustration, a title, an acknowledgement subtext and a SpectrumLink for viewing responses, plus
 * the nullable overview-mode flag. The static inflate overloads build the tree from
 * R.layout.survey_submitted_or_ended_layout through inflateInternal, and bind wraps a view that
 * already exists. Overloads without a component fall back to DataBindingUtil's default. The
 * subclass fills in the views and implements the setter.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumlink.SpectrumLink;

public abstract class SurveySubmittedOrEndedLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView surveyAcknowledgementSubtext;

  @NonNull
  public final ImageView surveyIllustration;

  @NonNull
  public final TextView surveySubmittedTitle;

  @NonNull
  public final SpectrumLink viewResponses;

  @Bindable
  protected Boolean mIsOverviewModeEnabled;

  /**
   * Views are passed in name order; the subclass maps each from its own array slot, for example
   * the subtext from slot 3.
   */
  protected SurveySubmittedOrEndedLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView surveyAcknowledgementSubtext, ImageView surveyIllustration, TextView surveySubmittedTitle, SpectrumLink viewResponses) {
    super(_bindingComponent, _root, _localFieldCount);
    this.surveyAcknowledgementSubtext = surveyAcknowledgementSubtext;
    this.surveyIllustration = surveyIllustration;
    this.surveySubmittedTitle = surveySubmittedTitle;
    this.viewResponses = viewResponses;
  }

  /**
   * The subclass stores the value, sets its dirty bit, notifies listeners and requests a rebind.
   */
  public abstract void setIsOverviewModeEnabled(@Nullable Boolean isOverviewModeEnabled);

  @Nullable
  public Boolean getIsOverviewModeEnabled() {
    // Returns the last value set, or null.
    return mIsOverviewModeEnabled;
  }

  @NonNull
  public static SurveySubmittedOrEndedLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SurveySubmittedOrEndedLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root; false uses root only for layout params.
    return ViewDataBinding.<SurveySubmittedOrEndedLayoutBinding>inflateInternal(inflater, R.layout.survey_submitted_or_ended_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SurveySubmittedOrEndedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SurveySubmittedOrEndedLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent with false: the tree is built detached.
    return ViewDataBinding.<SurveySubmittedOrEndedLayoutBinding>inflateInternal(inflater, R.layout.survey_submitted_or_ended_layout, null, false, component);
  }

  public static SurveySubmittedOrEndedLayoutBinding bind(@NonNull View view) {
    // Wraps an inflated view of this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SurveySubmittedOrEndedLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class's result is cast to this type.
    return (SurveySubmittedOrEndedLayoutBinding)bind(component, view, R.layout.survey_submitted_or_ended_layout);
  }
}
