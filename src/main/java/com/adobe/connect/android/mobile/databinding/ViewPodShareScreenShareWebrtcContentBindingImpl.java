/*
 * Binds a screen-share content layout that declares no variables, so binding only locates its
 * views and never changes them. mapBindings places the root at slot 0 and eight id-tagged views at
 * slots 1 to 8 of a nine-slot array, and the constructor passes those slots to the parent binding.
 * The only state is mDirtyFlags, which invalidateAll sets and executeBindings clears.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class ViewPodShareScreenShareWebrtcContentBindingImpl extends ViewPodShareScreenShareWebrtcContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to the slot where mapBindings stores the matching view, and the constructor
        // casts by slot, so renumbering here means changing the casts below to match.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.screenShareWebRTCZoomable, 1);
        sViewsWithIds.put(R.id.screenWebRTCParent, 2);
        sViewsWithIds.put(R.id.containerWebRTC, 3);
        sViewsWithIds.put(R.id.staticProfileImage, 4);
        sViewsWithIds.put(R.id.screenLoadingMainWebRTC, 5);
        sViewsWithIds.put(R.id.screenLoadingWebRTC, 6);
        sViewsWithIds.put(R.id.screenSharerNameWebRTC, 7);
        sViewsWithIds.put(R.id.stream_info, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ViewPodShareScreenShareWebrtcContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots are slot 0 for the root plus the eight ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ViewPodShareScreenShareWebrtcContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is watched, so onFieldChange is never asked
        // to report a change.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (com.adobe.connect.android.mobile.view.component.pod.share.ZoomableView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[8]
            );
        // Slot 0 always holds the layout root, which is not among the id-mapped views.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the plain tag that mapBindings used to find this view; setRootTag then stores
        // this binding on the root so bind can return it later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first pass, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR, because 0x1 is the only flag this binding
                // defines.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no included bindings, so the own flags alone decide whether work is
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        {
            // Any id returns true and the value is dropped, because there is nothing to store it
            // in.
            return true;
        }
    }   

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a pass only clears the flags, which makes
            // hasPendingBindings false again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}
