/*
 * Holds seven view references from fragment_sessions: two AppCompat text views, the searchBar and
 * tabsContainer LinearLayouts, an EditText, a TabLayout and a ViewPager2. Instances come either
 * from inflating the layout or from binding a root that is already inflated. Each path reaches the
 * data binding library with R.layout.fragment_sessions, and the component-free overloads supply
 * the default component first. The concrete subclass passes the resolved views to the protected
 * constructor, which fixes them for the binding's lifetime.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.adobe.connect.android.mobile.R;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentSessionsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView joinSession;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout tabsContainer;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Called only by subclasses; each argument must be the matching view from the same inflated
   * tree.
   */
  protected FragmentSessionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView joinSession, LinearLayout searchBar, EditText searchEditText,
      TabLayout tabLayout, LinearLayout tabsContainer, AppCompatTextView title,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.joinSession = joinSession;
    this.searchBar = searchBar;
    this.searchEditText = searchEditText;
    this.tabLayout = tabLayout;
    this.tabsContainer = tabsContainer;
    this.title = title;
    this.viewPager = viewPager;
  }

  /**
   * attachToRoot true adds the new tree to root, which must then be non-null; with false, root
   * only shapes the layout parameters.
   */
  @NonNull
  public static FragmentSessionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses the caller's component for this inflation only; null is accepted.
   */
  @NonNull
  @Deprecated
  public static FragmentSessionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSessionsBinding>inflateInternal(inflater, R.layout.fragment_sessions, root, attachToRoot, component);
  }

  /**
   * Parentless inflation: the caller owns adding the returned root to a hierarchy.
   */
  @NonNull
  public static FragmentSessionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSessionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSessionsBinding>inflateInternal(inflater, R.layout.fragment_sessions, null, false, component);
  }

  /**
   * Binds an existing fragment_sessions root with the default component, without inflating
   * anything.
   */
  public static FragmentSessionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSessionsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSessionsBinding)bind(component, view, R.layout.fragment_sessions);
  }
}
