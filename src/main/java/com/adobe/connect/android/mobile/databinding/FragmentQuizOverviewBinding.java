/*
 * Exposes the views of the fragment_quiz_overview layout, a FrameLayout holding a QuizPodView, as
 * final fields. The inflate overloads create the view tree from that layout, and the bind
 * overloads attach a binding to a view already inflated from it. The overloads without a component
 * argument fill in DataBindingUtil's default component and delegate to the deprecated overloads.
 * Those deprecated overloads reach ViewDataBinding's inflateInternal or bind with the
 * fragment_quiz_overview layout id.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.component.pod.quiz.QuizPodView;

public abstract class FragmentQuizOverviewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout quizFragmentOverview;

  /**
   * The quiz pod shown inside the container, assigned once by the constructor.
   */
  @NonNull
  public final QuizPodView quizOverviewPodView;

  /**
   * The views arrive already resolved from the layout; super must be called before the final
   * fields are assigned.
   */
  protected FragmentQuizOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout quizFragmentOverview, QuizPodView quizOverviewPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.quizFragmentOverview = quizFragmentOverview;
    this.quizOverviewPodView = quizOverviewPodView;
  }

  @NonNull
  public static FragmentQuizOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is whatever the app set globally and may be
    // null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQuizOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentQuizOverviewBinding>inflateInternal(inflater, R.layout.fragment_quiz_overview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQuizOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQuizOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root has no parent layout parameters
    // until the caller adds it somewhere.
    return ViewDataBinding.<FragmentQuizOverviewBinding>inflateInternal(inflater, R.layout.fragment_quiz_overview, null, false, component);
  }

  public static FragmentQuizOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentQuizOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's layout is fragment_quiz_overview; ViewDataBinding uses the
    // layout id to create the matching binding.
    return (FragmentQuizOverviewBinding)bind(component, view, R.layout.fragment_quiz_overview);
  }
}
