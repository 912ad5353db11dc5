/*
 * Maps named analytics fields and events to fixed `EVar` and `AaEvent` slots, so calling code can
 * refer to a meaning rather than a raw slot. Every member is a static final constant. There is no
 * behaviour: the mapping is read when the class initialises and never changes. Most `AaEvent`
 * constants are followed by the `EVar` constants read alongside them, but that grouping exists
 * only in the source order. Many `EVar` slots, above all `Evar6` to `Evar13`, back several
 * constants, so one slot carries different meanings depending on the event sent with it.
 */
package com.adobe.connect.common.analytics.internal;

import com.adobe.connect.common.analytics.AaEvent;
import com.adobe.connect.common.analytics.EVar;

/**
 * A holder for constants only. Two constants that name the same slot are the same enum value, so
 * code that switches or compares on them cannot tell them apart.
 */
public class InternalAnalyticsFields {

    /**
     * These field constants are not placed under any event. Their slots are `Campaign`, `Evar1` to
     * `Evar5` and `Evar8`. `Evar8` is reused by later groups, for example `TRACK_POD_HEIGHT` and
     * `TRACK_VIDEO_CELL_COUNT`.
     */
    public static final EVar TRACK_CLUSTER_ZONE = EVar.Campaign;
    public static final EVar TRACK_ACCOUNT_ID = EVar.Evar1;
    public static final EVar TRACK_ROOM_ID = EVar.Evar2;
    public static final EVar TRACK_SCO_ICON = EVar.Evar3;
    public static final EVar TRACK_SCO_TYPE = EVar.Evar4;
    public static final EVar TRACK_LAUNCHSESSION_ID = EVar.Evar5;
    public static final EVar TRACK_OS_DETAILS = EVar.Evar8;

    /**
     * Event constants with no field constants directly after them, like this one and the two FMS
     * and connectivity events below, are the `AaEvent` values in this file with no adjacent
     * fields.
     */
    public static final AaEvent EVENT_MEETING_SWF_LOADED = AaEvent.Event3;

    /**
     * `Evar6` and `Evar9` to `Evar13` are shared with the per-event fields further down. For
     * example, `TRACK_BROWSER_DETAILS` and `TRACK_MEETING_DURATION` are both `Evar6`.
     */
    public static final EVar TRACK_BROWSER_DETAILS = EVar.Evar6;
    public static final EVar TRACK_BROWSER_VERSION = EVar.Evar9;
    public static final EVar TRACK_MEETING_LANGUAGE = EVar.Evar10;
    public static final EVar TRACK_MEETING_MODE = EVar.Evar11;
    public static final EVar TRACK_OS_BIT = EVar.Evar12;
    public static final EVar TRACK_MEETING_CLIENT = EVar.Evar13;

    public static final AaEvent EVENT_FMS_CONNNECTION_SUCCESS = AaEvent.Event4;
    public static final AaEvent EVENT_CONNECTIVITY_LOST = AaEvent.Event5;
    public static final AaEvent EVENT_RECONNECT_FAILED = AaEvent.Event6;


    /**
     * From here on, the field group that follows each event starts at `Evar6`, with one exception:
     * the calendar group at the end starts at `Evar7`.
     */
    public static final AaEvent EVENT_END_MEETING = AaEvent.Event7;
    public static final EVar TRACK_MEETING_DURATION = EVar.Evar6;

    /**
     * Within the pod group, `TRACK_POD_WIDTH` and `TRACK_RECORDING_SOURCE` both resolve to
     * `Evar7`.
     */
    public static final AaEvent EVENT_POD_OPENED = AaEvent.Event8;
    public static final EVar TRACK_POD_TYPE = EVar.Evar6;
    public static final EVar TRACK_POD_WIDTH = EVar.Evar7;
    /**
     * Uses the same slot as `TRACK_POD_WIDTH` on the line above, so the two constants compare
     * equal with `==`.
     */
    public static final EVar TRACK_RECORDING_SOURCE = EVar.Evar7;
    public static final EVar TRACK_POD_HEIGHT = EVar.Evar8;
    public static final EVar TRACK_POD_AREA = EVar.Evar9;

    public static final AaEvent EVENT_CONTENT = AaEvent.Event9;
    public static final EVar TRACK_CONTENT_TYPE = EVar.Evar6;
    public static final EVar TRACK_DOCUMENT_TYPE = EVar.Evar7;

    public static final AaEvent EVENT_CHAT = AaEvent.Event10;
    public static final EVar TRACK_CHAT_EVENT_TYPE = EVar.Evar6;

    public static final AaEvent EVENT_QUESTION = AaEvent.Event11;
    public static final EVar TRACK_QUESTION_EVENT_TYPE = EVar.Evar6;

    public static final AaEvent EVENT_NOTE = AaEvent.Event12;
    public static final EVar TRACK_NOTE_EVENT_TYPE = EVar.Evar6;

    public static final AaEvent EVENT_POLL = AaEvent.Event13;
    public static final EVar TRACK_POLL_TYPE = EVar.Evar6;

    /**
     * The video group runs through six consecutive slots, `Evar6` to `Evar11`, one per field.
     */
    public static final AaEvent EVENT_VIDEO = AaEvent.Event14;
    public static final EVar TRACK_CAMERA_TYPE = EVar.Evar6;
    public static final EVar TRACK_VIDEO_QUALITY = EVar.Evar7;
    public static final EVar TRACK_VIDEO_CELL_COUNT = EVar.Evar8;
    public static final EVar TRACK_VIDEO_POD_AREA = EVar.Evar9;
    public static final EVar TRACK_VIDEO_LAYOUT = EVar.Evar10;
    public static final EVar TRACK_VIDEO_SPEAKER_MODE = EVar.Evar11;

    /**
     * The audio group skips `Evar8` and puts two fields on `Evar10`.
     */
    public static final AaEvent EVENT_AUDIO = AaEvent.Event15;
    public static final EVar TRACK_AUDIO_EVENT_TYPE = EVar.Evar6;
    public static final EVar TRACK_AUDIO_EVENT_DATA = EVar.Evar7;
    public static final EVar TRACK_AUDIO_MODE = EVar.Evar9;
    public static final EVar TRACK_IS_VOIP_ENABLED = EVar.Evar10;
    /**
     * Same slot as `TRACK_IS_VOIP_ENABLED`, `Evar10`, so the two constants are interchangeable
     * wherever they are used.
     */
    public static final EVar TRACK_IS_BROADCAST_ENABLED = EVar.Evar10;
    public static final EVar TRACK_IS_DIALIN_ENABLED = EVar.Evar11;
    public static final EVar TRACK_IS_DIALOUT_ENABLED = EVar.Evar12;

    public static final AaEvent EVENT_BREAKOUTS = AaEvent.Event16;
    public static final EVar TRACK_BREAKOUTS_STATE = EVar.Evar6;
    public static final EVar TRACK_BREAKOUTS_ROOM_COUNT = EVar.Evar7;

    public static final AaEvent EVENT_PRESENTER_AREA = AaEvent.Event17;
    public static final EVar TRACK_POA_STATE = EVar.Evar6;
    public static final EVar TRACK_POA_ACCESS = EVar.Evar7;

    public static final AaEvent EVENT_PREPARING_MODE = AaEvent.Event18;
    public static final EVar TRACK_PREPARING_MODE_STATE = EVar.Evar6;

    public static final AaEvent EVENT_RECORDING = AaEvent.Event19;
    public static final EVar TRACK_RECORDING_STATE = EVar.Evar6;

    /**
     * The attendee group reaches from `Evar6` to `Evar14`, then jumps to `Evar29` for the quiz pod
     * right. It is the widest group in the file.
     */
    public static final AaEvent EVENT_ATTENDEE = AaEvent.Event20;
    public static final EVar TRACK_ATTENDEE_EVENT_TYPE = EVar.Evar6;
    public static final EVar TRACK_ATTENDEE_EVENT_DETAILS = EVar.Evar7;
    public static final EVar TRACK_ENHANCED_RIGHTS_SHARE_POD = EVar.Evar8;
    public static final EVar TRACK_ENHANCED_RIGHTS_NOTES_POD = EVar.Evar9;
    public static final EVar TRACK_ENHANCED_RIGHTS_POLL_POD = EVar.Evar10;
    public static final EVar TRACK_ENHANCED_RIGHTS_WHITEBOARD = EVar.Evar11;
    public static final EVar TRACK_ENHANCED_RIGHTS_FILE_SHARE = EVar.Evar12;
    /**
     * Shares `Evar12` with `TRACK_ENHANCED_RIGHTS_FILE_SHARE` on the line above, so those two
     * rights map to one slot.
     */
    public static final EVar TRACK_ENHANCED_RIGHTS_RESOURCE_POD = EVar.Evar12;
    public static final EVar TRACK_ENHANCED_RIGHTS_Q_A_POD = EVar.Evar13;
    public static final EVar TRACK_ENHANCED_RIGHTS_WEBLINK = EVar.Evar14;
    /**
     * The one constant here on `Evar29`, well outside the `Evar6` to `Evar14` span the rest of the
     * group uses.
     */
    public static final EVar TRACK_ENHANCED_RIGHTS_QUIZ_POD = EVar.Evar29;

    public static final AaEvent EVENT_SHARE = AaEvent.Event21;
    public static final EVar TRACK_SHARE_EVENT_TYPE = EVar.Evar6;
    public static final EVar TRACK_SHARE_EVENT_DATA = EVar.Evar7;

    public static final AaEvent EVENT_ROOM_EVENT = AaEvent.Event22;
    public static final EVar TRACK_ROOM_EVENT_TYPE = EVar.Evar6;

    public static final AaEvent EVENT_FILE_SHARE = AaEvent.Event23;
    public static final EVar TRACK_FILE_SHARE_TYPE = EVar.Evar6;
    public static final EVar TRACK_FILE_SHARE_DATA = EVar.Evar7;

    /**
     * Each preference event from here through the whiteboard preferences lists its fields on
     * consecutive slots from `Evar6`.
     */
    public static final AaEvent EVENT_ATTENDEE_PREFS = AaEvent.Event24;
    public static final EVar TRACK_ATTENDEE_PREF_RAISEHAND_DISABLED = EVar.Evar6;
    public static final EVar TRACK_ATTENDEE_PREF_RAISEHAND_TOAST_PERSISTANCE = EVar.Evar7;
    public static final EVar TRACK_ATTENDEE_PREF_RAISEHAND_TOAST_TIMER = EVar.Evar8;
    public static final EVar TRACK_ATTENDEE_PREF_SHOW_ACTIVE_SPEAKER = EVar.Evar9;
    public static final EVar TRACK_ATTENDEE_DISPLAY_NAME_CUSTOM = EVar.Evar10;

    /**
     * The audio-conference preference group is the longest consecutive run among the preference
     * groups, eight fields on `Evar6` to `Evar13`.
     */
    public static final AaEvent EVENT_AUDIO_CONF_PREFS = AaEvent.Event25;
    public static final EVar TRACK_AUDIO_CONF_PREF_BROADCAST_ENABLED = EVar.Evar6;
    public static final EVar TRACK_AUDIO_CONF_PREF_IS_TWO_WAY_UV = EVar.Evar7;
    public static final EVar TRACK_AUDIO_CONF_PREF_IS_VOIP = EVar.Evar8;
    public static final EVar TRACK_AUDIO_CONF_PREF_PROVIDE_DIALIN = EVar.Evar9;
    public static final EVar TRACK_AUDIO_CONF_PREF_PROVIDE_DIALOUT = EVar.Evar10;
    public static final EVar TRACK_AUDIO_CONF_PREF_START_AUTO = EVar.Evar11;
    public static final EVar TRACK_AUDIO_CONF_PREF_USE_MIC = EVar.Evar12;
    public static final EVar TRACK_AUDIO_CONF_PREF_USE_PHONE = EVar.Evar13;

    public static final AaEvent EVENT_AUDIO_PREFS = AaEvent.Event26;
    public static final EVar TRACK_AUDIO_PREF_SPEEX_QUALITY = EVar.Evar6;
    public static final EVar TRACK_AUDIO_PREF_USE_SPEEX = EVar.Evar7;

    public static final AaEvent EVENT_CHAT_PREFS = AaEvent.Event27;
    public static final EVar TRACK_CHAT_PREF_NOTIFICATION_TIMER = EVar.Evar6;
    public static final EVar TRACK_CHAT_PREF_PRIVATE_CHAT_ENABLED = EVar.Evar7;

    public static final AaEvent EVENT_QA_PREFS = AaEvent.Event28;
    public static final EVar TRACK_QA_SHOW_PRESENTER_NAME = EVar.Evar6;
    public static final EVar TRACK_QA_SHOW_SUBMITTER_NAME = EVar.Evar7;

    public static final AaEvent EVENT_SHARE_PREFS = AaEvent.Event29;
    public static final EVar TRACK_SHARE_PREFS_FPS_TYPE = EVar.Evar6;
    public static final EVar TRACK_SHARE_PREFS_QUALITY_TYPE = EVar.Evar7;

    public static final AaEvent EVENT_VIDEO_PREFS = AaEvent.Event30;
    public static final EVar TRACK_VIDEO_PREFS_ASPECT_RATIO = EVar.Evar6;
    public static final EVar TRACK_VIDEO_PREFS_CAMERA_TYPE = EVar.Evar7;
    public static final EVar TRACK_VIDEO_PREFS_DISABLE_PREVIEW = EVar.Evar8;
    public static final EVar TRACK_VIDEO_PREFS_HIGHLIGHT_ACTIVE_SPEAKERS = EVar.Evar9;

    public static final AaEvent EVENT_ROOM_BANDWIDTH_PREFS = AaEvent.Event31;
    public static final EVar TRACK_ROOM_BADWIDTH_PREFS_BANDWIDTH_TYPE = EVar.Evar6;

    public static final AaEvent EVENT_DISPLAY_NAME_PREFS = AaEvent.Event32;
    public static final EVar TRACK_DISPLAY_NAME_PREFS_CUSTOM_FORMAT = EVar.Evar6;

    public static final AaEvent EVENT_VOIP = AaEvent.Event33;
    public static final EVar TRACK_MICROPHONE_TYPE = EVar.Evar6;

    /**
     * Has no field constants of its own before the next event is declared.
     */
    public static final AaEvent EVENT_AUDIO_PROFILE_CHANGE = AaEvent.Event34;

    public static final AaEvent EVENT_SYNC_SWF_LOADED = AaEvent.Event35;
    public static final EVar TRACK_SYNC_SWF_NAME = EVar.Evar6;

    /**
     * Six slots, `Evar6` to `Evar11`: fps, quality, then worst quality and bandwidth, each taken
     * once at the start and once at the end.
     */
    public static final AaEvent EVENT_SCREENSHARE_ENDED = AaEvent.Event36;
    public static final EVar TRACK_SCREENSHARE_FPS = EVar.Evar6;
    public static final EVar TRACK_SCREENSHARE_QUALITY = EVar.Evar7;
    public static final EVar TRACK_SCREENSHARE_INITIAL_WORST_QUALITY = EVar.Evar8;
    public static final EVar TRACK_SCREENSHARE_INITIAL_BANDWIDTH = EVar.Evar9;
    public static final EVar TRACK_SCREENSHARE_FINAL_WORST_QUALITY = EVar.Evar10;
    public static final EVar TRACK_SCREENSHARE_FINAL_BANDWIDTH = EVar.Evar11;

    public static final AaEvent EVENT_WHITEBOARD_PREFS = AaEvent.Event37;
    public static final EVar TRACK_WHITEBOARD_PREFS_ENABLE_WB_FOR_ALL = EVar.Evar6;
    public static final EVar TRACK_WHITEBOARD_PREFS_ENABLE_WB_EXPORT_FOR_ALL = EVar.Evar7;

    public static final AaEvent EVENT_GUIDEDHINTS = AaEvent.Event39;
    public static final EVar TRACK_GETSTARTEDDIALOG_STATE = EVar.Evar6;
    public static final EVar TRACK_GETSTARTEDDIALOG_DONOTSHOWAGAIN = EVar.Evar7;

    /**
     * The five stream counts occupy `Evar6` to `Evar10` in the order they are declared.
     */
    public static final AaEvent EVENT_STREAMINFORMATION = AaEvent.Event40;
    public static final EVar TRACK_CURRENT_NUMBER_OF_STREAMS = EVar.Evar6;
    public static final EVar TRACK_NUMBER_OF_STREAMING_SERVERS = EVar.Evar7;
    public static final EVar TRACK_NUMBER_OF_AUDIO_STREAMS = EVar.Evar8;
    public static final EVar TRACK_NUMBER_OF_VIDEO_STREAMS = EVar.Evar9;
    public static final EVar TRACK_NUMBER_OF_SCREENSHARE_STREAMS = EVar.Evar10;

    public static final AaEvent EVENT_RECORDING_SIDEBAR = AaEvent.Event41;
    public static final EVar TRACK_RECORDING_SIDEBAR_STATE = EVar.Evar6;

    public static final AaEvent EVENT_OFFLINE_RECORDING_COMPLETED = AaEvent.Event42;
    public static final EVar TRACK_OFFLINE_RECORDING_FILE_SIZE = EVar.Evar6;
    public static final EVar TRACK_OFFLINE_RECORDING_FPS = EVar.Evar7;
    public static final EVar TRACK_OFFLINE_RECORDING_TYPE = EVar.Evar8;

    /**
     * The double underscore in these names is part of each identifier, so callers must spell it
     * exactly that way. The seven parameters fill `Evar6` to `Evar12`.
     */
    public static final AaEvent EVENT_OFFLINE_RECORDING_PARAMETERS = AaEvent.Event43;
    public static final EVar TRACK_OFFLINE_RECORDING__PARAMETER_FPS = EVar.Evar6;
    public static final EVar TRACK_OFFLINE_RECORDING__PARAMETER_QUALITY = EVar.Evar7;
    public static final EVar TRACK_OFFLINE_RECORDING__PARAMETER_BANDWIDTH = EVar.Evar8;
    public static final EVar TRACK_OFFLINE_RECORDING__PARAMETER_PROFILE = EVar.Evar9;
    public static final EVar TRACK_OFFLINE_RECORDING__PARAMETER_RESOLUTION = EVar.Evar10;
    public static final EVar TRACK_OFFLINE_RECORDING__PARAMETER_TYPE = EVar.Evar11;
    public static final EVar TRACK_OFFLINE_RECORDING__PARAMETER_LEVEL = EVar.Evar12;

    /**
     * The slot numbers skip forward here, from `Event43` to `Event50` and then `Event51`.
     * Declaration order does not follow slot order.
     */
    public static final AaEvent EVENT_PENDING_PROMOTION = AaEvent.Event50;
    public static final EVar TRACK_PENDING_PROMOTION_EVENT_TYPE = EVar.Evar6;
    public static final EVar TRACK_PENDING_PROMOTION_EVENT_DATA = EVar.Evar7;

    public static final AaEvent EVENT_CONNECT_APP_DOWNLOAD = AaEvent.Event51;
    public static final EVar TRACK_CONNECT_APP_DOWNLOAD_EVENT_TYPE = EVar.Evar6;

    /**
     * Besides the action itself, the layout group carries a count, `Evar7`, and an action value,
     * `Evar8`.
     */
    public static final AaEvent EVENT_LAYOUT = AaEvent.Event53;
    public static final EVar TRACK_LAYOUT_BAR_ACTION = EVar.Evar6;
    public static final EVar TRACK_NUMBER_OF_LAYOUTS = EVar.Evar7;
    public static final EVar TRACK_LAYOUT_BAR_ACTION_VALUE = EVar.Evar8;

    /**
     * A second set of general fields on `Evar15` to `Evar22`, a slot range no event group above
     * uses. Browser and OS data also appear earlier on different slots: `TRACK_BROWSER_VERSION` is
     * `Evar9`, while `BROWSER_VERSION` is `Evar17`.
     */
    public static final EVar CLIENT_TYPE = EVar.Evar15;
    public static final EVar BROWSER = EVar.Evar16;
    public static final EVar BROWSER_VERSION = EVar.Evar17;
    /**
     * An alias that reads `BROWSER_VERSION` during class initialisation, so it is also `Evar17`.
     * It must stay below that declaration: a simple-name forward reference in a static initialiser
     * does not compile.
     */
    public static final EVar APP_VERSION =BROWSER_VERSION;
    public static final EVar PLATFORM = EVar.Evar18;
    public static final EVar OS_BIT = EVar.Evar19;
    public static final EVar USER_ROLE = EVar.Evar20;
    public static final EVar DISPLAY_RESOLUTION = EVar.Evar21;
    public static final EVar ACCOUNT_STATUS = EVar.Evar22;

    /**
     * Declared with no fields after it. The `TRACK_SESSION_*` constants come after
     * `EVENT_CHAT_PANEL` instead, and nothing in this file links them to this event.
     */
    public static final AaEvent EVENT_SESSION_SETTINGS = AaEvent.Event64;

    /**
     * `Event68` is declared before `Event63` and `Event71`, so the numbers are not in ascending
     * order in the source. Its six fields are `Evar6` to `Evar11`.
     */
    public static final AaEvent EVENT_CHAT_PANEL = AaEvent.Event68;
    public static final EVar TRACK_SESSION_ROOM_TYPE = EVar.Evar6;
    public static final EVar TRACK_SESSION_AUDIO_STATE_HOST = EVar.Evar7;
    public static final EVar TRACK_SESSION_MICROPHONE_STATE_PARTICIPANT = EVar.Evar8;
    public static final EVar TRACK_SESSION_WEBCAM_STATE_PARTICIPANT = EVar.Evar9;
    public static final EVar TRACK_SESSION_VIDEO_QUALITY = EVar.Evar10;
    public static final EVar TRACK_SESSION_CAPTIONS_STATE = EVar.Evar11;

    /**
     * The rate-experience group holds the rating, the comment, the selected tags and the host
     * contacts, on `Evar6` to `Evar9`.
     */
    public static final AaEvent EVENT_RATE_EXPERIENCE = AaEvent.Event63;
    public static final EVar TRACK_EVENT_EXPERIENCE_RATE = EVar.Evar6;
    public static final EVar TRACK_EVENT_RATE_EXPERIENCE_COMMENT = EVar.Evar7;
    public static final EVar TRACK_EVENT_TAGS_SELECTED_BY_USER = EVar.Evar8;
    public static final EVar TRACK_EVENT_HOST_CONTACTS = EVar.Evar9;

    /**
     * The captions group uses `Event71`, while `TRACK_SESSION_CAPTIONS_STATE` above is `Evar11`
     * under the chat-panel event. These are separate fields on separate slots.
     */
    public static final AaEvent EVENT_CAPTIONS_SETTINGS = AaEvent.Event71;
    public static final EVar TRACK_CAPTIONS_ENABLED = EVar.Evar6;
    public static final EVar TRACK_CAPTIONS_PROVIDER = EVar.Evar7;
    public static final EVar TRACK_CAPTIONS_EXPORT_ENABLED = EVar.Evar8;

    /**
     * Four quiz fields on `Evar6` to `Evar9`. `TRACK_ENHANCED_RIGHTS_QUIZ_POD` in the attendee
     * group is a separate field on `Evar29`.
     */
    public static final AaEvent EVENT_QUIZ_POD = AaEvent.Event69;
    public static final EVar TRACK_QUIZ_STATUS = EVar.Evar6;
    public static final EVar TRACK_QUIZ_NUMBER_OF_QUESTIONS = EVar.Evar7;
    public static final EVar TRACK_IS_QUIZ_TIMED = EVar.Evar8;
    public static final EVar TRACK_QUIZ_IS_REVEAL_ANSWER_ON = EVar.Evar9;

    /**
     * Despite the `EVENT_` prefix, this constant has type `EVar`, not `AaEvent`, and takes
     * `Evar6`. No event is declared next to it.
     */
    public static final EVar EVENT_DOCK_PANEL_ENABLED = EVar.Evar6;

    /**
     * Declared on its own, with no fields after it, like `EVENT_SESSION_SETTINGS`.
     */
    public static final AaEvent EVENT_USER_FEEDBACK_SHOWN = AaEvent.Event59;

    /**
     * These event slots run downward as declared: `Event57`, then `Event55`, then `Event56`. Each
     * carries its main value on `Evar6`.
     */
    public static final AaEvent EVENT_SESSION_EXIT = AaEvent.Event57;
    public static final EVar TRACK_SOURCE_OF_EXIT = EVar.Evar6;

    public static final AaEvent EVENT_USER_REACTION = AaEvent.Event55;
    public static final EVar TRACK_USER_REACTION = EVar.Evar6;

    /**
     * Two fields: whether the hand was raised or lowered on `Evar6`, and where the action came
     * from on `Evar7`.
     */
    public static final AaEvent EVENT_USER_RAISE_HAND = AaEvent.Event56;
    public static final EVar TRACK_RAISE_OR_LOWER_HAND = EVar.Evar6;
    public static final EVar TRACK_RAISE_OR_LOWER_HAND_SOURCE = EVar.Evar7;

    /**
     * The only group that starts at `Evar7` and has no `Evar6` field. Its slot, `Event131`, is the
     * highest event number in the file.
     */
    public static final AaEvent EVENT_CALENDAR_INTEGRATION = AaEvent.Event131;
    public static final EVar TRACK_CALENDAR_INTEGRATION = EVar.Evar7;

    /**
     * The only constructor is private, so the class cannot be instantiated from outside it. A
     * class declared outside this one cannot extend it either, because a subclass constructor has
     * no accessible super constructor to call.
     */
    private InternalAnalyticsFields() {
    }
}
