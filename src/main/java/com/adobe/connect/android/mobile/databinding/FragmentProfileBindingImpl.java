/*
 * Concrete binding for its layout. mapBindings fills 17 slots from the inflated hierarchy: the
 * root CoordinatorLayout in slot 0, a ConstraintLayout in slot 1, and the views found through
 * sViewsWithIds in slots 2 to 16. The constructor casts these slots and passes them to the
 * superclass constructor. Its dirty-flag methods follow a one-flag cycle that never changes a
 * view.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class FragmentProfileBindingImpl extends FragmentProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 0 and 1 have no id entry: the root is taken by position and slot 1 is found by its
        // tag, so the ids begin at 2.
        sViewsWithIds.put(R.id.fullview_translucent_progress, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.profile_image, 4);
        sViewsWithIds.put(R.id.username, 5);
        sViewsWithIds.put(R.id.user_email, 6);
        sViewsWithIds.put(R.id.account_text_title, 7);
        sViewsWithIds.put(R.id.accountDetails, 8);
        sViewsWithIds.put(R.id.accountName, 9);
        sViewsWithIds.put(R.id.accountEmailId, 10);
        sViewsWithIds.put(R.id.account_settings_title, 11);
        sViewsWithIds.put(R.id.settingsDetailsLayoutParent, 12);
        sViewsWithIds.put(R.id.prefButton, 13);
        sViewsWithIds.put(R.id.aboutAdobeConnectButton, 14);
        sViewsWithIds.put(R.id.switchAccount, 15);
        sViewsWithIds.put(R.id.signOut, 16);
    }
    /**
     * The ConstraintLayout in slot 1, kept here rather than passed to the superclass. It is set
     * once in the constructor and its tag is then cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView1;

    public FragmentProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots cover indexes 0 to 16, and the highest, 16, belongs to R.id.signOut.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[14]
            , (ConstraintLayout) bindings[8]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[11]
            , (TextView) bindings[7]
            , (CoordinatorLayout) bindings[0]
            , (View) bindings[2]
            , (AppCompatTextView) bindings[13]
            , (AppCompatImageView) bindings[4]
            , (ConstraintLayout) bindings[12]
            , (AppCompatTextView) bindings[16]
            , (AppCompatTextView) bindings[15]
            , (AppCompatTextView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            );
        // Clears the mapping tags on the root and on slot 1 before setRootTag records this binding
        // on the root view.
        this.coordinatorLayout.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 stands for all bindings. It is set under the lock so the check in
                // hasPendingBindings sees it.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits stay set until the constructor's invalidateAll narrows the value to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
