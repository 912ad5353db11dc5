/*
 * Declares the binding contract for one multi-answer quiz item: the views it exposes and the
 * nullable isOverviewModeEnabled value. The static inflate and bind factories always target the
 * view_pod_quiz_multi_answer layout. The factories without a component argument pass the default
 * binding component, and the concrete class supplies the setter that stores the value and
 * schedules a rebind.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumcheckbox.SpectrumCheckBox;

/**
 * Callers depend on this type, while the concrete class holds the dirty-flag logic; the final view
 * fields are set once in the constructor.
 */
public abstract class ViewPodQuizMultiAnswerBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout boxOfMultiAnswer;
    @NonNull
    public final AppCompatImageView greentickmarkMultiAnswer;
    @NonNull
    public final AppCompatTextView itemNumberMulti;
    @NonNull
    public final RelativeLayout multiAnswerItem;
    @NonNull
    public final AppCompatTextView quizAnswer;
    @NonNull
    public final SpectrumCheckBox quizAnswerSelectMulti;
    /**
     * Backing field for the bindable value, written by the subclass setter; it may hold null,
     * which the subclass treats as false.
     */
    @Bindable
    protected Boolean mIsOverviewModeEnabled;

    /**
     * _localFieldCount is the number of observed fields the base class tracks; the subclass passes
     * 0.
     */
    protected ViewPodQuizMultiAnswerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout boxOfMultiAnswer, AppCompatImageView greentickmarkMultiAnswer,
        AppCompatTextView itemNumberMulti, RelativeLayout multiAnswerItem, AppCompatTextView quizAnswer,
        SpectrumCheckBox quizAnswerSelectMulti) {
        super(_bindingComponent, _root, _localFieldCount);
        this.boxOfMultiAnswer = boxOfMultiAnswer;
        this.greentickmarkMultiAnswer = greentickmarkMultiAnswer;
        this.itemNumberMulti = itemNumberMulti;
        this.multiAnswerItem = multiAnswerItem;
        this.quizAnswer = quizAnswer;
        this.quizAnswerSelectMulti = quizAnswerSelectMulti;
    }

    /**
     * Implementations store the value, mark it dirty and request a rebind, so view sizes change
     * only when the bindings next run.
     */
    public abstract void setIsOverviewModeEnabled(@Nullable Boolean IsOverviewModeEnabled);

    @Nullable
    public Boolean getIsOverviewModeEnabled() {
        return mIsOverviewModeEnabled;
    }

    @NonNull
    public static ViewPodQuizMultiAnswerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewPodQuizMultiAnswerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the inflated view is left unattached and
        // gets no layout params from a parent.
        return inflate(inflater, null, false, component);
    }

    @NonNull
    public static ViewPodQuizMultiAnswerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, as the two-argument overload does; root and attachToRoot
        // have the usual LayoutInflater meaning.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewPodQuizMultiAnswerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The cast holds because the binding created for this layout resource is of this type.
        return (ViewPodQuizMultiAnswerBinding)inflateInternal(inflater, R.layout.view_pod_quiz_multi_answer, root, attachToRoot, component);
    }

    @NonNull
    public static ViewPodQuizMultiAnswerBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewPodQuizMultiAnswerBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Binds an already-inflated view; the cast assumes the view came from
        // view_pod_quiz_multi_answer.
        return (ViewPodQuizMultiAnswerBinding)bind(component, view, R.layout.view_pod_quiz_multi_answer);
    }
}
