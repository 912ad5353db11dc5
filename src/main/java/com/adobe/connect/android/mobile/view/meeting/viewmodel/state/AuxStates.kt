package com.adobe.connect.android.mobile.view.meeting.viewmodel.state

import com.adobe.connect.common.notification.INotification
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Meeting screen state held by the view model, so it survives the activity being recreated.
 */
class AuxStates {
    var dockpanelStarted: Boolean = false
    var requestMicStarted: Boolean = false
    var breakoutStarted: Boolean = false
    var speakersMuted: Boolean = false
    var recordingNotification: INotification? = null
    var firstRecordingNotification: INotification? = null

    /**
     * Set when the phone leg drops; read and cleared once by the screen.
     */
    val phoneDisconnect = AtomicBoolean(false)
}
