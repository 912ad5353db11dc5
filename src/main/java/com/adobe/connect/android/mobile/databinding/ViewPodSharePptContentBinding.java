/*
 * Binds the view_pod_share_ppt_content layout, exposing a ConstraintLayout container, two
 * AppCompatImageView fields named pptLeftID and pptRightID, an AppCompatTextView page number and a
 * pointer overlay frame as final fields. The static inflate overloads build a new tree through
 * inflateInternal, while the bind overloads attach to an existing root. Each overload without a
 * component passes DataBindingUtil.getDefaultComponent() before handing over the layout id.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class ViewPodSharePptContentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout pptConstraintLayout;

  @NonNull
  public final AppCompatImageView pptLeftID;

  @NonNull
  public final AppCompatTextView pptPageNumber;

  @NonNull
  public final AppCompatImageView pptRightID;

  @NonNull
  public final FrameLayout sharePointerPPT;

  /**
   * Subclasses pass the views found in the inflated tree, in this parameter order; the fields are
   * final, so they keep those views for the life of the binding.
   */
  protected ViewPodSharePptContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout pptConstraintLayout, AppCompatImageView pptLeftID,
      AppCompatTextView pptPageNumber, AppCompatImageView pptRightID,
      FrameLayout sharePointerPPT) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pptConstraintLayout = pptConstraintLayout;
    this.pptLeftID = pptLeftID;
    this.pptPageNumber = pptPageNumber;
    this.pptRightID = pptRightID;
    this.sharePointerPPT = sharePointerPPT;
  }

  @NonNull
  public static ViewPodSharePptContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards the default component, which may be null, to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodSharePptContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the tree stays
    // detached.
    return ViewDataBinding.<ViewPodSharePptContentBinding>inflateInternal(inflater, R.layout.view_pod_share_ppt_content, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPodSharePptContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodSharePptContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root gets no container layout parameters until the caller adds it to
    // one.
    return ViewDataBinding.<ViewPodSharePptContentBinding>inflateInternal(inflater, R.layout.view_pod_share_ppt_content, null, false, component);
  }

  public static ViewPodSharePptContentBinding bind(@NonNull View view) {
    // Finds or creates the binding for a view that was already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPodSharePptContentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of a view_pod_share_ppt_content tree.
    return (ViewPodSharePptContentBinding)bind(component, view, R.layout.view_pod_share_ppt_content);
  }
}
