/*
 * Abstract binding for the quiz layout that exposes its single QuizPodView, stored once by the
 * protected constructor after the base class receives the component, root and observed-field
 * count.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.view.component.pod.quiz.QuizPodView;

public abstract class FragmentQuizBinding extends ViewDataBinding {
  @NonNull
  public final QuizPodView quizPodView;

  protected FragmentQuizBinding(Object _bindingComponent, View _root, int _localFieldCount, QuizPodView quizPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.quizPodView = quizPodView;
  }
}
