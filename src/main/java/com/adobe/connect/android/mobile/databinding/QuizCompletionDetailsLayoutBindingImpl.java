/*
 * Applies overview-mode sizing to a quiz completion details layout: one nullable Boolean picks
 * between two dimension resources for each of its text views, its two table rows and its scroll
 * container. setIsOverviewModeEnabled stores the flag and marks bit 0 of mDirtyFlags,
 * invalidateAll marks bit 1, and each then asks the binding framework for a rebind.
 * executeBindings takes and clears those bits under the object's lock, resolves every dimension
 * from the chosen branch, and applies them as text sizes, paddings and layout margins. The views
 * come from a single mapBindings pass in the constructor, which finishes before the first
 * invalidateAll, so every field is set before any binding runs.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class QuizCompletionDetailsLayoutBindingImpl extends QuizCompletionDetailsLayoutBinding  {

    /**
     * No included layouts are bound here, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The four image views have ids but no bound values; this table tells mapBindings to place
     * them in slots 14 to 17 of the bindings array, where the superclass constructor picks them
     * up.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 14);
        sViewsWithIds.put(R.id.imageView_2, 15);
        sViewsWithIds.put(R.id.imageView_3, 16);
        sViewsWithIds.put(R.id.imageView_4, 17);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * Table row from slot 1, which has no superclass field; only its top margin is bound, and both
     * branches give it quiz_overview_dimen_five.
     */
    @NonNull
    private final android.widget.TableRow mboundView1;
    /**
     * Table row from slot 4; its top margin is quiz_overview_dimen_five in overview mode and
     * closed_quiz_main_table_top_margin otherwise.
     */
    @NonNull
    private final android.widget.TableRow mboundView4;

    /**
     * mapBindings walks the inflated tree once and fills an 18-slot array, indices 0 to 17, before
     * the private constructor unpacks it; the scroll container sits at slot 0.
     */
    public QuizCompletionDetailsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private QuizCompletionDetailsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the superclass in its parameter order, so the indices here must match those
        // parameters; a local field count of 0 means no observable objects are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            );
        // The tag on each bound view is cleared once the view has been captured.
        this.attempted.setTag(null);
        this.completionType.setTag(null);
        this.correctanswerinresultcard.setTag(null);
        this.correctanswers.setTag(null);
        this.finalScore.setTag(null);
        this.finalScoreOne.setTag(null);
        this.incorrectinresult.setTag(null);
        this.incorrectinresultscore.setTag(null);
        // The root scroll view and the slot-1 and slot-4 rows have no superclass fields, so they
        // are captured and kept here.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TableRow) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.TableRow) bindings[4];
        this.mboundView4.setTag(null);
        this.notevaluated.setTag(null);
        this.notevaluatedresult.setTag(null);
        this.questioncountinresult.setTag(null);
        // Tags the root with this binding so the framework can find this binding again from the
        // view.
        setRootTag(root);
        // Replaces the initial all-ones mDirtyFlags with 0x2, so the first pass applies every
        // dimension even though the flag is still null and therefore treated as false.
        invalidateAll();
    }

    /**
     * Sets bit 1 alone and drops any other pending bits, since bit 1 by itself already forces
     * every value to be recomputed and applied.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Only schedules the work; the views change when executeBindings runs.
        requestRebind();
    }

    /**
     * True while any dirty bit remains; executeBindings clears the bits at the start of a pass, so
     * this turns false once a pass has begun rather than when it ends.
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
     * Only variable id 2, the overview flag, is handled; any other id changes nothing and returns
     * false. A value that is not a Boolean makes the cast throw ClassCastException.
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
        // The field is written before bit 0 is set, so the pass that the rebind triggers reads the
        // new value.
        this.mIsOverviewModeEnabled = IsOverviewModeEnabled;
        synchronized(this) {
            // Bit 0 is set even when the value has not changed, so every call leads to a full
            // reapply of all dimensions.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners registered on the bindable property that it changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * With a local field count of 0 nothing is observed, so there is no field change to react to
     * and false is returned.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Example: after setIsOverviewModeEnabled(true) on a bound layout, the snapshot is 0x1; 0x1 &
     * 0x3 is nonzero and the flag unboxes to true, so attempted gets text_size_10 and
     * quiz_table_text_padding_overview padding. With false or null it gets text_size_16 and
     * text_size_15 padding instead.
     */
    @Override
    protected void executeBindings() {
        // Copying and clearing the flags in one locked step means a change that arrives during
        // this pass sets fresh bits and is handled by the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every branch below is chosen from the same value.
        Boolean isOverviewModeEnabled = mIsOverviewModeEnabled;
        // Each value starts at 0f and keeps it only when neither bit 0 nor bit 1 is set, and in
        // that case none of them is applied.
        float androidDimenQuizOverviewDimenFiveMboundView4 = 0f;
        float androidDimenQuizOverviewDimenFiveMboundView1 = 0f;
        float androidDimenTextSize10NotevaluatedresultAndroidTextSize16Notevaluatedresult = 0f;
        float androidDimenTextSize10NotevaluatedAndroidTextSize16Notevaluated = 0f;
        float androidDimenQuizTablePaddingOverviewNotevaluatedresultAndroidDimenTextSize15Notevaluatedresult = 0f;
        float androidDimenQuizTablePaddingOverviewCorrectanswersAndroidDimenTextSize15Correctanswers = 0f;
        float androidDimenQuizTablePaddingOverviewNotevaluatedAndroidDimenTextSize15Notevaluated = 0f;
        float androidDimenTextSize10CorrectanswersAndroidTextSize16Correctanswers = 0f;
        float androidDimenQuizTablePaddingOverviewQuestioncountinresultAndroidDimenTextSize15Questioncountinresult = 0f;
        float androidDimenQuizTablePaddingOverviewCompletionTypeAndroidDimenTextSize10CompletionType = 0f;
        float androidDimenTextSize10AttemptedAndroidTextSize16Attempted = 0f;
        float androidDimenTextSize10CorrectanswerinresultcardAndroidTextSize16Correctanswerinresultcard = 0f;
        float androidDimenQuizOverviewDimenQuizCompletionViewMboundView0AndroidDimenConnectRoomTextMarginTop = 0f;
        float androidDimenQuizOverviewDimenQuizCompletionViewAndroidDimenQuizOverviewCompletionLayoutTopMarginMboundView0 = 0f;
        float androidDimenQuizTablePaddingOverviewCorrectanswerinresultcardAndroidDimenTextSize15Correctanswerinresultcard = 0f;
        float androidDimenQuizTablePaddingOverviewIncorrectinresultAndroidDimenTextSize15Incorrectinresult = 0f;
        float androidDimenTextSize10FinalScoreAndroidTextSize16FinalScore = 0f;
        float androidDimenQuizTablePaddingOverviewAttemptedAndroidDimenTextSize15Attempted = 0f;
        float androidDimenTextSize10FinalScoreOneAndroidTextSize13FinalScoreOne = 0f;
        float androidDimenTextSize10CompletionTypeAndroidTextSize17CompletionType = 0f;
        float androidDimenTextSize10IncorrectinresultAndroidTextSize16Incorrectinresult = 0f;
        float androidDimenQuizTablePaddingOverviewIncorrectinresultscoreAndroidDimenTextSize15Incorrectinresultscore = 0f;
        float androidDimenTextSize10IncorrectinresultscoreAndroidTextSize16Incorrectinresultscore = 0f;
        float androidDimenTextSize10QuestioncountinresultAndroidTextSize16Questioncountinresult = 0f;

        // Bit 0 (flag changed) and bit 1 (everything invalidated) lead to the same work: the full
        // set of dimensions is resolved.
        if ((dirtyFlags & 0x3L) != 0) {
                // a null value counts as false
                boolean isOverviewModeEnabledSafeUnbox = ViewDataBinding.safeUnbox(isOverviewModeEnabled);

                if (isOverviewModeEnabledSafeUnbox) {
                        // The added bits lie above bit 1, odd positions from 3 up for true and
                        // even positions from 2 up for false, so they leave every 0x3 test below
                        // unchanged.
                        dirtyFlags |= 0x2AAAAAAAAAAA8L;
                }
                else {
                        dirtyFlags |= 0x1555555555554L;
                }
            // This test is true whenever the enclosing block runs. Each block reads one dimension
            // through the target view's own Resources, and getDimension returns it in pixels as a
            // float.
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        // Slot-4 row top margin: quiz_overview_dimen_five in overview mode,
                        // closed_quiz_main_table_top_margin otherwise.
                        androidDimenQuizOverviewDimenFiveMboundView4 = mboundView4.getResources().getDimension(R.dimen.quiz_overview_dimen_five);
                }
                else {
                        androidDimenQuizOverviewDimenFiveMboundView4 = mboundView4.getResources().getDimension(R.dimen.closed_quiz_main_table_top_margin);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        // Both branches read the same resource, so this row's top margin does not
                        // depend on the mode.
                        androidDimenQuizOverviewDimenFiveMboundView1 = mboundView1.getResources().getDimension(R.dimen.quiz_overview_dimen_five);
                }
                else {
                        androidDimenQuizOverviewDimenFiveMboundView1 = mboundView1.getResources().getDimension(R.dimen.quiz_overview_dimen_five);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        // Text sizes follow one pattern: text_size_10 for every text view in
                        // overview mode; otherwise text_size_16 for most, with finalScoreOne at
                        // text_size_13 and completionType at text_size_17.
                        androidDimenTextSize10NotevaluatedresultAndroidTextSize16Notevaluatedresult = notevaluatedresult.getResources().getDimension(R.dimen.text_size_10);
                }
                else {
                        androidDimenTextSize10NotevaluatedresultAndroidTextSize16Notevaluatedresult = notevaluatedresult.getResources().getDimension(R.dimen.text_size_16);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        androidDimenTextSize10NotevaluatedAndroidTextSize16Notevaluated = notevaluated.getResources().getDimension(R.dimen.text_size_10);
                }
                else {
                        androidDimenTextSize10NotevaluatedAndroidTextSize16Notevaluated = notevaluated.getResources().getDimension(R.dimen.text_size_16);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        // Paddings follow one pattern: quiz_table_text_padding_overview in
                        // overview mode; otherwise text_size_15, except for completionType, which
                        // falls back to text_size_10.
                        androidDimenQuizTablePaddingOverviewNotevaluatedresultAndroidDimenTextSize15Notevaluatedresult = notevaluatedresult.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                }
                else {
                        androidDimenQuizTablePaddingOverviewNotevaluatedresultAndroidDimenTextSize15Notevaluatedresult = notevaluatedresult.getResources().getDimension(R.dimen.text_size_15);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        androidDimenQuizTablePaddingOverviewCorrectanswersAndroidDimenTextSize15Correctanswers = correctanswers.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                }
                else {
                        androidDimenQuizTablePaddingOverviewCorrectanswersAndroidDimenTextSize15Correctanswers = correctanswers.getResources().getDimension(R.dimen.text_size_15);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        androidDimenQuizTablePaddingOverviewNotevaluatedAndroidDimenTextSize15Notevaluated = notevaluated.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                }
                else {
                        androidDimenQuizTablePaddingOverviewNotevaluatedAndroidDimenTextSize15Notevaluated = notevaluated.getResources().getDimension(R.dimen.text_size_15);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        androidDimenQuizTablePaddingOverviewQuestioncountinresultAndroidDimenTextSize15Questioncountinresult = questioncountinresult.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                }
                else {
                        androidDimenQuizTablePaddingOverviewQuestioncountinresultAndroidDimenTextSize15Questioncountinresult = questioncountinresult.getResources().getDimension(R.dimen.text_size_15);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        // completionType is the one padding whose fallback is text_size_10 rather
                        // than text_size_15.
                        androidDimenQuizTablePaddingOverviewCompletionTypeAndroidDimenTextSize10CompletionType = completionType.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                }
                else {
                        androidDimenQuizTablePaddingOverviewCompletionTypeAndroidDimenTextSize10CompletionType = completionType.getResources().getDimension(R.dimen.text_size_10);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        androidDimenTextSize10CorrectanswersAndroidTextSize16Correctanswers = correctanswers.getResources().getDimension(R.dimen.text_size_10);
                }
                else {
                        androidDimenTextSize10CorrectanswersAndroidTextSize16Correctanswers = correctanswers.getResources().getDimension(R.dimen.text_size_16);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        androidDimenTextSize10AttemptedAndroidTextSize16Attempted = attempted.getResources().getDimension(R.dimen.text_size_10);
                }
                else {
                        androidDimenTextSize10AttemptedAndroidTextSize16Attempted = attempted.getResources().getDimension(R.dimen.text_size_16);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        androidDimenTextSize10CorrectanswerinresultcardAndroidTextSize16Correctanswerinresultcard = correctanswerinresultcard.getResources().getDimension(R.dimen.text_size_10);
                }
                else {
                        androidDimenTextSize10CorrectanswerinresultcardAndroidTextSize16Correctanswerinresultcard = correctanswerinresultcard.getResources().getDimension(R.dimen.text_size_16);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        // Root top margin: quiz_overview_dimen_quiz_completion_view in overview
                        // mode, connect_room_text_marginTop otherwise.
                        androidDimenQuizOverviewDimenQuizCompletionViewMboundView0AndroidDimenConnectRoomTextMarginTop = mboundView0.getResources().getDimension(R.dimen.quiz_overview_dimen_quiz_completion_view);
                }
                else {
                        androidDimenQuizOverviewDimenQuizCompletionViewMboundView0AndroidDimenConnectRoomTextMarginTop = mboundView0.getResources().getDimension(R.dimen.connect_room_text_marginTop);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        // The root's bottom margin shares the overview-mode resource with its top
                        // margin but falls back to quiz_overview_completion_layout_top_margin.
                        androidDimenQuizOverviewDimenQuizCompletionViewAndroidDimenQuizOverviewCompletionLayoutTopMarginMboundView0 = mboundView0.getResources().getDimension(R.dimen.quiz_overview_dimen_quiz_completion_view);
                }
                else {
                        androidDimenQuizOverviewDimenQuizCompletionViewAndroidDimenQuizOverviewCompletionLayoutTopMarginMboundView0 = mboundView0.getResources().getDimension(R.dimen.quiz_overview_completion_layout_top_margin);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        androidDimenQuizTablePaddingOverviewCorrectanswerinresultcardAndroidDimenTextSize15Correctanswerinresultcard = correctanswerinresultcard.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                }
                else {
                        androidDimenQuizTablePaddingOverviewCorrectanswerinresultcardAndroidDimenTextSize15Correctanswerinresultcard = correctanswerinresultcard.getResources().getDimension(R.dimen.text_size_15);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        androidDimenQuizTablePaddingOverviewIncorrectinresultAndroidDimenTextSize15Incorrectinresult = incorrectinresult.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                }
                else {
                        androidDimenQuizTablePaddingOverviewIncorrectinresultAndroidDimenTextSize15Incorrectinresult = incorrectinresult.getResources().getDimension(R.dimen.text_size_15);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        androidDimenTextSize10FinalScoreAndroidTextSize16FinalScore = finalScore.getResources().getDimension(R.dimen.text_size_10);
                }
                else {
                        androidDimenTextSize10FinalScoreAndroidTextSize16FinalScore = finalScore.getResources().getDimension(R.dimen.text_size_16);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        androidDimenQuizTablePaddingOverviewAttemptedAndroidDimenTextSize15Attempted = attempted.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                }
                else {
                        androidDimenQuizTablePaddingOverviewAttemptedAndroidDimenTextSize15Attempted = attempted.getResources().getDimension(R.dimen.text_size_15);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        // finalScoreOne falls back to text_size_13, not the text_size_16 that most
                        // views use.
                        androidDimenTextSize10FinalScoreOneAndroidTextSize13FinalScoreOne = finalScoreOne.getResources().getDimension(R.dimen.text_size_10);
                }
                else {
                        androidDimenTextSize10FinalScoreOneAndroidTextSize13FinalScoreOne = finalScoreOne.getResources().getDimension(R.dimen.text_size_13);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        // completionType falls back to text_size_17.
                        androidDimenTextSize10CompletionTypeAndroidTextSize17CompletionType = completionType.getResources().getDimension(R.dimen.text_size_10);
                }
                else {
                        androidDimenTextSize10CompletionTypeAndroidTextSize17CompletionType = completionType.getResources().getDimension(R.dimen.text_size_17);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        androidDimenTextSize10IncorrectinresultAndroidTextSize16Incorrectinresult = incorrectinresult.getResources().getDimension(R.dimen.text_size_10);
                }
                else {
                        androidDimenTextSize10IncorrectinresultAndroidTextSize16Incorrectinresult = incorrectinresult.getResources().getDimension(R.dimen.text_size_16);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        androidDimenQuizTablePaddingOverviewIncorrectinresultscoreAndroidDimenTextSize15Incorrectinresultscore = incorrectinresultscore.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                }
                else {
                        androidDimenQuizTablePaddingOverviewIncorrectinresultscoreAndroidDimenTextSize15Incorrectinresultscore = incorrectinresultscore.getResources().getDimension(R.dimen.text_size_15);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        androidDimenTextSize10IncorrectinresultscoreAndroidTextSize16Incorrectinresultscore = incorrectinresultscore.getResources().getDimension(R.dimen.text_size_10);
                }
                else {
                        androidDimenTextSize10IncorrectinresultscoreAndroidTextSize16Incorrectinresultscore = incorrectinresultscore.getResources().getDimension(R.dimen.text_size_16);
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOverviewModeEnabledSafeUnbox) {
                        androidDimenTextSize10QuestioncountinresultAndroidTextSize16Questioncountinresult = questioncountinresult.getResources().getDimension(R.dimen.text_size_10);
                }
                else {
                        androidDimenTextSize10QuestioncountinresultAndroidTextSize16Questioncountinresult = questioncountinresult.getResources().getDimension(R.dimen.text_size_16);
                }
            }
        }
        // Values are applied only when bit 0 or bit 1 was set; otherwise the views keep their
        // current sizes and margins.
        if ((dirtyFlags & 0x3L) != 0) {

            // ViewBindingAdapter.setPadding rounds the float to whole pixels and applies it to all
            // four sides; TextViewBindingAdapter.setTextSize applies the float as a pixel size,
            // which matches the pixel values from getDimension.
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.attempted, androidDimenQuizTablePaddingOverviewAttemptedAndroidDimenTextSize15Attempted);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.attempted, androidDimenTextSize10AttemptedAndroidTextSize16Attempted);
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.completionType, androidDimenQuizTablePaddingOverviewCompletionTypeAndroidDimenTextSize10CompletionType);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.completionType, androidDimenTextSize10CompletionTypeAndroidTextSize17CompletionType);
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.correctanswerinresultcard, androidDimenQuizTablePaddingOverviewCorrectanswerinresultcardAndroidDimenTextSize15Correctanswerinresultcard);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.correctanswerinresultcard, androidDimenTextSize10CorrectanswerinresultcardAndroidTextSize16Correctanswerinresultcard);
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.correctanswers, androidDimenQuizTablePaddingOverviewCorrectanswersAndroidDimenTextSize15Correctanswers);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.correctanswers, androidDimenTextSize10CorrectanswersAndroidTextSize16Correctanswers);
            // finalScore and finalScoreOne get a text size but no padding.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.finalScore, androidDimenTextSize10FinalScoreAndroidTextSize16FinalScore);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.finalScoreOne, androidDimenTextSize10FinalScoreOneAndroidTextSize13FinalScoreOne);
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.incorrectinresult, androidDimenQuizTablePaddingOverviewIncorrectinresultAndroidDimenTextSize15Incorrectinresult);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.incorrectinresult, androidDimenTextSize10IncorrectinresultAndroidTextSize16Incorrectinresult);
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.incorrectinresultscore, androidDimenQuizTablePaddingOverviewIncorrectinresultscoreAndroidDimenTextSize15Incorrectinresultscore);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.incorrectinresultscore, androidDimenTextSize10IncorrectinresultscoreAndroidTextSize16Incorrectinresultscore);
            // Margins go through the quiz pod's own BindingAdapters: the root gets a top and a
            // bottom margin, and the two rows get a top margin each.
            com.adobe.connect.android.mobile.view.component.pod.quiz.BindingAdapters.setLayoutMarginTop(this.mboundView0, androidDimenQuizOverviewDimenQuizCompletionViewMboundView0AndroidDimenConnectRoomTextMarginTop);
            com.adobe.connect.android.mobile.view.component.pod.quiz.BindingAdapters.setLayoutMarginBottom(this.mboundView0, androidDimenQuizOverviewDimenQuizCompletionViewAndroidDimenQuizOverviewCompletionLayoutTopMarginMboundView0);
            com.adobe.connect.android.mobile.view.component.pod.quiz.BindingAdapters.setLayoutMarginTop(this.mboundView1, androidDimenQuizOverviewDimenFiveMboundView1);
            com.adobe.connect.android.mobile.view.component.pod.quiz.BindingAdapters.setLayoutMarginTop(this.mboundView4, androidDimenQuizOverviewDimenFiveMboundView4);
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.notevaluated, androidDimenQuizTablePaddingOverviewNotevaluatedAndroidDimenTextSize15Notevaluated);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.notevaluated, androidDimenTextSize10NotevaluatedAndroidTextSize16Notevaluated);
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.notevaluatedresult, androidDimenQuizTablePaddingOverviewNotevaluatedresultAndroidDimenTextSize15Notevaluatedresult);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.notevaluatedresult, androidDimenTextSize10NotevaluatedresultAndroidTextSize16Notevaluatedresult);
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.questioncountinresult, androidDimenQuizTablePaddingOverviewQuestioncountinresultAndroidDimenTextSize15Questioncountinresult);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.questioncountinresult, androidDimenTextSize10QuestioncountinresultAndroidTextSize16Questioncountinresult);
        }
    }
    // dirty flag
    // bit 0: IsOverviewModeEnabled changed, bit 1: everything invalidated
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
