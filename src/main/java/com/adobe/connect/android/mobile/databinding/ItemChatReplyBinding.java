/*
 * Holds typed references to the four views of the chat reply preview layout, plus static factories
 * that inflate R.layout.item_chat_reply or bind to a view inflated from it. Factories without a
 * component fetch the default component from DataBindingUtil and forward to the deprecated
 * overloads that take one.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class ItemChatReplyBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout chatComposeAreaReplyPreview;

  @NonNull
  public final TextView chatReplyAuthor;

  @NonNull
  public final TextView chatReplyText;

  @NonNull
  public final View previewColorBar;

  /**
   * Subclass-only constructor; previewColorBar is typed as a plain View, so only View methods are
   * available on it without a cast.
   */
  protected ItemChatReplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout chatComposeAreaReplyPreview, TextView chatReplyAuthor, TextView chatReplyText,
      View previewColorBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatComposeAreaReplyPreview = chatComposeAreaReplyPreview;
    this.chatReplyAuthor = chatReplyAuthor;
    this.chatReplyText = chatReplyText;
    this.previewColorBar = previewColorBar;
  }

  @NonNull
  public static ItemChatReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A root with attachToRoot false keeps the view detached while still applying the parent's
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChatReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemChatReplyBinding>inflateInternal(inflater, R.layout.item_chat_reply, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChatReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no parent layout parameters apply.
    return ViewDataBinding.<ItemChatReplyBinding>inflateInternal(inflater, R.layout.item_chat_reply, null, false, component);
  }

  @NonNull
  public static ItemChatReplyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChatReplyBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the view as found rather than inflating; the result is cast from the base
    // ViewDataBinding.
    return (ItemChatReplyBinding)bind(component, view, R.layout.item_chat_reply);
  }
}
