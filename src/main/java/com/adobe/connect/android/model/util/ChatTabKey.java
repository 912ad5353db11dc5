/*
 * Builds and parses string keys that identify chat tabs, laid out as type digit, "$$", one
 * category letter, "##", principal id, "**", display name. getTabKey assembles a key from a group
 * type and, for private chats, the principal id and user name. The other methods read fields back
 * by fixed character positions and the "**" delimiter, so they rely on the type being a single
 * digit and the letter sitting at index 3. For example, getTabKey(2, "123", "Ann") gives
 * "2$$R##123**Ann", and getTabKey(0, null, null) gives "0$$E##0**Everyone".
 */
package com.adobe.connect.android.model.util;

import android.text.TextUtils;

import com.adobe.connect.common.util.TimberJ;

public class ChatTabKey {
    
    /**
     * Group tabs ignore principalId and userName and use pid "0" with a fixed name; an
     * unrecognised groupType only logs and returns the empty string.
     */
    public static String getTabKey(int groupType, String principalId, String userName){
        String tabKey = "";
        switch (groupType) {
            case MASTER_EVERYONE_GROUP_TYPE: /*Everyone*/
                tabKey = MASTER_EVERYONE_GROUP_TYPE + DELIMITER_1 + MASTER_EVERYONE + DELIMITER_2 + DEFAULT_PID + NAME_DELIMITER + "Everyone";
                break;
            case MASTER_OWNERS_GROUP_TYPE: /*Owners*/
                tabKey = MASTER_OWNERS_GROUP_TYPE + DELIMITER_1 + MASTER_OWNERS + DELIMITER_2 + DEFAULT_PID + NAME_DELIMITER + "Hosts";
                break;
            case MASTER_PRESENTERS_GROUP_TYPE: /*Presenters*/
                tabKey = MASTER_PRESENTERS_GROUP_TYPE + DELIMITER_1 + MASTER_PRESENTERS + DELIMITER_2 + DEFAULT_PID + NAME_DELIMITER + "Presenters";
                break;
            case MASTER_PRIVATE_GROUP_TYPE: /*Private*/
                // A principal id counts as registered only when it is non-empty and all digits;
                // anything else, such as null or "-1", yields a guest key with the default pid,
                // e.g. (2, null, "Bob") gives "2$$G##0**Bob".
                if (principalId != null && !principalId.isEmpty() && !principalId.equals("-1") && TextUtils.isDigitsOnly(principalId)) {
                    tabKey = MASTER_PRIVATE_GROUP_TYPE + DELIMITER_1 + MASTER_PRIVATE_REGISTERED_USER + DELIMITER_2 + principalId + NAME_DELIMITER + userName;
                } else {
                    tabKey = MASTER_PRIVATE_GROUP_TYPE + DELIMITER_1 + MASTER_PRIVATE_GUEST_USER + DELIMITER_2 + DEFAULT_PID + NAME_DELIMITER + userName;
                }
                break;
            default:
                TimberJ.i("ChatTabKey","Unknown type");
        }

        return  tabKey;
    }

    public static String getTabKeyForGroupTypeTab(int groupType){
        // Passing "0" as the principal id means a private groupType yields a registered key with
        // pid 0 and an empty name, "2$$R##0**".
        return getTabKey(groupType,"0","");

    }

    public static String getTabKeyForEveryoneTab(){
        return getTabKeyForGroupTypeTab(MASTER_EVERYONE_GROUP_TYPE);
    }
    public static String getTabKeyForPresentersTab(){
        return getTabKeyForGroupTypeTab(MASTER_PRESENTERS_GROUP_TYPE);
    }
    public static String getTabKeyForOwnersTab(){
        return getTabKeyForGroupTypeTab(MASTER_OWNERS_GROUP_TYPE);
    }

    public static boolean isTabKeyOfEveryoneTab(String tabKey){
        int type = getTypeFromTabKey(tabKey);
        if(type == MASTER_EVERYONE_GROUP_TYPE){
            return true;
        }
        return false;
    }

    public static boolean isTabKeyOfPrivateTab(String tabKey){
        int type = getTypeFromTabKey(tabKey);
        if(type == MASTER_PRIVATE_GROUP_TYPE){
            return true;
        }
        return false;
    }

    /**
     * Reads only the first character, which works because every group type constant is a single
     * digit; a non-digit first character makes Integer.parseInt throw NumberFormatException, and
     * null or empty returns -2, which matches no group type.
     */
    public static int getTypeFromTabKey(String tabKey){
        if(tabKey != null && !tabKey.isEmpty()){
            String type = tabKey.toCharArray()[0] + "";
            return Integer.parseInt(type);
        }
        return -2;

    }

    /**
     * Index 3 holds the category letter in keys from getTabKey, after the digit and "$$"; a
     * non-empty key shorter than four characters throws ArrayIndexOutOfBoundsException.
     */
    public static boolean isTabKeyOfPvtChatGuest(String tabKey){
        if(tabKey != null && !tabKey.isEmpty()) {
            if (tabKey.toCharArray()[3] == 'G') {
                return true;
            }
        }
        return false;
    }
    public static boolean isTabKeyOfPvtChatRegisteredUser(String tabKey){
        if(tabKey != null && !tabKey.isEmpty()){
            if(tabKey.toCharArray()[3] == 'R'){
                return true;
            }
        }
        return false;
    }

    /**
     * The pid starts at index 6, after digit, "$$", letter and "##", and ends before "**"; e.g.
     * "2$$R##123**Ann" gives 123. Guest, group, null or empty keys return -1.
     */
    public static long getPIDFromTabKey(String tabKey){
        if(tabKey != null && !tabKey.isEmpty()){
            if(isTabKeyOfPvtChatRegisteredUser(tabKey)){
                String pidString = tabKey.substring(6,tabKey.indexOf(NAME_DELIMITER));
                return Long.parseLong(pidString);
            }
        }
        return -1;
    }

    public static String getNameFromTabKey(String tabKey){
        if(tabKey != null && !tabKey.isEmpty()) {
            int groupType = getTypeFromTabKey(tabKey);
            // Non-private keys return a fixed label chosen from the type rather than read from the
            // key; an unknown type logs and falls back to "Everyone".
            String userName  = "Everyone";
            switch (groupType) {
                case MASTER_EVERYONE_GROUP_TYPE: /*Everyone*/
                    userName = "Everyone";
                    break;
                case MASTER_OWNERS_GROUP_TYPE: /*Owners*/
                    userName = "Hosts";
                    break;
                case MASTER_PRESENTERS_GROUP_TYPE: /*Presenters*/
                    userName = "Presenters";
                    break;
                case MASTER_PRIVATE_GROUP_TYPE: /*Private*/
                    if (isTabKeyOfPvtChatGuest(tabKey)) {
                        // Guest keys carry the one-character default pid, so the name starts at
                        // fixed index 9, e.g. "2$$G##0**Bob" gives "Bob".
                        userName = tabKey.substring(9);
                    } else {
                        // Registered pids vary in length, so the name is found after the first
                        // "**"; since the pid is digits only, that first "**" is always the
                        // delimiter.
                        userName = tabKey.substring(tabKey.indexOf(NAME_DELIMITER) + 2);
                    }
                    break;
                default:
                    TimberJ.i("ChatTabKey","Unknown type");
            }
            return userName;
        }
        return "";
    }


    private static final String MASTER_EVERYONE = "E";
    private static final String MASTER_PRESENTERS = "P";
    private static final String MASTER_OWNERS = "H";
    private static final String MASTER_PRIVATE_REGISTERED_USER="R";
    private static final String MASTER_PRIVATE_GUEST_USER="G";
    private static final String DELIMITER_1="$$"; //Type $$ Name type
    private static final String DELIMITER_2="##"; //Name type ## PID
    private static final String NAME_DELIMITER="**"; //PID ** Name
    private static final String DEFAULT_PID = "0";


    /********************************  Main group types   ***********************************************/


    private static  final int MASTER_EVERYONE_GROUP_TYPE=0;
    /**
     * Each type must stay a single digit because getTypeFromTabKey parses only the first character
     * of a key.
     */
    private static final int MASTER_PRESENTERS_GROUP_TYPE=1;
    private static final int MASTER_PRIVATE_GROUP_TYPE=2;
    private static final  int MASTER_OWNERS_GROUP_TYPE=5;
}
