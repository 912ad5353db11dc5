/*
 * Binds the notification screen layout together with its included request-entry progress layout.
 * mapBindings fills a nine-slot array, and the private constructor gives the slots to the base
 * class and registers the included binding as a child. Invalidation, pending checks, lifecycle
 * owner and binding execution are all passed on to that child. Bit 0x1 records a change reported
 * by the child, and 0x2 a full invalidation.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class FragmentNotificationBindingImpl extends FragmentNotificationBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine entries, one per slot of the bindings array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        // The include is nested under the root in slot 0, and its binding is stored in slot 5. The
        // name string and the layout id must refer to the same layout.
        sIncludes.setIncludes(0, 
            new String[] {"requet_entry_progress"},
            new int[] {5},
            new int[] {R.layout.requet_entry_progress});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.action_button, 1);
        sViewsWithIds.put(R.id.fragment_notification_layout, 2);
        sViewsWithIds.put(R.id.link_button, 3);
        sViewsWithIds.put(R.id.notification_nested_scroll_view, 4);
        // No id entry uses slot 5, because that slot belongs to the include.
        sViewsWithIds.put(R.id.status_icon, 6);
        sViewsWithIds.put(R.id.sub_title_text, 7);
        sViewsWithIds.put(R.id.titleText, 8);
    }

    public FragmentNotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 makes field id 0 the included binding. Arguments follow the
        // base class's field order, not slot order; for example, the root from bindings[0] is the
        // second argument.
        super(bindingComponent, root, 1
            , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (com.adobe.connect.android.mobile.databinding.RequetEntryProgressBinding) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.coordinatorSnackbarNotification.setTag(null);
        // Ties the included binding to this one before invalidateAll below requests the first
        // rebind.
        setContainedBinding(this.requestEntryProgressLayout);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Marks the child dirty as well, so that its views are refreshed alongside this binding's.
        requestEntryProgressLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A parent with clear flags still reports work while the included progress layout has
        // unbound changes.
        if (requestEntryProgressLayout.hasPendingBindings()) {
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
        // Gives the child the same owner, so both bindings observe under one lifecycle.
        requestEntryProgressLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRequestEntryProgressLayout((com.adobe.connect.android.mobile.databinding.RequetEntryProgressBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRequestEntryProgressLayout(com.adobe.connect.android.mobile.databinding.RequetEntryProgressBinding RequestEntryProgressLayout, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1; any other field id is ignored and
        // returns false.
        if (fieldId == com.adobe.connect.android.mobile.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending work within this pass rather than leaving it for a
        // later frame.
        executeBindingsOn(requestEntryProgressLayout);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
