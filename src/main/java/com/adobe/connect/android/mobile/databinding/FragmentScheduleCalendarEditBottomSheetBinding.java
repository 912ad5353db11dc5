/*
 * Typed view holder for the fragment_schedule_calendar_edit_bottom_sheet layout. It exposes seven
 * views as final fields: the calendar-type icon, text and their container, a cancel image, the
 * edit title, a remove text, and the account id text. The inflate and bind overloads without a
 * component fetch DataBindingUtil's default component, then forward to the deprecated overloads
 * that take it as an Object. Those overloads either inflate the layout by resource id or bind an
 * existing root view.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class FragmentScheduleCalendarEditBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final ImageView calendarTypeIcon;

  @NonNull
  public final LinearLayout calendarTypeLayout;

  @NonNull
  public final TextView calendarTypeText;

  @NonNull
  public final ImageView cancelEditCalendar;

  @NonNull
  public final AppCompatTextView editCalendarText;

  @NonNull
  public final TextView removeCalendarText;

  @NonNull
  public final TextView userCalendarAccountId;

  /**
   * The subclass passes in the views it found in the inflated tree. Each one is stored once in a
   * final field, and the local field count is passed on to ViewDataBinding.
   */
  protected FragmentScheduleCalendarEditBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView calendarTypeIcon, LinearLayout calendarTypeLayout,
      TextView calendarTypeText, ImageView cancelEditCalendar, AppCompatTextView editCalendarText,
      TextView removeCalendarText, TextView userCalendarAccountId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calendarTypeIcon = calendarTypeIcon;
    this.calendarTypeLayout = calendarTypeLayout;
    this.calendarTypeText = calendarTypeText;
    this.cancelEditCalendar = cancelEditCalendar;
    this.editCalendarText = editCalendarText;
    this.removeCalendarText = removeCalendarText;
    this.userCalendarAccountId = userCalendarAccountId;
  }

  @NonNull
  public static FragmentScheduleCalendarEditBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. attachToRoot decides whether the inflated root is added to the
    // given parent, and the binding wraps that root in both cases.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScheduleCalendarEditBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentScheduleCalendarEditBottomSheetBinding>inflateInternal(inflater, R.layout.fragment_schedule_calendar_edit_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScheduleCalendarEditBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The parentless form, for example a bottom-sheet dialog that sets its own content view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScheduleCalendarEditBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the root is inflated standalone, so
    // parent-derived layout parameters are not applied.
    return ViewDataBinding.<FragmentScheduleCalendarEditBottomSheetBinding>inflateInternal(inflater, R.layout.fragment_schedule_calendar_edit_bottom_sheet, null, false, component);
  }

  public static FragmentScheduleCalendarEditBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScheduleCalendarEditBottomSheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the binding class for this layout id. The view must be that layout's
    // root, or the cast to this type cannot hold.
    return (FragmentScheduleCalendarEditBottomSheetBinding)bind(component, view, R.layout.fragment_schedule_calendar_edit_bottom_sheet);
  }
}
