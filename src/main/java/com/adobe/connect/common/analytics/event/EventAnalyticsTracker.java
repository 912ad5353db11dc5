/*
 * Records user actions in a meeting (login, chat, attendee status, Q&A and file downloads) as
 * analytics events through EventAnalyticsTrackerCore. init must run first: it stores the room
 * settings and localization map and configures the core with the data sender and meeting details.
 * Each track method returns early when the core's canTrack refuses. Otherwise it builds an array
 * of EVar/value pairs, localizing some values through the map, and passes them with the matching
 * EventAnalyticsFields event to trackEvent. Any exception inside a track method is logged and
 * turned into an analytics-dispatch error notification instead of reaching the caller.
 */
package com.adobe.connect.common.analytics.event;

import com.adobe.connect.common.analytics.EVar;
import com.adobe.connect.common.analytics.IAnalyticsDataSender;
import com.adobe.connect.common.constants.ErrorCode;
import com.adobe.connect.common.data.contract.IRoomSettingsInfo;
import com.adobe.connect.common.notification.NotificationManager;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.TimberJ;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventAnalyticsTracker {

    /**
     * Each chat kind has a numeric id, sent as a plain string, and a text that serves as a key
     * into the localization map.
     */
    public enum ChatType {
        PUBLIC(1, "Public"),
        PRIVATE(2, "Private");

        private int id;
        private String text;

        private ChatType(int id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public int getId() {
            return id;
        }
    }

    private static final String TAG = "EventAnalyticsTracker";

    private static final int EVENT_NAME_SUFFIX_MAX_LENGTH = 20;

    /**
     * Eagerly created singleton; the core tracker is built once in the constructor, so every init
     * call configures that same core.
     */
    private static final EventAnalyticsTracker instance = new EventAnalyticsTracker();

    private ExecutorService executorService;

    private final EventAnalyticsTrackerCore analyticsTracker;

    private IRoomSettingsInfo roomSettingsInfo;
    
    /**
     * Used only for values passed with isLocalized true; init replaces a null map with an empty
     * one, so lookups then fall back to the raw id.
     */
    private Map<String, String> analyticsLocString;

    private EventAnalyticsTracker() {
        executorService = Executors.newSingleThreadExecutor();
        analyticsTracker = new EventAnalyticsTrackerCore();
    }

    public static EventAnalyticsTracker getInstance() {
        return instance;
    }

    public void init(IAnalyticsDataSender dataSender, boolean isLiveMeeting, boolean isSendUsageInfoEnabled, IRoomSettingsInfo roomSettingsInfo, Map<String, String> analyticsLocalizedMap, String campaignId, String meetingUrl, int screenWidth, int screenHeight) {

        TimberJ.d(TAG, "Init method called %s %s", isLiveMeeting, isSendUsageInfoEnabled);
        this.roomSettingsInfo = roomSettingsInfo;
        
        this.analyticsLocString = analyticsLocalizedMap != null ? analyticsLocalizedMap : new HashMap<String, String>(0);
        
        analyticsTracker.init(dataSender, isLiveMeeting, roomSettingsInfo,
                campaignId,
                meetingUrl, screenWidth, screenHeight, isSendUsageInfoEnabled);

    }

    public void trackEventLogin(String principalId) {
        try {
            if (!analyticsTracker.canTrack()) {
                return;
            }

            // When principalId is null or empty, the login event is sent with no suffix and no
            // variables.
            String eventNameWithSuffix = "";
            Pair<EVar, String>[] evarVals = null;
            if (principalId != null && !"".equals(principalId)) {
                eventNameWithSuffix = ":" + principalId + "-" + roomSettingsInfo.getEventDetails().getEventScoId();
                
                // Cut to the first 20 characters: principal "1234567890" with event id
                // "9876543210" gives ":1234567890-9876543210" (22 characters), which is sent as
                // ":1234567890-98765432".
                eventNameWithSuffix = eventNameWithSuffix.length() > EVENT_NAME_SUFFIX_MAX_LENGTH ? eventNameWithSuffix.substring(0, EVENT_NAME_SUFFIX_MAX_LENGTH) : eventNameWithSuffix;
                evarVals = new Pair[] {getEvarAndValue(EventAnalyticsFields.PRINCIPAL_ID, principalId)};
            }
            
            analyticsTracker.trackEvent(EventAnalyticsFields.EVENT_LOGIN, evarVals, eventNameWithSuffix);
        } catch (Exception e) {
            TimberJ.e(TAG, "Error occurred while dispatching login event", e);
            NotificationManager.getInstance().addErrorNotification(ErrorCode.EVENT_ANALYTICS_DISPATCH);
        }
    }

    /**
     *
     * @param chatType
     * public or private chat
     */
    public void trackChatEvent(ChatType chatType) {
        try {
            if (!analyticsTracker.canTrack()) {
                return;
            }
            @SuppressWarnings("unchecked")
			Pair<EVar, String>[] evarVals = new Pair[] { getEvarAndValue(EventAnalyticsFields.CHAT_TYPE_LOC, chatType.getText(), true), getEvarAndValue(EventAnalyticsFields.CHAT_TYPE_ID, chatType.getId() + "") };
            analyticsTracker.trackEvent(EventAnalyticsFields.EVENT_CHAT, evarVals);
        } catch (Exception e) {
            TimberJ.e(TAG, "Error occurred while dispatching chat event", e);
            NotificationManager.getInstance().addErrorNotification(ErrorCode.EVENT_ANALYTICS_DISPATCH);
        }
    }

    public void trackAttendeePodAttendeeStatus(String attendeeStatus) {
        try {
            if (!analyticsTracker.canTrack()) {
                return;
            }
            if (attendeeStatus != null) {
                // The fixed suffix turns the status into its localization key; if the map lacks
                // that key, the suffixed string itself is sent. A null status sends nothing.
                attendeeStatus = attendeeStatus + "-omniture-evar";
                @SuppressWarnings("unchecked")
				Pair<EVar, String>[] evarVals = new Pair[] { getEvarAndValue(EventAnalyticsFields.ATTENDEE_STATUS, attendeeStatus, true) };
                analyticsTracker.trackEvent(EventAnalyticsFields.EVENT_ATTENDEE_STATUS, evarVals);
            }
        } catch (Exception e) {
            TimberJ.e(TAG, "Error occurred while dispatching attendee status event", e);
            NotificationManager.getInstance().addErrorNotification(ErrorCode.EVENT_ANALYTICS_DISPATCH);
        }
    }

    public void trackQandAQuestionAsked(String questionText) {
        try {
            if (!analyticsTracker.canTrack()) {
                return;
            }
            @SuppressWarnings("unchecked")
			Pair<EVar, String>[] evarVals = new Pair[] { getEvarAndValue(EventAnalyticsFields.QUESTION_TEXT, questionText) };
            analyticsTracker.trackEvent(EventAnalyticsFields.EVENT_QA_ASKED, evarVals);
        } catch (Exception e) {
            TimberJ.e(TAG, "Error occurred while dispatching 'question asked' event", e);
            NotificationManager.getInstance().addErrorNotification(ErrorCode.EVENT_ANALYTICS_DISPATCH);
        }
    }

    public void trackQandAQuestionAnswered(String questionText, String answerText, boolean answeredInPrivate) {
        try {
            if (!analyticsTracker.canTrack()) {
                return;
            }
            @SuppressWarnings("unchecked")
			Pair<EVar, String>[] evarVals = new Pair[] { getEvarAndValue(EventAnalyticsFields.QUESTION_TEXT, questionText), getEvarAndValue(EventAnalyticsFields.ANSWER_TEXT, answerText), getEvarAndValue(EventAnalyticsFields.INTERACTION_IS_PRIVATE, answeredInPrivate + "") };
            analyticsTracker.trackEvent(EventAnalyticsFields.EVENT_QA_ANSWERED, evarVals);
        } catch (Exception e) {
            TimberJ.e(TAG, "Error occurred while dispatching 'question answered' event", e);
            NotificationManager.getInstance().addErrorNotification(ErrorCode.EVENT_ANALYTICS_DISPATCH);
        }
    }

    public void trackFileDownload(String fileName) {
        try {
            if (!analyticsTracker.canTrack()) {
                return;
            }
            @SuppressWarnings("unchecked")
			Pair<EVar, String>[] evarVals = new Pair[] { getEvarAndValue(EventAnalyticsFields.FILE_NAME, fileName) };
            analyticsTracker.trackEvent(EventAnalyticsFields.EVENT_FILE_DOWNLOAD, evarVals);
        } catch (Exception e) {
            TimberJ.e(TAG, "Error occurred while dispatching 'file downloading' event", e);
            NotificationManager.getInstance().addErrorNotification(ErrorCode.EVENT_ANALYTICS_DISPATCH);
        }
    }

    public void disconnect() {
        analyticsTracker.disconnect();
    }

    @SuppressWarnings("unused")
	private Map<String, Object> getDictonaryObj(Object[] vars) {
        Map<String, Object> data = new HashMap<String, Object>();

        for (int i = 0; i < vars.length; i = i + 2) {
            data.put((String) vars[i], vars[i + 1]);
        }

        return data;
    }

    private Pair<EVar, String> getEvarAndValue(EVar key, String value) {
        return getEvarAndValue(key, value, false);
    }
    
    private Pair<EVar, String> getEvarAndValue(EVar key, String value, boolean isLocalized) {
        // Pairs the slot with either the raw value or its localized form; the two-argument
        // overload always passes the raw value.
        return new Pair<EVar, String>(key, isLocalized ? getLocalizedValue(value) : value);
    }
    
	/**
	 * Missing keys are logged and the id itself is returned, so tracking continues with the
	 * untranslated value.
	 */
	private String getLocalizedValue(String id) {
		String localizedValue = analyticsLocString.get(id);
		if (localizedValue == null) {
			TimberJ.e(TAG, "String id '%s' not found in analytics localization strings", id);

			localizedValue = id;
		}
		
		return localizedValue;
	}

    /**
     * Forwards the user's usage-info opt-in choice to the core, which init also configured from
     * isSendUsageInfoEnabled.
     */
    public void setSendUsageInfoValue(boolean isSendUsageInfo) {
    	analyticsTracker.setUserOptInValue(isSendUsageInfo);
    }
}
