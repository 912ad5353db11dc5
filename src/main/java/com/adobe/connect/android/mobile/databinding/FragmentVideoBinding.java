/*
 * Binds the fragment_video layout, exposing a FrameLayout container and a VideoPodView as non-null
 * fields. Static factories either inflate the layout through inflateInternal or attach to an
 * existing view through bind. The short overloads supply DataBindingUtil's default component and
 * forward to the deprecated overloads that take a component explicitly.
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
import com.adobe.connect.android.mobile.view.component.pod.video.VideoPodView;

public abstract class FragmentVideoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout videoFragment;

  @NonNull
  public final VideoPodView videoPodView;

  /**
   * Arguments follow the field order, container then pod view. Both are stored unchanged.
   */
  protected FragmentVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout videoFragment, VideoPodView videoPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoFragment = videoFragment;
    this.videoPodView = videoPodView;
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated root to root. False only applies root's layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoBinding>inflateInternal(inflater, R.layout.fragment_video, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the returned root detached for the caller to place.
    return ViewDataBinding.<FragmentVideoBinding>inflateInternal(inflater, R.layout.fragment_video, null, false, component);
  }

  public static FragmentVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from fragment_video. The cast narrows the library's result.
    return (FragmentVideoBinding)bind(component, view, R.layout.fragment_video);
  }
}
