/*
 * Exposes the text view and RecyclerView of the entry-tray layout, plus the static methods that
 * inflate or attach a binding for R.layout.fragment_entry_tray. Every inflate path ends in
 * ViewDataBinding.inflateInternal and every bind path in ViewDataBinding.bind. When no component
 * is given, DataBindingUtil.getDefaultComponent() is filled in.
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
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;

public abstract class FragmentEntryTrayBinding extends ViewDataBinding {
  @NonNull
  public final TextView nonNotificationText;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass supplies both views from the mapped tree. The fields are final, so they stay
   * fixed for the life of the binding.
   */
  protected FragmentEntryTrayBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView nonNotificationText, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nonNotificationText = nonNotificationText;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentEntryTrayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true, the inflated tree is added under root. When it is false, root
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEntryTrayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEntryTrayBinding>inflateInternal(inflater, R.layout.fragment_entry_tray, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEntryTrayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEntryTrayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent and no attachment, so the returned binding's root is detached.
    return ViewDataBinding.<FragmentEntryTrayBinding>inflateInternal(inflater, R.layout.fragment_entry_tray, null, false, component);
  }

  public static FragmentEntryTrayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEntryTrayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a fragment_entry_tray layout.
    return (FragmentEntryTrayBinding)bind(component, view, R.layout.fragment_entry_tray);
  }
}
