/*
 * One selectable option of a quiz question, read from JSON as its text and option id. Whether the
 * option is the right answer is never read from JSON: it starts false and must be set through
 * setRightAnswer.
 */
package com.adobe.connect.common.data.quiz;

import com.adobe.connect.common.data.contract.quiz.IQuizAnswer;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import org.json.JSONObject;

public class QuizAnswer implements IQuizAnswer {

    private String answerText;
    private boolean rightAnswer;
    private Integer optionsId;

    public QuizAnswer(JSONObject jsonObj) {
        // Logs the full JSON under the quiz category at debug level.
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.QUIZ_POD, "QuizAnswer", "QuizAnswer constructor called with jsonObject: " + jsonObj));
        this.answerText = jsonObj.optString("text");
        this.rightAnswer = false;
        // optInt returns 0 when "optionID" is missing, and the value is autoboxed. getOptionId is
        // therefore non-null after construction, although setOptionsId can later store null.
        this.optionsId = jsonObj.optInt("optionID");
    }

    @Override
    public Integer getOptionId() {
        return optionsId;
    }

    @Override
    public String getAnswerText() {
        return answerText;
    }

    @Override
    public boolean isRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(boolean rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setOptionsId(Integer optionsId) {
        this.optionsId = optionsId;
    }
}
