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

    /** The user's name; "" until a resolver is attached. */
    public static String getUserName(int userId) {
        UsernameResolver resolver = usernameResolver;
        return resolver == null ? "" : resolver.getUserName(userId);
    }

    /** "id(name)" once a resolver is attached, else the id alone. */
    public static String userLogInfo(int userId) {
        return usernameResolver == null ? String.valueOf(userId) : userId + "(" + getUserName(userId) + ")";
    }

    /** As userLogInfo(int) for a numeric id; any other id (or token) is given as it is. */
    public static String userLogInfo(String userId) {
        try {
            return userLogInfo(Integer.parseInt(userId));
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
