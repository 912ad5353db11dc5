/*
 * Gives typed access to the favourite-meetings layout: a CoordinatorLayout, a RecyclerView and the
 * nested binding of an included empty-list layout. The static inflate overloads route to
 * ViewDataBinding.inflateInternal with R.layout.fragment_favourite_meetings, and the bind
 * overloads route to ViewDataBinding.bind. Both use DataBindingUtil.getDefaultComponent() when no
 * component is passed.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;

public abstract class FragmentFavouriteMeetingsBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinatorSnackbar;

  /**
   * This is a binding rather than a view, so callers reach the included layout's views through it.
   */
  @NonNull
  public final HomePageEmptyListBinding emptyListErrorUi;

  @NonNull
  public final RecyclerView favRecyclerView;

  /**
   * The subclass passes the views and the included binding it built from the mapped tree. All
   * three fields are final.
   */
  protected FragmentFavouriteMeetingsBinding(Object _bindingComponent, View _root, int _localFieldCount, CoordinatorLayout coordinatorSnackbar, HomePageEmptyListBinding emptyListErrorUi, RecyclerView favRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorSnackbar = coordinatorSnackbar;
    this.emptyListErrorUi = emptyListErrorUi;
    this.favRecyclerView = favRecyclerView;
  }

  @NonNull
  public static FragmentFavouriteMeetingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root gives layout parameters and, when attachToRoot is true, becomes the parent of the
    // inflated tree.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFavouriteMeetingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFavouriteMeetingsBinding>inflateInternal(inflater, R.layout.fragment_favourite_meetings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFavouriteMeetingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFavouriteMeetingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, with no parent and attachToRoot false.
    return ViewDataBinding.<FragmentFavouriteMeetingsBinding>inflateInternal(inflater, R.layout.fragment_favourite_meetings, null, false, component);
  }

  public static FragmentFavouriteMeetingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFavouriteMeetingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a fragment_favourite_meetings layout, because bind
    // picks the binding by that id.
    return (FragmentFavouriteMeetingsBinding)bind(component, view, R.layout.fragment_favourite_meetings);
  }
}
