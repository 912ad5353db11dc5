/*
 * Holds typed references to the views of the single-answer quiz row layout, plus a nullable
 * overview-mode flag that controls the row's text sizes. The static inflate overloads build the
 * view tree from R.layout.view_pod_quiz_answer_single, and bind wraps a view already inflated from
 * that layout; both go through ViewDataBinding to get a concrete instance. Callers then set the
 * flag with setIsOverviewModeEnabled, and the new sizes reach the views on the next binding pass.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumradiobutton.SpectrumRadioButton;

/**
 * Each view field is final and assigned once in the constructor, so it keeps pointing at the same
 * view for the binding's whole life.
 */
public abstract class ViewPodQuizAnswerSingleBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout boxOfSingleAnswer;

  @NonNull
  public final AppCompatImageView greentickmarkSingleAnswer;

  @NonNull
  public final AppCompatTextView itemNumber;

  @NonNull
  public final AppCompatTextView quizAnswer;

  @NonNull
  public final SpectrumRadioButton quizAnswerSelect;

  @NonNull
  public final RelativeLayout singleAnswerItem;

  /**
   * Stays null until the setter is called; the implementing class treats null the same as false
   * when it picks text sizes.
   */
  @Bindable
  protected Boolean mIsOverviewModeEnabled;

  /**
   * The caller must pass the views in this exact parameter order; the local field count is handed
   * straight to the base class.
   */
  protected ViewPodQuizAnswerSingleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout boxOfSingleAnswer, AppCompatImageView greentickmarkSingleAnswer,
      AppCompatTextView itemNumber, AppCompatTextView quizAnswer,
      SpectrumRadioButton quizAnswerSelect, RelativeLayout singleAnswerItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boxOfSingleAnswer = boxOfSingleAnswer;
    this.greentickmarkSingleAnswer = greentickmarkSingleAnswer;
    this.itemNumber = itemNumber;
    this.quizAnswer = quizAnswer;
    this.quizAnswerSelect = quizAnswerSelect;
    this.singleAnswerItem = singleAnswerItem;
  }

  /**
   * The implementing class stores the value, marks the binding dirty and schedules a rebind, so
   * the views do not change inside this call.
   */
  public abstract void setIsOverviewModeEnabled(@Nullable Boolean isOverviewModeEnabled);

  /**
   * Returns null if no value has been set yet, so unboxing the result directly can throw.
   */
  @Nullable
  public Boolean getIsOverviewModeEnabled() {
    return mIsOverviewModeEnabled;
  }

  @NonNull
  public static ViewPodQuizAnswerSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodQuizAnswerSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new view tree is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<ViewPodQuizAnswerSingleBinding>inflateInternal(inflater, R.layout.view_pod_quiz_answer_single, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPodQuizAnswerSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root view is not attached and the caller must add
    // it to a hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodQuizAnswerSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewPodQuizAnswerSingleBinding>inflateInternal(inflater, R.layout.view_pod_quiz_answer_single, null, false, component);
  }

  public static ViewPodQuizAnswerSingleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPodQuizAnswerSingleBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from view_pod_quiz_answer_single for the cast to this type
    // to be valid.
    return (ViewPodQuizAnswerSingleBinding)bind(component, view, R.layout.view_pod_quiz_answer_single);
  }
}
