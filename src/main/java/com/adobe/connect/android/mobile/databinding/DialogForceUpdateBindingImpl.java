/*
 * Concrete binding for dialog_force_update that finds its views once, at construction, and holds
 * no variables or expressions. The public constructor walks the root with mapBindings into a
 * nine-slot array. The private constructor casts each slot into the parent's fields, tags the root
 * and schedules a rebind. The dirty-flag overrides keep the ViewDataBinding rebind cycle working
 * even though executeBindings has no views to update.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton;

public class DialogForceUpdateBindingImpl extends DialogForceUpdateBinding {

  /**
   * Null, so mapBindings handles no included layouts with bindings of their own.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 is left for the root, which
    // mapBindings finds by its tag rather than by id.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragment_container, 1);
    sViewsWithIds.put(R.id.image, 2);
    sViewsWithIds.put(R.id.required, 3);
    sViewsWithIds.put(R.id.dialog_title, 4);
    sViewsWithIds.put(R.id.whyRequired, 5);
    sViewsWithIds.put(R.id.scroll_view, 6);
    sViewsWithIds.put(R.id.newUpdate, 7);
    sViewsWithIds.put(R.id.Update, 8);
  }

  /**
   * -1 sets every bit, so the binding counts as pending from creation until executeBindings clears
   * the flag.
   */
  private long mDirtyFlags = -1L;

  public DialogForceUpdateBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 9 is the array size: the root in slot 0 plus the eight ids above, slots 1 to 8.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private DialogForceUpdateBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts must match sViewsWithIds; for example R.id.Update was put at 8, so bindings[8]
    // becomes the SpectrumActionButton field Update, and a mismatch throws ClassCastException
    // here.
    super(bindingComponent, root, 0
        , (SpectrumActionButton) bindings[8]
        , (CoordinatorLayout) bindings[0]
        , (AppCompatTextView) bindings[4]
        , (ConstraintLayout) bindings[1]
        , (AppCompatImageView) bindings[2]
        , (AppCompatTextView) bindings[7]
        , (AppCompatTextView) bindings[3]
        , (ScrollView) bindings[6]
        , (AppCompatTextView) bindings[5]
        );
    // Clears the layout tag on the root so it is not mapped again; setRootTag then stores this
    // binding on the root, where later bind calls look it up.
    this.coordinatorSnackbar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0 is used because there are no variables; any nonzero value means a rebind is
        // pending.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Nothing is stored; every id and value is reported as set.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so there is no change to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resetting to 0 under the lock makes hasPendingBindings return false until invalidateAll
      // sets the flag again.
      mDirtyFlags = 0;
    }
  }
}
