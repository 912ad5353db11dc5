/*
 * Declares the view fields of the start_quiz_table_layout layout, a TableLayout named
 * tableForQuizPod and twelve TextViews, plus one bindable Boolean, IsOverviewModeEnabled. A
 * subclass supplies the setter for that Boolean. The getter here reads mIsOverviewModeEnabled,
 * which stays null until something writes it. The static inflate and bind overloads fill in
 * DataBindingUtil.getDefaultComponent() where no component is given and route to ViewDataBinding
 * with this layout id.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class StartQuizTableLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView correctinstartscreen;

  @NonNull
  public final TextView correctmarks;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView incorrectinstartscreen;

  @NonNull
  public final TextView incorrectmarks;

  @NonNull
  public final TextView noretry;

  @NonNull
  public final TextView questioncount;

  @NonNull
  public final TextView quizheading;

  @NonNull
  public final TextView scoring;

  @NonNull
  public final TextView submitallanswer;

  @NonNull
  public final TableLayout tableForQuizPod;

  @NonNull
  public final TextView timequiz;

  @NonNull
  public final TextView totalquestion;

  @Bindable
  protected Boolean mIsOverviewModeEnabled;

  /**
   * The thirteen views arrive in alphabetical field order. Twelve of them share the TextView type,
   * so a subclass passing them out of order would still compile.
   */
  protected StartQuizTableLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView correctinstartscreen, TextView correctmarks, TextView duration,
      TextView incorrectinstartscreen, TextView incorrectmarks, TextView noretry,
      TextView questioncount, TextView quizheading, TextView scoring, TextView submitallanswer,
      TableLayout tableForQuizPod, TextView timequiz, TextView totalquestion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.correctinstartscreen = correctinstartscreen;
    this.correctmarks = correctmarks;
    this.duration = duration;
    this.incorrectinstartscreen = incorrectinstartscreen;
    this.incorrectmarks = incorrectmarks;
    this.noretry = noretry;
    this.questioncount = questioncount;
    this.quizheading = quizheading;
    this.scoring = scoring;
    this.submitallanswer = submitallanswer;
    this.tableForQuizPod = tableForQuizPod;
    this.timequiz = timequiz;
    this.totalquestion = totalquestion;
  }

  /**
   * Left to the subclass, which decides how the new value reaches the views; null is accepted.
   */
  public abstract void setIsOverviewModeEnabled(@Nullable Boolean IsOverviewModeEnabled);

  @Nullable
  public Boolean getIsOverviewModeEnabled() {
    // Returns null when no value has been set, so callers that unbox it must check first.
    return mIsOverviewModeEnabled;
  }

  @NonNull
  public static StartQuizTableLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StartQuizTableLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters and the caller attaches the
    // returned tree.
    return ViewDataBinding.<StartQuizTableLayoutBinding>inflateInternal(inflater, R.layout.start_quiz_table_layout, root, attachToRoot, component);
  }

  @NonNull
  public static StartQuizTableLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StartQuizTableLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StartQuizTableLayoutBinding>inflateInternal(inflater, R.layout.start_quiz_table_layout, null, false, component);
  }

  public static StartQuizTableLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StartQuizTableLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (StartQuizTableLayoutBinding)bind(component, view, R.layout.start_quiz_table_layout);
  }
}
