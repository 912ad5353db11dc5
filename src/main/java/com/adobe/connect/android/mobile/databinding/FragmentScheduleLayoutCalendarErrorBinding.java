/*
 * Exposes the two text views of fragment_schedule_layout_calendar_error as non-null public fields
 * of a single binding object. An instance comes from inflate, which creates a fresh view tree from
 * the layout, or from bind, which attaches to a tree already inflated. The overloads without a
 * component look up the library default and forward to the deprecated ones. Those in turn call
 * into ViewDataBinding with this layout's id.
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

public abstract class FragmentScheduleLayoutCalendarErrorBinding extends ViewDataBinding {
  @NonNull
  public final TextView scheduleInitializationErrorText1;

  @NonNull
  public final TextView scheduleInitializationErrorText2;

  /**
   * The concrete subclass calls this once both text views are resolved. The references are final
   * and cannot be replaced after construction.
   */
  protected FragmentScheduleLayoutCalendarErrorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView scheduleInitializationErrorText1,
      TextView scheduleInitializationErrorText2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scheduleInitializationErrorText1 = scheduleInitializationErrorText1;
    this.scheduleInitializationErrorText2 = scheduleInitializationErrorText2;
  }

  /**
   * Pass attachToRoot false when the caller will add the view to root later, because adding a view
   * that already has a parent fails.
   */
  @NonNull
  public static FragmentScheduleLayoutCalendarErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument chooses the binding component for this one inflation and may be null.
   */
  @NonNull
  @Deprecated
  public static FragmentScheduleLayoutCalendarErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentScheduleLayoutCalendarErrorBinding>inflateInternal(inflater, R.layout.fragment_schedule_layout_calendar_error, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent; the returned root has none until the caller adds it.
   */
  @NonNull
  public static FragmentScheduleLayoutCalendarErrorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScheduleLayoutCalendarErrorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentScheduleLayoutCalendarErrorBinding>inflateInternal(inflater, R.layout.fragment_schedule_layout_calendar_error, null, false, component);
  }

  /**
   * Uses the default component; the view must be the root of a tree already inflated from this
   * layout.
   */
  public static FragmentScheduleLayoutCalendarErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScheduleLayoutCalendarErrorBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentScheduleLayoutCalendarErrorBinding)bind(component, view, R.layout.fragment_schedule_layout_calendar_error);
  }
}
