/*
 * Gives typed access to the six views of the fragment_meeting layout: a CoordinatorLayout, an
 * AppCompat text view, a ConstraintLayout, a plain View, a MeetingTabLayout and a ViewPager2. The
 * constructor stores all six in final fields. Orientation-specific subclasses map them from the
 * inflated tree. Static factories inflate the layout or bind an existing root. Overloads without a
 * component add DataBindingUtil's default component and forward to deprecated Object-typed
 * overloads that pass R.layout.fragment_meeting to ViewDataBinding's helpers.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.component.navigation.MeetingTabLayout;

public abstract class FragmentMeetingBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinatorSnackbar;

  @NonNull
  public final AppCompatTextView horizontalBarGreenRoomWebinar;

  /**
   * The landscape implementation in this package passes null here, so code that runs in both
   * orientations has to check this field before use.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * Typed only as View. In the landscape implementation it is the layout's root.
   */
  @NonNull
  public final View meetingLayout;

  @NonNull
  public final MeetingTabLayout meetingTabs;

  @NonNull
  public final ViewPager2 pager;

  /**
   * The six views are positional, and subclasses must keep this order. The landscape
   * implementation, for example, passes slot 3, then slot 1, then null, then slot 0, then slots 2
   * and 4.
   */
  protected FragmentMeetingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout coordinatorSnackbar, AppCompatTextView horizontalBarGreenRoomWebinar,
      ConstraintLayout mainLayout, View meetingLayout, MeetingTabLayout meetingTabs,
      ViewPager2 pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorSnackbar = coordinatorSnackbar;
    this.horizontalBarGreenRoomWebinar = horizontalBarGreenRoomWebinar;
    this.mainLayout = mainLayout;
    this.meetingLayout = meetingLayout;
    this.meetingTabs = meetingTabs;
    this.pager = pager;
  }

  @NonNull
  public static FragmentMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default binding component and forwards with the given parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflating fragment_meeting through inflateInternal lets the resource variant for the current
    // configuration decide which binding subclass is returned.
    return ViewDataBinding.<FragmentMeetingBinding>inflateInternal(inflater, R.layout.fragment_meeting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root.
    return ViewDataBinding.<FragmentMeetingBinding>inflateInternal(inflater, R.layout.fragment_meeting, null, false, component);
  }

  public static FragmentMeetingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentMeetingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_meeting layout. The generic bind result is cast to
    // this class.
    return (FragmentMeetingBinding)bind(component, view, R.layout.fragment_meeting);
  }
}
