/*
 * Exposes the chat pod layout's views and the bindings of its included layouts as final fields,
 * and builds instances either by inflating the layout resource or by binding a view that was
 * already inflated from it. The static inflate and bind methods forward to the data binding
 * library, which returns the concrete subclass. The constructor does no lookup of its own: it only
 * stores views and nested bindings that the subclass has already located. The one bindable
 * variable, the chat list adaptor, sits in a protected field that the subclass writes through the
 * abstract setter and the getter reads back.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.component.pod.chat.adaptor.ChatPodListAdaptor;

public abstract class ViewPodChatBinding extends ViewDataBinding {
  /**
   * Fields typed as a Binding class are the bindings of included layouts, not views, so reach a
   * child view through that binding's own fields.
   */
  @NonNull
  public final ViewChatComposeAreaErrorBinding chatComposeAreaError;

  @NonNull
  public final ViewChatActivityAreaBinding chatContentAreaActivity;

  @NonNull
  public final ViewChatComposeAreaBinding chatContentAreaCompose;

  @NonNull
  public final ViewChatContentAreaEmptyBinding chatContentAreaEmpty;

  @NonNull
  public final ViewChatContentAreaMainBinding chatContentAreaMain;

  @NonNull
  public final ViewChatContentAreaTabBinding chatContentAreaTab;

  @NonNull
  public final LinearLayout chatPodLayout;

  @NonNull
  public final CoordinatorLayout chatPodMenuContainer;

  @NonNull
  public final AppCompatImageView chatPrimaryBarBackIcon;

  @NonNull
  public final LinearLayout chatPrimaryBarBackLayout;

  @NonNull
  public final AppCompatImageView chatPrimaryBarCloseIcon;

  @NonNull
  public final AppCompatImageView chatPrimaryBarListChatIcon;

  @NonNull
  public final AppCompatImageView chatPrimaryBarPreferenceIcon;

  @NonNull
  public final AppCompatImageView chatPrimaryBarPrivateChatIcon;

  /**
   * Typed as a plain View, so only View methods are available on the progress bar without a cast.
   */
  @NonNull
  public final View chatProgressBar;

  @NonNull
  public final LinearLayout chattitleLayout;

  @NonNull
  public final DialogChatColorListBinding dialogChatColorList;

  @NonNull
  public final DialogChatPreferenceBinding dialogChatPreference;

  @NonNull
  public final DialogChatTextsizeListBinding dialogChatTextsizeList;

  @NonNull
  public final DialogPrivateChatUserListBinding dialogPrivateChatUserList;

  @NonNull
  public final View dividerChat;

  @NonNull
  public final FrameLayout pauseChatContainer;

  @NonNull
  public final TextView pauseChatTextArea;

  @NonNull
  public final PodPickerDialogBinding podPickerDialog;

  @NonNull
  public final TextView title;

  /**
   * Backing field for the layout variable; it stays null until setChatPodListAdaptor is called.
   */
  @Bindable
  protected ChatPodListAdaptor mChatPodListAdaptor;

  /**
   * The arguments arrive in the same order as the fields. Several share a type, such as the five
   * AppCompatImageView parameters, so a swapped argument still compiles and silently binds the
   * wrong icon. _localFieldCount tells the base class how many observed local fields the subclass
   * tracks.
   */
  protected ViewPodChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewChatComposeAreaErrorBinding chatComposeAreaError,
      ViewChatActivityAreaBinding chatContentAreaActivity,
      ViewChatComposeAreaBinding chatContentAreaCompose,
      ViewChatContentAreaEmptyBinding chatContentAreaEmpty,
      ViewChatContentAreaMainBinding chatContentAreaMain,
      ViewChatContentAreaTabBinding chatContentAreaTab, LinearLayout chatPodLayout,
      CoordinatorLayout chatPodMenuContainer, AppCompatImageView chatPrimaryBarBackIcon,
      LinearLayout chatPrimaryBarBackLayout, AppCompatImageView chatPrimaryBarCloseIcon,
      AppCompatImageView chatPrimaryBarListChatIcon,
      AppCompatImageView chatPrimaryBarPreferenceIcon,
      AppCompatImageView chatPrimaryBarPrivateChatIcon, View chatProgressBar,
      LinearLayout chattitleLayout, DialogChatColorListBinding dialogChatColorList,
      DialogChatPreferenceBinding dialogChatPreference,
      DialogChatTextsizeListBinding dialogChatTextsizeList,
      DialogPrivateChatUserListBinding dialogPrivateChatUserList, View dividerChat,
      FrameLayout pauseChatContainer, TextView pauseChatTextArea,
      PodPickerDialogBinding podPickerDialog, TextView title) {
    // Java requires the base constructor to run first; every field assignment comes after it.
    super(_bindingComponent, _root, _localFieldCount);
    this.chatComposeAreaError = chatComposeAreaError;
    this.chatContentAreaActivity = chatContentAreaActivity;
    this.chatContentAreaCompose = chatContentAreaCompose;
    this.chatContentAreaEmpty = chatContentAreaEmpty;
    this.chatContentAreaMain = chatContentAreaMain;
    this.chatContentAreaTab = chatContentAreaTab;
    this.chatPodLayout = chatPodLayout;
    this.chatPodMenuContainer = chatPodMenuContainer;
    this.chatPrimaryBarBackIcon = chatPrimaryBarBackIcon;
    this.chatPrimaryBarBackLayout = chatPrimaryBarBackLayout;
    this.chatPrimaryBarCloseIcon = chatPrimaryBarCloseIcon;
    this.chatPrimaryBarListChatIcon = chatPrimaryBarListChatIcon;
    this.chatPrimaryBarPreferenceIcon = chatPrimaryBarPreferenceIcon;
    this.chatPrimaryBarPrivateChatIcon = chatPrimaryBarPrivateChatIcon;
    this.chatProgressBar = chatProgressBar;
    this.chattitleLayout = chattitleLayout;
    this.dialogChatColorList = dialogChatColorList;
    this.dialogChatPreference = dialogChatPreference;
    this.dialogChatTextsizeList = dialogChatTextsizeList;
    this.dialogPrivateChatUserList = dialogPrivateChatUserList;
    this.dividerChat = dividerChat;
    this.pauseChatContainer = pauseChatContainer;
    this.pauseChatTextArea = pauseChatTextArea;
    this.podPickerDialog = podPickerDialog;
    this.title = title;
  }

  /**
   * Abstract, so each subclass decides whether storing the adaptor also marks the views for
   * rebinding.
   */
  public abstract void setChatPodListAdaptor(@Nullable ChatPodListAdaptor chatPodListAdaptor);

  @Nullable
  public ChatPodListAdaptor getChatPodListAdaptor() {
    return mChatPodListAdaptor;
  }

  /**
   * With attachToRoot true the inflated root is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ViewPodChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPodChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.view_pod_chat and returns the binding for the resulting
    // view tree, cast to this type.
    return ViewDataBinding.<ViewPodChatBinding>inflateInternal(inflater, R.layout.view_pod_chat, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPodChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPodChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag keep the inflated view detached.
    return ViewDataBinding.<ViewPodChatBinding>inflateInternal(inflater, R.layout.view_pod_chat, null, false, component);
  }

  /**
   * The view must be the root of a view_pod_chat inflation, or the lookup below will not yield
   * this binding type.
   */
  public static ViewPodChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPodChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library resolving R.layout.view_pod_chat to this binding class.
    return (ViewPodChatBinding)bind(component, view, R.layout.view_pod_chat);
  }
}
