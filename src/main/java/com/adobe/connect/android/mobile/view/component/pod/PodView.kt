package com.adobe.connect.android.mobile.view.component.pod

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.AppStateEvent
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.prepare
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent
import com.google.android.material.bottomsheet.BottomSheetDialog
import timber.log.Timber

/**
 * Base class for all pod views.
 *
 * Each pod should derive from base view and base view model and then override
 * methods as per specific pod needs.
 *
 ***Managing UI of Pods**
 * - Call initView() to set up the view elements.
 *
 * **Managing Data of POD views**
 * Data should be fetched using common packages APIs (these packages include IPod interface and its concrete implementation). All such communication should
 * go thru PodViewModel layer.
 * For example initIcon() and initTitle() should be called to update header of the pod. The resulting [PodState] values are handled
 * in [handleStateEvent].
 *
 * **Managing host and model communication.**
 *
 * Observing [PodViewModel] is critical for having update able views.
 * Observers are added in [initObservers] and removed in [removeObserversForPodView].
 *
 * To facilitate communication between [PodHost] and [PodViewModel]
 * - Call initViewModelAndPods() to set model and pods data to view.
 *
 * State changes of the pod are passed to the host through [OnPodStateChangeListener].
 */
abstract class PodView<VM : PodViewModel> @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr)
{
    protected var stateChangeListener: OnPodStateChangeListener? = null

    // The dialog is created on first use and reused for every later show.
    protected val podPickerDialog: BottomSheetDialog by lazy {
        BottomSheetDialog(context)
    }

    abstract fun getName(): String

    abstract fun getCount(): Int

    abstract fun getType(): PodType

    abstract fun getPodDelegates(): Collection<IPod>

    abstract fun initObservers(owner: LifecycleOwner)

    abstract fun removeObserversForPodView()

    abstract fun initViewModelAndPods(viewModel: ViewModel)

    abstract fun setPodNotification(notificationData: Pair<NotificationEvent, INotification>)

    abstract fun getPodNotification(): Pair<NotificationEvent, INotification>

    abstract fun setPodDestinationChangeData(data: Any?)

    open fun setApplicationLifeCycleState(appState: AppStateEvent) {}

    abstract fun initIcon()

    abstract fun initTitle()

    // Overrides inherit these defaults and cannot redeclare them. getName() and getCount() are
    // evaluated at each call that omits the arguments.
    abstract fun updateTitle(name: String = getName(), count: Int = getCount())

    abstract fun initView()

    abstract fun setPodDelegates(delegates: Collection<IPod>)

    abstract fun setFullScreenState(fullScreen: Boolean)

    abstract fun setOverViewMode(isOverviewModePodView: Boolean)

    /**
     * lifecycle callback methods for pods. These methods are called when view state changes to active or inactive by it's
     * parent
     */
    open fun onViewActive() {}

    open fun onViewInactive() {}

    /**
     * Shows the pod picker dialog, filled by [populatePodPickerDialogAdapter] and [populatePodPickerDialogTitle].
     */
    protected fun showPodPickerDialog() {
        // Subclasses fill the dialog by overriding the two populate hooks. The default no-ops
        // leave the list and title untouched.
        podPickerDialog
            .prepare(
                ::populatePodPickerDialogAdapter,
                ::populatePodPickerDialogTitle
            )
            .show()
    }

    open fun populatePodPickerDialogAdapter(recyclerView: RecyclerView) {}

    open fun populatePodPickerDialogTitle(title: TextView) {}

    /**
     * interface to transfer various state/event of pods to host via view.
     *
     * @see onPodStateChanged notifies view host about updated state of pod from it's model
     * @see onPodDestinationChange notifies view host about destination change of pod
     * @see onFullScreenRequest notifies view host about request for full screen pod
     * @see showInteractionController notifies view host about request for show interaction controller
     * @see onOverviewPodDestinationChange notifies view host about navigation to overview pod
     */
    interface OnPodStateChangeListener {
        fun onPodStateChanged(data: PodData)
        fun onPodDestinationChange(data: Pair<PodFragmentId, Any>)
        fun onFullScreenRequest(enterFullScreen: Boolean)
        fun showInteractionController(showIt: Boolean)
        fun onOverviewPodDestinationChange(data: Pair<PodFragmentId, Any>)
        fun onPagerInputStateRequest(disablePager: Boolean)
    }

    // Passing null detaches the host. After that, only title updates still take effect.
    fun setOnPodStateChangeListener(listener: OnPodStateChangeListener?) {
        stateChangeListener = listener
    }

    protected fun updateSpeakingNotification(
        notification: INotification,
        notificationTextView: TextView?)
    {
        // Resource placeholder null gives empty text and a warning, "multipleSpeakers" gives the
        // plural string, and any other value fills the single-speaker string. An empty name gives
        // empty text.
        val notificationText: String = if (notification.resourcePlaceholder == null) {
            Timber.w("Resource placeholder is null for notification")
            String.EMPTY
        } else if (notification.resourcePlaceholder == MULTIPLE_SPEAKERS_RESOURCE) {
            context.resources.getString(R.string.notification_multiple_speaking)
        } else {
            notification.resourcePlaceholder?.let { speakerName ->
                if (speakerName.isNotEmpty()) {
                    context.resources.getString(R.string.notification_speaking, speakerName)
                } else {
                    String.EMPTY
                }
            } ?: String.EMPTY
        }

        // With no TextView, the text is computed but shown nowhere. The content description
        // mirrors the text, so screen readers announce the same words.
        notificationTextView?.run {
            text = notificationText
            contentDescription = notificationText
        }
    }

    protected open fun handleStateEvent(state: PodState<Any>) {
        when (state.status) {
            PodState.PodStatus.CHANGE -> {
                if (state.action == PodState.PodUiAction.UPDATE_POD_TITLE) {
                    // A title update must carry a String or the cast throws. The count is read
                    // from getCount(), not from the state.
                    updateTitle(state.data as String, this.getCount())
                } else {
                    // Every CHANGE action other than a title update must carry PodData. The cast
                    // is evaluated only when a listener is set, so a wrong type throws only then.
                    stateChangeListener?.onPodStateChanged(state.data as PodData)
                }
            }
            else -> {
                // Any status other than CHANGE is only logged. The state is not forwarded.
                Timber.w("Unhandled observable ${state.status}")
            }
        }
    }

    companion object
    {
        private const val MULTIPLE_SPEAKERS_RESOURCE = "multipleSpeakers"
        // Sentinel for a pod id that does not refer to a pod.
        const val INVALID_POD_ID = -1
    }
}
