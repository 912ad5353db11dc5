/*
 * Concrete binding for dialog_chat_preference. mapBindings gathers eight views into slots by id,
 * and the constructor hands them to the parent in the parent's parameter order. After that the
 * binding only tracks one dirty bit, set by invalidateAll and cleared by executeBindings, because
 * no values or listeners are bound.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class DialogChatPreferenceBindingImpl extends DialogChatPreferenceBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids take slots 1 to 7, and slot 0 is the root. For example, R.id.chat_sound_switch maps
        // to 5, so that view fills bindings[5] and becomes chatSoundSwitch.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.chat_color, 1);
        sViewsWithIds.put(R.id.chat_text_size, 2);
        sViewsWithIds.put(R.id.chat_sound, 3);
        sViewsWithIds.put(R.id.chat_sound_label, 4);
        sViewsWithIds.put(R.id.chat_sound_switch, 5);
        sViewsWithIds.put(R.id.chat_tab_close_view, 6);
        sViewsWithIds.put(R.id.chat_tab_close, 7);
    }

    public DialogChatPreferenceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus the seven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogChatPreferenceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indexes are out of order because the arguments follow the parent's parameters;
        // chatTabClose is bindings[7] while chatTabCloseView is bindings[6].
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.adobe.spectrum.spectrumtoggleswitch.SpectrumToggleSwitch) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.view.View) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            );
        // Clears the root's plain tag after mapping; setRootTag stores this binding on the view
        // instead.
        this.bottomSheetChatPreference.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the one bit in use and schedules executeBindings through requestRebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending from construction until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Reports any variableId as set and keeps nothing.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so this never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and zeroes the flags under the lock shared with invalidateAll; nothing is
            // updated afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
