/*
 * Ties the four views of a bottom-sheet layout to the fields of
 * ResourcePodLinksBottomSheetBinding: a LinearLayout root, a title TextView and two
 * SpectrumActionButton views. The public constructor maps the inflated tree into an array, and the
 * private one casts each slot into a superclass field. mDirtyFlags tracks whether a rebind is
 * pending, and no data values are ever written to the views.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class ResourcePodLinksBottomSheetBindingImpl extends ResourcePodLinksBottomSheetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set, so the binding counts as dirty from the moment it exists;
     * invalidateAll narrows it to one bit and executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // title lands in slot 1 and the copy button in slot 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.links_dialog_title, 1);
        sViewsWithIds.put(R.id.link_dialog_open, 2);
        sViewsWithIds.put(R.id.link_dialog_copy, 3);
    }

    public ResourcePodLinksBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ResourcePodLinksBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order, not the id table order, so slot 3
        // (copy) goes before slot 2 (open).
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[3]
                , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[2]
                , (android.widget.TextView) bindings[1]
                );
        this.bottomSheetChatColor.setTag(null);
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
