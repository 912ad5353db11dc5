/*
 * Binds the fragment_qa layout and exposes its FrameLayout and QnAPodView as final fields.
 * Creation goes through inflate or bind. Each short overload supplies DataBindingUtil's default
 * component and delegates to a deprecated overload that hands R.layout.fragment_qa to the
 * ViewDataBinding base.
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
import com.adobe.connect.android.mobile.view.component.pod.qa.QnAPodView;

public abstract class FragmentQaBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout qaFragment;

  @NonNull
  public final QnAPodView qaPodView;

  /**
   * Receives the two views from a subclass once the hierarchy is mapped; neither is reassigned
   * later.
   */
  protected FragmentQaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout qaFragment, QnAPodView qaPodView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qaFragment = qaFragment;
    this.qaPodView = qaPodView;
  }

  @NonNull
  public static FragmentQaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the new view is added to root. With a null root it gets no parent
    // layout params.
    return ViewDataBinding.<FragmentQaBinding>inflateInternal(inflater, R.layout.fragment_qa, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentQaBinding>inflateInternal(inflater, R.layout.fragment_qa, null, false, component);
  }

  /**
   * Binds a view already inflated from fragment_qa rather than inflating a new one.
   */
  public static FragmentQaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentQaBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind yields a ViewDataBinding for this layout id, which is narrowed here to
    // FragmentQaBinding by a cast.
    return (FragmentQaBinding)bind(component, view, R.layout.fragment_qa);
  }
}
