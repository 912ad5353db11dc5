/*
 * Binds the landscape variant of the meeting layout. Its root and four id-tagged views are mapped
 * into a five-slot array and handed to FragmentMeetingBinding, while the mainLayout slot receives
 * null. The class has no variables or observed fields, so a single dirty flag is the only state.
 * That flag is guarded by a lock on the instance, set by invalidateAll and cleared by
 * executeBindings.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class FragmentMeetingBindingLandImpl extends FragmentMeetingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts exist in this variant, so mapBindings receives null for includes.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These four views are found by resource id. The numbers are their slots in the mapped
        // array, and slot 0 is left for the root.
        sViewsWithIds.put(R.id.horizontal_bar_green_room_webinar, 1);
        sViewsWithIds.put(R.id.meeting_tabs, 2);
        sViewsWithIds.put(R.id.coordinator_snackbar, 3);
        sViewsWithIds.put(R.id.pager, 4);
    }

    public FragmentMeetingBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 5 covers the root plus the four id-mapped views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentMeetingBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange never has a local field to handle. No view is
        // mapped for mainLayout, so it is passed as null.
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) null
            , (android.view.View) bindings[0]
            , (com.adobe.connect.android.mobile.view.component.navigation.MeetingTabLayout) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            );
        // Slot 0 is the root, stored as meetingLayout. Its mapping tag is cleared here.
        this.meetingLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only flag, and setting it marks the binding pending until the next
                // execution.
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
        // No variables are declared, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because no local fields exist, so every change notification returns
        // false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the only work, because no expressions are bound in this
            // variant.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
