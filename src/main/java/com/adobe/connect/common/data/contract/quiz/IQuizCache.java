package com.adobe.connect.common.data.contract.quiz;

/**
 * Per-question state for the current user. The question id is a primitive int, but every flag is a
 * Boolean wrapper and may therefore be null rather than false. Unboxing a null flag throws
 * NullPointerException, so compare with Boolean.TRUE.equals when a missing value should count as
 * false.
 */
public interface IQuizCache {
    /**
     * Sets the question to which cache values have to be stored.
     *
     * @param questionId an Integer denoting the question id.
     */
    void setQuestionId(int questionId);

    /**
     * Gets the question as per which values have to be stored in cache.
     *
     * @return an Integer denoting the question id.
     */
    int getQuestionId();

    /**
     * Set the boolean to indicate whether quiz has been started by user or not.
     *
     * @param quizStarted denoting if quiz has been started by the user.
     */
    void setQuizStartedByUser(Boolean quizStarted);

    /**
     * Fetch the boolean which indicated if quiz has been started by user or not.
     *
     * @return true if quiz has been started by user, false otherwise.
     */
    Boolean getQuizStartedByUser();

    /**
     * Set the boolean to indicate whether quiz has been submitted by user or not.
     *
     * @param submittedByUser denoting if quiz has been submitted by the user.
     */
    void setSubmittedByUser(Boolean submittedByUser);

    /**
     * Fetch the boolean which indicate if the quiz has been submitted by user or not.
     *
     * @return true if quiz has been submitted by the user, false otherwise.
     */
    Boolean getSubmittedByUser();

    /**
     * Set the boolean indicating whether leader board is shown to the user or not.
     *
     * @param leaderBoardShown indicating if leader board is shown to the user.
     */
    void setLeaderBoardShown(Boolean leaderBoardShown);

    /**
     * Fetch the boolean indicating whether leader board is displayed to the user or not.
     *
     * @return true if leader board is shown to the user, false otherwise.
     */
    Boolean getLeaderBoardShown();

    /**
     * Set the boolean indicating whether results are shown to the user or not.
     *
     * @param viewingMyAnswer indicating if results are shown to the user.
     */
    void setViewingMyAnswer(Boolean viewingMyAnswer);

    /**
     * Fetch the boolean indicating whether results are displayed to the user or not.
     *
     * @return true if results are shown to the user, false otherwise.
     */
    Boolean getViewingMyAnswer();
}
