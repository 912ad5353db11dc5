/*
 * Gives typed access to the views of the fragment_notification layout: two action buttons, a
 * status icon, title and subtitle text, a scroll view, a coordinator layout and a nested binding
 * for an included progress layout. Callers create it by inflating the layout or by binding an
 * already inflated root view. The short overloads fetch the default DataBindingComponent from
 * DataBindingUtil and delegate to the component-taking overloads, which pass the
 * fragment_notification layout id to ViewDataBinding. After construction every field is final, so
 * the same view references stay valid for as long as the binding lives.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton;

public abstract class FragmentNotificationBinding extends ViewDataBinding {
  @NonNull
  public final SpectrumActionButton actionButton;

  @NonNull
  public final CoordinatorLayout coordinatorSnackbarNotification;

  @NonNull
  public final ConstraintLayout fragmentNotificationLayout;

  @NonNull
  public final SpectrumActionButton linkButton;

  @NonNull
  public final NestedScrollView notificationNestedScrollView;

  /**
   * A binding object for an included layout, not a plain View; the views of that layout are
   * reached through this object's own fields.
   */
  @NonNull
  public final RequetEntryProgressBinding requestEntryProgressLayout;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters come in alphabetical order of the field names, not in the order the views appear in
   * the layout; each one is assigned without any check, so a subclass has to pass views of exactly
   * the declared types.
   */
  protected FragmentNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SpectrumActionButton actionButton, CoordinatorLayout coordinatorSnackbarNotification,
      ConstraintLayout fragmentNotificationLayout, SpectrumActionButton linkButton,
      NestedScrollView notificationNestedScrollView,
      RequetEntryProgressBinding requestEntryProgressLayout, ImageView statusIcon,
      TextView subTitleText, TextView titleText) {
    // The base class receives the binding component and the root view, and _localFieldCount sets
    // how many observable slots it watches for change callbacks.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.coordinatorSnackbarNotification = coordinatorSnackbarNotification;
    this.fragmentNotificationLayout = fragmentNotificationLayout;
    this.linkButton = linkButton;
    this.notificationNestedScrollView = notificationNestedScrollView;
    this.requestEntryProgressLayout = requestEntryProgressLayout;
    this.statusIcon = statusIcon;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing null for root while attachToRoot is true has nothing to attach to; with a non-null
    // root and false, the root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNotificationBinding>inflateInternal(inflater, R.layout.fragment_notification, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the same default component as the three-argument overload, so both paths produce
    // bindings configured alike.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent: the returned root has no container layout parameters and has to
    // be attached by the caller.
    return ViewDataBinding.<FragmentNotificationBinding>inflateInternal(inflater, R.layout.fragment_notification, null, false, component);
  }

  public static FragmentNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must be the root of a fragment_notification layout; the cast turns the
    // base ViewDataBinding result into this type.
    return (FragmentNotificationBinding)bind(component, view, R.layout.fragment_notification);
  }
}
