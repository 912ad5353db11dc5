/*
 * Gives typed access to the eight views of the view_chat_compose_area layout. These are a
 * ConstraintLayout root, the message text field, the send button and a second ConstraintLayout
 * holding the preview, with its title, text, close icon and a plain View used as a color bar.
 * Inflate overloads create the layout, and bind overloads wrap one that was already inflated.
 * ViewDataBinding creates the concrete subclass, which fills every final field once through the
 * protected constructor.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

/**
 * Exposes only views. Any dirty tracking and rebinding belong to the concrete subclass.
 */
public abstract class ViewChatComposeAreaBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout chatComposeArea;

  @NonNull
  public final AppCompatImageView chatComposeAreaEditPreviewClose;

  /**
   * Typed as plain View, so only View methods such as visibility or background are available
   * without a cast.
   */
  @NonNull
  public final View chatComposeAreaEditPreviewColorBar;

  @NonNull
  public final TextView chatComposeAreaEditPreviewText;

  @NonNull
  public final TextView chatComposeAreaEditPreviewTitle;

  @NonNull
  public final AppCompatEditText chatComposeAreaMessageText;

  @NonNull
  public final ConstraintLayout chatComposeAreaReplyPreview;

  @NonNull
  public final AppCompatImageView chatComposeAreaSendButton;

  /**
   * Assigns the eight views in parameter order. Whoever constructs the binding must pass them in
   * exactly this sequence, because several share a type, for example two TextViews and two
   * ConstraintLayouts, and a swap would not fail to compile.
   */
  protected ViewChatComposeAreaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout chatComposeArea, AppCompatImageView chatComposeAreaEditPreviewClose,
      View chatComposeAreaEditPreviewColorBar, TextView chatComposeAreaEditPreviewText,
      TextView chatComposeAreaEditPreviewTitle, AppCompatEditText chatComposeAreaMessageText,
      ConstraintLayout chatComposeAreaReplyPreview,
      AppCompatImageView chatComposeAreaSendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatComposeArea = chatComposeArea;
    this.chatComposeAreaEditPreviewClose = chatComposeAreaEditPreviewClose;
    this.chatComposeAreaEditPreviewColorBar = chatComposeAreaEditPreviewColorBar;
    this.chatComposeAreaEditPreviewText = chatComposeAreaEditPreviewText;
    this.chatComposeAreaEditPreviewTitle = chatComposeAreaEditPreviewTitle;
    this.chatComposeAreaMessageText = chatComposeAreaMessageText;
    this.chatComposeAreaReplyPreview = chatComposeAreaReplyPreview;
    this.chatComposeAreaSendButton = chatComposeAreaSendButton;
  }

  /**
   * Delegates with the default binding component. If attachToRoot is false, root only lends layout
   * parameters.
   */
  @NonNull
  public static ViewChatComposeAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates view_chat_compose_area with the caller's parent, attach flag and component.
   */
  @Deprecated
  @NonNull
  public static ViewChatComposeAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewChatComposeAreaBinding>inflateInternal(inflater, R.layout.view_chat_compose_area, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, so the root gets no container layout
   * parameters.
   */
  @NonNull
  public static ViewChatComposeAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatComposeAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewChatComposeAreaBinding>inflateInternal(inflater, R.layout.view_chat_compose_area, null, false, component);
  }

  /**
   * The view must come from view_chat_compose_area. The result of the base bind call is cast to
   * this type.
   */
  @NonNull
  public static ViewChatComposeAreaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatComposeAreaBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewChatComposeAreaBinding)bind(component, view, R.layout.view_chat_compose_area);
  }
}
