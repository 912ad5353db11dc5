/*
 * A Q&A answer read from a JSON object, plus recipient ids and a flag saying whether it answers
 * the current user's question. The flag is not part of the JSON and can only be set afterwards.
 */
package com.adobe.connect.common.data.qna;

import java.util.List;

import org.json.JSONObject;

public class Answer {

    private final int id;
    private final int questionId;
    private final int answeredById;
    private final String answerText;
    private final String answeredByName;
    private final boolean isMessage;
    private final boolean isPrivate;
    private final List<Integer> recipientIds;
    /**
     * The only field that is neither final nor read from JSON. It stays false until
     * setAnswerToMyQuestion is called.
     */
    private boolean isAnswerToMyQuestion;


    /**
     * Missing keys fall back to the opt* defaults: 0 for ints, an empty string for text, and false
     * for flags. Recipient ids come from the argument, not from the JSON, and may be null.
     */
    public Answer(final JSONObject jsonObject, List<Integer> recipientIds) {
        this.id = jsonObject.optInt("answerId");
        this.recipientIds = recipientIds;
        this.questionId = jsonObject.optInt("questionId");
        this.answeredById = jsonObject.optInt("answeredById");
        this.answerText = jsonObject.optString("answerText");
        this.answeredByName = jsonObject.optString("answeredByName");
        this.isMessage = jsonObject.optBoolean("isMessage");
        this.isPrivate = jsonObject.optBoolean("isPrivate");
    }

    public int getId() {
        return id;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getAnsweredById() {
        return answeredById;
    }

    public String getAnswerText() {
        return answerText;
    }

    public String getAnsweredByName() {
        return answeredByName;
    }

    public boolean isMessage() {
        return isMessage;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public List<Integer> getRecipientIds() {
        return recipientIds;
    }

    public boolean isAnswerToMyQuestion() {
        return isAnswerToMyQuestion;
    }

    public void setAnswerToMyQuestion(boolean answerToMyQuestion) {
        isAnswerToMyQuestion = answerToMyQuestion;
    }

    /**
     * A null recipient list yields false. The int argument is autoboxed, so contains compares by
     * value; for example, recipients [5, 7] with hostId 7 gives true.
     */
    public boolean amITheRecipient(int hostId) {
        return recipientIds != null && recipientIds.contains(hostId);
    }
}
