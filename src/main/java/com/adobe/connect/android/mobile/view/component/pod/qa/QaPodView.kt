/*
 * Shows a Q&A pod as an unsupported-pod placeholder: a header, a fixed unsupported message, a
 * speaking-activity notice and a link that opens the room in a browser. The view inflates its
 * layout during construction, and initView asks QaPodViewModel to create its model. The host then
 * supplies pod delegates and notifications through the overridden properties. Those setters write
 * into the view model and refresh the header or the notice text. Observers set up in initObservers
 * pass state changes to handleStateEvent and feed pod renames back into the header.
 */
package com.adobe.connect.android.mobile.view.component.pod.qa

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.view.component.pod.PodHost
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.ViewModelAccessor
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import com.adobe.spectrum.spectrumlink.SpectrumLink
import timber.log.Timber

class QaPodView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PodView<QaPodViewModel>(context, attrs, defStyleAttr), ViewModelAccessor<QaPodViewModel, PodHost> {

    /**
     * Declared before the init block so the delegate already exists when initView reads viewModel
     * during construction; Kotlin runs initializers in textual order.
     */
    private val delegate = QaPodViewModelInjector(context)

    override var viewModel: QaPodViewModel
        get() = delegate.viewModel
        set(value) {
            delegate.viewModel = value
        }

    override val podHost: PodHost
        get() = delegate.podHost

    /**
     * Holds the last SPEAKING notification received, whether shown or hidden; a hide clears the
     * notice only when its id matches this one.
     */
    private var currentSpeakingNotification: INotification? = null

    init{
        // The layout must be inflated before initView, which looks up qa_pod_title by id.
        inflate(context, R.layout.view_pod_qa, this)
        initView()
    }

    override fun initObservers(owner: LifecycleOwner) {
        viewModel.state.observe(owner) { state ->
            handleStateEvent(state)
        }
        // Renames reported by the model replace the delegates and refresh the header text.
        viewModel.podRenamed.observe(owner) {
            handlePodRenamed(it)
        }
        // Opens the current room in an external browser
        this.findViewById<SpectrumLink>(R.id.qa_switch_to_browser).setOnClickListener {
            // The room link is read from shared-preference storage on each click, so the most
            // recently stored link is the one opened.
            val url = PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY).retrieveRoomLink()
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    override fun initView() {
        // Creates and connects the view model's model; title lookups and providePodsToModel depend
        // on this having run first.
        viewModel.initModel()
        updateTitle()
        // The title field shows a fixed unsupported-pod message rather than any pod content.
        findViewById<TextView>(R.id.qa_pod_title).text = context.getString(R.string.qa_unsupported_pod_msg)
    }

    override fun initTitle() {
        viewModel.requestTitle()
    }

    override fun initIcon() {
        viewModel.requestIcon()
    }

    override fun getType(): PodType {
        return PodType.QANDA_POD
    }

    override var podDelegates: Collection<IPod>
        get() = viewModel.podDelegates
        set(value) {
            viewModel.podDelegates = value
            // The collection is cast to List for the model, so a value that is not a List fails
            // here; the header is then retitled from the first pod.
            viewModel.providePodsToModel(value as List<IPod>)
            initHeader()
        }

    override var podNotification: Pair<NotificationEvent, INotification>
        get() = viewModel.podNotificationData
        set(value) {
            viewModel.podNotificationData = value
            when(viewModel.podNotificationData.first) {
                NotificationEvent.SHOW_NOTIFICATION -> {
                    // Only an ACTIVITY notification with the SPEAKING subtype fills the notice;
                    // any other SHOW leaves the text unchanged.
                    if (viewModel.podNotificationData.second.notificationType == NotificationType.ACTIVITY) {
                        if (viewModel.podNotificationData.second.notificationSubType == NotificationSubType.SPEAKING) {
                            val notificationMessage = resources.getString(R.string.notification_speaking, viewModel.podNotificationData.second.resourcePlaceholder)
                            findViewById<TextView>(R.id.qa_speaking_notification).text = notificationMessage
                            findViewById<TextView>(R.id.qa_speaking_notification).contentDescription = notificationMessage
                        }
                    }
                }
                NotificationEvent.HIDE_NOTIFICATION -> {
                    // This check runs before currentSpeakingNotification is updated below, so a
                    // hide for id 7 after a show for id 5 leaves the text in place.
                    if(currentSpeakingNotification?.id == viewModel.podNotificationData.second.id) {
                        findViewById<TextView>(R.id.qa_speaking_notification).text = String.EMPTY
                        findViewById<TextView>(R.id.qa_speaking_notification).contentDescription = String.EMPTY
                    }
                }
                else -> {}
            }
            // Any SPEAKING notification, shown or hidden, becomes the current one; for example,
            // show 5 then hide 5 keeps 5 stored and clears the notice.
            if(viewModel.podNotificationData.second.notificationSubType == NotificationSubType.SPEAKING) {
                currentSpeakingNotification = viewModel.podNotificationData.second
            }
        }

    override fun updateTitle(name: String, count: Int) {
        // count is ignored; only the name is placed into the title placeholder.
        findViewById<Button>(R.id.qa_header_name).text = context.getString(R.string.pod_title_placeholder_1, name)
    }

    override fun getName(): String {
        // With no delegates, the title is looked up for INVALID_POD_ID.
        return viewModel.getTitleForPodId(podDelegates.firstOrNull()?.id?: INVALID_POD_ID)
    }

    override val count: Int
        get() = 0

    override fun setFullScreenState(allowFullScreen: Boolean) {
        Timber.d("$this unhandled full screen mode change: $allowFullScreen")
    }

    override fun setPodDestinationChangeData(data: Any?) {
        Timber.d("$this setPodDestinationChangeData called")
    }

    private fun initHeader() {
        // With an empty delegate list, the header keeps its previous text.
        if(viewModel.podDelegates.isNotEmpty())
            findViewById<Button>(R.id.qa_header_name).text = viewModel.getTitleForPodId(viewModel.podDelegates.first().id)
    }

    private fun handlePodRenamed(event: Collection<IPod>) {
        // Stores the renamed pods without passing them to the model, then retitles the header from
        // the first one.
        viewModel.podDelegates = event
        initHeader()
    }
}
