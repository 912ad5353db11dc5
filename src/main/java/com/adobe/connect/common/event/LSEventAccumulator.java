package com.adobe.connect.common.event;

import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.TimberJ;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class represents events that get pushed out from D.I. Acrobat Connect Server should receive these
 * events for the purpose of activity tracking and display the activity tracker view.
 */
public class LSEventAccumulator extends EventAccumulator implements ILegacyEventAccumulator {
	/**
	 * Matched with contains, so any event type that includes this text counts against the FM log
	 * limit.
	 */
	private static final String FMLOGS_TYPE = "fmLogDetails";
	private final static String TAG = "LSEventAccumulator";
	
	// Remaining number of FM log events accepted until the next flush.
	// Once it reaches zero, further FM log events are dropped
	// until the counter is reset to 100 by flushAccumulatedEvents.
	private int MAXIMUM_FM_LOGS_IN_A_MINUTE = 100;

	/**
	 * Adds event to the blocking dequeue
	 */
	@Override
	public void addToEventQueue(String eventType) {
		// Events without a payload carry an empty JSONArray as their detail instead of null.
		eventQueue.add(new EventInfo(Long.toString(System.currentTimeMillis()), eventType, new JSONArray()));
	}

	/**
	 * Adds event to the blocking dequeue
	 */
	@Override
	public void addToEventQueue(String eventType, org.json.JSONObject response) {
		eventQueue.add(new EventInfo(Long.toString(System.currentTimeMillis()), eventType, response));
	}

	/**
	 * Adds event to the blocking dequeue with user ID
	 */
	@Override
	public void addToEventQueue(String eventType, int userId) {
		org.json.JSONObject response = new org.json.JSONObject();
		try {
			response.put("userId", userId);
		} catch (Exception e) {
			TimberJ.i(TAG, "Error while adding user Id in json response");
		}
		eventQueue.add(new EventInfo(Long.toString(System.currentTimeMillis()), eventType, response));
	}

	/**
	 * Adds error event to the blocking dequeue
	 */
	@Override
	public void addErrorsToEventQueue(String eventType, String errorDetails) {
		org.json.JSONObject response = new org.json.JSONObject();
		try {
			response.put("details", errorDetails);
		} catch (Exception e) {
			TimberJ.i(TAG, "Error while adding error details in json response");
		}
		eventQueue.add(new EventInfo(Long.toString(System.currentTimeMillis()), eventType, response));
	}

	/**
	 * Adds log event to the blocking dequeue
	 */
	@Override
	public void addLogsToEventQueue(String eventType, String logDetail) {
		// If the event is a FMLOG, then check if the total number of fmlog for one minute
		if (eventType.contains(FMLOGS_TYPE) && MAXIMUM_FM_LOGS_IN_A_MINUTE > 0) {
			// Starts at 100 per flush, so the 101st FM log before the next flush is dropped.
			MAXIMUM_FM_LOGS_IN_A_MINUTE--;
		} else if (eventType.contains(FMLOGS_TYPE) && MAXIMUM_FM_LOGS_IN_A_MINUTE <= 0) {
			// Dropped without a trace, and nothing records that the limit was reached.
			return;
		}
		org.json.JSONObject response = new org.json.JSONObject();
		try {
			response.put("details", logDetail);
		} catch (Exception e) {
			TimberJ.i(TAG, "Error while adding log details in json response");
		}
		eventQueue.add(new EventInfo(Long.toString(System.currentTimeMillis()), eventType, response));
	}

	/**
	 * Flushes all the events accumulated so far and returns it.
	 * 
	 * @return the flushed events
	 */
	@Override
	public org.json.JSONArray flushAccumulatedEvents() {
		org.json.JSONArray eventList = new org.json.JSONArray();
		// The size is read once, so events added during the flush wait for the next one. The
		// isEmpty check stops early if the queue drains.
		int noOfEvents = eventQueue.size();
		TimberJ.i(TAG, "Flushing accumulated events, size of event queue: %d", noOfEvents);
		// Sending out only noOfEvents to server even though more may be in the queue by the time we reach here.
		for (int i = 0; i < noOfEvents && !eventQueue.isEmpty(); i++) {
			org.json.JSONObject eventObject = new org.json.JSONObject();
			try {
				// If anything here throws, the partly filled object is still appended, so one
				// entry is added per loop pass.
				EventInfo eventInfo = eventQueue.remove();
				eventObject.put("type", eventInfo.type);
				eventObject.put("detail", eventInfo.details);
				eventObject.put("ts", eventInfo.timestamp);
			} catch (Exception e) {
				ErrorHandler.reportException("Exception while sending events" + e.getMessage());
			}
			eventList.put(eventObject);
		}
		// The limit is reset on every flush, so it covers the time between flushes rather than a
		// clock minute.
		MAXIMUM_FM_LOGS_IN_A_MINUTE = 100;
		// An oversized payload is reported but still returned whole.
		checkPayloadSize(eventList);
		return eventList;
	}

	/**
	 * Feedback submission is not supported in the legacy system
	 */
	@Override
	public void submitFeedback(JSONObject payload) {
		TimberJ.i(TAG, "Feedback submission not supported in legacy system");
	}
}
