/*
 * Survey question kinds; Gson maps each constant to and from the hyphenated string in its
 * @SerializedName.
 */
package com.adobe.connect.common.data.survey;

import com.google.gson.annotations.SerializedName;

public enum SurveyQuestionType {

    @SerializedName("multiple-choice")
    MULTIPLE_CHOICE,

    @SerializedName("multiple-answer")
    MULTIPLE_ANSWER,

    @SerializedName("short-answer")
    SHORT_ANSWER
}
