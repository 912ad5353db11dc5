package com.adobe.connect.common.util;

import com.adobe.connect.common.constants.ChatColor;
import com.adobe.connect.common.data.chat.Chat;
import com.adobe.connect.common.data.chat.ChatMentionElement;
import com.adobe.connect.common.data.chat.MessageElement;
import com.adobe.connect.common.data.chat.ParentDetails;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Turns the chat messages of the server into Chat descriptors, and the states and modes of the chat
 * pod's views.
 */
public final class ChatUtility {

    /** Whether the other party of a private chat is in the room. */
    public enum ChatUserState {
        AVAILABLE,
        LEFT,
        REENTERED
    }

    /** Requests from the chat view to its model. */
    public enum ChatCallbacks {
        ADD_PULSE_BAR_MESSAGE
    }

    /** What the chat pod shows. */
    public enum ChatViewMode {
        MAIN,
        EMPTYMAIN,
        EMPTYMAINSANSPVTCHAT,
        TAB,
        TABEXPANDED,
        TABEXPANDEDEMPTYCHAT,
        TABEXPANDEDEMPTYSANSPVTCHAT,
        WAITSCREEN,
        CLEAR_CHAT_HISTORY_MAIN,
        CLEAR_CHAT_HISTORY_TAB_EXPANDED
    }

    private static final String TIME_FORMAT = "h:mm a";

    private ChatUtility() {}

    /**
     * True when the mention names me: by participant id, or by ticket when it carries no id. Empty
     * or "null" values match nothing.
     */
    public static boolean isMentioned(ChatMentionElement mention, String myPid, String myTicket) {
        if (mention == null) {
            return false;
        }
        if (isKnown(mention.getPid())) {
            return mention.getPid().equals(myPid);
        }
        return isKnown(mention.getTicket()) && mention.getTicket().equals(myTicket);
    }

    /**
     * A chat message of the server ({text, type, fromName, fromPID, toName, toPID, when, color,
     * msgId, parentId, parentDetails, messageElements}) as a Chat. The message is mine when its
     * fromPID is my participant id, or, without a fromPID, when its fromName is my name. A mention
     * of me asks for a notification, except in history.
     */
    public static Chat getChatDescriptor(JSONObject chatObject, boolean isHistory, String myName, String myPid,
                                         String myTicket, int index) {
        Chat chat = new Chat();
        chat.setText(chatObject.optString("text"));
        chat.setType(chatObject.optInt("type"));
        chat.setFromName(chatObject.optString("fromName"));
        chat.setFromPID(JsonUtil.optString(chatObject, "fromPID", ""));
        chat.setToName(chatObject.optString("toName"));
        chat.setToPID(JsonUtil.optString(chatObject, "toPID", ""));
        long when = chatObject.optLong("when");
        chat.setWhenValue(when);
        String colorName = JsonUtil.optString(chatObject, "color", ChatColor.getDefaultColor());
        chat.setColor(ChatColor.getColorCode(colorName));
        chat.setBackgroundColor(ChatColor.getBackgroundColorCode(colorName));
        chat.setFormatedTime(new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).format(new Date(when)));
        chat.setSentByMe(isMine(chat.getFromPID(), chat.getFromName(), myPid, myName));
        if (chatObject.has("msgId")) {
            chat.setMsgId(chatObject.optLong("msgId"));
        }
        long parentId = chatObject.optLong("parentId", -1);
        if (parentId >= 0) {
            chat.setParentId(String.valueOf(parentId));
            JSONObject parent = chatObject.optJSONObject("parentDetails");
            if (parent != null) {
                String parentPid = JsonUtil.optString(parent, "fromPID", "");
                String parentName = parent.optString("fromName");
                chat.setParentDetails(new ParentDetails(parentName, parentPid, parent.optString("text"), null,
                        isMine(parentPid, parentName, myPid, myName)));
            }
        }
        if (!isHistory && !chat.getSentByMe()) {
            for (MessageElement element : MessageElement.fromJson(chatObject.opt("messageElements"))) {
                if (element instanceof ChatMentionElement && isMentioned((ChatMentionElement) element, myPid, myTicket)) {
                    chat.setShowNotifForMention(true);
                    break;
                }
            }
        }
        return chat;
    }

    /**
     * The date heading of the chat list: today's text for a message of today, else the date in
     * the given format.
     */
    public static String getChatTopTimestampText(long when, String today, String format) {
        Calendar message = Calendar.getInstance();
        message.setTimeInMillis(when);
        Calendar now = Calendar.getInstance();
        if (message.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && message.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return today;
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(when));
    }

    private static boolean isMine(String fromPid, String fromName, String myPid, String myName) {
        if (isKnown(fromPid)) {
            return fromPid.equals(myPid);
        }
        return fromName != null && fromName.equals(myName);
    }

    private static boolean isKnown(String value) {
        return value != null && !value.isEmpty() && !"null".equals(value);
    }
}
