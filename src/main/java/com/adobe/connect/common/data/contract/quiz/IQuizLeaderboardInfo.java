package com.adobe.connect.common.data.contract.quiz;

import java.util.Map;

/**
 * Both the summary map and the single-participant look-up take a String participant key.
 */
public interface IQuizLeaderboardInfo {

    /**
     * Gets ranks and other details of participants who are allowed to see their own performance.
     *
     * @return all participants who can be ranked.
     */
    Map<String, IParticipantInfo> getEveryParticipantsSummary();

    /**
     * Gets rank and other details for current logged in participant
     *
     * @return a IParticipantInfo
     */
    IParticipantInfo getParticipantInfo(String ticket);
}
