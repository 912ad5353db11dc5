/*
 * Concrete survey pod binding that maps 13 slots: root at 0, two tagged views at 1 and 2, four
 * included layouts at 3 to 6, and six id-mapped views at 7 to 12. mDirtyFlags records what
 * changed: bits 0 to 3 for each nested binding, bit 4 for isOverviewMode and bit 5 for
 * invalidateAll. The setter and invalidateAll mark bits and request a rebind. executeBindings then
 * takes and clears the flags under the lock and, when bit 4 or 5 is set, derives a visibility and
 * a text size from the mode and passes the mode to all four nested bindings. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each pass on to the same four nested
 * bindings.
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;

public class ViewPodSurveyBindingImpl extends ViewPodSurveyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Thirteen matches the slot count given to mapBindings below.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // Includes sit directly under the root (slot 0); each name pairs by position with a slot
        // (3 to 6) and a layout id, so the three arrays must stay in the same order.
        sIncludes.setIncludes(0, 
            new String[] {"survey_start_layout", "survey_not_started_layout", "survey_submitted_or_ended_layout", "survey_questions_layout"},
            new int[] {3, 4, 5, 6},
            new int[] {R.layout.survey_start_layout, R.layout.survey_not_started_layout, R.layout.survey_submitted_or_ended_layout,
                R.layout.survey_questions_layout});
        // Only views without a binding expression need an id entry; slots 1 and 2 are found by
        // their tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.surveyPodHeaderLayout, 7);
        sViewsWithIds.put(R.id.divider_survey, 8);
        sViewsWithIds.put(R.id.full_screen_control_strip_survey, 9);
        sViewsWithIds.put(R.id.survey_full_screen_share_title, 10);
        sViewsWithIds.put(R.id.fullScreenRestoreSurvey, 11);
        sViewsWithIds.put(R.id.survey_speaking_notification, 12);
    }

    public ViewPodSurveyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ViewPodSurveyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 4 local fields gives the four nested bindings watched through onFieldChange
        // as field ids 0 to 3.
        super(bindingComponent, root, 4
            , (android.view.View) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (com.adobe.connect.android.mobile.databinding.SurveyNotStartedLayoutBinding) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.adobe.connect.android.mobile.databinding.SurveyQuestionsLayoutBinding) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (com.adobe.connect.android.mobile.databinding.SurveyStartLayoutBinding) bindings[3]
            , (com.adobe.connect.android.mobile.databinding.SurveySubmittedOrEndedLayoutBinding) bindings[5]
            );
        // Tags are cleared on the views that mapBindings located by tag (slots 0 to 2) once they
        // are found.
        this.fullScreenID.setTag(null);
        this.surveyHeaderName.setTag(null);
        // Registers each nested binding as contained, so its changes reach onFieldChange and its
        // rebinds follow this one.
        setContainedBinding(this.surveyNotStartedLayout);
        setContainedBinding(this.surveyQuestionsLayout);
        this.surveyRoot.setTag(null);
        setContainedBinding(this.surveyStartLayout);
        setContainedBinding(this.surveySubmittedOrEndedLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 5 lies inside the 0x30 mask that executeBindings tests, so a full invalidate
                // always recomputes the mode-driven values, even when the mode is unchanged.
                mDirtyFlags = 0x20L;
        }
        // Nested bindings are invalidated too; otherwise their own expressions would not rerun on
        // a full refresh.
        surveyStartLayout.invalidateAll();
        surveyNotStartedLayout.invalidateAll();
        surveySubmittedOrEndedLayout.invalidateAll();
        surveyQuestionsLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked first, then each nested binding in turn; any one pending makes
            // the whole binding pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (surveyStartLayout.hasPendingBindings()) {
            return true;
        }
        if (surveyNotStartedLayout.hasPendingBindings()) {
            return true;
        }
        if (surveySubmittedOrEndedLayout.hasPendingBindings()) {
            return true;
        }
        if (surveyQuestionsLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 1 is accepted; other ids return false and leave state untouched, and a
        // non-Boolean value for id 1 fails at the cast.
        boolean variableSet = true;
        // 1 is the id of the isOverviewMode variable
        if (1 == variableId) {
            setIsOverviewMode((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsOverviewMode(@Nullable Boolean IsOverviewMode) {
        // The field is written before the flag, so a pass triggered by the flag reads the new
        // value.
        this.mIsOverviewMode = IsOverviewMode;
        synchronized(this) {
            // OR keeps any bits already pending from nested bindings or invalidateAll.
            mDirtyFlags |= 0x10L;
        }
        // Property id 1 matches the id that setVariable accepts, so observers of this binding see
        // the change.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Nested bindings get the same owner, so observers inside them follow the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        surveyStartLayout.setLifecycleOwner(lifecycleOwner);
        surveyNotStartedLayout.setLifecycleOwner(lifecycleOwner);
        surveySubmittedOrEndedLayout.setLifecycleOwner(lifecycleOwner);
        surveyQuestionsLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field ids match the watch order: 0 start, 1 questions, 2 not started, 3 submitted or
        // ended; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeSurveyStartLayout((com.adobe.connect.android.mobile.databinding.SurveyStartLayoutBinding) object, fieldId);
            case 1 :
                return onChangeSurveyQuestionsLayout((com.adobe.connect.android.mobile.databinding.SurveyQuestionsLayoutBinding) object, fieldId);
            case 2 :
                return onChangeSurveyNotStartedLayout((com.adobe.connect.android.mobile.databinding.SurveyNotStartedLayoutBinding) object, fieldId);
            case 3 :
                return onChangeSurveySubmittedOrEndedLayout((com.adobe.connect.android.mobile.databinding.SurveySubmittedOrEndedLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSurveyStartLayout(com.adobe.connect.android.mobile.databinding.SurveyStartLayoutBinding SurveyStartLayout, int fieldId) {
        // Field id 0 is the data-binding id for a change to all properties; only that case sets
        // bit 0 and returns true to request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSurveyQuestionsLayout(com.adobe.connect.android.mobile.databinding.SurveyQuestionsLayoutBinding SurveyQuestionsLayout, int fieldId) {
        // Same rule as above, recorded in bit 1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSurveyNotStartedLayout(com.adobe.connect.android.mobile.databinding.SurveyNotStartedLayoutBinding SurveyNotStartedLayout, int fieldId) {
        // Same rule as above, recorded in bit 2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSurveySubmittedOrEndedLayout(com.adobe.connect.android.mobile.databinding.SurveySubmittedOrEndedLayoutBinding SurveySubmittedOrEndedLayout, int fieldId) {
        // Same rule as above, recorded in bit 3.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock means a change arriving mid-pass sets fresh
        // bits and triggers a new pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so that every view below sees the same value during this pass.
        java.lang.Boolean isOverviewMode = mIsOverviewMode;
        int isOverviewModeViewGONEViewVISIBLE = 0;
        float surveyHeaderNameAndroidDimenOverviewPodTitlesSizeSurveyHeaderNameAndroidDimenTextSize16 = 0;

        // 0x30 is bits 4 and 5, so only a mode change or a full invalidate recomputes; changes
        // from nested bindings alone skip this block.
        if ((dirtyFlags & 0x30L) != 0) {



                    boolean isOverviewModeJavaLangBooleanFalse = false;
                    // read isOverviewMode, null counts as false
                    isOverviewModeJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(isOverviewMode);
                if((dirtyFlags & 0x30L) != 0) {
                    // Records the chosen branch in the local copy: true adds 0x200 and 0x80, false
                    // adds 0x100 and 0x40, as listed in the flag mapping.
                    if(isOverviewModeJavaLangBooleanFalse) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read isOverviewMode ? View.GONE : View.VISIBLE
                    isOverviewModeViewGONEViewVISIBLE = ((isOverviewModeJavaLangBooleanFalse) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read isOverviewMode ? @dimen/overview_pod_titles_size : @dimen/text_size_16
                    surveyHeaderNameAndroidDimenOverviewPodTitlesSizeSurveyHeaderNameAndroidDimenTextSize16 = ((isOverviewModeJavaLangBooleanFalse) ? (surveyHeaderName.getResources().getDimension(R.dimen.overview_pod_titles_size)) : (surveyHeaderName.getResources().getDimension(R.dimen.text_size_16)));
        }
        // Views are written only under the same mask, so they are untouched on passes caused only
        // by nested bindings.
        if ((dirtyFlags & 0x30L) != 0) {

            this.fullScreenID.setVisibility(isOverviewModeViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.surveyHeaderName, surveyHeaderNameAndroidDimenOverviewPodTitlesSizeSurveyHeaderNameAndroidDimenTextSize16);
            // The raw Boolean is passed on, so a null mode stays null in each nested binding
            // rather than becoming false.
            this.surveyNotStartedLayout.setIsOverviewModeEnabled(isOverviewMode);
            this.surveyQuestionsLayout.setIsOverviewModeEnabled(isOverviewMode);
            this.surveyStartLayout.setIsOverviewModeEnabled(isOverviewMode);
            this.surveySubmittedOrEndedLayout.setIsOverviewModeEnabled(isOverviewMode);
        }
        // Nested bindings run after the mode is pushed to them, so each applies it in this same
        // pass; they run in the order start, not started, submitted or ended, questions.
        executeBindingsOn(surveyStartLayout);
        executeBindingsOn(surveyNotStartedLayout);
        executeBindingsOn(surveySubmittedOrEndedLayout);
        executeBindingsOn(surveyQuestionsLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): surveyStartLayout
        flag 1 (0x2L): surveyQuestionsLayout
        flag 2 (0x4L): surveyNotStartedLayout
        flag 3 (0x8L): surveySubmittedOrEndedLayout
        flag 4 (0x10L): isOverviewMode
        flag 5 (0x20L): invalidateAll
        flag 6 (0x40L), flag 8 (0x100L): isOverviewMode is false
        flag 7 (0x80L), flag 9 (0x200L): isOverviewMode is true
    flag mapping end*/
}
