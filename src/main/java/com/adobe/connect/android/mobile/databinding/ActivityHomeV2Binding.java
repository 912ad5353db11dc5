/*
 * Exposes typed references to five views of the activity_home_v2 layout, plus static methods that
 * inflate that layout or attach to a view already inflated from it. Every inflate and bind
 * overload funnels into a ViewDataBinding helper with R.layout.activity_home_v2, which builds
 * ActivityHomeV2BindingImpl and passes the found views to the protected constructor. The overloads
 * without a component argument supply DataBindingUtil's default component.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class ActivityHomeV2Binding extends ViewDataBinding {
  @NonNull
  public final FrameLayout bottomNavFragmentContainer;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final View coachmarkNavAnchor;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * ActivityHomeV2BindingImpl fills this from slot 0 of its view array, the slot reserved for the
   * layout root, so this is the outermost view of the tree.
   */
  @NonNull
  public final CoordinatorLayout coordinatorSnackbar;

  /**
   * Views arrive in alphabetical order of field name, not layout order; _localFieldCount goes to
   * the base class and is 0 from ActivityHomeV2BindingImpl.
   */
  protected ActivityHomeV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bottomNavFragmentContainer, BottomNavigationView bottomNavigation,
      View coachmarkNavAnchor, ConstraintLayout constraintLayout,
      CoordinatorLayout coordinatorSnackbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavFragmentContainer = bottomNavFragmentContainer;
    this.bottomNavigation = bottomNavigation;
    this.coachmarkNavAnchor = coachmarkNavAnchor;
    this.constraintLayout = constraintLayout;
    this.coordinatorSnackbar = coordinatorSnackbar;
  }

  @NonNull
  public static ActivityHomeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and binds it, adding the new tree to root only when
    // attachToRoot is true.
    return ViewDataBinding.<ActivityHomeV2Binding>inflateInternal(inflater, R.layout.activity_home_v2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHomeV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout parameters are not applied against any container, so the
    // caller must add getRoot() to a hierarchy itself.
    return ViewDataBinding.<ActivityHomeV2Binding>inflateInternal(inflater, R.layout.activity_home_v2, null, false, component);
  }

  public static ActivityHomeV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHomeV2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_home_v2.
    return (ActivityHomeV2Binding)bind(component, view, R.layout.activity_home_v2);
  }
}
