/*
 * Binds a quiz pod screen made of a root ConstraintLayout, directly mapped child views and five
 * included child layouts, and adapts sizes, margins and visibility to a single Boolean
 * overview-mode variable. The constructor resolves every view into a 33-slot array through the
 * static include and id tables, registers the included bindings and schedules a first full bind.
 * Setters and child-change callbacks record work as bits in mDirtyFlags under the instance lock.
 * executeBindings takes and clears those bits, applies overview-dependent values when bit 0x20 or
 * 0x40 is set, then runs each child binding's own pending work.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

/**
 * Concrete binding for the quiz pod layout; the view fields and mIsOverviewMode it writes are held
 * by ViewPodQuizBinding.
 */
public class ViewPodQuizBindingImpl extends ViewPodQuizBinding  {

    /**
     * Tells mapBindings which included layouts to inflate as child bindings and which slot of the
     * bindings array each one fills.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids from R.id to slots in the bindings array so views found by id land in a fixed
     * position.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 33 is the total slot count and must equal the size passed to mapBindings, since slots 0
        // through 32 are read by the private constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(33);
        // Includes under the view in slot 0 (the root) fill slots 8 to 11, in the same order as
        // the layout names and resource ids.
        sIncludes.setIncludes(0, 
            new String[] {"start_quiz_table_layout", "quiz_completion_details_layout", "quiz_leaderboard_results_layout", "quiz_questions_and_answer_layout"},
            new int[] {8, 9, 10, 11},
            new int[] {R.layout.start_quiz_table_layout,
                R.layout.quiz_completion_details_layout,
                R.layout.quiz_leaderboard_results_layout,
                R.layout.quiz_questions_and_answer_layout});
        // The compose area include sits inside the view in slot 7, the compose container, and
        // fills slot 12.
        sIncludes.setIncludes(7, 
            new String[] {"view_chat_compose_area"},
            new int[] {12},
            new int[] {R.layout.view_chat_compose_area});
        // Ids put here fill slots 13 to 32; for example R.id.back_button maps to 30, so
        // bindings[30] becomes the first view argument below.
        sViewsWithIds = new android.util.SparseIntArray();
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
     * Builds the bindings array from the inflated root and hands it to the private constructor;
     * the slot count and tables must agree with the casts there.
     */
    public ViewPodQuizBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view type at that slot, or a ClassCastException is thrown while the
     * binding is built.
     */
    private ViewPodQuizBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 matches the five local field ids, 0 to 4, that onFieldChange handles, one per
        // included child binding.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatButton) bindings[30]
            , (android.view.View) bindings[24]
            , (android.widget.LinearLayout) bindings[18]
            , (android.view.View) bindings[14]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[17]
            , (android.widget.ImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Button) bindings[22]
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.appcompat.widget.AppCompatButton) bindings[29]
            , (android.view.View) bindings[28]
            , (com.adobe.connect.android.mobile.databinding.QuizCompletionDetailsLayoutBinding) bindings[9]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            , (com.adobe.connect.android.mobile.databinding.ViewChatComposeAreaBinding) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (com.adobe.connect.android.mobile.databinding.QuizLeaderboardResultsLayoutBinding) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (com.adobe.connect.android.mobile.databinding.QuizQuestionsAndAnswerLayoutBinding) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatButton) bindings[23]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.adobe.connect.android.mobile.databinding.StartQuizTableLayoutBinding) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[31]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[32]
            , (android.widget.Button) bindings[21]
            );
        // Clears the tags on views reached through tags rather than ids, so they do not keep tag
        // values once bound.
        this.fullScreenID.setTag(null);
        this.isCorrectAnswer.setTag(null);
        this.leaderBoardOptionsTopViewLayout.setTag(null);
        // Registers the included binding as a child so its changes reach onFieldChange and the
        // parent can run its bindings.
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
        // Attaches this binding to the root view so the binding can later be retrieved from that
        // view.
        setRootTag(root);
        // Marks everything dirty and requests a rebind, so the overview-dependent values are
        // applied on the first pass even if setIsOverviewMode is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        // Each child is also invalidated before the rebind request, so the nested
        // executeBindingsOn calls redo their own work too.
        startQuizDetailsTableLayout.invalidateAll();
        quizCompletionDetailLayout.invalidateAll();
        quizLeaderBaordTableLayout.invalidateAll();
        quizQuestionAndAnswerParentLayout.invalidateAll();
        quizComposeView.invalidateAll();
        requestRebind();
    }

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
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1: isOverviewMode
        if (1 == variableId) {
            setIsOverviewMode((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsOverviewMode(@Nullable java.lang.Boolean IsOverviewMode) {
        this.mIsOverviewMode = IsOverviewMode;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Notifies observers of property id 1, the same id setVariable accepts, then schedules a
        // rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.startQuizDetailsTableLayout.setLifecycleOwner(lifecycleOwner);
        this.quizCompletionDetailLayout.setLifecycleOwner(lifecycleOwner);
        this.quizLeaderBaordTableLayout.setLifecycleOwner(lifecycleOwner);
        this.quizQuestionAndAnswerParentLayout.setLifecycleOwner(lifecycleOwner);
        this.quizComposeView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStartQuizDetailsTableLayout((com.adobe.connect.android.mobile.databinding.StartQuizTableLayoutBinding) object, fieldId);
            case 1 :
                return onChangeQuizComposeView((com.adobe.connect.android.mobile.databinding.ViewChatComposeAreaBinding) object, fieldId);
            case 2 :
                return onChangeQuizLeaderBaordTableLayout((com.adobe.connect.android.mobile.databinding.QuizLeaderboardResultsLayoutBinding) object, fieldId);
            case 3 :
                return onChangeQuizQuestionAndAnswerParentLayout((com.adobe.connect.android.mobile.databinding.QuizQuestionsAndAnswerLayoutBinding) object, fieldId);
            case 4 :
                return onChangeQuizCompletionDetailLayout((com.adobe.connect.android.mobile.databinding.QuizCompletionDetailsLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStartQuizDetailsTableLayout(com.adobe.connect.android.mobile.databinding.StartQuizTableLayoutBinding StartQuizDetailsTableLayout, int fieldId) {
        // Only field id 0 counts as a change here; the bit set is 0x1, which sits outside the 0x60
        // mask in executeBindings, so it makes hasPendingBindings true without reapplying the
        // overview values.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeQuizComposeView(com.adobe.connect.android.mobile.databinding.ViewChatComposeAreaBinding QuizComposeView, int fieldId) {
        // Same pattern for the compose view, recording bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeQuizLeaderBaordTableLayout(com.adobe.connect.android.mobile.databinding.QuizLeaderboardResultsLayoutBinding QuizLeaderBaordTableLayout, int fieldId) {
        // Same pattern for the leaderboard table, recording bit 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeQuizQuestionAndAnswerParentLayout(com.adobe.connect.android.mobile.databinding.QuizQuestionsAndAnswerLayoutBinding QuizQuestionAndAnswerParentLayout, int fieldId) {
        // Same pattern for the question and answer layout, recording bit 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeQuizCompletionDetailLayout(com.adobe.connect.android.mobile.databinding.QuizCompletionDetailsLayoutBinding QuizCompletionDetailLayout, int fieldId) {
        // Same pattern for the completion details layout, recording bit 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so every value below comes from the same snapshot of the variable.
        java.lang.Boolean isOverviewMode = mIsOverviewMode;
        // These locals stay 0 unless the block below runs, and they are used only when the same
        // mask holds, so the zero defaults are never applied.
        float quizQuestionAndAnswerParentLayoutRootGetResourcesGetDimenBoolean0Resource = 0;
        float quizHeaderNameGetResourcesGetDimenBoolean0Resource = 0;
        int fullScreenIDAndroidVisibilityValue = 0;
        float isCorrectAnswerGetResourcesGetDimenBoolean0Resource = 0;
        float leaderBoardOptionsTopViewLayoutGetResourcesGetDimenBoolean0Resource = 0;
        float timedQuizTopLayoutPadding = 0;
        float timedQuizTopLayoutTextSize = 0;
        float viewMyAnswerBottomButtonTextSize = 0;
        float quizQuestionAndAnswerParentLayoutRootGetResourcesGetDimenBoolean1Resource = 0;

        // Runs on 0x20 (variable set) or 0x40 (invalidateAll); safeUnbox turns null into false,
        // and the two margins for the question and answer layout come from resources chosen by the
        // mode.
        if ((dirtyFlags & 0x60L) != 0) {

                    // read isOverviewMode
                    boolean isOverviewModeBoolean0 = ViewDataBinding.safeUnbox(isOverviewMode);
                    // read isOverviewMode ? @dimen/quiz_question_answer_layout_overview_bottom_margin : @dimen/table_for_quiz_pod_margin_bottom
                    quizQuestionAndAnswerParentLayoutRootGetResourcesGetDimenBoolean1Resource = getRoot().getResources().getDimension((isOverviewModeBoolean0) ? (com.adobe.connect.android.mobile.R.dimen.quiz_question_answer_layout_overview_bottom_margin) : (com.adobe.connect.android.mobile.R.dimen.table_for_quiz_pod_margin_bottom));
                    // read isOverviewMode ? @dimen/control_strip_height_plus_view_height : @dimen/breakout_msg_reply_maxWidth
                    quizQuestionAndAnswerParentLayoutRootGetResourcesGetDimenBoolean0Resource = (isOverviewModeBoolean0) ? (getRoot().getResources().getDimension(com.adobe.connect.android.mobile.R.dimen.control_strip_height_plus_view_height)) : (getRoot().getResources().getDimension(com.adobe.connect.android.mobile.R.dimen.breakout_msg_reply_maxWidth));

                    // Always true here because the outer test is identical; the added bits go only
                    // into the local copy and do not change any later test against 0x60.
                    if((dirtyFlags & 0x60L) != 0) {
                        if(isOverviewModeBoolean0) {
                                dirtyFlags |= 0x1555500L;
                        }
                        else {
                                dirtyFlags |= 0xaaaa80L;
                        }
                    }


                        // read isOverviewMode ? @dimen/overview_pod_titles_size : @dimen/text_size_15
                        isCorrectAnswerGetResourcesGetDimenBoolean0Resource = this.isCorrectAnswer.getResources().getDimension((isOverviewModeBoolean0) ? (com.adobe.connect.android.mobile.R.dimen.overview_pod_titles_size) : (com.adobe.connect.android.mobile.R.dimen.text_size_15));
                    // Overview mode hides the full-screen control; for example null or false gives
                    // View.VISIBLE and true gives View.GONE.
                    if ((dirtyFlags & 0x60L) != 0) {
                        // read isOverviewMode ? View.GONE : View.VISIBLE
                        fullScreenIDAndroidVisibilityValue = ((isOverviewModeBoolean0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    }
                        // read isOverviewMode ? @dimen/quiz_question_answer_layout_overview_leaderboard_margin : @dimen/closed_quiz_main_table_top_margin
                        leaderBoardOptionsTopViewLayoutGetResourcesGetDimenBoolean0Resource = this.leaderBoardOptionsTopViewLayout.getResources().getDimension((isOverviewModeBoolean0) ? (com.adobe.connect.android.mobile.R.dimen.quiz_question_answer_layout_overview_leaderboard_margin) : (com.adobe.connect.android.mobile.R.dimen.closed_quiz_main_table_top_margin));
                        // read isOverviewMode ? @dimen/quiz_table_text_padding_overview : @dimen/text_size_10
                        timedQuizTopLayoutPadding = this.timedQuizTopLayout.getResources().getDimension((isOverviewModeBoolean0) ? (com.adobe.connect.android.mobile.R.dimen.quiz_table_text_padding_overview) : (com.adobe.connect.android.mobile.R.dimen.text_size_10));
                    // Text size for the timed quiz top layout, picked from two dimension resources
                    // by mode; its padding is read just above.
                    if ((dirtyFlags & 0x60L) != 0) {
                        // read isOverviewMode ? @dimen/overview_pod_titles_size : @dimen/text_size_13
                        timedQuizTopLayoutTextSize = this.timedQuizTopLayout.getResources().getDimension((isOverviewModeBoolean0) ? (com.adobe.connect.android.mobile.R.dimen.overview_pod_titles_size) : (com.adobe.connect.android.mobile.R.dimen.text_size_13));
                    }
                        // read isOverviewMode ? @dimen/overview_pod_titles_size : @dimen/text_size_16
                        quizHeaderNameGetResourcesGetDimenBoolean0Resource = this.quizHeaderName.getResources().getDimension((isOverviewModeBoolean0) ? (com.adobe.connect.android.mobile.R.dimen.overview_pod_titles_size) : (com.adobe.connect.android.mobile.R.dimen.text_size_16));
                    // Text size for the view-my-answer button, picked the same way.
                    if ((dirtyFlags & 0x60L) != 0) {
                        // read isOverviewMode ? @dimen/font_list_item_answer_overview : @dimen/spacing_closed_poll_bottom
                        viewMyAnswerBottomButtonTextSize = this.viewMyAnswerBottomButton.getResources().getDimension((isOverviewModeBoolean0) ? (com.adobe.connect.android.mobile.R.dimen.font_list_item_answer_overview) : (com.adobe.connect.android.mobile.R.dimen.spacing_closed_poll_bottom));
                    }
        }
        // Pushes the computed values only under the same mask, so a pass triggered solely by a
        // child-change bit leaves these views as they are.
        if ((dirtyFlags & 0x60L) != 0) {

            this.fullScreenID.setVisibility(fullScreenIDAndroidVisibilityValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.isCorrectAnswer, isCorrectAnswerGetResourcesGetDimenBoolean0Resource);
            com.adobe.connect.android.mobile.view.component.pod.quiz.BindingAdapters.setLayoutMarginTop(this.leaderBoardOptionsTopViewLayout, leaderBoardOptionsTopViewLayoutGetResourcesGetDimenBoolean0Resource);
            // Children get the raw Boolean, which may be null, whereas this binding's own sizes
            // used the unboxed value where null counts as false.
            this.quizCompletionDetailLayout.setIsOverviewModeEnabled(isOverviewMode);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.quizHeaderName, quizHeaderNameGetResourcesGetDimenBoolean0Resource);
            this.quizLeaderBaordTableLayout.setIsOverviewModeEnabled(isOverviewMode);
            // Margins are set on the included layout's root view, so they affect its placement
            // inside this layout rather than views within it.
            com.adobe.connect.android.mobile.view.component.pod.quiz.BindingAdapters.setLayoutMarginBottom(this.quizQuestionAndAnswerParentLayout.getRoot(), quizQuestionAndAnswerParentLayoutRootGetResourcesGetDimenBoolean1Resource);
            com.adobe.connect.android.mobile.view.component.pod.quiz.BindingAdapters.setLayoutMarginTop(this.quizQuestionAndAnswerParentLayout.getRoot(), quizQuestionAndAnswerParentLayoutRootGetResourcesGetDimenBoolean0Resource);
            this.quizQuestionAndAnswerParentLayout.setIsOverviewModeEnabled(isOverviewMode);
            this.startQuizDetailsTableLayout.setIsOverviewModeEnabled(isOverviewMode);
            // One dimension is passed as padding for the timed quiz top layout, and the next line
            // sets its text size.
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.timedQuizTopLayout, timedQuizTopLayoutPadding);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.timedQuizTopLayout, timedQuizTopLayoutTextSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.viewMyAnswerBottomButton, viewMyAnswerBottomButtonTextSize);
        }
        // Children run after the parent has pushed setIsOverviewModeEnabled into them, so their
        // pending work in this pass sees the new mode.
        executeBindingsOn(startQuizDetailsTableLayout);
        executeBindingsOn(quizCompletionDetailLayout);
        executeBindingsOn(quizLeaderBaordTableLayout);
        executeBindingsOn(quizQuestionAndAnswerParentLayout);
        executeBindingsOn(quizComposeView);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): startQuizDetailsTableLayout
        flag 1 (0x2L): quizComposeView
        flag 2 (0x4L): quizLeaderBaordTableLayout
        flag 3 (0x8L): quizQuestionAndAnswerParentLayout
        flag 4 (0x10L): quizCompletionDetailLayout
        flag 5 (0x20L): isOverviewMode
        flag 6 (0x40L): null
    flag mapping end*/
}
