/*
 * Sizes the text and spacing of the quiz start table from one Boolean, the overview-mode flag. The
 * constructor unpacks fourteen view slots, from the NestedScrollView root in slot 0 to the
 * TableLayout in slot 13, and schedules a first pass. setIsOverviewModeEnabled and invalidateAll
 * set bits in mDirtyFlags and request a rebind. executeBindings takes and clears those bits under
 * the object lock and picks one of two dimension resources for each property based on the flag. It
 * then pushes the results to padding, text-size and root-margin adapters, and only the low two
 * dirty bits decide whether anything is applied.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

/**
 * Concrete binding whose inherited view fields, such as correctinstartscreen, duration and
 * totalquestion, are filled by the super call in the private constructor.
 */
public class StartQuizTableLayoutBindingImpl extends StartQuizTableLayoutBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds the views that mapBindings must find by id rather than by their layout tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The table is the only id-mapped view, and it lands in slot 13, the last of the 14 slots
        // requested below.
        sViewsWithIds.put(R.id.table_for_quiz_pod, 13);
    }

    /**
     * Root of the layout in slot 0; executeBindings sets only its top and bottom margins.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    /**
     * mapBindings walks root into a 14-element array, slots 0 to 13, which the private constructor
     * then unpacks by index.
     */
    public StartQuizTableLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14,sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root and slots 1 to 13 become the view fields of the base class.
     */
    private StartQuizTableLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must follow the base class parameter order; for example, slot 7 becomes
        // the first TextView and slot 13 the TableLayout. A mismatched index fails the cast or
        // binds the wrong view. A local field count of 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TableLayout) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that mapBindings used to locate each TextView; the TableLayout was found
        // by id and is left out of this list.
        this.correctinstartscreen.setTag(null);
        this.correctmarks.setTag(null);
        this.duration.setTag(null);
        this.incorrectinstartscreen.setTag(null);
        this.incorrectmarks.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.noretry.setTag(null);
        this.questioncount.setTag(null);
        this.quizheading.setTag(null);
        this.scoring.setTag(null);
        this.submitallanswer.setTag(null);
        this.timequiz.setTag(null);
        this.totalquestion.setTag(null);
        // Stores this binding on the root view.
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x2 and schedules the first
        // executeBindings pass.
        invalidateAll();
    }

    /**
     * Forces a full recompute, since bit 0x2 falls inside the 0x3 mask that executeBindings tests.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, so a pending 0x1 bit is dropped; 0x2
                // alone triggers the same full pass.
                mDirtyFlags = 0x2L;
        }
        // Asks the base class to run executeBindings later; the bit set above tells it to
        // recompute everything.
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, including the all-ones start value, and false only
     * after executeBindings has zeroed the mask with no setter call since.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the overview-mode variable, the same id passed to notifyPropertyChanged below.
        // Any other id is ignored and reported as not set. A non-Boolean value for id 2 throws
        // ClassCastException, while null is accepted.
        if (2 == variableId) {
            setIsOverviewModeEnabled((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsOverviewModeEnabled(@Nullable java.lang.Boolean IsOverviewModeEnabled) {
        // The field is stored before the dirty bit is set, so a pass triggered by this call reads
        // the new value.
        this.mIsOverviewModeEnabled = IsOverviewModeEnabled;
        synchronized(this) {
            // The OR keeps any pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners of id 2 before the views are rebound.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the super call registers zero local fields and there is no
        // observed field whose change could require a rebind.
        return false;
    }

    /**
     * Example: after setIsOverviewModeEnabled(true) on a clean binding the mask is 0x1. Since 0x1
     * & 0x3 is nonzero, every value below is read from its overview resource and applied. With
     * false, the other resource of each pair is used.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock, so a setter that runs while views are
            // being updated sets a fresh bit that survives for the next pass instead of being
            // wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once so that every property in this pass uses the same flag value,
        // even if a setter replaces it meanwhile.
        java.lang.Boolean mIsOverviewModeEnabled = this.mIsOverviewModeEnabled;
        // These zero defaults never reach a view: the apply block runs under the same mask as the
        // block that assigns every one of them.
        float incorrectMarksPadding = 0f;
        float timequizPadding = 0f;
        float totalquestionPadding = 0f;
        float quizheadingPadding = 0f;
        float scoringPadding = 0f;
        float durationPadding = 0f;
        float totalquestionTextSize = 0f;
        float incorrectMarksTextSize = 0f;
        float correctinstartscreenPadding = 0f;
        float correctMarksPaddingRight = 0f;
        float questioncountTextSize = 0f;
        float correctMarksPadding = 0f;
        float correcinstartscreenTextSize = 0f;
        float correctMarksTextSize = 0f;
        float questioncountPadding = 0f;
        float incorrectinstartscreenTextSize = 0f;
        float submitallanswerTextSize = 0f;
        float durationPaddingRight = 0f;
        float incorrectinstartscreenPadding = 0f;
        float mboundView0MarginBottom = 0f;
        float quizheadingTextSize = 0f;
        float mboundView0MarginTop = 0f;
        float durationTextSize = 0f;
        float noretryPadding = 0f;
        float incorrectMarksPaddingRight = 0f;
        float scoringTextSize = 0f;
        float questioncountPaddingRight = 0f;
        float noretryTextSize = 0f;
        float submitallanswerPadding = 0f;
        float timequizTextSize = 0f;

        // Bit 0x1 (flag changed) or 0x2 (invalidateAll) triggers the same full recompute; there
        // are no finer-grained branches.
        if ((dirtyFlags & 0x3L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset flag selects the non-overview
            // dimensions.
            boolean isOverviewModeEnabledBool = androidx.databinding.ViewDataBinding.safeUnbox(mIsOverviewModeEnabled);
            if((dirtyFlags & 0x3L) != 0) {
                // Extra bits are ORed into the local copy here; only the 0x3 mask is tested after
                // this point.
                if(isOverviewModeEnabledBool) {
                        dirtyFlags |= 3074457345618258600L;
                }
                else {
                        dirtyFlags |= 1537228672809129300L;
                }
            }


                // read isOverviewModeEnabled ? @dimen/overview_pod_titles_size : @dimen/text_size_13
                correcinstartscreenTextSize = isOverviewModeEnabledBool ? correctinstartscreen.getResources().getDimension(R.dimen.overview_pod_titles_size) : correctinstartscreen.getResources().getDimension(R.dimen.text_size_13);
                // read isOverviewModeEnabled ? @dimen/overview_pod_titles_size : @dimen/text_size_13
                totalquestionTextSize = isOverviewModeEnabledBool ? totalquestion.getResources().getDimension(R.dimen.overview_pod_titles_size) : totalquestion.getResources().getDimension(R.dimen.text_size_13);
                // read isOverviewModeEnabled ? @dimen/quiz_table_text_padding_overview : @dimen/text_size_10
                submitallanswerPadding = isOverviewModeEnabledBool ? submitallanswer.getResources().getDimension(R.dimen.quiz_table_text_padding_overview) : submitallanswer.getResources().getDimension(R.dimen.text_size_10);
                // read isOverviewModeEnabled ? @dimen/quiz_overview_dimen_zero : @dimen/quiz_overview_completion_layout_top_margin
                mboundView0MarginBottom = isOverviewModeEnabledBool ? mboundView0.getResources().getDimension(R.dimen.quiz_overview_dimen_zero) : mboundView0.getResources().getDimension(R.dimen.quiz_overview_completion_layout_top_margin);
                // read isOverviewModeEnabled ? @dimen/quiz_table_text_padding_overview : @dimen/audio_chooser_title_text_size
                durationPaddingRight = isOverviewModeEnabledBool ? duration.getResources().getDimension(R.dimen.quiz_table_text_padding_overview) : duration.getResources().getDimension(R.dimen.audio_chooser_title_text_size);
                // read isOverviewModeEnabled ? @dimen/overview_pod_titles_size : @dimen/text_size_13
                questioncountTextSize = isOverviewModeEnabledBool ? questioncount.getResources().getDimension(R.dimen.overview_pod_titles_size) : questioncount.getResources().getDimension(R.dimen.text_size_13);
                // read isOverviewModeEnabled ? @dimen/overview_pod_titles_size : @dimen/text_size_16
                submitallanswerTextSize = isOverviewModeEnabledBool ? submitallanswer.getResources().getDimension(R.dimen.overview_pod_titles_size) : submitallanswer.getResources().getDimension(R.dimen.text_size_16);
                // Each if/else below makes the same two-way choice as the ternaries above.
                // getDimension returns the resource as a pixel float for the current display
                // metrics.
                if (isOverviewModeEnabledBool) {
                    // read @dimen/quiz_table_text_padding_overview
                    incorrectinstartscreenPadding = incorrectinstartscreen.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                } else {
                    // read @dimen/text_size_10
                    incorrectinstartscreenPadding = incorrectinstartscreen.getResources().getDimension(R.dimen.text_size_10);
                }
                // read isOverviewModeEnabled ? @dimen/quiz_table_text_padding_overview : @dimen/audio_chooser_title_text_size
                incorrectMarksPaddingRight = isOverviewModeEnabledBool ? incorrectmarks.getResources().getDimension(R.dimen.quiz_table_text_padding_overview) : incorrectmarks.getResources().getDimension(R.dimen.audio_chooser_title_text_size);
                // In overview mode timequiz shares overview_pod_titles_size with most labels;
                // otherwise it uses text_size_13.
                if (isOverviewModeEnabledBool) {
                    // read @dimen/overview_pod_titles_size
                    timequizTextSize = timequiz.getResources().getDimension(R.dimen.overview_pod_titles_size);
                } else {
                    // read @dimen/text_size_13
                    timequizTextSize = timequiz.getResources().getDimension(R.dimen.text_size_13);
                }
                // read isOverviewModeEnabled ? @dimen/overview_pod_titles_size : @dimen/text_size_13
                durationTextSize = isOverviewModeEnabledBool ? duration.getResources().getDimension(R.dimen.overview_pod_titles_size) : duration.getResources().getDimension(R.dimen.text_size_13);
                if (isOverviewModeEnabledBool) {
                    // read @dimen/quiz_table_text_padding_overview
                    timequizPadding = timequiz.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                } else {
                    // read @dimen/text_size_10
                    timequizPadding = timequiz.getResources().getDimension(R.dimen.text_size_10);
                }
                // read isOverviewModeEnabled ? @dimen/quiz_table_text_padding_overview : @dimen/text_size_10
                correctinstartscreenPadding = isOverviewModeEnabledBool ? correctinstartscreen.getResources().getDimension(R.dimen.quiz_table_text_padding_overview) : correctinstartscreen.getResources().getDimension(R.dimen.text_size_10);
                // noretry and submitallanswer use text_size_16 outside overview mode, larger than
                // the text_size_13 used by the table labels.
                if (isOverviewModeEnabledBool) {
                    // read @dimen/overview_pod_titles_size
                    noretryTextSize = noretry.getResources().getDimension(R.dimen.overview_pod_titles_size);
                } else {
                    // read @dimen/text_size_16
                    noretryTextSize = noretry.getResources().getDimension(R.dimen.text_size_16);
                }
                if (isOverviewModeEnabledBool) {
                    // read @dimen/quiz_table_text_padding_overview
                    noretryPadding = noretry.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                } else {
                    // read @dimen/text_size_10
                    noretryPadding = noretry.getResources().getDimension(R.dimen.text_size_10);
                }
                // correctmarks takes its left, top and bottom padding from this value and its
                // right padding from correctMarksPaddingRight below.
                if (isOverviewModeEnabledBool) {
                    // read @dimen/quiz_table_text_padding_overview
                    correctMarksPadding = correctmarks.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                } else {
                    // read @dimen/text_size_12
                    correctMarksPadding = correctmarks.getResources().getDimension(R.dimen.text_size_12);
                }
                // Outside overview mode only quizheading uses text_size_19; in overview mode it
                // shares overview_pod_titles_size with the other labels.
                if (isOverviewModeEnabledBool) {
                    // read @dimen/overview_pod_titles_size
                    quizheadingTextSize = quizheading.getResources().getDimension(R.dimen.overview_pod_titles_size);
                } else {
                    // read @dimen/text_size_19
                    quizheadingTextSize = quizheading.getResources().getDimension(R.dimen.text_size_19);
                }
                if (isOverviewModeEnabledBool) {
                    // read @dimen/quiz_table_text_padding_overview
                    questioncountPadding = questioncount.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                } else {
                    // read @dimen/text_size_10
                    questioncountPadding = questioncount.getResources().getDimension(R.dimen.text_size_10);
                }
                if (isOverviewModeEnabledBool) {
                    // read @dimen/overview_pod_titles_size
                    incorrectinstartscreenTextSize = incorrectinstartscreen.getResources().getDimension(R.dimen.overview_pod_titles_size);
                } else {
                    // read @dimen/text_size_13
                    incorrectinstartscreenTextSize = incorrectinstartscreen.getResources().getDimension(R.dimen.text_size_13);
                }
                if (isOverviewModeEnabledBool) {
                    // read @dimen/quiz_table_text_padding_overview
                    quizheadingPadding = quizheading.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                } else {
                    // read @dimen/text_size_10
                    quizheadingPadding = quizheading.getResources().getDimension(R.dimen.text_size_10);
                }
                if (isOverviewModeEnabledBool) {
                    // read @dimen/quiz_table_text_padding_overview
                    scoringPadding = scoring.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                } else {
                    // read @dimen/text_size_10
                    scoringPadding = scoring.getResources().getDimension(R.dimen.text_size_10);
                }
                // duration splits its padding the same way: this value for left, top and bottom,
                // and durationPaddingRight, chosen earlier, for the right side.
                if (isOverviewModeEnabledBool) {
                    // read @dimen/quiz_table_text_padding_overview
                    durationPadding = duration.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                } else {
                    // read @dimen/text_size_10
                    durationPadding = duration.getResources().getDimension(R.dimen.text_size_10);
                }
                if (isOverviewModeEnabledBool) {
                    // read @dimen/overview_pod_titles_size
                    scoringTextSize = scoring.getResources().getDimension(R.dimen.overview_pod_titles_size);
                } else {
                    // read @dimen/text_size_13
                    scoringTextSize = scoring.getResources().getDimension(R.dimen.text_size_13);
                }
                // incorrectmarks mirrors correctmarks: text_size_12 on three sides outside
                // overview mode, with the right side chosen separately.
                if (isOverviewModeEnabledBool) {
                    // read @dimen/quiz_table_text_padding_overview
                    incorrectMarksPadding = incorrectmarks.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                } else {
                    // read @dimen/text_size_12
                    incorrectMarksPadding = incorrectmarks.getResources().getDimension(R.dimen.text_size_12);
                }
                // The root top margin comes from quiz_overview_dimen_five in overview mode and
                // connect_room_text_marginTop otherwise. The bottom margin was chosen above from
                // quiz_overview_dimen_zero or quiz_overview_completion_layout_top_margin.
                if (isOverviewModeEnabledBool) {
                    // read @dimen/quiz_overview_dimen_five
                    mboundView0MarginTop = mboundView0.getResources().getDimension(R.dimen.quiz_overview_dimen_five);
                } else {
                    // read @dimen/connect_room_text_marginTop
                    mboundView0MarginTop = mboundView0.getResources().getDimension(R.dimen.connect_room_text_marginTop);
                }
                if (isOverviewModeEnabledBool) {
                    // read @dimen/quiz_table_text_padding_overview
                    totalquestionPadding = totalquestion.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                } else {
                    // read @dimen/text_size_10
                    totalquestionPadding = totalquestion.getResources().getDimension(R.dimen.text_size_10);
                }
                if (isOverviewModeEnabledBool) {
                    // read @dimen/overview_pod_titles_size
                    incorrectMarksTextSize = incorrectmarks.getResources().getDimension(R.dimen.overview_pod_titles_size);
                } else {
                    // read @dimen/text_size_13
                    incorrectMarksTextSize = incorrectmarks.getResources().getDimension(R.dimen.text_size_13);
                }
                if (isOverviewModeEnabledBool) {
                    // read @dimen/overview_pod_titles_size
                    correctMarksTextSize = correctmarks.getResources().getDimension(R.dimen.overview_pod_titles_size);
                } else {
                    // read @dimen/text_size_13
                    correctMarksTextSize = correctmarks.getResources().getDimension(R.dimen.text_size_13);
                }
                // The right side of correctmarks uses the same pair of resources as the right
                // sides of duration, incorrectmarks and questioncount.
                if (isOverviewModeEnabledBool) {
                    // read @dimen/quiz_table_text_padding_overview
                    correctMarksPaddingRight = correctmarks.getResources().getDimension(R.dimen.quiz_table_text_padding_overview);
                } else {
                    // read @dimen/audio_chooser_title_text_size
                    correctMarksPaddingRight = correctmarks.getResources().getDimension(R.dimen.audio_chooser_title_text_size);
                }
                // read isOverviewModeEnabled ? @dimen/quiz_table_text_padding_overview : @dimen/audio_chooser_title_text_size
                questioncountPaddingRight = isOverviewModeEnabledBool ? questioncount.getResources().getDimension(R.dimen.quiz_table_text_padding_overview) : questioncount.getResources().getDimension(R.dimen.audio_chooser_title_text_size);
        }
        // Same mask as the compute block, so views are touched only when the values were just
        // read. With the mask clear, nothing is written and the views keep their last settings.
        if ((dirtyFlags & 0x3L) != 0) {

            // setPadding applies one value to all four sides. Six views are handled this way:
            // correctinstartscreen, incorrectinstartscreen, quizheading, scoring, timequiz and
            // totalquestion.
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.correctinstartscreen, correctinstartscreenPadding);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.correctinstartscreen, correcinstartscreenTextSize);
            // Each per-side adapter changes only its own side, so the order of these four calls
            // has no effect on the result.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.correctmarks, correctMarksPaddingRight);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.correctmarks, correctMarksPadding);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.correctmarks, correctMarksPadding);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.correctmarks, correctMarksPadding);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.correctmarks, correctMarksTextSize);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.duration, durationPadding);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.duration, durationPadding);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.duration, durationPadding);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.duration, durationPaddingRight);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.duration, durationTextSize);
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.incorrectinstartscreen, incorrectinstartscreenPadding);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.incorrectinstartscreen, incorrectinstartscreenTextSize);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.incorrectmarks, incorrectMarksPaddingRight);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.incorrectmarks, incorrectMarksPadding);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.incorrectmarks, incorrectMarksPadding);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.incorrectmarks, incorrectMarksPadding);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.incorrectmarks, incorrectMarksTextSize);
            // The root margins go through the quiz package's own BindingAdapters rather than the
            // library adapters used for the other views.
            com.adobe.connect.android.mobile.view.component.pod.quiz.BindingAdapters.setLayoutMarginTop(this.mboundView0, mboundView0MarginTop);
            com.adobe.connect.android.mobile.view.component.pod.quiz.BindingAdapters.setLayoutMarginBottom(this.mboundView0, mboundView0MarginBottom);
            // noretry receives right, bottom and top padding only; its left padding is never set
            // here.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.noretry, noretryPadding);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.noretry, noretryPadding);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.noretry, noretryPadding);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.noretry, noretryTextSize);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.questioncount, questioncountPadding);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.questioncount, questioncountPadding);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.questioncount, questioncountPadding);
            // questioncount follows the duration pattern, with a separate value for the right
            // side.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.questioncount, questioncountPaddingRight);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.questioncount, questioncountTextSize);
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.quizheading, quizheadingPadding);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.quizheading, quizheadingTextSize);
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.scoring, scoringPadding);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.scoring, scoringTextSize);
            // submitallanswer is handled like noretry: three sides are set, and the left side is
            // left untouched.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.submitallanswer, submitallanswerPadding);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.submitallanswer, submitallanswerPadding);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.submitallanswer, submitallanswerPadding);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.submitallanswer, submitallanswerTextSize);
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.timequiz, timequizPadding);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.timequiz, timequizTextSize);
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.totalquestion, totalquestionPadding);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.totalquestion, totalquestionTextSize);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
