/*
 * Gives typed, non-null access to the views of the view_pod_links layout. It builds that binding
 * either by inflating the layout or by attaching to a view already inflated from it. Each
 * non-deprecated factory fills in the default DataBindingUtil component and forwards to its
 * deprecated twin. That twin hands R.layout.view_pod_links to the ViewDataBinding helpers, which
 * build the binding for the layout. The constructor only stores the views it is given.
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
 * Abstract, so callers depend on one type while a subclass finds the views and handles rebinding.
 * Each field is final and is set once in the constructor.
 */
public abstract class ViewPodLinksBinding extends ViewDataBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView linksHeaderName;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView linksLinksList;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView linksPodMessage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView linksSpeakingNotification;
    @NonNull
    public final android.widget.LinearLayout linkspodlayout;
    /**
     * _localFieldCount goes straight to ViewDataBinding, which uses it to size its table of
     * observed fields. The view arguments come in the same order as the fields and are stored
     * unchanged.
     */
    protected ViewPodLinksBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View divider, androidx.appcompat.widget.AppCompatTextView linksHeaderName,
        androidx.recyclerview.widget.RecyclerView linksLinksList,
        androidx.appcompat.widget.AppCompatTextView linksPodMessage,
        androidx.appcompat.widget.AppCompatTextView linksSpeakingNotification,
        android.widget.LinearLayout linkspodlayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.linksHeaderName = linksHeaderName;
        this.linksLinksList = linksLinksList;
        this.linksPodMessage = linksPodMessage;
        this.linksSpeakingNotification = linksSpeakingNotification;
        this.linkspodlayout = linkspodlayout;
    }
    @NonNull
    public static ViewPodLinksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root only supplies layout parameters unless attachToRoot is true. When it is true, the
        // inflated tree is also added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewPodLinksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ViewPodLinksBinding>inflateInternal(inflater, R.layout.view_pod_links, root, attachToRoot, component);
    }
    @NonNull
    public static ViewPodLinksBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // to a container itself.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewPodLinksBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ViewPodLinksBinding>inflateInternal(inflater, R.layout.view_pod_links, null, false, component);
    }
    public static ViewPodLinksBinding bind(@NonNull View view) {
        // view should be the root of a tree inflated from view_pod_links, because the overload
        // below casts the helper's result to this type.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewPodLinksBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewPodLinksBinding)bind(component, view, R.layout.view_pod_links);
    }
}
