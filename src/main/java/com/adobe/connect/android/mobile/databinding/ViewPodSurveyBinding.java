/*
 * Typed access to the survey pod layout: header and full-screen views plus four nested bindings
 * for included sub-layouts. It also holds the bindable isOverviewMode value, which the concrete
 * binding sets through its setter and then uses to adjust the views and the nested bindings. Each
 * static inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.view_pod_survey, and those without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class ViewPodSurveyBinding extends ViewDataBinding {
  @NonNull
  public final View dividerSurvey;

  @NonNull
  public final RelativeLayout fullScreenControlStripSurvey;

  @NonNull
  public final ImageView fullScreenID;

  @NonNull
  public final AppCompatImageButton fullScreenRestoreSurvey;

  @NonNull
  public final TextView surveyFullScreenShareTitle;

  @NonNull
  public final AppCompatTextView surveyHeaderName;

  /**
   * Nested bindings are marked Nullable, unlike the plain views, so code that reads them here
   * should allow for null.
   */
  @Nullable
  public final SurveyNotStartedLayoutBinding surveyNotStartedLayout;

  @NonNull
  public final ConstraintLayout surveyPodHeaderLayout;

  @Nullable
  public final SurveyQuestionsLayoutBinding surveyQuestionsLayout;

  @NonNull
  public final ConstraintLayout surveyRoot;

  @NonNull
  public final AppCompatTextView surveySpeakingNotification;

  @Nullable
  public final SurveyStartLayoutBinding surveyStartLayout;

  @Nullable
  public final SurveySubmittedOrEndedLayoutBinding surveySubmittedOrEndedLayout;

  /**
   * Null until a value is set; the concrete binding reads it during executeBindings and treats
   * null as false.
   */
  @Bindable
  protected Boolean mIsOverviewMode;

  /**
   * Filled once by the concrete binding from its mapped slots, with the four nested bindings
   * passed in alongside the plain views.
   */
  protected ViewPodSurveyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dividerSurvey, RelativeLayout fullScreenControlStripSurvey, ImageView fullScreenID,
      AppCompatImageButton fullScreenRestoreSurvey, TextView surveyFullScreenShareTitle,
      AppCompatTextView surveyHeaderName, SurveyNotStartedLayoutBinding surveyNotStartedLayout,
      ConstraintLayout surveyPodHeaderLayout, SurveyQuestionsLayoutBinding surveyQuestionsLayout,
      ConstraintLayout surveyRoot, AppCompatTextView surveySpeakingNotification,
      SurveyStartLayoutBinding surveyStartLayout,
      SurveySubmittedOrEndedLayoutBinding surveySubmittedOrEndedLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerSurvey = dividerSurvey;
    this.fullScreenControlStripSurvey = fullScreenControlStripSurvey;
    this.fullScreenID = fullScreenID;
    this.fullScreenRestoreSurvey = fullScreenRestoreSurvey;
    this.surveyFullScreenShareTitle = surveyFullScreenShareTitle;
    this.surveyHeaderName = surveyHeaderName;
    this.surveyNotStartedLayout = surveyNotStartedLayout;
    this.surveyPodHeaderLayout = surveyPodHeaderLayout;
    this.surveyQuestionsLayout = surveyQuestionsLayout;
    this.surveyRoot = surveyRoot;
    this.surveySpeakingNotification = surveySpeakingNotification;
    this.surveyStartLayout = surveyStartLayout;
    this.surveySubmittedOrEndedLayout = surveySubmittedOrEndedLayout;
  }

  /**
   * Implemented by the concrete binding, which stores the value, marks it dirty and schedules a
   * rebind.
   */
  public abstract void setIsOverviewMode(@Nullable Boolean isOverviewMode);

  @Nullable
  public Boolean getIsOverviewMode() {
    // Returns the raw stored value, which may be null if the setter was never called.
    return mIsOverviewMode;
  }

  @NonNull
  public static ViewPodSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id; attachToRoot decides whether the result is added to root.
    return ViewDataBinding.<ViewPodSurveyBinding>inflateInternal(inflater, R.layout.view_pod_survey, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPodSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent, so the view is created detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the view unattached and without parent layout parameters.
    return ViewDataBinding.<ViewPodSurveyBinding>inflateInternal(inflater, R.layout.view_pod_survey, null, false, component);
  }

  public static ViewPodSurveyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPodSurveyBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for an already-inflated survey pod view; the layout id guarantees the
    // cast.
    return (ViewPodSurveyBinding)bind(component, view, R.layout.view_pod_survey);
  }
}
