/*
 * Holds the view references for the files pod layout and keeps its rebind state. The public
 * constructor walks the inflated tree once with mapBindings. The private constructor passes each
 * found view to the abstract ViewPodFilesBinding, which stores it in its public fields. No
 * variables or observed fields exist, so a rebind only clears the dirty flag.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class ViewPodFilesBindingImpl extends ViewPodFilesBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Gives each view id its slot in the bindings array. Slot 0 is kept for the root, which
        // mapBindings fills from the root's own tag, so the ids here start at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.filesTitleLayout, 1);
        sViewsWithIds.put(R.id.files_header_name, 2);
        sViewsWithIds.put(R.id.files_menu, 3);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.files_files_list, 5);
        sViewsWithIds.put(R.id.files_pod_message, 6);
        sViewsWithIds.put(R.id.files_speaking_notification, 7);
    }

    public ViewPodFilesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 8 covers the root plus the seven ids above. For example, files_menu lands in
        // bindings[3] and becomes filesMenu.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewPodFilesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            );
        // Clears the root's lookup tag once it has been matched. setRootTag then stores this
        // binding on the root view, so the view can lead back to its binding later.
        this.filesContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag. Setting it and asking for a rebind makes
                // executeBindings run later rather than at once.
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
        // Nothing is stored; the call returns true for any id and value.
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
            // With nothing to bind, clearing the flag under the lock is the whole rebind. After
            // it, hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
