/*
 * Holds typed references to the four views of the home page empty-list layout, plus static
 * factories that inflate R.layout.home_page_empty_list or wrap a view already inflated from it.
 * The overloads without a component argument fetch DataBindingUtil.getDefaultComponent() and
 * delegate to the deprecated overloads, which call ViewDataBinding directly.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class HomePageEmptyListBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView adapterEmptyListImageView;

  @NonNull
  public final TextView adapterEmptyListInfoText;

  @NonNull
  public final TextView adapterEmptyListText;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Called only by subclasses, with views already found in the tree; in the concrete subclass,
   * rootLayout is slot 0, the root of the layout itself.
   */
  protected HomePageEmptyListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView adapterEmptyListImageView, TextView adapterEmptyListInfoText,
      TextView adapterEmptyListText, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adapterEmptyListImageView = adapterEmptyListImageView;
    this.adapterEmptyListInfoText = adapterEmptyListInfoText;
    this.adapterEmptyListText = adapterEmptyListText;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static HomePageEmptyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root is allowed; in that case no parent layout parameters are applied to the inflated
    // view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomePageEmptyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomePageEmptyListBinding>inflateInternal(inflater, R.layout.home_page_empty_list, root, attachToRoot, component);
  }

  @NonNull
  public static HomePageEmptyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomePageEmptyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates detached, so the caller adds the returned root to a parent itself.
    return ViewDataBinding.<HomePageEmptyListBinding>inflateInternal(inflater, R.layout.home_page_empty_list, null, false, component);
  }

  @NonNull
  public static HomePageEmptyListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomePageEmptyListBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an existing view instead of inflating; the cast narrows the base type returned for
    // this layout id.
    return (HomePageEmptyListBinding)bind(component, view, R.layout.home_page_empty_list);
  }
}
