package com.adobe.connect.common.util;

import com.adobe.connect.common.constants.RaiseHand;
import com.adobe.connect.common.constants.ReactionsConstants;

/**
 * User names for log lines, and the analytics names of users' statuses and reactions.
 */
public final class UsersUtil {

    /** Finds a user's name by id; the user manager attaches one. */
    public interface UsernameResolver {
        String getUserName(int userId);
    }

    private static volatile UsernameResolver usernameResolver;

    private UsersUtil() {}

    public static void attachUsernameResolver(UsernameResolver resolver) {
        usernameResolver = resolver;
    }

    /** "id(name)" for a numeric user id once a resolver is attached, else the id (or token) alone. */
    public static String userLogInfo(String userId) {
        UsernameResolver resolver = usernameResolver;
        if (resolver == null || userId == null) {
            return userId;
        }
        try {
            return userId + "(" + resolver.getUserName(Integer.parseInt(userId)) + ")";
        } catch (NumberFormatException e) {
            return userId;
        }
    }

    /**
     * The status a user's status value holds: each status is one decimal digit of the value, at
     * the place its bit names (HAND is 1, AGREE is 40). The first status set, in RaiseHand order,
     * is named; "NONE" when none is.
     */
    public static String getUserStatusMessage(int status) {
        for (RaiseHand raiseHand : RaiseHand.values()) {
            if ((status / (int) Math.pow(10, raiseHand.getBit())) % 10 == raiseHand.getStatus()) {
                return raiseHand.name();
            }
        }
        return "NONE";
    }

    /** The analytics name of a reaction; null for a reaction that has none. */
    public static String getReactionStatusMessage(String reaction) {
        return ReactionsConstants.REACTION_ANALYTICS_MAP.get(reaction);
    }
}
