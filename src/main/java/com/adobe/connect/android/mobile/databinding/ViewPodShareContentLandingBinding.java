/*
 * Declares the abstract binding for the content-landing layout, holding its icon, parent
 * LinearLayout and text view, and offers static factories that inflate or bind that layout. The
 * overloads without a component pass the default DataBindingComponent on to the deprecated
 * overloads. Those hand the layout resource to inflateInternal, or to the base bind with a cast.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class ViewPodShareContentLandingBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView contentLandingIcon;
    @NonNull
    public final LinearLayout contentLandingParent;
    @NonNull
    public final TextView pleaseWithTillSharing;

    /**
     * _localFieldCount is the number of observables the concrete subclass tracks. The view fields
     * are final and are set once here.
     */
    protected ViewPodShareContentLandingBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatImageView contentLandingIcon
            , LinearLayout contentLandingParent
            , TextView pleaseWithTillSharing
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLandingIcon = contentLandingIcon;
        this.contentLandingParent = contentLandingParent;
        this.pleaseWithTillSharing = pleaseWithTillSharing;
    }

    @NonNull
    public static ViewPodShareContentLandingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewPodShareContentLandingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewPodShareContentLandingBinding>inflateInternal(inflater, R.layout.view_pod_share_content_landing, root, attachToRoot, component);
    }

    @NonNull
    public static ViewPodShareContentLandingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewPodShareContentLandingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the result comes back detached and
        // the caller must add its root view.
        return ViewDataBinding.<ViewPodShareContentLandingBinding>inflateInternal(inflater, R.layout.view_pod_share_content_landing, null, false, component);
    }

    /**
     * The view must be the root of view_pod_share_content_landing, because the layout id passed
     * below selects the binding class.
     */
    public static ViewPodShareContentLandingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewPodShareContentLandingBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the base bind producing the binding for the layout id given; a view
        // from another layout does not fit.
        return (ViewPodShareContentLandingBinding) bind(component, view, R.layout.view_pod_share_content_landing);
    }
}
