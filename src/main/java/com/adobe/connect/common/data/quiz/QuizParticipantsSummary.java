/*
 * Turns a JSON object of participant entries into a map of ParticipantInfo, each built with the
 * same needLiveSummaryOnly flag. Lookups go by the outer JSON key, and an unknown key yields null.
 * The whole map is returned as stored, not as a copy.
 */
package com.adobe.connect.common.data.quiz;

import com.adobe.connect.common.data.contract.quiz.IParticipantInfo;
import com.adobe.connect.common.data.contract.quiz.IQuizLeaderboardInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class QuizParticipantsSummary implements IQuizLeaderboardInfo
{
    private Map<String,IParticipantInfo> participantSummaries;

    public QuizParticipantsSummary(JSONObject participantsJSONObject, boolean needLiveSummaryOnly)
    {
        participantSummaries = new HashMap<>();
        Iterator keyIterator = participantsJSONObject.keys();
        while (keyIterator.hasNext())
        {
            String key = (String)keyIterator.next();
            // A value that is not a JSON object becomes null here and is passed to ParticipantInfo
            // as it is.
            JSONObject single = participantsJSONObject.optJSONObject(key);
            participantSummaries.put(key,new ParticipantInfo(single,needLiveSummaryOnly));
        }
    }

    @Override
    public IParticipantInfo getParticipantInfo(String ticket)
    {
        return participantSummaries.get(ticket);
    }

    @Override
    public Map<String, IParticipantInfo> getEveryParticipantsSummary() {
        return participantSummaries;
    }

    @Override
    public String toString() {
        return "QuizParticipantsSummary{" +
                ", participantSummaries=" + participantSummaries +
                '}';
    }
}
