/*
 * Binds a layout whose root is a LinearLayout, looking up its icon, description, file name,
 * browser link and text view once and handing them to the parent binding as fields. The public
 * constructor walks the root once through mapBindings, which fills a six-slot array with the root
 * at slot 0 and each listed id at the slot given in sViewsWithIds. The private constructor then
 * casts each slot to its view type. No variables or observed fields are bound, so the
 * invalidateAll, requestRebind and executeBindings cycle only clears the dirty flag.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class ViewPodShareUnsupportedContentBindingImpl extends ViewPodShareUnsupportedContentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Id-to-slot map for mapBindings; slots 1 to 5 must match the casts passed to the parent
        // constructor, so a new view needs a new slot, a larger array size and a matching cast.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content_not_supported_icon, 1);
        sViewsWithIds.put(R.id.not_supported_desc, 2);
        sViewsWithIds.put(R.id.share_file_name, 3);
        sViewsWithIds.put(R.id.share_switch_to_browser, 4);
        sViewsWithIds.put(R.id.share_text_view, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewPodShareUnsupportedContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the slot count, the root at 0 plus the five mapped ids, so it must exceed the
        // highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewPodShareUnsupportedContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields the parent tracks; none are observed, which is
        // why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.adobe.spectrum.spectrumlink.SpectrumLink) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's own tag, then setRootTag, leaves the root tagged with this binding
        // so the binding can be found again from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit is enough with nothing to bind; hasPendingBindings stays true
                // until executeBindings clears it.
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
            // Nothing is stored; the result is true for any id and value.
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
            // Reading and clearing the flags under the lock is the whole bind, as there are no
            // variables to apply.
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
