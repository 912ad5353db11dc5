/*
 * Exposes the views of the view_pod_poll layout as final public fields. chatContentAreaCompose is
 * a nested binding for an included compose area, not a plain view. Each factory either inflates
 * view_pod_poll or binds a tree already inflated from it. The non-deprecated overloads fill in
 * DataBindingUtil's default component and delegate to the deprecated ones. Those pass
 * R.layout.view_pod_poll to the ViewDataBinding helpers, and the result is cast to this type. The
 * constructor stores the sixteen references it receives and does nothing else.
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
 * Sixteen final fields are filled once in the constructor. The subclass supplies the values and
 * also keeps the nested compose binding in step with this one.
 */
public abstract class ViewPodPollBinding extends ViewDataBinding {
    /**
     * A whole binding for the included view_chat_compose_area layout. Its own views are reached
     * through its fields, not through this class.
     */
    @NonNull
    public final ViewChatComposeAreaBinding chatContentAreaCompose;
    @NonNull
    public final View dividerPoll;
    @NonNull
    public final View pollAnswerComposeDivider;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView pollAnswersLabel;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView pollAnswersList;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView pollClosed;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat pollComposeContainer;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView pollHeaderName;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout pollLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView pollPodMessage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView pollQuestion;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView pollSpeakingNotification;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView pollSubmissionView;
    @NonNull
    public final android.widget.LinearLayout pollpodlayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootContainer;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    /**
     * _localFieldCount tells ViewDataBinding how many fields it may observe. The subclass passes 1
     * here, for the nested compose binding. The other arguments follow the field order one for
     * one, and a mismatch would put a view in the wrong field or fail the subclass's cast.
     */
    protected ViewPodPollBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ViewChatComposeAreaBinding chatContentAreaCompose, View dividerPoll,
        View pollAnswerComposeDivider, androidx.appcompat.widget.AppCompatTextView pollAnswersLabel,
        androidx.recyclerview.widget.RecyclerView pollAnswersList,
        androidx.appcompat.widget.AppCompatTextView pollClosed,
        androidx.appcompat.widget.LinearLayoutCompat pollComposeContainer,
        androidx.appcompat.widget.AppCompatTextView pollHeaderName,
        androidx.constraintlayout.widget.ConstraintLayout pollLayout,
        androidx.appcompat.widget.AppCompatTextView pollPodMessage,
        androidx.appcompat.widget.AppCompatTextView pollQuestion,
        androidx.appcompat.widget.AppCompatTextView pollSpeakingNotification,
        androidx.appcompat.widget.AppCompatTextView pollSubmissionView,
        android.widget.LinearLayout pollpodlayout,
        androidx.constraintlayout.widget.ConstraintLayout rootContainer,
        androidx.core.widget.NestedScrollView scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatContentAreaCompose = chatContentAreaCompose;
        this.dividerPoll = dividerPoll;
        this.pollAnswerComposeDivider = pollAnswerComposeDivider;
        this.pollAnswersLabel = pollAnswersLabel;
        this.pollAnswersList = pollAnswersList;
        this.pollClosed = pollClosed;
        this.pollComposeContainer = pollComposeContainer;
        this.pollHeaderName = pollHeaderName;
        this.pollLayout = pollLayout;
        this.pollPodMessage = pollPodMessage;
        this.pollQuestion = pollQuestion;
        this.pollSpeakingNotification = pollSpeakingNotification;
        this.pollSubmissionView = pollSubmissionView;
        this.pollpodlayout = pollpodlayout;
        this.rootContainer = rootContainer;
        this.scrollView = scrollView;
    }
    @NonNull
    public static ViewPodPollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root only lends layout parameters unless attachToRoot is true, in which case the new
        // tree is added to it. The default component is filled in.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewPodPollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ViewPodPollBinding>inflateInternal(inflater, R.layout.view_pod_poll, root, attachToRoot, component);
    }
    @NonNull
    public static ViewPodPollBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and without attaching. The caller must add the returned root
        // to a parent itself.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewPodPollBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ViewPodPollBinding>inflateInternal(inflater, R.layout.view_pod_poll, null, false, component);
    }
    public static ViewPodPollBinding bind(@NonNull View view) {
        // view should be the root inflated from view_pod_poll. The overload below casts the
        // helper's result to this type.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewPodPollBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewPodPollBinding)bind(component, view, R.layout.view_pod_poll);
    }
}
