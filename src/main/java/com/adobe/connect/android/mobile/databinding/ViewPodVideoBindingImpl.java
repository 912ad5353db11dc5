/*
 * Builds a binding object for view_pod_video. The constructor maps the inflated tree into a
 * 27-slot array using a fixed view-ID table plus binding tags. It casts each slot to the type of
 * the matching ViewPodVideoBinding field and hands them to the parent constructor. A single
 * dirty-flag word, read and written under the instance lock, tracks pending rebinds. With no
 * expressions in the layout, executing bindings only clears it.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class ViewPodVideoBindingImpl extends ViewPodVideoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has no nested bindings to create.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each ID maps to a slot. For example, R.id.recycler goes to slot 21, then bindings[21] is
        // cast and stored in recycler. Slots 0 and 1 have no entries: 0 is the root container, and
        // 1 is videoPodParentLayout, found through its tag.
        sViewsWithIds.put(R.id.pip_layout, 2);
        sViewsWithIds.put(R.id.guideline_start_username, 3);
        sViewsWithIds.put(R.id.guideline_bottom_username, 4);
        sViewsWithIds.put(R.id.video_image_view, 5);
        sViewsWithIds.put(R.id.video_webrtc_view, 6);
        sViewsWithIds.put(R.id.containerVideoWebRTC, 7);
        sViewsWithIds.put(R.id.username_subtitle_layout, 8);
        sViewsWithIds.put(R.id.stream_user_name, 9);
        sViewsWithIds.put(R.id.stream_user_subtitle, 10);
        sViewsWithIds.put(R.id.main_layout, 11);
        sViewsWithIds.put(R.id.video_info_and_control_strip, 12);
        sViewsWithIds.put(R.id.expanded_user_name, 13);
        sViewsWithIds.put(R.id.number_of_videos, 14);
        sViewsWithIds.put(R.id.full_screen_icon, 15);
        sViewsWithIds.put(R.id.video_options, 16);
        sViewsWithIds.put(R.id.full_screen_control_strip, 17);
        sViewsWithIds.put(R.id.full_screen_number_of_videos, 18);
        sViewsWithIds.put(R.id.exit_full_screen, 19);
        sViewsWithIds.put(R.id.divider_video, 20);
        sViewsWithIds.put(R.id.recycler, 21);
        sViewsWithIds.put(R.id.noVideoAvailableLayout, 22);
        sViewsWithIds.put(R.id.no_video_available, 23);
        sViewsWithIds.put(R.id.startYourCamera, 24);
        sViewsWithIds.put(R.id.startMyCamera, 25);
        sViewsWithIds.put(R.id.guideline, 26);
    }

    public ViewPodVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 slots: the highest index in the table is 26, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ViewPodVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in the parent's field order. For example, the second argument is slot 7,
        // which becomes containerVideoWebRTC. Editing the table means checking every cast below
        // against it.
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.view.View) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[26]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.adobe.connect.android.mobile.view.component.recycler.TouchyRecyclerView) bindings[21]
            , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.ImageView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            );
        // Both cleared views are the ones that carried binding tags (slots 0 and 1), so neither
        // keeps binding data in its tag.
        this.container.setTag(null);
        this.videoPodParentLayout.setTag(null);
        // Attaches this binding to the root so later lookups on that view return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The initial all-ones value drops to 1 here. Either way the binding reports
                // pending work until executeBindings runs.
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
        // The parent was given 0 observed fields, so no change notification ever leads to a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, since no view properties are set from data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
