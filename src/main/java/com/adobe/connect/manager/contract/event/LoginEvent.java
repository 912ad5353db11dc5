package com.adobe.connect.manager.contract.event;

import com.adobe.connect.common.event.Event;
import com.adobe.connect.common.event.IEvent;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.JsonUtil;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.descriptor.BlockingInfo;
import com.adobe.connect.manager.contract.descriptor.RoomSettingsInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is a wrapper for Event for login events
 *
 * @see com.adobe.connect.common.event.IEvent
 */
public class LoginEvent extends Event implements IEvent {

    /**
     * Enum to specify type of event
     */
    public enum EventType {
        LOGIN
    }

    /**
     * Enum to specify command received from server
     */
    public enum Command {
        ACCEPTED("accepted"), ENDED("ended"),
        GRACEFUL_SHUTDOWN("graceful-shutdown-initiated"),

        EDIT_DENIED("editDenied"), SERVER_REMOTING_ERROR("server-remoting-error"),
        NOTIFY_CLIENT("notifyClient"), HOST_LEFT_TIMEOUT("hostLeftTimeOut"), NAMED_HOST_LEFT_WARNING("namedHostLeftWarning"),
        BLOCKED("blocked"), WAIT("wait"), NAMED_ORGANIZER_VIEWER("namedOrganizerViewer"), ONHOLD("onHold"), DENIED("denied"),
        GUESTS_NOLONGER_ALLOWED("guestsNoLongerAllowed"), VALIDATE_USER_ERROR("validate-user-error"),
        MEETING_DELETED("meeting-deleted"), CONNECTION_TIMEDOUT("connectionTimedOut"), NAMED_VC_HOST_LEFT_WARNING("namedVCHostLeftWarning"),
        EJECTED("Ejected"), FORCED_ADDIN_UPGRADE("forced-addin-upgrade"), NO_ADDIN("no-addin"),
        NO_ADDIN_HTMLCONTENT("no-addin-htmlcontent"), ERROR("error");
        private final String cmdText;

        Command(String val) {
            cmdText = val;
        }

        public String getText() {
            return cmdText;
        }

        /**
         * Matching ignores case, so "EJECTED" and "ejected" both map to EJECTED; a null or
         * unlisted text matches nothing.
         */
        public static Command fromString(String val) {
            Command[] cmds = Command.values();
            for (Command cmd : cmds) {
                if (cmd.getText().equalsIgnoreCase(val)) {
                    return cmd;
                }
            }
            // Callers must expect null for any command text not listed above.
            return null;
        }
    }

    private final JSONObject json;

    public LoginEvent(JSONObject json) {
        super(EventType.LOGIN);
        this.json = json;
        validate(json);
    }

    public LoginEvent() {
        super(EventType.LOGIN);
        // Starts empty and skips validation, so every getter returns its default until setCommand
        // fills in the command.
        this.json = new JSONObject();
    }

    /**
     * Validates the types of the expected parameters in the json object
     */
    private void validate(JSONObject json) {
        // Only these keys are type-checked; others read below, such as statsToken or blockingInfo,
        // are used unchecked.
        JsonUtil.validateString(json, "userID");
        JsonUtil.validateString(json, "userName");
        JsonUtil.validateBoolean(json, "useMultipleNcs");
        JsonUtil.validateString(json, "token");
        JsonUtil.validateBoolean(json, "startedAsPresenter");
        JsonUtil.validateBoolean(json, "isPromotedHost");
        JsonUtil.validateBoolean(json, "isARegisteredUser");
        JsonUtil.validateString(json, "command");
        JsonUtil.validateString(json, "msg");
        JsonUtil.validateString(json, "data");
        JsonUtil.validateString(json, "endingUrl");
    }

    /**
     * Used to set the command string
     * @param command Command string to set
     */
    public void setCommand(String command) {
        try {
            // Writes into the same object that getEventDetails hands out.
            json.put("command", command);
        } catch (JSONException e) {
            // Failures are reported rather than thrown, so the previous command stays in place.
            ErrorHandler.reportException(e, e.getMessage());
        }
    }

    /**
     * Returns the user id
     * @return Returns the user id
     */
    public int getUserId() {
        // An absent or non-numeric value gives 0; a numeric string such as "42" converts to 42.
        return json.optInt("userID");
    }

    /**
     * Returns the token string
     * @return Returns the token string
     */
    public String getToken() {
        return json.optString("token");

    }

    /**
     * Returns if telephony is active
     * @return True if the telephony is active
     */
    public boolean isTelephonyActive() {
        return json.optBoolean("isTelephonyActive");
    }

    /**
     * Returns the stats token string
     * @return Returns the stats token string
     */
    public String getStatsToken() {
        return json.optString("statsToken");
    }

    public String getEngagementToken() {
        return json.optString("engagementToken");
    }

    public String getMeetingToken() {
        return json.optString("m_token");
    }

    /**
     * Returns the user name
     * @return Return the user name
     */
    public int getUserName() {
        return json.optInt("userName");
    }

    /**
     * Indicates if multiple NCs should be used
     * @return Returns true if multiple NCs should be used
     */
    public boolean useMultipleNcs() {
        return json.optBoolean("useMultipleNcs");
    }

    /**
     * Indicates if the client has started as a presenter
     * @return Returns true if the client has started as a presenter
     */
    public boolean startedAsPresenter() {
        return json.optBoolean("startedAsPresenter");
    }

    /**
     * Indicates if the client is a promoted host
     * @return Return true if the client is a promoted host
     */
    public boolean isPromotedHost() {
        return json.optBoolean("isPromotedHost");
    }

    /**
     * Indicates if the user is a registered user
     * @return Returns true is the user is a registered user
     */
    public boolean isARegisteredUser() {
        return json.optBoolean("isARegisteredUser");
    }

    /**
     * Returns the register meeting values details
     * @return Returns the register meeting values details
     */
    public RoomSettingsInfo getRegisterMeetingValues() {
        JSONObject config = json.optJSONObject("registerMeetingValues");

        // A missing entry is only logged; RoomSettingsInfo still receives null.
        if (config == null) {
            TimberJ.e("LoginEvent", "registerMeetingValues is null");
        }

        return new RoomSettingsInfo(config);
    }

    /**
     * Returns the blocking info details
     * @return Returns the blocking info details
     */
    public BlockingInfo getBlockingInfo() {
        JSONObject config = json.optJSONObject("blockingInfo");

        // Unlike getRegisterMeetingValues, a missing entry passes null through without logging.
        return new BlockingInfo(config);
    }

    /**
     * Returns the event details
     * @return Returns the event details
     */
    public JSONObject getEventDetails() {
        // Returns the live object, not a copy, so any edit through it changes what every getter
        // reads.
        return json;
    }

    /**
     * Returns the command received from server
     * @return Returns the command received from server
     */
    public Command getCommand() {
        // A missing command reads as an empty string, which matches no constant, so this returns
        // null.
        return Command.fromString(json.optString("command"));
    }

    /**
     * Returns the message sent from server
     * @return Returns the message sent from server
     */
    public String getMessage() {
        // Gives an empty string when the key is absent.
        return json.optString("msg","");
    }

    /**
     * Returns the ending url
     * @return Returns the ending url
     */
    public String getEndingUrl(){
        // Defaults to null, so callers can tell an absent URL from an empty one.
        return json.optString("endingUrl", null);
    }

    /**
     * Returns the error message
     * @return Returns the error message
     */
    public String getErrorMessage(){
        return json.optString("errorMsg", "");
    }

    /**
     * Return the data sent from server
     * @return Return the data sent from server
     */
    public String getData() {
        // Gives an empty string when the key is absent.
        return json.optString("data");
    }
}
