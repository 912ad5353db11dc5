package com.adobe.connect.android.mobile.view.meeting

import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.ConnectListener
import com.adobe.connect.android.mobile.databinding.ActivityMeetingBinding
import com.adobe.connect.android.mobile.util.TOAST_LENGTH_DEFAULT
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.addDialog
import com.adobe.connect.android.mobile.util.currentFragment
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.dismissDialog
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.isTablet
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract
import com.adobe.connect.android.mobile.view.meeting.base.PodHostActivity
import com.adobe.connect.android.mobile.view.meeting.breakout.BreakoutBroadCastMessageDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.NetConnectionLostDialog
import com.adobe.connect.android.mobile.view.meeting.fragment.meeting.MeetingFragment
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PipBroadcastReceiver
import com.adobe.connect.common.contentType.descriptor.BreakoutDescriptor
import com.adobe.connect.common.data.JResult
import com.adobe.connect.common.data.notification_tray.ITrayItem
import com.adobe.connect.common.data.notification_tray.TrayItemType
import com.adobe.connect.common.event.breakoutEvent.BreakoutManagerEvent
import com.adobe.connect.common.notification.Notification
import com.adobe.connect.common.notification.NotificationManager
import com.adobe.connect.common.notification.NotificationSource
import com.adobe.connect.common.notification.NotificationStyle
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage

class MeetingActivity : PodHostActivity<MeetingViewModel>(), ActionProvider, ConnectListener,
    InteractionContract.ControlListener,
    NetConnectionLostDialog.OnDialogClickListener,
    BreakoutBroadCastMessageDialog.OnDialogClickListener,
    NavController.OnDestinationChangedListener, ExitOrSwitchRoomConfirmationDialog.ExitOrSwitchRoomListener, PipBroadcastReceiver.PipReceiverListener {

    companion object

    private lateinit var binding: ActivityMeetingBinding

    private var entriesViewedObserver: Observer<Unit>? = null
    private var notificationTrayObserver: Observer<Event<JResult<Map<TrayItemType, ITrayItem>>>>? = null
    private lateinit var notificationManager : NotificationManager

    fun checkCaptionWithinHorizonalBoundary(xCoord: Int, viewWidth: Int): Boolean {
        val screenWidth = getScreenWidth()
        // The whole view must stay on screen horizontally. With screenWidth 1080 and viewWidth
        // 300, x from 0 to 780 is accepted.
        return ((xCoord < 0) || (xCoord > screenWidth - viewWidth)).not()
    }

    fun checkCaptionWithinVeriticalBoundary(yCoord: Int, viewHeight: Int): Boolean {
        val screenHeight = getScreenHeight()
        // Half the view may sit above the top or below the bottom. With viewHeight 200 and
        // screenHeight 1000, y from -100 to 900 is accepted.
        return ((yCoord < (-viewHeight / 2)) || (yCoord > screenHeight - (viewHeight / 2))).not()
    }

    private fun toggledCaptionBoxPressDisplayState(isPressed: Boolean) {
        // With no font mapping, the black background is used, which also selects the black drag
        // drawable.
        val textBGColor = getClosedCaptionViewModel().buttonFontColorMapping[getClosedCaptionViewModel().mainCaptionFontOptions.value?.second]?.second?.textBGColor ?: R.color.customize_caption_black_bg_color

        if (isPressed) {
            // Colours outside the four mapped ones fall back to the white drag drawable.
            var drawableColor = R.drawable.caption_textbox_drag_white_bg_select

            when (textBGColor) {
                R.color.customize_caption_black_bg_color -> {
                    drawableColor = R.drawable.caption_textbox_drag_black_bg_select
                }

                R.color.customize_caption_white_bg_color -> {
                    drawableColor = R.drawable.caption_textbox_drag_white_bg_select
                }

                R.color.customize_caption_yellow_bg_color -> {
                    drawableColor = R.drawable.caption_textbox_drag_yellow_bg_select
                }

                R.color.customize_caption_blue_bg_color -> {
                    drawableColor = R.drawable.caption_textbox_drag_blue_bg_select
                }
            }
            binding.captionTextBox.setBackgroundResource(drawableColor)
        } else {
            // On release, the flat background colour replaces the pressed drawable.
            binding.captionTextBox.setBackgroundColor(binding.captionTextBox.context.getColor(textBGColor))
        }
    }


    private fun onShowCaptionsFromNotification() {
        getClosedCaptionViewModel().triggerCCVisibility(true)
    }

    private fun setClosedCaptionBoxSize() {
        val isTablet = isTablet()

        val resolutionScale: Float
        val positionScaleY: Float

        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                // A tablet gets a narrower box than a phone. Landscape is narrower still and sits
                // higher on screen.
                resolutionScale = if (isTablet) 0.5f else 0.8f
                positionScaleY = 0.8f
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                resolutionScale = if (isTablet) 0.4f else 0.5f
                positionScaleY = 0.7f
            }

            else -> {
                // An undefined orientation uses the phone portrait width with a slightly lower
                // position.
                resolutionScale = 0.80f
                positionScaleY = 0.80f
            }
        }

        val width = (getScreenWidth() * resolutionScale).toInt()
        binding.captionTextBox.layoutParams =
            ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        // This centres the box horizontally. With a 1000 px screen and scale 0.8, width is 800 and
        // x is 1000 * 0.1 = 100, leaving 100 px on each side.
        binding.captionTextBox.x = (getScreenWidth() * ((1 - resolutionScale) * 0.5f))
        binding.captionTextBox.y = getScreenHeight() * positionScaleY
    }


    private fun onRequestAccessButtonClicked() {
        val notification = Notification(
            NotificationType.INFO,
            NotificationSubType.MIC_REQUEST_ACCESS_IN_QUEUE,
            NotificationStyle.POSITIVE,
            source = NotificationSource.GENERAL
        )
        notification.isAutoHide = true
        notification.isPersistentForSession = false
        notification.autoHideTime = TOAST_LENGTH_DEFAULT
        notification.resourcePlaceholder = getString(R.string.mice_request_in_queue)
        notificationManager.addNotification(notification)
        getConnectViewModel().setRequestMicEnabled(false)
        // The counter is decremented before logging, so the log shows the remaining count.
        getConnectViewModel().setCounterForMicRequest(getConnectViewModel().getCounterForMicRequest() - 1)
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING, TAG,
                "onRequestAccessButtonClicked counterForMicRequest: ${getConnectViewModel().getCounterForMicRequest()}"
            )
        )
        if (getConnectViewModel().getCounterForMicRequest() == 0) {
            getConnectViewModel().setRequestMicEnabled(false)
        }
        getConnectViewModel().onRequestToAccessMicButtonCLicked()
    }


    private fun onBreakoutEvent(descriptor: BreakoutDescriptor) {
        val event = descriptor.breakoutManagerEvent
        KMPLogger.i(LogMessage.instance(LogCategory.BREAKOUT, TAG, "Received breakout event : $event"))
        when (event) {
            BreakoutManagerEvent.BROADCAST -> {
                // The broadcast dialog is shown only when it is required, and the
                // picture-in-picture state is passed so it can adapt.
                if (isBroadcastDialogRequired().not()) nop()
                else addDialog(BreakoutBroadCastMessageDialog(), isInPipMode = isInPictureInPictureMode)
            }

            BreakoutManagerEvent.BREAKOUT_CONNECTION -> {
                if (descriptor.isBreakoutStarted) {
                    onBreakoutStarted()
                } else {
                    onBreakoutEnded()
                }
            }

            BreakoutManagerEvent.BREAKOUT_TOGGLED -> {
                KMPLogger.i(
                    LogMessage.instance(
                        LogCategory.BREAKOUT,
                        TAG,
                        "breakout event: BREAKOUT_TOGGLED with code: ${descriptor.breakoutSessionCode}"
                    )
                )
                // Only the exact string "Started" counts as started. Any other code, including
                // null, takes the ended path.
                if (descriptor.breakoutSessionCode == "Started") {
                    onBreakoutStarted()
                } else {
                    // The broadcast dialog is dismissed and the breakout screen popped before
                    // onBreakoutEnded runs. The pop happens only when that screen is the current
                    // destination, so other screens stay on the back stack.
                    dismissDialog(BreakoutBroadCastMessageDialog())
                    val destination = getNavController().currentDestination
                    if (destination?.id == R.id.breakoutFragment) {
                        getNavController().popBackStack()
                    }
                    onBreakoutEnded()
                }
            }

            else -> {
                KMPLogger.w(
                    LogMessage.instance(
                        LogCategory.BREAKOUT,
                        TAG,
                        "Not handled breakout event: $event"
                    )
                )
            }
        }.exhaustive
    }

    private fun onFullScreenState(isFullScreen: Boolean) {
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "onFullScreenState called with value: $isFullScreen"
            )
        )
        // API 30 (R) is the first level with window.insetsController. Older levels fall back to
        // systemUiVisibility flags.
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            applyFullScreenPostAPI30(isFullScreen)
        } else {
            applyFullScreenPreAPI30(isFullScreen)
        }
        // The toolbar and interaction controls are hidden only in full screen while
        // MeetingFragment is current. Every other fragment keeps them visible even in full screen.
        val visibility = when {
            isFullScreen.not() -> View.VISIBLE
            currentFragment() is MeetingFragment -> View.GONE
            else -> View.VISIBLE
        }
        onToolbarVisibilityChange(visibility)
        onInteractionVisibilityChange(visibility)
    }

    private fun applyFullScreenPreAPI30(isFullScreen: Boolean) {
        window.decorView.systemUiVisibility = if (isFullScreen) {
            View.SYSTEM_UI_FLAG_IMMERSIVE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            // Leaving full screen replaces all immersive and hide flags with just the light status
            // bar flag.
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun applyFullScreenPostAPI30(isFullScreen: Boolean) =
        window.insetsController?.let { controller ->
            val type = WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
            if (isFullScreen) {
                controller.hide(type)
            } else {
                controller.show(type)
            }
            // In full screen a swipe shows the bars only temporarily, and they hide again
            // afterwards.
            controller.systemBarsBehavior = if (isFullScreen) {
                WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            } else {
                WindowInsetsController.BEHAVIOR_SHOW_BARS_BY_TOUCH
            }
        }

    private fun onNetworkStateChanged(event: Event<Boolean>) {
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                TAG,
                "onNetworkStateChanged called with value: $event"
            )
        )
        // Only a non-null value from contentIfNotHandledFirstTime is forwarded. A null result is
        // ignored.
        event.contentIfNotHandledFirstTime?.let { getConnectViewModel().notifyConnectionChange(it) }
    }

    private fun onUserRoleChanged(amIaHost: Boolean) {
        // Hosts get the bell and the tray observers. Everyone else has both removed.
        if (amIaHost) {
            showNotificationBell()
            initTrayObservers()
        } else {
            hideNotificationBell()
            clearObservers()
        }
    }

    private fun onDockStateChange(isDockOn: Boolean) {
        if(isDockOn) {
            binding.interactionController.run {
                addControl(InteractionContract.Control.DOCK_PANEL)
            }
            // The reactions tooltip is dismissed on both dock transitions because the control set
            // changes under it.
            getReactionsTooltip().dismiss()
            getConnectViewModel().auxStates.setDockpanelStarted(true)
        } else {
            val destination = getNavController().currentDestination

            // The dock panel screen is popped before its control is removed, so the user is not
            // left on a panel with no control.
            if (destination?.id == R.id.dockpanelFragment) {
                getNavController().popBackStack()
            }

            binding.interactionController.run {
                removeControl(InteractionContract.Control.DOCK_PANEL)
            }
            getReactionsTooltip().dismiss()
            getConnectViewModel().auxStates.setDockpanelStarted(false)
        }
    }

    private fun onDockConnectionChanged(isReconnected: Boolean) {
        if(isReconnected) {
            val destination = getNavController().currentDestination

            if (destination?.id == R.id.dockpanelFragment) {
                getNavController().popBackStack()
            }
        }
    }

    private fun onDockBreakoutChanged(isBreakoutChanged: Boolean) {
        if(isBreakoutChanged) {
            val destination = getNavController().currentDestination

            if (destination?.id == R.id.dockpanelFragment) {
                getNavController().popBackStack()
            }
        }
    }

    private fun showNotificationBell() {
        val toolbar = binding.meetingToolbar
        val destination = getNavController().currentDestination

        // The icon is shown only on the meeting screen, but the click handler is installed
        // whatever the destination.
        if (destination?.id == R.id.meetingFragment) {
            toolbar.setNotificationBellIconVisibility(View.VISIBLE)
            toolbar.setNotificationBellIcon(R.drawable.bell)
        }

        toolbar.setOnNotificationBellClick {
            getNavController().navigate(R.id.action_guest_entry)
        }
    }

    private fun hideNotificationBell() {
        val toolbar = binding.meetingToolbar
        toolbar.setNotificationBellIconVisibility(View.GONE)
        // Removing the handler stops a hidden bell from still navigating.
        toolbar.setOnNotificationBellClick(null)
        clearObservers()
    }

    private fun initTrayObservers() {
        val activity = this
        // References are kept so clearObservers can remove these exact instances. Observing with
        // the activity as lifecycle owner also detaches them when it is destroyed.
        notificationTrayObserver = Observer(activity::onNotificationEntriesReceived)
        entriesViewedObserver = Observer { activity.onEntriesViewed() }
        with(getConnectViewModel()) {
            notificationTrayEntriesTimed.observe(activity, notificationTrayObserver!!)
            entriesViewed.observe(activity, entriesViewedObserver!!)
        }
    }

    private fun clearObservers() {
        with(getConnectViewModel()) {
            notificationTrayObserver?.let(notificationTrayEntriesTimed::removeObserver)
            entriesViewedObserver?.let(entriesViewed::removeObserver)
        }
        // Nulling both makes a repeated clear a no-op.
        notificationTrayObserver = null
        entriesViewedObserver = null
    }

    private fun onCreateNotificationTray(state: JResult<Map<TrayItemType, ITrayItem>>) {
        // Results that are not Data are ignored, so the bell keeps its previous state.
        when (state) {
            is JResult.Data -> {
                // Only the first item that is not viewed, in the map's iteration order, sets the
                // badge icon and raises a notification. If every item is viewed, the icon is left
                // unchanged.
                state.data.values.firstOrNull{ !it.isViewed }?.let {
                    binding.meetingToolbar.setNotificationBellIcon(R.drawable.bell_noti)
                    createTrayEntryNotification(it)
                }
            }
            else -> nop()
        }
    }

}
