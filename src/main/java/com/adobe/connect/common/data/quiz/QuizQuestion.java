/*
 * Builds one question from JSON: its numeric id from the map key, text, type, the option display
 * order and one QuizAnswer for each entry in that order. QuizInfo then calls setCorrectAnswerJSON,
 * which marks each answer right or wrong and records which positions in the option order hold
 * correct options.
 */
package com.adobe.connect.common.data.quiz;

import com.adobe.connect.common.data.contract.quiz.IQuizAnswer;
import com.adobe.connect.common.data.contract.quiz.IQuizQuestion;
import com.adobe.connect.common.data.contract.quiz.QuizQuestionType;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.TimberJ;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizQuestion implements IQuizQuestion
{
    private Integer questionsId;
    private String text;
    private QuizQuestionType type;
    private List<IQuizAnswer> answers;
    private List<Integer> correctAnswerList;
    private ArrayList<Integer> optionOrderList;


    public QuizQuestion(JSONObject questionJSON, String id)
    {
        optionOrderList = new ArrayList<>();
        answers = new ArrayList<>();
        correctAnswerList = new ArrayList<>();
        try
        {
            TimberJ.d("QuizInfo", "question JSOn " + questionJSON);
            // The id is parsed first, so a non-numeric key leaves text and type null and all lists
            // empty.
            questionsId = Integer.parseInt(id);
            this.text = questionJSON.optString("text");
            this.type = QuizQuestionType.getFromValue(questionJSON.optString("type"));
            answers.clear();
            JSONArray optionsOrderSO = questionJSON.optJSONArray("optionsOrder");
            JSONArray optionsSO;
            optionOrderList.clear();
            int i;
            // The length of "optionsOrder" decides how many answers are built in both branches
            // below.
            for(i =0;i<optionsOrderSO.length();i++)
            {
                optionOrderList.add(optionsOrderSO.optInt(i));
            }
            optionsSO = questionJSON.optJSONArray("options");

            // Options may arrive either as an array or as an object keyed by option id
            if(optionsSO == null)
            {
                JSONObject optionsObject = questionJSON.optJSONObject("options");
                // Each option is looked up by the id taken from the order, so answers follow that
                // order; for example the order [2,0] reads "2" and then "0".
                for(i =0;i<optionsOrderSO.length();i++)
                {
                    String optionId = Integer.toString(optionsOrderSO.optInt(i));
                    TimberJ.d("QuizInfo", "option id " + optionId + " optionsJSON " + optionsObject);
                    JSONObject optionSingle = optionsObject.optJSONObject(optionId);
                    answers.add(new QuizAnswer(optionSingle));
                }
            }
            else {
                // Option i of the array is paired with position i of the order by index, not by
                // id, so the answers keep array order.
                for(i =0;i<optionsOrderSO.length();i++)
                {
                    JSONObject optionSingle = optionsSO.optJSONObject(i);
                    TimberJ.d("QuizInfo", "option id " + Integer.toString(optionsOrderSO.optInt(i)) + " optionsJSON " + optionSingle);
                    answers.add(new QuizAnswer(optionSingle));
                }
            }


        }catch(NumberFormatException exception)
        {
            ErrorHandler.reportException(exception, "Invalid id while loading QuizQuestion");
        }

    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public QuizQuestionType getType() {
        return type;
    }

    @Override
    public Integer getId()
    {
        return questionsId;
    }

    @Override
    public List<IQuizAnswer> getAnswers()
    {
        return answers;
    }

    @Override
    public List<Integer> getCorrectAnswersList()
    {
        return correctAnswerList;
    }

    public void setCorrectAnswerJSON(JSONArray correctAnswerJSON){
        // Every answer gets a flag, and options that are not listed as correct are set to false.
        for (IQuizAnswer answer : answers) {
            ((QuizAnswer) answer).setRightAnswer(isRightAnswer(answer.getOptionId(), correctAnswerJSON));
        }


        int i,j;
        int correctAnswer;
        // Records indexes into the option order, not option ids; for example the order [5,3,7]
        // with correct answers [7,5] adds 0 and then 2. correctAnswerList is never cleared, so
        // repeat calls or duplicate entries add the same index again.
        for(i =0; i<optionOrderList.size(); i++)
        {
            correctAnswer = optionOrderList.get(i);

            for(j=0;j<correctAnswerJSON.length();j++)
            {
                if(correctAnswerJSON.optInt(j) == correctAnswer)
                {
                    correctAnswerList.add(i);
                }
            }
        }
    }

    /**
     * Each entry goes through String and then Double before becoming an int, so 2, "2" and 2.0 all
     * match option 2, while 2.7 truncates to 2. A non-numeric entry ends the scan and gives false.
     */
    private boolean isRightAnswer(Integer optionId, JSONArray correctAnswerJSON)
    {
        try
        {
            for(int i = 0; i<correctAnswerJSON.length(); i++)
            {
                Double answerD = Double.parseDouble(String.valueOf(correctAnswerJSON.opt(i)));
                int answerI = answerD.intValue();
                if((optionId.equals(answerI)))
                {
                    return true;
                }
            }
        } catch (NumberFormatException exception)
        {
            ErrorHandler.reportException(exception, "Invalid answer : $value");
        }
        return false;
    }

    @Override
    public ArrayList<Integer> getOptionOrderList() {
        return optionOrderList;
    }
}
