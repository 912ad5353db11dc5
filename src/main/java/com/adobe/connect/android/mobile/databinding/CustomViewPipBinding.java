/*
 * Holds typed references to the ten views of the custom_view_pip layout, from the root FrameLayout
 * mainLayout down to the name and subtitle text views, plus the static factory methods. Inflation
 * goes through ViewDataBinding.inflateInternal with R.layout.custom_view_pip, and bind wraps an
 * existing root. The concrete subclass supplies every field through the protected constructor.
 * Each field is final, so callers can read the views after creation but never replace them.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class CustomViewPipBinding extends ViewDataBinding {
  /**
   * backgroundRing and pipGlowEffect are typed as plain View, so only View methods apply to them
   * without a cast.
   */
  @NonNull
  public final View backgroundRing;

  @NonNull
  public final ImageView connectIcon;

  /**
   * The layout's root view; the concrete subclass takes it from slot 0.
   */
  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final View pipGlowEffect;

  @NonNull
  public final TextView pipTitle;

  @NonNull
  public final ImageView pipUserIcon;

  @NonNull
  public final CardView userCard;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userSubtitle;

  @NonNull
  public final LinearLayout usernameSubtitleLayout;

  /**
   * Parameters come in alphabetical field order, and the concrete subclass maps each one to its
   * own slot; for example, connectIcon comes from bindings[5].
   */
  protected CustomViewPipBinding(Object _bindingComponent, View _root, int _localFieldCount, View backgroundRing, ImageView connectIcon, FrameLayout mainLayout, View pipGlowEffect, TextView pipTitle, ImageView pipUserIcon, CardView userCard, TextView userName, TextView userSubtitle, LinearLayout usernameSubtitleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundRing = backgroundRing;
    this.connectIcon = connectIcon;
    this.mainLayout = mainLayout;
    this.pipGlowEffect = pipGlowEffect;
    this.pipTitle = pipTitle;
    this.pipUserIcon = pipUserIcon;
    this.userCard = userCard;
    this.userName = userName;
    this.userSubtitle = userSubtitle;
    this.usernameSubtitleLayout = usernameSubtitleLayout;
  }

  @NonNull
  public static CustomViewPipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot true the result is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomViewPipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.custom_view_pip and binds the tree to the subclass the library creates for
    // that layout.
    return ViewDataBinding.<CustomViewPipBinding>inflateInternal(inflater, R.layout.custom_view_pip, root, attachToRoot, component);
  }

  @NonNull
  public static CustomViewPipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomViewPipBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Detached inflation: with a null parent, the root's XML layout params are not applied.
    return ViewDataBinding.<CustomViewPipBinding>inflateInternal(inflater, R.layout.custom_view_pip, null, false, component);
  }

  public static CustomViewPipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomViewPipBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a custom_view_pip tree for this cast to hold.
    return (CustomViewPipBinding)bind(component, view, R.layout.custom_view_pip);
  }
}
