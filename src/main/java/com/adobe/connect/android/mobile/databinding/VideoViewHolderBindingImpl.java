/*
 * Concrete binding for video_view_holder. A static table gives each view id a slot number. The
 * public constructor has mapBindings walk the inflated tree into a thirteen-slot array, and the
 * private constructor casts each slot into the matching base-class field. The layout declares no
 * variables or observed fields, so the lifecycle only tracks one dirty flag, which invalidateAll
 * raises and executeBindings clears.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class VideoViewHolderBindingImpl extends VideoViewHolderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers are indices into the bindings array, and slot 0 is absent from the map. For
        // example, lens_state maps to 8, so bindings[8] becomes the lensState field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_image_view, 1);
        sViewsWithIds.put(R.id.video_webrtc_view, 2);
        sViewsWithIds.put(R.id.containerVideoWebRTC, 3);
        sViewsWithIds.put(R.id.staticProfileImage, 4);
        sViewsWithIds.put(R.id.staticPauseImage, 5);
        sViewsWithIds.put(R.id.video_loading_icon, 6);
        sViewsWithIds.put(R.id.paused_indicator_text, 7);
        sViewsWithIds.put(R.id.lens_state, 8);
        sViewsWithIds.put(R.id.stream_user_name, 9);
        sViewsWithIds.put(R.id.stream_user_subtitle, 10);
        sViewsWithIds.put(R.id.play_icon, 11);
        sViewsWithIds.put(R.id.video_stream_info, 12);
    }

    public VideoViewHolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 13 is the twelve mapped ids plus slot 0, so a new id also needs a larger
        // count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private VideoViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.FrameLayout) bindings[2]
            );
        // Clears the root layout's tag before setRootTag ties this binding to the root view.
        this.baseVideoViewHolder.setTag(null);
        setRootTag(root);
        // Leaves the new binding marked dirty, with a rebind requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means work is pending. The all-ones start value from the field
                // declaration is replaced by 1 here.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock that invalidateAll and executeBindings use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write into the views, so clearing the flag is the whole rebind.
            // After it, hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
