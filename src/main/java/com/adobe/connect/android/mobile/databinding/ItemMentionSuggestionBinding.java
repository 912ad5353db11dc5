/*
 * Holds typed references to the name and role text views of the mention suggestion layout, plus
 * static factories that inflate R.layout.item_mention_suggestion or wrap an existing view of it.
 * Each factory without a component forwards DataBindingUtil.getDefaultComponent() to its
 * deprecated counterpart.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class ItemMentionSuggestionBinding extends ViewDataBinding {
  @NonNull
  public final TextView mentionSuggestionName;

  @NonNull
  public final TextView mentionSuggestionRole;

  /**
   * Both text views are passed in already found; a subclass calls this after mapping the layout.
   */
  protected ItemMentionSuggestionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView mentionSuggestionName, TextView mentionSuggestionRole) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mentionSuggestionName = mentionSuggestionName;
    this.mentionSuggestionRole = mentionSuggestionRole;
  }

  @NonNull
  public static ItemMentionSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's choice of parent and attach flag and adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMentionSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout id through ViewDataBinding and returns the binding typed for it.
    return ViewDataBinding.<ItemMentionSuggestionBinding>inflateInternal(inflater, R.layout.item_mention_suggestion, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMentionSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMentionSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the returned view is detached and has no parent layout parameters.
    return ViewDataBinding.<ItemMentionSuggestionBinding>inflateInternal(inflater, R.layout.item_mention_suggestion, null, false, component);
  }

  @NonNull
  public static ItemMentionSuggestionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMentionSuggestionBinding bind(@NonNull View view, @Nullable Object component) {
    // Does not inflate; wraps the given view for this layout and casts the result.
    return (ItemMentionSuggestionBinding)bind(component, view, R.layout.item_mention_suggestion);
  }
}
