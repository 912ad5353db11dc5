/*
 * Binds the three views of fragment_schedule_layout_calendar_no_events to public final fields: an
 * image view, an AppCompat text view and a plain text view. The static inflate overloads create
 * the tree and its binding together, while the bind overloads attach a binding to a root that
 * already exists. The component-free versions obtain DataBindingUtil's default component and
 * delegate. As a result, the paths differ only in the component, the parent and the attach flag
 * they pass.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class FragmentScheduleLayoutCalendarNoEventsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView contentLandingIcon;

  @NonNull
  public final AppCompatTextView noScheduledSessions;

  @NonNull
  public final TextView upcomingSessionsAppearHere;

  /**
   * The base constructor must run first, so the component and root are recorded in ViewDataBinding
   * before the three view fields are assigned.
   */
  protected FragmentScheduleLayoutCalendarNoEventsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView contentLandingIcon,
      AppCompatTextView noScheduledSessions, TextView upcomingSessionsAppearHere) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLandingIcon = contentLandingIcon;
    this.noScheduledSessions = noScheduledSessions;
    this.upcomingSessionsAppearHere = upcomingSessionsAppearHere;
  }

  /**
   * A non-null root is used for layout parameters, and attachToRoot true also adds the tree to
   * root immediately.
   */
  @NonNull
  public static FragmentScheduleLayoutCalendarNoEventsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every parented inflate call for this layout ends here, and the parentless twin below uses the
   * same layout id.
   */
  @NonNull
  @Deprecated
  public static FragmentScheduleLayoutCalendarNoEventsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentScheduleLayoutCalendarNoEventsBinding>inflateInternal(inflater, R.layout.fragment_schedule_layout_calendar_no_events, root, attachToRoot, component);
  }

  /**
   * Equivalent to inflate(inflater, null, false), apart from which overload is entered.
   */
  @NonNull
  public static FragmentScheduleLayoutCalendarNoEventsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScheduleLayoutCalendarNoEventsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentScheduleLayoutCalendarNoEventsBinding>inflateInternal(inflater, R.layout.fragment_schedule_layout_calendar_no_events, null, false, component);
  }

  /**
   * For a view tree produced elsewhere from this same layout. The cast in the overload below
   * expects the library to return this layout's binding type.
   */
  public static FragmentScheduleLayoutCalendarNoEventsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScheduleLayoutCalendarNoEventsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentScheduleLayoutCalendarNoEventsBinding)bind(component, view, R.layout.fragment_schedule_layout_calendar_no_events);
  }
}
