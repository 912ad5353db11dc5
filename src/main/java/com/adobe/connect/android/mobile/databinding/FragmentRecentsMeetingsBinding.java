/*
 * Describes the views of the fragment_recents_meetings layout as typed final fields. That layout
 * has a CoordinatorLayout for snackbars, a swipe-to-refresh RecyclerView, a progress loader, an
 * anchor view, and an included empty-list binding. The constructor stores views that a concrete
 * subclass has already located. The static inflate overloads create the tree from the layout. The
 * bind overloads wrap an existing view from it. Calls without a component argument forward
 * DataBindingUtil's default component to the deprecated overloads, which call ViewDataBinding.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.spectrum.IntermittentCircleLoader;

public abstract class FragmentRecentsMeetingsBinding extends ViewDataBinding {
  /**
   * Plain View used only as a position reference; it carries no widget behaviour of its own.
   */
  @NonNull
  public final View coachmarkAnchorView;

  @NonNull
  public final CoordinatorLayout coordinatorSnackbar;

  /**
   * A nested binding for the included home_page_empty_list layout rather than a single view, so
   * its own fields are reached through it.
   */
  @NonNull
  public final HomePageEmptyListBinding emptyListErrorUi;

  @NonNull
  public final IntermittentCircleLoader progressView;

  /**
   * Wraps the list so a pull gesture can trigger a refresh.
   */
  @NonNull
  public final SwipeRefreshLayout recentMeetingSwipeRefresh;

  @NonNull
  public final RecyclerView recentRecyclerView;

  /**
   * Takes views resolved from the inflated tree; super must be called first because the final
   * fields can only be assigned after it.
   */
  protected FragmentRecentsMeetingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View coachmarkAnchorView, CoordinatorLayout coordinatorSnackbar,
      HomePageEmptyListBinding emptyListErrorUi, IntermittentCircleLoader progressView,
      SwipeRefreshLayout recentMeetingSwipeRefresh, RecyclerView recentRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coachmarkAnchorView = coachmarkAnchorView;
    this.coordinatorSnackbar = coordinatorSnackbar;
    this.emptyListErrorUi = emptyListErrorUi;
    this.progressView = progressView;
    this.recentMeetingSwipeRefresh = recentMeetingSwipeRefresh;
    this.recentRecyclerView = recentRecyclerView;
  }

  @NonNull
  public static FragmentRecentsMeetingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecentsMeetingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root or root only supplies layout
    // parameters.
    return ViewDataBinding.<FragmentRecentsMeetingsBinding>inflateInternal(inflater, R.layout.fragment_recents_meetings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRecentsMeetingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecentsMeetingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the result is detached and lacks parent layout parameters.
    return ViewDataBinding.<FragmentRecentsMeetingsBinding>inflateInternal(inflater, R.layout.fragment_recents_meetings, null, false, component);
  }

  public static FragmentRecentsMeetingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecentsMeetingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_recents_meetings;
    // ViewDataBinding uses that layout id to pick the binding class.
    return (FragmentRecentsMeetingsBinding)bind(component, view, R.layout.fragment_recents_meetings);
  }
}
