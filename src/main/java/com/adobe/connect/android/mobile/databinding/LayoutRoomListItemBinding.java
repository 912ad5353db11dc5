/*
 * Holds typed references to the eight views of the room list item layout, and offers static
 * factories that either inflate R.layout.layout_room_list_item or bind a view already inflated
 * from it. The short inflate and bind overloads fill in DataBindingUtil.getDefaultComponent() and
 * forward to the overloads that take the component as an Object. Those overloads hand the work to
 * ViewDataBinding. A concrete subclass passes the views to the protected constructor, which stores
 * them in final fields that stay fixed for the binding's life.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class LayoutRoomListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView iconCopyLink;

  @NonNull
  public final AppCompatImageView iconFavourite;

  @NonNull
  public final TextView lastAccessedTime;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatTextView listItemRoomLinkId;

  @NonNull
  public final AppCompatTextView listItemRoomNameId;

  @NonNull
  public final AppCompatImageView sessionIcon;

  @NonNull
  public final AppCompatTextView userRole;

  /**
   * Subclasses must pass the views in exactly this order. The base class receives the component,
   * the root and the count of observed local fields before any view field is set.
   */
  protected LayoutRoomListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconCopyLink, AppCompatImageView iconFavourite, TextView lastAccessedTime,
      ConstraintLayout layout, AppCompatTextView listItemRoomLinkId,
      AppCompatTextView listItemRoomNameId, AppCompatImageView sessionIcon,
      AppCompatTextView userRole) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconCopyLink = iconCopyLink;
    this.iconFavourite = iconFavourite;
    this.lastAccessedTime = lastAccessedTime;
    this.layout = layout;
    this.listItemRoomLinkId = listItemRoomLinkId;
    this.listItemRoomNameId = listItemRoomNameId;
    this.sessionIcon = sessionIcon;
    this.userRole = userRole;
  }

  @NonNull
  public static LayoutRoomListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil holds as its default, so callers that don't care
    // about components get the same behaviour as every other default inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used
   * by the DataBinding Library to avoid compile time dependencies.
   */
  @NonNull
  @Deprecated
  public static LayoutRoomListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Standard LayoutInflater rules apply: the tree is added to root only when attachToRoot is
    // true. Otherwise root only supplies layout parameters.
    return ViewDataBinding.<LayoutRoomListItemBinding>inflateInternal(inflater, R.layout.layout_room_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutRoomListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used
   * by the DataBinding Library to avoid compile time dependencies.
   */
  @NonNull
  @Deprecated
  public static LayoutRoomListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attach set to false, so the inflated tree starts detached and gets
    // no layout parameters from a parent.
    return ViewDataBinding.<LayoutRoomListItemBinding>inflateInternal(inflater, R.layout.layout_room_list_item, null, false, component);
  }

  public static LayoutRoomListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used
   * by the DataBinding Library to avoid compile time dependencies.
   */
  @Deprecated
  public static LayoutRoomListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for this layout id, and its result is cast to this type.
    return (LayoutRoomListItemBinding)bind(component, view, R.layout.layout_room_list_item);
  }
}
