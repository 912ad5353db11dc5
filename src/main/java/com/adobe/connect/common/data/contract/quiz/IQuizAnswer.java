package com.adobe.connect.common.data.contract.quiz;

/**
 * One option of a question. The option id is an Integer wrapper, so it can be null where an int
 * could not.
 */
public interface IQuizAnswer {
    /**
     * Getter for answer text.
     *
     * @return String which is the text for the answer
     */
    String getAnswerText();

    /**
     * This attribute described the correctness of option.
     *
     * @return {@code true} if option is correct or else {@code false}.
     */
    boolean isRightAnswer();

    /**
     * Getter for answer id.
     *
     * @return {@code Integer} which contains answer id.
     */
    Integer getOptionId();
}
