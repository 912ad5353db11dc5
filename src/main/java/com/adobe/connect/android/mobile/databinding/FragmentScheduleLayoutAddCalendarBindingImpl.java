/*
 * Concrete binding for fragment_schedule_layout_add_calendar. It resolves the root and five child
 * views into an array, passes them to the parent's fields, and then tracks a single dirty-flag
 * word. No variables or observable fields are bound, so a rebind only clears that word.
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings resets it, each under the
 * instance lock.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class FragmentScheduleLayoutAddCalendarBindingImpl extends FragmentScheduleLayoutAddCalendarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each child view id to its slot in the bindings array. Slot 0 belongs to the root, so
    // the ids take slots 1 through 5.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.content_landing_icon, 1);
    sViewsWithIds.put(R.id.no_calendar_available, 2);
    sViewsWithIds.put(R.id.add_default_calendar_note1, 3);
    sViewsWithIds.put(R.id.add_default_calendar_note2, 4);
    sViewsWithIds.put(R.id.add_calendar_button, 5);
  }

  public FragmentScheduleLayoutAddCalendarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the tree under root and fills a six-slot array, one slot for the root and
    // one for each of the five mapped children.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FragmentScheduleLayoutAddCalendarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no observable fields are registered. Each cast follows the
    // slot table above: for example, add_calendar_button maps to 5, so bindings[5] becomes
    // addCalendarButton.
    super(bindingComponent, root, 0
        ,(com.adobe.spectrum.spectrumbutton.SpectrumButton) bindings[5]
        ,(android.widget.TextView) bindings[3]
        ,(android.widget.TextView) bindings[4]
        ,(androidx.appcompat.widget.AppCompatImageView) bindings[1]
        ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        ,(androidx.appcompat.widget.AppCompatTextView) bindings[2]
        );
    // Clears the tag that marked the root during mapping.
    this.layoutAddCalendar.setTag(null);
    // Records this binding on the root view, so a later bind on that same root can return the
    // existing binding.
    setRootTag(root);
    // Starts with a rebind pending, so executeBindings runs at least once.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0 is in use; setting the word to 1 marks the whole layout dirty.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero value counts as pending, including the all-ones starting value.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  /**
   * No local fields are registered, so there is no field change to react to and no rebind is
   * requested.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // There is nothing to push into the views, so executing bindings only marks the state clean.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  /**
   * Starts with all bits set; the constructor's invalidateAll narrows it to 1 straight away.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
