package com.adobe.connect.common.data.contract.quiz;

import org.json.JSONArray;

/**
 * Deprecated counterpart of IParticipantInfo. It keeps one right/wrong flag and stores the
 * selected options as a raw JSONArray instead of a typed map. Both values are settable.
 */
@Deprecated
public interface IParticipantInfo2 {

    /**
     * Gets the final rightness of the participant.
     *
     * @return {@code boolean} which is the final rightness of the participant.
     */
    boolean isRightAnswer();

    /**
     * Sets the final rightness of the participant.
     *
     * @param rightAnswer rightness of the participant answer as boolean.
     */
    void setRightAnswer(boolean rightAnswer);

    /**
     * Gets complete summary of a participant for a quiz.
     *
     * @return {@code JSONArray} which contains the summary
     */
    JSONArray getOptionsSelectedByUser();

    /**
     * Sets complete summary of a participant for a quiz.
     *
     * @param optionsSelectedByUser json array which describes the selected options by user
     */
    void setOptionsSelectedByUser(JSONArray optionsSelectedByUser);
}
