/*
 * Binds the fragment_user_entry_detail layout, whose one named view is a RecyclerView exposed as
 * recyclerView. Static factories inflate that layout through inflateInternal or wrap an existing
 * view through bind. The overloads without a component delegate to the deprecated ones, passing
 * DataBindingUtil's default component.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;

public abstract class FragmentUserEntryDetailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The RecyclerView is stored unchanged. Adapter and layout manager are not set here and stay the
   * caller's job.
   */
  protected FragmentUserEntryDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentUserEntryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root contributes layout params only.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUserEntryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserEntryDetailBinding>inflateInternal(inflater, R.layout.fragment_user_entry_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserEntryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUserEntryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the returned root view has no parent until the caller adds it.
    return ViewDataBinding.<FragmentUserEntryDetailBinding>inflateInternal(inflater, R.layout.fragment_user_entry_detail, null, false, component);
  }

  public static FragmentUserEntryDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserEntryDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must stem from fragment_user_entry_detail. The cast narrows the returned
    // ViewDataBinding.
    return (FragmentUserEntryDetailBinding)bind(component, view, R.layout.fragment_user_entry_detail);
  }
}
