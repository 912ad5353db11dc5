/*
 * Holds the two TextViews of the schedule_events_date_item layout, dateHeader and dayHeader, and
 * offers static ways to inflate that layout or bind an existing view from it. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to their component-taking counterparts,
 * which call into ViewDataBinding with this layout id.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class ScheduleEventsDateItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView dateHeader;

  @NonNull
  public final TextView dayHeader;

  /**
   * The subclass passes dateHeader before dayHeader. Both are TextViews, so swapping them would
   * compile and put each text in the other view.
   */
  protected ScheduleEventsDateItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView dateHeader, TextView dayHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateHeader = dateHeader;
    this.dayHeader = dayHeader;
  }

  @NonNull
  public static ScheduleEventsDateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduleEventsDateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the caller adds the
    // returned root view itself.
    return ViewDataBinding.<ScheduleEventsDateItemBinding>inflateInternal(inflater, R.layout.schedule_events_date_item, root, attachToRoot, component);
  }

  @NonNull
  public static ScheduleEventsDateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduleEventsDateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ScheduleEventsDateItemBinding>inflateInternal(inflater, R.layout.schedule_events_date_item, null, false, component);
  }

  public static ScheduleEventsDateItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScheduleEventsDateItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of schedule_events_date_item, since the result is cast to this
    // type.
    return (ScheduleEventsDateItemBinding)bind(component, view, R.layout.schedule_events_date_item);
  }
}
