/*
 * Holds one quiz pod's settings and its questions, both read from JSON. updateQuizPodInfoJson
 * copies only the keys present in the given object, so a partial update leaves every other field
 * as it was. updateQuestionsAndCorrectAnswers rebuilds the question map from one object and then
 * attaches correct answers from a second object keyed by the same question ids. Getters return the
 * stored fields and collections themselves, and the boxed Boolean and Integer fields stay null
 * until their key has been seen once.
 */
package com.adobe.connect.common.data.quiz;

import com.adobe.connect.common.data.contract.quiz.IQuizInfo;
import com.adobe.connect.common.data.contract.quiz.IQuizQuestion;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.TimberJ;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizInfo implements IQuizInfo
{
    private boolean timedQuiz;
    /**
     * Keyed by the question id string exactly as it appears in the questions JSON; emptied and
     * refilled on each updateQuestionsAndCorrectAnswers call.
     */
    private Map<String, IQuizQuestion> questionAndAnswerMap;
    /**
     * Read by getHostNameWhoMadeResultsPublic through its "isResultPublic" and "madePublicBy"
     * entries.
     */
    private JSONObject resultPublic;
    private Boolean quizEditing;
    private Boolean quizClosed;
    private Boolean showResultAsMarks;
    private Boolean quizPublished;
    private IQuizQuestion quizQuestion;
    private Boolean quizReOpened;
    private Boolean revealAnswers;
    private Integer duration;
    private Boolean randomizeOptions;
    private Boolean randomizeQuestions;
    /**
     * Created once and only cleared afterwards, so a list obtained from getQuestionOrder shows
     * later updates.
     */
    private ArrayList<Integer> questionOrderList;
    private JSONArray questionsOrder;
    /**
     * Boxed, so nextId() unboxes it and throws NullPointerException if no "nextID" key has arrived
     * yet.
     */
    private Integer nextID;
    /**
     * Key count of the last pod JSON passed in, not the number of questions.
     */
    private int length;
    /**
     * Stays 0 until "quizStartTime" is seen, which hasQuizStartTime reads as no start time.
     */
    private long quizStartTime;


    public QuizInfo()
    {
        questionAndAnswerMap = new HashMap<>();
        questionOrderList = new ArrayList<>();
    }

    public QuizInfo(JSONObject podStartJSON)
    {
        questionAndAnswerMap = new HashMap<>();
        questionOrderList = new ArrayList<>();
        updateQuizPodInfoJson(podStartJSON);
    }

    /**
     * A key that is present but holds the wrong type still overwrites its field, with false for
     * booleans and 0 for numbers.
     */
    public void updateQuizPodInfoJson(JSONObject podStartJSON){
        if(podStartJSON.has("timeLimit")){
            timedQuiz = podStartJSON.optBoolean("timeLimit");
        }
        if(podStartJSON.has("makeResultsPublic")){
            resultPublic = podStartJSON.optJSONObject("makeResultsPublic");
        }
        if(podStartJSON.has("quizEdit")){
            quizEditing = podStartJSON.optBoolean("quizEdit");
        }
        if(podStartJSON.has("closed")){
            quizClosed = podStartJSON.optBoolean("closed");
        }
        if(podStartJSON.has("published")){
            quizPublished = podStartJSON.optBoolean("published");
        }
        if(podStartJSON.has("reOpened")){
            quizReOpened = podStartJSON.optBoolean("reOpened");
        }
        if(podStartJSON.has("revealAnswers")){
            revealAnswers = podStartJSON.optBoolean("revealAnswers");
        }
        if(podStartJSON.has("duration")){
            duration = podStartJSON.optInt("duration");
        }
        if(podStartJSON.has("nextID")){
            nextID = podStartJSON.optInt("nextID");
        }
        if(podStartJSON.has("randomizeOptions")){
            randomizeOptions = podStartJSON.optBoolean("randomizeOptions");
        }if(podStartJSON.has("randomizeQuestions")){
            randomizeQuestions = podStartJSON.optBoolean("randomizeQuestions");
        }
        if(podStartJSON.has("showResultAsMarks")){
            showResultAsMarks = podStartJSON.optBoolean("showResultAsMarks");
        }
        if(podStartJSON.has("questionsOrder")){
            questionsOrder = podStartJSON.optJSONArray("questionsOrder");
            // Clearing first makes an update replace the order instead of appending to it; for
            // example [3,1,2] gives the list [3,1,2], and non-numeric entries become 0.
            questionOrderList.clear();
            for(int i = 0; i < questionsOrder.length(); i++){
                questionOrderList.add(questionsOrder.optInt(i));
            }
        }
        if(podStartJSON.has("quizStartTime")){
            quizStartTime = podStartJSON.optLong("quizStartTime");
        }
        // Counts every key, including ones not read above; for example
        // {"closed":true,"duration":60,"x":1} gives 3.
        length = podStartJSON.length();
    }

    public  void updateQuestionsAndCorrectAnswers(JSONObject qaJSON, JSONObject correctAnswerJSON)
    {
        TimberJ.d("QuizInfo", "updateQuestionsAndCorrectAnswers qaJSON:" + qaJSON.toString());
        // Clearing drops questions that are no longer in qaJSON, and every QuizQuestion is
        // rebuilt, so the correct answers must be attached again in the same call.
        questionAndAnswerMap.clear();
        Iterator questionsIterator = qaJSON.keys();
        while (questionsIterator.hasNext())
        {
            String value = (String) questionsIterator.next();
            JSONObject questionJSON = qaJSON.optJSONObject(value);
            questionAndAnswerMap.put(value,new QuizQuestion(questionJSON,value));
        }
        TimberJ.d("QuizInfo", "updateQuestionsAndCorrectAnswers: correctAnsweRJSON " + correctAnswerJSON);
        Iterator answerIterator = correctAnswerJSON.keys();
        while (answerIterator.hasNext())
        {
            String key = (String) answerIterator.next();
            // An answer for an unknown question id is reported and skipped rather than thrown, so
            // the remaining answers are still applied.
            if(questionAndAnswerMap.containsKey(key)) {
                QuizQuestion question = (QuizQuestion)questionAndAnswerMap.get(key);
                if(question!=null)
                {
                    question.setCorrectAnswerJSON(correctAnswerJSON.optJSONArray(key));
                }
            } else
            {
                ErrorHandler.reportException("[QuizPod] Question id " + key + " is missing from the q&A map but exists in correct answers SO");
            }
        }
    }

    @Override
    public Map<String, IQuizQuestion> getQuestions()
    {
        return questionAndAnswerMap;
    }

    @Override
    public boolean isTimedQuiz() {
        return timedQuiz;
    }

    @Override
    public JSONObject getMakeResultPublicJSON(){
        return  resultPublic;
    }

    @Override
    public String getHostNameWhoMadeResultsPublic(){
        // True only when the object exists and its "isResultPublic" entry is true; otherwise the
        // method returns an empty string.
        Boolean isPublic = resultPublic != null && resultPublic.optBoolean("isResultPublic");
        if(isPublic)
            return resultPublic.optString("madePublicBy");
        else
            return "";
    }

    @Override
    public Boolean isQuizEditing() {
        return quizEditing;
    }

    @Override
    public Boolean isQuizClosed() {
        return quizClosed;
    }

    @Override
    public Boolean showScoreAsMarks() {
        return showResultAsMarks;
    }

    @Override
    public Boolean isQuizPublished() {
        return quizPublished;
    }

    @Override
    public Boolean isQuizReOpened() {
        return quizReOpened;
    }

    @Override
    public Boolean needToRevealAnswersOrNot() {
        return revealAnswers;
    }

    @Override
    public Integer getDuration() {
        return duration;
    }

    @Override
    public ArrayList<Integer> getQuestionOrder() {
        return questionOrderList;
    }

    @Override
    public int getLength() {
        return length;
    }

    @Override
    public int nextId() {
        return this.nextID;
    }

    @Override
    public Boolean hasQuizStartTime() {
        // Any positive time counts; the default of 0 and negative values give false.
        if (quizStartTime  > 0)
            return true;

        return false;
    }
}
