/*
 * Binds the audio chooser layout, with a ConstraintLayout root in slot 0 and five widgets with ids
 * in slots 1 to 5: a checkbox, two action buttons, a link and a text view. The layout has no
 * variables or observed fields. So the class only casts the slots into base fields, tags the root,
 * and keeps a dirty flag that the constructor sets and executeBindings clears.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class FragmentAudioChooserBindingImpl extends FragmentAudioChooserBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot number here is the index the constructor casts from.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.checkbox_save, 1);
        sViewsWithIds.put(R.id.first_option_button, 2);
        sViewsWithIds.put(R.id.link_join, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.tray_source, 5);
    }

    public FragmentAudioChooserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentAudioChooserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root is passed second, after the checkbox from slot 1, because arguments follow the
        // base constructor's parameter order.
        super(bindingComponent, root, 0
            , (com.adobe.spectrum.spectrumcheckbox.SpectrumCheckBox) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[2]
            , (com.adobe.spectrum.spectrumlink.SpectrumLink) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[5]
            );
        // Resets the root's tag before this binding is attached to it.
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this flag decides pending state, as there are no child bindings to ask.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
