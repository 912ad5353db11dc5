/*
 * Concrete PDF share binding: the public constructor walks the inflated tree once with
 * mapBindings, collecting the root and eight id-tagged views into a nine-slot array that the
 * private constructor casts into the base class fields. The layout declares no binding variables
 * or observable fields, so the dirty-flag cycle of invalidateAll, requestRebind and
 * executeBindings only sets and clears one bit and writes nothing to the views.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class ViewPodSharePdfContentBindingImpl extends ViewPodSharePdfContentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the bindings array; slot 0 is kept for the root view, which
    // is why numbering starts at 1 and the array size is 9.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.pdfLoadingMain, 1);
    sViewsWithIds.put(R.id.pdfLoading, 2);
    sViewsWithIds.put(R.id.pdfSharerName, 3);
    sViewsWithIds.put(R.id.pdfRenderView, 4);
    sViewsWithIds.put(R.id.pdfView, 5);
    sViewsWithIds.put(R.id.sharePointerPDF, 6);
    sViewsWithIds.put(R.id.pdfLoaderLayout, 7);
    sViewsWithIds.put(R.id.pdfProgressBarLayout, 8);
  }
  // views
  @NonNull
  private final com.adobe.connect.android.mobile.view.component.pod.share.ZoomableView mboundView0;

  public ViewPodSharePdfContentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ViewPodSharePdfContentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 0 is the local observable field count, which matches onFieldChange never reporting a
    // change. Example: the view with id pdfLoaderLayout was stored in slot 7, so bindings[7]
    // becomes the first view argument and ends up in pdfLoaderLayout.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[7]
        , (android.widget.ProgressBar) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.ProgressBar) bindings[8]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (com.adobe.connect.pdfviewer.PDFView) bindings[5]
        , (android.widget.FrameLayout) bindings[6]
        );
    this.mboundView0 = (com.adobe.connect.android.mobile.view.component.pod.share.ZoomableView) bindings[0];
    // Clearing the root's tag removes the layout tag the library uses to recognise the tree, and
    // setRootTag then records this binding on root so a later bind on the same view finds this
    // instance.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag; any non-zero value makes hasPendingBindings return true until
        // executeBindings runs.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so every variableId is answered with true and nothing is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to push into the views, so clearing the flags under the same lock that
      // invalidateAll uses is the whole rebind. The field starts as all ones, so pending work is
      // reported from construction until this runs.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
