/*
 * Gives typed access to the views of the activity_switch_accounts layout and the static entry
 * points that create the binding. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.activity_switch_accounts. The bind overloads wrap a root that was already inflated
 * from that layout. In both cases the library builds the concrete subclass, which fills the final
 * fields through the protected constructor. Callers read the public fields once the binding
 * exists, and no field is ever reassigned.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;

public abstract class ActivitySwitchAccountsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView SignIntoAnotherAccount;

  @NonNull
  public final TextView activeSignedOutMessageTextView;

  @NonNull
  public final TextView activeUserAccountOrgUrlTextView;

  @NonNull
  public final TextView activeUserLoginIdTextView;

  @NonNull
  public final AppCompatImageView activeUserprofileImageView;

  @NonNull
  public final AppCompatTextView cancelText;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View fullviewTranslucentProgress;

  @NonNull
  public final TextView otherAccountsTitle;

  @NonNull
  public final RecyclerView switchAccountsRecyclerView;

  /**
   * Only subclasses call this, and the concrete subclass passes 0 for _localFieldCount because it
   * observes no fields. The view parameters come in ASCII field order, not slot order, so each
   * argument must be matched to the right cast.
   */
  protected ActivitySwitchAccountsBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView SignIntoAnotherAccount, TextView activeSignedOutMessageTextView, TextView activeUserAccountOrgUrlTextView, TextView activeUserLoginIdTextView, AppCompatImageView activeUserprofileImageView, AppCompatTextView cancelText, CoordinatorLayout coordinatorLayout, View fullviewTranslucentProgress, TextView otherAccountsTitle, RecyclerView switchAccountsRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.SignIntoAnotherAccount = SignIntoAnotherAccount;
    this.activeSignedOutMessageTextView = activeSignedOutMessageTextView;
    this.activeUserAccountOrgUrlTextView = activeUserAccountOrgUrlTextView;
    this.activeUserLoginIdTextView = activeUserLoginIdTextView;
    this.activeUserprofileImageView = activeUserprofileImageView;
    this.cancelText = cancelText;
    this.coordinatorLayout = coordinatorLayout;
    this.fullviewTranslucentProgress = fullviewTranslucentProgress;
    this.otherAccountsTitle = otherAccountsTitle;
    this.switchAccountsRecyclerView = switchAccountsRecyclerView;
  }

  /**
   * Fills in the default binding component. With attachToRoot true the inflated tree is added to
   * root; with a non-null root and false, root still supplies the layout params.
   */
  @NonNull
  public static ActivitySwitchAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySwitchAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_switch_accounts and binds the tree, so the
    // returned object is the subclass the library creates for that layout.
    return ViewDataBinding.<ActivitySwitchAccountsBinding>inflateInternal(inflater, R.layout.activity_switch_accounts, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySwitchAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySwitchAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root's XML layout params are not
    // applied until the caller adds the view to a container.
    return ViewDataBinding.<ActivitySwitchAccountsBinding>inflateInternal(inflater, R.layout.activity_switch_accounts, null, false, component);
  }

  /**
   * The view should be the root inflated from activity_switch_accounts; the cast in the
   * two-argument overload assumes the library returns a binding for that layout id.
   */
  public static ActivitySwitchAccountsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySwitchAccountsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySwitchAccountsBinding)bind(component, view, R.layout.activity_switch_accounts);
  }
}
