/*
 * Gson data holder for one survey's settings: description, anonymity, participant message and
 * whether to show it, question ordering, lifecycle state, close time and the mode its questions
 * were opened in. Each getter and setter returns or stores the value as given, with no checks or
 * copying. The @SerializedName strings fix the JSON keys, so renaming a field leaves the wire
 * format alone but editing a key string changes it.
 */
package com.adobe.connect.common.data.survey;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyData {

    @SerializedName("description")
    private String description;

    /**
     * Boxed Boolean and Long fields stay null when the JSON omits their key, so unboxing such a
     * getter result throws NullPointerException.
     */
    @SerializedName("isAnonymous")
    private Boolean isAnonymous;

    @SerializedName("messageForParticipants")
    private String messageForParticipants;

    /**
     * The setter stores the caller's list reference, so later changes to that list are seen
     * through this object.
     */
    @SerializedName("questionsOrder")
    private List<Integer> questionsOrder;

    @SerializedName("state")
    private SurveyState state;

    @SerializedName("surveyCloseTime")
    private Long surveyCloseTime;

    @SerializedName("showMessageForParticipants")
    private Boolean showMessageForParticipants;

    private SurveyQuestionsLayoutMode quesOpenedInMode;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(Boolean isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public String getMessageForParticipants() {
        return messageForParticipants;
    }

    public void setMessageForParticipants(String messageForParticipants) {
        this.messageForParticipants = messageForParticipants;
    }

    public List<Integer> getQuestionsOrder() {
        return questionsOrder;
    }

    public void setQuestionsOrder(List<Integer> questionsOrder) {
        this.questionsOrder = questionsOrder;
    }

    public SurveyState getState() {
        return state;
    }

    public void setState(SurveyState state) {
        this.state = state;
    }

    public Long getSurveyCloseTime() {
        return surveyCloseTime;
    }

    public void setSurveyCloseTime(Long surveyCloseTime) {
        this.surveyCloseTime = surveyCloseTime;
    }

    public Boolean getShowMessageForParticipants() {
        return showMessageForParticipants;
    }

    public void setShowMessageForParticipants(Boolean showMessageForParticipants) {
        this.showMessageForParticipants = showMessageForParticipants;
    }

    public SurveyQuestionsLayoutMode getQuesOpenedInMode() {
        return quesOpenedInMode;
    }

    public void setQuesOpenedInMode(SurveyQuestionsLayoutMode quesOpenedInMode) {
        this.quesOpenedInMode = quesOpenedInMode;
    }
}
