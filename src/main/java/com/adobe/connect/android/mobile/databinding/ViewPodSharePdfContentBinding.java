/*
 * Exposes the eight views of the view_pod_share_pdf_content layout as final typed fields: a
 * loading area with two ProgressBar fields, a sharer name TextView, a PDFView, a render frame and
 * a pointer overlay frame. Callers get an instance only through the static inflate and bind
 * factories, which hand the layout id to the data binding library. The concrete subclasses in this
 * package, ViewPodSharePdfContentBindingImpl and ViewPodSharePdfContentBindingLandImpl, fill the
 * fields through the protected constructor, and callers then read them directly.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.pdfviewer.PDFView;

public abstract class ViewPodSharePdfContentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout pdfLoaderLayout;

  @NonNull
  public final ProgressBar pdfLoading;

  @NonNull
  public final ConstraintLayout pdfLoadingMain;

  @NonNull
  public final ProgressBar pdfProgressBarLayout;

  @NonNull
  public final FrameLayout pdfRenderView;

  @NonNull
  public final TextView pdfSharerName;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final FrameLayout sharePointerPDF;

  /**
   * Parameters follow field name order, not slot order: the subclasses pass slot 7 first for
   * pdfLoaderLayout and slot 2 second for pdfLoading. A view added to the layout needs a parameter
   * here and a matching argument at the same position in every subclass.
   */
  protected ViewPodSharePdfContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout pdfLoaderLayout, ProgressBar pdfLoading,
      ConstraintLayout pdfLoadingMain, ProgressBar pdfProgressBarLayout,
      FrameLayout pdfRenderView, TextView pdfSharerName, PDFView pdfView,
      FrameLayout sharePointerPDF) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pdfLoaderLayout = pdfLoaderLayout;
    this.pdfLoading = pdfLoading;
    this.pdfLoadingMain = pdfLoadingMain;
    this.pdfProgressBarLayout = pdfProgressBarLayout;
    this.pdfRenderView = pdfRenderView;
    this.pdfSharerName = pdfSharerName;
    this.pdfView = pdfView;
    this.sharePointerPDF = sharePointerPDF;
  }

  @NonNull
  public static ViewPodSharePdfContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component stays null unless DataBindingUtil.setDefaultComponent was called, and
    // that value is passed on as is.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodSharePdfContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates view_pod_share_pdf_content and returns its binding; attachToRoot true also adds the
    // tree to root.
    return ViewDataBinding.<ViewPodSharePdfContentBinding>inflateInternal(inflater, R.layout.view_pod_share_pdf_content, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPodSharePdfContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPodSharePdfContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach getRoot() to a container itself.
    return ViewDataBinding.<ViewPodSharePdfContentBinding>inflateInternal(inflater, R.layout.view_pod_share_pdf_content, null, false, component);
  }

  public static ViewPodSharePdfContentBinding bind(@NonNull View view) {
    // Looks up or creates the binding for an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPodSharePdfContentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view being the root of a view_pod_share_pdf_content tree; a binding of
    // another layout would fail here.
    return (ViewPodSharePdfContentBinding)bind(component, view, R.layout.view_pod_share_pdf_content);
  }
}
