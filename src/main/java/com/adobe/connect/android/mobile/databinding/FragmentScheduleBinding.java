/*
 * Holds the schedule screen's views, plus a ScheduleFragmentViewModel variable marked @Bindable.
 * Among the views are five nested bindings, for the add-calendar, error, initializing, no-events
 * and with-events layouts. A concrete subclass passes every view and nested binding to the
 * protected constructor and implements setStateBinding, while getStateBinding simply returns
 * mStateBinding. The static inflate and bind overloads resolve R.layout.fragment_schedule through
 * the base class, with the non-deprecated ones filling in DataBindingUtil's default component.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.newHomePage.fragments.schedule.ScheduleFragmentViewModel;

public abstract class FragmentScheduleBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView editCalendar;

  @NonNull
  public final ConstraintLayout fragmentContainer;

  @NonNull
  public final RelativeLayout fragmentScheduleRelativeLayout;

  /**
   * These are nested bindings rather than views: each one wraps another layout's binding object
   * and exposes that layout's own fields.
   */
  @NonNull
  public final FragmentScheduleLayoutAddCalendarBinding layoutAddCalendar;

  @NonNull
  public final FragmentScheduleLayoutCalendarErrorBinding layoutCalendarError;

  @NonNull
  public final FragmentScheduleLayoutInitializingBinding layoutCalendarInitializing;

  @NonNull
  public final FragmentScheduleLayoutCalendarNoEventsBinding layoutCalendarNoEvents;

  @NonNull
  public final FragmentScheduleLayoutCalendarWithEventsBinding layoutCalendarWithEvents;

  @NonNull
  public final FrameLayout scheduleContainer;

  @NonNull
  public final CoordinatorLayout scheduleCoordinatorLayout;

  @NonNull
  public final SwipeRefreshLayout scheduleSwipeRefresh;

  @NonNull
  public final AppCompatTextView scheduleTitle;

  @Bindable
  protected ScheduleFragmentViewModel mStateBinding;

  /**
   * Only stores what it is given. The caller must pass views and nested bindings in this parameter
   * order, and _localFieldCount tells the base class how many observed fields the subclass tracks.
   */
  protected FragmentScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView editCalendar, ConstraintLayout fragmentContainer, RelativeLayout fragmentScheduleRelativeLayout, FragmentScheduleLayoutAddCalendarBinding layoutAddCalendar, FragmentScheduleLayoutCalendarErrorBinding layoutCalendarError, FragmentScheduleLayoutInitializingBinding layoutCalendarInitializing, FragmentScheduleLayoutCalendarNoEventsBinding layoutCalendarNoEvents, FragmentScheduleLayoutCalendarWithEventsBinding layoutCalendarWithEvents, FrameLayout scheduleContainer, CoordinatorLayout scheduleCoordinatorLayout, SwipeRefreshLayout scheduleSwipeRefresh, AppCompatTextView scheduleTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editCalendar = editCalendar;
    this.fragmentContainer = fragmentContainer;
    this.fragmentScheduleRelativeLayout = fragmentScheduleRelativeLayout;
    this.layoutAddCalendar = layoutAddCalendar;
    this.layoutCalendarError = layoutCalendarError;
    this.layoutCalendarInitializing = layoutCalendarInitializing;
    this.layoutCalendarNoEvents = layoutCalendarNoEvents;
    this.layoutCalendarWithEvents = layoutCalendarWithEvents;
    this.scheduleContainer = scheduleContainer;
    this.scheduleCoordinatorLayout = scheduleCoordinatorLayout;
    this.scheduleSwipeRefresh = scheduleSwipeRefresh;
    this.scheduleTitle = scheduleTitle;
  }

  public abstract void setStateBinding(@Nullable ScheduleFragmentViewModel stateBinding);

  /**
   * Returns the last assigned model, or null if none was set.
   */
  @Nullable
  public ScheduleFragmentViewModel getStateBinding() {
    return mStateBinding;
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument types the result of inflateInternal; the component may be null.
    return ViewDataBinding.<FragmentScheduleBinding>inflateInternal(inflater, R.layout.fragment_schedule, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and attachToRoot false: the views come back detached, with no layout params from
    // a parent.
    return ViewDataBinding.<FragmentScheduleBinding>inflateInternal(inflater, R.layout.fragment_schedule, null, false, component);
  }

  public static FragmentScheduleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScheduleBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns ViewDataBinding, so the cast narrows it to this class.
    return (FragmentScheduleBinding)bind(component, view, R.layout.fragment_schedule);
  }
}
