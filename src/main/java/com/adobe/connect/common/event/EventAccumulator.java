/*
 * Routes named analytics events to one process-wide accumulator, chosen at first use from
 * AppConfig: a LiveKit subclass or the legacy queue subclass. The typed static add methods each
 * fetch that singleton, then, by the EventType given, forward to the LiveKit
 * accumulateEvent/accumulateError path or to the legacy addToEventQueue family, doing nothing when
 * the requested type does not match the active subclass. The untyped overloads and the instance
 * queue methods default to BOTH, so they reach whichever subclass is active. stopAnalytics and
 * destroy clear the singleton so the next getInstance re-reads the configuration.
 */
package com.adobe.connect.common.event;

import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.TimberJ;

import java.util.Set;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class represents events that get pushed out from D.I. Acrobat Connect Server should receive these events for the purpose of activity tracking
 * and display the activity tracker view.
 * 
 */

public abstract class EventAccumulator {
	/**
	 * Singleton shared by all static entry points; created lazily in getInstance and reset to null
	 * only by destroy.
	 */
	private static EventAccumulator single_instance = null;
	/**
	 * Per-instance user id; the accumulator itself only stores and returns it, via setMyUserId and
	 * getMyUserId.
	 */
	protected String myUserId = "";

	/**
	 * Selects which backend a call targets: LIVEKIT and LEGACY reach only the matching subclass
	 * and are ignored otherwise, while BOTH goes to whichever one is active.
	 */
	public enum EventType {
		LIVEKIT, // Add LiveKit-specific event
		LEGACY, // Add legacy-specific event
		BOTH // Add event for both
	}
	/** Separate blocked deq to queue the events being sent during a time interval */
	protected BlockingDeque<EventInfo> eventQueue = new LinkedBlockingDeque<>();

	/** Set of events that should be accumulated and logged */
	protected static final Set<String> EVENTS_TO_BE_TRACKED = Stream.of("showGreenScreen", "RoomReady", "error", "loginEvent", "Ejected",
			"Connecting", "Reconnecting", "disconnect", "disable", "clientReady", "clientRegistered", "clientRegistering",
			"clientUnregistering", "ClientUnregistered", "getRegTokenFromClient", "messageFromClient", "screenSharingStoppedFromPalette",
			"downstreamConnectionOpened", "downstreamConnectionConnected", "downstreamConnectionClosing", "downstreamConnectionClosed",
			"upstreamConnectionOpened", "upstreamConnectionConnected", "upstreamConnectionClosing", "upstreamConnectionClosed",
			"publishedVideoMaxBitRate", "userCreated", "WebRTCRecordingUserCreated", "userDeleted", "WebRTCRecordingUserDeleted", "userRoleChanged",
			"WebRTCRecordingUserRoleChanged", "userBreakoutDetailsChanged", "userPhoneStatusChanged", "userSpeakingStatusChanged", "userStatusChanged",
			"enhancedRightsChanged", "userNotInLiveChanged", "userListRefreshed", "userPromotionRequested", "raiseHandQueueReset",
			"userPreparingModeChanged", "userMicLevelChanged", "lowerHand", "breakoutSession", "casUrlResolved", "networktypechanged",
			"pageVisibilityChange", "screenModeChanged", "iWasSharing", "screenLoadingScreenState", "sharingStopped", "screenShareControlChanged",
			"camSizeChanged", "stopControl", "screenZoomModeChanged", "moveToFullScreen", "SCREEN_SHARE_DIALOG_RESULT", "startScreenShare",
			"screenShareStarted", "ScreenShareDetails", "screenShareFirstFrameReceived", "stopSharing", "streamingServerRefreshed",
			"screenShareStoppedFromPalette", "showSteppedAwayNotifier", "pushForScreenShare", "userAcceptedScreenShare", "startUsersScreenShare",
			"screenShareRightsRevoked", "screenShareRejected", "micRightsGranted", "micRightsDismissed", "showRaiseHandToast", "updateRaiseHandToast",
			"removeRaiseHandToast", "addVoipUser", "removeVoipUser", "muteMyMic", "unmuteMyMic", "joinAudioViaTelephone", "showTelephonyDetails",
			"stopAudioConference", "reconnectToAudioBridge", "toggleLectureMode", "enableVoipForParticipants", "enableSingleSpeakerMode",
			"releaseMicFromSpeaker", "startAudioBroadCast", "pauseAudioBroadCast", "stopAudioBroadCast", "myVoipUserAdded", "myVoipUserDeleted",
			"myMicMuted", "myMicUnmuted", "micVolumeLevelChanged", "micsilenceLevelChanged", "deviceReady", "permissionDenied", "hardwareMuted",
			"listUpdated", "volumeLevelChanged", "silenceLevelChanged", "voipDisabled", "speakerMuteStateChanged", "speakerVolumeChanged",
			"audioConferenceUpdated", "recordingPauseResume", "speakerSelectionChanged", "newMicDeviceReady", "audioSetupMicDeviceReady",
			"micPermissionDenied", "micHardwareMuted", "micAudioSettingChanged", "micSilenceLevelChanged", "miccontrollerChanged", "audioAutoPaused",
			"cameraDeviceChanged", "cameraStopped", "previewVideoData", "maxPublishBitrateChanged", "enableCameraForParticipants", "setCameraDevice",
			"startCamera", "startSharing", "pauseSharing", "resumeSharing", "stopCamera", "showErrorState", "playPause", "publish", "removeVideoCell",
			"changeMainVideoCell", "streamingServerRefreshed", "frameDroppingRateChanged", "videoObjAdded", "videoObjRemoved", "videoPosterReady",
			"isMirroredChanged", "videoRightsRevoked", "videoRightsReceived", "videoLimitReached", "publisherLimitReached", "videoSub",
			"connectionStateChange", "iceconnectionstatechange", "icegatheringstatechange", "signalingstatechange", "connectionStartInfo",
			"connectionStatus", "connectionStatusChange", "connectionConfig", "connectionConfigChange", "automaticIceServers", "localcandidate",
			"remotecandidate", "candidatepair", "connectionerrordetails", "connectionFailToRegister", "fmLogDetails", "AudioVideoMutedDetails",
			"mediaServerError").collect(Collectors.toSet());

	/**
	 * Protected, so construction is limited to subclasses and this package; other code obtains the
	 * shared instance through getInstance.
	 */
	protected EventAccumulator() {
	}

	/**
	 * Synchronized on the class, like the static add methods, so two threads cannot both see null
	 * and build two accumulators. The subclass is fixed at first call: if useLivekit changes
	 * later, the existing instance stays until destroy runs.
	 */
	public static synchronized EventAccumulator getInstance() {
		if (single_instance == null) {
			if (isLiveKitEnabled()) {
				single_instance = new LKEventAccumulator();
			} else {
				single_instance = new LSEventAccumulator();
			}
		}
		return single_instance;
	}
	
	/**
	 * Reads the flag from the AppConfig singleton each time it is called, which in getInstance is
	 * only while no accumulator exists.
	 */
	private static boolean isLiveKitEnabled() {
		return AppConfig.getInstance().useLivekit();
	}
	
	/**
	 * Public interface for adding events to the appropriate accumulator
	 */
	public static synchronized void addEvent(String eventName, org.json.JSONObject response, EventType eventType) {
		// Obtaining the accumulator may create it, so the first event of a session decides the
		// backend if nothing called getInstance earlier.
		EventAccumulator accumulator = getInstance();
		// Switching on a null eventType throws NullPointerException.
		switch (eventType) {
			case LIVEKIT:
				// LIVEKIT checks the interface ILiveKitEventAccumulator, whereas BOTH checks the
				// concrete LKEventAccumulator class; an event of the wrong type for the active
				// backend falls through and is lost without a log.
				if (accumulator instanceof com.adobe.connect.common.event.ILiveKitEventAccumulator) {
					((ILiveKitEventAccumulator) accumulator).accumulateEvent(eventName, response);
				}
				break;
			case LEGACY:
				if (accumulator instanceof LSEventAccumulator) {
					((LSEventAccumulator) accumulator).addToEventQueue(eventName, response);
				}
				break;
			case BOTH:
				// BOTH prefers LiveKit; only when the instance is not an LKEventAccumulator is the
				// legacy queue tried, and an instance of neither kind receives nothing.
				if (accumulator instanceof com.adobe.connect.common.event.LKEventAccumulator) {
					((LKEventAccumulator) accumulator).accumulateEvent(eventName, response);
				} else if (accumulator instanceof LSEventAccumulator) {
					((LSEventAccumulator) accumulator).addToEventQueue(eventName, response);
				}
				break;
		}
	}

	/**
	 * Public interface for adding events without payload
	 */
	public static synchronized void addEvent(String eventName, EventType eventType) {
		// Same routing as the payload overload, but the LiveKit side gets a null payload and the
		// legacy side stores an empty JSONArray as details.
		EventAccumulator accumulator = getInstance();
		switch (eventType) {
			case LIVEKIT:
				if (accumulator instanceof com.adobe.connect.common.event.LKEventAccumulator) {
					((LKEventAccumulator) accumulator).accumulateEvent(eventName, null);
				}
				break;
			case LEGACY:
				if (accumulator instanceof LSEventAccumulator) {
					((LSEventAccumulator) accumulator).addToEventQueue(eventName);
				}
				break;
			case BOTH:
				if (accumulator instanceof com.adobe.connect.common.event.LKEventAccumulator) {
					((LKEventAccumulator) accumulator).accumulateEvent(eventName, null);
				} else {
					((LSEventAccumulator) accumulator).addToEventQueue(eventName);
				}
				break;
		}
	}

	/**
	 * Public interface for adding user-specific events
	 */
	public static synchronized void addUserEvent(String eventName, int userId, EventType eventType) {
		// The two backends receive the id in different shapes: for userId 42 LiveKit gets
		// {"userID":"42"} with a string value, while the legacy queue stores {"userId":42} with a
		// number.
		EventAccumulator accumulator = getInstance();
		switch (eventType) {
			case LIVEKIT:
				if (accumulator instanceof com.adobe.connect.common.event.LKEventAccumulator) {
					JSONObject json = new JSONObject();
					// JSONObject.put declares a checked JSONException; a failure leaves the object
					// empty and the event is still accumulated.
					try {
						json.put("userID", String.valueOf(userId));
					} catch (Exception ignored) {
					}
					((LKEventAccumulator) accumulator).accumulateEvent(eventName, json);
				}
				break;
			case LEGACY:
				if (accumulator instanceof LSEventAccumulator) {
					((LSEventAccumulator) accumulator).addToEventQueue(eventName, userId);
				}
				break;
			case BOTH:
				if (accumulator instanceof com.adobe.connect.common.event.LKEventAccumulator) {
					JSONObject json = new JSONObject();
					try {
						json.put("userID", String.valueOf(userId));
					} catch (Exception ignored) {
					}
					((LKEventAccumulator) accumulator).accumulateEvent(eventName, json);
				} else {
					((LSEventAccumulator) accumulator).addToEventQueue(eventName, userId);
				}
				break;
		}
	}

	/**
	 * Public interface for adding error events
	 */
	public static synchronized void addErrorEvent(String eventName, String errorDetails, EventType eventType) {
		// On the LiveKit side only errorDetails is passed to accumulateError, so eventName is used
		// only by the legacy queue.
		EventAccumulator accumulator = getInstance();
		switch (eventType) {
			case LIVEKIT:
				if (accumulator instanceof com.adobe.connect.common.event.LKEventAccumulator) {
					((LKEventAccumulator) accumulator).accumulateError(errorDetails);
				}
				break;
			case LEGACY:
				if (accumulator instanceof LSEventAccumulator) {
					((LSEventAccumulator) accumulator).addErrorsToEventQueue(eventName, errorDetails);
				}
				break;
			case BOTH:
				if (accumulator instanceof com.adobe.connect.common.event.LKEventAccumulator) {
					((LKEventAccumulator) accumulator).accumulateError(errorDetails);
				} else {
					((LSEventAccumulator) accumulator).addErrorsToEventQueue(eventName, errorDetails);
				}
				break;
		}
	}

	/**
	 * Public interface for adding log events
	 */
	public static synchronized void addLogEvent(String eventName, String logDetails, EventType eventType) {
		// LiveKit receives the text under "description", the legacy queue under "details"; the
		// legacy side may also drop fmLogDetails events once its per-flush quota of 100 is spent.
		EventAccumulator accumulator = getInstance();
		switch (eventType) {
			case LIVEKIT:
				if (accumulator instanceof com.adobe.connect.common.event.LKEventAccumulator) {
					JSONObject json = new JSONObject();
					try {
						json.put("description", logDetails);
					} catch (Exception ignored) {
					}
					((LKEventAccumulator) accumulator).accumulateEvent(eventName, json);
				}
				break;
			case LEGACY:
				if (accumulator instanceof LSEventAccumulator) {
					((LSEventAccumulator) accumulator).addLogsToEventQueue(eventName, logDetails);
				}
				break;
			case BOTH:
				if (accumulator instanceof com.adobe.connect.common.event.LKEventAccumulator) {
					JSONObject json = new JSONObject();
					try {
						json.put("description", logDetails);
					} catch (Exception ignored) {
					}
					((LKEventAccumulator) accumulator).accumulateEvent(eventName, json);
				} else {
					((LSEventAccumulator) accumulator).addLogsToEventQueue(eventName, logDetails);
				}
				break;
		}
	}

	/**
	 * Public interface for adding events to queue using the appropriate accumulator (both LiveKit and legacy)
	 */
	public static synchronized void addEvent(String eventName, org.json.JSONObject response) {
		// By default, use BOTH
		addEvent(eventName, response, EventType.BOTH);
	}

	/**
	 * Public interface for adding events with no payload to queue (both LiveKit and legacy)
	 */
	public static synchronized void addEvent(String eventName) {
		// By default, use BOTH
		addEvent(eventName, EventType.BOTH);
	}

	/**
	 * Queue methods of the legacy accumulator, on any accumulator: each goes to the active one
	 * (LSEventAccumulator overrides them with its own queue).
	 */
	public void addToEventQueue(String eventName) {
		// These base versions run only on an accumulator that does not override them, such as the
		// LiveKit one; they hand off to the static BOTH routing, which acts on the current
		// singleton rather than on this object.
		addEvent(eventName, EventType.BOTH);
	}

	public void addToEventQueue(String eventName, int userId) {
		// For the LiveKit backend this becomes a JSON payload with a string "userID"; see
		// addUserEvent.
		addUserEvent(eventName, userId, EventType.BOTH);
	}

	public void addToEventQueue(String eventName, JSONObject response) {
		addEvent(eventName, response, EventType.BOTH);
	}

	public void addLogsToEventQueue(String eventName, String logDetails) {
		addLogEvent(eventName, logDetails, EventType.BOTH);
	}

	public void addErrorsToEventQueue(String eventName, String errorDetails) {
		addErrorEvent(eventName, errorDetails, EventType.BOTH);
	}

	/** Starts sending events to analytics when the LiveKit accumulator is in use */
	public static void startAnalytics(String sessionID, String sequenceID) {
		// Only the LiveKit accumulator is started; with the legacy one the call does nothing,
		// though it still creates the singleton if none exists.
		EventAccumulator accumulator = getInstance();
		if (accumulator instanceof com.adobe.connect.common.event.LKEventAccumulator) {
			((LKEventAccumulator) accumulator).startSendingToAnalytics(sessionID, sequenceID);
		}
	}

	/**
	 * Flushes accumulated events and returns them as a JSONArray
	 */
	public org.json.JSONArray flushAccumulatedEvents() {
		// Delegates to the singleton, not this object: a legacy singleton drains its queue, and
		// any other kind yields a new empty array.
		EventAccumulator accumulator = getInstance();
		if (accumulator instanceof LSEventAccumulator) {
			return ((LSEventAccumulator) accumulator).flushAccumulatedEvents();
		} else if (accumulator instanceof com.adobe.connect.common.event.ILiveKitEventAccumulator) {
			// LiveKit accumulator doesn't use this method
			return new org.json.JSONArray();
		}
		return new org.json.JSONArray();
	}

	/**
	 * Stops sending events to analytics and destroys the current instance
	 */
	public static void stopAnalytics() {
		// If no accumulator exists yet, getInstance builds one here, which destroy then discards
		// straight away.
		EventAccumulator accumulator = getInstance();
		if (accumulator instanceof com.adobe.connect.common.event.LKEventAccumulator) {
			((LKEventAccumulator) accumulator).stopSendingToAnalytics();
		}
		// Clearing the singleton means the next call of any add method creates a fresh
		// accumulator, re-reading useLivekit, with an empty queue.
		destroy();
	}

	/**
	 * Checks the size of the JSONArray and reports an error if it exceeds 5 MB.
	 */
	protected void checkPayloadSize(org.json.JSONArray jsonArray) {
		// Size is measured on the serialized JSON text, encoded in the platform default charset.
		int payloadSizeInBytes = jsonArray.toString().getBytes().length;
		// Example: a payload of 5,242,880 bytes gives exactly 5.0 MB and is reported, since the
		// test is >= 5; 5,242,879 bytes is not.
		double payloadSizeInMB = payloadSizeInBytes / (1024.0 * 1024.0);
		
		if (payloadSizeInMB >= 5) {
			// Reporting does not stop or trim anything; the caller still sends the whole array.
			ErrorHandler.reportException("Size of Payload is more than 5 MB. Please check for issues. PayLoad Size is" + payloadSizeInMB);
		}
	}

	/**
	 * Sets the user ID for the current session
	 */
	public void setMyUserId(String userId) {
		this.myUserId = userId;
	}

	/**
	 * Gets the current user ID
	 */
	public String getMyUserId() {
		return myUserId;
	}

	/**
	 * Submits feedback
	 */
	public abstract void submitFeedback(org.json.JSONObject payload);

	/**
	 * Destroy the current instance of EventAccumulator
	 */
	public static void destroy() {
		TimberJ.i("EventAccumulator", "Destroying EventAccumulator instance");
		// Dropping the reference discards any events still queued in the legacy accumulator, since
		// the queue belongs to the instance.
		single_instance = null;
	}
}
