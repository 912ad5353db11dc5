package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

/**
 * Typed view references for R.layout.view_user_entry_item. The four fields are final and non-null,
 * set once in the constructor. A view added to the layout needs a field, a constructor parameter
 * and a matching subclass argument.
 */
public abstract class ViewUserEntryItemBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView iconAllow;

  @NonNull
  public final AppCompatImageView iconDeny;

  @NonNull
  public final AppCompatTextView userName;

  /**
   * Parameters follow field order. Subclasses must pass the views in this order with these types.
   */
  protected ViewUserEntryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, AppCompatImageView iconAllow, AppCompatImageView iconDeny,
      AppCompatTextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.iconAllow = iconAllow;
    this.iconDeny = iconDeny;
    this.userName = userName;
  }

  @NonNull
  public static ViewUserEntryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * <p>
   * You probably want {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   *
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.view_user_entry_item, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ViewUserEntryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the component on as an untyped Object. attachToRoot follows LayoutInflater rules.
    return ViewDataBinding.<ViewUserEntryItemBinding>inflateInternal(inflater, R.layout.view_user_entry_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewUserEntryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * <p>
   * You probably want {@link #inflate(LayoutInflater)}.
   *
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.view_user_entry_item, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ViewUserEntryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates detached, with null root and false for attach.
    return ViewDataBinding.<ViewUserEntryItemBinding>inflateInternal(inflater, R.layout.view_user_entry_item, null, false, component);
  }

  public static ViewUserEntryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * <p>
   * You probably want {@link #bind(View)}.
   *
   * @deprecated Use DataBindingUtil.<ViewUserEntryItemBinding>bind(view, component)
   */
  @Deprecated
  public static ViewUserEntryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of R.layout.view_user_entry_item.
    return (ViewUserEntryItemBinding)bind(component, view, R.layout.view_user_entry_item);
  }
}
