/*
 * Builds the binding object for view_pod_unsupported. At construction it walks the inflated tree
 * once, places each wanted view into a numbered slot, and passes the slots to the parent
 * constructor in field order. One dirty-flag word, guarded by the instance lock, records whether a
 * rebind is pending. The layout binds no expressions, so a rebind only clears that flag.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class ViewPodUnsupportedBindingImpl extends ViewPodUnsupportedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot in the bindings array. For example,
        // R.id.podUnsupportedText goes to slot 7 and ends up in podUnsupportedText. Slot 0 has no
        // entry because it always holds the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.unSupportedlayoutView, 1);
        sViewsWithIds.put(R.id.unsupported_header_name, 2);
        sViewsWithIds.put(R.id.divider_unsupported, 3);
        sViewsWithIds.put(R.id.centerLayoutParent, 4);
        sViewsWithIds.put(R.id.centerLayout, 5);
        sViewsWithIds.put(R.id.podUnsupportedImage, 6);
        sViewsWithIds.put(R.id.podUnsupportedText, 7);
    }

    public ViewPodUnsupportedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 8 covers slots 0 through 7: one more than the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewPodUnsupportedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Clears the marker tag the root carried for mapping, so its tag no longer holds binding
        // data.
        this.parentUnSupportedPod.setTag(null);
        // Records this binding on the root view, so later lookups on that view find this object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Value 1 marks a full rebind as pending. requestRebind then schedules
                // executeBindings.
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
        // No fields are observed (the count passed up is 0), so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is reset, since no view property is set here. After this,
            // hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
