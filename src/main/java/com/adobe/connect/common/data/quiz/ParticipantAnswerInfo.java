/*
 * Builds one participant's answer to one quiz question from JSON: the indexes of the options they
 * selected and whether the answer was correct. Correctness is read either as a plain boolean or,
 * when the caller flags the data as encrypted, through SecurityUtils.
 */
package com.adobe.connect.common.data.quiz;

import com.adobe.connect.common.data.contract.quiz.IParticipantAnswerInfo;
import com.adobe.connect.common.util.SecurityUtils;
import com.adobe.connect.common.util.TimberJ;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParticipantAnswerInfo implements IParticipantAnswerInfo {

    private List<Integer> selectedOptions = new ArrayList<>();
    private boolean isCorrect;

    /**
     * Logs the whole incoming JSON at debug level before parsing it.
     */
    public ParticipantAnswerInfo(JSONObject jsonObject, boolean isEncrypted) {
        TimberJ.d("QUIZ", "jsonObject " + jsonObject.toString());
        if (isEncrypted) {
            this.isCorrect = getDecryptedCorrectAnswer(jsonObject);
        } else {
            // optBoolean returns false when "correct" is absent.
            this.isCorrect = jsonObject.optBoolean("correct", false);
        }
        // Expects an "answers" array. Element order is kept in selectedOptions.
        JSONArray jsonArray = jsonObject.optJSONArray("answers");
        for (int i = 0; i < jsonArray.length(); i++) {
            // Elements that cannot be read as an int become -1. For example, [2, "x"] gives [2,
            // -1].
            selectedOptions.add(jsonArray.optInt(i, -1));
        }
    }

    /**
     * Reads "correct" as a string, which is empty when the key is absent. It passes that string
     * and the fixed argument 15 to SecurityUtils.getDecryptedValue and returns the boolean that
     * call produces.
     */
    private boolean getDecryptedCorrectAnswer(JSONObject jsonObject) {
        String encryptedCorrectAnswer = jsonObject.optString("correct");
        return SecurityUtils.getDecryptedValue(encryptedCorrectAnswer, 15);
    }

    /**
     * Replaces the whole list with the given reference instead of appending to it. Options parsed
     * from JSON are discarded.
     */
    public void addSelectedOptions(List<Integer> options) {
        this.selectedOptions = options;
    }

    @Override
    public List<Integer> getSelectedOptions() {
        return selectedOptions;
    }

    @Override
    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    @Override
    public String toString() {
        return "ParticipantAnswerInfo{" +
                "isCorrect=" + isCorrect +
                ", selectedOptions=" + selectedOptions +
                '}';
    }
}
