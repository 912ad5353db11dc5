/*
 * Exposes the views of the view_pod_qa layout as final public fields. The compose field is the
 * app's TextComposeArea, and the speaking notice is a plain TextView rather than the AppCompat
 * one. Static factories inflate view_pod_qa or bind a tree already inflated from it. Each shortcut
 * fills in DataBindingUtil's default component and delegates to a deprecated overload, which calls
 * ViewDataBinding with the layout id. The constructor only stores the references.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

/**
 * Abstract, so callers hold this type and its fields. A subclass finds the views and handles
 * rebinding.
 */
public abstract class ViewPodQaBinding extends ViewDataBinding {
    @NonNull
    public final View dividerQa;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView qaHeaderName;
    @NonNull
    public final android.widget.TextView qaSpeakingNotification;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView qnaEmptyStateText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView qnaMoreIcon;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView qnaRecyclerView;
    @NonNull
    public final com.adobe.connect.android.mobile.view.component.TextComposeArea textComposeArea;
    /**
     * _localFieldCount is handed to ViewDataBinding to size its observed-field table. The seven
     * views are stored in the order given, which must match the order the subclass passes them.
     */
    protected ViewPodQaBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View dividerQa, androidx.appcompat.widget.AppCompatTextView qaHeaderName,
        android.widget.TextView qaSpeakingNotification,
        androidx.appcompat.widget.AppCompatTextView qnaEmptyStateText,
        androidx.appcompat.widget.AppCompatImageView qnaMoreIcon,
        androidx.recyclerview.widget.RecyclerView qnaRecyclerView,
        com.adobe.connect.android.mobile.view.component.TextComposeArea textComposeArea) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerQa = dividerQa;
        this.qaHeaderName = qaHeaderName;
        this.qaSpeakingNotification = qaSpeakingNotification;
        this.qnaEmptyStateText = qnaEmptyStateText;
        this.qnaMoreIcon = qnaMoreIcon;
        this.qnaRecyclerView = qnaRecyclerView;
        this.textComposeArea = textComposeArea;
    }
    @NonNull
    public static ViewPodQaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root gives the inflated tree its layout parameters. The tree is added to root only when
        // attachToRoot is true.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewPodQaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ViewPodQaBinding>inflateInternal(inflater, R.layout.view_pod_qa, root, attachToRoot, component);
    }
    @NonNull
    public static ViewPodQaBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the caller places the returned root.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewPodQaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ViewPodQaBinding>inflateInternal(inflater, R.layout.view_pod_qa, null, false, component);
    }
    public static ViewPodQaBinding bind(@NonNull View view) {
        // view should be the root inflated from view_pod_qa. The overload below casts the result
        // to this type.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewPodQaBinding bind(@NonNull View view, @Nullable Object component) {
        // The default component may be replaced by the caller's own component through this
        // deprecated overload.
        return (ViewPodQaBinding)bind(component, view, R.layout.view_pod_qa);
    }
}
