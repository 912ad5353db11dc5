/*
 * Gives typed access to the views of the fragment_files layout: a FrameLayout and a FilesPodView,
 * both held in final fields that the constructor sets. The static factories either inflate a new
 * tree or bind an existing one. The overloads without a component argument fill in the default
 * binding component and delegate to the deprecated Object-typed overloads, which pass
 * R.layout.fragment_files to the shared ViewDataBinding helpers.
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
import com.adobe.connect.android.mobile.view.component.pod.file.FilesPodView;

public abstract class FragmentFilesBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final FrameLayout filesFragment;

  @NonNull
  public final FilesPodView filesPodView;

  /**
   * Subclasses supply the already-mapped views. The superclass receives the component, root and
   * observed-field count before the two fields are stored.
   */
  protected FragmentFilesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout filesFragment, FilesPodView filesPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filesFragment = filesFragment;
    this.filesPodView = filesPodView;
  }

  @NonNull
  public static FragmentFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component that DataBindingUtil holds, then delegates to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_files under root. When attachToRoot is false, root only
    // shapes the layout params and the returned tree stays detached.
    return ViewDataBinding.<FragmentFilesBinding>inflateInternal(inflater, R.layout.fragment_files, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // hierarchy itself.
    return ViewDataBinding.<FragmentFilesBinding>inflateInternal(inflater, R.layout.fragment_files, null, false, component);
  }

  public static FragmentFilesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentFilesBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_files layout. The generic binding returned for it is
    // cast to this type.
    return (FragmentFilesBinding)bind(component, view, R.layout.fragment_files);
  }
}
