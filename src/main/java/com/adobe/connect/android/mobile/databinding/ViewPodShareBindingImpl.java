/*
 * Binds the share pod layout to a SharePodViewModel: a mapped tree of plain views plus eight
 * included content bindings in one container, whose visibility follows the current ShareStateData
 * value. Setting the variable, a change in its shareState LiveData, or a full invalidation sets
 * bits in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits
 * under the lock, reads the state, and turns each boolean into VISIBLE or GONE. It ends by running
 * any pending bindings of each included layout. The lifecycle owner and full invalidations are
 * passed on to all eight children.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.connect.android.mobile.R;

/**
 * The super constructor receives the views and child bindings. This subclass owns the dirty-bit
 * bookkeeping, the variable and the visibility logic.
 */
public class ViewPodShareBindingImpl extends ViewPodShareBinding  {

    /**
     * Describes which layouts are included and into which binding slots mapBindings places their
     * child bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots. Views without an entry here, such as slots 0 to 3, are
     * located by their slot tag instead of by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The array holds 22 binding slots, matching the size passed to mapBindings in the public
        // constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(22);
        // All eight included layouts sit inside the view in slot 2, the FrameLayout
        // contentContainer. Each layout name is paired by position with a slot from 7 to 14 and a
        // layout resource. For example, the third entry puts view_pod_share_image_content into
        // slot 9, the slot the private constructor casts to ViewPodShareImageContentBinding.
        sIncludes.setIncludes(2, 
            new String[] {"view_pod_share_content_landing", "view_pod_share_unsupported_content", "view_pod_share_image_content", "view_pod_share_ppt_content", "view_pod_share_screen_share_content", "view_pod_share_pdf_content", "view_pod_share_screen_share_webrtc_content", "view_pod_share_wb_content"},
            new int[] {7, 8, 9, 10, 11, 12, 13, 14},
            new int[] {R.layout.view_pod_share_content_landing, R.layout.view_pod_share_unsupported_content,
                R.layout.view_pod_share_image_content, R.layout.view_pod_share_ppt_content,
                R.layout.view_pod_share_screen_share_content, R.layout.view_pod_share_pdf_content,
                R.layout.view_pod_share_screen_share_webrtc_content, R.layout.view_pod_share_wb_content});
        // Slots 4 to 6 and 15 to 21 are found by id. Changing a slot number here means changing
        // the matching bindings[...] index in the private constructor too.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mediaContentLayout, 4);
        sViewsWithIds.put(R.id.CustomContentLayout, 5);
        sViewsWithIds.put(R.id.speakingNotification, 6);
        sViewsWithIds.put(R.id.shareTitle, 15);
        sViewsWithIds.put(R.id.title, 16);
        sViewsWithIds.put(R.id.fullScreenID, 17);
        sViewsWithIds.put(R.id.full_screen_control_strip, 18);
        sViewsWithIds.put(R.id.full_screen_share_title, 19);
        sViewsWithIds.put(R.id.fullScreenRestore, 20);
        sViewsWithIds.put(R.id.divider_share, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Maps the inflated view tree into a 22-entry array in one pass, then delegates to the private
     * constructor, which unpacks it by index.
     */
    public ViewPodShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * The bindings array is indexed by the slot numbers declared in sIncludes and sViewsWithIds.
     * Every cast below depends on those numbers agreeing.
     */
    private ViewPodShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of locally observed objects. It matches localFieldId values 0 to 8
        // in onFieldChange: the eight child bindings plus the shareState LiveData at id 4. The
        // arguments follow the superclass constructor's parameter order, not slot order, so one
        // slot passes null.
        super(bindingComponent, root, 9
            , (android.view.View) bindings[5]
            , (com.adobe.connect.android.mobile.databinding.ViewPodShareWbContentBinding) bindings[14]
            , (android.widget.FrameLayout) bindings[2]
            , (com.adobe.connect.android.mobile.databinding.ViewPodShareContentLandingBinding) bindings[7]
            , (android.view.View) bindings[21]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.ImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (com.adobe.connect.android.mobile.databinding.ViewPodShareImageContentBinding) bindings[9]
            , (android.view.View) bindings[4]
            , (android.widget.ProgressBar) bindings[3]
            , (com.adobe.connect.android.mobile.databinding.ViewPodSharePdfContentBinding) bindings[12]
            , null
            , (com.adobe.connect.android.mobile.databinding.ViewPodSharePptContentBinding) bindings[10]
            , (com.adobe.connect.android.mobile.databinding.ViewPodShareScreenShareContentBinding) bindings[11]
            , (com.adobe.connect.android.mobile.databinding.ViewPodShareScreenShareWebrtcContentBinding) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[15]
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (com.adobe.connect.android.mobile.databinding.ViewPodShareUnsupportedContentBinding) bindings[8]
            );
        // Registers each included binding as a contained child of this binding. Their change
        // reports then arrive through onFieldChange.
        setContainedBinding(this.WBContentLayout);
        // Views located by slot rather than by id have their tag cleared once they are mapped, so
        // the tag no longer holds the slot marker.
        this.contentContainer.setTag(null);
        setContainedBinding(this.contentLandingLayout);
        setContainedBinding(this.imageContentLayout);
        // Slot 0 is the root ConstraintLayout. It is stored only here and needs no further
        // binding.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pBar.setTag(null);
        setContainedBinding(this.pdfContentLayout);
        setContainedBinding(this.pptContentLayout);
        setContainedBinding(this.screenContentLayout);
        setContainedBinding(this.screenWebRTCContentLayout);
        this.sharePodView.setTag(null);
        setContainedBinding(this.unSupportedLayout);
        // Tags the root so that later lookups from this view tree can find this binding.
        setRootTag(root);
        // Sets the full-invalidation bit and schedules the first executeBindings. Every view
        // therefore receives its initial visibility even before a variable is set, with all views
        // GONE while no view model is present.
        invalidateAll();
    }

    /**
     * Marks this binding and every included binding fully dirty, then schedules a single rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x400 is the full-invalidation bit, and 0x610 in
                // executeBindings includes it. Any earlier bits are therefore redundant and get
                // dropped.
                mDirtyFlags = 0x400L;
        }
        // Children are invalidated separately because their own dirty state is not covered by this
        // binding's flags. executeBindingsOn then refreshes them in executeBindings.
        contentLandingLayout.invalidateAll();
        unSupportedLayout.invalidateAll();
        imageContentLayout.invalidateAll();
        pptContentLayout.invalidateAll();
        screenContentLayout.invalidateAll();
        pdfContentLayout.invalidateAll();
        screenWebRTCContentLayout.invalidateAll();
        WBContentLayout.invalidateAll();
        // Runs after both the own flags and the children are marked dirty, so one pass covers
        // everything.
        requestRebind();
    }

    /**
     * Returns true if this binding has any dirty bit or any of the eight children reports pending
     * work. Otherwise it returns false.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Children are checked in a fixed order and the first hit returns. The order affects only
        // cost, never the result.
        if (contentLandingLayout.hasPendingBindings()) {
            return true;
        }
        if (unSupportedLayout.hasPendingBindings()) {
            return true;
        }
        if (imageContentLayout.hasPendingBindings()) {
            return true;
        }
        if (pptContentLayout.hasPendingBindings()) {
            return true;
        }
        if (screenContentLayout.hasPendingBindings()) {
            return true;
        }
        if (pdfContentLayout.hasPendingBindings()) {
            return true;
        }
        if (screenWebRTCContentLayout.hasPendingBindings()) {
            return true;
        }
        if (WBContentLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Variable id 3 is the only one accepted. Any other id returns false without touching state,
     * so callers can tell the variable was not applied.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The value is cast without a type check, so passing a non-SharePodViewModel with id 3
        // throws ClassCastException.
        if (3 == variableId) {
            setStateBinding((com.adobe.connect.android.mobile.view.component.pod.share.SharePodViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null view model is accepted. On the next rebind it unregisters the shareState observer and
     * hides every content view.
     */
    @Override
    public void setStateBinding(@Nullable com.adobe.connect.android.mobile.view.component.pod.share.SharePodViewModel StateBinding) {
        this.mStateBinding = StateBinding;
        synchronized(this) {
            // Bit 0x200 is one of the three bits in 0x610. Replacing the model therefore re-reads
            // shareState and recomputes all visibilities.
            mDirtyFlags |= 0x200L;
        }
        // Uses the same id 3 that setVariable accepts, so observers of this binding see the
        // variable change.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * The owner is passed to every child as well. This lets LiveData observed by an included
     * layout follow the same lifecycle as shareState here.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        contentLandingLayout.setLifecycleOwner(lifecycleOwner);
        unSupportedLayout.setLifecycleOwner(lifecycleOwner);
        imageContentLayout.setLifecycleOwner(lifecycleOwner);
        pptContentLayout.setLifecycleOwner(lifecycleOwner);
        screenContentLayout.setLifecycleOwner(lifecycleOwner);
        pdfContentLayout.setLifecycleOwner(lifecycleOwner);
        screenWebRTCContentLayout.setLifecycleOwner(lifecycleOwner);
        WBContentLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches by the local field id assigned when each object was registered: 0 to 3 and 5 to 8
     * are child bindings, 4 is the shareState LiveData. An unknown id returns false, so no rebind
     * is requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContentLandingLayout((com.adobe.connect.android.mobile.databinding.ViewPodShareContentLandingBinding) object, fieldId);
            case 1 :
                return onChangeScreenWebRTCContentLayout((com.adobe.connect.android.mobile.databinding.ViewPodShareScreenShareWebrtcContentBinding) object, fieldId);
            case 2 :
                return onChangeUnSupportedLayout((com.adobe.connect.android.mobile.databinding.ViewPodShareUnsupportedContentBinding) object, fieldId);
            case 3 :
                return onChangePptContentLayout((com.adobe.connect.android.mobile.databinding.ViewPodSharePptContentBinding) object, fieldId);
            case 4 :
                // Id 4 is the same id used by updateLiveDataRegistration in executeBindings, so
                // each new LiveData value ends up here.
                return onChangeStateBindingShareState((androidx.lifecycle.LiveData<com.adobe.connect.android.mobile.view.component.pod.share.ShareStateData>) object, fieldId);
            case 5 :
                return onChangeScreenContentLayout((com.adobe.connect.android.mobile.databinding.ViewPodShareScreenShareContentBinding) object, fieldId);
            case 6 :
                return onChangeImageContentLayout((com.adobe.connect.android.mobile.databinding.ViewPodShareImageContentBinding) object, fieldId);
            case 7 :
                return onChangeWBContentLayout((com.adobe.connect.android.mobile.databinding.ViewPodShareWbContentBinding) object, fieldId);
            case 8 :
                return onChangePdfContentLayout((com.adobe.connect.android.mobile.databinding.ViewPodSharePdfContentBinding) object, fieldId);
        }
        // Returning false tells the caller that nothing became dirty.
        return false;
    }
    /**
     * Each onChange method handles only field id 0 and sets one dedicated bit, from 0x1 to 0x100
     * in localFieldId order. It returns true so a rebind is requested. executeBindings does not
     * test bits 0x1 to 0x8 or 0x20 to 0x100. Those bits only mark this binding dirty, and the
     * children are still refreshed by the executeBindingsOn calls.
     */
    private boolean onChangeContentLandingLayout(com.adobe.connect.android.mobile.databinding.ViewPodShareContentLandingBinding ContentLandingLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScreenWebRTCContentLayout(com.adobe.connect.android.mobile.databinding.ViewPodShareScreenShareWebrtcContentBinding ScreenWebRTCContentLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUnSupportedLayout(com.adobe.connect.android.mobile.databinding.ViewPodShareUnsupportedContentBinding UnSupportedLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePptContentLayout(com.adobe.connect.android.mobile.databinding.ViewPodSharePptContentBinding PptContentLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x10, which is part of the 0x610 mask. A new ShareStateData value therefore recomputes
     * every visibility and the progress bar description.
     */
    private boolean onChangeStateBindingShareState(androidx.lifecycle.LiveData<com.adobe.connect.android.mobile.view.component.pod.share.ShareStateData> StateBindingShareState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScreenContentLayout(com.adobe.connect.android.mobile.databinding.ViewPodShareScreenShareContentBinding ScreenContentLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeImageContentLayout(com.adobe.connect.android.mobile.databinding.ViewPodShareImageContentBinding ImageContentLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWBContentLayout(com.adobe.connect.android.mobile.databinding.ViewPodShareWbContentBinding WBContentLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePdfContentLayout(com.adobe.connect.android.mobile.databinding.ViewPodSharePdfContentBinding PdfContentLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the dirty bits under the lock, reads the view model outside it, and
     * applies visibilities only when one of the 0x610 bits was set. Afterwards it always lets each
     * included binding run its own pending work.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing while still holding the lock ensures that a change arriving during this pass
        // sets fresh bits and triggers another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<com.adobe.connect.android.mobile.view.component.pod.share.ShareStateData> stateBindingShareState = null;
        // The field is read once into a local, so a concurrent setStateBinding cannot change which
        // model this pass uses halfway through.
        com.adobe.connect.android.mobile.view.component.pod.share.SharePodViewModel stateBinding = mStateBinding;
        com.adobe.connect.android.mobile.view.component.pod.share.ShareStateData stateBindingShareStateValue = null;
        boolean stateBindingShareStateContentLoadingLayoutVisible = false;
        boolean stateBindingShareStateLoadingLayoutVisible = false;
        boolean stateBindingShareStateScreenShareWebRTCLayoutVisible = false;
        boolean stateBindingShareStateWBInitLayoutVisible = false;
        boolean stateBindingShareStateScreenShareLayoutVisible = false;
        boolean stateBindingShareStatePPTLoaderLayoutVisible = false;
        boolean stateBindingShareStateImageLoaderLayoutVisible = false;
        boolean stateBindingShareStateShareInitLayoutVisible = false;
        boolean stateBindingShareStateCustomPodInitLayoutVisible = false;
        boolean stateBindingShareStatePDFLoaderLayoutVisible = false;
        boolean stateBindingShareStateUnsupportedLayoutVisible = false;
        boolean stateBindingShareStateMediaLoaderLayoutVisible = false;
        int stateBindingShareStateContentLoadingLayoutVisibleViewVISIBLEViewGONE = 0;
        int stateBindingShareStateScreenShareWebRTCLayoutVisibleViewVISIBLEViewGONE = 0;
        int stateBindingShareStateWBInitLayoutVisibleViewVISIBLEViewGONE = 0;
        int stateBindingShareStateScreenShareLayoutVisibleViewVISIBLEViewGONE = 0;
        int stateBindingShareStatePPTLoaderLayoutVisibleViewVISIBLEViewGONE = 0;
        int stateBindingShareStateImageLoaderLayoutVisibleViewVISIBLEViewGONE = 0;
        int stateBindingShareStateShareInitLayoutVisibleViewVISIBLEViewGONE = 0;
        int stateBindingShareStateCustomPodInitLayoutVisibleViewVISIBLEViewGONE = 0;
        int stateBindingShareStatePDFLoaderLayoutVisibleViewVISIBLEViewGONE = 0;
        int stateBindingShareStateUnsupportedLayoutVisibleViewVISIBLEViewGONE = 0;
        int stateBindingShareStateMediaLoaderLayoutVisibleViewVISIBLEViewGONE = 0;
        java.lang.String stateBindingShareStateShareInitLayoutVisibleStateBindingShareStateShareInitLayoutVisibleBoolean1StringPleasewai = null;

        // 0x610: invalidateAll, stateBinding or stateBinding.shareState changed
        if ((dirtyFlags & 0x610L) != 0) {

                // With a null view model, shareState stays null. All flags then keep their false
                // defaults, every view below becomes GONE, and pBar receives the
                // shared_content_ready description.
                if (stateBinding != null) {
                    // read stateBinding.shareState
                    stateBindingShareState = stateBinding.getShareState();
                }
                // Re-registers id 4 on every pass. A new LiveData replaces the old observer, and
                // null removes it, so only the current model's state triggers
                // onChangeStateBindingShareState.
                updateLiveDataRegistration(4, stateBindingShareState);

                if (stateBindingShareState != null) {
                    // read stateBinding.shareState.getValue()
                    stateBindingShareStateValue = stateBindingShareState.getValue();
                }

                // A LiveData that has no value yet returns null here, which is handled the same
                // way as a missing view model: everything hidden.
                if (stateBindingShareStateValue != null) {
                    // read stateBinding.shareState.getValue().isContentLoadingLayoutVisible()
                    stateBindingShareStateContentLoadingLayoutVisible = stateBindingShareStateValue.isContentLoadingLayoutVisible();
                    // read stateBinding.shareState.getValue().isScreenShareWebRTCLayoutVisible()
                    stateBindingShareStateScreenShareWebRTCLayoutVisible = stateBindingShareStateValue.isScreenShareWebRTCLayoutVisible();
                    // read stateBinding.shareState.getValue().isWBInitLayoutVisible()
                    stateBindingShareStateWBInitLayoutVisible = stateBindingShareStateValue.isWBInitLayoutVisible();
                    // read stateBinding.shareState.getValue().isScreenShareLayoutVisible()
                    stateBindingShareStateScreenShareLayoutVisible = stateBindingShareStateValue.isScreenShareLayoutVisible();
                    // read stateBinding.shareState.getValue().isPPTLoaderLayoutVisible()
                    stateBindingShareStatePPTLoaderLayoutVisible = stateBindingShareStateValue.isPPTLoaderLayoutVisible();
                    // read stateBinding.shareState.getValue().isImageLoaderLayoutVisible()
                    stateBindingShareStateImageLoaderLayoutVisible = stateBindingShareStateValue.isImageLoaderLayoutVisible();
                    // read stateBinding.shareState.getValue().isShareInitLayoutVisible()
                    stateBindingShareStateShareInitLayoutVisible = stateBindingShareStateValue.isShareInitLayoutVisible();
                    // read stateBinding.shareState.getValue().isCustomPodInitLayoutVisible()
                    stateBindingShareStateCustomPodInitLayoutVisible = stateBindingShareStateValue.isCustomPodInitLayoutVisible();
                    // read stateBinding.shareState.getValue().isPDFLoaderLayoutVisible()
                    stateBindingShareStatePDFLoaderLayoutVisible = stateBindingShareStateValue.isPDFLoaderLayoutVisible();
                    // read stateBinding.shareState.getValue().isUnsupportedLayoutVisible()
                    stateBindingShareStateUnsupportedLayoutVisible = stateBindingShareStateValue.isUnsupportedLayoutVisible();
                    // read stateBinding.shareState.getValue().isMediaLoaderLayoutVisible()
                    stateBindingShareStateMediaLoaderLayoutVisible = stateBindingShareStateValue.isMediaLoaderLayoutVisible();
                }

                // Each block records the chosen branch as a bit in the local dirtyFlags copy. Of
                // these bits, only 0x8000000, set when content loading is not visible, is read
                // later in this method.
                if((dirtyFlags & 0x610L) != 0) {
                    if(stateBindingShareStateContentLoadingLayoutVisible) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                if((dirtyFlags & 0x610L) != 0) {
                    if(stateBindingShareStateScreenShareWebRTCLayoutVisible) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                if((dirtyFlags & 0x610L) != 0) {
                    if(stateBindingShareStateWBInitLayoutVisible) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                if((dirtyFlags & 0x610L) != 0) {
                    if(stateBindingShareStateScreenShareLayoutVisible) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                if((dirtyFlags & 0x610L) != 0) {
                    if(stateBindingShareStatePPTLoaderLayoutVisible) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                if((dirtyFlags & 0x610L) != 0) {
                    if(stateBindingShareStateImageLoaderLayoutVisible) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                // Share init is the only state with two outputs, pBar visibility and its
                // description, so it records two bits per branch.
                if((dirtyFlags & 0x610L) != 0) {
                    if(stateBindingShareStateShareInitLayoutVisible) {
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x80000000L;
                    }
                }
                if((dirtyFlags & 0x610L) != 0) {
                    if(stateBindingShareStateCustomPodInitLayoutVisible) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                if((dirtyFlags & 0x610L) != 0) {
                    if(stateBindingShareStatePDFLoaderLayoutVisible) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
                if((dirtyFlags & 0x610L) != 0) {
                    if(stateBindingShareStateUnsupportedLayoutVisible) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }
                if((dirtyFlags & 0x610L) != 0) {
                    if(stateBindingShareStateMediaLoaderLayoutVisible) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                // Each flag maps directly to a visibility. For example, isPPTLoaderLayoutVisible()
                // true gives VISIBLE for pptContentLayout, and false gives GONE rather than
                // INVISIBLE, so hidden layouts take no space in the container.
                stateBindingShareStateScreenShareWebRTCLayoutVisibleViewVISIBLEViewGONE = ((stateBindingShareStateScreenShareWebRTCLayoutVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                stateBindingShareStateWBInitLayoutVisibleViewVISIBLEViewGONE = ((stateBindingShareStateWBInitLayoutVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                stateBindingShareStateScreenShareLayoutVisibleViewVISIBLEViewGONE = ((stateBindingShareStateScreenShareLayoutVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                stateBindingShareStatePPTLoaderLayoutVisibleViewVISIBLEViewGONE = ((stateBindingShareStatePPTLoaderLayoutVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                stateBindingShareStateImageLoaderLayoutVisibleViewVISIBLEViewGONE = ((stateBindingShareStateImageLoaderLayoutVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                stateBindingShareStateShareInitLayoutVisibleViewVISIBLEViewGONE = ((stateBindingShareStateShareInitLayoutVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                stateBindingShareStateCustomPodInitLayoutVisibleViewVISIBLEViewGONE = ((stateBindingShareStateCustomPodInitLayoutVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                stateBindingShareStatePDFLoaderLayoutVisibleViewVISIBLEViewGONE = ((stateBindingShareStatePDFLoaderLayoutVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                stateBindingShareStateUnsupportedLayoutVisibleViewVISIBLEViewGONE = ((stateBindingShareStateUnsupportedLayoutVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                stateBindingShareStateMediaLoaderLayoutVisibleViewVISIBLEViewGONE = ((stateBindingShareStateMediaLoaderLayoutVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // progress bar description: waiting while the share initializes, ready otherwise
                stateBindingShareStateShareInitLayoutVisibleStateBindingShareStateShareInitLayoutVisibleBoolean1StringPleasewai = ((stateBindingShareStateShareInitLayoutVisible) ? (pBar.getResources().getString(R.string.please_wait_string)) : (pBar.getResources().getString(R.string.shared_content_ready)));
        }
        // the loading flag is only needed when content loading is not visible
        if ((dirtyFlags & 0x8000000L) != 0 && stateBindingShareStateValue != null) {
            // read stateBinding.shareState.getValue().isLoadingLayoutVisible()
            stateBindingShareStateLoadingLayoutVisible = stateBindingShareStateValue.isLoadingLayoutVisible();
        }

        // Content landing visibility is the OR of two flags and is computed after
        // isLoadingLayoutVisible has been read. For example, content loading false and loading
        // true makes it VISIBLE, while both false makes it GONE.
        if((dirtyFlags & 0x610L) != 0) {

                // When content loading is already true, the loading flag is never read and stays
                // false. The result is VISIBLE either way.
                if (!stateBindingShareStateContentLoadingLayoutVisible) {
                    stateBindingShareStateContentLoadingLayoutVisible = stateBindingShareStateLoadingLayoutVisible;
                }
                if((dirtyFlags & 0x610L) != 0) {
                    if(stateBindingShareStateContentLoadingLayoutVisible) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                stateBindingShareStateContentLoadingLayoutVisibleViewVISIBLEViewGONE = ((stateBindingShareStateContentLoadingLayoutVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // The views are written in one block after every value is computed. Visibility changes
        // from a single state therefore land together, not half applied.
        if ((dirtyFlags & 0x610L) != 0) {

            this.CustomContentLayout.setVisibility(stateBindingShareStateCustomPodInitLayoutVisibleViewVISIBLEViewGONE);
            this.WBContentLayout.getRoot().setVisibility(stateBindingShareStateWBInitLayoutVisibleViewVISIBLEViewGONE);
            this.contentLandingLayout.getRoot().setVisibility(stateBindingShareStateContentLoadingLayoutVisibleViewVISIBLEViewGONE);
            this.imageContentLayout.getRoot().setVisibility(stateBindingShareStateImageLoaderLayoutVisibleViewVISIBLEViewGONE);
            this.mediaContentLayout.setVisibility(stateBindingShareStateMediaLoaderLayoutVisibleViewVISIBLEViewGONE);
            this.pBar.setVisibility(stateBindingShareStateShareInitLayoutVisibleViewVISIBLEViewGONE);
                // The content description is set only when the build SDK level is at least 4. On
                // older levels, pBar keeps whatever description it had.
                if (getBuildSdkInt() >= 4) {
                    this.pBar.setContentDescription(stateBindingShareStateShareInitLayoutVisibleStateBindingShareStateShareInitLayoutVisibleBoolean1StringPleasewai);
                }
            this.pdfContentLayout.getRoot().setVisibility(stateBindingShareStatePDFLoaderLayoutVisibleViewVISIBLEViewGONE);
            this.pptContentLayout.getRoot().setVisibility(stateBindingShareStatePPTLoaderLayoutVisibleViewVISIBLEViewGONE);
            this.screenContentLayout.getRoot().setVisibility(stateBindingShareStateScreenShareLayoutVisibleViewVISIBLEViewGONE);
            this.screenWebRTCContentLayout.getRoot().setVisibility(stateBindingShareStateScreenShareWebRTCLayoutVisibleViewVISIBLEViewGONE);
            this.unSupportedLayout.getRoot().setVisibility(stateBindingShareStateUnsupportedLayoutVisibleViewVISIBLEViewGONE);
        }
        // Runs the children's pending bindings on every pass, even when no 0x610 bit was set. This
        // is how changes that only set bits 0x1 to 0x100 reach the included layouts.
        executeBindingsOn(contentLandingLayout);
        executeBindingsOn(unSupportedLayout);
        executeBindingsOn(imageContentLayout);
        executeBindingsOn(pptContentLayout);
        executeBindingsOn(screenContentLayout);
        executeBindingsOn(pdfContentLayout);
        executeBindingsOn(screenWebRTCContentLayout);
        executeBindingsOn(WBContentLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
