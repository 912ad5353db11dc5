/*
 * Concrete binding for activity_events_lobby_screen: the static table gives each of twelve
 * id-bearing views a slot, mapBindings fills a thirteen-slot array from the root view, and the
 * private constructor casts each slot into its parent field. With no variables or observed fields,
 * a rebind only clears the dirty flag.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class ActivityEventsLobbyScreenBindingImpl extends ActivityEventsLobbyScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is reserved for the root view, so numbering starts at 1; for example root_layout
        // lands in bindings[1], the ConstraintLayout field rootLayout, while the CoordinatorLayout
        // root fills bindings[0].
        sViewsWithIds.put(R.id.root_layout, 1);
        sViewsWithIds.put(R.id.eventHeaderTitle, 2);
        sViewsWithIds.put(R.id.eventTimingTitleHeader, 3);
        sViewsWithIds.put(R.id.events_timers_layout, 4);
        sViewsWithIds.put(R.id.eventTimeerIcon, 5);
        sViewsWithIds.put(R.id.eventEndedIcon, 6);
        sViewsWithIds.put(R.id.eventDetailMainDescription, 7);
        sViewsWithIds.put(R.id.eventDetailSubDescrption, 8);
        sViewsWithIds.put(R.id.divider, 9);
        sViewsWithIds.put(R.id.join_session_event_button, 10);
        sViewsWithIds.put(R.id.event_cancel_button, 11);
        sViewsWithIds.put(R.id.fragment_container, 12);
    }

    public ActivityEventsLobbyScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 13 is the twelve table slots plus the root at slot 0; adding an id to the
        // table means raising it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityEventsLobbyScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields; each cast index must match the table, for example divider is
        // bindings[9] and fragmentContainer is bindings[12].
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.view.View) bindings[9]
            , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[12]
            , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // Clears the layout tag on the root CoordinatorLayout so setRootTag can attach this
        // binding there.
        coordinatorLayout.setTag(null);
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
        // With no variables declared, any id is reported as set and the value is dropped.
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
            // Only clears the flag; the layout binds no expressions, so no view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
