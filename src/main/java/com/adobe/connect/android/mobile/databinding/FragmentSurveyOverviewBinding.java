/*
 * Binds the fragment_survey_overview layout, exposing one named view, a SurveyPodView, as a
 * non-null field. Static factories inflate the layout through inflateInternal or wrap an already
 * inflated view through bind. The shortcut overloads supply DataBindingUtil's default component
 * before delegating to the deprecated overloads that take a component.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.component.pod.survey.SurveyPodView;

public abstract class FragmentSurveyOverviewBinding extends ViewDataBinding {
  @NonNull
  public final SurveyPodView surveyOverviewPodView;

  /**
   * Only one view argument follows the library's three base arguments. It is kept unchanged in
   * surveyOverviewPodView.
   */
  protected FragmentSurveyOverviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SurveyPodView surveyOverviewPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.surveyOverviewPodView = surveyOverviewPodView;
  }

  @NonNull
  public static FragmentSurveyOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated root is added to root or only measured against its
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSurveyOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSurveyOverviewBinding>inflateInternal(inflater, R.layout.fragment_survey_overview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSurveyOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSurveyOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the returned root view is detached.
    return ViewDataBinding.<FragmentSurveyOverviewBinding>inflateInternal(inflater, R.layout.fragment_survey_overview, null, false, component);
  }

  public static FragmentSurveyOverviewBinding bind(@NonNull View view) {
    // The passed view must stem from fragment_survey_overview for the layout-keyed lookup to
    // match.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSurveyOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the library's ViewDataBinding result to this class.
    return (FragmentSurveyOverviewBinding)bind(component, view, R.layout.fragment_survey_overview);
  }
}
