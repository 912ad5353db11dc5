/*
 * Binds a ConstraintLayout root and seven views: two ProgressBars, a nested ConstraintLayout, a
 * FrameLayout, a ZoomableView, a TextView and an AppCompatImageView. The binding holds no
 * variables. mapBindings walks the root into an eight-slot array. The private constructor passes
 * the slots in the order 1, 2, 7, 3, 4, 5, 6 to match the base class's parameters, and keeps slot
 * 0 as mboundView0. invalidateAll then schedules executeBindings, which only clears the dirty
 * flags.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class ViewPodShareScreenShareContentBindingImpl extends ViewPodShareScreenShareContentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 7 follow the order listed, and the root takes slot 0, so mapBindings is sized
        // 8.
        sViewsWithIds.put(R.id.screen_loading, 1);
        sViewsWithIds.put(R.id.screen_loading_main, 2);
        sViewsWithIds.put(R.id.screen_share_loading_icon, 3);
        sViewsWithIds.put(R.id.screenShareZoomableView, 4);
        sViewsWithIds.put(R.id.screen_sharer_name, 5);
        sViewsWithIds.put(R.id.screen_stream_view, 6);
        // This id is last, in slot 7, yet the private constructor passes it third, right after
        // slot 2.
        sViewsWithIds.put(R.id.screen_parent, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ViewPodShareScreenShareContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array built here is read by index in the private constructor, so each index used
        // there must be below 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewPodShareScreenShareContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7 is cast to FrameLayout and slot 3 to ProgressBar; the order follows the base
        // class's parameters, so changing one side means changing the other.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[3]
            , (com.adobe.connect.android.mobile.view.component.pod.share.ZoomableView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag after mapping, then setRootTag links this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit is the whole state, since there are no variables or fields.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are held, so every id returns true and nothing is kept.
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
            // Zeroes the flags under the lock that invalidateAll uses, after which
            // hasPendingBindings reports false; no view is changed.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
