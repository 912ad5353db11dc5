/*
 * Gives typed access to the views of the fragment_qa_overview layout: a FrameLayout that holds a
 * QnAPodView. Callers get an instance in one of two ways. The inflate overloads build a new view
 * tree from the layout. The bind overloads wrap a view that was already inflated from it.
 * Overloads without a component argument pass DataBindingUtil's default component on to the
 * deprecated overloads, which call ViewDataBinding to do the work.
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
import com.adobe.connect.android.mobile.view.component.pod.qa.QnAPodView;

public abstract class FragmentQaOverviewBinding extends ViewDataBinding {
  /**
   * Outer container of the layout, assigned once by the constructor.
   */
  @NonNull
  public final FrameLayout qaFragmentOverview;

  @NonNull
  public final QnAPodView qaOverviewPodView;

  /**
   * Subclasses pass in views already looked up in the inflated tree; the super call must run first
   * so the root and observed-field count are set before the fields are stored.
   */
  protected FragmentQaOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout qaFragmentOverview, QnAPodView qaOverviewPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qaFragmentOverview = qaFragmentOverview;
    this.qaOverviewPodView = qaOverviewPodView;
  }

  @NonNull
  public static FragmentQaOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQaOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters; when true, the new tree is
    // also added under root.
    return ViewDataBinding.<FragmentQaOverviewBinding>inflateInternal(inflater, R.layout.fragment_qa_overview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQaOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQaOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the tree is built without parent layout parameters and left
    // unattached, so the caller must add it to a hierarchy.
    return ViewDataBinding.<FragmentQaOverviewBinding>inflateInternal(inflater, R.layout.fragment_qa_overview, null, false, component);
  }

  public static FragmentQaOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentQaOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from fragment_qa_overview; the layout id tells
    // ViewDataBinding which binding class to create.
    return (FragmentQaOverviewBinding)bind(component, view, R.layout.fragment_qa_overview);
  }
}
