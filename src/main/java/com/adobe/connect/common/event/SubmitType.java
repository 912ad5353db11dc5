package com.adobe.connect.common.event;

/**
 * Selects what a submission includes: a rating only, or connection info, stats or MOS stats.
 */
public enum SubmitType {
    /**
     * THE USER IS ONLY GIVING A RATING
     */
    RATE,
    /**
     * INCLUDE CONNECTION INFO
     */
    INFO,
    /**
     * INCLUDE CONNECTION STATS
     */
    STATS,
    /**
     * INCLUDE CONNECTION STATS FOR MOS SCORE
     */
    MOS
}
