package com.adobe.connect.common.data.contract.quiz;

import java.util.ArrayList;
import java.util.List;

/**
 * One quiz question with its options. Option order and correct answers come as separate integer
 * lists alongside the answer objects.
 */
public interface IQuizQuestion {
    List<IQuizAnswer> getAnswers();

    ArrayList<Integer> getOptionOrderList();

    List<Integer> getCorrectAnswersList();

    /**
     * Gets and returns the quiz question type of the quiz.
     *
     * @return {@link QuizQuestionType} containing the quiz type.
     */
    QuizQuestionType getType();

    /**
     * Getter for Question id.
     *
     * @return {@code Integer} which contains quiz question id.
     */
    Integer getId();

    /**
     * Getter for text for Quiz question.
     *
     * @return {@code String} containing quiz text.
     */
    String getText();

}
