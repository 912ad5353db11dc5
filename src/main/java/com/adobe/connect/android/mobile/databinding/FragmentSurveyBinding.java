/*
 * Declares the survey fragment binding type: it holds the SurveyPodView as a public field and
 * offers static inflate and bind entry points that all resolve to R.layout.fragment_survey. The
 * overloads without a component fetch DataBindingUtil's default component and delegate to the
 * deprecated overloads that take one, so every path ends in inflateInternal or the base bind.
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

public abstract class FragmentSurveyBinding extends ViewDataBinding {
  @NonNull
  public final SurveyPodView surveyPodView;

  protected FragmentSurveyBinding(Object _bindingComponent, View _root, int _localFieldCount, SurveyPodView surveyPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Set once during construction from the view the subclass passes in.
    this.surveyPodView = surveyPodView;
  }

  @NonNull
  public static FragmentSurveyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSurveyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSurveyBinding>inflateInternal(inflater, R.layout.fragment_survey, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSurveyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the view is returned unattached.
    return ViewDataBinding.<FragmentSurveyBinding>inflateInternal(inflater, R.layout.fragment_survey, null, false, component);
  }

  public static FragmentSurveyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSurveyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding built for fragment_survey being a FragmentSurveyBinding.
    return (FragmentSurveyBinding)bind(component, view, R.layout.fragment_survey);
  }
}
