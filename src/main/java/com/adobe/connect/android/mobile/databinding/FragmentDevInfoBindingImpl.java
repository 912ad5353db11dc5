/*
 * Holds the views of a ScrollView-rooted fragment layout with 66 views found by id, among them two
 * RecyclerViews, a SpectrumActionButton, an AppCompatButton, LinearLayout groups and many
 * TextViews. The public constructor looks every view up through mapBindings. The private one casts
 * each slot to its type and passes all 66 to the superclass in slot order. No variables or
 * observed fields exist, so after construction the only state is the dirty flag, set by
 * invalidateAll and cleared by executeBindings.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

public class FragmentDevInfoBindingImpl extends FragmentDevInfoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Read-only after the static block and shared by every instance of this binding.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts are bound, so mapBindings receives null for them.
        sIncludes = null;
        // Slots follow alphabetical order of the id names and leave 0 for the root. Each slot
        // number here must equal the index cast in the constructor, or a view lands in the wrong
        // field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.audio_debug_info_recycler_view, 1);
        sViewsWithIds.put(R.id.dev_audio_content, 2);
        sViewsWithIds.put(R.id.dev_audio_debug_info_label, 3);
        sViewsWithIds.put(R.id.dev_audio_debug_info_layout, 4);
        sViewsWithIds.put(R.id.dev_audio_encoder, 5);
        sViewsWithIds.put(R.id.dev_audio_label, 6);
        sViewsWithIds.put(R.id.dev_audio_layout, 7);
        sViewsWithIds.put(R.id.dev_audio_mixer_type, 8);
        sViewsWithIds.put(R.id.dev_audio_mode, 9);
        sViewsWithIds.put(R.id.dev_audio_processing, 10);
        sViewsWithIds.put(R.id.dev_audio_processing_layout, 11);
        sViewsWithIds.put(R.id.dev_audio_profiler, 12);
        sViewsWithIds.put(R.id.dev_audio_stream_num, 13);
        sViewsWithIds.put(R.id.dev_build_content, 14);
        sViewsWithIds.put(R.id.dev_build_debug, 15);
        sViewsWithIds.put(R.id.dev_build_info_label, 16);
        sViewsWithIds.put(R.id.dev_build_layout, 17);
        sViewsWithIds.put(R.id.dev_connection_content, 18);
        sViewsWithIds.put(R.id.dev_connection_label, 19);
        sViewsWithIds.put(R.id.dev_connection_layout, 20);
        sViewsWithIds.put(R.id.dev_connection_status, 21);
        sViewsWithIds.put(R.id.dev_connection_url, 22);
        sViewsWithIds.put(R.id.dev_connection_webrtc_downstream_audio_label2, 23);
        sViewsWithIds.put(R.id.dev_connection_webrtc_downstream_audio_stats2, 24);
        sViewsWithIds.put(R.id.dev_connection_webrtc_downstream_video_label2, 25);
        sViewsWithIds.put(R.id.dev_connection_webrtc_downstream_video_stats2, 26);
        sViewsWithIds.put(R.id.dev_connection_webrtc_endpoint, 27);
        sViewsWithIds.put(R.id.dev_connection_webrtc_layout, 28);
        sViewsWithIds.put(R.id.dev_connection_webrtc_upstream_audio_label2, 29);
        sViewsWithIds.put(R.id.dev_connection_webrtc_upstream_audio_stats2, 30);
        sViewsWithIds.put(R.id.dev_connection_webrtc_upstream_video_label2, 31);
        sViewsWithIds.put(R.id.dev_connection_webrtc_upstream_video_stats2, 32);
        sViewsWithIds.put(R.id.dev_echo_cancellation, 33);
        sViewsWithIds.put(R.id.dev_echo_cancellation_using_solicall, 34);
        sViewsWithIds.put(R.id.dev_gain_control, 35);
        sViewsWithIds.put(R.id.dev_gc_clear_button, 36);
        sViewsWithIds.put(R.id.dev_git_commit_info, 37);
        sViewsWithIds.put(R.id.dev_is_internal_testing, 38);
        sViewsWithIds.put(R.id.dev_livekit_logs_content, 39);
        sViewsWithIds.put(R.id.dev_livekit_logs_label, 40);
        sViewsWithIds.put(R.id.dev_livekit_logs_layout, 41);
        sViewsWithIds.put(R.id.dev_noise_cancellation, 42);
        sViewsWithIds.put(R.id.dev_object_count_label, 43);
        sViewsWithIds.put(R.id.dev_object_count_layout, 44);
        sViewsWithIds.put(R.id.dev_object_count_summary, 45);
        sViewsWithIds.put(R.id.dev_usage_content, 46);
        sViewsWithIds.put(R.id.dev_usage_label, 47);
        sViewsWithIds.put(R.id.dev_usage_layout, 48);
        sViewsWithIds.put(R.id.dev_usage_threads, 49);
        sViewsWithIds.put(R.id.dev_version, 50);
        sViewsWithIds.put(R.id.dev_video_content, 51);
        sViewsWithIds.put(R.id.dev_video_debug_info_label, 52);
        sViewsWithIds.put(R.id.dev_video_debug_info_layout, 53);
        sViewsWithIds.put(R.id.dev_video_encoder, 54);
        sViewsWithIds.put(R.id.dev_video_label, 55);
        sViewsWithIds.put(R.id.dev_video_layout, 56);
        sViewsWithIds.put(R.id.dev_video_stream_num, 57);
        // share_logs_button is slot 58, and the constructor casts bindings[58] to AppCompatButton.
        // Changing that view's class in the layout needs the cast changed too, or construction
        // fails with a ClassCastException.
        sViewsWithIds.put(R.id.share_logs_button, 58);
        sViewsWithIds.put(R.id.tv_available_memory, 59);
        sViewsWithIds.put(R.id.tv_is_low_memory, 60);
        sViewsWithIds.put(R.id.tv_runtime_free_memory, 61);
        sViewsWithIds.put(R.id.tv_runtime_max_memory, 62);
        sViewsWithIds.put(R.id.tv_runtime_total_memory, 63);
        sViewsWithIds.put(R.id.tv_threshold_memory, 64);
        sViewsWithIds.put(R.id.tv_total_memory, 65);
        // The highest slot is 66, so the array returned by mapBindings needs 67 entries.
        sViewsWithIds.put(R.id.video_debug_info_recycler_view, 66);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentDevInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 67 is the 66 mapped ids plus the root in slot 0; the array comes back filled by slot,
        // and the private constructor does the casting.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 67, sIncludes, sViewsWithIds));
    }
    private FragmentDevInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // After the 0 for observed fields, the arguments run from bindings[1] to bindings[66] in
        // slot order. The superclass takes them by position, so an argument out of place binds a
        // view to the wrong field or fails its cast.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.TextView) bindings[47]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[50]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.TextView) bindings[52]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[55]
            , (android.widget.LinearLayout) bindings[56]
            , (android.widget.TextView) bindings[57]
            , (androidx.appcompat.widget.AppCompatButton) bindings[58]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[65]
            , (androidx.recyclerview.widget.RecyclerView) bindings[66]
            );
        // The ScrollView root is not among the superclass arguments, so it is held here; its tag
        // is cleared before setRootTag stores this binding on the root view.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    /**
     * Sets the single dirty bit under the instance lock, then requestRebind schedules
     * executeBindings; the constructor calls this once so a fresh binding starts out pending.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True while any flag bit is set: from construction until the next executeBindings, and again
     * after each invalidateAll.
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
     * Every id and value is accepted, nothing is stored, and true is returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Returns false for every call, matching the 0 observed fields given to the superclass, so no
     * field change marks the binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a concurrent invalidateAll is
        // either consumed by this pass or left set for the next one; the 66 views are not written
        // to.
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
