/*
 * Binds the favourite-meetings layout to a set of view references and keeps an included empty-list
 * binding in step with it. The constructor maps the inflated tree into a four-slot array, passes
 * slots 0, 2 and 3 to the superclass, keeps slot 1 privately, and registers the included binding
 * as a child. One long of dirty flags, read and written under a lock on the instance, records
 * pending work: bit 0 marks a change reported by the child and bit 1 marks a full invalidation.
 * Invalidation, the pending check, the lifecycle owner and binding execution are each passed on to
 * the child. This class declares no variables, so executing bindings only clears the flags and
 * runs the child.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class FragmentFavouriteMeetingsBindingImpl extends FragmentFavouriteMeetingsBinding  {

    /**
     * Slot 1, the ConstraintLayout, hosts an include of home_page_empty_list whose binding is
     * placed in slot 2 of the mapped array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 4 is the size of the binding array, matching the count later passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"home_page_empty_list"},
            new int[] {2},
            new int[] {R.layout.home_page_empty_list});
        // fav_recycler_view is found by its resource id rather than by a binding tag, and it lands
        // in slot 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fav_recycler_view, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public FragmentFavouriteMeetingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills the four slots using the include and id tables
        // above, so the slot indices here must agree with the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentFavouriteMeetingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observed slot, which onFieldChange reads as local
        // field 0 (the included binding).
        super(bindingComponent, root, 1
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.adobe.connect.android.mobile.databinding.HomePageEmptyListBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // Clears the tag that the mapping step read to locate this view, so the tag no longer sits
        // on the view.
        this.coordinatorSnackbar.setTag(null);
        // Registers the included binding as a child of this one, so changes it reports reach
        // onFieldChange.
        setContainedBinding(this.emptyListErrorUi);
        // Slot 1 has no public field in the superclass, so this class keeps it in a private field.
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Starts with every flag set, so the first frame binds the child as well.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs the flags. This still works because any nonzero value
                // counts as pending.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the child before asking for a rebind, so both are marked dirty when the pass
        // runs.
        emptyListErrorUi.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even when this binding has no flags set, a pending child still counts as pending work
        // here.
        if (emptyListErrorUi.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No layout variables exist, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child receives the same owner, so it observes under the same lifecycle as this
        // binding.
        emptyListErrorUi.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyListErrorUi((com.adobe.connect.android.mobile.databinding.HomePageEmptyListBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyListErrorUi(com.adobe.connect.android.mobile.databinding.HomePageEmptyListBinding EmptyListErrorUi, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is the whole-object change id. It sets flag 0 and returns true so a rebind
            // follows, while any other id is ignored and returns false.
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
            // The flags are cleared under the lock before the child runs. A change reported during
            // execution then sets a fresh flag instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(emptyListErrorUi);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): emptyListErrorUi
        flag 1 (0x2L): null
    flag mapping end*/
}
