/*
 * Concrete binding for the chat pod layout: it maps the inflated view tree into a 28-slot array,
 * passes the slots to the parent constructor, and then keeps the 11 included layout bindings in
 * step with itself. Every included binding is registered as contained and receives the same
 * lifecycle owner. Each is invalidated, checked for pending work and executed whenever this
 * binding is. A bit mask records which children reported a change, invalidateAll sets one extra
 * bit of its own, and executeBindings clears the mask and runs each child in a fixed order. The
 * adaptor variable is stored, but executeBindings never reads it.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.BR;
import com.adobe.connect.android.mobile.R;

public class ViewPodChatBindingImpl extends ViewPodChatBinding  {

    /**
     * For each container slot, this lists the layouts included directly inside it and the array
     * slots their bindings fill.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 28 matches the slot count passed to mapBindings, so slot indices run from 0 to 27.
        sIncludes = new ViewDataBinding.IncludedLayouts(28);
        // Slot 1 (mboundView1) contains the empty, main and tab content areas in slots 6, 7 and 8.
        // The three arrays line up by position, so slot 7 receives the binding for
        // view_chat_content_area_main.
        sIncludes.setIncludes(1, 
            new String[] {"view_chat_content_area_empty", "view_chat_content_area_main", "view_chat_content_area_tab"},
            new int[] {6, 7, 8},
            new int[] {R.layout.view_chat_content_area_empty,
                R.layout.view_chat_content_area_main,
                R.layout.view_chat_content_area_tab});
        // Slot 2 (mboundView2) contains the activity area in slot 9 and the compose error area in
        // slot 10.
        sIncludes.setIncludes(2, 
            new String[] {"view_chat_activity_area", "view_chat_compose_area_error"},
            new int[] {9, 10},
            new int[] {R.layout.view_chat_activity_area,
                R.layout.view_chat_compose_area_error});
        // Slot 3 is pauseChatContainer, which wraps the compose area bound into slot 11.
        sIncludes.setIncludes(3, 
            new String[] {"view_chat_compose_area"},
            new int[] {11},
            new int[] {R.layout.view_chat_compose_area});
        // Slot 4, the chatPodMenuContainer coordinator layout, holds the five dialog layouts in
        // slots 12 to 16, in the order listed.
        sIncludes.setIncludes(4, 
            new String[] {"dialog_private_chat_user_list", "dialog_chat_preference", "dialog_chat_textsize_list", "dialog_chat_color_list", "pod_picker_dialog"},
            new int[] {12, 13, 14, 15, 16},
            new int[] {R.layout.dialog_private_chat_user_list,
                R.layout.dialog_chat_preference,
                R.layout.dialog_chat_textsize_list,
                R.layout.dialog_chat_color_list,
                R.layout.pod_picker_dialog});
        // These views are found by their android id rather than by a binding tag, and each value
        // is the target slot. For example, R.id.title maps to slot 21, which the constructor casts
        // into the title field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chat_progress_bar, 5);
        sViewsWithIds.put(R.id.chat_pod_layout, 17);
        sViewsWithIds.put(R.id.chat_primary_bar_back_layout, 18);
        sViewsWithIds.put(R.id.chat_primary_bar_back_icon, 19);
        sViewsWithIds.put(R.id.chattitleLayout, 20);
        sViewsWithIds.put(R.id.title, 21);
        sViewsWithIds.put(R.id.chat_primary_bar_list_chat_icon, 22);
        sViewsWithIds.put(R.id.chat_primary_bar_private_chat_icon, 23);
        sViewsWithIds.put(R.id.chat_primary_bar_preference_icon, 24);
        sViewsWithIds.put(R.id.chat_primary_bar_close_icon, 25);
        sViewsWithIds.put(R.id.divider_chat, 26);
        sViewsWithIds.put(R.id.pause_chat_text_area, 27);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slots 0 to 2 have no public field; they are kept privately only so their tags can be cleared
     * after mapping.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView2;

    /**
     * mapBindings walks the root's tree once and fills the array before any field is set.
     * Delegating through this(...) lets the array be computed inside the argument list, because
     * Java requires the super call to come first.
     */
    public ViewPodChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to its declared type, so a layout whose view types differ fails here with
     * a ClassCastException. The 11 passed up is one local field per contained binding, matching
     * cases 0 to 10 of onFieldChange.
     */
    private ViewPodChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 11
            , (com.adobe.connect.android.mobile.databinding.ViewChatComposeAreaErrorBinding) bindings[10]
            , (com.adobe.connect.android.mobile.databinding.ViewChatActivityAreaBinding) bindings[9]
            , (com.adobe.connect.android.mobile.databinding.ViewChatComposeAreaBinding) bindings[11]
            , (com.adobe.connect.android.mobile.databinding.ViewChatContentAreaEmptyBinding) bindings[6]
            , (com.adobe.connect.android.mobile.databinding.ViewChatContentAreaMainBinding) bindings[7]
            , (com.adobe.connect.android.mobile.databinding.ViewChatContentAreaTabBinding) bindings[8]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (android.view.View) bindings[5]
            , (android.widget.LinearLayout) bindings[20]
            , (com.adobe.connect.android.mobile.databinding.DialogChatColorListBinding) bindings[15]
            , (com.adobe.connect.android.mobile.databinding.DialogChatPreferenceBinding) bindings[13]
            , (com.adobe.connect.android.mobile.databinding.DialogChatTextsizeListBinding) bindings[14]
            , (com.adobe.connect.android.mobile.databinding.DialogPrivateChatUserListBinding) bindings[12]
            , (android.view.View) bindings[26]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[27]
            , (com.adobe.connect.android.mobile.databinding.PodPickerDialogBinding) bindings[16]
            , (android.widget.TextView) bindings[21]
            );
        // Registering each included binding as contained makes its changes reach this binding's
        // onFieldChange.
        setContainedBinding(this.chatComposeAreaError);
        setContainedBinding(this.chatContentAreaActivity);
        setContainedBinding(this.chatContentAreaCompose);
        setContainedBinding(this.chatContentAreaEmpty);
        setContainedBinding(this.chatContentAreaMain);
        setContainedBinding(this.chatContentAreaTab);
        // Tags on views located by tag are cleared once mapping is done, since the tags were
        // needed only to find them.
        this.chatPodMenuContainer.setTag(null);
        setContainedBinding(this.dialogChatColorList);
        setContainedBinding(this.dialogChatPreference);
        setContainedBinding(this.dialogChatTextsizeList);
        setContainedBinding(this.dialogPrivateChatUserList);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.pauseChatContainer.setTag(null);
        setContainedBinding(this.podPickerDialog);
        // Ties the root view to this binding, so a later bind(view) on it can find this instance.
        setRootTag(root);
        // Runs last, so every field is already assigned before the first rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x800 is flag 11, which belongs to no child and marks this binding itself dirty. The
        // plain assignment drops any child bits that were already set.
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        // Each child is invalidated as well, so its own views are rebound on the next pass.
        chatContentAreaEmpty.invalidateAll();
        chatContentAreaMain.invalidateAll();
        chatContentAreaTab.invalidateAll();
        chatContentAreaActivity.invalidateAll();
        chatComposeAreaError.invalidateAll();
        chatContentAreaCompose.invalidateAll();
        dialogPrivateChatUserList.invalidateAll();
        dialogChatPreference.invalidateAll();
        dialogChatTextsizeList.invalidateAll();
        dialogChatColorList.invalidateAll();
        podPickerDialog.invalidateAll();
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the lock; the children are then checked outside it, in order,
        // stopping at the first one with pending work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (chatContentAreaEmpty.hasPendingBindings()) {
            return true;
        }
        if (chatContentAreaMain.hasPendingBindings()) {
            return true;
        }
        if (chatContentAreaTab.hasPendingBindings()) {
            return true;
        }
        if (chatContentAreaActivity.hasPendingBindings()) {
            return true;
        }
        if (chatComposeAreaError.hasPendingBindings()) {
            return true;
        }
        if (chatContentAreaCompose.hasPendingBindings()) {
            return true;
        }
        if (dialogPrivateChatUserList.hasPendingBindings()) {
            return true;
        }
        if (dialogChatPreference.hasPendingBindings()) {
            return true;
        }
        if (dialogChatTextsizeList.hasPendingBindings()) {
            return true;
        }
        if (dialogChatColorList.hasPendingBindings()) {
            return true;
        }
        if (podPickerDialog.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for BR.chatPodListAdaptor. Any other id leaves the value unused and
        // returns false, and a value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (com.adobe.connect.android.mobile.BR.chatPodListAdaptor == variableId) {
            setChatPodListAdaptor((com.adobe.connect.android.mobile.view.component.pod.chat.adaptor.ChatPodListAdaptor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference; it sets no dirty flag and requests no rebind.
     */
    public void setChatPodListAdaptor(@Nullable com.adobe.connect.android.mobile.view.component.pod.chat.adaptor.ChatPodListAdaptor ChatPodListAdaptor) {
        this.mChatPodListAdaptor = ChatPodListAdaptor;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The base class gets the owner first, then each child gets the same one, so observables
        // in the included layouts follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        chatContentAreaEmpty.setLifecycleOwner(lifecycleOwner);
        chatContentAreaMain.setLifecycleOwner(lifecycleOwner);
        chatContentAreaTab.setLifecycleOwner(lifecycleOwner);
        chatContentAreaActivity.setLifecycleOwner(lifecycleOwner);
        chatComposeAreaError.setLifecycleOwner(lifecycleOwner);
        chatContentAreaCompose.setLifecycleOwner(lifecycleOwner);
        dialogPrivateChatUserList.setLifecycleOwner(lifecycleOwner);
        dialogChatPreference.setLifecycleOwner(lifecycleOwner);
        dialogChatTextsizeList.setLifecycleOwner(lifecycleOwner);
        dialogChatColorList.setLifecycleOwner(lifecycleOwner);
        podPickerDialog.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId selects which child reported the change. This numbering differs from the
        // constructor's argument order, and ids outside 0 to 10 return false.
        switch (localFieldId) {
            case 0 :
                return onChangeChatContentAreaEmpty((com.adobe.connect.android.mobile.databinding.ViewChatContentAreaEmptyBinding) object, fieldId);
            case 1 :
                return onChangeDialogChatTextsizeList((com.adobe.connect.android.mobile.databinding.DialogChatTextsizeListBinding) object, fieldId);
            case 2 :
                return onChangeChatContentAreaCompose((com.adobe.connect.android.mobile.databinding.ViewChatComposeAreaBinding) object, fieldId);
            case 3 :
                return onChangePodPickerDialog((com.adobe.connect.android.mobile.databinding.PodPickerDialogBinding) object, fieldId);
            case 4 :
                return onChangeDialogChatColorList((com.adobe.connect.android.mobile.databinding.DialogChatColorListBinding) object, fieldId);
            case 5 :
                return onChangeChatContentAreaMain((com.adobe.connect.android.mobile.databinding.ViewChatContentAreaMainBinding) object, fieldId);
            case 6 :
                return onChangeChatComposeAreaError((com.adobe.connect.android.mobile.databinding.ViewChatComposeAreaErrorBinding) object, fieldId);
            case 7 :
                return onChangeDialogPrivateChatUserList((com.adobe.connect.android.mobile.databinding.DialogPrivateChatUserListBinding) object, fieldId);
            case 8 :
                return onChangeChatContentAreaTab((com.adobe.connect.android.mobile.databinding.ViewChatContentAreaTabBinding) object, fieldId);
            case 9 :
                return onChangeDialogChatPreference((com.adobe.connect.android.mobile.databinding.DialogChatPreferenceBinding) object, fieldId);
            case 10 :
                return onChangeChatContentAreaActivity((com.adobe.connect.android.mobile.databinding.ViewChatActivityAreaBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all, meaning the whole child changed, sets this child's bit and returns true; any
     * other field id leaves the flags untouched. The other handlers follow the same pattern, so a
     * BR._all report from the main content area (local id 5) sets mDirtyFlags |= 0x20.
     */
    private boolean onChangeChatContentAreaEmpty(com.adobe.connect.android.mobile.databinding.ViewChatContentAreaEmptyBinding ChatContentAreaEmpty, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogChatTextsizeList(com.adobe.connect.android.mobile.databinding.DialogChatTextsizeListBinding DialogChatTextsizeList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChatContentAreaCompose(com.adobe.connect.android.mobile.databinding.ViewChatComposeAreaBinding ChatContentAreaCompose, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePodPickerDialog(com.adobe.connect.android.mobile.databinding.PodPickerDialogBinding PodPickerDialog, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogChatColorList(com.adobe.connect.android.mobile.databinding.DialogChatColorListBinding DialogChatColorList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChatContentAreaMain(com.adobe.connect.android.mobile.databinding.ViewChatContentAreaMainBinding ChatContentAreaMain, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChatComposeAreaError(com.adobe.connect.android.mobile.databinding.ViewChatComposeAreaErrorBinding ChatComposeAreaError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogPrivateChatUserList(com.adobe.connect.android.mobile.databinding.DialogPrivateChatUserListBinding DialogPrivateChatUserList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChatContentAreaTab(com.adobe.connect.android.mobile.databinding.ViewChatContentAreaTabBinding ChatContentAreaTab, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogChatPreference(com.adobe.connect.android.mobile.databinding.DialogChatPreferenceBinding DialogChatPreference, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChatContentAreaActivity(com.adobe.connect.android.mobile.databinding.ViewChatActivityAreaBinding ChatContentAreaActivity, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared before the children run, so a change reported while they execute sets
        // fresh bits that this clear does not wipe out.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs the child's pending bindings right away, in the same order that
        // invalidateAll used.
        executeBindingsOn(chatContentAreaEmpty);
        executeBindingsOn(chatContentAreaMain);
        executeBindingsOn(chatContentAreaTab);
        executeBindingsOn(chatContentAreaActivity);
        executeBindingsOn(chatComposeAreaError);
        executeBindingsOn(chatContentAreaCompose);
        executeBindingsOn(dialogPrivateChatUserList);
        executeBindingsOn(dialogChatPreference);
        executeBindingsOn(dialogChatTextsizeList);
        executeBindingsOn(dialogChatColorList);
        executeBindingsOn(podPickerDialog);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chatContentAreaEmpty
        flag 1 (0x2L): dialogChatTextsizeList
        flag 2 (0x4L): chatContentAreaCompose
        flag 3 (0x8L): podPickerDialog
        flag 4 (0x10L): dialogChatColorList
        flag 5 (0x20L): chatContentAreaMain
        flag 6 (0x40L): chatComposeAreaError
        flag 7 (0x80L): dialogPrivateChatUserList
        flag 8 (0x100L): chatContentAreaTab
        flag 9 (0x200L): dialogChatPreference
        flag 10 (0x400L): chatContentAreaActivity
        flag 11 (0x800L): null
    flag mapping end*/
}
