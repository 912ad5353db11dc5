/*
 * Binds the share-pod layout to a SharePodViewModel, turning the flags of its current share state
 * into visibility for eight included content layouts, two plain containers and a progress bar. The
 * constructor maps the inflated views into the base class fields and registers the includes as
 * child bindings. setStateBinding, invalidateAll and the change callbacks only mark bits in
 * mDirtyFlags and request a rebind. executeBindings later snapshots and clears those bits, reads
 * the share-state LiveData when a relevant bit is set, applies the visibilities and then runs each
 * child binding. Every writer of the shared dirty word does so inside synchronized(this).
 */
package com.adobe.connect.android.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.component.pod.share.SharePodViewModel;

/**
 * Fills the view fields declared in ViewPodShareBinding and keeps them in step with the view model
 * through a single word of dirty bits.
 */
public class ViewPodShareBindingLandImpl extends ViewPodShareBinding {

    /**
     * Says which slots of the 23-entry binding array hold included layouts, so mapBindings turns
     * them into child bindings rather than plain views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding-array slots for views that carry no binding expression and are
     * found by id alone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root ConstraintLayout from slot 0, held here because the base class has no field for it.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x400. Bits
     * 0x1 to 0x100 track the nine observed local fields, 0x200 the view-model variable and 0x400 a
     * full refresh.
     */
    private long mDirtyFlags = -1L;

    static {
        // 23 is the total number of binding slots and must equal the count passed to mapBindings
        // in the public constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(23);
        // All eight includes sit inside slot 2, the content container, and take slots 7 to 14 in
        // the same order as the layout names and resource ids, so the three arrays must stay
        // aligned index by index.
        sIncludes.setIncludes(
                2, new String[]{"view_pod_share_content_landing", "view_pod_share_unsupported_content", "view_pod_share_ppt_content", "view_pod_share_image_content", "view_pod_share_screen_share_content", "view_pod_share_pdf_content", "view_pod_share_screen_share_webrtc_content", "view_pod_share_wb_content"},
                new int[]{7, 8, 9, 10, 11, 12, 13, 14},
                new int[]{R.layout.view_pod_share_content_landing,
                        R.layout.view_pod_share_unsupported_content,
                        R.layout.view_pod_share_ppt_content,
                        R.layout.view_pod_share_image_content,
                        R.layout.view_pod_share_screen_share_content,
                        R.layout.view_pod_share_pdf_content,
                        R.layout.view_pod_share_screen_share_webrtc_content,
                        R.layout.view_pod_share_wb_content});
        // These id lookups fill slots 4 to 6 and 15 to 22. Together with slots 0 to 3 and the
        // include slots 7 to 14 they cover all 23 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mediaContentLayout, 4);
        sViewsWithIds.put(R.id.CustomContentLayout, 5);
        sViewsWithIds.put(R.id.speakingNotification, 6);
        sViewsWithIds.put(R.id.pipView, 15);
        sViewsWithIds.put(R.id.shareTitle, 16);
        sViewsWithIds.put(R.id.title, 17);
        sViewsWithIds.put(R.id.fullScreenID, 18);
        sViewsWithIds.put(R.id.full_screen_control_strip, 19);
        sViewsWithIds.put(R.id.full_screen_share_title, 20);
        sViewsWithIds.put(R.id.fullScreenRestore, 21);
        sViewsWithIds.put(R.id.divider_share, 22);
    }

    /**
     * mapBindings walks the inflated tree once and returns an array indexed by slot number, which
     * the private constructor unpacks.
     */
    public ViewPodShareBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    /**
     * 9 is the number of observable local fields: the eight included bindings plus the share-state
     * LiveData, matching cases 0 to 8 in onFieldChange. Each cast picks its view by slot index, so
     * renumbering a slot in the static tables must be mirrored here.
     */
    private ViewPodShareBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9
                , (android.view.View) bindings[5]
                , (com.adobe.connect.android.mobile.databinding.ViewPodShareWbContentBinding) bindings[14]
                , (android.widget.FrameLayout) bindings[2]
                , (com.adobe.connect.android.mobile.databinding.ViewPodShareContentLandingBinding) bindings[7]
                , (android.view.View) bindings[22]
                , (android.widget.RelativeLayout) bindings[19]
                , (android.widget.ImageView) bindings[18]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[21]
                , (android.widget.TextView) bindings[20]
                , (com.adobe.connect.android.mobile.databinding.ViewPodShareImageContentBinding) bindings[10]
                , (android.view.View) bindings[4]
                , (android.widget.ProgressBar) bindings[3]
                , (com.adobe.connect.android.mobile.databinding.ViewPodSharePdfContentBinding) bindings[12]
                , (com.adobe.connect.android.mobile.view.meeting.CustomPipView) bindings[15]
                , (com.adobe.connect.android.mobile.databinding.ViewPodSharePptContentBinding) bindings[9]
                , (com.adobe.connect.android.mobile.databinding.ViewPodShareScreenShareContentBinding) bindings[11]
                , (com.adobe.connect.android.mobile.databinding.ViewPodShareScreenShareWebrtcContentBinding) bindings[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[16]
                , (android.view.View) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
                , (com.adobe.connect.android.mobile.databinding.ViewPodShareUnsupportedContentBinding) bindings[8]
        );
        // Registering each include as a contained binding routes the child's rebind requests
        // through this binding, so parent and children are executed in one pass.
        setContainedBinding(this.WBContentLayout);
        // Clears the tag that marked this view as bound in the layout, once the view has been
        // found.
        this.contentContainer.setTag(null);
        setContainedBinding(this.contentLandingLayout);
        setContainedBinding(this.imageContentLayout);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pBar.setTag(null);
        setContainedBinding(this.pdfContentLayout);
        setContainedBinding(this.pptContentLayout);
        setContainedBinding(this.screenContentLayout);
        setContainedBinding(this.screenWebRTCContentLayout);
        this.sharePodView.setTag(null);
        setContainedBinding(this.unSupportedLayout);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Marks a full refresh and schedules the first executeBindings pass, so the initial
        // visibilities come from the model rather than from the layout file.
        invalidateAll();
    }

    /**
     * Sets the full-refresh bit 0x400, which falls inside the 0x610 mask that executeBindings
     * checks, so every visibility is recomputed (0x400 & 0x610 = 0x400, non-zero). The children
     * are invalidated first and only then is a rebind requested, so one pass covers them all.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x400L;
        }
        contentLandingLayout.invalidateAll();
        unSupportedLayout.invalidateAll();
        pptContentLayout.invalidateAll();
        imageContentLayout.invalidateAll();
        screenContentLayout.invalidateAll();
        pdfContentLayout.invalidateAll();
        screenWebRTCContentLayout.invalidateAll();
        WBContentLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Checks its own bits under the lock first, then each include in turn, and stops at the first
     * one with work. It returns false only when this binding and all eight children are clean.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentLandingLayout.hasPendingBindings()) {
            return true;
        }
        if (unSupportedLayout.hasPendingBindings()) {
            return true;
        }
        if (pptContentLayout.hasPendingBindings()) {
            return true;
        }
        if (imageContentLayout.hasPendingBindings()) {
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
     * Only variable id 3 is known here. Any other id returns false, which tells the caller this
     * variable does not belong to the layout; a value of the wrong type fails the cast with
     * ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setStateBinding((com.adobe.connect.android.mobile.view.component.pod.share.SharePodViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x200, which lies inside the 0x610 mask, so the next pass re-reads shareState from
     * the new model. notifyPropertyChanged(3) uses the same id as setVariable. Passing null is
     * accepted and ends with every share layout GONE.
     */
    public void setStateBinding(@Nullable SharePodViewModel StateBinding) {
        this.mStateBinding = StateBinding;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Hands the owner to every include so the LiveData they observe follows the same lifecycle as
     * this binding's own share-state observer.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        contentLandingLayout.setLifecycleOwner(lifecycleOwner);
        unSupportedLayout.setLifecycleOwner(lifecycleOwner);
        pptContentLayout.setLifecycleOwner(lifecycleOwner);
        imageContentLayout.setLifecycleOwner(lifecycleOwner);
        screenContentLayout.setLifecycleOwner(lifecycleOwner);
        pdfContentLayout.setLifecycleOwner(lifecycleOwner);
        screenWebRTCContentLayout.setLifecycleOwner(lifecycleOwner);
        WBContentLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot an observable was registered under: slot 4 is the share-state
     * LiveData registered in executeBindings, and the other slots are the included bindings. It
     * returns true only when a dirty bit was marked, which is what makes the caller schedule a
     * rebind; unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeContentLandingLayout((com.adobe.connect.android.mobile.databinding.ViewPodShareContentLandingBinding) object, fieldId);
            case 1:
                return onChangeScreenWebRTCContentLayout((com.adobe.connect.android.mobile.databinding.ViewPodShareScreenShareWebrtcContentBinding) object, fieldId);
            case 2:
                return onChangeUnSupportedLayout((com.adobe.connect.android.mobile.databinding.ViewPodShareUnsupportedContentBinding) object, fieldId);
            case 3:
                return onChangePptContentLayout((com.adobe.connect.android.mobile.databinding.ViewPodSharePptContentBinding) object, fieldId);
            case 4:
                return onChangeStateBindingShareState((androidx.lifecycle.LiveData<com.adobe.connect.android.mobile.view.component.pod.share.ShareStateData>) object, fieldId);
            case 5:
                return onChangeScreenContentLayout((com.adobe.connect.android.mobile.databinding.ViewPodShareScreenShareContentBinding) object, fieldId);
            case 6:
                return onChangeImageContentLayout((com.adobe.connect.android.mobile.databinding.ViewPodShareImageContentBinding) object, fieldId);
            case 7:
                return onChangeWBContentLayout((com.adobe.connect.android.mobile.databinding.ViewPodShareWbContentBinding) object, fieldId);
            case 8:
                return onChangePdfContentLayout((com.adobe.connect.android.mobile.databinding.ViewPodSharePdfContentBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 is acted on; a change to any other property of the child returns false
     * without marking anything.
     */
    private boolean onChangeContentLandingLayout(com.adobe.connect.android.mobile.databinding.ViewPodShareContentLandingBinding ContentLandingLayout, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * Bit 0x2 lies outside the 0x610 mask, so it records pending work without recomputing any
     * visibility.
     */
    private boolean onChangeScreenWebRTCContentLayout(com.adobe.connect.android.mobile.databinding.ViewPodShareScreenShareWebrtcContentBinding ScreenWebRTCContentLayout, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }

    /**
     * Bit 0x4, outside the 0x610 mask like the other include bits.
     */
    private boolean onChangeUnSupportedLayout(com.adobe.connect.android.mobile.databinding.ViewPodShareUnsupportedContentBinding UnSupportedLayout, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }

    /**
     * Bit 0x8, outside the 0x610 mask.
     */
    private boolean onChangePptContentLayout(com.adobe.connect.android.mobile.databinding.ViewPodSharePptContentBinding PptContentLayout, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }

    /**
     * Bit 0x10 is the only local-field bit inside the 0x610 mask, so a new share-state value is
     * what recomputes the visibilities (0x10 & 0x610 = 0x10).
     */
    private boolean onChangeStateBindingShareState(androidx.lifecycle.LiveData<com.adobe.connect.android.mobile.view.component.pod.share.ShareStateData> StateBindingShareState, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }

    /**
     * Bit 0x20, outside the 0x610 mask.
     */
    private boolean onChangeScreenContentLayout(com.adobe.connect.android.mobile.databinding.ViewPodShareScreenShareContentBinding ScreenContentLayout, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }

    /**
     * Bit 0x40, outside the 0x610 mask.
     */
    private boolean onChangeImageContentLayout(com.adobe.connect.android.mobile.databinding.ViewPodShareImageContentBinding ImageContentLayout, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        return true;
    }

    /**
     * Bit 0x80, outside the 0x610 mask.
     */
    private boolean onChangeWBContentLayout(com.adobe.connect.android.mobile.databinding.ViewPodShareWbContentBinding WBContentLayout, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        return true;
    }

    /**
     * Bit 0x100, outside the 0x610 mask.
     */
    private boolean onChangePdfContentLayout(com.adobe.connect.android.mobile.databinding.ViewPodSharePdfContentBinding PdfContentLayout, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        return true;
    }

    /**
     * Runs during the rebind pass requested by the setters and callbacks above, and applies only
     * what the snapshotted bits call for.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing under one lock means a change that arrives during this
        // pass sets fresh bits and triggers another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The booleans default to false, so a null model, a null LiveData or a null value leaves
        // every flag false and every layout GONE.
        int androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsPDFLoaderLayoutVisibleInt = 0;
        int androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsUnsupportedLayoutVisibleInt = 0;
        int androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsMediaLoaderLayoutVisibleInt = 0;
        int androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsPPTLoaderLayoutVisibleInt = 0;
        androidx.lifecycle.LiveData<com.adobe.connect.android.mobile.view.component.pod.share.ShareStateData> stateBindingShareState = null;
        com.adobe.connect.android.mobile.view.component.pod.share.SharePodViewModel stateBinding = mStateBinding;
        java.lang.String pBarAndroidComAdobeConnectAndroidMobileResourcesStringsPleaseWaitString = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsWBInitLayoutVisible = false;
        int androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsShareInitLayoutVisibleInt = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsLoadingLayoutVisible = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsPPTLoaderLayoutVisible = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsScreenShareLayoutVisible = false;
        int androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsWBInitLayoutVisibleInt = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsScreenShareWebRTCLayoutVisible = false;
        int androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsScreenShareLayoutVisibleInt = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsCustomPodInitLayoutVisible = false;
        int androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsLoadingLayoutVisibleInt = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsPDFLoaderLayoutVisible = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsUnsupportedLayoutVisible = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsContentLoadingLayoutVisible = false;
        int androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsCustomPodInitLayoutVisibleInt = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsShareInitLayoutVisible = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsMediaLoaderLayoutVisible = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsImageLoaderLayoutVisible = false;
        int androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsScreenShareWebRTCLayoutVisibleInt = 0;
        int androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsImageLoaderLayoutVisibleInt = 0;
        com.adobe.connect.android.mobile.view.component.pod.share.ShareStateData stateBindingShareStateGetValue = null;

        // 0x610 combines a full refresh (0x400), a new model (0x200) and a new share-state value
        // (0x10). A pass triggered only by an include skips this whole block.
        if ((dirtyFlags & 0x610L) != 0) {


                // With a null model the LiveData stays null and the registration below receives
                // null.
                if (stateBinding != null) {
                    // read stateBinding.shareState
                    stateBindingShareState = stateBinding.getShareState();
                }
            // Called even with null, so an observer on the LiveData of a previous model is
            // dropped. Registering under slot 4 is what routes later updates to
            // onChangeStateBindingShareState.
            updateLiveDataRegistration(4, stateBindingShareState);


                // getValue can return null before any value is set; every flag then keeps its
                // false default.
                if (stateBindingShareState != null) {
                    // read stateBinding.shareState.getValue()
                    stateBindingShareStateGetValue = stateBindingShareState.getValue();
                }


                // All flags are read from the same value object, so every layout is set from one
                // consistent state.
                if (stateBindingShareStateGetValue != null) {
                    // read stateBinding.shareState.value.isContentLoadingLayoutVisible()
                    androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsContentLoadingLayoutVisible = stateBindingShareStateGetValue.isContentLoadingLayoutVisible();
                    // read stateBinding.shareState.value.isScreenShareWebRTCLayoutVisible()
                    androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsScreenShareWebRTCLayoutVisible = stateBindingShareStateGetValue.isScreenShareWebRTCLayoutVisible();
                    // read stateBinding.shareState.value.isWBInitLayoutVisible()
                    androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsWBInitLayoutVisible = stateBindingShareStateGetValue.isWBInitLayoutVisible();
                    // read stateBinding.shareState.value.isScreenShareLayoutVisible()
                    androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsScreenShareLayoutVisible = stateBindingShareStateGetValue.isScreenShareLayoutVisible();
                    // read stateBinding.shareState.value.isPPTLoaderLayoutVisible()
                    androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsPPTLoaderLayoutVisible = stateBindingShareStateGetValue.isPPTLoaderLayoutVisible();
                    // read stateBinding.shareState.value.isImageLoaderLayoutVisible()
                    androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsImageLoaderLayoutVisible = stateBindingShareStateGetValue.isImageLoaderLayoutVisible();
                    // read stateBinding.shareState.value.isShareInitLayoutVisible()
                    androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsShareInitLayoutVisible = stateBindingShareStateGetValue.isShareInitLayoutVisible();
                    // read stateBinding.shareState.value.isCustomPodInitLayoutVisible()
                    androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsCustomPodInitLayoutVisible = stateBindingShareStateGetValue.isCustomPodInitLayoutVisible();
                    // read stateBinding.shareState.value.isPDFLoaderLayoutVisible()
                    androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsPDFLoaderLayoutVisible = stateBindingShareStateGetValue.isPDFLoaderLayoutVisible();
                    // read stateBinding.shareState.value.isUnsupportedLayoutVisible()
                    androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsUnsupportedLayoutVisible = stateBindingShareStateGetValue.isUnsupportedLayoutVisible();
                    // read stateBinding.shareState.value.isMediaLoaderLayoutVisible()
                    androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsMediaLoaderLayoutVisible = stateBindingShareStateGetValue.isMediaLoaderLayoutVisible();
                }
            // These branches record the outcome of each flag as extra bits in the local copy only;
            // they never reach mDirtyFlags. Bit 0x8000000, meaning content loading is false, is
            // consulted further down.
            if((dirtyFlags & 0x610L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsContentLoadingLayoutVisible) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }
            if((dirtyFlags & 0x610L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsScreenShareWebRTCLayoutVisible) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
            if((dirtyFlags & 0x610L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsWBInitLayoutVisible) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x610L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsScreenShareLayoutVisible) {
                        dirtyFlags |= 0x1000000000L;
                }
                else {
                        dirtyFlags |= 0x800000000L;
                }
            }
            if((dirtyFlags & 0x610L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsPPTLoaderLayoutVisible) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            if((dirtyFlags & 0x610L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsImageLoaderLayoutVisible) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x610L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsShareInitLayoutVisible) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            if((dirtyFlags & 0x610L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsCustomPodInitLayoutVisible) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
            if((dirtyFlags & 0x610L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsPDFLoaderLayoutVisible) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
            }
            if((dirtyFlags & 0x610L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsUnsupportedLayoutVisible) {
                        dirtyFlags |= 0x400000000L;
                }
                else {
                        dirtyFlags |= 0x200000000L;
                }
            }
            if((dirtyFlags & 0x610L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsMediaLoaderLayoutVisible) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                // read isScreenShareWebRTCLayoutVisible ? VISIBLE : GONE
                androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsScreenShareWebRTCLayoutVisibleInt = (androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsScreenShareWebRTCLayoutVisible) ? android.view.View.VISIBLE : android.view.View.GONE;
                // read isWBInitLayoutVisible ? VISIBLE : GONE
                androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsWBInitLayoutVisibleInt = (androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsWBInitLayoutVisible) ? android.view.View.VISIBLE : android.view.View.GONE;
                // read isScreenShareLayoutVisible ? VISIBLE : GONE
                androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsScreenShareLayoutVisibleInt = (androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsScreenShareLayoutVisible) ? android.view.View.VISIBLE : android.view.View.GONE;
                // read isPPTLoaderLayoutVisible ? VISIBLE : GONE
                androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsPPTLoaderLayoutVisibleInt = (androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsPPTLoaderLayoutVisible) ? android.view.View.VISIBLE : android.view.View.GONE;
                // read isImageLoaderLayoutVisible ? VISIBLE : GONE
                androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsImageLoaderLayoutVisibleInt = (androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsImageLoaderLayoutVisible) ? android.view.View.VISIBLE : android.view.View.GONE;
                // read isShareInitLayoutVisible ? VISIBLE : GONE
                androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsShareInitLayoutVisibleInt = (androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsShareInitLayoutVisible) ? android.view.View.VISIBLE : android.view.View.GONE;
                // read isCustomPodInitLayoutVisible ? VISIBLE : GONE
                androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsCustomPodInitLayoutVisibleInt = (androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsCustomPodInitLayoutVisible) ? android.view.View.VISIBLE : android.view.View.GONE;
                // read isPDFLoaderLayoutVisible ? VISIBLE : GONE
                androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsPDFLoaderLayoutVisibleInt = (androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsPDFLoaderLayoutVisible) ? android.view.View.VISIBLE : android.view.View.GONE;
                // read isUnsupportedLayoutVisible ? VISIBLE : GONE
                androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsUnsupportedLayoutVisibleInt = (androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsUnsupportedLayoutVisible) ? android.view.View.VISIBLE : android.view.View.GONE;
                // read isMediaLoaderLayoutVisible ? VISIBLE : GONE
                androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsMediaLoaderLayoutVisibleInt = (androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsMediaLoaderLayoutVisible) ? android.view.View.VISIBLE : android.view.View.GONE;
            // Repeats the share-init case as a local bit, in the same way as the branches above.
            if((dirtyFlags & 0x610L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsShareInitLayoutVisible) {
                        dirtyFlags |= 0x100000000L;
                }
                else {
                        dirtyFlags |= 0x80000000L;
                }
            }
            // The progress bar's spoken description follows the same flag as its visibility:
            // please_wait_string while share init is shown, otherwise shared_content_ready, which
            // also applies when the model or value is null.
            if(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsShareInitLayoutVisible) {
                    // read this.pBar.getResources().getString(R.string.please_wait_string)
                    pBarAndroidComAdobeConnectAndroidMobileResourcesStringsPleaseWaitString = pBar.getResources().getString(R.string.please_wait_string);
            }
            else {
                    // read this.pBar.getResources().getString(R.string.shared_content_ready)
                    pBarAndroidComAdobeConnectAndroidMobileResourcesStringsPleaseWaitString = pBar.getResources().getString(R.string.shared_content_ready);
            }
        }

        // the landing view is shown while content is loading or the generic loader is visible
        if ((dirtyFlags & 0x610L) != 0) {

                // read stateBinding.shareState.value.isLoadingLayoutVisible()
                if((dirtyFlags & 0x8000000L) != 0 && stateBindingShareStateGetValue != null) {
                        // Read only when content loading is false (bit 0x8000000 from the earlier
                        // branch) and a value exists. When content loading is true the result is
                        // forced to true just below, so the read is skipped.
                        androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsLoadingLayoutVisible = stateBindingShareStateGetValue.isLoadingLayoutVisible();
                }


            // Trace: content loading true gives true whatever isLoadingLayoutVisible says. Content
            // loading false with loading false gives false, so the landing layout becomes GONE.
            if((dirtyFlags & 0x610L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsContentLoadingLayoutVisible) {
                        androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsLoadingLayoutVisible = true;
                }
            }
            if((dirtyFlags & 0x610L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsLoadingLayoutVisible) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                // read isLoadingLayoutVisible ? VISIBLE : GONE
                androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsLoadingLayoutVisibleInt = (androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsLoadingLayoutVisible) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Views are touched only when a 0x610 bit was set, so include-only passes leave the
        // parent's views as they are.
        if ((dirtyFlags & 0x610L) != 0) {

            this.CustomContentLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsCustomPodInitLayoutVisibleInt);
            // For the includes, the visibility goes on the child's root view, because the field
            // holds a binding rather than a view.
            this.WBContentLayout.getRoot().setVisibility(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsWBInitLayoutVisibleInt);
            this.contentLandingLayout.getRoot().setVisibility(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsLoadingLayoutVisibleInt);
            this.imageContentLayout.getRoot().setVisibility(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsImageLoaderLayoutVisibleInt);
            this.mediaContentLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsMediaLoaderLayoutVisibleInt);
            this.pBar.setVisibility(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsShareInitLayoutVisibleInt);
            // setContentDescription is only called when the build SDK level is 4 or higher.
            if (getBuildSdkInt() >= 4) {
                this.pBar.setContentDescription(pBarAndroidComAdobeConnectAndroidMobileResourcesStringsPleaseWaitString);
            }
            this.pdfContentLayout.getRoot().setVisibility(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsPDFLoaderLayoutVisibleInt);
            this.pptContentLayout.getRoot().setVisibility(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsPPTLoaderLayoutVisibleInt);
            this.screenContentLayout.getRoot().setVisibility(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsScreenShareLayoutVisibleInt);
            this.screenWebRTCContentLayout.getRoot().setVisibility(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsScreenShareWebRTCLayoutVisibleInt);
            this.unSupportedLayout.getRoot().setVisibility(androidxDatabindingViewDataBindingSafeUnboxStateBindingShareStateIsUnsupportedLayoutVisibleInt);
        }
        // Children are executed after the parent's views are set, on every pass, whether or not
        // the 0x610 block ran.
        executeBindingsOn(contentLandingLayout);
        executeBindingsOn(unSupportedLayout);
        executeBindingsOn(pptContentLayout);
        executeBindingsOn(imageContentLayout);
        executeBindingsOn(screenContentLayout);
        executeBindingsOn(pdfContentLayout);
        executeBindingsOn(screenWebRTCContentLayout);
        executeBindingsOn(WBContentLayout);
    }

}
