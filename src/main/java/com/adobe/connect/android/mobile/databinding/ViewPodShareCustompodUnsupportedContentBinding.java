/*
 * Declares the abstract binding for the custom-pod unsupported-content layout, exposing its root
 * ConstraintLayout, icon and description text. The inflate and bind factories work like those of
 * the other binding classes. Component-less overloads use DataBindingUtil's default component, and
 * the deprecated overloads pass view_pod_share_custompod_unsupported_content to the base helpers.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class ViewPodShareCustompodUnsupportedContentBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout CustomContentLayout;
    @NonNull
    public final AppCompatImageView contentNotSupportedIcon;
    @NonNull
    public final TextView notSupportedDesc;

    /**
     * The subclass supplies the local field count and the views found in the layout; each is
     * stored once in a final field.
     */
    protected ViewPodShareCustompodUnsupportedContentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout CustomContentLayout
            , AppCompatImageView contentNotSupportedIcon
            , TextView notSupportedDesc
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.CustomContentLayout = CustomContentLayout;
        this.contentNotSupportedIcon = contentNotSupportedIcon;
        this.notSupportedDesc = notSupportedDesc;
    }

    @NonNull
    public static ViewPodShareCustompodUnsupportedContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewPodShareCustompodUnsupportedContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The generic type argument fixes the return type, so no cast is needed on the inflate
        // path.
        return ViewDataBinding.<ViewPodShareCustompodUnsupportedContentBinding>inflateInternal(inflater, R.layout.view_pod_share_custompod_unsupported_content, root, attachToRoot, component);
    }

    @NonNull
    public static ViewPodShareCustompodUnsupportedContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewPodShareCustompodUnsupportedContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false returns a detached tree whose root the caller must
        // place itself.
        return ViewDataBinding.<ViewPodShareCustompodUnsupportedContentBinding>inflateInternal(inflater, R.layout.view_pod_share_custompod_unsupported_content, null, false, component);
    }

    /**
     * Binds an existing view with the default component; the view must come from this layout.
     */
    public static ViewPodShareCustompodUnsupportedContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewPodShareCustompodUnsupportedContentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is needed because the base bind returns the general binding type for the given
        // layout id.
        return (ViewPodShareCustompodUnsupportedContentBinding) bind(component, view, R.layout.view_pod_share_custompod_unsupported_content);
    }
}
