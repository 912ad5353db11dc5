/*
 * Shows the attendee pod: the meeting's users, grouped by role into an expandable list with status
 * and audio icons for each user, plus actions on a tapped user. The view model field is lateinit,
 * so initViewModelAndPods must run before initObservers or any other method that reads it.
 * initViewModelAndPods calls initView, which builds the adapter, reattaches any edit dialog and
 * chooses the current pod. After that, each attendee LiveData change rebuilds the title and the
 * role groups. A tap on a row opens either the edit-my-info dialog or a bottom sheet for private
 * chat and role changes, and both send their results back to the view model.
 */
package com.adobe.connect.android.mobile.view.component.pod.attendee

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.ViewPodAttendeeBinding
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.addDialog
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.getDialogByTag
import com.adobe.connect.android.mobile.util.logUserAction
import com.adobe.connect.android.mobile.util.obfuscate
import com.adobe.connect.android.mobile.util.RaiseHandUtils
import com.adobe.connect.android.mobile.util.UserAction
import com.adobe.connect.android.mobile.view.component.expandable.listeners.OnChildClickListener
import com.adobe.connect.android.mobile.view.component.pod.PodHost
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.AttendeeAccessListAdaptor
import com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.AttendeeAdapter
import com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.models.AttendeeCell
import com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.models.AttendeeHeader
import com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.models.StatusIconAttributes
import com.adobe.connect.android.mobile.view.component.pod.attendee.dialog.EditInfoDialog
import com.adobe.connect.android.mobile.view.component.pod.chat.ChatNotificationInfo
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.constants.RaiseHand
import com.adobe.connect.common.constants.Role
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import com.adobe.connect.manager.contract.descriptor.UserExtendedInfo
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import timber.log.Timber

class AttendeePodView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PodView<AttendeePodViewModel>(context, attrs, defStyleAttr), OnChildClickListener, AttendeeAccessListAdaptor.OnTabItemListener, EditInfoDialog.OnEditInfoListener {
    /**
     * The `!!` throws if the state LiveData ever emits null. Both observers are kept in fields so
     * that removeObserversForPodView can remove the same instances it registered.
     */
    private val stateObserver = Observer<PodState<Any>> { state -> handleStateEvent(state!!) }
    /**
     * The emitted list is ignored. The rebuild re-reads viewModel.attendeesList instead.
     */
    private val attendeeObserver = Observer<List<UserExtendedInfo>> { handleAttendeeListChangeEvent() }

    override fun initObservers(owner: LifecycleOwner) {
        viewModel.state.observe(owner, stateObserver)
        viewModel.attendeeLiveData.observe(owner, attendeeObserver)
    }

    /**
     * initAttendeeList runs first because the attendee observer and updateAttendeeList need the
     * lateinit attendeesAdapter. initializeModel runs last, once the list and dialog wiring exist.
     */
    override fun initView() {
        initAttendeeList()
        initEditInfoDialog()
        initializeModel()
    }

    override fun initTitle() {
        viewModel.requestTitle()
    }

    override fun initIcon() {
        viewModel.requestIcon()
    }

    override fun getType(): PodType {
        return PodType.ATTENDEE_POD
    }

    override fun getPodDelegates(): Collection<IPod> {
        return viewModel.podDelegates
    }

    override fun setPodDelegates(delegates: Collection<IPod>) {
        viewModel.podDelegates = delegates
    }

    override fun getPodNotification(): Pair<NotificationEvent, INotification> {
        return viewModel.podNotificationData
    }

    /**
     * A SHOW with ACTIVITY type and SPEAKING subtype writes the notification into the speaking
     * label. A HIDE clears that label only when its id matches the last speaking notification, so
     * hiding an older speaker does not wipe a newer one.
     */
    override fun setPodNotification(notificationData: Pair<NotificationEvent, INotification>) {
        viewModel.podNotificationData = notificationData
        when (viewModel.podNotificationData.first) {
            NotificationEvent.SHOW_NOTIFICATION -> if (viewModel.podNotificationData.second.notificationType === NotificationType.ACTIVITY &&
                viewModel.podNotificationData.second.notificationSubType === NotificationSubType.SPEAKING) {
                updateSpeakingNotification(
                    viewModel.podNotificationData.second,
                    binding.root.findViewById(R.id.notification_speaking)
                )
            }
            // The lateinit field is unset until the first SPEAKING notification arrives, and
            // reading it earlier would throw.
            NotificationEvent.HIDE_NOTIFICATION -> if (this::currentSpeakingNotification.isInitialized) {
                if (currentSpeakingNotification.id == viewModel.podNotificationData.second.id) {
                    binding.root.findViewById<TextView>(R.id.notification_speaking).text =
                        String.EMPTY
                    binding.root.findViewById<TextView>(R.id.notification_speaking).contentDescription =
                        String.EMPTY
                }
            }
        }
        // This runs for both SHOW and HIDE, so a hidden SPEAKING notification also becomes the
        // remembered one.
        if (viewModel.podNotificationData.second.notificationSubType === NotificationSubType.SPEAKING) {
            currentSpeakingNotification = viewModel.podNotificationData.second
        }
    }

    override fun setFullScreenState(fullScreen: Boolean) {
        Timber.d("$this unhandled full screen mode change: $fullScreen")
    }

    /**
     * The options dialog only exists after a user row has been tapped, so the lateinit field is
     * checked before it is touched.
     */
    fun dismissDialogs() {
        if (this::attendeeOptionsDialog.isInitialized) {
            if (attendeeOptionsDialog.isShowing) {
                attendeeOptionsDialog.dismiss()
            }
        }
    }

    private fun handleAttendeeListChangeEvent() {
        updateTitle()
        updateAttendeeList()
    }

    /**
     * Builds one header for each entry in roleList, in the order owner, presenter, viewer, even
     * when a group is empty. Each header label is the group text followed by its size, for example
     * "<hosts text> (3)" for three owners. The same list is kept in attendeesListGroupWise so that
     * clicks can be mapped back to cells.
     */
    fun updateAttendeeList() {
        val updatedList = ArrayList<AttendeeHeader>()
        for (role in roleList) {
            val attendeeList = createAttendeeListForGroup(role)
            updatedList.add(
                AttendeeHeader(
                    String.format(
                        "%s (%d)",
                        getHeaderForGroup(role),
                        attendeeList.size
                    ), attendeeList
                )
            )
        }
        Timber.d("Updating attendee list with value : %s", updatedList)
        attendeesListGroupWise = updatedList
        attendeesAdapter.setAttendeesList(attendeesListGroupWise)
    }

    /**
     * The position follows the order of attendeePromoteOptions: 0 gives OWNER, 1 gives PRESENTER,
     * and any other value gives VIEWER. The dialog is dismissed here, which assumes the call comes
     * from the options dialog created in handleAttendeeNameClicked.
     */
    override fun onRoleItemClick(position: Int, userId: Int) {
        val role: Role
        role = when (position) {
            0 -> Role.OWNER
            1 -> Role.PRESENTER
            else -> Role.VIEWER
        }
        viewModel.promoteUser(userId, role)
        attendeeOptionsDialog.dismiss()
        context.logUserAction(
            "ATTENDEE_POD",
            binding.root.findViewById(R.id.attendeeNameTextView),
            UserAction.CLICK,
            message = "Change role initiated for user: $userId , role: $role"
        )
    }

    private fun createAttendeeListForGroup(role: Role): List<AttendeeCell> {
        val cellList: MutableList<AttendeeCell> = ArrayList<AttendeeCell>()
        // Roles are compared by identity. A user whose role is not one of the three in roleList
        // appears in no group.
        viewModel.attendeesList.filter { n: UserExtendedInfo -> n.role === role }
            .stream().forEach { userExtendedInfo: UserExtendedInfo ->
                var gridCellName = userExtendedInfo.fullName
                if (viewModel.isPhoneNumber(gridCellName)) {
                    gridCellName =
                        if (viewModel.isTelephonyUser(userExtendedInfo.id)) userExtendedInfo.fullName.obfuscate() else userExtendedInfo.fullName
                }
                // The second text is the "you" label for the current user and empty for everyone
                // else. The view's current width is passed to every cell.
                val name = if (amICurrentUser(userExtendedInfo.id)) context.getString(R.string.you_label) else String.EMPTY
                cellList.add(
                    AttendeeCell(
                        gridCellName,
                        name,
                        getStatusIcon(userExtendedInfo),
                        getVoipOrPhoneIcon(userExtendedInfo),
                        userExtendedInfo.id,
                        width
                    )
                )
            }
        return cellList
    }

    /**
     * Only the first entry returned by getCurrentStatus is shown. In WebRTC meetings the color is
     * 0, and a user with no current status gets default attributes.
     */
    private fun getStatusIcon(userDesc: UserExtendedInfo): StatusIconAttributes {
        val statusList = userDesc.status
        val currentStatus = RaiseHandUtils.getCurrentStatus(statusList)
        if (currentStatus.isNotEmpty()) {
            val currentUserStatus = currentStatus[0]
            return StatusIconAttributes(
                RaiseHandUtils.getCurrentUserStatusIcon(
                    currentUserStatus,
                    isWebRTC
                ),
                if (!isWebRTC) getCurrentUserStatusIconColor(currentUserStatus) else 0
            )
        }
        return StatusIconAttributes()
    }

    /**
     * AGREE, DISAGREE and STEP_AWAY each have their own color. Any other status, including null,
     * falls back to the light gray.
     */
    private fun getCurrentUserStatusIconColor(currentUserStatus: RaiseHand?): Int {
        when (currentUserStatus) {
            RaiseHand.AGREE -> return context.getColor(R.color.agree_icon_color)
            RaiseHand.DISAGREE -> return context.getColor(R.color.disagree_icon_color)
            RaiseHand.STEP_AWAY -> return context.getColor(R.color.step_away_icon_color)
            else -> return context.getColor(R.color.general_gray_light_color)
        }
    }

    /**
     * A user who is not in live, or who has a positive phoneStatus, gets a phone icon. Everyone
     * else gets a VoIP icon.
     */
    private fun getVoipOrPhoneIcon(userDesc: UserExtendedInfo): StatusIconAttributes {
        val isNotInLive = userDesc.isNotInLive
        val phoneStatus = userDesc.phoneStatus
        return if (isNotInLive || phoneStatus > 0) {
            getPhoneIcon(userDesc)
        } else {
            getVoipIcon(userDesc)
        }
    }

    /**
     * With a positive phoneStatus the checks go in order: on hold, then muted, then phoneStatus ==
     * 1 (dial-out in progress), and otherwise the plain phone icon. For example, status 2 while
     * muted gives the mute icon. A user who is not in live and has no phone status shows the
     * on-hold icon. The color is always light gray.
     */
    private fun getPhoneIcon(userDesc: UserExtendedInfo): StatusIconAttributes {
        val isNotInLive = userDesc.isNotInLive
        val phoneStatus = userDesc.phoneStatus
        var drawableID = StatusIconAttributes.EMPTY_DRAWABLE
        val iconColor = context.getColor(R.color.general_gray_light_color)
        if (phoneStatus > 0) {
            drawableID = if (userDesc.isOnHold) {
                R.drawable.phone_on_hold
            } else if (userDesc.isMuted) {
                R.drawable.phone_mute_icon
            } else if (phoneStatus == 1) {
                R.drawable.phone_dial_out_in_progress
            } else {
                R.drawable.phone_icon
            }
        } else if (isNotInLive) {
            drawableID = R.drawable.phone_on_hold
        }
        return StatusIconAttributes(drawableID, iconColor)
    }

    /**
     * A VoIP connection on the server shows a muted or an active mic in gray. Without a
     * connection, a mic in the enhanced-rights color appears when the user has enhanced rights, or
     * when a viewer has VoIP enabled. In every other case the drawable is empty and the color is
     * 0.
     */
    private fun getVoipIcon(userDesc: UserExtendedInfo): StatusIconAttributes {
        var iconColor = 0
        var drawableID = StatusIconAttributes.EMPTY_DRAWABLE
        val isNotInLive = userDesc.isNotInLive
        val isVoipMuted = userDesc.isVoipMuted
        val userId = userDesc.id
        if (!isNotInLive) {
            if (viewModel.isUserVoipConnectedOnServer(userId) && isVoipMuted) {
                drawableID = R.drawable.mic_icon_mute
                iconColor = context.getColor(R.color.general_gray_light_color)
            } else if (viewModel.isUserVoipConnectedOnServer(userId)) {
                drawableID = R.drawable.ic_device_mic
                iconColor = context.getColor(R.color.general_gray_light_color)
            } else {
                if (viewModel.hasEnhancedRightsEnabled(userId)) {
                    drawableID = R.drawable.ic_device_mic
                    iconColor = context.getColor(R.color.enhanced_rights_mic_color)
                } else if (userDesc.role === Role.VIEWER &&
                    viewModel.isVoipEnabledForUser(userDesc)
                ) {
                    drawableID = R.drawable.ic_device_mic
                    iconColor = context.getColor(R.color.enhanced_rights_mic_color)
                }
            }
        }
        return StatusIconAttributes(drawableID, iconColor)
    }

    override fun getName(): String {
        return podTitle
    }

    override fun getCount(): Int {
        return viewModel.attendeesList.size
    }

    /**
     * Both parameters are ignored, and the title is recomputed from podTitle.
     */
    override fun updateTitle(name: String, count: Int) {
        binding.attendeePodTitle.text = podTitle
    }

    /**
     * Reading this getter also sets the title's content description to the attendee count. A blank
     * pod shows just the pod name, or the title string if there is no current pod. A breakout
     * session with a room name shows pod name, room and count. Otherwise the title shows pod name
     * and count.
     */
    private val podTitle: String
        private get() {
            val attendeeCount = viewModel.attendeesList.size
            binding.attendeePodTitle.contentDescription =
                context.getString(R.string.content_description_attendees_number_label, attendeeCount)
            if (viewModel.showBlankAttendeePod()) {
                return if (viewModel.currentPod != null) viewModel.currentPod!!.name else context.getString(
                    R.string.attendee_pod_title
                )
            }
            return if (viewModel.isBreakOutSession() && viewModel.getBreakOutRoomName() != null) context.getString(
                R.string.attendee_pod_breakout_title,
                viewModel.currentPod?.name,
                viewModel.getBreakOutRoomName(),
                attendeeCount
            ) else context.getString(R.string.attendee_pod_title, viewModel.currentPod?.name, attendeeCount)
        }

    /**
     * In overview mode the first delegate becomes the current pod, if there is one. Otherwise, an
     * empty delegate list returns before initModel is called. The casts throw ClassCastException
     * if getPodDelegates returns anything other than an ArrayList.
     */
    private fun initializeModel() {
        if (isOverviewMode) {
            if (viewModel.podDelegates.isNotEmpty()) {
                viewModel.currentPod = viewModel.podDelegates.first()
            }
        } else {
            if ((getPodDelegates() as ArrayList<IPod>).isEmpty()) {
                return
            }
            // Keep the current pod while it is still among the delegates, otherwise fall back to the first one
            if (viewModel.currentPod == null ||
                (getPodDelegates() as ArrayList<IPod>).none { x: IPod -> x.id == viewModel.currentPod!!.id }
            ) {
                viewModel.currentPod = getPodDelegates().first()
            }
        }
        // Reached in overview mode even with no delegates, and then currentPod keeps whatever
        // value it had.
        viewModel.initModel()
    }

    private fun initAttendeeList() {
        binding.attendeesRecyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter gets this view as its child-click listener, so row taps come back to
        // onChildClick.
        attendeesAdapter = AttendeeAdapter(this, isOverviewMode)
        binding.attendeesRecyclerView.adapter = attendeesAdapter
    }

    private fun getHeaderForGroup(role: Role): String {
        @StringRes val headerRes: Int
        headerRes = when (role) {
            Role.OWNER -> R.string.hosts_list_label
            Role.PRESENTER -> R.string.presenters_list_label
            else -> R.string.participants_list_label
        }
        // The header resource comes from the role: OWNER and PRESENTER have their own labels, and
        // every other role uses the participants label.
        return context.getString(headerRes.exhaustive)
    }

    /**
     * row is the group index and col is the child index within that group. This only holds while
     * attendeesListGroupWise matches what the adapter displays.
     */
    private fun getAttendeeInfoAt(row: Int, col: Int): AttendeeCell {
        return attendeesListGroupWise[row].items[col]
    }

    /**
     * A negative child position means a group header was tapped, and header taps do nothing here.
     */
    override fun onChildClick(flatPos: Int) {
        val unflattenedPosition = attendeesAdapter.getUnflattenedPosition(flatPos)
        if (unflattenedPosition.childPos < 0) {
            return
        }
        handleAttendeeNameClicked(getAttendeeInfoAt(unflattenedPosition.groupPos, unflattenedPosition.childPos))
    }

    /**
     * Tapping your own name opens the edit dialog, but only if editing is visible. Tapping someone
     * else opens the options sheet only if private chat or a role change is allowed for them. Each
     * tap builds a new sheet and keeps it in attendeeOptionsDialog, where dismissDialogs and the
     * sheet callbacks can reach it.
     */
    private fun handleAttendeeNameClicked(attendeeInfo: AttendeeCell) {
        context.logUserAction(
            "ATTENDEE_POD",
            binding.root.findViewById(R.id.attendeeNameTextView),
            UserAction.CLICK,
            message = "User name has been clicked"
        )
        val id = attendeeInfo.userId
        val attendeeName = attendeeInfo.attendeeName
        if (amICurrentUser(id)) {
            if (viewModel.isEditMyInfoVisible()) {
                showEditInfoDialog(attendeeName)
                context.logUserAction(
                    "ATTENDEE_POD",
                    binding.root.findViewById(R.id.attendeeNameTextView),
                    UserAction.CLICK,
                    message = "Edit dialog has been opened by user"
                )
            }
        } else {
            if (viewModel.isPrivateChatAllowed(id) || viewModel.isChangeRoleAllowed(id)) {
                attendeeOptionsDialog = createAttendeeOptionsDialog(attendeeName, id)
                attendeeOptionsDialog.show()
                context.logUserAction(
                    "ATTENDEE_POD",
                    binding.root.findViewById(R.id.attendeeNameTextView),
                    UserAction.CLICK,
                    message = "Change role / private chat option has been opened"
                )
            }
        }
    }

    private fun amICurrentUser(userId: Int): Boolean {
        return viewModel.getMyUserId() == userId
    }

    /**
     * The parent state is nested under KEY_INSTANCE_STATE, and the adapter's group expansion flags
     * are saved next to it.
     */
    override fun onSaveInstanceState(): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(KEY_INSTANCE_STATE, super.onSaveInstanceState())
        bundle.putBooleanArray(KEY_ATTENDEE_LIST_STATE, attendeesAdapter.getExpandableGroupStates())
        return bundle
    }

    /**
     * State that is not a Bundle is ignored completely, so super is not called for it. Expansion
     * flags are restored into the adapter before the parent state.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            val value = state.getBooleanArray(KEY_ATTENDEE_LIST_STATE)
            if (value != null) {
                attendeesAdapter.restoreState(value)
            }
            super.onRestoreInstanceState(state.getParcelable(KEY_INSTANCE_STATE))
        }
    }

    /**
     * The layout is inflated without a parent and opened fully expanded. The private-chat and
     * change-role sections are made visible only when their permission holds, and are otherwise
     * left as the layout defines them. The role adapter gets this view as its OnTabItemListener,
     * so tapping a role reaches onRoleItemClick.
     */
    private fun createAttendeeOptionsDialog(attendeeName: String, attendeeId: Int): BottomSheetDialog {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_start_private_chat, null)
        val dialog = BottomSheetDialog(context, R.style.StartPrivateChatDialogStyle)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.setContentView(view)
        val nameView = view.findViewById<View>(R.id.attendee_name) as TextView
        val startPrivateChatButton = view.findViewById<View>(R.id.start_private_chat_text_view) as TextView
        nameView.text = attendeeName
        startPrivateChatButton.contentDescription =
            context.getString(R.string.content_description_start_private_chat_text_view, nameView.text)
        val recyclerView = view.findViewById<View>(R.id.promote_participant_list) as RecyclerView
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )
        val promoteOptions = attendeePromoteOptions
        val adapter = AttendeeAccessListAdaptor(promoteOptions, attendeeId, viewModel.getModel(), this)
        recyclerView.adapter = adapter
        if (viewModel.isPrivateChatAllowed(attendeeId)) {
            view.findViewById<LinearLayout>(R.id.private_chat_section).visibility = VISIBLE
        }
        if (viewModel.isChangeRoleAllowed(attendeeId)) {
            view.findViewById<LinearLayout>(R.id.change_role_section).visibility = VISIBLE
        }
        startPrivateChatButton.setOnClickListener { v: View? -> onStartPrivateChatClicked(attendeeId) }
        return dialog
    }

    private val attendeePromoteOptions: List<Role>
        private get() = listOf(
            Role.OWNER, Role.PRESENTER, Role.VIEWER
        )

    /**
     * When the activity is recreated, an EditInfoDialog still shown under its tag has this view
     * set as its listener again, so save and cancel reach the new view. The cast throws if the
     * context is not an AppCompatActivity.
     */
    private fun initEditInfoDialog() {
        val dialog =
            (context as AppCompatActivity).getDialogByTag(EditInfoDialog.TAG) as EditInfoDialog?
        if (dialog != null) {
            dialog.setListener(this)
        }
    }

    /**
     * The attendee name is passed in the fragment arguments under "keyAttendeeName". The listener
     * is set directly on the dialog rather than through arguments, which is why initEditInfoDialog
     * has to reattach it.
     */
    private fun showEditInfoDialog(attendeeName: String) {
        val dialog = EditInfoDialog()
        val activity = context as AppCompatActivity
        val bundle = Bundle()
        val keyAttendeeName = "keyAttendeeName"
        bundle.putSerializable(keyAttendeeName, attendeeName)
        dialog.setListener(this)
        dialog.setArguments(bundle)
        activity.addDialog(dialog, EditInfoDialog.TAG)
    }

    override fun onCancelEditDialogClicked() {
        context.logUserAction(
            "ATTENDEE_POD",
            binding.root.findViewById(R.id.attendeeNameTextView),
            UserAction.CLICK,
            message = "Edit information dialog cancel clicked"
        )
    }

    override fun onSaveEdit(value: String) {
        viewModel.editMyUserDetails(value)
        context.logUserAction(
            "ATTENDEE_POD",
            binding.root.findViewById(R.id.attendeeNameTextView),
            UserAction.CLICK,
            message = "Edit information dialog save clicked"
        )
    }

    /**
     * Closes the options sheet, then asks the state change listener to switch to the chat fragment
     * with this attendee's id and the private-message subtype. If no listener is set, nothing
     * navigates.
     */
    private fun onStartPrivateChatClicked(attendeeId: Int) {
        context.logUserAction(
            "ATTENDEE_POD",
            binding.root.findViewById(R.id.attendeeNameTextView),
            UserAction.CLICK,
            message = "Private chat has been initiated for user Id $attendeeId"
        )
        attendeeOptionsDialog.dismiss()
        val listener = stateChangeListener
        listener?.onPodDestinationChange(
            Pair(
                PodFragmentId.FRAGMENT_CHAT, ChatNotificationInfo(
                    attendeeId,
                    NotificationSubType.NEW_PVT_CHAT_MESSAGE_RECEIVED
                )
            )
        )
    }

    override fun setPodDestinationChangeData(data: Any?) {
        Timber.d("$this setPodDestinationChangeData called")
    }

    /**
     * Outside overview mode the context must be a PodHost, and the delegates are its attendee
     * pods. In overview mode the delegates are left as they are, for example as set through
     * setPodDelegates. Overview text sizing and the blank-pod layout are applied after initView,
     * once the binding and the model are ready.
     */
    override fun initViewModelAndPods(podViewModel: ViewModel) {
        viewModel = podViewModel as AttendeePodViewModel
        if (!isOverviewMode) {
            viewModel.podDelegates =
                (context as PodHost).pods.filterByType(
                    PodType.ATTENDEE_POD
                )
        }
        initView()
        if (isOverviewMode) {
            setTextSizesForAttendeeText()
        }
        setBlankAttendeePodResults()
        attendeesAdapterVisibility()
    }

    private fun attendeesAdapterVisibility() {
        if (viewModel.showBlankAttendeePod()) {
            binding.attendeesRecyclerViewlayout.visibility = GONE
        }
    }

    private fun setTextSizesForAttendeeText() {
        // getDimension returns pixels, and dividing by scaledDensity converts them to the sp units
        // that textSize expects. The speaking label is hidden in overview mode.
        binding.attendeePodTitle.textSize = context.resources.getDimension(R.dimen.overview_pod_titles_size) / resources.displayMetrics.scaledDensity
        val paddingDp = (context.resources.getDimension(R.dimen.overview_pod_title_padding) / resources.displayMetrics.scaledDensity).toInt()
        binding.attendeePodTitle.setPadding(paddingDp, 5, paddingDp, 7)
        binding.blankAttendeePodResults.textSize = context.resources.getDimension(R.dimen.overview_message_on_screen) / resources.displayMetrics.scaledDensity
        binding.root.findViewById<TextView>(R.id.notification_speaking).visibility = GONE
    }

    /**
     * initViewModelAndPods reads isOverviewMode, so this has to be called before it to take
     * effect.
     */
    override fun setOverViewMode(isOverviewModePodView: Boolean) {
        isOverviewMode = isOverviewModePodView
    }

    /**
     * Removes exactly the observer instances that initObservers registered.
     */
    override fun removeObserversForPodView() {
        viewModel.state.removeObserver(stateObserver)
        viewModel.attendeeLiveData.removeObserver(attendeeObserver)
    }

    private fun setBlankAttendeePodResults() {
        if (viewModel.showBlankAttendeePod()) {
            binding.blankAttendeePodResultsLayout.visibility = VISIBLE
        }
    }

    /**
     * Assigned in the init block, which inflates the layout and attaches it to this view.
     */
    var binding: ViewPodAttendeeBinding
    private lateinit var attendeesAdapter: AttendeeAdapter
    /**
     * Read from AppConfig once, on first use, and kept for the life of this view.
     */
    private val isWebRTC: Boolean by lazy(
        initializer = { AppConfig.getInstance().isWebRTCMeeting }
    )

    private lateinit var viewModel: AttendeePodViewModel
    /**
     * Sets both the order and the number of groups in updateAttendeeList.
     */
    private val roleList = arrayListOf(
        Role.OWNER, Role.PRESENTER, Role.VIEWER
    )
    /**
     * Holds the groups last given to the adapter. It starts empty until the first attendee update.
     */
    private var attendeesListGroupWise: List<AttendeeHeader> =
        ArrayList()
    private lateinit var attendeeOptionsDialog: BottomSheetDialog
    /**
     * Set through setOverViewMode. It switches delegate selection, text sizing and the adapter
     * mode.
     */
    private var isOverviewMode = false

    // Last speaking notification shown, so its label can be cleared when that notification is hidden
    private lateinit var currentSpeakingNotification: INotification

    companion object {
        private const val KEY_ATTENDEE_LIST_STATE = "attendeeListState"
        private const val KEY_INSTANCE_STATE = "instanceState"
    }

    /**
     * Runs after the property initializers above, so the observers and collections exist before
     * the layout is inflated into this view.
     */
    init {
        val layoutInflater =
            getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.view_pod_attendee,
            this,
            true
        )
    }
}
