package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton;

/**
 * Binding for fragment_compliance: two action buttons, three text views and the coordinator root,
 * in field-name order.
 */
public abstract class FragmentComplianceBinding extends ViewDataBinding {
  @NonNull
  public final SpectrumActionButton acceptComplianceButton;

  @NonNull
  public final SpectrumActionButton cancelButton;

  @NonNull
  public final TextView complianceNoticeText;

  @NonNull
  public final CoordinatorLayout coordinatorRoot;

  @NonNull
  public final TextView meetingNameTextView;

  @NonNull
  public final TextView termsOfUseLabel;

  /**
   * Parameters follow the alphabetical field order, not the layout order. Two SpectrumActionButton
   * and three TextView parameters share types, so a swapped argument compiles but binds the wrong
   * view.
   */
  protected FragmentComplianceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SpectrumActionButton acceptComplianceButton, SpectrumActionButton cancelButton,
      TextView complianceNoticeText, CoordinatorLayout coordinatorRoot,
      TextView meetingNameTextView, TextView termsOfUseLabel) {
    // The superclass receives the root view and observable-field count before any view field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptComplianceButton = acceptComplianceButton;
    this.cancelButton = cancelButton;
    this.complianceNoticeText = complianceNoticeText;
    this.coordinatorRoot = coordinatorRoot;
    this.meetingNameTextView = meetingNameTextView;
    this.termsOfUseLabel = termsOfUseLabel;
  }

  @NonNull
  public static FragmentComplianceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component can be null when none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param root The parent view to which the newly inflated view will be added.
   * @param attachToRoot A boolean indicating whether the inflated view should be attached to the
   *     parent view.
   * @param component The DataBindingComponent instance used to create the data-binding.
   * @return The binding for the inflated layout.
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentComplianceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while the layout id is fragment_compliance.
    return (FragmentComplianceBinding)ViewDataBinding.inflateInternal(inflater, com.adobe.connect.android.mobile.R.layout.fragment_compliance, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentComplianceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param component The DataBindingComponent instance used to create the data-binding.
   * @return The binding for the inflated layout.
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentComplianceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root, the root element's layout_ attributes are not applied, so the caller
    // supplies params when adding the view.
    return (FragmentComplianceBinding)ViewDataBinding.inflateInternal(inflater, com.adobe.connect.android.mobile.R.layout.fragment_compliance, null, false, component);
  }

  /**
   * @param view The root view of the inflated layout.
   * @return The bound FragmentComplianceBinding instance.
   */
  @NonNull
  public static FragmentComplianceBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_compliance layout, or the lookup fails.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @param view The root view of the inflated layout.
   * @param component The DataBindingComponent instance used to create the data-binding.
   * @return The bound FragmentComplianceBinding instance.
   * @deprecated Use {@link #bind(View)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentComplianceBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind takes the component first, then the view.
    return (FragmentComplianceBinding)bind(component, view, com.adobe.connect.android.mobile.R.layout.fragment_compliance);
  }
}
