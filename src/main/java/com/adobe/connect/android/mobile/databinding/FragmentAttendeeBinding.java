/*
 * Binds the fragment_attendee layout, giving direct access to its FrameLayout and its
 * AttendeePodView, and offers factories that either inflate the layout or bind an inflated root.
 * All factories end in ViewDataBinding calls keyed by R.layout.fragment_attendee. A subclass
 * supplies both views through the protected constructor.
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

public abstract class FragmentAttendeeBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout attendeeFragment;

  @NonNull
  public final AttendeePodView attendeePodView;

  /**
   * Both views are stored in final fields and never reassigned, so a binding keeps pointing at the
   * same view tree for its whole life.
   */
  protected FragmentAttendeeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout attendeeFragment, AttendeePodView attendeePodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attendeeFragment = attendeeFragment;
    this.attendeePodView = attendeePodView;
  }

  /**
   * Delegates with DataBindingUtil's default component; attachToRoot decides whether the tree is
   * added to root right away.
   */
  @NonNull
  public static FragmentAttendeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAttendeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAttendeeBinding>inflateInternal(inflater, R.layout.fragment_attendee, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller places getRoot() itself.
   */
  @NonNull
  public static FragmentAttendeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAttendeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAttendeeBinding>inflateInternal(inflater, R.layout.fragment_attendee, null, false, component);
  }

  /**
   * The view must come from fragment_attendee so that the cast in the two-argument form holds.
   */
  public static FragmentAttendeeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAttendeeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAttendeeBinding)bind(component, view, R.layout.fragment_attendee);
  }
}
