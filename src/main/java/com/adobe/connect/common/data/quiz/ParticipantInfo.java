/*
 * Builds one participant's quiz record from JSON. It parses every entry of the nested "answers"
 * object into a ParticipantAnswerInfo keyed by integer id, and counts correct answers while doing
 * so. It then copies the scalar fields and finally sets the attempted count from the number of
 * answers stored. The no-argument constructor leaves every field at its default.
 */
package com.adobe.connect.common.data.quiz;

import com.adobe.connect.common.data.contract.quiz.IParticipantAnswerInfo;
import com.adobe.connect.common.data.contract.quiz.IParticipantInfo;
import com.adobe.connect.common.data.contract.quiz.QuizSubmitType;
import com.adobe.connect.common.exception.ErrorHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ParticipantInfo implements IParticipantInfo {

    /**
     * Keys are the "answers" object's keys parsed as integers. The values are
     * ParticipantAnswerInfo instances.
     */
    private Map<Integer, IParticipantAnswerInfo> userAnswers = new HashMap<>();
    private int attemptedQuestions;
    private int correctAnsweredQuestions;
    private String name;
    private long quizSubmitTime;
    private int rank;
    private int score;
    /**
     * The default UNKNOWN remains only for the no-argument constructor. The JSON constructor
     * always replaces it with whatever getFromValue returns, passing an empty string when
     * "submitAction" is absent.
     */
    private QuizSubmitType submitAction = QuizSubmitType.UNKNOWN;
    private Boolean quizStarted = false;
    private long completedIn;

    public ParticipantInfo() {
    }

    /**
     * Answers must be parsed before computingAttemptedAndCorrectAnsweredQuestions runs, because
     * that method reads the map's size. The encryption flag is forwarded to each
     * ParticipantAnswerInfo to choose how correctness is read.
     */
    public ParticipantInfo(JSONObject jsonObject, boolean syncModelWithEncryptedData) {
        setUserAnswers(jsonObject.optJSONObject("answers"), syncModelWithEncryptedData);
        this.completedIn = jsonObject.optLong("completedIn");
        this.name = jsonObject.optString("name");
        this.quizSubmitTime = jsonObject.optLong("quizSubmitTime");
        this.rank = jsonObject.optInt("rank");
        this.score = jsonObject.optInt("score");
        this.submitAction = QuizSubmitType.getFromValue(jsonObject.optString("submitAction"));
        this.quizStarted = jsonObject.optBoolean("quizStarted");
        computingAttemptedAndCorrectAnsweredQuestions();
    }

    private void setUserAnswers(JSONObject userAnswers, boolean syncModelWithEncryptedData) {
        // Clears the map and resets the correct count so a repeated call does not add to earlier
        // results.
        this.userAnswers.clear();
        correctAnsweredQuestions = 0;
        // Any exception, such as a missing "answers" object, a non-numeric key or a malformed
        // entry, is passed to ErrorHandler.reportException and stops the loop. Entries stored
        // before the failure are kept, and the correct count reflects only those entries.
        try {
            Iterator<String> answers = userAnswers.keys();
            while (answers.hasNext()) {
                String optionId = answers.next();
                JSONObject jsonObject = userAnswers.getJSONObject(optionId);
                ParticipantAnswerInfo participantAnswerInfo = new ParticipantAnswerInfo(jsonObject, syncModelWithEncryptedData);
                // A key such as "3" is stored as 3. A non-numeric key throws NumberFormatException
                // before put, so that entry is neither stored nor counted.
                this.userAnswers.put(Integer.parseInt(optionId), participantAnswerInfo);
                // Counted per stored entry. For example, three parsed answers of which two are
                // correct give 2.
                if (participantAnswerInfo.isCorrect()) {
                    correctAnsweredQuestions++;
                }
            }
        } catch (Exception e) {
            ErrorHandler.reportException(e, "Some error occurred while initializing options selected bu the user");
        }
    }

    @Override
    public long getCompletedIn() {
        return completedIn;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getQuizSubmitTime() {
        return quizSubmitTime;
    }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public int getScore() {
        return score;
    }

    @Override
    public QuizSubmitType getSubmitAction() {
        return submitAction;
    }

    @Override
    public Boolean getQuizStarted() {
        return quizStarted;
    }

    @Override
    public void setQuizStarted(Boolean quizStarted) {
        this.quizStarted = quizStarted;
    }

    @Override
    public Map<Integer, IParticipantAnswerInfo> getOptionsSelectedByUser() {
        // Returns the live map, so changes made through it are not reflected in
        // attemptedQuestions, which was fixed at construction.
        return userAnswers;
    }

    private void computingAttemptedAndCorrectAnsweredQuestions() {
        // Equals the number of answers stored, whether or not they are correct. For example, three
        // parsed answers give 3, and an "answers" object that fails to parse gives 0.
        this.attemptedQuestions = userAnswers.size();
    }

    @Override
    public int getAttemptedQuestions() {
        return attemptedQuestions;
    }

    @Override
    public int getCorrectAnsweredQuestions() {
        return correctAnsweredQuestions;
    }

    @Override
    public String toString() {
        return "ParticipantInfo{" +
                "optionsSelectedByUser=" + userAnswers +
                ", attemptedQuestions=" + attemptedQuestions +
                ", name='" + name + '\'' +
                ", quizSubmitTime=" + quizSubmitTime +
                ", rank=" + rank +
                ", score=" + score +
                ", submitAction='" + submitAction + '\'' +
                ", quizStarted=" + quizStarted +
                '}';
    }
}
