/*
 * Survey lifecycle states as Gson strings; PREVIEW travels as "edit-finished" and CLOSING as
 * "closing-survey", so wire values differ from constant names.
 */
package com.adobe.connect.common.data.survey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum SurveyState implements Serializable {

    @SerializedName("edit")
    EDIT,

    @SerializedName("launched")
    LAUNCHED,

    @SerializedName("closed")
    CLOSED,

    @SerializedName("edit-finished")
    PREVIEW,

    @SerializedName("closing-survey")
    CLOSING
}
