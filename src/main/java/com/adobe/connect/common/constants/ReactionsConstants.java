/*
 * Holds shared reaction settings: eight reaction identifiers, processing and timing numbers,
 * animation durations, and a map from each identifier to a label.
 */
package com.adobe.connect.common.constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ReactionsConstants {

    public static final String REACTION_CLAP = "speechApplause";
    public static final String REACTION_STEP_AWAY = "StepAway";
    public static final String REACTION_LIKED = "speechLiked";
    public static final String REACTION_DISAGREE = "Disagree";
    public static final String REACTION_LOVED = "speechLoved";
    public static final String REACTION_AGREE = "Agree";
    public static final String REACTION_SURPRISED = "speechSurprised";
    public static final String REACTION_LAUGHTER = "speechLaughter";

    public static final int REACTION_PROCESSOR_BUFFER_SIZE = 20;
    public static final long REACTION_PROCESSOR_INTERVAL_MS = 500;

    public static final int DIMEN_8 = 8;
    public static final int DIMEN_88 = 88;

    public static final long USER_REACTION_RESET_TIMER = 10000;

    /**
     * This list can be modified and is shared by every reader; it holds five durations, from 1500
     * to 3500 in steps of 500.
     */
    public static final ArrayList<Long> ANIMATION_DURATION_LIST = new ArrayList<Long>(Arrays.asList(1500L, 2000L, 2500L, 3000L, 3500L));

    /**
     * Double-brace initialisation builds an anonymous HashMap subclass with one entry per reaction
     * constant above, so eight keys; the map stays modifiable at runtime.
     */
    public static final Map<String, String> REACTION_ANALYTICS_MAP = new HashMap<String, String>() {
        {
            put(REACTION_LIKED, "Like");
            put(REACTION_LAUGHTER, "Laugh");
            put(REACTION_LOVED, "Heart");
            put(REACTION_CLAP, "Applause");
            put(REACTION_SURPRISED, "Surprise");
            put(REACTION_AGREE, "Agree");
            put(REACTION_DISAGREE, "Disagree");
            put(REACTION_STEP_AWAY, "StepAway");
        }
    };
}
