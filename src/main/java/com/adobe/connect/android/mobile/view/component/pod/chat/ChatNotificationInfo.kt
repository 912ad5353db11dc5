package com.adobe.connect.android.mobile.view.component.pod.chat

import com.adobe.connect.common.notification.NotificationSubType

/**
 * Asks the chat pod to open the private chat with the user [id], for the reason [subtype].
 */
data class ChatNotificationInfo(val id: Int, val subtype: NotificationSubType)
