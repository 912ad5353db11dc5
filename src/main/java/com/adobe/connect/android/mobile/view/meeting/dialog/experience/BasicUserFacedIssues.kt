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
         * Indexes by ordinal, so fromId(0) is NOVIDEO. Negative ids or ids of 8 or more give NA.
         */
        fun fromId(id: Int) = if(id >=0 && id < values().size) values()[id] else NA
    }
}
