/*
 * Turns a meeting-started broadcast into a high-importance user notification. register listens
 * non-exported for one fixed action. onReceive reads a ConnectMeetingNotification from the extras,
 * creates the channel it names, and posts a notification that opens the green-screen activity when
 * tapped. Every post uses the same id, so a newer notification replaces the older one instead of
 * stacking.
 */
package com.adobe.connect.android.platform.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.adobe.connect.android.model.impl.descriptor.ConnectMeetingNotification
import timber.log.Timber

/**
 * Broadcast receiver for showing meeting started notification.
 */
class MeetingStartedNotificationReceiver : BroadcastReceiver() {


    /**
     * This value is both the notification id and the PendingIntent request code, so later posts
     * and their tap intents replace earlier ones.
     */
    private val NOTIFICATION_ID = 20202
    private val ACTIVITY_GREEN_SCREEN_ACTIVITY: String = "com.adobe.connect.android.mobile.view.greenscreen.GreenScreenActivity"
    private val INTENT_MEETING_START: String = "meeting-start-notification"

    private val filter: IntentFilter by lazy {
        IntentFilter("com.adobe.meeting.started")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.d("Meeting started broadcast has been received, preparing notification for user %s", intent?.action)

        // Without a context nothing can be built, and without extras there is no payload, so the
        // broadcast is dropped silently.
        if (context == null || intent?.extras == null)
            return

        val resultIntent = Intent()
        resultIntent.setClassName(context, ACTIVITY_GREEN_SCREEN_ACTIVITY)
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // From Android 12 a PendingIntent must declare its mutability, so it is immutable there.
        // Older versions update any existing PendingIntent with the same request code.
        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                context,
                NOTIFICATION_ID,
                resultIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else
            PendingIntent.getActivity(context, NOTIFICATION_ID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        // A missing payload, or a missing channel id on the next line, ends handling without
        // posting anything.
        val connectMeetingNotification = intent.getParcelableExtra<ConnectMeetingNotification>(INTENT_MEETING_START) ?: return

        val channelId = connectMeetingNotification.channelId ?: return

        val builder = NotificationCompat.Builder(context, channelId)
        builder.setContentTitle(connectMeetingNotification.notificationTitle)
        builder.setContentText(connectMeetingNotification.notificationText)
        // The payload's image, set on the next line, replaces any icon taken from this extra.
        intent.extras?.let { builder.setSmallIcon(it.getInt("icon")) }
        builder.setSmallIcon(connectMeetingNotification.image)
        builder.setAutoCancel(true)
        // The pattern alternates off and on durations, starting with the delay, so this waits one
        // second and then vibrates in one-second steps.
        builder.setVibrate(
            longArrayOf(
                1000,
                1000,
                1000,
                1000,
                1000
            )
        )
        connectMeetingNotification.channelId?.let { builder.setChannelId(it) }
        val alarmSound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        builder.setSound(alarmSound)
        builder.setContentIntent(pendingIntent)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // This runs on every broadcast, because creating a channel that already exists does not
        // fail. High importance lets the notification alert the user.
        val channel = NotificationChannel(
            connectMeetingNotification.channelId,
            connectMeetingNotification.channelName,
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.description = connectMeetingNotification.channelDescription
        notificationManager.createNotificationChannel(channel)
        notificationManager.notify(NOTIFICATION_ID, builder.build())
    }

    /**
     * Registers receiver to receive intents for meeting started
     *
     * @param context Context
     */
    fun register(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
        else
            ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Unregisters receiver which receiving intents for meeting started
     *
     * @param context Context
     */
    fun unregister(context: Context) {
        context.unregisterReceiver(this)
    }
}
