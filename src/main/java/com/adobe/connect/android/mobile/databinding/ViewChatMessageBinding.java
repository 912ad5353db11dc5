/*
 * Abstract binding for one chat message row, holding two parallel sets of views with Mine and
 * Others suffixes: a ConstraintLayout container with a Barrier, sender, text and timestamp views,
 * and a LinearLayout reply list. Each set has the same shape, so callers can fill whichever set a
 * message needs with the same steps. Short inflate and bind overloads forward DataBindingUtil's
 * default component to longer ones that inflate or wrap R.layout.view_chat_message.
 * ViewChatMessageBindingImpl supplies all twelve views from its slot array and nests an
 * item_chat_reply binding inside each reply list.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class ViewChatMessageBinding extends ViewDataBinding {
  /**
   * Barrier in the Mine container; ViewChatMessageBindingImpl fills it from slot 6.
   */
  @NonNull
  public final Barrier barrierMine;

  /**
   * Barrier in the Others container, filled from slot 11.
   */
  @NonNull
  public final Barrier barrierOther;

  /**
   * Container for the Mine sender, text and timestamp views.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout chatContentAreaMessageContainerLayoutMine;

  /**
   * Container for the Others sender, text and timestamp views.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout chatContentAreaMessageContainerLayoutOthers;

  @NonNull
  public final TextView chatContentAreaMessageSenderMine;

  @NonNull
  public final TextView chatContentAreaMessageSenderOthers;

  /**
   * Message body for the Mine set, typed as AppCompatTextView unlike the plain TextView sender and
   * timestamp fields.
   */
  @NonNull
  public final AppCompatTextView chatContentAreaMessageTextMine;

  @NonNull
  public final AppCompatTextView chatContentAreaMessageTextOthers;

  @NonNull
  public final TextView chatContentAreaMessageTimestampMine;

  @NonNull
  public final TextView chatContentAreaMessageTimestampOthers;

  /**
   * In ViewChatMessageBindingImpl this list is slot 1 and holds the included item_chat_reply bound
   * as mboundView1.
   */
  @NonNull
  public final LinearLayout chatReplyListMine;

  /**
   * Slot 2, holding the included item_chat_reply bound as mboundView2.
   */
  @NonNull
  public final LinearLayout chatReplyListOthers;

  /**
   * Parameters are in alphabetical field order, which is not slot order; _localFieldCount is
   * passed to ViewDataBinding as the count of observable fields.
   */
  protected ViewChatMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierMine, Barrier barrierOther,
      androidx.constraintlayout.widget.ConstraintLayout chatContentAreaMessageContainerLayoutMine,
      androidx.constraintlayout.widget.ConstraintLayout chatContentAreaMessageContainerLayoutOthers,
      TextView chatContentAreaMessageSenderMine, TextView chatContentAreaMessageSenderOthers,
      AppCompatTextView chatContentAreaMessageTextMine,
      AppCompatTextView chatContentAreaMessageTextOthers,
      TextView chatContentAreaMessageTimestampMine,
      TextView chatContentAreaMessageTimestampOthers, LinearLayout chatReplyListMine,
      LinearLayout chatReplyListOthers) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierMine = barrierMine;
    this.barrierOther = barrierOther;
    this.chatContentAreaMessageContainerLayoutMine = chatContentAreaMessageContainerLayoutMine;
    this.chatContentAreaMessageContainerLayoutOthers = chatContentAreaMessageContainerLayoutOthers;
    this.chatContentAreaMessageSenderMine = chatContentAreaMessageSenderMine;
    this.chatContentAreaMessageSenderOthers = chatContentAreaMessageSenderOthers;
    this.chatContentAreaMessageTextMine = chatContentAreaMessageTextMine;
    this.chatContentAreaMessageTextOthers = chatContentAreaMessageTextOthers;
    this.chatContentAreaMessageTimestampMine = chatContentAreaMessageTimestampMine;
    this.chatContentAreaMessageTimestampOthers = chatContentAreaMessageTimestampOthers;
    this.chatReplyListMine = chatReplyListMine;
    this.chatReplyListOthers = chatReplyListOthers;
  }

  @NonNull
  public static ViewChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root means no parent layout params and attachToRoot has no effect.
    return ViewDataBinding.<ViewChatMessageBinding>inflateInternal(inflater, R.layout.view_chat_message, root, attachToRoot, component);
  }

  @NonNull
  public static ViewChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached; the caller adds the returned view to a hierarchy.
    return ViewDataBinding.<ViewChatMessageBinding>inflateInternal(inflater, R.layout.view_chat_message, null, false, component);
  }

  @NonNull
  public static ViewChatMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of view_chat_message, since bind selects the binding class from
    // that layout id before the cast.
    return (ViewChatMessageBinding)bind(component, view, R.layout.view_chat_message);
  }
}
