package com.adobe.connect.android.mobile.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.adobe.connect.android.mobile.R

import java.text.SimpleDateFormat
import java.time.format.DateTimeParseException
import java.util.Date
import java.util.Locale

import kotlin.math.ln
import kotlin.math.pow

object AppUtils {
    private val profileDrawableNames =
        listOf(
            "profile_avatar_1",
            "profile_avatar_2",
            "profile_avatar_3",
            "profile_avatar_4",
            "profile_avatar_5",
            "profile_avatar_6",
            "profile_avatar_7",
            "profile_avatar_8",
            "profile_avatar_9",
            "profile_avatar_10",
        )

    private const val HTTPS_PROTOCOL = "https://"

    private const val HTTP_PROTOCOL = "http://"

    fun getFormattedOrganizationLink(orgUrl: String): String =
        if (orgUrl.startsWith(HTTP_PROTOCOL) ||
            orgUrl.startsWith(
                HTTPS_PROTOCOL,
            )
        ) {
            orgUrl
        } else {
            "$HTTPS_PROTOCOL$orgUrl"
        }

    @SuppressLint("DiscouragedApi")
    fun getRandomDrawableForProfile(): String = profileDrawableNames.random()

    private fun formatRoomLinkSlash(roomLink: String): String {
        var validRoomLink = roomLink
        if (validRoomLink.endsWith("/") && validRoomLink.length > "https://".length) {
            validRoomLink = validRoomLink.substring(0, validRoomLink.length - 1)
        }
        return validRoomLink
    }

    private fun protocolExists(url: String): Boolean {
        val count = url.count { c -> c.toString() == "/" }
        return (count > 2)
    }

    private fun formatSessionLinkWithProtocol(url: String): String {
        var sessionLink = url
        if (!sessionLink.startsWith(HTTP_PROTOCOL) &&
            !sessionLink.startsWith(HTTPS_PROTOCOL) &&
            !protocolExists(sessionLink)
        ) {
            sessionLink = "$HTTPS_PROTOCOL$sessionLink"
        }
        return sessionLink
    }

    private fun formatSessionLinkWithParams(sessionLink: String): String {
        var validUrl = sessionLink
        val uri = Uri.parse(validUrl)

        if (Patterns.WEB_URL.matcher(validUrl).matches() && uri.isHierarchical) {
            val queryParams = uri.queryParameterNames
            if (queryParams.isNotEmpty()) {
                validUrl = uri.scheme + "://" + uri.authority + uri.path
            }
        }
        // The slash is trimmed whether or not the URL was rebuilt.
        return formatRoomLinkSlash(validUrl)
    }

    fun getFormattedSessionLink(sessionLink: String): String {
        val validProtocolUrl = formatSessionLinkWithProtocol(sessionLink)
        return formatSessionLinkWithParams(validProtocolUrl)
    }

    fun getFormattedDateFromISOString(isoString: String): Date? {
        // Expects fractional milliseconds and a zone offset such as Z or +05:30. A new formatter
        // is made on every call, so no SimpleDateFormat instance is shared between threads.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault())
        var formatted: Date? = null
        try {
            formatted = sdf.parse(isoString)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return formatted
    }

    fun handleTextComposeButtonState(context: Context, answer: CharSequence?, icon: AppCompatImageView) {
        // Null, empty or whitespace-only text disables the button with the disabled colors and
        // description; any other text enables it.
        if (answer?.trim().isNullOrEmpty()) {
            val disabledBackgroundColor = ContextCompat.getColor(
                context,
                R.color.chat_pod_compose_area_button_disabled_bg_color
            )
            val disabledTintColor = ContextCompat.getColor(
                context,
                R.color.chat_pod_compose_area_button_tint_disabled_color
            )
            icon.contentDescription =
                context.getString(R.string.content_description_unable_to_send_message)
            icon.isEnabled = false
            icon.backgroundTintList = ColorStateList.valueOf(disabledBackgroundColor)
            ImageViewCompat.setImageTintList(
                icon,
                ColorStateList.valueOf(disabledTintColor)
            )
        } else {
            val enabledBackgroundColor = ContextCompat.getColor(
                context,
                R.color.chat_pod_compose_are_button_bg_color
            )
            val enabledTintColor = ContextCompat.getColor(
                context,
                R.color.chat_pod_compose_area_button_tint_color
            )
            icon.contentDescription = context.getString(R.string.send_message)
            icon.isEnabled = true
            icon.backgroundTintList = ColorStateList.valueOf(enabledBackgroundColor)
            ImageViewCompat.setImageTintList(
                icon,
                ColorStateList.valueOf(enabledTintColor)
            )
        }
    }

    fun formatBytes(sizeString: String?): String? {
        if (sizeString == null) return null

        // Text that is not a number gives null.
        val bytes = sizeString.toLongOrNull() ?: return null
        if (bytes == 0L) return "0 B"

        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // digitGroups is the whole part of the base-1024 logarithm, capped at TB. For 1536 it is
        // 1, so the value is 1.5, which %.0f rounds to 2 KB. A negative count gives NaN, which
        // becomes 0, so it prints in B.
        val digitGroups = (ln(bytes.toDouble()) / ln(1024.0)).toInt().coerceIn(0, units.lastIndex)
        val value = bytes / 1024.0.pow(digitGroups.toDouble())

        return String.format("%.0f %s", value, units[digitGroups])
    }


    /**
     * Seconds elapsed since the given timestamp in milliseconds
     */
    fun getDiffBetweenFromCurrent(timestamp: Long?): Long {
        // Null gives Long.MAX_VALUE. Integer division truncates, so a timestamp 1999 ms old gives
        // 1, and a future timestamp gives a negative count.
        return timestamp?.let { millis ->
            try {
                (System.currentTimeMillis() - millis).div(1000)
            } catch (e: DateTimeParseException) {
                Long.MAX_VALUE
            }
        } ?: Long.MAX_VALUE
    }

    fun showKeyboard(targetView: View, delayMs: Long = 0) {
        // Focus is taken at once, while the show call is posted to the view's queue so that it
        // runs later on the view's UI thread.
        targetView.requestFocus()
        val showKeyboard: Runnable = Runnable {
            val inputMethodManager =
                targetView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(targetView, InputMethodManager.SHOW_IMPLICIT)
        }
        // Zero or a negative delay posts the call with no delay.
        if (delayMs > 0) {
            targetView.postDelayed(showKeyboard, delayMs)
        } else {
            targetView.post(showKeyboard)
        }
    }
}
