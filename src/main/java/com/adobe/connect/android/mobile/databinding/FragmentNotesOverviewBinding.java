/*
 * Gives typed access to the two views of the fragment_notes_overview layout: the FrameLayout root
 * and the NotesPodView it holds. An instance comes either from inflating the layout with one of
 * the inflate overloads or from wrapping an existing root view with bind. The overloads without a
 * component argument look up the process-wide default DataBindingComponent and pass it on to the
 * deprecated overloads, which do the actual work in ViewDataBinding. Both view fields are final
 * and set once in the constructor, so they are already filled in when a caller receives the
 * binding.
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

public abstract class FragmentNotesOverviewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout notesOverviewFragment;

  @NonNull
  public final NotesPodView notesOverviewPodView;

  /**
   * _localFieldCount tells the base class how many observable slots to track; the two views are
   * stored exactly as the subclass passes them in.
   */
  protected FragmentNotesOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout notesOverviewFragment, NotesPodView notesOverviewPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notesOverviewFragment = notesOverviewFragment;
    this.notesOverviewPodView = notesOverviewPodView;
  }

  @NonNull
  public static FragmentNotesOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // returned root view to a parent itself; with true, the inflated tree is attached to root
    // right away.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotesOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNotesOverviewBinding>inflateInternal(inflater, R.layout.fragment_notes_overview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNotesOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotesOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root view gets no layout parameters from a container and is left
    // detached until the caller adds it somewhere.
    return ViewDataBinding.<FragmentNotesOverviewBinding>inflateInternal(inflater, R.layout.fragment_notes_overview, null, false, component);
  }

  public static FragmentNotesOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotesOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_notes_overview layout; the base call returns a
    // general ViewDataBinding, which the cast narrows to this type.
    return (FragmentNotesOverviewBinding)bind(component, view, R.layout.fragment_notes_overview);
  }
}
