package com.adobe.connect.common.data.contract.quiz;

import java.util.List;

/**
 * One participant's answer to one question: whether it was right, and which options were picked,
 * as integers.
 */
public interface IParticipantAnswerInfo {

    /**
     * Gets and returns the correctness of participant answer.
     *
     * @return a boolean containing participant answer correctness.
     */
    boolean isCorrect();

    /**
     * Gets and returns a List of quiz options as selected by participant.
     *
     * @return a List containing the options selected by participant.
     */
    List<Integer> getSelectedOptions();
}
