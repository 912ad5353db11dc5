/*
 * Gives code direct handles on the RecyclerView and ConstraintLayout of
 * fragment_schedule_layout_calendar_with_events. Either the layout is inflated and bound through
 * inflateInternal, or an existing root is bound through the base class's bind. In both cases the
 * concrete binding fills the two fields through the protected constructor. The default-component
 * overloads forward to the component-taking ones, which are deprecated but are where the layout id
 * is actually passed.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;

public abstract class FragmentScheduleLayoutCalendarWithEventsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView eventsRecyclerView;

  @NonNull
  public final ConstraintLayout layoutCalendarWithEvent;

  /**
   * Both references are final, so the binding keeps pointing at the views it was built with.
   */
  protected FragmentScheduleLayoutCalendarWithEventsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView eventsRecyclerView,
      ConstraintLayout layoutCalendarWithEvent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eventsRecyclerView = eventsRecyclerView;
    this.layoutCalendarWithEvent = layoutCalendarWithEvent;
  }

  /**
   * With attachToRoot true the new tree joins root at once; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentScheduleLayoutCalendarWithEventsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Forwards the component unchanged; a null component is allowed.
   */
  @NonNull
  @Deprecated
  public static FragmentScheduleLayoutCalendarWithEventsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentScheduleLayoutCalendarWithEventsBinding>inflateInternal(inflater, R.layout.fragment_schedule_layout_calendar_with_events, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScheduleLayoutCalendarWithEventsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, with attachToRoot fixed to false because there is nothing to attach
   * to.
   */
  @NonNull
  @Deprecated
  public static FragmentScheduleLayoutCalendarWithEventsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentScheduleLayoutCalendarWithEventsBinding>inflateInternal(inflater, R.layout.fragment_schedule_layout_calendar_with_events, null, false, component);
  }

  /**
   * Binds an existing root using the default component rather than inflating anything.
   */
  public static FragmentScheduleLayoutCalendarWithEventsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScheduleLayoutCalendarWithEventsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentScheduleLayoutCalendarWithEventsBinding)bind(component, view, R.layout.fragment_schedule_layout_calendar_with_events);
  }
}
