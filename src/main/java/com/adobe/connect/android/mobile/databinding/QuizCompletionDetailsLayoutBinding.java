/*
 * Exposes fifteen views of the quiz completion details layout, eleven text views and four image
 * views, together with a bindable Boolean that switches overview mode. Static factories either
 * inflate R.layout.quiz_completion_details_layout or bind an existing view of it. The short
 * inflate and bind overloads supply DataBindingUtil.getDefaultComponent() and forward to the
 * component-taking overloads. The flag is read through getIsOverviewModeEnabled, but writing it
 * goes through an abstract setter, so each concrete binding decides how the value reaches the
 * views.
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

public abstract class QuizCompletionDetailsLayoutBinding extends ViewDataBinding {
  /**
   * Like every view field here, this one is non-null and final, and it is assigned once in the
   * constructor.
   */
  @NonNull
  public final TextView attempted;

  @NonNull
  public final TextView completionType;

  @NonNull
  public final TextView correctanswerinresultcard;

  @NonNull
  public final TextView correctanswers;

  @NonNull
  public final TextView finalScore;

  @NonNull
  public final TextView finalScoreOne;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView incorrectinresult;

  @NonNull
  public final TextView incorrectinresultscore;

  @NonNull
  public final TextView notevaluated;

  @NonNull
  public final TextView notevaluatedresult;

  @NonNull
  public final TextView questioncountinresult;

  @Bindable
  protected Boolean mIsOverviewModeEnabled;

  /**
   * Subclasses pass the fifteen views in exactly this order, text and image views interleaved by
   * name. Swapping two arguments of the same type would compile but attach the wrong view.
   */
  protected QuizCompletionDetailsLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView attempted, TextView completionType,
      TextView correctanswerinresultcard, TextView correctanswers, TextView finalScore,
      TextView finalScoreOne, ImageView imageView, ImageView imageView2, ImageView imageView3,
      ImageView imageView4, TextView incorrectinresult, TextView incorrectinresultscore,
      TextView notevaluated, TextView notevaluatedresult, TextView questioncountinresult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attempted = attempted;
    this.completionType = completionType;
    this.correctanswerinresultcard = correctanswerinresultcard;
    this.correctanswers = correctanswers;
    this.finalScore = finalScore;
    this.finalScoreOne = finalScoreOne;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.incorrectinresult = incorrectinresult;
    this.incorrectinresultscore = incorrectinresultscore;
    this.notevaluated = notevaluated;
    this.notevaluatedresult = notevaluatedresult;
    this.questioncountinresult = questioncountinresult;
  }

  /**
   * The parameter accepts null, so implementations must cope with a missing value.
   */
  public abstract void setIsOverviewModeEnabled(@Nullable Boolean IsOverviewModeEnabled);

  @Nullable
  public Boolean getIsOverviewModeEnabled() {
    // Returns null if the setter was never called, so a caller that unboxes the result to boolean
    // must check it first or get a NullPointerException.
    return mIsOverviewModeEnabled;
  }

  @NonNull
  public static QuizCompletionDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil, the same as the other short overloads.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used
   * by the DataBinding Library to avoid compile time dependencies.
   */
  @NonNull
  @Deprecated
  public static QuizCompletionDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root receives the tree only when attachToRoot is true; otherwise it only supplies layout
    // parameters.
    return ViewDataBinding.<QuizCompletionDetailsLayoutBinding>inflateInternal(inflater, R.layout.quiz_completion_details_layout, root, attachToRoot, component);
  }

  @NonNull
  public static QuizCompletionDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used
   * by the DataBinding Library to avoid compile time dependencies.
   */
  @NonNull
  @Deprecated
  public static QuizCompletionDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach set to false, the tree comes back detached and without parent
    // layout parameters.
    return ViewDataBinding.<QuizCompletionDetailsLayoutBinding>inflateInternal(inflater, R.layout.quiz_completion_details_layout, null, false, component);
  }

  public static QuizCompletionDetailsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used
   * by the DataBinding Library to avoid compile time dependencies.
   */
  @Deprecated
  public static QuizCompletionDetailsLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the binding for this layout id, and its result is cast to this type.
    return (QuizCompletionDetailsLayoutBinding)bind(component, view, R.layout.quiz_completion_details_layout);
  }
}
