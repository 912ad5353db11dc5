/*
 * Concrete binding for custom_view_pip that finds the layout's ten views once and passes them to
 * the parent, whose fields then stay fixed. sViewsWithIds tells mapBindings which slot each id
 * fills, with slot 0 holding the root FrameLayout. No expressions are bound, so the dirty flag set
 * by invalidateAll is only cleared by executeBindings.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class CustomViewPipBindingImpl extends CustomViewPipBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 9 follow the id order here, and slot 0 is kept for the root. For example,
        // R.id.user_name maps to 8, so the view with that id fills bindings[8] and becomes
        // userName.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.background_ring, 1);
        sViewsWithIds.put(R.id.pip_glow_effect, 2);
        sViewsWithIds.put(R.id.user_card, 3);
        sViewsWithIds.put(R.id.pip_user_icon, 4);
        sViewsWithIds.put(R.id.connect_icon, 5);
        sViewsWithIds.put(R.id.username_subtitle_layout, 6);
        sViewsWithIds.put(R.id.pip_title, 7);
        sViewsWithIds.put(R.id.user_name, 8);
        sViewsWithIds.put(R.id.user_subtitle, 9);
    }

    public CustomViewPipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus the nine mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CustomViewPipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameters, so the indexes are out of order.
        // backgroundRing is bindings[1], connectIcon is bindings[5], and mainLayout is the root at
        // bindings[0].
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[0]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            );
        // Clears the root's plain tag after mapping; setRootTag then stores this binding on the
        // view.
        this.mainLayout.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit is all this binding uses; requestRebind schedules executeBindings
                // to clear it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Every variableId is reported as set; nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and zeroes the flags under the lock, so a concurrent invalidateAll is not
            // lost; no views change afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
