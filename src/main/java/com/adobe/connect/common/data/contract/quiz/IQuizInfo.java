package com.adobe.connect.common.data.contract.quiz;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Read model for a whole quiz. The question map has String keys while the order list holds
 * Integers. Passing an Integer from the order straight to get on the map never matches a String
 * key and returns null. Most flags are Boolean wrappers that can be null, and unboxing them throws
 * NullPointerException.
 */
public interface IQuizInfo {
    /**
     * Returns all the questions of a quiz.
     *
     * @return a Map object containing the questions of the quiz
     */
    Map<String, IQuizQuestion> getQuestions();

    /**
     * Gets the question order.
     *
     * @return the question order.
     */
    ArrayList<Integer> getQuestionOrder();

    ///Returns the Next Id for a question
    ///<return> a {@code Integer} containing the next Id value
    int nextId();

    /**
     * Gets the total number of questions of a quiz.
     *
     * @return an integer denoting the total number of questions of the quiz.
     */
    int getLength();

    /**
     * Primitive boolean, unlike the neighbouring Boolean flags, so it always has a value.
     */
    boolean isTimedQuiz();

    /**
     * Gets if quiz has started or not.
     *
     * @return true if quiz has started, false otherwise.
     */
    Boolean hasQuizStartTime();

    /**
     * Gets duration of quiz.
     *
     * @return total duration of quiz.
     */
    Integer getDuration();

    /**
     * Gets boolean denoting if quiz has been closed or not.
     *
     * @return true if quiz has been closed, false otherwise.
     */
    Boolean isQuizClosed();

    /**
     * Gets boolean denoting if quiz has been re-opened or not after closing.
     *
     * @return true if quiz has been re-opened, false otherwise.
     */
    Boolean isQuizReOpened();

    /**
     * Gets boolean denoting weather quiz is editing or not.
     *
     * @return true if quiz is editing, false otherwise.
     */
    Boolean isQuizEditing();

    /**
     * Gets the boolean indicating whether the quiz score is shown as marks or percentage.
     */
    Boolean showScoreAsMarks();

    /**
     * Gets boolean denoting if quiz has been published or not.
     *
     * @return true if quiz has been published, false otherwise.
     */
    Boolean isQuizPublished();

    /**
     * Gets name of host who made the result public.
     *
     * @return String containing the name of host who made results public.
     */
    String getHostNameWhoMadeResultsPublic();

    /**
     * Check if answer can be revealed or not.
     *
     * @return true if answers can be revealed, false otherwise.
     */
    Boolean needToRevealAnswersOrNot();

    /**
     * Gets flag indicating weather results of quiz are public or not.
     *
     * @return a JSONObject indicating quiz results are public or not.
     * @deprecated Fetches quiz results are public or not.
     */
    @Deprecated
    JSONObject getMakeResultPublicJSON();
}
