/*
 * Holds the eight views of the files pod layout as final fields, with static inflate and bind
 * methods that forward to the data binding library using the view_pod_files layout id. The
 * constructor only stores views that have already been located. The class has no bindable
 * variable, so it offers no setter or getter. The overloads taking a component are deprecated; the
 * others supply the default component and delegate to them.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class ViewPodFilesBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout filesContainer;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView filesFilesList;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView filesHeaderName;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView filesMenu;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView filesPodMessage;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView filesSpeakingNotification;

  @NonNull
  public final LinearLayout filesTitleLayout;

  /**
   * The arguments arrive in field order. Three of them share the AppCompatTextView type, so
   * swapping the header, message or speaking-notification argument still compiles and binds the
   * wrong view.
   */
  protected ViewPodFilesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, androidx.constraintlayout.widget.ConstraintLayout filesContainer,
      androidx.recyclerview.widget.RecyclerView filesFilesList,
      androidx.appcompat.widget.AppCompatTextView filesHeaderName,
      androidx.appcompat.widget.AppCompatImageView filesMenu,
      androidx.appcompat.widget.AppCompatTextView filesPodMessage,
      androidx.appcompat.widget.AppCompatTextView filesSpeakingNotification,
      LinearLayout filesTitleLayout) {
    // Java requires the base constructor to run first; it receives the observed local field count
    // before any view is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.filesContainer = filesContainer;
    this.filesFilesList = filesFilesList;
    this.filesHeaderName = filesHeaderName;
    this.filesMenu = filesMenu;
    this.filesPodMessage = filesPodMessage;
    this.filesSpeakingNotification = filesSpeakingNotification;
    this.filesTitleLayout = filesTitleLayout;
  }

  @NonNull
  public static ViewPodFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPodFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.view_pod_files and returns the binding for that tree, cast
    // to this type.
    return ViewDataBinding.<ViewPodFilesBinding>inflateInternal(inflater, R.layout.view_pod_files, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPodFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPodFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag keep the inflated view detached, with no parent layout
    // parameters applied.
    return ViewDataBinding.<ViewPodFilesBinding>inflateInternal(inflater, R.layout.view_pod_files, null, false, component);
  }

  public static ViewPodFilesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPodFilesBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a view_pod_files inflation, or the cast to this binding type
    // will not hold.
    return (ViewPodFilesBinding)bind(component, view, R.layout.view_pod_files);
  }
}
