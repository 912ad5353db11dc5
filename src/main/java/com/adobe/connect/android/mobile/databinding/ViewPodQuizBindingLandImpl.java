/*
 * Binds the landscape quiz pod layout to one variable, isOverviewMode, and to five included layout
 * bindings. Construction walks the root view into a 33-slot array using the static include and id
 * tables, casts each slot into the base class fields, and then schedules a first full bind.
 * Setters and child change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, reapplies the overview-dependent sizes,
 * margins and visibility when bit 0x20 or 0x40 is set, and then runs each include's own pending
 * bindings. invalidateAll, hasPendingBindings and setLifecycleOwner also fan out to the five
 * includes.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.adobe.connect.android.mobile.R;

/**
 * Landscape-specific ViewBinding needed for Quiz pod.
 * This binding class also contains included layouts for Quiz pod.
 */
public class ViewPodQuizBindingLandImpl extends ViewPodQuizBinding  {

    /**
     * Describes which slots hold included layouts. Slot 0 contains four includes that fill slots 8
     * to 11, and slot 7 contains one include that fills slot 12; each include is listed as a tag,
     * a target slot and a layout resource, matched by position.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that are looked up by id to fixed slots 13 to 32. Slots 0 to 12 are
     * filled from tagged views and includes, so the array size passed to mapBindings must stay
     * above the highest slot used here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 33 is the total slot count, covering indices 0 to 32.
        sIncludes = new IncludedLayouts(33);
        sIncludes.setIncludes(
            0,
            new String[] {"start_quiz_table_layout", "quiz_completion_details_layout", "quiz_leaderboard_results_layout", "quiz_questions_and_answer_layout"},
            new int[] {8, 9, 10, 11},
            new int[] {R.layout.start_quiz_table_layout, R.layout.quiz_completion_details_layout, R.layout.quiz_leaderboard_results_layout, R.layout.quiz_questions_and_answer_layout});
        sIncludes.setIncludes(
            7,
            new String[] {"view_chat_compose_area"},
            new int[] {12},
            new int[] {R.layout.view_chat_compose_area});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.quizpodHeaderlayout, 13);
        sViewsWithIds.put(R.id.divider_quiz, 14);
        sViewsWithIds.put(R.id.full_screen_control_strip_quiz, 15);
        sViewsWithIds.put(R.id.quiz_full_screen_share_title, 16);
        sViewsWithIds.put(R.id.fullScreenRestoreQuiz, 17);
        sViewsWithIds.put(R.id.correct_or_incorrect_bar, 18);
        sViewsWithIds.put(R.id.image_view, 19);
        sViewsWithIds.put(R.id.leaderboardnestedlayout, 20);
        sViewsWithIds.put(R.id.your_result_btn_clicked, 21);
        sViewsWithIds.put(R.id.leaderboard_btn_clicked, 22);
        sViewsWithIds.put(R.id.quizStartBottomButton, 23);
        sViewsWithIds.put(R.id.border_line, 24);
        sViewsWithIds.put(R.id.imageforstartscreen, 25);
        sViewsWithIds.put(R.id.quiz_pod_message, 26);
        sViewsWithIds.put(R.id.quiz_speaking_notification, 27);
        sViewsWithIds.put(R.id.quiz_answer_compose_divider, 28);
        sViewsWithIds.put(R.id.next_button, 29);
        sViewsWithIds.put(R.id.back_button, 30);
        sViewsWithIds.put(R.id.submit_quiz, 31);
        sViewsWithIds.put(R.id.view_results, 32);
    }
    /**
     * Starts with every bit set so the binding reads as dirty from the start; the constructor's
     * invalidateAll then replaces this with 0x40.
     */
    private long mDirtyFlags = -1L;

    @SuppressWarnings("this-escape")
    public ViewPodQuizBindingLandImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns the array whose slot indices the
        // private constructor casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }

    private ViewPodQuizBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observed local fields, one per included binding, which match
        // cases 0 to 4 in onFieldChange. Each cast depends on the layout putting that view type in
        // that slot; a mismatch throws ClassCastException here.
        super(
            bindingComponent,
            root,
            5,
            (AppCompatButton) bindings[30],
            (View) bindings[24],
            (LinearLayout) bindings[18],
            (View) bindings[14],
            (RelativeLayout) bindings[15],
            (ImageView) bindings[2],
            (AppCompatImageButton) bindings[17],
            (ImageView) bindings[19],
            (AppCompatImageView) bindings[25],
            (AppCompatTextView) bindings[4],
            (LinearLayout) bindings[5],
            (Button) bindings[22],
            (LinearLayout) bindings[20],
            (AppCompatButton) bindings[29],
            (View) bindings[28],
            (QuizCompletionDetailsLayoutBinding) bindings[9],
            (LinearLayoutCompat) bindings[7],
            (ViewChatComposeAreaBinding) bindings[12],
            (TextView) bindings[16],
            (AppCompatTextView) bindings[1],
            (QuizLeaderboardResultsLayoutBinding) bindings[10],
            (AppCompatTextView) bindings[26],
            (QuizQuestionsAndAnswerLayoutBinding) bindings[11],
            (AppCompatTextView) bindings[27],
            (AppCompatButton) bindings[23],
            (LinearLayout) bindings[13],
            (ConstraintLayout) bindings[0],
            (StartQuizTableLayoutBinding) bindings[8],
            (AppCompatButton) bindings[31],
            (TextView) bindings[3],
            (AppCompatButton) bindings[6],
            (AppCompatButton) bindings[32],
            (Button) bindings[21]
        );
        // Clears the marker tags that mapBindings used to find these views, so the tags are free
        // once the views are bound.
        this.fullScreenID.setTag(null);
        this.isCorrectAnswer.setTag(null);
        this.leaderBoardOptionsTopViewLayout.setTag(null);
        // Registers the included binding as a child of this one, so its rebinds run as part of
        // this binding's pass.
        setContainedBinding(this.quizCompletionDetailLayout);
        this.quizComposeContainer.setTag(null);
        setContainedBinding(this.quizComposeView);
        this.quizHeaderName.setTag(null);
        setContainedBinding(this.quizLeaderBaordTableLayout);
        setContainedBinding(this.quizQuestionAndAnswerParentLayout);
        this.quizpodtotallayout.setTag(null);
        setContainedBinding(this.startQuizDetailsTableLayout);
        this.timedQuizTopLayout.setTag(null);
        this.viewMyAnswerBottomButton.setTag(null);
        // Stores this binding on the root view, so it can be looked up again from that view.
        setRootTag(root);
        // Sets the invalidate-all bit and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x40 alone passes the 0x60 test in executeBindings, and
                // the includes are invalidated separately just below.
                mDirtyFlags = 0x40L;
        }
        // Includes keep their own dirty state, so a full rebind must invalidate each one directly.
        startQuizDetailsTableLayout.invalidateAll();
        quizCompletionDetailLayout.invalidateAll();
        quizLeaderBaordTableLayout.invalidateAll();
        quizQuestionAndAnswerParentLayout.invalidateAll();
        quizComposeView.invalidateAll();
        requestRebind();
    }

    /**
     * True while this binding has any dirty bit or any of the five includes still has pending
     * work; it checks in that order and stops at the first hit.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (startQuizDetailsTableLayout.hasPendingBindings()) {
            return true;
        }
        if (quizCompletionDetailLayout.hasPendingBindings()) {
            return true;
        }
        if (quizLeaderBaordTableLayout.hasPendingBindings()) {
            return true;
        }
        if (quizQuestionAndAnswerParentLayout.hasPendingBindings()) {
            return true;
        }
        if (quizComposeView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 1, the same id passed to notifyPropertyChanged for isOverviewMode, is
     * accepted. Any other id returns false so the caller knows it was not consumed, and a
     * non-Boolean value throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setIsOverviewMode((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is allowed; executeBindings unboxes it as false, so null gives the non-overview sizes.
     */
    @Override
    public void setIsOverviewMode(@Nullable Boolean IsOverviewMode) {
        this.mIsOverviewMode = IsOverviewMode;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Notifies listeners of property 1 before scheduling the rebind; the new sizes appear only
        // once executeBindings runs.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Passes the owner to every include so their lifecycle-aware bindings follow the same owner as
     * this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        startQuizDetailsTableLayout.setLifecycleOwner(lifecycleOwner);
        quizCompletionDetailLayout.setLifecycleOwner(lifecycleOwner);
        quizLeaderBaordTableLayout.setLifecycleOwner(lifecycleOwner);
        quizQuestionAndAnswerParentLayout.setLifecycleOwner(lifecycleOwner);
        quizComposeView.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field ids follow the order the includes are observed: 0 start quiz table, 1 compose
     * view, 2 leaderboard, 3 questions and answers, 4 completion details. Returning true tells the
     * base class the change needs a rebind; an unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStartQuizDetailsTableLayout((StartQuizTableLayoutBinding) object, fieldId);
            case 1 :
                return onChangeQuizComposeView((ViewChatComposeAreaBinding) object, fieldId);
            case 2 :
                return onChangeQuizLeaderBaordTableLayout((QuizLeaderboardResultsLayoutBinding) object, fieldId);
            case 3 :
                return onChangeQuizQuestionAndAnswerParentLayout((QuizQuestionsAndAnswerLayoutBinding) object, fieldId);
            case 4 :
                return onChangeQuizCompletionDetailLayout((QuizCompletionDetailsLayoutBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 is handled; any other id returns false and sets no bit. The bit keeps
     * hasPendingBindings true until the next executeBindings clears mDirtyFlags.
     */
    private boolean onChangeStartQuizDetailsTableLayout(StartQuizTableLayoutBinding StartQuizDetailsTableLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeQuizComposeView(ViewChatComposeAreaBinding QuizComposeView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeQuizLeaderBaordTableLayout(QuizLeaderboardResultsLayoutBinding QuizLeaderBaordTableLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeQuizQuestionAndAnswerParentLayout(QuizQuestionsAndAnswerLayoutBinding QuizQuestionAndAnswerParentLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeQuizCompletionDetailLayout(QuizCompletionDetailsLayoutBinding QuizCompletionDetailLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the flags under the lock, so a setter that runs during this pass sets
     * fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean isOverviewMode = mIsOverviewMode;
        float floatMainPaddingTop = 0f;
        float floatMainPaddingBottom = 0f;
        int intViewQuizFullScreenLayout = 0;
        float floatMainTopLayout = 0f;
        float floatTimedQuizTopLayout = 0f;
        float floatButtonTextSize = 0f;
        float floatSubmitTextSize = 0f;
        float floatHeaderTextSize = 0f;
        float floatLeaderboardTopLayout = 0f;

        // 0x60 combines the overview-mode bit 0x20 and the invalidate-all bit 0x40; every value
        // below is computed only when one of them is set.
        if ((dirtyFlags & 0x60L) != 0) {

                // read isOverviewMode
                boolean isOverviewModeJavaLangBooleanFalse = ViewDataBinding.safeUnbox(isOverviewMode);
                // Repeats the outer mask test, so inside this block it is always true.
                if ((dirtyFlags & 0x60L) != 0) {
                    // The branch bits are ORed only into the local copy, and nothing after this
                    // block reads them, so they do not change what gets applied.
                    if (isOverviewModeJavaLangBooleanFalse) {
                            dirtyFlags |= 0x1555500L;
                    }
                    else {
                            dirtyFlags |= 0xaaaa80L;
                    }
                }


                // read isOverviewMode ? @dimen/quiz_question_answer_layout_overview_bottom_margin : @dimen/table_for_quiz_pod_margin_bottom
                floatMainPaddingTop = getRoot().getResources().getDimension(isOverviewModeJavaLangBooleanFalse ? R.dimen.quiz_question_answer_layout_overview_bottom_margin : R.dimen.table_for_quiz_pod_margin_bottom);
                // read isOverviewMode ? @dimen/overview_pod_titles_size : @dimen/text_size_13
                floatMainPaddingBottom = timedQuizTopLayout.getResources().getDimension(isOverviewModeJavaLangBooleanFalse ? R.dimen.overview_pod_titles_size : R.dimen.text_size_13);
                // read isOverviewMode ? View.GONE : View.VISIBLE
                intViewQuizFullScreenLayout = ((isOverviewModeJavaLangBooleanFalse) ? (8) : (0));
                // read isOverviewMode ? @dimen/overview_pod_titles_size : @dimen/text_size_15
                floatMainTopLayout = isCorrectAnswer.getResources().getDimension(isOverviewModeJavaLangBooleanFalse ? R.dimen.overview_pod_titles_size : R.dimen.text_size_15);
                // read isOverviewMode ? @dimen/quiz_table_text_padding_overview : @dimen/text_size_10
                floatTimedQuizTopLayout = timedQuizTopLayout.getResources().getDimension(isOverviewModeJavaLangBooleanFalse ? R.dimen.quiz_table_text_padding_overview : R.dimen.text_size_10);
                // read isOverviewMode ? @dimen/font_list_item_answer_overview : @dimen/spacing_closed_poll_bottom
                floatButtonTextSize = viewMyAnswerBottomButton.getResources().getDimension(isOverviewModeJavaLangBooleanFalse ? R.dimen.font_list_item_answer_overview : R.dimen.spacing_closed_poll_bottom);
                // read isOverviewMode ? @dimen/control_strip_height_plus_view_height : @dimen/connect_room_text_marginTop
                floatSubmitTextSize = ((isOverviewModeJavaLangBooleanFalse) ? (getRoot().getResources().getDimension(R.dimen.control_strip_height_plus_view_height)) : (getRoot().getResources().getDimension(R.dimen.connect_room_text_marginTop)));
                // read isOverviewMode ? @dimen/overview_pod_titles_size : @dimen/text_size_16
                floatHeaderTextSize = quizHeaderName.getResources().getDimension(isOverviewModeJavaLangBooleanFalse ? R.dimen.overview_pod_titles_size : R.dimen.text_size_16);
                // read isOverviewMode ? @dimen/quiz_question_answer_layout_overview_leaderboard_margin : @dimen/closed_quiz_main_table_top_margin
                floatLeaderboardTopLayout = leaderBoardOptionsTopViewLayout.getResources().getDimension(isOverviewModeJavaLangBooleanFalse ? R.dimen.quiz_question_answer_layout_overview_leaderboard_margin : R.dimen.closed_quiz_main_table_top_margin);
        }
        // getDimension returns pixels, and the text-size and padding adapters apply these values
        // as pixels. For example, a null isOverviewMode unboxes to false, so the header gets
        // text_size_16 and the full-screen view stays visible (0).
        if ((dirtyFlags & 0x60L) != 0) {

            // The value is 8 (GONE) in overview mode, so the full-screen view is hidden there.
            this.fullScreenID.setVisibility(intViewQuizFullScreenLayout);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.isCorrectAnswer, floatMainTopLayout);
            // Passes the chosen top-margin dimension to the quiz pod's margin adapter for the
            // leaderboard options layout.
            com.adobe.connect.android.mobile.view.component.pod.quiz.BindingAdapters.setLayoutMarginTop(this.leaderBoardOptionsTopViewLayout, floatLeaderboardTopLayout);
            // Forwards the field itself rather than the unboxed local, so an include receives null
            // when null was set; each include then handles null itself.
            this.quizCompletionDetailLayout.setIsOverviewModeEnabled(mIsOverviewMode);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.quizHeaderName, floatHeaderTextSize);
            // The Q&A include's root gets its bottom margin from floatMainPaddingTop and, on the
            // next line, its top margin from floatSubmitTextSize; the variable names do not
            // describe these uses.
            com.adobe.connect.android.mobile.view.component.pod.quiz.BindingAdapters.setLayoutMarginBottom(this.quizQuestionAndAnswerParentLayout.getRoot(), floatMainPaddingTop);
            com.adobe.connect.android.mobile.view.component.pod.quiz.BindingAdapters.setLayoutMarginTop(this.quizQuestionAndAnswerParentLayout.getRoot(), floatSubmitTextSize);
            this.quizQuestionAndAnswerParentLayout.setIsOverviewModeEnabled(mIsOverviewMode);
            // These three setters mark the includes dirty, so the executeBindingsOn calls below
            // apply the new mode in this same pass.
            this.startQuizDetailsTableLayout.setIsOverviewModeEnabled(mIsOverviewMode);

            // The padding adapter applies this one value to all four sides of timedQuizTopLayout.
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.timedQuizTopLayout, floatTimedQuizTopLayout);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.timedQuizTopLayout, floatMainPaddingBottom);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.viewMyAnswerBottomButton, floatButtonTextSize);
        }
        // Runs runs each include's pending bindings after this binding's own views, in a fixed
        // order; an include with nothing pending does no work.
        executeBindingsOn(startQuizDetailsTableLayout);
        executeBindingsOn(quizCompletionDetailLayout);
        executeBindingsOn(quizLeaderBaordTableLayout);
        executeBindingsOn(quizQuestionAndAnswerParentLayout);
        executeBindingsOn(quizComposeView);
    }
    /* flag mapping
        flag 0 (0x1L): startQuizDetailsTableLayout
        flag 1 (0x2L): quizComposeView
        flag 2 (0x4L): quizLeaderBaordTableLayout
        flag 3 (0x8L): quizQuestionAndAnswerParentLayout
        flag 4 (0x10L): quizCompletionDetailLayout
        flag 5 (0x20L): isOverviewMode
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
