/*
 * Binds the breakout fragment layout, a FrameLayout root that includes the breakout_msg_to_host
 * layout as a child binding. The included binding is the one observed field. Its changes,
 * invalidation, pending state, lifecycle owner and execution all pass through this class. Two
 * dirty bits are used: 0x2 for a full invalidation and 0x1 for a change reported by the child.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class FragmentBreakoutBindingImpl extends FragmentBreakoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Two slots: the include table says the root in slot 0 contains the included layout, which
        // is placed in slot 1 and bound with that layout id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"breakout_msg_to_host"},
            new int[] {1},
            new int[] {R.layout.breakout_msg_to_host});
        sViewsWithIds = null;
    }

    public FragmentBreakoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentBreakoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 registers one observable field, the child binding, which is watched as local field
        // 0.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[0]
            , (com.adobe.connect.android.mobile.databinding.BreakoutMsgToHostBinding) bindings[1]
            );
        this.breakoutFragmentContainer.setTag(null);
        // Links the child as a contained binding so its change notices reach onFieldChange.
        setContainedBinding(this.breakoutMsgLayout);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Passing the invalidation on makes the child rebind too; without it, only this binding's
        // flag would be set.
        breakoutMsgLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this flag is zero.
        if (breakoutMsgLayout.hasPendingBindings()) {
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
        // The child gets the same owner, so it follows the same lifecycle.
        breakoutMsgLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBreakoutMsgLayout((com.adobe.connect.android.mobile.databinding.BreakoutMsgToHostBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBreakoutMsgLayout(com.adobe.connect.android.mobile.databinding.BreakoutMsgToHostBinding BreakoutMsgLayout, int fieldId) {
        // Only a whole-object change, BR._all, sets bit 0x1; any other field id returns false and
        // marks nothing.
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
        // Runs the child's pending bindings, as this layout has none of its own.
        executeBindingsOn(breakoutMsgLayout);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
