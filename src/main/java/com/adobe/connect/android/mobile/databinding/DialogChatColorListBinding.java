/*
 * Exposes the root LinearLayout of the dialog_chat_color_list layout as bottomSheetChatColor,
 * together with the static ways to create the binding. Every inflate overload reaches
 * ViewDataBinding.inflateInternal with R.layout.dialog_chat_color_list. The bind overloads wrap a
 * root already inflated from that layout.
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

public abstract class DialogChatColorListBinding extends ViewDataBinding {
  /**
   * Set once by the constructor; the concrete subclass passes the root view from slot 0.
   */
  @NonNull
  public final LinearLayout bottomSheetChatColor;

  /**
   * Only subclasses call this; _localFieldCount is the number of observed fields, which is 0 in
   * the concrete subclass.
   */
  protected DialogChatColorListBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout bottomSheetChatColor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetChatColor = bottomSheetChatColor;
  }

  @NonNull
  public static DialogChatColorListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default binding component; attachToRoot decides whether the tree is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChatColorListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogChatColorListBinding>inflateInternal(inflater, R.layout.dialog_chat_color_list, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChatColorListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChatColorListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root's XML layout params are ignored until the view is
    // placed in a container.
    return ViewDataBinding.<DialogChatColorListBinding>inflateInternal(inflater, R.layout.dialog_chat_color_list, null, false, component);
  }

  public static DialogChatColorListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChatColorListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of dialog_chat_color_list for this cast to hold.
    return (DialogChatColorListBinding)bind(component, view, R.layout.dialog_chat_color_list);
  }
}
