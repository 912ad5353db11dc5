/*
 * Reads one user's network stream statistics (packet loss percentages, round-trip times and the
 * last update time) from a JSON object into immutable public fields. Missing numbers become 0, and
 * isValid reports whether an update time was present.
 */
package com.adobe.connect.manager.contract.descriptor;

import org.json.JSONObject;

public class UserStreamStats {

    public final String userID;
    public final double totalPacketsLostPercent;
    public final double audioPacketsLostPercent;
    public final double videoPacketsLostPercent;
    public final long totalRtt;
    public final long audioRtt;
    public final long videoRtt;
    public final long updateTimestamp;

    public UserStreamStats(String userID, JSONObject userStreamData) {
        this.userID = userID;
        totalPacketsLostPercent = userStreamData.optDouble("totalPacketsLostPercent", 0);
        audioPacketsLostPercent = userStreamData.optDouble("audioPacketsLostPercent", 0);
        videoPacketsLostPercent = userStreamData.optDouble("videoPacketsLostPercent", 0);
        totalRtt = userStreamData.optLong("totalRtt", 0);
        audioRtt = userStreamData.optLong("audioRtt", 0);
        videoRtt = userStreamData.optLong("videoRtt", 0);
        // The timestamp is read as a string and then parsed, so an integer JSON value is accepted
        // through its string form. An empty or absent value gives 0, and a non-numeric string
        // throws NumberFormatException.
        String timestamp = userStreamData.optString("lastUpdateTimestamp", "");
        updateTimestamp = !timestamp.isEmpty() ? Long.parseLong(timestamp) : 0;
    }

    /**
     * A zero timestamp, including the default for a missing one, marks the stats as invalid.
     */
    public boolean isValid() {
        return updateTimestamp != 0;
    }

    @Override
    public String toString() {
        return "UserStreamStats{" +
            "userID='" + userID + '\'' +
            ", totalPacketsLostPercent=" + totalPacketsLostPercent +
            ", audioPacketsLostPercent=" + audioPacketsLostPercent +
            ", videoPacketsLostPercent=" + videoPacketsLostPercent +
            ", totalRtt=" + totalRtt +
            ", audioRtt=" + audioRtt +
            ", videoRtt=" + videoRtt +
            ", updateTimestamp=" + updateTimestamp +
            '}';
    }
}
