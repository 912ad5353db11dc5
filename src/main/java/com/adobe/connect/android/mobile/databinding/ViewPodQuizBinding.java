/*
 * Gives typed access to every identified view of the quiz pod layout, including four nested
 * bindings for quiz sub-layouts and one for a chat compose area, plus a nullable overview-mode
 * flag. Instances come from the static inflate overloads, which create the view tree from
 * R.layout.view_pod_quiz, or from bind, which wraps a view already inflated from that layout. The
 * flag's setter is abstract, so what it does to the views is defined by the concrete subclass
 * returned at creation.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

/**
 * Each field is final and set once in the constructor, so it keeps referring to the same view or
 * nested binding even while that view is hidden or shown.
 */
public abstract class ViewPodQuizBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton backButton;

  @NonNull
  public final View borderLine;

  @NonNull
  public final LinearLayout correctOrIncorrectBar;

  @NonNull
  public final View dividerQuiz;

  @NonNull
  public final RelativeLayout fullScreenControlStripQuiz;

  @NonNull
  public final ImageView fullScreenID;

  @NonNull
  public final AppCompatImageButton fullScreenRestoreQuiz;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatImageView imageforstartscreen;

  @NonNull
  public final AppCompatTextView isCorrectAnswer;

  @NonNull
  public final LinearLayout leaderBoardOptionsTopViewLayout;

  @NonNull
  public final Button leaderboardBtnClicked;

  @NonNull
  public final LinearLayout leaderboardnestedlayout;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final View quizAnswerComposeDivider;

  /**
   * This field is a binding, not a view: reach the sub-layout's views through its own fields and
   * its root through getRoot().
   */
  @NonNull
  public final QuizCompletionDetailsLayoutBinding quizCompletionDetailLayout;

  @NonNull
  public final LinearLayoutCompat quizComposeContainer;

  /**
   * The chat compose-area binding type is reused here for the quiz; its views are reached through
   * this nested object.
   */
  @NonNull
  public final ViewChatComposeAreaBinding quizComposeView;

  @NonNull
  public final TextView quizFullScreenShareTitle;

  @NonNull
  public final AppCompatTextView quizHeaderName;

  /**
   * Nested binding for the leaderboard results sub-layout; the field name is used exactly as it
   * stands.
   */
  @NonNull
  public final QuizLeaderboardResultsLayoutBinding quizLeaderBaordTableLayout;

  @NonNull
  public final AppCompatTextView quizPodMessage;

  /**
   * Nested binding for the question-and-answer sub-layout; any flag this binding holds is not
   * passed down to it by the code here.
   */
  @NonNull
  public final QuizQuestionsAndAnswerLayoutBinding quizQuestionAndAnswerParentLayout;

  @NonNull
  public final AppCompatTextView quizSpeakingNotification;

  @NonNull
  public final AppCompatButton quizStartBottomButton;

  @NonNull
  public final LinearLayout quizpodHeaderlayout;

  @NonNull
  public final ConstraintLayout quizpodtotallayout;

  /**
   * Nested binding for the start-quiz table sub-layout, reached the same way as the other nested
   * bindings.
   */
  @NonNull
  public final StartQuizTableLayoutBinding startQuizDetailsTableLayout;

  @NonNull
  public final AppCompatButton submitQuiz;

  @NonNull
  public final TextView timedQuizTopLayout;

  @NonNull
  public final AppCompatButton viewMyAnswerBottomButton;

  @NonNull
  public final AppCompatButton viewResults;

  @NonNull
  public final Button yourResultBtnClicked;

  /**
   * Stays null until the subclass setter stores a value; the getter below returns it unchanged.
   */
  @Bindable
  protected Boolean mIsOverviewMode;

  /**
   * Arguments must follow this exact order. Several parameters share a type, such as the
   * AppCompatButton ones, so swapping two of them still compiles but points fields at the wrong
   * views.
   */
  protected ViewPodQuizBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton backButton, View borderLine, LinearLayout correctOrIncorrectBar,
      View dividerQuiz, RelativeLayout fullScreenControlStripQuiz, ImageView fullScreenID,
      AppCompatImageButton fullScreenRestoreQuiz, ImageView imageView,
      AppCompatImageView imageforstartscreen, AppCompatTextView isCorrectAnswer,
      LinearLayout leaderBoardOptionsTopViewLayout, Button leaderboardBtnClicked,
      LinearLayout leaderboardnestedlayout, AppCompatButton nextButton,
      View quizAnswerComposeDivider,
      QuizCompletionDetailsLayoutBinding quizCompletionDetailLayout,
      LinearLayoutCompat quizComposeContainer, ViewChatComposeAreaBinding quizComposeView,
      TextView quizFullScreenShareTitle, AppCompatTextView quizHeaderName,
      QuizLeaderboardResultsLayoutBinding quizLeaderBaordTableLayout,
      AppCompatTextView quizPodMessage,
      QuizQuestionsAndAnswerLayoutBinding quizQuestionAndAnswerParentLayout,
      AppCompatTextView quizSpeakingNotification, AppCompatButton quizStartBottomButton,
      LinearLayout quizpodHeaderlayout, ConstraintLayout quizpodtotallayout,
      StartQuizTableLayoutBinding startQuizDetailsTableLayout, AppCompatButton submitQuiz,
      TextView timedQuizTopLayout, AppCompatButton viewMyAnswerBottomButton,
      AppCompatButton viewResults, Button yourResultBtnClicked) {
    // The base constructor runs first and receives the local field count that the concrete
    // subclass chooses.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.borderLine = borderLine;
    this.correctOrIncorrectBar = correctOrIncorrectBar;
    this.dividerQuiz = dividerQuiz;
    this.fullScreenControlStripQuiz = fullScreenControlStripQuiz;
    this.fullScreenID = fullScreenID;
    this.fullScreenRestoreQuiz = fullScreenRestoreQuiz;
    this.imageView = imageView;
    this.imageforstartscreen = imageforstartscreen;
    this.isCorrectAnswer = isCorrectAnswer;
    this.leaderBoardOptionsTopViewLayout = leaderBoardOptionsTopViewLayout;
    this.leaderboardBtnClicked = leaderboardBtnClicked;
    this.leaderboardnestedlayout = leaderboardnestedlayout;
    this.nextButton = nextButton;
    this.quizAnswerComposeDivider = quizAnswerComposeDivider;
    this.quizCompletionDetailLayout = quizCompletionDetailLayout;
    this.quizComposeContainer = quizComposeContainer;
    this.quizComposeView = quizComposeView;
    this.quizFullScreenShareTitle = quizFullScreenShareTitle;
    this.quizHeaderName = quizHeaderName;
    this.quizLeaderBaordTableLayout = quizLeaderBaordTableLayout;
    this.quizPodMessage = quizPodMessage;
    this.quizQuestionAndAnswerParentLayout = quizQuestionAndAnswerParentLayout;
    this.quizSpeakingNotification = quizSpeakingNotification;
    this.quizStartBottomButton = quizStartBottomButton;
    this.quizpodHeaderlayout = quizpodHeaderlayout;
    this.quizpodtotallayout = quizpodtotallayout;
    this.startQuizDetailsTableLayout = startQuizDetailsTableLayout;
    this.submitQuiz = submitQuiz;
    this.timedQuizTopLayout = timedQuizTopLayout;
    this.viewMyAnswerBottomButton = viewMyAnswerBottomButton;
    this.viewResults = viewResults;
    this.yourResultBtnClicked = yourResultBtnClicked;
  }

  /**
   * Declared abstract so that the concrete subclass decides how the flag marks the binding dirty
   * and updates views.
   */
  public abstract void setIsOverviewMode(@Nullable Boolean isOverviewMode);

  /**
   * Returns null when no value has been set, so callers unboxing it must check for null first.
   */
  @Nullable
  public Boolean getIsOverviewMode() {
    return mIsOverviewMode;
  }

  @NonNull
  public static ViewPodQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; root supplies layout parameters and, when attachToRoot
    // is true, also receives the new view tree.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; it is the only inflate overload with a parent that takes a component
   * explicitly, and the overload above delegates to it.
   */
  @NonNull
  @Deprecated
  public static ViewPodQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewPodQuizBinding>inflateInternal(inflater, R.layout.view_pod_quiz, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPodQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add the returned root view to a
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false directly to inflateInternal, so the component argument is the only
    // difference from the overload above.
    return ViewDataBinding.<ViewPodQuizBinding>inflateInternal(inflater, R.layout.view_pod_quiz, null, false, component);
  }

  /**
   * The view passed in must come from view_pod_quiz; this overload supplies the default component.
   */
  public static ViewPodQuizBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPodQuizBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for view_pod_quiz is an instance of this type.
    return (ViewPodQuizBinding)bind(component, view, R.layout.view_pod_quiz);
  }
}
