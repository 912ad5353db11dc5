/*
 * Builds the PDF share binding from a tree with the same ids and slot numbers as
 * ViewPodSharePdfContentBindingImpl, so both subclasses fill the abstract base identically.
 * mapBindings collects the root plus eight views into nine slots, the private constructor casts
 * them into the base fields, and the root is kept as a ZoomableView. With no variables or observed
 * fields, the rebind cycle only sets and clears a single dirty bit.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class ViewPodSharePdfContentBindingLandImpl extends ViewPodSharePdfContentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Slot numbers must agree with the indices in the private constructor; if pdfView were
    // registered under a number other than 5, bindings[5] would hold another view and the PDFView
    // cast would throw ClassCastException.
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

  public ViewPodSharePdfContentBindingLandImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 9 is one slot for the root plus the eight ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ViewPodSharePdfContentBindingLandImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order; for example,
    // pdfProgressBarLayout is slot 8 but is the fourth view argument.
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
    // The root sits in slot 0, so the cast requires the layout's top-level element to be a
    // ZoomableView.
    this.mboundView0 = (com.adobe.connect.android.mobile.view.component.pod.share.ZoomableView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the new binding dirty and schedules its first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the lone flag under the lock and requests the rebind outside it; executeBindings
        // clears the flag later.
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
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is observed because the local field count is 0, so no field change can start a
    // rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The views have no bound expressions, so resetting the flags is all a rebind does.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
