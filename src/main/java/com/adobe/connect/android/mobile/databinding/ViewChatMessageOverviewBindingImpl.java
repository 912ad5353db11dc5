/*
 * Concrete binding for view_chat_message_overview. The public constructor walks the inflated view
 * tree once with mapBindings, using a table from view id to array slot, and the private
 * constructor passes those slots to the parent in its parameter order. The layout has no binding
 * variables or observable fields. The dirty-flag cycle still runs: invalidateAll sets a bit and
 * requestRebind schedules executeBindings, which clears it, but nothing is written into the views.
 * mDirtyFlags is read and written only inside synchronized(this) blocks.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class ViewChatMessageOverviewBindingImpl extends ViewChatMessageOverviewBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts, so no nested bindings are created for this tree.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is the root, so the twelve
        // ids take slots 1 through 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chat_content_area_message_container_layout_mine, 1);
        sViewsWithIds.put(R.id.barrier_mine, 2);
        sViewsWithIds.put(R.id.chat_content_area_message_sender_mine, 3);
        sViewsWithIds.put(R.id.chat_reply_list_mine, 4);
        sViewsWithIds.put(R.id.chat_content_area_message_text_mine, 5);
        sViewsWithIds.put(R.id.chat_content_area_message_timestamp_mine, 6);
        sViewsWithIds.put(R.id.chat_content_area_message_container_layout_others, 7);
        sViewsWithIds.put(R.id.barrier_other, 8);
        sViewsWithIds.put(R.id.chat_content_area_message_sender_others, 9);
        sViewsWithIds.put(R.id.chat_reply_list_others, 10);
        sViewsWithIds.put(R.id.chat_content_area_message_text_others, 11);
        sViewsWithIds.put(R.id.chat_content_area_message_timestamp_others, 12);
    }

    /**
     * Root LinearLayout of the layout, kept here because the parent class exposes only the named
     * child views.
     */
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Bit set of pending work; any non-zero value means a rebind is pending, and only 0x1 is ever
     * set by invalidateAll.
     */
    private long mDirtyFlags;

    public ViewChatMessageOverviewBindingImpl(@NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 13 slots cover the root at index 0 plus the twelve ids in sViewsWithIds, for example
        // barrier_mine lands in bindings[2].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ViewChatMessageOverviewBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Each argument is cast from the slot the table assigned, for example barrierMine from
        // bindings[2] and barrierOther from bindings[8]; the field count is 0 because nothing
        // observable is tracked.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[2]
            , (androidx.constraintlayout.widget.Barrier) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            );
        this.mDirtyFlags = -1L;
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the library read from the root while mapping the views.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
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

    /**
     * Only resets the dirty flags, since no expressions exist to evaluate; hasPendingBindings then
     * reports false until invalidateAll runs again.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
