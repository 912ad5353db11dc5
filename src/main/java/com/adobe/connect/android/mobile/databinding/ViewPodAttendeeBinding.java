/*
 * Holds the views of the view_pod_attendee layout: a title text and its ConstraintLayout, a
 * RecyclerView and its LinearLayout wrapper, and a blank-results text inside a FrameLayout.
 * Instances come from the static inflate methods or from bind on an existing view. Each route
 * passes the layout id to the data binding library, which builds the concrete subclass and fills
 * the final fields through the protected constructor. The overloads without a component use the
 * library's default component.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;

public abstract class ViewPodAttendeeBinding extends ViewDataBinding {
    @NonNull
    public final TextView attendeePodTitle;

    @NonNull
    public final ConstraintLayout attendeePodTitlelayout;

    @NonNull
    public final RecyclerView attendeesRecyclerView;

    @NonNull
    public final LinearLayout attendeesRecyclerViewlayout;

    @NonNull
    public final TextView blankAttendeePodResults;

    @NonNull
    public final FrameLayout blankAttendeePodResultsLayout;

    /**
     * attendeePodTitle and blankAttendeePodResults are both TextView, so swapping them in the
     * subclass's call would compile but show each text in the other's slot.
     */
    protected ViewPodAttendeeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView attendeePodTitle, ConstraintLayout attendeePodTitlelayout,
            RecyclerView attendeesRecyclerView, LinearLayout attendeesRecyclerViewlayout,
            TextView blankAttendeePodResults, FrameLayout blankAttendeePodResultsLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.attendeePodTitle = attendeePodTitle;
        this.attendeePodTitlelayout = attendeePodTitlelayout;
        this.attendeesRecyclerView = attendeesRecyclerView;
        this.attendeesRecyclerViewlayout = attendeesRecyclerViewlayout;
        this.blankAttendeePodResults = blankAttendeePodResults;
        this.blankAttendeePodResultsLayout = blankAttendeePodResultsLayout;
    }

    /**
     * When attachToRoot is true the new view is added to root; a non-null root also supplies
     * layout parameters for the inflated root.
     */
    @NonNull
    public static ViewPodAttendeeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * inflateInternal inflates view_pod_attendee and returns its binding typed as this class;
     * component may be null.
     */
    @NonNull
    @Deprecated
    public static ViewPodAttendeeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewPodAttendeeBinding>inflateInternal(inflater, R.layout.view_pod_attendee, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attachment, so the caller must add binding.getRoot() to a
     * hierarchy.
     */
    @NonNull
    public static ViewPodAttendeeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewPodAttendeeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ViewPodAttendeeBinding>inflateInternal(inflater, R.layout.view_pod_attendee, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout rather than creating new views.
     */
    public static ViewPodAttendeeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts the library's result for this layout id, so the view should be the root of a
     * view_pod_attendee hierarchy.
     */
    @Deprecated
    public static ViewPodAttendeeBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewPodAttendeeBinding)bind(component, view, R.layout.view_pod_attendee);
    }
}
