/*
 * Locates the four views of the survey-not-started layout and keeps the overview-mode flag without
 * applying it to any view. The constructor maps the NestedScrollView root to slot 0 and the card,
 * illustration and subtext to slots 1 to 3 by id, then schedules a pass through invalidateAll.
 * setVariable routes id 2 to setIsOverviewModeEnabled, which only stores the value.
 * executeBindings zeroes the dirty mask and writes nothing, so hasPendingBindings is false after
 * that pass.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.adobe.connect.android.mobile.R;

public class SurveyNotStartedLayoutBindingImpl extends SurveyNotStartedLayoutBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // These slot numbers must match the indexes read in the private constructor; for example, slot
    // 2 is cast to ImageView.
    sViewsWithIds.put(R.id.survey_not_started_card, 1);
    sViewsWithIds.put(R.id.survey_illustration, 2);
    sViewsWithIds.put(R.id.survey_subtext, 3);
  }

  @NonNull
  private final androidx.core.widget.NestedScrollView mboundView0;

  public SurveyNotStartedLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: the root plus the three id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private SurveyNotStartedLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
    );
    this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
    // Only the root has its tag cleared, because the other three views were found by id.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x2 keeps hasPendingBindings true until executeBindings runs.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean variableSet = true;
    // Id 2 is the same id the start-quiz table binding uses for this flag; other ids return false.
    if (2 == variableId) {
      setIsOverviewModeEnabled((java.lang.Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIsOverviewModeEnabled(@Nullable Boolean IsOverviewModeEnabled) {
    // No dirty bit is set and no rebind is requested, so the stored value is visible only through
    // getIsOverviewModeEnabled.
    this.mIsOverviewModeEnabled = IsOverviewModeEnabled;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Zeroing the mask is the whole pass, since no expression here reads a variable or writes to a
    // view.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
