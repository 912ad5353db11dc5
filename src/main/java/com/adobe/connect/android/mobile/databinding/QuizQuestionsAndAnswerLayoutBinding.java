/*
 * Holds typed references to the views of the quiz question-and-answer layout plus one bindable
 * Boolean, and offers static factories that either inflate that layout or wrap an already inflated
 * view. Every inflate and bind path ends in the data binding library, which returns a concrete
 * subclass, since this class is abstract. Callers then set the Boolean through
 * setIsOverviewModeEnabled, whose implementation schedules a rebind that resizes the text views.
 * The view fields are final and filled once in the constructor, so they stay the same for the life
 * of the binding.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;

public abstract class QuizQuestionsAndAnswerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView attemptedCountForQuestions;

  @NonNull
  public final NestedScrollView qnalayout;

  @NonNull
  public final AppCompatTextView questionNumberCount;

  @NonNull
  public final LinearLayout questionStartingPoint;

  @NonNull
  public final LinearLayout questioncountAndAttempted;

  @NonNull
  public final AppCompatTextView quizAnswersLabel;

  @NonNull
  public final RecyclerView quizAnswersList;

  @NonNull
  public final ConstraintLayout quizLayout;

  @NonNull
  public final AppCompatTextView quizQuestion;

  @NonNull
  public final AppCompatTextView shortAnswerCount;

  @NonNull
  public final EditText shortanswertype;

  /**
   * Backing value for the overview-mode switch; it may be null, which the subclass's binding step
   * treats as false. Only the subclass setter writes it, so assigning the field directly would
   * skip the dirty bit and no rebind would follow.
   */
  @Bindable
  protected Boolean mIsOverviewModeEnabled;

  /**
   * Only the subclass calls this, passing the views it pulled out of the inflated layout in field
   * order.
   */
  protected QuizQuestionsAndAnswerLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView attemptedCountForQuestions, NestedScrollView qnalayout,
      AppCompatTextView questionNumberCount, LinearLayout questionStartingPoint,
      LinearLayout questioncountAndAttempted, AppCompatTextView quizAnswersLabel,
      RecyclerView quizAnswersList, ConstraintLayout quizLayout, AppCompatTextView quizQuestion,
      AppCompatTextView shortAnswerCount, EditText shortanswertype) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attemptedCountForQuestions = attemptedCountForQuestions;
    this.qnalayout = qnalayout;
    this.questionNumberCount = questionNumberCount;
    this.questionStartingPoint = questionStartingPoint;
    this.questioncountAndAttempted = questioncountAndAttempted;
    this.quizAnswersLabel = quizAnswersLabel;
    this.quizAnswersList = quizAnswersList;
    this.quizLayout = quizLayout;
    this.quizQuestion = quizQuestion;
    this.shortAnswerCount = shortAnswerCount;
    this.shortanswertype = shortanswertype;
  }

  /**
   * The subclass stores the value, flags it dirty and requests a rebind, so text sizes change on
   * the next binding pass rather than inside this call.
   */
  public abstract void setIsOverviewModeEnabled(@Nullable Boolean isOverviewModeEnabled);

  @Nullable
  public Boolean getIsOverviewModeEnabled() {
    return mIsOverviewModeEnabled;
  }

  @NonNull
  public static QuizQuestionsAndAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and lets the overload below do the inflation; with
    // attachToRoot false, root only provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuizQuestionsAndAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (QuizQuestionsAndAnswerLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.quiz_questions_and_answer_layout, root, attachToRoot, component);
  }

  @NonNull
  public static QuizQuestionsAndAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuizQuestionsAndAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view gets no layout parameters from a container and
    // is not attached anywhere.
    return (QuizQuestionsAndAnswerLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.quiz_questions_and_answer_layout, null, false, component);
  }

  /**
   * Wraps a view inflated earlier from this same layout instead of inflating a new tree.
   */
  public static QuizQuestionsAndAnswerLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QuizQuestionsAndAnswerLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (QuizQuestionsAndAnswerLayoutBinding)bind(component, view, R.layout.quiz_questions_and_answer_layout);
  }
}
