/*
 * Declares the typed handle for the meeting activity layout, exposing twelve view references, from
 * the app bars and toolbar to the caption box, the reaction container and the picture-in-picture
 * view. The two app bar fields are marked nullable because each concrete subclass fills only one
 * of them and passes null for the other. Every other field is non-null. The static inflate and
 * bind overloads all resolve to the activity_meeting layout id, and the component-free ones use
 * DataBindingUtil's default component. The concrete subclass returned comes from the library's
 * lookup for that layout id, not from the caller.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.component.navigation.AdobeToolbar;
import com.adobe.connect.android.mobile.view.component.navigation.InteractionController;
import com.adobe.connect.android.mobile.view.meeting.CustomPipView;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityMeetingBinding extends ViewDataBinding {
  /**
   * Null in the subclass that maps app_bar_layout_landscape instead, so callers must check for
   * null before use.
   */
  @Nullable
  public final AppBarLayout appBarLayout;

  /**
   * Null in the subclass that maps app_bar_layout. At most one of the two app bar fields is set
   * per instance.
   */
  @Nullable
  public final AppBarLayout appBarLayoutLandscape;

  @NonNull
  public final AppCompatTextView captionTextBox;

  /**
   * Holds the layout's root view, which is slot 0 of the bindings array in both subclasses.
   */
  @NonNull
  public final CoordinatorLayout coordinatorSnackbar;

  @NonNull
  public final InteractionController interactionController;

  @NonNull
  public final TextView meetingEndingTimerId;

  @NonNull
  public final ConstraintLayout meetingEntryTransitionEntryLayout;

  @NonNull
  public final ConstraintLayout meetingLayout;

  @NonNull
  public final AdobeToolbar meetingToolbar;

  @NonNull
  public final CustomPipView pipView;

  @NonNull
  public final FrameLayout reactionAnimationContainer;

  @NonNull
  public final TextView simuliveInfoBar;

  /**
   * Parameters follow field order, not view slot order. Both subclasses reorder their array slots
   * to fit, so both depend on this exact argument order.
   */
  protected ActivityMeetingBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBarLayout, AppBarLayout appBarLayoutLandscape, AppCompatTextView captionTextBox, CoordinatorLayout coordinatorSnackbar, InteractionController interactionController, TextView meetingEndingTimerId, ConstraintLayout meetingEntryTransitionEntryLayout, ConstraintLayout meetingLayout, AdobeToolbar meetingToolbar, CustomPipView pipView, FrameLayout reactionAnimationContainer, TextView simuliveInfoBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.appBarLayoutLandscape = appBarLayoutLandscape;
    this.captionTextBox = captionTextBox;
    this.coordinatorSnackbar = coordinatorSnackbar;
    this.interactionController = interactionController;
    this.meetingEndingTimerId = meetingEndingTimerId;
    this.meetingEntryTransitionEntryLayout = meetingEntryTransitionEntryLayout;
    this.meetingLayout = meetingLayout;
    this.meetingToolbar = meetingToolbar;
    this.pipView = pipView;
    this.reactionAnimationContainer = reactionAnimationContainer;
    this.simuliveInfoBar = simuliveInfoBar;
  }

  @NonNull
  public static ActivityMeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The same layout id serves both app bar variants, so the return type is the abstract binding
    // and the caller does not pick the subclass.
    return ViewDataBinding.<ActivityMeetingBinding>inflateInternal(inflater, R.layout.activity_meeting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the root comes back detached and gets no layout
    // parameters from a parent.
    return ViewDataBinding.<ActivityMeetingBinding>inflateInternal(inflater, R.layout.activity_meeting, null, false, component);
  }

  public static ActivityMeetingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMeetingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view's binding was created from activity_meeting, in either
    // subclass.
    return (ActivityMeetingBinding)bind(component, view, R.layout.activity_meeting);
  }
}
