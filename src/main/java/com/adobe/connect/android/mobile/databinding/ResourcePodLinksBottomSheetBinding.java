/*
 * Holds typed references to the four views of the resource-pod links bottom sheet, two of them
 * action buttons, and offers static factories that inflate that layout or wrap a view already
 * inflated from it. With no bindable variables, callers work on the views directly. Every path
 * goes through the data binding library, which returns a concrete subclass, since this class is
 * abstract, and passes the located views into the constructor.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton;

public abstract class ResourcePodLinksBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomSheetChatColor;

  @NonNull
  public final SpectrumActionButton linkDialogCopy;

  @NonNull
  public final SpectrumActionButton linkDialogOpen;

  @NonNull
  public final TextView linksDialogTitle;

  /**
   * Called by the subclass with views already taken from the layout; they are stored once in final
   * fields.
   */
  protected ResourcePodLinksBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottomSheetChatColor, SpectrumActionButton linkDialogCopy,
      SpectrumActionButton linkDialogOpen, TextView linksDialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetChatColor = bottomSheetChatColor;
    this.linkDialogCopy = linkDialogCopy;
    this.linkDialogOpen = linkDialogOpen;
    this.linksDialogTitle = linksDialogTitle;
  }

  @NonNull
  public static ResourcePodLinksBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; root supplies layout parameters even when attachToRoot
    // is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResourcePodLinksBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ResourcePodLinksBottomSheetBinding)ViewDataBinding.inflateInternal(inflater, R.layout.resource_pod_links_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static ResourcePodLinksBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResourcePodLinksBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller attaches the returned root itself.
    return (ResourcePodLinksBottomSheetBinding)ViewDataBinding.inflateInternal(inflater, R.layout.resource_pod_links_bottom_sheet, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new tree.
   */
  public static ResourcePodLinksBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ResourcePodLinksBottomSheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ResourcePodLinksBottomSheetBinding)bind(component, view, R.layout.resource_pod_links_bottom_sheet);
  }
}
