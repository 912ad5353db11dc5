/*
 * Holds the single ChatPodView handle of the dock-panel layout and the factory methods that build
 * a binding for R.layout.fragment_dock_panel. The inflate overloads route to
 * ViewDataBinding.inflateInternal and the bind overloads to ViewDataBinding.bind. Those without a
 * component argument supply DataBindingUtil.getDefaultComponent() instead.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.component.pod.chat.ChatPodView;

public abstract class FragmentDockPanelBinding extends ViewDataBinding {
  @NonNull
  public final ChatPodView chatDockerPodView;

  /**
   * The subclass passes the chat pod view it found in the inflated tree. The field is final and
   * never reassigned.
   */
  protected FragmentDockPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, ChatPodView chatDockerPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatDockerPodView = chatDockerPodView;
  }

  @NonNull
  public static FragmentDockPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root supplies layout parameters and, when attachToRoot is true, takes the inflated tree as a
    // child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDockPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDockPanelBinding>inflateInternal(inflater, R.layout.fragment_dock_panel, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDockPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDockPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must attach the returned root
    // itself.
    return ViewDataBinding.<FragmentDockPanelBinding>inflateInternal(inflater, R.layout.fragment_dock_panel, null, false, component);
  }

  public static FragmentDockPanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDockPanelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a fragment_dock_panel layout, since bind picks the
    // binding by that layout id.
    return (FragmentDockPanelBinding)bind(component, view, R.layout.fragment_dock_panel);
  }
}
