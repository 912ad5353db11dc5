/*
 * Concrete binding for the quiz layout that keeps six text views sized according to the
 * overview-mode flag. The constructor locates the views and then calls invalidateAll. That method
 * and setIsOverviewModeEnabled only record dirty bits in mDirtyFlags under the object lock and ask
 * for a rebind. executeBindings later snapshots and clears those bits and applies sizes when
 * either is set: bit 0x1 means the flag changed and bit 0x2 means a full rebind, and both lead to
 * the same work.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;

public class QuizQuestionsAndAnswerLayoutBindingImpl extends QuizQuestionsAndAnswerLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by resource id rather than by binding tag, each with a fixed slot in the
        // bindings array; slots 0 to 6 belong to the root and the six views that carry
        // expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.quiz_layout, 7);
        sViewsWithIds.put(R.id.questioncount_and_attempted, 8);
        sViewsWithIds.put(R.id.question_starting_point, 9);
        sViewsWithIds.put(R.id.quiz_answers_list, 10);
    }

    public QuizQuestionsAndAnswerLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root, the six bound views and the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private QuizQuestionsAndAnswerLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the field order of the parent constructor, not slot order, so each cast
        // must pair the right slot with the right field; for example slot 9 becomes
        // questionStartingPoint and slot 8 questioncountAndAttempted.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[2]
            , (NestedScrollView) bindings[0]
            , (AppCompatTextView) bindings[1]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[8]
            , (AppCompatTextView) bindings[4]
            , (RecyclerView) bindings[10]
            , (ConstraintLayout) bindings[7]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[5]
            , (EditText) bindings[6]
            );
        // Clears the tags the library used to find these views, leaving each tag free for app
        // code.
        this.attemptedCountForQuestions.setTag(null);
        this.qnalayout.setTag(null);
        this.questionNumberCount.setTag(null);
        this.quizAnswersLabel.setTag(null);
        this.quizQuestion.setTag(null);
        this.shortAnswerCount.setTag(null);
        this.shortanswertype.setTag(null);
        setRootTag(root);
        // Forces a first pass even if setIsOverviewModeEnabled is never called, so the views start
        // with the non-overview sizes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR, replaces the all-ones initial value with just the
                // full-rebind bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the id of the isOverviewModeEnabled variable
        if (2 == variableId) {
            setIsOverviewModeEnabled((Boolean) variable);
        }
        else {
            // Any other id is reported as not handled, because this layout declares only the one
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsOverviewModeEnabled(@Nullable Boolean IsOverviewModeEnabled) {
        // The field is written before the dirty bit is set, so a pass triggered by that bit reads
        // the new value.
        this.mIsOverviewModeEnabled = IsOverviewModeEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step, so a setter racing with this pass sets a
        // fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean isOverviewModeEnabled = mIsOverviewModeEnabled;
        float quizAnswersLabelAndroidDimenOverviewPodTitlesSizeAndroidDimenText_size_15 = 0;
        float quizQuestionAndroidDimenOverviewPodTitlesSizeAndroidDimenText_size_17 = 0;
        float attemptedCountForQuestionsAndroidDimenOverviewPodTitlesSizeAndroidDimenText_size_12 = 0;
        float shortAnswerCountAndroidDimenOverviewPodTitlesSizeAndroidDimenText_size_15 = 0;
        float questionNumberCountAndroidDimenOverviewPodTitlesSizeAndroidDimenText_size_15 = 0;
        float shortanswertypeAndroidDimenOverviewPodTitlesSizeAndroidDimenText_size_15 = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                // a null value counts as false
                boolean isOverviewModeEnabledUnboxed = ViewDataBinding.safeUnbox(isOverviewModeEnabled);
                if ((dirtyFlags & 0x3L) != 0) {
                    if (isOverviewModeEnabledUnboxed) {
                            dirtyFlags |= 0x2aa8L;
                    }
                    else {
                            dirtyFlags |= 0x1554L;
                    }
                }

            // Each view looks up its own dimension: in overview mode all six share
            // overview_pod_titles_size, otherwise the question uses text_size_17, the attempted
            // count text_size_12 and the other four text_size_15. For example, after
            // setIsOverviewModeEnabled(null) the bits are 0x1, 0x1 & 0x3 is nonzero, the unboxed
            // value is false, and quizQuestion gets text_size_17.
            quizAnswersLabelAndroidDimenOverviewPodTitlesSizeAndroidDimenText_size_15 = this.quizAnswersLabel.getResources().getDimension(((isOverviewModeEnabledUnboxed) ? R.dimen.overview_pod_titles_size : R.dimen.text_size_15));
            quizQuestionAndroidDimenOverviewPodTitlesSizeAndroidDimenText_size_17 = this.quizQuestion.getResources().getDimension(((isOverviewModeEnabledUnboxed) ? R.dimen.overview_pod_titles_size : R.dimen.text_size_17));
            attemptedCountForQuestionsAndroidDimenOverviewPodTitlesSizeAndroidDimenText_size_12 = this.attemptedCountForQuestions.getResources().getDimension(((isOverviewModeEnabledUnboxed) ? R.dimen.overview_pod_titles_size : R.dimen.text_size_12));
            shortAnswerCountAndroidDimenOverviewPodTitlesSizeAndroidDimenText_size_15 = this.shortAnswerCount.getResources().getDimension(((isOverviewModeEnabledUnboxed) ? R.dimen.overview_pod_titles_size : R.dimen.text_size_15));
            questionNumberCountAndroidDimenOverviewPodTitlesSizeAndroidDimenText_size_15 = this.questionNumberCount.getResources().getDimension(((isOverviewModeEnabledUnboxed) ? R.dimen.overview_pod_titles_size : R.dimen.text_size_15));
            shortanswertypeAndroidDimenOverviewPodTitlesSizeAndroidDimenText_size_15 = this.shortanswertype.getResources().getDimension(((isOverviewModeEnabledUnboxed) ? R.dimen.overview_pod_titles_size : R.dimen.text_size_15));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Applies the sizes only when a bit was set, since otherwise the locals still hold 0.
            TextViewBindingAdapter.setTextSize(this.attemptedCountForQuestions, attemptedCountForQuestionsAndroidDimenOverviewPodTitlesSizeAndroidDimenText_size_12);
            TextViewBindingAdapter.setTextSize(this.questionNumberCount, questionNumberCountAndroidDimenOverviewPodTitlesSizeAndroidDimenText_size_15);
            TextViewBindingAdapter.setTextSize(this.quizAnswersLabel, quizAnswersLabelAndroidDimenOverviewPodTitlesSizeAndroidDimenText_size_15);
            TextViewBindingAdapter.setTextSize(this.quizQuestion, quizQuestionAndroidDimenOverviewPodTitlesSizeAndroidDimenText_size_17);
            TextViewBindingAdapter.setTextSize(this.shortAnswerCount, shortAnswerCountAndroidDimenOverviewPodTitlesSizeAndroidDimenText_size_15);
            TextViewBindingAdapter.setTextSize(this.shortanswertype, shortanswertypeAndroidDimenOverviewPodTitlesSizeAndroidDimenText_size_15);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
