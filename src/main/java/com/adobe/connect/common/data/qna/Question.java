/*
 * Builds a Q&A question from a JSON object, with an id and an answer list that the caller
 * supplies. The question stays mutable: submitter, text, privacy, answers and the own-question
 * flag can all be set later, while the id and the message flag keep their values from
 * construction.
 */
package com.adobe.connect.common.data.qna;

import java.util.List;

import org.json.JSONObject;

/**
 * Q&A question read from JSON, with its answers. The opt getters turn missing keys into 0, "" or
 * false. isMyQuestion starts false and is set afterwards; the Q&A manager also rewrites a
 * moderator's message into the question fields.
 */
public class Question {

    /**
     * Comes from the constructor argument, not from the JSON, so the caller decides the question's
     * identity.
     */
    private final int id;
    private int submitterID;
    private String submitterName;
    private String questionText;
    private boolean isPrivate;
    /**
     * Final, so a question read as a message stays one even when its other fields are rewritten.
     */
    private final boolean isMessage;
    private boolean isMyQuestion;
    private List<Answer> answers;

    /**
     * The JSON object must not be null, because every field is read from it. The answers list is
     * kept by reference, so later changes to that list show through getAnswers.
     */
    public Question(final JSONObject jsonObject, int questionId, List<Answer> answers) {
        this.id = questionId;
        this.answers = answers;
        this.submitterID = jsonObject.optInt("submitterID");
        this.submitterName = jsonObject.optString("submitterName");
        this.questionText = jsonObject.optString("questionText");
        this.isPrivate = jsonObject.optBoolean("isPrivate");
        this.isMessage = jsonObject.optBoolean("isMessage");
    }

    public int getId() {
        return id;
    }

    public int getSubmitterID() {
        return submitterID;
    }

    public void setSubmitterID(int submitterID) {
        this.submitterID = submitterID;
    }

    public String getSubmitterName() {
        return submitterName;
    }

    public void setSubmitterName(String submitterName) {
        this.submitterName = submitterName;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public boolean isMessage() {
        return isMessage;
    }

    public boolean isMyQuestion() {
        return isMyQuestion;
    }

    public void setIsMyQuestion(boolean isMyQuestion) {
        this.isMyQuestion = isMyQuestion;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }
}
