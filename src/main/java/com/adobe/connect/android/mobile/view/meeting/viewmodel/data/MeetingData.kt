/*
 * Holds one meeting message plus an untyped, nullable payload for each pod kind, all defaulting to
 * empty or null so a caller sets only the pods it has.
 */
package com.adobe.connect.android.mobile.view.meeting.viewmodel.data

import com.adobe.connect.android.mobile.util.EMPTY

data class MeetingData(
    val message: String = String.EMPTY,
    val videoPodData: Any? = null,
    val sharePodData: Any? = null,
    val chatPodData: Any? = null,
    val attendeePodData: Any? = null,
    val pollPodData: Any? = null,
    val qnaPodData: Any? = null,
    val filesPodData: Any? = null,
    val linksPodData: Any? = null,
    val notesPodData: Any? = null,
    val unsupportedPodData: Any? = null
) {
    // Leaves out the qna, files, links and notes pod data.
    override fun toString(): String {
        // Because this is a data class, equals and hashCode still compare all eleven properties,
        // including the four this string omits.
        return "MeetingData(message='$message', videoPodData=$videoPodData, sharePodData=$sharePodData" +
            ", chatPodData=$chatPodData, attendeePodData=$attendeePodData, pollPodData=" +
            "$pollPodData, unsupportedPodData=$unsupportedPodData)"
    }
}
