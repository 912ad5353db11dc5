/*
 * A typed handle for the dialog_chat_textsize_list layout: it exposes the layout's LinearLayout as
 * a final field and offers static inflate and bind entry points. Every overload ends in one of two
 * calls on ViewDataBinding. These are inflateInternal, which creates new views, and bind, which
 * attaches to an existing view, both keyed by R.layout.dialog_chat_textsize_list. When the caller
 * gives no binding component, the default one is filled in.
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

public abstract class DialogChatTextsizeListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomSheetChatTextsize;

  /**
   * Only subclasses construct this, and the field is assigned once here.
   */
  protected DialogChatTextsizeListBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout bottomSheetChatTextsize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetChatTextsize = bottomSheetChatTextsize;
  }

  @NonNull
  public static DialogChatTextsizeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the default component so callers need not pick one; the deprecated overload does the
    // work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChatTextsizeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogChatTextsizeListBinding>inflateInternal(inflater, R.layout.dialog_chat_textsize_list, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChatTextsizeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChatTextsizeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a hierarchy itself.
    return ViewDataBinding.<DialogChatTextsizeListBinding>inflateInternal(inflater, R.layout.dialog_chat_textsize_list, null, false, component);
  }

  public static DialogChatTextsizeListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChatTextsizeListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds when the view is the root of this layout.
    return (DialogChatTextsizeListBinding)bind(component, view, R.layout.dialog_chat_textsize_list);
  }
}
