/*
 * Fills the twelve view fields of ScheduleCalendarEventItemBinding from an inflated
 * schedule_calendar_event_item tree. The public constructor lets mapBindings walk the tree into a
 * 13-slot array, using sViewsWithIds for view ids and slot 0 for the root ConstraintLayout. The
 * private constructor then casts each slot to its field. mDirtyFlags, guarded by the object's
 * lock, records whether a rebind is pending, and executeBindings only clears it because no values
 * are bound.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class ScheduleCalendarEventItemBindingImpl extends ScheduleCalendarEventItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Every bit is set at start, so hasPendingBindings is true before the first pass.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers run from 1 to 12 in the order below. For example, eventButtonLayout maps to
        // 10, and bindings[10] becomes the first superclass argument.
        sViewsWithIds.put(R.id.event_layout, 1);
        sViewsWithIds.put(R.id.event_time_layout, 2);
        sViewsWithIds.put(R.id.event_time, 3);
        sViewsWithIds.put(R.id.event_duration, 4);
        sViewsWithIds.put(R.id.meeting_type_color, 5);
        sViewsWithIds.put(R.id.event_details_layout, 6);
        sViewsWithIds.put(R.id.event_details, 7);
        sViewsWithIds.put(R.id.eventTitle, 8);
        sViewsWithIds.put(R.id.eventLink, 9);
        sViewsWithIds.put(R.id.eventButtonLayout, 10);
        sViewsWithIds.put(R.id.joinButtonBlue, 11);
        sViewsWithIds.put(R.id.joinButtonGrey, 12);
    }

    public ScheduleCalendarEventItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 covers slot 0 for the root plus slots 1 to 12 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ScheduleCalendarEventItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (android.widget.TextView) bindings[4]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[3]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[8]
                , (android.widget.Button) bindings[11]
                , (android.widget.Button) bindings[12]
                , (android.view.View) bindings[5]
                );
        // The root has no public field in the superclass, so it is kept here. Clearing its tag
        // frees the tag that mapBindings read, and setRootTag then records this binding on root.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            mDirtyFlags = 0;
        }
    }

}
