/*
 * Binds the fragment_attendee_overview layout, exposing its FrameLayout and its AttendeePodView as
 * final fields, and offers factories that inflate the layout or wrap an inflated root. Every
 * factory reaches ViewDataBinding with R.layout.fragment_attendee_overview. A subclass passes both
 * views to the protected constructor once.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.component.pod.attendee.AttendeePodView;

/**
 * Uses the same AttendeePodView type as FragmentAttendeeBinding but a different layout and
 * different field names, so the two bindings cannot stand in for each other.
 */
public abstract class FragmentAttendeeOverviewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout attendeeOverviewFragment;

  @NonNull
  public final AttendeePodView attendeeOverviewPodView;

  /**
   * Stores the two views without checks; the FrameLayout comes first and the pod view second, and
   * the subclass must keep that order.
   */
  protected FragmentAttendeeOverviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout attendeeOverviewFragment,
      AttendeePodView attendeeOverviewPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attendeeOverviewFragment = attendeeOverviewFragment;
    this.attendeeOverviewPodView = attendeeOverviewPodView;
  }

  /**
   * Default-component form; the other overloads with the same parameters plus a component hold the
   * actual call.
   */
  @NonNull
  public static FragmentAttendeeOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated but still working; inflates R.layout.fragment_attendee_overview into root with the
   * given component.
   */
  @NonNull
  @Deprecated
  public static FragmentAttendeeOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAttendeeOverviewBinding>inflateInternal(inflater, R.layout.fragment_attendee_overview, root, attachToRoot, component);
  }

  /**
   * No parent is given, so no layout params are applied and the root stays detached.
   */
  @NonNull
  public static FragmentAttendeeOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAttendeeOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAttendeeOverviewBinding>inflateInternal(inflater, R.layout.fragment_attendee_overview, null, false, component);
  }

  /**
   * Expects a root inflated from fragment_attendee_overview; a view from another layout does not
   * yield this type.
   */
  public static FragmentAttendeeOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAttendeeOverviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentAttendeeOverviewBinding)bind(component, view, R.layout.fragment_attendee_overview);
  }
}
