/*
 * Gives typed access to the fragment_notes layout through a FrameLayout and a NotesPodView, each
 * stored once by the constructor in a final field. Static factories inflate the layout or bind an
 * existing root. The overloads without a component supply DataBindingUtil's default and forward to
 * deprecated overloads that take the component as Object and call ViewDataBinding's helpers with
 * R.layout.fragment_notes.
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
import com.adobe.connect.android.mobile.view.component.pod.notes.NotesPodView;

public abstract class FragmentNotesBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout notesFragment;

  @NonNull
  public final NotesPodView notesPodView;

  /**
   * Subclasses pass the already-mapped container and pod view in that order, after the superclass
   * is given the component, root and observed-field count.
   */
  protected FragmentNotesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout notesFragment, NotesPodView notesPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notesFragment = notesFragment;
    this.notesPodView = notesPodView;
  }

  @NonNull
  public static FragmentNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and keeps the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_notes and returns its binding. With attachToRoot false,
    // root only supplies layout params.
    return ViewDataBinding.<FragmentNotesBinding>inflateInternal(inflater, R.layout.fragment_notes, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attach false, so the caller must attach the returned root.
    return ViewDataBinding.<FragmentNotesBinding>inflateInternal(inflater, R.layout.fragment_notes, null, false, component);
  }

  public static FragmentNotesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentNotesBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_notes layout. The generic bind result is cast to
    // this class.
    return (FragmentNotesBinding)bind(component, view, R.layout.fragment_notes);
  }
}
