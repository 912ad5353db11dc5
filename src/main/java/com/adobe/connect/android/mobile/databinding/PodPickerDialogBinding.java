package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;

/**
 * Binding for R.layout.pod_picker_dialog. It exposes the container, the recycler and the title as
 * non-null final fields.
 */
public abstract class PodPickerDialogBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout podPickerContainer;

  @NonNull
  public final RecyclerView podPickerRecycler;

  @NonNull
  public final TextView podPickerTitle;

  protected PodPickerDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout podPickerContainer, RecyclerView podPickerRecycler, TextView podPickerTitle) {
    // The three views must be passed in this order, because each is stored into the field of the
    // same name.
    super(_bindingComponent, _root, _localFieldCount);
    this.podPickerContainer = podPickerContainer;
    this.podPickerRecycler = podPickerRecycler;
    this.podPickerTitle = podPickerTitle;
  }

  @NonNull
  public static PodPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used
   * by the DataBinding Library to avoid compile time dependencies.
   */
  @NonNull
  @Deprecated
  public static PodPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters, and it may be null.
    return ViewDataBinding.<PodPickerDialogBinding>inflateInternal(inflater, R.layout.pod_picker_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static PodPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used
   * by the DataBinding Library to avoid compile time dependencies.
   */
  @NonNull
  @Deprecated
  public static PodPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout parameters of the root element are ignored. Attach the view and
    // size it separately.
    return ViewDataBinding.<PodPickerDialogBinding>inflateInternal(inflater, R.layout.pod_picker_dialog, null, false, component);
  }

  public static PodPickerDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used
   * by the DataBinding Library to avoid compile time dependencies.
   */
  @Deprecated
  public static PodPickerDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of pod_picker_dialog for the cast to hold.
    return (PodPickerDialogBinding)bind(component, view, R.layout.pod_picker_dialog);
  }
}
