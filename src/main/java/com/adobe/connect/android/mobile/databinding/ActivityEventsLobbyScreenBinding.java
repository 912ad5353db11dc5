/*
 * Typed view holder for the activity_events_lobby_screen layout, keeping thirteen of its views in
 * final fields, among them the header and timing texts, the event icons, the join and cancel
 * buttons and a fragment container. A subclass hands the views to the protected constructor, which
 * stores each one as given. Callers get an instance from an inflate overload, which builds the
 * views from the layout resource, or from bind, which wraps an inflated view tree. Overloads
 * without a component argument fall back to DataBindingUtil's default component.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton;

public abstract class ActivityEventsLobbyScreenBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final SpectrumActionButton eventCancelButton;

  @NonNull
  public final TextView eventDetailMainDescription;

  @NonNull
  public final TextView eventDetailSubDescrption;

  @NonNull
  public final ImageView eventEndedIcon;

  @NonNull
  public final TextView eventHeaderTitle;

  @NonNull
  public final ImageView eventTimeerIcon;

  @NonNull
  public final TextView eventTimingTitleHeader;

  @NonNull
  public final ConstraintLayout eventsTimersLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final SpectrumActionButton joinSessionEventButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Four TextViews, two ImageViews, two SpectrumActionButtons and two ConstraintLayouts share
   * types, so arguments in the wrong order still compile but attach a field to the wrong view;
   * callers must follow the declared order exactly.
   */
  protected ActivityEventsLobbyScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CoordinatorLayout coordinatorLayout, View divider,
      SpectrumActionButton eventCancelButton, TextView eventDetailMainDescription,
      TextView eventDetailSubDescrption, ImageView eventEndedIcon, TextView eventHeaderTitle,
      ImageView eventTimeerIcon, TextView eventTimingTitleHeader, ConstraintLayout eventsTimersLayout,
      FrameLayout fragmentContainer, SpectrumActionButton joinSessionEventButton,
      ConstraintLayout rootLayout) {
    // The base class keeps the root view and the observed-field count;
    // ActivityEventsLobbyScreenBindingImpl passes 0 for that count.
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorLayout = coordinatorLayout;
    this.divider = divider;
    this.eventCancelButton = eventCancelButton;
    this.eventDetailMainDescription = eventDetailMainDescription;
    this.eventDetailSubDescrption = eventDetailSubDescrption;
    this.eventEndedIcon = eventEndedIcon;
    this.eventHeaderTitle = eventHeaderTitle;
    this.eventTimeerIcon = eventTimeerIcon;
    this.eventTimingTitleHeader = eventTimingTitleHeader;
    this.eventsTimersLayout = eventsTimersLayout;
    this.fragmentContainer = fragmentContainer;
    this.joinSessionEventButton = joinSessionEventButton;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ActivityEventsLobbyScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEventsLobbyScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are handed to inflation unchanged, so a non-null root supplies layout
    // params even when attachToRoot is false.
    return ViewDataBinding.<ActivityEventsLobbyScreenBinding>inflateInternal(inflater, R.layout.activity_events_lobby_screen, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEventsLobbyScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEventsLobbyScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent, so the caller must add the returned root view to a hierarchy itself.
    return ViewDataBinding.<ActivityEventsLobbyScreenBinding>inflateInternal(inflater, R.layout.activity_events_lobby_screen, null, false, component);
  }

  public static ActivityEventsLobbyScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEventsLobbyScreenBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts whatever the base bind returns for this layout id; a view from another layout breaks
    // that assumption.
    return (ActivityEventsLobbyScreenBinding)bind(component, view, R.layout.activity_events_lobby_screen);
  }
}
