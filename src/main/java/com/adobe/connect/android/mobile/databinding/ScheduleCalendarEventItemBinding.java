/*
 * Declares the view fields for the schedule_calendar_event_item layout and the static entry points
 * that inflate that layout or attach to a tree already inflated from it. Each inflate and bind
 * overload without a component argument fills in DataBindingUtil.getDefaultComponent(). It then
 * forwards to the overload that takes one, which hands this layout id to ViewDataBinding. The
 * concrete subclass supplies the twelve views through the protected constructor. The class
 * declares no bindable variables, so callers only read the view fields.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class ScheduleCalendarEventItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout eventButtonLayout;

  @NonNull
  public final ConstraintLayout eventDetails;

  @NonNull
  public final ConstraintLayout eventDetailsLayout;

  @NonNull
  public final TextView eventDuration;

  @NonNull
  public final LinearLayout eventLayout;

  @NonNull
  public final TextView eventLink;

  @NonNull
  public final TextView eventTime;

  @NonNull
  public final LinearLayout eventTimeLayout;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final Button joinButtonBlue;

  @NonNull
  public final Button joinButtonGrey;

  @NonNull
  public final View meetingTypeColor;

  /**
   * Stores the views in the order they are passed. The subclass must pass them in exactly this
   * order, because several share a type and a swapped pair would still compile.
   */
  protected ScheduleCalendarEventItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout eventButtonLayout, ConstraintLayout eventDetails,
      ConstraintLayout eventDetailsLayout, TextView eventDuration, LinearLayout eventLayout,
      TextView eventLink, TextView eventTime, LinearLayout eventTimeLayout, TextView eventTitle,
      Button joinButtonBlue, Button joinButtonGrey, View meetingTypeColor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eventButtonLayout = eventButtonLayout;
    this.eventDetails = eventDetails;
    this.eventDetailsLayout = eventDetailsLayout;
    this.eventDuration = eventDuration;
    this.eventLayout = eventLayout;
    this.eventLink = eventLink;
    this.eventTime = eventTime;
    this.eventTimeLayout = eventTimeLayout;
    this.eventTitle = eventTitle;
    this.joinButtonBlue = joinButtonBlue;
    this.joinButtonGrey = joinButtonGrey;
    this.meetingTypeColor = meetingTypeColor;
  }

  @NonNull
  public static ScheduleCalendarEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduleCalendarEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters for the inflated tree, and with attachToRoot true the tree
    // is also added to root.
    return ViewDataBinding.<ScheduleCalendarEventItemBinding>inflateInternal(inflater, R.layout.schedule_calendar_event_item, root, attachToRoot, component);
  }

  @NonNull
  public static ScheduleCalendarEventItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduleCalendarEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no layout parameters from a container and stays detached
    // until the caller adds it somewhere.
    return ViewDataBinding.<ScheduleCalendarEventItemBinding>inflateInternal(inflater, R.layout.schedule_calendar_event_item, null, false, component);
  }

  public static ScheduleCalendarEventItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScheduleCalendarEventItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view already inflated from this layout. The result is cast to this type, so the
    // view must be the root of schedule_calendar_event_item.
    return (ScheduleCalendarEventItemBinding)bind(component, view, R.layout.schedule_calendar_event_item);
  }
}
