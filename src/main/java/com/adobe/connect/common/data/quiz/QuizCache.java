/*
 * A mutable set of per-quiz user-state flags plus a question id, with a plain getter and setter
 * for each. Nothing here links the fields to one another or checks their values. QuizContentCache
 * stores one of these per quiz id.
 */
package com.adobe.connect.common.data.quiz;

import com.adobe.connect.common.data.contract.quiz.IQuizCache;

public class QuizCache implements IQuizCache {

    /**
     * All Boolean fields start as null, not false. Unboxing one into a boolean before its setter
     * has run throws NullPointerException, so callers must set it first or check for null.
     */
    private Boolean quizStartedByUser;
    private Boolean submittedByUser;
    /**
     * Defaults to 0 until setQuestionId is called.
     */
    private int questionId;
    private Boolean isViewingMyAnswer;
    private Boolean leaderBoardShown;

    @Override
    public Boolean getQuizStartedByUser() {
        return quizStartedByUser;
    }

    @Override
    public void setQuizStartedByUser(Boolean quizStartedByUser) {
        this.quizStartedByUser = quizStartedByUser;
    }

    @Override
    public Boolean getSubmittedByUser() {
        return submittedByUser;
    }

    @Override
    public void setSubmittedByUser(Boolean submittedByUser) {
        this.submittedByUser = submittedByUser;
    }

    @Override
    public int getQuestionId() {
        return questionId;
    }

    @Override
    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    @Override
    public Boolean getViewingMyAnswer() {
        return isViewingMyAnswer;
    }

    @Override
    public void setViewingMyAnswer(Boolean viewingMyAnswer) {
        isViewingMyAnswer = viewingMyAnswer;
    }

    @Override
    public Boolean getLeaderBoardShown() {
        return leaderBoardShown;
    }

    @Override
    public void setLeaderBoardShown(Boolean leaderBoardShown) {
        this.leaderBoardShown = leaderBoardShown;
    }
}
