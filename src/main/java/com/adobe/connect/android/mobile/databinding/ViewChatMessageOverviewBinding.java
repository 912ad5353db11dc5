/*
 * Holds direct references to the views of the view_chat_message_overview layout, arranged as two
 * matching sets suffixed Mine and Others, each with a container, a barrier, sender, text and
 * timestamp views and a reply list. Callers get an instance in one of two ways: inflate the layout
 * through a static inflate method, or wrap an already inflated view with bind. Both routes pass
 * the layout id to the data binding library, which builds the concrete subclass and fills the
 * fields. The class is abstract, so the fields are assigned only through its protected
 * constructor.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public abstract class ViewChatMessageOverviewBinding extends ViewDataBinding {
    @NonNull
    public final Barrier barrierMine;

    @NonNull
    public final Barrier barrierOther;

    @NonNull
    public final ConstraintLayout chatContentAreaMessageContainerLayoutMine;

    @NonNull
    public final ConstraintLayout chatContentAreaMessageContainerLayoutOthers;

    @NonNull
    public final TextView chatContentAreaMessageSenderMine;

    @NonNull
    public final TextView chatContentAreaMessageSenderOthers;

    /**
     * The two message text fields are AppCompatTextView while sender and timestamp are plain
     * TextView, so AppCompat-specific calls are available only on the text fields.
     */
    @NonNull
    public final AppCompatTextView chatContentAreaMessageTextMine;

    @NonNull
    public final AppCompatTextView chatContentAreaMessageTextOthers;

    @NonNull
    public final TextView chatContentAreaMessageTimestampMine;

    @NonNull
    public final TextView chatContentAreaMessageTimestampOthers;

    /**
     * The reply lists are LinearLayouts, so any replies shown in them are direct children with no
     * adapter or view recycling involved.
     */
    @NonNull
    public final LinearLayout chatReplyListMine;

    @NonNull
    public final LinearLayout chatReplyListOthers;

    /**
     * The subclass must pass the views in exactly this parameter order, since several parameters
     * share a type and a swapped pair would compile but store the wrong view in a field.
     * _localFieldCount is forwarded to ViewDataBinding as the number of observable fields it
     * tracks.
     */
    protected ViewChatMessageOverviewBinding(Object _bindingComponent, View _root,
            int _localFieldCount, Barrier barrierMine, Barrier barrierOther,
            ConstraintLayout chatContentAreaMessageContainerLayoutMine,
            ConstraintLayout chatContentAreaMessageContainerLayoutOthers,
            TextView chatContentAreaMessageSenderMine,
            TextView chatContentAreaMessageSenderOthers,
            AppCompatTextView chatContentAreaMessageTextMine,
            AppCompatTextView chatContentAreaMessageTextOthers,
            TextView chatContentAreaMessageTimestampMine,
            TextView chatContentAreaMessageTimestampOthers, LinearLayout chatReplyListMine,
            LinearLayout chatReplyListOthers) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierMine = barrierMine;
        this.barrierOther = barrierOther;
        this.chatContentAreaMessageContainerLayoutMine = chatContentAreaMessageContainerLayoutMine;
        this.chatContentAreaMessageContainerLayoutOthers = chatContentAreaMessageContainerLayoutOthers;
        this.chatContentAreaMessageSenderMine = chatContentAreaMessageSenderMine;
        this.chatContentAreaMessageSenderOthers = chatContentAreaMessageSenderOthers;
        this.chatContentAreaMessageTextMine = chatContentAreaMessageTextMine;
        this.chatContentAreaMessageTextOthers = chatContentAreaMessageTextOthers;
        this.chatContentAreaMessageTimestampMine = chatContentAreaMessageTimestampMine;
        this.chatContentAreaMessageTimestampOthers = chatContentAreaMessageTimestampOthers;
        this.chatReplyListMine = chatReplyListMine;
        this.chatReplyListOthers = chatReplyListOthers;
    }

    /**
     * Uses the library's default binding component. When attachToRoot is true the new view is
     * added to root; a non-null root also supplies layout parameters for the inflated root view.
     */
    @NonNull
    public static ViewChatMessageOverviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * inflateInternal inflates view_chat_message_overview under the given parent settings and
     * returns the binding typed as this class; component may be null.
     */
    @NonNull
    @Deprecated
    public static ViewChatMessageOverviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewChatMessageOverviewBinding>inflateInternal(inflater, R.layout.view_chat_message_overview, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the layout root gets no parent layout parameters and is not
     * attached anywhere; the caller must add binding.getRoot() to a hierarchy itself.
     */
    @NonNull
    public static ViewChatMessageOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewChatMessageOverviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ViewChatMessageOverviewBinding>inflateInternal(inflater, R.layout.view_chat_message_overview, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one, using the
     * default component.
     */
    public static ViewChatMessageOverviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Delegates to ViewDataBinding.bind with this layout id and casts the result, so the view
     * passed in should be the root of a view_chat_message_overview hierarchy.
     */
    @Deprecated
    public static ViewChatMessageOverviewBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (ViewChatMessageOverviewBinding)bind(component, view, R.layout.view_chat_message_overview);
    }
}
