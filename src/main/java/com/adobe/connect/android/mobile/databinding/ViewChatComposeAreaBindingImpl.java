/*
 * Binds the chat compose area layout, whose views are a reply or edit preview, a message field and
 * a send button. The public constructor has mapBindings walk the root view into an eight-slot
 * array, using the id-to-slot table built in the static block, and the private constructor hands
 * those slots to the superclass as typed views. The layout has no variables and observes no
 * fields, so mDirtyFlags is the only state: invalidateAll sets one bit and requests a rebind,
 * hasPendingBindings reports whether it is nonzero, and executeBindings only clears it.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class ViewChatComposeAreaBindingImpl extends ViewChatComposeAreaBinding {

    /**
     * Null because this layout pulls in no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is not listed because the root view takes it; each id here lands in the slot
        // given, so the message text id fills bindings[6], which the constructor below casts to
        // AppCompatEditText.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.chat_compose_area_reply_preview, 1);
        sViewsWithIds.put(R.id.chat_compose_area_edit_preview_color_bar, 2);
        sViewsWithIds.put(R.id.chat_compose_area_edit_preview_title, 3);
        sViewsWithIds.put(R.id.chat_compose_area_edit_preview_text, 4);
        sViewsWithIds.put(R.id.chat_compose_area_edit_preview_close, 5);
        sViewsWithIds.put(R.id.chat_compose_area_message_text, 6);
        sViewsWithIds.put(R.id.chat_compose_area_send_button, 7);
    }

    public ViewChatComposeAreaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 is the highest slot used, 7, plus one, so every index read in the private
        // constructor falls inside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewChatComposeAreaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which is why onFieldChange has nothing to
        // handle; the casts follow the superclass constructor's parameter order, so slot numbers
        // appear out of sequence.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            );
        // Clears the marker tag mapBindings used to find the root view, then setRootTag attaches
        // this binding to the root so it can later be found from the view.
        this.chatComposeArea.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough with no variables; this replaces the all-ones initial value
                // while the constructor runs.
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
        // With nothing bound, executing only resets the flag, so hasPendingBindings returns false
        // until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
