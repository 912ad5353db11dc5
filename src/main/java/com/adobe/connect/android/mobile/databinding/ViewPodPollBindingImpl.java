/*
 * Builds the poll pod binding. It also manages the nested binding for the compose area included
 * inside pollComposeContainer. The constructor maps views and the include in one tree walk, then
 * registers the nested binding as local field 0 so its changes reach onFieldChange. Rebind state
 * has two dirty bits and is forwarded to the nested binding. Invalidating, checking for pending
 * work, running bindings and setting a lifecycle owner all pass through to it as well.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class ViewPodPollBindingImpl extends ViewPodPollBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 16, the same as the bindings array. setIncludes says that inside the view at slot
        // 1, the include tagged view_chat_compose_area becomes a binding for
        // R.layout.view_chat_compose_area stored at slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(1, 
            new String[] {"view_chat_compose_area"},
            new int[] {2},
            new int[] {com.adobe.connect.android.mobile.R.layout.view_chat_compose_area});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 15 are plain views by id. Slots 0 to 2 are taken by the root, the include's
        // parent and the include itself.
        sViewsWithIds.put(R.id.pollpodlayout, 3);
        sViewsWithIds.put(R.id.poll_header_name, 4);
        sViewsWithIds.put(R.id.divider_poll, 5);
        sViewsWithIds.put(R.id.scroll_view, 6);
        sViewsWithIds.put(R.id.poll_layout, 7);
        sViewsWithIds.put(R.id.poll_closed, 8);
        sViewsWithIds.put(R.id.poll_question, 9);
        sViewsWithIds.put(R.id.poll_answers_label, 10);
        sViewsWithIds.put(R.id.poll_answers_list, 11);
        sViewsWithIds.put(R.id.poll_pod_message, 12);
        sViewsWithIds.put(R.id.poll_submission_view, 13);
        sViewsWithIds.put(R.id.poll_speaking_notification, 14);
        sViewsWithIds.put(R.id.poll_answer_compose_divider, 15);
    }

    public ViewPodPollBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // For example, poll_question is stored at 9 and bindings[9] becomes pollQuestion.
        // bindings[2] holds a ViewChatComposeAreaBinding rather than a view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ViewPodPollBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; the nested compose binding is field 0.
        super(bindingComponent, root, 1
            , (com.adobe.connect.android.mobile.databinding.ViewChatComposeAreaBinding) bindings[2]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            );
        // Registers the nested binding as this binding's child. From then on, its changes call
        // onFieldChange with local field id 0.
        setContainedBinding(this.chatContentAreaCompose);
        // The tags set on the include's parent and on the root were only needed to locate them
        // during the tree walk.
        this.pollComposeContainer.setTag(null);
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit. The nested binding is invalidated too, so both
                // sides rebind.
                mDirtyFlags = 0x2L;
        }
        chatContentAreaCompose.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in the nested binding counts as pending here, even when this
        // binding's own flags are 0.
        if (chatContentAreaCompose.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the nested binding, so any lifecycle-aware data it observes
        // follows this pod's lifecycle.
        chatContentAreaCompose.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists. Any other id returns false, meaning no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeChatContentAreaCompose((com.adobe.connect.android.mobile.databinding.ViewChatComposeAreaBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChatContentAreaCompose(ViewChatComposeAreaBinding ChatContentAreaCompose, int fieldId) {
        // Any change to the nested binding as a whole sets bit 0x1 and returns true, which asks
        // for a rebind. A change to one specific property returns false.
        switch (fieldId) {
            // field id 0 stands for all properties
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears both bits first. It then runs the nested binding's pending work at once
            // instead of waiting for that binding's own schedule.
            mDirtyFlags = 0;
        }
        executeBindingsOn(chatContentAreaCompose);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chatContentAreaCompose
        flag 1 (0x2L): null
    flag mapping end*/
}
