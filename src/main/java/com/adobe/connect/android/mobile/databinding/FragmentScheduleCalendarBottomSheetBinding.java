/*
 * Typed view holder for the fragment_schedule_calendar_bottom_sheet layout, exposing its title
 * text, a second text view and an image view as final fields. The inflate and bind overloads
 * without a component fetch DataBindingUtil's default component, then delegate to the deprecated
 * overloads that take the component as an Object. The concrete subclass fills the fields through
 * the protected constructor.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class FragmentScheduleCalendarBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView addCalendarTitle;

  @NonNull
  public final TextView microsoft365Text;

  @NonNull
  public final ImageView microsoftIcon;

  /**
   * The local field count goes to ViewDataBinding, which sizes its observer slots from it. The
   * three view references are assigned once here and never reassigned.
   */
  protected FragmentScheduleCalendarBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView addCalendarTitle, TextView microsoft365Text,
      ImageView microsoftIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addCalendarTitle = addCalendarTitle;
    this.microsoft365Text = microsoft365Text;
    this.microsoftIcon = microsoftIcon;
  }

  @NonNull
  public static FragmentScheduleCalendarBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. When attachToRoot is true the inflated root is added
    // to the given parent; either way the returned binding wraps the layout root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScheduleCalendarBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentScheduleCalendarBottomSheetBinding>inflateInternal(inflater, R.layout.fragment_schedule_calendar_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScheduleCalendarBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScheduleCalendarBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout root is inflated unattached, so layout parameters that would come
    // from a parent are not applied to it.
    return ViewDataBinding.<FragmentScheduleCalendarBottomSheetBinding>inflateInternal(inflater, R.layout.fragment_schedule_calendar_bottom_sheet, null, false, component);
  }

  public static FragmentScheduleCalendarBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScheduleCalendarBottomSheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind looks up the generated binding for this layout id. The view passed in must be
    // the root of that layout for the cast to hold.
    return (FragmentScheduleCalendarBottomSheetBinding)bind(component, view, R.layout.fragment_schedule_calendar_bottom_sheet);
  }
}
