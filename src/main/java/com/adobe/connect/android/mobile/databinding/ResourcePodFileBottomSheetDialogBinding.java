/*
 * Holds typed references to the four views of the resource-pod file bottom sheet, one of them an
 * action button, and offers static factories that inflate that layout or wrap a view already
 * inflated from it. It declares no bindable variables, so callers read and set the views directly.
 * Every inflate and bind path goes through the data binding library, which returns a concrete
 * subclass that passes the located views in.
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

public abstract class ResourcePodFileBottomSheetDialogBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomSheetChatColor;

  @NonNull
  public final SpectrumActionButton fileDownloadAll;

  @NonNull
  public final TextView fileSizeText;

  @NonNull
  public final TextView filesDialogTitle;

  /**
   * Called only by the subclass; each view is stored once in a final field and never replaced.
   */
  protected ResourcePodFileBottomSheetDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottomSheetChatColor,
      SpectrumActionButton fileDownloadAll, TextView fileSizeText, TextView filesDialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetChatColor = bottomSheetChatColor;
    this.fileDownloadAll = fileDownloadAll;
    this.fileSizeText = fileSizeText;
    this.filesDialogTitle = filesDialogTitle;
  }

  @NonNull
  public static ResourcePodFileBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component; root provides layout parameters even when
    // attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResourcePodFileBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ResourcePodFileBottomSheetDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.resource_pod_file_bottom_sheet_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ResourcePodFileBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResourcePodFileBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the caller attaches the returned root view itself.
    return (ResourcePodFileBottomSheetDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.resource_pod_file_bottom_sheet_dialog, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating again.
   */
  public static ResourcePodFileBottomSheetDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ResourcePodFileBottomSheetDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ResourcePodFileBottomSheetDialogBinding)bind(component, view, R.layout.resource_pod_file_bottom_sheet_dialog);
  }
}
