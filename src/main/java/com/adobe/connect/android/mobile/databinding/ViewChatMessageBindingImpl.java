/*
 * Binds a chat message row and the two reply bindings included in it. The static block assigns
 * slots: the root LinearLayout takes 0, the two reply lists 1 and 2, the included item_chat_reply
 * bindings 3 and 4, and the id-tagged views 5 to 14; mapBindings fills a fifteen-slot array from
 * that map. The constructor passes twelve views to the superclass and keeps the root and both
 * included bindings privately. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each act on this binding and then on both included bindings, so the row is
 * dirty, rebound or lifecycle-bound only together with its replies.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class ViewChatMessageBindingImpl extends ViewChatMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 15 matches the slot count given to mapBindings below.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // The view in slot 1, the Mine reply list, includes item_chat_reply, and its binding goes
        // to slot 3; the next call does the same for slot 2 into slot 4.
        sIncludes.setIncludes(1, 
            new String[] {"item_chat_reply"},
            new int[] {3},
            new int[] {R.layout.item_chat_reply});
        sIncludes.setIncludes(2, 
            new String[] {"item_chat_reply"},
            new int[] {4},
            new int[] {R.layout.item_chat_reply});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.chat_content_area_message_container_layout_mine, 5);
        sViewsWithIds.put(R.id.barrier_mine, 6);
        sViewsWithIds.put(R.id.chat_content_area_message_sender_mine, 7);
        sViewsWithIds.put(R.id.chat_content_area_message_text_mine, 8);
        sViewsWithIds.put(R.id.chat_content_area_message_timestamp_mine, 9);
        sViewsWithIds.put(R.id.chat_content_area_message_container_layout_others, 10);
        sViewsWithIds.put(R.id.barrier_other, 11);
        sViewsWithIds.put(R.id.chat_content_area_message_sender_others, 12);
        sViewsWithIds.put(R.id.chat_content_area_message_text_others, 13);
        sViewsWithIds.put(R.id.chat_content_area_message_timestamp_others, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Binding of the reply included in chatReplyListMine, taken from slot 3.
     */
    @NonNull
    private final com.adobe.connect.android.mobile.databinding.ItemChatReplyBinding mboundView1;
    @NonNull
    private final com.adobe.connect.android.mobile.databinding.ItemChatReplyBinding mboundView2;

    public ViewChatMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the highest slot, 14, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ViewChatMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[6]
            , (androidx.constraintlayout.widget.Barrier) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );
        // Both reply lists and the root are looked up by tag, so their marker tags are cleared
        // once they are in the array.
        this.chatReplyListMine.setTag(null);
        this.chatReplyListOthers.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setContainedBinding links each included binding to this one, so a rebind it requests is
        // routed through this row's binding.
        this.mboundView1 = (com.adobe.connect.android.mobile.databinding.ItemChatReplyBinding) bindings[3];
        setContainedBinding(this.mboundView1);
        this.mboundView2 = (com.adobe.connect.android.mobile.databinding.ItemChatReplyBinding) bindings[4];
        setContainedBinding(this.mboundView2);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Own dirty bit first, then both included bindings are invalidated, so one call
                // schedules a rebind of the whole row.
                mDirtyFlags = 0x1L;
        }
        mboundView1.invalidateAll();
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A row counts as pending when either included reply still has pending bindings, even with
        // this binding's own flag clear.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so any id and value are ignored and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is cleared under the lock before the included bindings run;
            // executeBindingsOn then runs each reply binding's pending work, Mine reply first and
            // then Others.
            mDirtyFlags = 0;
        }
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView2);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
