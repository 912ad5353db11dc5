/*
 * Collects the keys and values the meeting client compares against server commands, session
 * events, preferences, chat message types and broadcast states. They are grouped into nested
 * holder classes and small enums. Nothing here computes anything: callers match incoming strings
 * against these constants, so each value must stay exactly as the other side sends it, including
 * case. Three fields are non-final statics, OS_VERSION, USER_AGENT_VALUE and USER_ADVERTISING_ID,
 * which makes them process-wide state that any code can reassign.
 */
package com.adobe.connect.common.constants;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Contains the constants that are used in the meeting in the app.
 */
public final class MeetingConstants {

  public static final String APP_ID = "adobeconnect";

  /**
   * The private constructor blocks instantiation; nested classes are reached statically.
   */
  private MeetingConstants() {}

  /**
   * A shared reference whose get() always returns null, usable where a WeakReference is required
   * but there is no target.
   */
  public static final WeakReference NULL_WEAK_REFERENCE = new WeakReference(null);
  public static final String APP_NAME = "meetingas3app";

  /**
   * These are single shared instances, so callers must not add entries: every user of the constant
   * sees the same object.
   */
  public static final JSONObject EMPTY_JSON_OBJECT = new JSONObject();
  public static final JSONArray EMPTY_JSON_ARRAY = new JSONArray();

  public static final String VIDEO_DUMMY_SUFFIX = "videoDummy";

  //---- Roles ----
  public static final String ROLE_VIEWER = "viewer";
  public static final String ROLE_OWNER = "owner";
  public static final String ROLE_PARTICIPANT = "participant";
  public static final String ROLE_PRESENTER = "presenter";
  public static final int SPEAKING_THRESHOLD = 3;
  public static final String MOBILE_OS_VALUE = "Android";

  /**
   * Keys naming each preference group, one per pod or feature area.
   */
  public static final String PREFERENCE_TYPE_ATTENDEES_POD = "Attendees_Pod_Pref";
  public static final String PREFERENCE_TYPE_ATTENDEE_RIGHTS = "Attendee_Rights_Pref";
  public static final String PREFERENCE_TYPE_DISPLAY_NAME = "Display_Name_Pref";
  public static final String PREFERENCE_TYPE_FILES_N_LINKS = "Files_N_Links_Pref";
  public static final String PREFERENCE_TYPE_WHITEBOARD = "WB_Pref";
  public static final String PREFERENCE_TYPE_SHARE = "Share_Pod_Pref";
  public static final String PREFERENCE_TYPE_NOTES = "Notes_Pod_Pref";
  public static final String PREFERENCE_TYPE_GENERAL = "General_Pref";
  public static final String PREFERENCE_TYPE_AUDIO = "Audio_Pref";
  public static final String PREFERENCE_TYPE_VIDEO = "Video_Pref";
  public static final String PREFERENCE_TYPE_QNA = "QnA_Pod_Pref";
  public static final String PREFERENCE_TYPE_AUDIO_CONF = "Audio_Conf_Pref";
  public static final String PREFERENCE_TYPE_CHAT = "Chat_Pod_Pref";

  /**
   * Pieces for building the User-Agent header value; USER_AGENT is the header name itself.
   */
  public static final String CONNECT_MOBILE_USER_AGENT_PREFIX = "ConnectMobile (";
  public static final String CONNECT_MOBILE_USER_AGENT_SUFFIX = ")";
  public static final String OS = "android";
  /**
   * This field is non-final, so it and USER_AGENT_VALUE hold whatever was last assigned at run
   * time. Reads before any assignment see the empty initial value.
   */
  public static String OS_VERSION = "";
  public static final String RUN_TIME = "AIR 32.0.0.0";
  public static final String USER_AGENT = "User-Agent";
  public static final String USER_AGENT_VALUES_SEPARATOR = "; ";
  public static String USER_AGENT_VALUE = "";

  /**
   * Command names matched against incoming server calls; the values are case-sensitive and must
   * stay exactly as sent.
   */
  public static final String CMD_MESSAGE_EVENT = "message";
  public static final String CMD_ON_ERROR = "onError";
  public static final String CMD_EJECTED = "ejected";
  public static final String CMD_CLEARHISTORY_EVENT = "clearHistory";
  public static final String CMD_UPDATE_CAPTIONS_EVENT = "updateCaptions";
  public static final String CMD_CLEAR_ALL_CAPTIONS_EVENT = "clearAllCaptions";
  public static final String CMD_GREEN_ROOM_TIMER = "greenRoomLiveTimer";
  public static final String CMD_BROWSER_URL = "browseUrl";
  public static final String CMD_LOGIN_HANDLER = "loginHandler";
  public static final String CMD_RECIEVE_SYNC_EVENT = "receiveSyncEvent";

  public static final String CMD_SERVER_TO_CLIENT_CALL = "serverToClientCall";
  public static final String CMD_SERVER_TO_CLIENT_PLAY = "serverToClientPlay";

  // Dispatch event
  public static final String CMD_DISPATCH_EVENT = "dispatchEvent";
  public static final String CMD_HANDLE_CURSOR_DATA_MESSAGE = "handleCursorDataMessage";

  public static final String REACTION_ENGAGEMENT = "reaction";
  public static final String SPEECH_TIME = "speechTime";

  public static final String MULTIPLE_SPEAKERS = "multipleSpeakers";

  public static final String PRINCIPAL_TYPE_PROXY_VIEWER = "proxy-viewer";

  /**
   * Reasons and states carried with session events such as eject, deny or timeout.
   */
  public static final class SessionConstants {
    public static final String REASON = "reason";
    public static final String ERROR = "error";
    public static final String ACCEPTED = "accepted";
    public static final String NOTIFY_CLIENT = "notifyClient";
    public static final String HOST_LEFT_TIMEOUT = "hostLeftTimeOut";
    public static final String NAMED_ORGANIZER_VIEWER = "namedOrganizerViewer";
    public static final String WAIT = "wait";
    public static final String CONNECTION_TIMEDOUT = "connectionTimedOut";
    public static final String ONHOLD = "onHold";
    public static final String ENDED = "ended";

    //Error cases related constants
    public static final String EJECTED = "Ejected";
    public static final String SERVER_REMOTING_ERROR = "server-remoting-error";
    public static final String USER_LIMIT_EXCEEDED = "user-limit-exceeded";
    public static final String BLOCKED = "blocked";
    public static final String DENIED = "denied";
    public static final String EDIT_DENIED = "editDenied";
    public static final String INVALID_CERT = "InvalidCert";
    public static final String END_SESSION_FOR_ALL = "endSessionForAll";
    public static final String EXIT_ROOM_BUTTON = "exitRoomButton";
    public static final String VALIDATE_USER_ERROR = "validate-user-error";
    public static final String NETCONNECTION_FAIL = "Failed";
    public static final String EXTENSION_WARNING = "extensionWarning";
    public static final String GUESTS_NOLONGER_ALLOWED = "guestsNoLongerAllowed";
    public static final String MEETING_DELETED = "meeting-deleted";
    public static final String FORCED_ADDIN_UPGRADE = "forced-addin-upgrade";
    public static final String TICKET_IN_USE_ERROR = "TicketInUseRecording";
    public static final String NAMED_VC_HOST_LEFT_WARNING= "namedVCHostLeftWarning";
    public static final String NAMED_HOST_LEFT_WARNING = "namedHostLeftWarning" ;
    public static final String NO_ADDIN= "no-addin" ;
    public static final String NO_ADDIN_HTMLCONTENT= "no-addin-htmlcontent" ;
    public static final String GRACEFUL_SHUTDOWN = "graceful-shutdown-initiated";
  }

  /**
   * Chat message type codes. The negative values TYPE_SEND_MESSAGE and INVALIDTYPE lie outside the
   * 0 to 7 range the other codes use, and 3 and 4 are not assigned here.
   */
  public static final class ChatMessageType {
    public static final int TYPE_EVERYONE = 0;
    public static final int TYPE_PRESENTERS_ONLY = 1;
    public static final int TYPE_PRIVATE = 2;
    public static final int TYPE_SEND_MESSAGE = -1;
    public static final int INVALIDTYPE = -2;
    public static final int TYPE_OWNERS_ONLY = 5;
    public static final int TYPING_STARTED_STATUS_MESSAGE = 6;
    public static final int TYPING_STOPPED_STATUS_MESSAGE = 7;
  }

  /**
   * LIVE: Viewer is watching host live.
   * RECORDING: Viewer is watching recording meeting playback.
   */
  public enum MeetingMode {LIVE, RECORDING}


  /** LOW: Low network profile
   * GOOD: good network profile.
   */
  public enum NetworkProfile {LOW, GOOD}

  /** Enum for constants related to used audio mode
   * NONE:  None is selected.
   * VOIP:  VOIP is selected.
   * DIAL_IN: DIALIN is selected.
   * DIAL_OUT: DIALOUT is selected.
   */
  public enum UserSelectedAudioMode {NONE, VOIP, DIAL_IN, DIAL_OUT}

  /**
   * Contains constants related to Entry screen.
   */
  public static final class EntryScreenConstants {
    /**
     * Keys for entry screen flags and the device selection dialog tag.
     */
    public static final String IS_CAMERA_AVAILABLE = "isCameraAvailable";
    public static final String IS_MIC_AVAILABLE = "isMicAvailable";
    public static final String IS_ROOM_PUBLIC = "isRoomPublic";

    public static final String OUTPUT_DEVICE_SELECTOR_DIALOG_TAG = "deviceSelectionDialog";
  }

  /**
   * Crash report sending choices, stored as upper-case words.
   */
  public static final class SettingsConstant {
    public static final String SEND_CRASH_ALWAYS = "ALWAYS";
    public static final String SEND_CRASH_ASK = "ASK";
    public static final String SEND_CRASH_NEVER = "NEVER";
  }

  /**
   * Broadcast states. "ended" is also the value of SessionConstants.ENDED, so the string alone
   * does not say which kind of event it came from.
   */
  public static final String BROADCAST_ENDED = "ended";
  public static final String BROADCAST_PAUSED = "paused";
  public static final String BROADCAST_LIVE = "live";
  public static final String BROADCAST_DISABLED = "disabled";
  public static final String BROADCAST_STARTED = "started";

  /**
   * Field keys for engagement updates, plus the key that marks a breakout room change.
   */
  public static final String ENGAGMENT_ROLE_CHANGED = "role";
  public static final String ENGAGEMENT_SCORE = "score";
  public static final String BREAKOUT_ROOM_CHANGED = "bkoutRoomChange";

  public static final String HOST = "host";
  public static final String MS_APP_CENTER_APP_SECRET = "YOUR_APP_CENTER_APP_SECRET";
  /**
   * A non-final shared value like OS_VERSION, so any code can reassign it.
   */
  public static String USER_ADVERTISING_ID = "";
  /**
   * Starts with a dot, so a host ending with it has a label before the domain:
   * "x.adobeconnect.com" ends with it, while "xadobeconnect.com" does not.
   */
  public static final String HOSTED_DOMAINS_SUFFIX = ".adobeconnect.com";
}
