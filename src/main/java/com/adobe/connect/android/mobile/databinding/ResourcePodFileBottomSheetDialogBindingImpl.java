/*
 * Concrete binding for the file bottom sheet, with no binding expressions or variables. The
 * constructor finds the three non-root views by id, then invalidateAll sets dirty bit 0x1 and
 * requests a rebind. executeBindings merely clears that bit, which is what turns
 * hasPendingBindings false.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton;

public class ResourcePodFileBottomSheetDialogBindingImpl extends ResourcePodFileBottomSheetDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 holds the root LinearLayout, so these ids fill slots 1 to 3 of a four-slot array.
        sViewsWithIds.put(R.id.files_dialog_title, 1);
        sViewsWithIds.put(R.id.file_download_all, 2);
        sViewsWithIds.put(R.id.file_size_text, 3);
    }

    public ResourcePodFileBottomSheetDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ResourcePodFileBottomSheetDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's field order: slot 2 is the download button, slot 3 the size
        // text and slot 1 the title.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (SpectrumActionButton) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        // Only the root was found by tag, so only its tag is cleared before setRootTag.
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
        // There are no variables, so the id and value are not used.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
