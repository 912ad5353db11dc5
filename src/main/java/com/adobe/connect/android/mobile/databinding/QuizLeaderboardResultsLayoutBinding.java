/*
 * Declares the view fields and the bindable overview flag for the quiz leaderboard results layout,
 * along with the static inflate and bind methods that return it. The view fields are set once in
 * the constructor from views a subclass has already located. The flag is written through the
 * abstract setter and read back by getIsOverviewModeEnabled. Every inflate and bind overload
 * resolves to R.layout.quiz_leaderboard_results_layout and uses DataBindingUtil's default
 * component when none is given.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;

public abstract class QuizLeaderboardResultsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView completedin;

  @NonNull
  public final TextView participant;

  @NonNull
  public final TextView quizMessage;

  @NonNull
  public final TextView rank;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TableRow row;

  @NonNull
  public final TextView score;

  /**
   * Nullable; the subclass stores it in its setter and reads it when binding, treating null as
   * false.
   */
  @Bindable
  protected Boolean mIsOverviewModeEnabled;

  protected QuizLeaderboardResultsLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView completedin, TextView participant, TextView quizMessage,
      TextView rank, RecyclerView recyclerview, TableRow row, TextView score) {
    // The local field count sets how many observable objects the binding can track.
    super(_bindingComponent, _root, _localFieldCount);
    this.completedin = completedin;
    this.participant = participant;
    this.quizMessage = quizMessage;
    this.rank = rank;
    this.recyclerview = recyclerview;
    this.row = row;
    this.score = score;
  }

  /**
   * The subclass stores the value, marks it dirty and schedules a rebind.
   */
  public abstract void setIsOverviewModeEnabled(@Nullable Boolean IsOverviewModeEnabled);

  @Nullable
  public Boolean getIsOverviewModeEnabled() {
    return mIsOverviewModeEnabled;
  }

  @NonNull
  public static QuizLeaderboardResultsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static QuizLeaderboardResultsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuizLeaderboardResultsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root, as with LayoutInflater.
    return ViewDataBinding.<QuizLeaderboardResultsLayoutBinding>inflateInternal(inflater, R.layout.quiz_leaderboard_results_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static QuizLeaderboardResultsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<QuizLeaderboardResultsLayoutBinding>inflateInternal(inflater, R.layout.quiz_leaderboard_results_layout, null, false, component);
  }

  @NonNull
  public static QuizLeaderboardResultsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuizLeaderboardResultsLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from quiz_leaderboard_results_layout.
    return (QuizLeaderboardResultsLayoutBinding)bind(component, view, R.layout.quiz_leaderboard_results_layout);
  }
}
