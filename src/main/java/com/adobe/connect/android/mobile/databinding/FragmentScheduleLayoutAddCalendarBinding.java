/*
 * Holds typed, final references to the six views of the fragment_schedule_layout_add_calendar
 * layout, so callers reach them without looking them up by id. A caller gets an instance in one of
 * two ways: it inflates the layout through an inflate overload, or it wraps a root that is already
 * inflated through bind. Both routes end in the data binding library, which builds the concrete
 * subclass and hands the resolved views to the protected constructor. Overloads without a
 * component argument fetch the library's default component and delegate to the deprecated overload
 * that takes one.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumbutton.SpectrumButton;

public abstract class FragmentScheduleLayoutAddCalendarBinding extends ViewDataBinding {
  @NonNull
  public final SpectrumButton addCalendarButton;

  @NonNull
  public final TextView addDefaultCalendarNote1;

  @NonNull
  public final TextView addDefaultCalendarNote2;

  @NonNull
  public final AppCompatImageView contentLandingIcon;

  @NonNull
  public final ConstraintLayout layoutAddCalendar;

  @NonNull
  public final AppCompatTextView noCalendarAvailable;

  /**
   * Only subclasses call this, with every view already resolved; the count of locally observed
   * fields goes straight to the base class.
   */
  protected FragmentScheduleLayoutAddCalendarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SpectrumButton addCalendarButton, TextView addDefaultCalendarNote1,
      TextView addDefaultCalendarNote2, AppCompatImageView contentLandingIcon,
      ConstraintLayout layoutAddCalendar, AppCompatTextView noCalendarAvailable) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addCalendarButton = addCalendarButton;
    this.addDefaultCalendarNote1 = addDefaultCalendarNote1;
    this.addDefaultCalendarNote2 = addDefaultCalendarNote2;
    this.contentLandingIcon = contentLandingIcon;
    this.layoutAddCalendar = layoutAddCalendar;
    this.noCalendarAvailable = noCalendarAvailable;
  }

  /**
   * A non-null root supplies layout parameters for the inflated tree, and attachToRoot true also
   * adds the tree to root. With a null root, the tree gets no parent-derived parameters.
   */
  @NonNull
  public static FragmentScheduleLayoutAddCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every parented inflate path for this layout ends here, in inflateInternal, which inflates the
   * layout and creates its binding in one step.
   */
  @NonNull
  @Deprecated
  public static FragmentScheduleLayoutAddCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentScheduleLayoutAddCalendarBinding>inflateInternal(inflater, R.layout.fragment_schedule_layout_add_calendar, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, through the overload below.
   */
  @NonNull
  public static FragmentScheduleLayoutAddCalendarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Behaves like the parented form with root null and attachToRoot false, so the caller must add
   * the returned root view to a hierarchy.
   */
  @NonNull
  @Deprecated
  public static FragmentScheduleLayoutAddCalendarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentScheduleLayoutAddCalendarBinding>inflateInternal(inflater, R.layout.fragment_schedule_layout_add_calendar, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one; the view passed
   * must be that layout's root.
   */
  public static FragmentScheduleLayoutAddCalendarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScheduleLayoutAddCalendarBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentScheduleLayoutAddCalendarBinding)bind(component, view, R.layout.fragment_schedule_layout_add_calendar);
  }
}
