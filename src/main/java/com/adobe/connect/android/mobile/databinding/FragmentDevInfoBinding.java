/*
 * Holds typed references to the views of the fragment_dev_info layout and offers the standard ways
 * to get them. Each inflate overload ends in ViewDataBinding.inflateInternal with that layout ID,
 * and bind casts the binding found for a view that is already inflated. The overloads that take no
 * component pass DataBindingUtil.getDefaultComponent(), so one path handles every call. A concrete
 * subclass has to pass every view to the protected constructor in its fixed parameter order. Each
 * field is set once there and never changes after that.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton;

/**
 * Abstract, so instances come only from a subclass that matches the layout's views to the
 * constructor parameters.
 */
public abstract class FragmentDevInfoBinding extends ViewDataBinding {

    /**
     * Declared as RecyclerView, so whoever holds this binding can attach an adapter and layout
     * manager directly, with no cast or lookup.
     */
    @NonNull
    public final RecyclerView audioDebugInfoRecyclerView;

    /**
     * The LinearLayout fields are containers, while the TextView fields hold text nodes. Because
     * the types differ, passing one in the other's parameter fails at compile time, but two
     * TextViews swapped do not.
     */
    @NonNull
    public final LinearLayout devAudioContent;

    @NonNull
    public final TextView devAudioDebugInfoLabel;

    @NonNull
    public final LinearLayout devAudioDebugInfoLayout;

    @NonNull
    public final TextView devAudioEncoder;

    @NonNull
    public final TextView devAudioLabel;

    @NonNull
    public final LinearLayout devAudioLayout;

    @NonNull
    public final TextView devAudioMixerType;

    @NonNull
    public final TextView devAudioMode;

    @NonNull
    public final TextView devAudioProcessing;

    @NonNull
    public final LinearLayout devAudioProcessingLayout;

    @NonNull
    public final TextView devAudioProfiler;

    @NonNull
    public final TextView devAudioStreamNum;

    @NonNull
    public final LinearLayout devBuildContent;

    @NonNull
    public final TextView devBuildDebug;

    @NonNull
    public final TextView devBuildInfoLabel;

    @NonNull
    public final LinearLayout devBuildLayout;

    @NonNull
    public final LinearLayout devConnectionContent;

    @NonNull
    public final TextView devConnectionLabel;

    @NonNull
    public final LinearLayout devConnectionLayout;

    @NonNull
    public final TextView devConnectionStatus;

    @NonNull
    public final TextView devConnectionUrl;

    @NonNull
    public final TextView devConnectionWebrtcDownstreamAudioLabel2;

    @NonNull
    public final TextView devConnectionWebrtcDownstreamAudioStats2;

    @NonNull
    public final TextView devConnectionWebrtcDownstreamVideoLabel2;

    @NonNull
    public final TextView devConnectionWebrtcDownstreamVideoStats2;

    @NonNull
    public final TextView devConnectionWebrtcEndpoint;

    @NonNull
    public final LinearLayout devConnectionWebrtcLayout;

    @NonNull
    public final TextView devConnectionWebrtcUpstreamAudioLabel2;

    @NonNull
    public final TextView devConnectionWebrtcUpstreamAudioStats2;

    @NonNull
    public final TextView devConnectionWebrtcUpstreamVideoLabel2;

    @NonNull
    public final TextView devConnectionWebrtcUpstreamVideoStats2;

    @NonNull
    public final TextView devEchoCancellation;

    @NonNull
    public final TextView devEchoCancellationUsingSolicall;

    @NonNull
    public final TextView devGainControl;

    /**
     * The only SpectrumActionButton field. A library type in the constructor signature means that
     * library has to be on the classpath for this class to load.
     */
    @NonNull
    public final SpectrumActionButton devGcClearButton;

    @NonNull
    public final TextView devGitCommitInfo;

    @NonNull
    public final TextView devIsInternalTesting;

    @NonNull
    public final TextView devLivekitLogsContent;

    @NonNull
    public final TextView devLivekitLogsLabel;

    @NonNull
    public final LinearLayout devLivekitLogsLayout;

    @NonNull
    public final TextView devNoiseCancellation;

    @NonNull
    public final TextView devObjectCountLabel;

    @NonNull
    public final LinearLayout devObjectCountLayout;

    @NonNull
    public final TextView devObjectCountSummary;

    @NonNull
    public final LinearLayout devUsageContent;

    @NonNull
    public final TextView devUsageLabel;

    @NonNull
    public final LinearLayout devUsageLayout;

    @NonNull
    public final TextView devUsageThreads;

    @NonNull
    public final TextView devVersion;

    @NonNull
    public final LinearLayout devVideoContent;

    @NonNull
    public final TextView devVideoDebugInfoLabel;

    @NonNull
    public final LinearLayout devVideoDebugInfoLayout;

    @NonNull
    public final TextView devVideoEncoder;

    @NonNull
    public final TextView devVideoLabel;

    @NonNull
    public final LinearLayout devVideoLayout;

    @NonNull
    public final TextView devVideoStreamNum;

    /**
     * An AppCompatButton, not a TextView, so click listeners and button styling are used on the
     * exact type.
     */
    @NonNull
    public final AppCompatButton shareLogsButton;

    @NonNull
    public final TextView tvAvailableMemory;

    @NonNull
    public final TextView tvIsLowMemory;

    @NonNull
    public final TextView tvRuntimeFreeMemory;

    @NonNull
    public final TextView tvRuntimeMaxMemory;

    @NonNull
    public final TextView tvRuntimeTotalMemory;

    @NonNull
    public final TextView tvThresholdMemory;

    @NonNull
    public final TextView tvTotalMemory;

    /**
     * The second RecyclerView field, with the same type as audioDebugInfoRecyclerView. Giving them
     * the wrong way round in the constructor still compiles, and each list then shows up in the
     * other's place.
     */
    @NonNull
    public final RecyclerView videoDebugInfoRecyclerView;

    /**
     * Parameters run in alphabetical order of field name, and a subclass must supply them in that
     * order. Most are TextView or LinearLayout, so passing neighbours in the wrong order still
     * compiles but points a field at the wrong view. _localFieldCount tells ViewDataBinding how
     * many observable fields to track.
     */
    protected FragmentDevInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView audioDebugInfoRecyclerView, LinearLayout devAudioContent,
        TextView devAudioDebugInfoLabel, LinearLayout devAudioDebugInfoLayout,
        TextView devAudioEncoder, TextView devAudioLabel, LinearLayout devAudioLayout,
        TextView devAudioMixerType, TextView devAudioMode, TextView devAudioProcessing,
        LinearLayout devAudioProcessingLayout, TextView devAudioProfiler, TextView devAudioStreamNum,
        LinearLayout devBuildContent, TextView devBuildDebug, TextView devBuildInfoLabel,
        LinearLayout devBuildLayout, LinearLayout devConnectionContent, TextView devConnectionLabel,
        LinearLayout devConnectionLayout, TextView devConnectionStatus, TextView devConnectionUrl,
        TextView devConnectionWebrtcDownstreamAudioLabel2,
        TextView devConnectionWebrtcDownstreamAudioStats2,
        TextView devConnectionWebrtcDownstreamVideoLabel2,
        TextView devConnectionWebrtcDownstreamVideoStats2, TextView devConnectionWebrtcEndpoint,
        LinearLayout devConnectionWebrtcLayout,
        TextView devConnectionWebrtcUpstreamAudioLabel2,
        TextView devConnectionWebrtcUpstreamAudioStats2,
        TextView devConnectionWebrtcUpstreamVideoLabel2,
        TextView devConnectionWebrtcUpstreamVideoStats2, TextView devEchoCancellation,
        TextView devEchoCancellationUsingSolicall, TextView devGainControl,
        SpectrumActionButton devGcClearButton, TextView devGitCommitInfo,
        TextView devIsInternalTesting, TextView devLivekitLogsContent,
        TextView devLivekitLogsLabel, LinearLayout devLivekitLogsLayout,
        TextView devNoiseCancellation, TextView devObjectCountLabel,
        LinearLayout devObjectCountLayout, TextView devObjectCountSummary,
        LinearLayout devUsageContent, TextView devUsageLabel, LinearLayout devUsageLayout,
        TextView devUsageThreads, TextView devVersion, LinearLayout devVideoContent,
        TextView devVideoDebugInfoLabel, LinearLayout devVideoDebugInfoLayout,
        TextView devVideoEncoder, TextView devVideoLabel, LinearLayout devVideoLayout,
        TextView devVideoStreamNum, AppCompatButton shareLogsButton, TextView tvAvailableMemory,
        TextView tvIsLowMemory, TextView tvRuntimeFreeMemory, TextView tvRuntimeMaxMemory,
        TextView tvRuntimeTotalMemory, TextView tvThresholdMemory, TextView tvTotalMemory,
        RecyclerView videoDebugInfoRecyclerView) {
        // Must run before the field assignments, as Java requires; it records the component, root
        // and field count on ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
        // Each final field gets its parameter exactly once here, and @NonNull means a subclass
        // must not pass null for any of them.
        this.audioDebugInfoRecyclerView = audioDebugInfoRecyclerView;
        this.devAudioContent = devAudioContent;
        this.devAudioDebugInfoLabel = devAudioDebugInfoLabel;
        this.devAudioDebugInfoLayout = devAudioDebugInfoLayout;
        this.devAudioEncoder = devAudioEncoder;
        this.devAudioLabel = devAudioLabel;
        this.devAudioLayout = devAudioLayout;
        this.devAudioMixerType = devAudioMixerType;
        this.devAudioMode = devAudioMode;
        this.devAudioProcessing = devAudioProcessing;
        this.devAudioProcessingLayout = devAudioProcessingLayout;
        this.devAudioProfiler = devAudioProfiler;
        this.devAudioStreamNum = devAudioStreamNum;
        this.devBuildContent = devBuildContent;
        this.devBuildDebug = devBuildDebug;
        this.devBuildInfoLabel = devBuildInfoLabel;
        this.devBuildLayout = devBuildLayout;
        this.devConnectionContent = devConnectionContent;
        this.devConnectionLabel = devConnectionLabel;
        this.devConnectionLayout = devConnectionLayout;
        this.devConnectionStatus = devConnectionStatus;
        this.devConnectionUrl = devConnectionUrl;
        this.devConnectionWebrtcDownstreamAudioLabel2 = devConnectionWebrtcDownstreamAudioLabel2;
        this.devConnectionWebrtcDownstreamAudioStats2 = devConnectionWebrtcDownstreamAudioStats2;
        this.devConnectionWebrtcDownstreamVideoLabel2 = devConnectionWebrtcDownstreamVideoLabel2;
        this.devConnectionWebrtcDownstreamVideoStats2 = devConnectionWebrtcDownstreamVideoStats2;
        this.devConnectionWebrtcEndpoint = devConnectionWebrtcEndpoint;
        this.devConnectionWebrtcLayout = devConnectionWebrtcLayout;
        this.devConnectionWebrtcUpstreamAudioLabel2 = devConnectionWebrtcUpstreamAudioLabel2;
        this.devConnectionWebrtcUpstreamAudioStats2 = devConnectionWebrtcUpstreamAudioStats2;
        this.devConnectionWebrtcUpstreamVideoLabel2 = devConnectionWebrtcUpstreamVideoLabel2;
        this.devConnectionWebrtcUpstreamVideoStats2 = devConnectionWebrtcUpstreamVideoStats2;
        this.devEchoCancellation = devEchoCancellation;
        this.devEchoCancellationUsingSolicall = devEchoCancellationUsingSolicall;
        this.devGainControl = devGainControl;
        this.devGcClearButton = devGcClearButton;
        this.devGitCommitInfo = devGitCommitInfo;
        this.devIsInternalTesting = devIsInternalTesting;
        this.devLivekitLogsContent = devLivekitLogsContent;
        this.devLivekitLogsLabel = devLivekitLogsLabel;
        this.devLivekitLogsLayout = devLivekitLogsLayout;
        this.devNoiseCancellation = devNoiseCancellation;
        this.devObjectCountLabel = devObjectCountLabel;
        this.devObjectCountLayout = devObjectCountLayout;
        this.devObjectCountSummary = devObjectCountSummary;
        this.devUsageContent = devUsageContent;
        this.devUsageLabel = devUsageLabel;
        this.devUsageLayout = devUsageLayout;
        this.devUsageThreads = devUsageThreads;
        this.devVersion = devVersion;
        this.devVideoContent = devVideoContent;
        this.devVideoDebugInfoLabel = devVideoDebugInfoLabel;
        this.devVideoDebugInfoLayout = devVideoDebugInfoLayout;
        this.devVideoEncoder = devVideoEncoder;
        this.devVideoLabel = devVideoLabel;
        this.devVideoLayout = devVideoLayout;
        this.devVideoStreamNum = devVideoStreamNum;
        this.shareLogsButton = shareLogsButton;
        this.tvAvailableMemory = tvAvailableMemory;
        this.tvIsLowMemory = tvIsLowMemory;
        this.tvRuntimeFreeMemory = tvRuntimeFreeMemory;
        this.tvRuntimeMaxMemory = tvRuntimeMaxMemory;
        this.tvRuntimeTotalMemory = tvRuntimeTotalMemory;
        this.tvThresholdMemory = tvThresholdMemory;
        this.tvTotalMemory = tvTotalMemory;
        this.videoDebugInfoRecyclerView = videoDebugInfoRecyclerView;
    }

    /**
     * Passes root and attachToRoot through unchanged. When attachToRoot is true the inflated view
     * is added to root; when false, root is only used for layout parameters.
     */
    @NonNull
    public static FragmentDevInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component, so callers without one take the same path
        // as the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object is used to avoid
     * NoClassDefFoundError in case when Data Binding is not enabled in a project.
     */
    @NonNull
    @Deprecated
    public static FragmentDevInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The generic type argument fixes the return type. The layout ID has to be the one this
        // binding was made for, or the returned object will not match the view tree.
        return ViewDataBinding.<FragmentDevInfoBinding>inflateInternal(inflater, R.layout.fragment_dev_info, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the view is not attached and gets no layout parameters from a
     * container.
     */
    @NonNull
    public static FragmentDevInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Picks up the default component and then delegates to the two-argument overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object is used to avoid
     * NoClassDefFoundError in case when Data Binding is not enabled in a project.
     */
    @NonNull
    @Deprecated
    public static FragmentDevInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Null root with false is the detached case, so the caller must add the returned root view
        // to a parent.
        return ViewDataBinding.<FragmentDevInfoBinding>inflateInternal(inflater, R.layout.fragment_dev_info, null, false, component);
    }

    /**
     * For a view already inflated from fragment_dev_info; the view has to be that layout's root
     * for the cast in the next overload to succeed.
     */
    @NonNull
    public static FragmentDevInfoBinding bind(@NonNull View view) {
        // Uses the default component, in the same way as the inflate overloads.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object is used to avoid
     * NoClassDefFoundError in case when Data Binding is not enabled in a project.
     */
    @Deprecated
    public static FragmentDevInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is needed because ViewDataBinding.bind returns the base type; the layout ID
        // tells it which binding to build for the view.
        return (FragmentDevInfoBinding)bind(component, view, R.layout.fragment_dev_info);
    }
}
