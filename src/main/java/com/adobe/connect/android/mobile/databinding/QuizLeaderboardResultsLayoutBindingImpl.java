/*
 * Binds the quiz leaderboard results layout to a nullable overview flag: each bound text view's
 * size and the margins of the scroll container and the slot-1 table row are each picked from one
 * of two dimension resources. The constructor maps a nine-slot view array, clears tags and calls
 * invalidateAll. setIsOverviewModeEnabled sets bit 0 of mDirtyFlags and invalidateAll sets bit 1,
 * and both request a rebind. executeBindings snapshots and clears the bits under the lock and
 * reapplies every value when either bit was set. The row and recycler view located by id receive
 * no bound values here.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class QuizLeaderboardResultsLayoutBindingImpl extends QuizLeaderboardResultsLayoutBinding  {

    /**
     * No included layouts are bound here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // row and recyclerview have ids but no bound values; this table tells mapBindings to place
        // them in slots 7 and 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.row, 7);
        sViewsWithIds.put(R.id.recyclerview, 8);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * Table row at slot 1; like the root scroll view it has no superclass field, and its bottom
     * margin follows the mode.
     */
    @NonNull
    private final android.widget.TableRow mboundView1;

    public QuizLeaderboardResultsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills slots 0 to 8 from the inflated tree before the private constructor
        // unpacks them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private QuizLeaderboardResultsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the superclass in its parameter order: completedin 6, participant 4,
        // quizMessage 2, rank 3, recyclerview 8, row 7, score 5.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TableRow) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        this.completedin.setTag(null);
        // The tags on the views bound here are cleared; row and recyclerview, which were placed by
        // id, are left as they are.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TableRow) bindings[1];
        this.mboundView1.setTag(null);
        this.participant.setTag(null);
        this.quizMessage.setTag(null);
        this.rank.setTag(null);
        this.score.setTag(null);
        // Tags the root with this binding so the framework can find this binding again from the
        // view.
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2, so the first pass applies every value
        // while the flag is still null.
        invalidateAll();
    }

    /**
     * Overwrites any pending bits with 0x2, which by itself forces a full pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from any setter or invalidate call until executeBindings clears the bits at the start
     * of its pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 2 is handled; any other id returns false and changes nothing, and a non-Boolean
     * value makes the cast throw.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setIsOverviewModeEnabled((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsOverviewModeEnabled(@Nullable Boolean IsOverviewModeEnabled) {
        // The value is stored before bit 0 is set, so the scheduled pass sees it; repeating the
        // same value still triggers a full reapply.
        this.mIsOverviewModeEnabled = IsOverviewModeEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on the bindable property before the rebind is requested.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * No observable objects are registered, so no field change applies.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Example: a fresh binding whose flag was never set has 0x2 pending, and the null flag counts
     * as false, so rank, score, participant and completedin get list_item_room_link_textSize and
     * quizMessage gets overview_pod_poll_question_size. After setIsOverviewModeEnabled(true), the
     * next pass sees 0x1 and switches all five to overview_pod_titles_size.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so bits set during this pass are
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every branch in this pass is chosen from the same value.
        Boolean isOverviewModeEnabled = mIsOverviewModeEnabled;
        float androidDimenQuizLeaderboardDimenQuizCompletionMboundView0AndroidDimenQuizIconOverviewSizeMboundView0 = 0f;
        float androidDimenQuizOverviewCompletionLayoutTopMarginMboundView0AndroidDimenAttendeePodGroupTitleStartMarginOverviewMboundView0 = 0f;
        float androidDimenListItemRoomLinkTextSizeCompletedinAndroidDimenOverviewPodTitlesSizeCompletedin = 0f;
        float androidDimenListItemRoomLinkTextSizeParticipantAndroidDimenOverviewPodTitlesSizeParticipant = 0f;
        float androidDimenDialogConfirmationContentMarginTopMboundView1AndroidDimenPdfViewMarginRightMboundView1 = 0f;
        float androidDimenListItemRoomLinkTextSizeRankAndroidDimenOverviewPodTitlesSizeRank = 0f;
        float androidDimenListItemRoomLinkTextSizeScoreAndroidDimenOverviewPodTitlesSizeScore = 0f;
        float androidDimenOverviewPodPollQuestionSizeQuizMessageAndroidDimenOverviewPodTitlesSizeQuizMessage = 0f;

        // Either bit 0 or bit 1 leads to the same full recomputation.
        if ((dirtyFlags & 0x3L) != 0) {
                // a null value counts as false
                boolean isOverviewModeEnabledSafeUnbox = ViewDataBinding.safeUnbox(isOverviewModeEnabled);

                if (isOverviewModeEnabledSafeUnbox) {
                        // The added bits sit above bit 1 (odd positions from 3 up for true, even
                        // positions from 2 up for false), so the 0x3 tests below are unaffected.
                        dirtyFlags |= 0x2AAA8L;
                }
                else {
                        dirtyFlags |= 0x15554L;
                }
            // Each block reads one dimension in pixels through the target view's Resources.
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        // quizMessage uses overview_pod_titles_size in overview mode, like the
                        // four column headers, but falls back to its own
                        // overview_pod_poll_question_size.
                        androidDimenOverviewPodPollQuestionSizeQuizMessageAndroidDimenOverviewPodTitlesSizeQuizMessage = quizMessage.getResources().getDimension(R.dimen.overview_pod_titles_size);
                }
                else {
                        androidDimenOverviewPodPollQuestionSizeQuizMessageAndroidDimenOverviewPodTitlesSizeQuizMessage = quizMessage.getResources().getDimension(R.dimen.overview_pod_poll_question_size);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        // Root top margin: quiz_icon_overview_size in overview mode,
                        // quiz_leaderboard_dimen_quiz_completion otherwise.
                        androidDimenQuizLeaderboardDimenQuizCompletionMboundView0AndroidDimenQuizIconOverviewSizeMboundView0 = mboundView0.getResources().getDimension(R.dimen.quiz_icon_overview_size);
                }
                else {
                        androidDimenQuizLeaderboardDimenQuizCompletionMboundView0AndroidDimenQuizIconOverviewSizeMboundView0 = mboundView0.getResources().getDimension(R.dimen.quiz_leaderboard_dimen_quiz_completion);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        // Root bottom margin: attendee_pod_group_title_start_margin_overview in
                        // overview mode, quiz_overview_completion_layout_top_margin otherwise.
                        androidDimenQuizOverviewCompletionLayoutTopMarginMboundView0AndroidDimenAttendeePodGroupTitleStartMarginOverviewMboundView0 = mboundView0.getResources().getDimension(R.dimen.attendee_pod_group_title_start_margin_overview);
                }
                else {
                        androidDimenQuizOverviewCompletionLayoutTopMarginMboundView0AndroidDimenAttendeePodGroupTitleStartMarginOverviewMboundView0 = mboundView0.getResources().getDimension(R.dimen.quiz_overview_completion_layout_top_margin);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        // completedin, participant, rank and score share one pattern:
                        // overview_pod_titles_size in overview mode, list_item_room_link_textSize
                        // otherwise.
                        androidDimenListItemRoomLinkTextSizeCompletedinAndroidDimenOverviewPodTitlesSizeCompletedin = completedin.getResources().getDimension(R.dimen.overview_pod_titles_size);
                }
                else {
                        androidDimenListItemRoomLinkTextSizeCompletedinAndroidDimenOverviewPodTitlesSizeCompletedin = completedin.getResources().getDimension(R.dimen.list_item_room_link_textSize);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        androidDimenListItemRoomLinkTextSizeParticipantAndroidDimenOverviewPodTitlesSizeParticipant = participant.getResources().getDimension(R.dimen.overview_pod_titles_size);
                }
                else {
                        androidDimenListItemRoomLinkTextSizeParticipantAndroidDimenOverviewPodTitlesSizeParticipant = participant.getResources().getDimension(R.dimen.list_item_room_link_textSize);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        // Slot-1 row bottom margin: pdf_view_margin_right in overview mode,
                        // dialog_confirmation_content_marginTop otherwise.
                        androidDimenDialogConfirmationContentMarginTopMboundView1AndroidDimenPdfViewMarginRightMboundView1 = mboundView1.getResources().getDimension(R.dimen.pdf_view_margin_right);
                }
                else {
                        androidDimenDialogConfirmationContentMarginTopMboundView1AndroidDimenPdfViewMarginRightMboundView1 = mboundView1.getResources().getDimension(R.dimen.dialog_confirmation_content_marginTop);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        androidDimenListItemRoomLinkTextSizeRankAndroidDimenOverviewPodTitlesSizeRank = rank.getResources().getDimension(R.dimen.overview_pod_titles_size);
                }
                else {
                        androidDimenListItemRoomLinkTextSizeRankAndroidDimenOverviewPodTitlesSizeRank = rank.getResources().getDimension(R.dimen.list_item_room_link_textSize);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        androidDimenListItemRoomLinkTextSizeScoreAndroidDimenOverviewPodTitlesSizeScore = score.getResources().getDimension(R.dimen.overview_pod_titles_size);
                }
                else {
                        androidDimenListItemRoomLinkTextSizeScoreAndroidDimenOverviewPodTitlesSizeScore = score.getResources().getDimension(R.dimen.list_item_room_link_textSize);
                }
            }
        }
        // When neither bit 0 nor bit 1 was set, nothing is applied and the views keep their
        // current values.
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setTextSize takes the float as a pixel size, matching
            // getDimension's result.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.completedin, androidDimenListItemRoomLinkTextSizeCompletedinAndroidDimenOverviewPodTitlesSizeCompletedin);
            // Margins go through the quiz pod's own BindingAdapters: the root gets a top and a
            // bottom margin, and the slot-1 row gets a bottom margin only.
            com.adobe.connect.android.mobile.view.component.pod.quiz.BindingAdapters.setLayoutMarginTop(this.mboundView0, androidDimenQuizLeaderboardDimenQuizCompletionMboundView0AndroidDimenQuizIconOverviewSizeMboundView0);
            com.adobe.connect.android.mobile.view.component.pod.quiz.BindingAdapters.setLayoutMarginBottom(this.mboundView0, androidDimenQuizOverviewCompletionLayoutTopMarginMboundView0AndroidDimenAttendeePodGroupTitleStartMarginOverviewMboundView0);
            com.adobe.connect.android.mobile.view.component.pod.quiz.BindingAdapters.setLayoutMarginBottom(this.mboundView1, androidDimenDialogConfirmationContentMarginTopMboundView1AndroidDimenPdfViewMarginRightMboundView1);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.participant, androidDimenListItemRoomLinkTextSizeParticipantAndroidDimenOverviewPodTitlesSizeParticipant);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.quizMessage, androidDimenOverviewPodPollQuestionSizeQuizMessageAndroidDimenOverviewPodTitlesSizeQuizMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.rank, androidDimenListItemRoomLinkTextSizeRankAndroidDimenOverviewPodTitlesSizeRank);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.score, androidDimenListItemRoomLinkTextSizeScoreAndroidDimenOverviewPodTitlesSizeScore);
        }
    }
    // dirty flag
    // bit 0: IsOverviewModeEnabled changed, bit 1: everything invalidated
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
