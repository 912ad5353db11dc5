/*
 * Holds the views of the view_notification_tray_item layout: a title, a description and a time
 * text, a button container and the ConstraintLayout root. Callers either inflate the layout
 * through a static inflate method or wrap an existing view with bind. Both routes hand the layout
 * id to the data binding library, which builds the concrete subclass and sets these final fields
 * through the protected constructor. The overloads without a component use the library's default
 * component.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class ViewNotificationTrayItemBinding extends ViewDataBinding {
    /**
     * A LinearLayoutCompat, so any buttons placed here are laid out in a single row or column by
     * that container.
     */
    @NonNull
    public final LinearLayoutCompat buttonContainer;

    /**
     * A field of this class, separate from ViewDataBinding.getRoot(), though the implementation
     * passes the layout root in bindings[0] for it, so both refer to the same view.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView textDescription;

    @NonNull
    public final AppCompatTextView textTimePassed;

    @NonNull
    public final AppCompatTextView textTitle;

    /**
     * The three AppCompatTextView parameters share a type, so the subclass must keep this order or
     * titles and descriptions would land in the wrong fields without a compile error.
     */
    protected ViewNotificationTrayItemBinding(Object _bindingComponent, View _root,
            int _localFieldCount, LinearLayoutCompat buttonContainer, ConstraintLayout rootView,
            AppCompatTextView textDescription, AppCompatTextView textTimePassed,
            AppCompatTextView textTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonContainer = buttonContainer;
        this.rootView = rootView;
        this.textDescription = textDescription;
        this.textTimePassed = textTimePassed;
        this.textTitle = textTitle;
    }

    /**
     * When attachToRoot is true the new view is added to root; a non-null root also supplies
     * layout parameters for the inflated root.
     */
    @NonNull
    public static ViewNotificationTrayItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewNotificationTrayItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewNotificationTrayItemBinding>inflateInternal(inflater, R.layout.view_notification_tray_item, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root gets no parent layout parameters and must be attached
     * by the caller.
     */
    @NonNull
    public static ViewNotificationTrayItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewNotificationTrayItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ViewNotificationTrayItemBinding>inflateInternal(inflater, R.layout.view_notification_tray_item, null, false, component);
    }

    public static ViewNotificationTrayItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts the library's result for this layout id, so the view passed in should be the root of a
     * view_notification_tray_item hierarchy.
     */
    @Deprecated
    public static ViewNotificationTrayItemBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (ViewNotificationTrayItemBinding)bind(component, view, R.layout.view_notification_tray_item);
    }
}
