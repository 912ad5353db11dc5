/*
 * Holds the two views of the view_mentions_popup layout, a RecyclerView and a ConstraintLayout. It
 * offers static inflate and bind entry points that pass the layout id to the data binding library,
 * which creates the concrete subclass and fills the fields through the protected constructor. The
 * overloads without a component argument fall back to the library's default component.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;

public abstract class ViewMentionsPopupBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView mentionsList;

    @NonNull
    public final ConstraintLayout mentionsSuggestionPopup;

    /**
     * Each view is stored once in a final field, so a binding keeps pointing at the same views for
     * its whole life.
     */
    protected ViewMentionsPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView mentionsList, ConstraintLayout mentionsSuggestionPopup) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mentionsList = mentionsList;
        this.mentionsSuggestionPopup = mentionsSuggestionPopup;
    }

    /**
     * When attachToRoot is true the inflated view is added to root; a non-null root also supplies
     * layout parameters for the inflated root view.
     */
    @NonNull
    public static ViewMentionsPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewMentionsPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewMentionsPopupBinding>inflateInternal(inflater, R.layout.view_mentions_popup, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attachment, so the caller must place binding.getRoot() into a
     * hierarchy itself.
     */
    @NonNull
    public static ViewMentionsPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewMentionsPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ViewMentionsPopupBinding>inflateInternal(inflater, R.layout.view_mentions_popup, null, false, component);
    }

    public static ViewMentionsPopupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts whatever the library returns for this layout id, so the view should be the root of a
     * view_mentions_popup hierarchy.
     */
    @Deprecated
    public static ViewMentionsPopupBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewMentionsPopupBinding)bind(component, view, R.layout.view_mentions_popup);
    }
}
