/*
 * Runs a foreground service that keeps a meeting notification showing, started and stopped through
 * one launcher held in the companion. onCreate posts a notification with empty values and then
 * reports to the launcher, so a stop asked for during startup takes effect. Each onStartCommand
 * rebuilds the notification from the intent's room title, link and status. When the meeting flag
 * is set, tapping the notification opens MeetingActivity with the room name, link and joinOption.
 * A Crashlytics key records whether the service is alive.
 */
package com.adobe.connect.android.mobile.service.foreground

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.report.ReportInjector
import com.adobe.connect.android.mobile.report.crashlytics.Crashlytics
import com.adobe.connect.android.mobile.report.crashlytics.Key
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.view.greenscreen.GreenScreenActivity
import com.adobe.connect.android.mobile.view.meeting.MeetingActivity
import com.adobe.connect.common.constants.AudioOption
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage

class KeepAliveService : Service() {
    companion object {
        /**
         * Shared by every instance and by the static start and stop calls, so a stop requested
         * before onCreate is remembered until the service reports its creation.
         */
        private val launcher = ForegroundServiceLauncher(KeepAliveService::class.java)
        /**
         * Set by callers before starting; each notification rebuild puts its current value into
         * the activity extras as audioOption.
         */
        var joinOption: AudioOption = AudioOption.NONE
        const val ROOM_LINK = "extra_room_link"
        const val OPEN_MEETING_INTENT = "extra_meeting_intent"
        const val ROOM_TITLE = "extra_room_title"
        const val ROOM_STATUS = "extra_room_status"
        const val ACTION_KEEP_ALIVE = "action_keep_alive"

        /**
         * The block can add extras such as ROOM_TITLE or OPEN_MEETING_INTENT to the start intent
         * before it is sent.
         */
        @JvmStatic
        fun start(
            context: Context,
            block: (Intent) -> Unit = {},
        ) {
            launcher.startService(context, block)
        }

        /**
         * The launcher defers this if a start has not yet reached onCreate.
         */
        @JvmStatic
        fun stop(context: Context) {
            launcher.stopService(context)
        }

        /**
         * Stops at once, even while a start is still pending.
         */
        @JvmStatic
        fun forceStop(context: Context) {
            launcher.forceStopService(context)
        }
    }

    private val crashlytics: Crashlytics by lazy {
        ReportInjector.crashlytics
    }

    override fun onCreate() {
        super.onCreate()
        // A notification must be posted soon after creation, so this one uses empty title, link
        // and status until onStartCommand supplies the real values; the launcher may then stop the
        // service if a stop arrived meanwhile.
        handleStart()
        launcher.onServiceCreated(this)
        crashlytics.setCustomKey(Key.KEEP_ALIVE, true)
    }

    /**
     * Returning null means nothing can bind, so the service is driven only by start and stop
     * intents.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        crashlytics.setCustomKey(Key.KEEP_ALIVE, false)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        crashlytics.setCustomKey(Key.KEEP_ALIVE, false)
        // Removing the app's task ends the service too; onDestroy will also set the key to false.
        stopSelf()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        // These literal keys match the companion constants ROOM_LINK, ROOM_TITLE, ROOM_STATUS and
        // OPEN_MEETING_INTENT.
        val roomLink = intent?.getStringExtra("extra_room_link") ?: String.EMPTY
        val roomTitle = intent?.getStringExtra("extra_room_title") ?: String.EMPTY
        val roomStatus = intent?.getStringExtra("extra_room_status") ?: String.EMPTY
        // An intent without this extra defaults to true and opens the meeting, but a null intent
        // gives false.
        val shouldOpenMeetingIntent = intent?.getBooleanExtra("extra_meeting_intent", true) ?: false
        handleStart(roomTitle, roomLink, roomStatus, shouldOpenMeetingIntent)
        // If the process is killed, the system does not recreate the service until it is started
        // again.
        return Service.START_NOT_STICKY
    }

    private fun handleStart(
        roomTitle: String = String.EMPTY,
        roomLink: String = String.EMPTY,
        roomStatus: String = String.EMPTY,
        shouldOpenMeetingIntent: Boolean = true,
    ) {
        val tag = javaClass.simpleName
        KMPLogger.i(
            LogMessage.instance(
                LogCategory.MEETING,
                tag,
                "Registering keep alive service with `isMeetingActivityIntent` flag as : $shouldOpenMeetingIntent",
            ),
        )
        // Only the true case is attached to the notification as its tap action below; the
        // GreenScreenActivity intent is built but never used.
        val intentActivity: Intent =
            when (shouldOpenMeetingIntent) {
                true -> Intent(this, MeetingActivity::class.java)
                false -> Intent(this, GreenScreenActivity::class.java)
            }
        intentActivity.run {
            action = ACTION_KEEP_ALIVE
            val bundle =
                Bundle().apply {
                    putString("roomName", roomTitle)
                    putString("roomLink", roomLink)
                    putSerializable("audioOption", joinOption)
                }
            putExtras(bundle)
        }
        // From Android 12 (S) a pending intent must declare its mutability; FLAG_UPDATE_CURRENT
        // replaces the extras of an existing pending intent that has request code 2021.
        val pendingIntentActivity: PendingIntent =
            if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.S
            ) {
                PendingIntent.getActivity(
                    this,
                    2021,
                    intentActivity,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                )
            } else {
                PendingIntent.getActivity(this, 2021, intentActivity, PendingIntent.FLAG_UPDATE_CURRENT)
            }

        val notificationBuilder =
            NotificationCompat
                .Builder(
                    this,
                    resources.getString(R.string.keep_alive_notification_channel_id),
                ).apply {
                    setContentTitle(roomTitle)
                    setContentText(roomStatus)
                    setSmallIcon(R.drawable.ic_launcher_foreground)
                    setColor(getColor(R.color.colorLauncherBackground))
                    if (shouldOpenMeetingIntent) {
                        setContentIntent(pendingIntentActivity)
                    }
                    // Later rebuilds from onStartCommand update the text without alerting again.
                    setOnlyAlertOnce(true)
                }
        val notification: Notification = notificationBuilder.build()
        // Because the id 2021 stays the same, each call replaces the shown notification. From
        // Android 13 (TIRAMISU) the service type is passed as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            startForeground(
                2021,
                notification,
                getServiceTypeBasedOnPermissions(),
            )
        } else {
            startForeground(2021, notification)
        }
    }

    /**
     * The microphone type is claimed only when RECORD_AUDIO is granted; media playback is claimed
     * in both cases.
     */
    private fun getServiceTypeBasedOnPermissions(): Int {
        val hasPermission = hasPermission(Manifest.permission.RECORD_AUDIO)

        if (hasPermission) {
            return ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
        }

        return ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
    }

    private fun hasPermission(permission: String): Boolean {
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }
}
