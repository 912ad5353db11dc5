package com.adobe.connect.android.mobile.view.component.pod.chat

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import com.adobe.connect.common.constants.ChatColor

/**
 * Marks "@name" in the compose area as a mention of the user [userID], drawn in the mention colour.
 */
class MentionSpan(val userID: String, val name: String) :
    ForegroundColorSpan(Color.parseColor(ChatColor.getMentionFontColor(false)))
