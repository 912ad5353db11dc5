/*
 * Binds the meeting activity layout variant that contains app_bar_layout. One walk of the view
 * tree fills an eleven-slot array, with the root at slot 0 and ten views with ids at slots 1 to
 * 10. The private constructor casts those slots into the base class fields and passes null for the
 * landscape app bar, which this class does not map. After that, a lock-guarded dirty flag ties
 * invalidateAll, hasPendingBindings and executeBindings together. No variables or observed fields
 * exist, so a rebind applies nothing.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class ActivityMeetingBindingImpl extends ActivityMeetingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 holds app_bar_layout. The other meeting binding puts app_bar_layout_landscape in
        // this same slot, and slots 2 to 10 match in both.
        sViewsWithIds.put(R.id.app_bar_layout, 1);
        sViewsWithIds.put(R.id.simulive_info_bar, 2);
        sViewsWithIds.put(R.id.meeting_ending_timer_id, 3);
        sViewsWithIds.put(R.id.meeting_layout, 4);
        sViewsWithIds.put(R.id.interaction_controller, 5);
        sViewsWithIds.put(R.id.caption_text_box, 6);
        sViewsWithIds.put(R.id.meeting_entry_transition_entry_layout, 7);
        sViewsWithIds.put(R.id.reaction_animation_container, 8);
        sViewsWithIds.put(R.id.pip_view, 9);
        sViewsWithIds.put(R.id.meeting_toolbar, 10);
    }

    public ActivityMeetingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 11 equals the root plus the ten ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityMeetingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow field order, so slots are reordered. For example, caption_text_box sits
        // at slot 6 but is the third argument, right after the two app bar arguments, the second
        // of which is null here.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.adobe.connect.android.mobile.view.component.navigation.InteractionController) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.adobe.connect.android.mobile.view.component.navigation.AdobeToolbar) bindings[10]
            , (com.adobe.connect.android.mobile.view.meeting.CustomPipView) bindings[9]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the root's inflation tag. setRootTag then stores this binding on the root so the
        // binding can be found from the view.
        this.coordinatorSnackbar.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the single dirty bit, and requestRebind schedules executeBindings to clear
                // it later.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the flags under the lock is what lets hasPendingBindings return false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
