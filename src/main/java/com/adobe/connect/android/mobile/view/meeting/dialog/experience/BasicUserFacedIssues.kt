package com.adobe.connect.android.mobile.view.meeting.dialog.experience

enum class BasicUserFacedIssues {
    NOVIDEO,
    NOAUDIO,
    NOISYAUDIO,
    CHOPPYVIDEO,
    COULDNOTCONNECTAUDIOORVIDEO,
    AUDIOVIDEONOTINSYNC,
    OTHERS,
    NA;

    /**
     * Ordinal-based id with NA mapped to 0, e.g. NOVIDEO gives 1, OTHERS gives 7.
     */
    fun value() = if(this == NA) 0 else 1 + ordinal

    companion object {
        /**
         * Inverse of value(), so fromId(1) is NOVIDEO and fromId(0) is NA. Ids below 1 or of 8 or more give NA.
         */
        fun fromId(id: Int) = if(id >=1 && id < values().size) values()[id - 1] else NA
    }
}
