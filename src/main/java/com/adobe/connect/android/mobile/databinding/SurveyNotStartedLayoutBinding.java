/*
 * Declares the view fields and factory methods for the survey-not-started layout: an illustration
 * ImageView, a ConstraintLayout card and a subtext TextView, plus a bindable overview-mode
 * Boolean. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.survey_not_started_layout, and the bind overloads wrap a view that is already inflated.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent(). The flag's
 * setter is abstract, so the subclass decides what a change does, while the getter returns the
 * stored field.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class SurveyNotStartedLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView surveyIllustration;

  @NonNull
  public final ConstraintLayout surveyNotStartedCard;

  @NonNull
  public final TextView surveySubtext;

  /**
   * Written by the subclass setter and read back by getIsOverviewModeEnabled; it stays null until
   * set.
   */
  @Bindable
  protected Boolean mIsOverviewModeEnabled;

  /**
   * Stores the views handed over by the subclass constructor; _localFieldCount tells the base
   * class how many observable fields to track.
   */
  protected SurveyNotStartedLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView surveyIllustration, ConstraintLayout surveyNotStartedCard, TextView surveySubtext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.surveyIllustration = surveyIllustration;
    this.surveyNotStartedCard = surveyNotStartedCard;
    this.surveySubtext = surveySubtext;
  }

  public abstract void setIsOverviewModeEnabled(@Nullable Boolean IsOverviewModeEnabled);

  @Nullable
  public Boolean getIsOverviewModeEnabled() {
    return mIsOverviewModeEnabled;
  }

  /**
   * Uses the default component; attachToRoot decides whether the inflated tree is added to root.
   */
  @NonNull
  public static SurveyNotStartedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same inflation path, but the caller supplies the component passed on to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static SurveyNotStartedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SurveyNotStartedLayoutBinding>inflateInternal(inflater, R.layout.survey_not_started_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach the result.
   */
  @NonNull
  public static SurveyNotStartedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SurveyNotStartedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SurveyNotStartedLayoutBinding>inflateInternal(inflater, R.layout.survey_not_started_layout, null, false, component);
  }

  public static SurveyNotStartedLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SurveyNotStartedLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base-class result; the layout id tells bind which layout the view must come from.
    return (SurveyNotStartedLayoutBinding)bind(component, view, R.layout.survey_not_started_layout);
  }
}
