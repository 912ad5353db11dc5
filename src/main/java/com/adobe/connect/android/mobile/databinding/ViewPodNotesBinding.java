/*
 * Exposes the views of the view_pod_notes layout as final public fields. It offers static ways to
 * get the binding: inflate a fresh tree, or bind one already on screen. The short overloads supply
 * DataBindingUtil's default component and pass on to the deprecated overloads. Those call
 * ViewDataBinding with the notes layout id, and the binding for that layout is what comes back.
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
 * The constructor is protected, so instances come only through the static factories and the
 * subclass. Code outside keeps just this type and its fields.
 */
public abstract class ViewPodNotesBinding extends ViewDataBinding {
    @NonNull
    public final View dividerNotes;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView noNotesLabel;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView notesHeaderName;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView notesSpeakingNotification;
    @NonNull
    public final android.widget.LinearLayout noteslayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout parentNoteView;
    /**
     * The argument order must match the field order. The subclass passes each view from its
     * bindings array in exactly this sequence, so reordering one side without the other puts the
     * wrong view in a field.
     */
    protected ViewPodNotesBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View dividerNotes, androidx.appcompat.widget.AppCompatTextView noNotesLabel,
        androidx.appcompat.widget.AppCompatTextView notesHeaderName,
        androidx.appcompat.widget.AppCompatTextView notesSpeakingNotification,
        android.widget.LinearLayout noteslayout,
        androidx.constraintlayout.widget.ConstraintLayout parentNoteView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerNotes = dividerNotes;
        this.noNotesLabel = noNotesLabel;
        this.notesHeaderName = notesHeaderName;
        this.notesSpeakingNotification = notesSpeakingNotification;
        this.noteslayout = noteslayout;
        this.parentNoteView = parentNoteView;
    }
    @NonNull
    public static ViewPodNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, with the default component filled in. With attachToRoot
        // false, root still gives the new tree its layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewPodNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ViewPodNotesBinding>inflateInternal(inflater, R.layout.view_pod_notes, root, attachToRoot, component);
    }
    @NonNull
    public static ViewPodNotesBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false for attaching, so the returned root is not yet in any
        // view group.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewPodNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ViewPodNotesBinding>inflateInternal(inflater, R.layout.view_pod_notes, null, false, component);
    }
    public static ViewPodNotesBinding bind(@NonNull View view) {
        // Attaches a binding to an existing tree. view should be the root inflated from
        // view_pod_notes, since the result is cast to this type.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewPodNotesBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewPodNotesBinding)bind(component, view, R.layout.view_pod_notes);
    }
}
