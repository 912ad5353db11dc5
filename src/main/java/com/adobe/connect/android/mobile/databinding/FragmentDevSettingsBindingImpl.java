/*
 * Holds the views of a ScrollView-rooted fragment layout: 81 views found by id. They include
 * SwitchCompat toggles, Spinners, RadioGroups and RadioButtons, edit fields, buttons, a Guideline
 * and the LinearLayouts that group them. The public constructor resolves all of them in one
 * mapBindings pass. The private constructor casts each slot to its type and passes the 81 views,
 * in slot order, to the superclass. Nothing is computed from variables or observed fields, so
 * rebinding reduces to setting and clearing one dirty bit.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class FragmentDevSettingsBindingImpl extends FragmentDevSettingsBinding  {

    /**
     * Null because this layout binds no included layouts; it is passed straight to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Filled once in the static block and then shared, read-only, by every instance.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids take slots 1 to 81 in alphabetical order of their names; slot 0 is the ScrollView
        // root, which has no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        // audio_mixer_radio_group sorts first, so it is slot 1 and the constructor casts
        // bindings[1] to RadioGroup.
        sViewsWithIds.put(R.id.audio_mixer_radio_group, 1);
        sViewsWithIds.put(R.id.audio_mixer_range, 2);
        sViewsWithIds.put(R.id.audio_mode_dropdown, 3);
        sViewsWithIds.put(R.id.audio_profiling_recycler_view, 4);
        sViewsWithIds.put(R.id.audio_radio_group, 5);
        sViewsWithIds.put(R.id.bandwidth_publish_range, 6);
        sViewsWithIds.put(R.id.clear_profiler_button, 7);
        // container_anchor, slot 8, is cast to ConstraintLayout; a change to its class in the
        // layout must be matched in that cast.
        sViewsWithIds.put(R.id.container_anchor, 8);
        sViewsWithIds.put(R.id.dev_audio_adjust_with_jitter, 9);
        sViewsWithIds.put(R.id.dev_audio_label, 10);
        sViewsWithIds.put(R.id.dev_audio_mixer_config_label, 11);
        sViewsWithIds.put(R.id.dev_audio_mixer_config_layout, 12);
        sViewsWithIds.put(R.id.dev_audio_mixer_label, 13);
        sViewsWithIds.put(R.id.dev_audio_mixer_layout, 14);
        sViewsWithIds.put(R.id.dev_audio_processing_label, 15);
        sViewsWithIds.put(R.id.dev_audio_processing_layout, 16);
        sViewsWithIds.put(R.id.dev_audio_profiling_label, 17);
        sViewsWithIds.put(R.id.dev_audio_profiling_layout, 18);
        sViewsWithIds.put(R.id.dev_audio_webrtc_recording_button, 19);
        sViewsWithIds.put(R.id.dev_audio_webrtc_recording_label, 20);
        sViewsWithIds.put(R.id.dev_audio_webrtc_recording_layout, 21);
        sViewsWithIds.put(R.id.dev_crash_feedback_area, 22);
        sViewsWithIds.put(R.id.dev_crash_feedback_area_stats, 23);
        sViewsWithIds.put(R.id.dev_crash_feedback_custom, 24);
        // Slots 25, 26 and 28 are SpectrumActionButtons, while clear_profiler_button at slot 7 is
        // cast only to TextView.
        sViewsWithIds.put(R.id.dev_crash_feedback_custom_send, 25);
        sViewsWithIds.put(R.id.dev_crash_feedback_custom_stats, 26);
        // dev_crash_feedback_custom_text, slot 27, and dev_crash_feedback_text, slot 29, are the
        // two AppCompatEditText fields.
        sViewsWithIds.put(R.id.dev_crash_feedback_custom_text, 27);
        sViewsWithIds.put(R.id.dev_crash_feedback_send, 28);
        sViewsWithIds.put(R.id.dev_crash_feedback_text, 29);
        sViewsWithIds.put(R.id.dev_custom_log, 30);
        sViewsWithIds.put(R.id.dev_enable_logging_external, 31);
        sViewsWithIds.put(R.id.dev_enable_recording_external_button, 32);
        sViewsWithIds.put(R.id.dev_enable_recording_external_text_view, 33);
        sViewsWithIds.put(R.id.dev_enable_setmode_webrtc_button, 34);
        sViewsWithIds.put(R.id.dev_enable_setmode_webrtc_label, 35);
        sViewsWithIds.put(R.id.dev_enable_setmode_webrtc_layout, 36);
        sViewsWithIds.put(R.id.dev_feedback_crash, 37);
        sViewsWithIds.put(R.id.dev_feedback_layout, 38);
        sViewsWithIds.put(R.id.dev_fm_audio_profiling_label, 39);
        sViewsWithIds.put(R.id.dev_fm_audio_profiling_layout, 40);
        sViewsWithIds.put(R.id.dev_fm_audio_profiling_state_button, 41);
        sViewsWithIds.put(R.id.dev_fm_debug_audio_state_button, 42);
        sViewsWithIds.put(R.id.dev_fm_sdk_logs_label, 43);
        sViewsWithIds.put(R.id.dev_fm_sdk_logs_layout, 44);
        sViewsWithIds.put(R.id.dev_fm_sdk_logs_state_button, 45);
        sViewsWithIds.put(R.id.dev_increase_publish_audio_volume, 46);
        sViewsWithIds.put(R.id.dev_profiling_layout, 47);
        sViewsWithIds.put(R.id.dev_pub_audio_gain_factor, 48);
        sViewsWithIds.put(R.id.dev_video_and_audio_label, 49);
        sViewsWithIds.put(R.id.dev_video_label, 50);
        sViewsWithIds.put(R.id.dev_video_profilling_layout, 51);
        sViewsWithIds.put(R.id.dev_video_publisher_bandwitdh_label, 52);
        sViewsWithIds.put(R.id.dev_video_subscribed_info_button, 53);
        sViewsWithIds.put(R.id.dev_video_subscribed_info_label, 54);
        sViewsWithIds.put(R.id.dev_video_subscribed_info_layout, 55);
        sViewsWithIds.put(R.id.dev_video_webrtc_retry_state_button, 56);
        sViewsWithIds.put(R.id.dev_video_webrtc_retry_state_label, 57);
        sViewsWithIds.put(R.id.dev_video_webrtc_retry_state_layout, 58);
        sViewsWithIds.put(R.id.dev_video_webrtc_state_button, 59);
        sViewsWithIds.put(R.id.dev_video_webrtc_state_label, 60);
        sViewsWithIds.put(R.id.dev_video_webrtc_state_layout, 61);
        sViewsWithIds.put(R.id.echo_switch_button, 62);
        sViewsWithIds.put(R.id.enable_debug_log_switch_button, 63);
        sViewsWithIds.put(R.id.gain_switch_button, 64);
        // guideline is slot 65 and reaches the superclass as a ConstraintLayout Guideline.
        sViewsWithIds.put(R.id.guideline, 65);
        // jitter_buffer_max_len and jitter_buffer_min_len, slots 66 and 67, are Spinners, as are
        // slots 2, 3, 6, 48, 69 and 79.
        sViewsWithIds.put(R.id.jitter_buffer_max_len, 66);
        sViewsWithIds.put(R.id.jitter_buffer_min_len, 67);
        sViewsWithIds.put(R.id.latency_switch_button, 68);
        sViewsWithIds.put(R.id.logcat_level_dropdown, 69);
        sViewsWithIds.put(R.id.noise_switch_button, 70);
        // Slots 71 to 77 are all cast to RadioButton, and the RadioGroups take slots 1, 5 and 81.
        sViewsWithIds.put(R.id.radio_aaw, 71);
        sViewsWithIds.put(R.id.radio_apw, 72);
        sViewsWithIds.put(R.id.radio_mm, 73);
        sViewsWithIds.put(R.id.radio_nellymoser, 74);
        sViewsWithIds.put(R.id.radio_opus, 75);
        sViewsWithIds.put(R.id.radio_tm, 76);
        sViewsWithIds.put(R.id.radio_vp6, 77);
        sViewsWithIds.put(R.id.solicall_echo_cancellation_switch_button, 78);
        sViewsWithIds.put(R.id.speaker_mode_dropdown, 79);
        sViewsWithIds.put(R.id.video_publish_switch_button, 80);
        // 81 is the highest slot, which fixes the array size of 82 requested below.
        sViewsWithIds.put(R.id.video_radio_group, 81);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentDevSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 82 is the 81 mapped ids plus 1 for the root; a smaller count would not fit slots up to
        // 81.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 82, sIncludes, sViewsWithIds));
    }
    private FragmentDevSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observed fields. The 81 casts that follow match the superclass
        // parameters by position, so their order must follow the slot numbers exactly.
        super(bindingComponent, root, 0
            , (android.widget.RadioGroup) bindings[1]
            , (android.widget.Spinner) bindings[2]
            , (android.widget.Spinner) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.RadioGroup) bindings[5]
            , (android.widget.Spinner) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.SwitchCompat) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (androidx.appcompat.widget.SwitchCompat) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[24]
            , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[25]
            , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[26]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[27]
            , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[28]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.LinearLayout) bindings[31]
            , (androidx.appcompat.widget.SwitchCompat) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (androidx.appcompat.widget.SwitchCompat) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.LinearLayout) bindings[40]
            , (androidx.appcompat.widget.SwitchCompat) bindings[41]
            , (androidx.appcompat.widget.SwitchCompat) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.LinearLayout) bindings[44]
            , (androidx.appcompat.widget.SwitchCompat) bindings[45]
            , (androidx.appcompat.widget.SwitchCompat) bindings[46]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.Spinner) bindings[48]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[50]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.TextView) bindings[52]
            , (androidx.appcompat.widget.SwitchCompat) bindings[53]
            , (android.widget.TextView) bindings[54]
            , (android.widget.LinearLayout) bindings[55]
            , (androidx.appcompat.widget.SwitchCompat) bindings[56]
            , (android.widget.TextView) bindings[57]
            , (android.widget.LinearLayout) bindings[58]
            , (androidx.appcompat.widget.SwitchCompat) bindings[59]
            , (android.widget.TextView) bindings[60]
            , (android.widget.LinearLayout) bindings[61]
            , (androidx.appcompat.widget.SwitchCompat) bindings[62]
            , (androidx.appcompat.widget.SwitchCompat) bindings[63]
            , (androidx.appcompat.widget.SwitchCompat) bindings[64]
            , (androidx.constraintlayout.widget.Guideline) bindings[65]
            , (android.widget.Spinner) bindings[66]
            , (android.widget.Spinner) bindings[67]
            , (androidx.appcompat.widget.SwitchCompat) bindings[68]
            , (android.widget.Spinner) bindings[69]
            , (androidx.appcompat.widget.SwitchCompat) bindings[70]
            , (android.widget.RadioButton) bindings[71]
            , (android.widget.RadioButton) bindings[72]
            , (android.widget.RadioButton) bindings[73]
            , (android.widget.RadioButton) bindings[74]
            , (android.widget.RadioButton) bindings[75]
            , (android.widget.RadioButton) bindings[76]
            , (android.widget.RadioButton) bindings[77]
            , (androidx.appcompat.widget.SwitchCompat) bindings[78]
            , (android.widget.Spinner) bindings[79]
            , (androidx.appcompat.widget.SwitchCompat) bindings[80]
            , (android.widget.RadioGroup) bindings[81]
            );
        // The root is kept in a field of this class, since the super call gets only the child
        // views.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clearing the root's tag first lets setRootTag store this binding on the root view, where
        // it can be looked up again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    /**
     * Marks the one dirty bit under the lock, then schedules a rebind; the constructor calls this
     * once so the new binding is pending from the start.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 is the only flag bit in use, so this single value stands for every binding
                // being stale.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any bit is set. The field starts at all ones and invalidateAll
     * narrows it to 1; either way the answer is true until executeBindings zeroes it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes any variable id and value, stores neither, and returns true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Returns false for every change, consistent with the 0 observed fields given to the
     * superclass.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Swaps the flags to zero under the lock, which is all a rebind does here; none of the 81
     * views is updated.
     */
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
