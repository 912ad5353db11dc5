/*
 * Declares the binding for the survey questions layout, whose only view field is a ComposeView,
 * plus a bindable overview-mode Boolean. Inflation goes through ViewDataBinding.inflateInternal
 * with R.layout.survey_questions_layout, and binding an existing view goes through the base bind
 * call with the same id. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent(). Setting the flag is left to the concrete subclass, and
 * the getter returns the stored value, which is null until set.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class SurveyQuestionsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView surveyComposeView;

  /**
   * Read by getIsOverviewModeEnabled; only the subclass setter writes it.
   */
  @Bindable
  protected Boolean mIsOverviewModeEnabled;

  /**
   * The ComposeView arrives already located by the subclass, which also passes the local field
   * count for the base class.
   */
  protected SurveyQuestionsLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ComposeView surveyComposeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.surveyComposeView = surveyComposeView;
  }

  public abstract void setIsOverviewModeEnabled(@Nullable Boolean IsOverviewModeEnabled);

  @Nullable
  public Boolean getIsOverviewModeEnabled() {
    return mIsOverviewModeEnabled;
  }

  @NonNull
  public static SurveyQuestionsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SurveyQuestionsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root.
    return ViewDataBinding.<SurveyQuestionsLayoutBinding>inflateInternal(inflater, R.layout.survey_questions_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SurveyQuestionsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SurveyQuestionsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach the result.
    return ViewDataBinding.<SurveyQuestionsLayoutBinding>inflateInternal(inflater, R.layout.survey_questions_layout, null, false, component);
  }

  public static SurveyQuestionsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SurveyQuestionsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base-class result; the layout id tells bind which layout the view must come from.
    return (SurveyQuestionsLayoutBinding)bind(component, view, R.layout.survey_questions_layout);
  }
}
