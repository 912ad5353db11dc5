/*
 * Participant progress states, read and written by Gson as the hyphenated lowercase strings in the
 * annotations.
 */
package com.adobe.connect.common.data.survey;

import com.google.gson.annotations.SerializedName;

public enum SurveyParticipantStatus {
    @SerializedName("not-started")
    NOT_STARTED,

    @SerializedName("started")
    STARTED,

    @SerializedName("submitted")
    SUBMITTED
}
