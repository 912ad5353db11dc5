/*
 * Binds the settings screen layout, the largest table here. Thirty-three ids cover the audio
 * option and output rows, the closed-caption controls, the meeting mode radio group, the browser
 * choice, the dividers and the help, about and exit entries. They are mapped into slots 1 to 33
 * and cast one by one into the superclass constructor, while the root ScrollView in slot 0 is kept
 * privately. There are no variables or observed fields, so the only state is a lock-guarded dirty
 * flag that invalidateAll sets and executeBindings clears.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class FragmentSettingsBindingImpl extends FragmentSettingsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each position in this table fixes a slot, and the casts in the private constructor read
        // the same positions, so an insertion here shifts every later slot and must be matched
        // there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.about_layout, 1);
        sViewsWithIds.put(R.id.audio_option_image, 2);
        sViewsWithIds.put(R.id.audio_option_layout, 3);
        sViewsWithIds.put(R.id.audio_option_summary, 4);
        sViewsWithIds.put(R.id.audio_option_title, 5);
        sViewsWithIds.put(R.id.audio_output_image, 6);
        sViewsWithIds.put(R.id.audio_output_layout, 7);
        sViewsWithIds.put(R.id.audio_output_summary, 8);
        sViewsWithIds.put(R.id.audioOutputTitle, 9);
        sViewsWithIds.put(R.id.closed_caption_group, 10);
        sViewsWithIds.put(R.id.closed_caption_icon, 11);
        // closed_caption_toggle in slot 12 is a SpectrumToggleSwitch, unlike the plain TextViews
        // and ImageViews around it, so its cast differs.
        sViewsWithIds.put(R.id.closed_caption_toggle, 12);
        sViewsWithIds.put(R.id.commuteModeRadio, 13);
        sViewsWithIds.put(R.id.commute_mode_summary, 14);
        sViewsWithIds.put(R.id.customize_closed_captions, 15);
        sViewsWithIds.put(R.id.divider, 16);
        sViewsWithIds.put(R.id.divider_view, 17);
        sViewsWithIds.put(R.id.divider_view0, 18);
        sViewsWithIds.put(R.id.dividerView2, 19);
        sViewsWithIds.put(R.id.enable_closed_caption, 20);
        sViewsWithIds.put(R.id.exit_room_layout, 21);
        sViewsWithIds.put(R.id.help_layout, 22);
        // This inner ScrollView at slot 23 is separate from the root ScrollView in slot 0.
        sViewsWithIds.put(R.id.meeting_menu_scroll_view, 23);
        sViewsWithIds.put(R.id.meeting_mode_radio_group, 24);
        sViewsWithIds.put(R.id.standardModeRadio, 25);
        sViewsWithIds.put(R.id.standard_mode_summary, 26);
        sViewsWithIds.put(R.id.switch_to_browser, 27);
        sViewsWithIds.put(R.id.switch_to_browser_summary, 28);
        sViewsWithIds.put(R.id.toolbar_left_settings_fragment_icon, 29);
        sViewsWithIds.put(R.id.view3, 30);
        sViewsWithIds.put(R.id.view4, 31);
        sViewsWithIds.put(R.id.web_browser, 32);
        sViewsWithIds.put(R.id.web_browser_group, 33);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 is the 33 listed ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts run from bindings[1] to bindings[33] in table order; for example bindings[13]
        // is commuteModeRadio and bindings[25] is standardModeRadio, both SpectrumRadioButton, and
        // bindings[24] is the RadioGroup of meeting modes.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (com.adobe.spectrum.spectrumtoggleswitch.SpectrumToggleSwitch) bindings[12]
            , (com.adobe.spectrum.spectrumradiobutton.SpectrumRadioButton) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ScrollView) bindings[23]
            , (android.widget.RadioGroup) bindings[24]
            , (com.adobe.spectrum.spectrumradiobutton.SpectrumRadioButton) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[31]
            , (android.widget.ImageView) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's tag after mapping has read it; setRootTag below then ties the root to
        // this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single pending bit, replacing the all-ones start value, before asking for
                // a rebind.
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
            // Settings views are reached through the superclass fields, so there is nothing to
            // assign, and any id gets true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there are no observed fields, so no change triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // After this reset hasPendingBindings returns false, and the settings views keep
            // whatever the layout and other code set.
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
