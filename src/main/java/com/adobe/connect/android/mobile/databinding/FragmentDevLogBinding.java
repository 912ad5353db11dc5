package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;

/**
 * Holds the one view with an ID in fragment_dev_log, the log list. This class sets neither its
 * adapter nor its layout manager.
 */
public abstract class FragmentDevLogBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView logRecyclerView;

    /**
     * The subclass passes the list by position. The field is final and assigned only here.
     */
    protected FragmentDevLogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView logRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logRecyclerView = logRecyclerView;
    }

    @NonNull
    public static FragmentDevLogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object is used to avoid
     * NoClassDefFoundError in case when Data Binding is not enabled in a project.
     */
    @NonNull
    @Deprecated
    public static FragmentDevLogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout ID must stay fragment_dev_log. With another ID, the unchecked generic result
        // would fail its cast at the call site.
        return ViewDataBinding.<FragmentDevLogBinding>inflateInternal(inflater, R.layout.fragment_dev_log, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentDevLogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object is used to avoid
     * NoClassDefFoundError in case when Data Binding is not enabled in a project.
     */
    @NonNull
    @Deprecated
    public static FragmentDevLogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Null root and attachToRoot false: the caller attaches the returned root itself.
        return ViewDataBinding.<FragmentDevLogBinding>inflateInternal(inflater, R.layout.fragment_dev_log, null, false, component);
    }

    @NonNull
    public static FragmentDevLogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object is used to avoid
     * NoClassDefFoundError in case when Data Binding is not enabled in a project.
     */
    @Deprecated
    public static FragmentDevLogBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of an inflated fragment_dev_log layout for the cast to hold.
        return (FragmentDevLogBinding)bind(component, view, R.layout.fragment_dev_log);
    }
}
