/*
 * Keeps a time-ordered log of the setup events of one connection and renders it as a JSON
 * diagnostic report. Most record methods append a ConnectionStateRecord, stamped with UTC
 * wall-clock time and a stopwatch timestamp, to one shared synchronized list. The others keep only
 * the latest value of a transport id, the certificate, media stats or RTT statistics in a field.
 * toString replays the list in insertion order, grouping each plain state record with the event
 * records after it into transitions carrying incremental and total elapsed times. It then derives
 * setup-failure diagnostics from which events were seen and serializes the whole report through
 * nested JsonSerializer callbacks.
 */
package fm.liveswitch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * One ledger per connection; the fields that identify the connection are set once in the
 * constructor, while the event list and the latest-value fields fill up over its lifetime.
 */
public class ConnectionStateLedger
{
	/**
	 * client picks which set of setup heuristics toString applies, connectionType is later
	 * compared with "Peer" and protocol with WebRTC. The __states initializer runs before this
	 * body, so the New record added here goes into a list that already exists and becomes the
	 * first state transition in the report.
	 */
	public ConnectionStateLedger(String connectionId, boolean client, String connectionType, String clientId, MediaProtocol protocol)
	{
		this.__connectionId = connectionId;
		this.__client = client;
		this.__connectionType = connectionType;
		this.__protocol = protocol;
		this.__clientId = clientId;
		recordConnectionState(ConnectionState.New);
	}

	// Each "first remote candidate" event is recorded only once.
	private volatile boolean __peerReflexiveRemoteCandidateDiscovered;
	private volatile boolean __remoteCandidateProcessed;
	private volatile boolean __remoteCandidateSignaled;

	/**
	 * Reported as an Info diagnostic even when the TypeScript gate in toString skips the other
	 * heuristics.
	 */
	private WebRtcPeerInfo _remotePeerInfo;

	WebRtcPeerInfo getRemotePeerInfo()
	{
		return _remotePeerInfo;
	}

	/**
	 * Only stored and returned here; toString does not write it into the JSON.
	 */
	private String _transportConnectionId;

	String getTransportConnectionId()
	{
		return _transportConnectionId;
	}

	/**
	 * An event record with no state; in toString it sets activeCandidatePairSet only if a plain
	 * state record has already opened a transition.
	 */
	public void recordActiveCandidatePairSet()
	{
		ConnectionStateRecord record = new ConnectionStateRecord();
		record.setActiveCandidatePairSet(true);
		record.setDateTime(DateExtensions.getUtcNow());
		record.setTimeStamp(ManagedStopwatch.getTimestampMillis());
		__states.add(record);
	}

	/**
	 * In toString this event is dropped when the latest plain state is "Closing", so the report
	 * does not show the pair being torn down during close.
	 */
	public void recordActiveCandidatePairUnset()
	{
		ConnectionStateRecord record = new ConnectionStateRecord();
		record.setActiveCandidatePairUnset(true);
		record.setDateTime(DateExtensions.getUtcNow());
		record.setTimeStamp(ManagedStopwatch.getTimestampMillis());
		__states.add(record);
	}

	/**
	 * A suppressed answer leaves no record at all, so unless another answer is recorded toString
	 * sees no answer and may report a missing SDP Answer. sent picks the "Sent" or "Received"
	 * suffix of the event name.
	 */
	public void recordAnswer(ConnectionState state, boolean sent, boolean suppressed)
	{
		if (!suppressed)
		{
			ConnectionStateRecord record = new ConnectionStateRecord();
			record.setState(state);
			record.setAnswer(true);
			record.setSent(sent);
			record.setDateTime(DateExtensions.getUtcNow());
			record.setTimeStamp(ManagedStopwatch.getTimestampMillis());
			__states.add(record);
		}
	}

	public void recordConnectionState(ConnectionState state)
	{
		ConnectionStateRecord record = new ConnectionStateRecord();
		record.setState(state);
		record.setDateTime(DateExtensions.getUtcNow());
		record.setTimeStamp(ManagedStopwatch.getTimestampMillis());
		__states.add(record);
	}

	public void recordDtlsConnected()
	{
		ConnectionStateRecord record = new ConnectionStateRecord();
		record.setDtlsConnected(true);
		record.setDateTime(DateExtensions.getUtcNow());
		record.setTimeStamp(ManagedStopwatch.getTimestampMillis());
		__states.add(record);
	}

	public void recordDtlsConnecting()
	{
		ConnectionStateRecord record = new ConnectionStateRecord();
		record.setDtlsConnecting(true);
		record.setDateTime(DateExtensions.getUtcNow());
		record.setTimeStamp(ManagedStopwatch.getTimestampMillis());
		__states.add(record);
	}

	/**
	 * Written into the report as dtlsTransportId; a later call replaces the earlier id.
	 */
	private String __dtlsId;

	void recordDtlsId(String dtlsId)
	{
		this.__dtlsId = dtlsId;
	}

	/**
	 * Only read by toString when it reports an incomplete DTLS handshake; otherwise these values
	 * never appear in the report.
	 */
	private boolean __dtlsPossiblyBlocked;
	private int __dtlsPossiblyBlockedTimeSinceHandshakeStartMs;

	public void recordDtlsPossiblyBlocked(int timeSinceHandshakeStartMs)
	{
		this.__dtlsPossiblyBlocked = true;
		this.__dtlsPossiblyBlockedTimeSinceHandshakeStartMs = timeSinceHandshakeStartMs;
	}

	/**
	 * Because the error text is set, toString treats this record as an "Error" event under the
	 * current transition. If error is null or empty, the record looks like a plain state record
	 * and instead opens a new transition.
	 */
	public void recordError(ConnectionState state, String error)
	{
		ConnectionStateRecord record = new ConnectionStateRecord();
		record.setState(state);
		record.setError(error);
		record.setDateTime(DateExtensions.getUtcNow());
		record.setTimeStamp(ManagedStopwatch.getTimestampMillis());
		__states.add(record);
	}

	private String __iceId;

	void recordIceId(String iceId)
	{
		this.__iceId = iceId;
	}

	/**
	 * Latest snapshot only; each call replaces the previous stats, and toString reports whatever
	 * was stored last.
	 */
	private fm.liveswitch.telemetry.MediaStats __lastAudioStats;

	void recordLastAudioStats(fm.liveswitch.telemetry.MediaStats lastAudioStats)
	{
		this.__lastAudioStats = lastAudioStats;
	}

	private fm.liveswitch.telemetry.MediaStats __lastVideoStats;

	void recordLastVideoStats(fm.liveswitch.telemetry.MediaStats lastVideoStats)
	{
		this.__lastVideoStats = lastVideoStats;
	}

	/**
	 * A null certificate64 makes the DTLS diagnostic report the certificate as not generated.
	 */
	private String __localCertificate64;
	private String __localCertificateAsn1;

	public void recordLocalCertificate(String certificate64, String asn1)
	{
		this.__localCertificate64 = certificate64;
		this.__localCertificateAsn1 = asn1;
	}

	/**
	 * sent is true for an outgoing media intent; toString also uses the order of sent and received
	 * intents to name the received one.
	 */
	public void recordMediaIntent(ConnectionState state, boolean sent)
	{
		ConnectionStateRecord record = new ConnectionStateRecord();
		record.setState(state);
		record.setMediaIntent(true);
		record.setSent(sent);
		record.setDateTime(DateExtensions.getUtcNow());
		record.setTimeStamp(ManagedStopwatch.getTimestampMillis());
		__states.add(record);
	}

	/**
	 * Works like recordAnswer: a suppressed offer leaves no record, and sent picks the "Sent" or
	 * "Received" suffix.
	 */
	public void recordOffer(ConnectionState state, boolean sent, boolean suppressed)
	{
		if (!suppressed)
		{
			ConnectionStateRecord record = new ConnectionStateRecord();
			record.setState(state);
			record.setOffer(true);
			record.setSent(sent);
			record.setDateTime(DateExtensions.getUtcNow());
			record.setTimeStamp(ManagedStopwatch.getTimestampMillis());
			__states.add(record);
		}
	}

	/**
	 * Carries no connection state, only the event flag.
	 */
	public void recordPeerReflexiveRemoteCandidateDiscovered()
	{
		if (!__peerReflexiveRemoteCandidateDiscovered)
		{
			__peerReflexiveRemoteCandidateDiscovered = true;
			ConnectionStateRecord record = new ConnectionStateRecord();
			record.setFirstRemotePeerCandidateDiscovered(true);
			record.setDateTime(DateExtensions.getUtcNow());
			record.setTimeStamp(ManagedStopwatch.getTimestampMillis());
			__states.add(record);
		}
	}

	/**
	 * The state is stored, but toString only uses this record's flag to name the event and mark a
	 * remote candidate as received.
	 */
	public void recordProcessedRemoteCandidate(ConnectionState state)
	{
		if (!__remoteCandidateProcessed)
		{
			__remoteCandidateProcessed = true;
			ConnectionStateRecord record = new ConnectionStateRecord();
			record.setState(state);
			record.setFirstRemoteCandidateProcessed(true);
			record.setDateTime(DateExtensions.getUtcNow());
			record.setTimeStamp(ManagedStopwatch.getTimestampMillis());
			__states.add(record);
		}
	}

	/**
	 * Stays null until set; toString adds it as an Info diagnostic only when non-null.
	 */
	private IceApplicationDataSummaryDetails __receivedIceApplicationData = null;

	void recordReceivedIceApplicationData(IceApplicationDataSummaryDetails details)
	{
		this.__receivedIceApplicationData = details;
	}

	private String __sctpId;

	void recordSctpId(String sctpId)
	{
		this.__sctpId = sctpId;
	}

	public void recordSignaledRemoteCandidate(ConnectionState state)
	{
		if (!__remoteCandidateSignaled)
		{
			__remoteCandidateSignaled = true;
			ConnectionStateRecord record = new ConnectionStateRecord();
			record.setState(state);
			record.setFirstRemoteCandidateSignaled(true);
			record.setDateTime(DateExtensions.getUtcNow());
			record.setTimeStamp(ManagedStopwatch.getTimestampMillis());
			__states.add(record);
		}
	}

	void setRemotePeerInfo(WebRtcPeerInfo value)
	{
		_remotePeerInfo = value;
	}

	void setTransportConnectionId(String transportConnectionId)
	{
		_transportConnectionId = transportConnectionId;
	}

	/**
	 * Builds the report in three passes: replay the records into transitions, add heuristic
	 * diagnostics, then serialize.
	 */
	@Override
	public String toString()
	{
		// Works on a copy so new records added while the report is built do not change this
		// report.
		ConnectionStateRecord[] currentStates = __states.toArray(new ConnectionStateRecord[0]);
		if (ArrayExtensions.getLength(currentStates) == 0)
		{
			return "{}";
		}

		ConnectionStateJson overallJson = new ConnectionStateJson();
		overallJson.setConnectionId(__connectionId);
		overallJson.setClientId(__clientId);
		overallJson.setIceTransportId(__iceId);
		overallJson.setDtlsTransportId(__dtlsId);
		overallJson.setSctpTransportId(__sctpId);

		// Stays "unknown" until the first plain state record; it names the state whose transition
		// receives the following events.
		String currentState = "unknown";
		long totalElapsedTime = 0;
		boolean offerRecorded = false;
		boolean answerRecorded = false;
		boolean mediaIntentSent = false;
		boolean mediaIntentReceived = false;
		boolean remoteCandidateReceived = false;
		boolean activeCandidatePairSet = false;
		boolean dtlsConnected = false;
		boolean connected = false;
		StateTransition currentStateTransition = null;

		// Each record is timed against the record just before it, whatever kind that record is.
		for (int i = 0; i < ArrayExtensions.getLength(currentStates); i++)
		{
			ConnectionStateRecord cs = currentStates[i];
			long incrementalTime = 0;
			if (i > 0)
			{
				// Example: stopwatch timestamps 1000, 1040, 1100 give incremental times 0, 40, 60
				// and total elapsed times 0, 40, 100.
				incrementalTime = cs.getTimeStamp() - currentStates[i - 1].getTimeStamp();
				totalElapsedTime += incrementalTime;
			}

			// These three flags are set for every matching record, even one that comes before any
			// transition is open.
			if (cs.getMediaIntent())
			{
				if (cs.getSent())
				{
					mediaIntentSent = true;
				}
				else
				{
					mediaIntentReceived = true;
				}
			}
			else if (cs.getOffer())
			{
				offerRecorded = true;
			}
			else if (cs.getAnswer())
			{
				answerRecorded = true;
			}

			// Only plain connection state records (no event flags, no error) start a new transition
			if (!cs.getMediaIntent() && !cs.getOffer() && !cs.getAnswer() && !cs.getFirstRemoteCandidateSignaled() && !cs.getFirstRemoteCandidateProcessed() && !cs.getFirstRemotePeerCandidateDiscovered() && !cs.getActiveCandidatePairSet() && !cs.getActiveCandidatePairUnset() && !cs.getDtlsConnecting() && !cs.getDtlsConnected() && StringExtensions.isNullOrEmpty(cs.getError()))
			{
				currentStateTransition = new StateTransition();
				currentStateTransition.setState(cs.getConnectionStateString());
				currentStateTransition.setTimestamp(Iso8601Timestamp.dateTimeToIso8601(cs.getDateTime()));
				currentStateTransition.setIncrementalTime(incrementalTime);
				currentStateTransition.setTotalElapsedTime(totalElapsedTime);
				overallJson.addStateTransition(currentStateTransition);
				currentState = cs.getConnectionStateString();
				// A Connected state counts as success for the DTLS check below even if no
				// DTLS_Connected event was logged.
				if (Global.equals(cs.getState(), ConnectionState.Connected))
				{
					connected = true;
				}
			}
			else if (currentStateTransition != null)
			{
				String stateDescription = StringExtensions.empty;
				if (cs.getMediaIntent())
				{
					// A received intent is called Media_Intent_Received only if a sent intent came
					// earlier; e.g. records sent, received give Media_Intent_Sent then
					// Media_Intent_Received, while a lone received intent gives
					// Cached_Media_Intent_Response_Processed.
					stateDescription = cs.getSent() ? "Media_Intent_Sent" : mediaIntentSent ? "Media_Intent_Received" : "Cached_Media_Intent_Response_Processed";
				}
				else if (cs.getOffer())
				{
					stateDescription = StringExtensions.concat("SDP_Offer_", cs.getSent() ? "Sent" : "Received");
				}
				else if (cs.getAnswer())
				{
					stateDescription = StringExtensions.concat("SDP_Answer_", cs.getSent() ? "Sent" : "Received");
				}
				else if (cs.getFirstRemoteCandidateSignaled())
				{
					stateDescription = "First_Remote_Candidate_Signaled";
					remoteCandidateReceived = true;
				}
				else if (cs.getFirstRemoteCandidateProcessed())
				{
					stateDescription = "First_Remote_Candidate_Processed";
					remoteCandidateReceived = true;
				}
				else if (cs.getFirstRemotePeerCandidateDiscovered())
				{
					stateDescription = "First_Remote_Peer_Reflexive_Candidate_Discovered";
					remoteCandidateReceived = true;
				}
				else if (cs.getActiveCandidatePairSet())
				{
					stateDescription = "Active_Candidate_Pair_Set";
					activeCandidatePairSet = true;
				}
				else if (cs.getActiveCandidatePairUnset())
				{
					stateDescription = "Active_Candidate_Pair_Unset";
				}
				else if (cs.getDtlsConnecting())
				{
					stateDescription = "DTLS_Connecting";
				}
				else if (cs.getDtlsConnected())
				{
					stateDescription = "DTLS_Connected";
					dtlsConnected = true;
				}
				else
				{
					// Error record
					stateDescription = "Error";
				}

				// The event is skipped only when both hold. Example: with currentState "Closing",
				// an Active_Candidate_Pair_Unset event is dropped, but a DTLS_Connected event is
				// kept, and Active_Candidate_Pair_Unset under "Connected" is kept too.
				if (!Global.equals(currentState.trim(), "Closing") || !cs.getActiveCandidatePairUnset())
				{
					StateTransitionEvent stateTransitionEvent = new StateTransitionEvent();
					stateTransitionEvent.setType(stateDescription);
					stateTransitionEvent.setTimestamp(Iso8601Timestamp.dateTimeToIso8601(cs.getDateTime()));
					stateTransitionEvent.setIncrementalTime(incrementalTime);
					stateTransitionEvent.setTotalElapsedTime(totalElapsedTime);
					currentStateTransition.addEvent(stateTransitionEvent);
				}
			}
		}

		// go through the failure cases applicable to the current connection state
		// do not enable the heuristics for TypeScript
		if (!Global.equals(Platform.getInstance().getSourceLanguage(), SourceLanguage.TypeScript))
		{
			// Once a signalling stage is reported missing, the candidate and DTLS checks below are
			// skipped, so the report names only the earliest failed stage.
			boolean setupStateError = false;
			if (__client)
			{
				if (Global.equals(__protocol, MediaProtocol.WebRTC))
				{
					// The client WebRTC checks go stage by stage: media intent sent, response
					// received, offer, answer. Example: intent sent and received plus an offer but
					// no answer yields only the missing-answer diagnostic.
					if (!mediaIntentSent && !mediaIntentReceived)
					{
						setupStateError = true;
						overallJson.addDiagnostic(new Diagnostic("Connection Setup Error", "Media Intent was never sent. Connection could not be established.", "Error"));
					}
					else if (!mediaIntentReceived)
					{
						// For a "Peer" connection a missing media intent response is not treated
						// as an error, and the offer and answer checks are skipped for it as well.
						if (!Global.equals(__connectionType, "Peer"))
						{
							setupStateError = true;
							overallJson.addDiagnostic(new Diagnostic("Connection Setup Error", "Media Intent response was never received. Connection could not be established.", "Error"));
						}
					}
					else if (!offerRecorded)
					{
						setupStateError = true;
						if (Global.equals(__connectionType, "Peer"))
						{
							overallJson.addDiagnostic(new Diagnostic("Connection Setup Error", "No SDP Offer sent or received. Connection could not be established.", "Error"));
						}
						else
						{
							overallJson.addDiagnostic(new Diagnostic("Connection Setup Error", "No SDP Offer sent. Connection could not be established.", "Error"));
						}
					}
					else if (!answerRecorded)
					{
						setupStateError = true;
						if (Global.equals(__connectionType, "Peer"))
						{
							overallJson.addDiagnostic(new Diagnostic("Connection Setup Error", "No SDP Answer sent or received. Connection could not be established.", "Error"));
						}
						else
						{
							overallJson.addDiagnostic(new Diagnostic("Connection Setup Error", "No SDP Answer received. Connection could not be established.", "Error"));
						}
					}
				}
			}
			else
			{
				// The non-client branch ignores protocol and media intent and checks only that an
				// offer arrived and an answer was produced.
				if (!offerRecorded)
				{
					setupStateError = true;
					overallJson.addDiagnostic(new Diagnostic("Connection Setup Error", "No SDP Offer received. Connection could not be established.", "Error"));
				}
				else if (!answerRecorded)
				{
					setupStateError = true;
					overallJson.addDiagnostic(new Diagnostic("Connection Setup Error", "No SDP Answer generated. Connection could not be established.", "Error"));
				}
			}

			// Runs only when signalling looked complete; checks candidates, then the active pair,
			// then DTLS, reporting the first stage that did not happen.
			if (Global.equals(__protocol, MediaProtocol.WebRTC) && !setupStateError)
			{
				if (!remoteCandidateReceived && !activeCandidatePairSet)
				{
					overallJson.addDiagnostic(new Diagnostic("Connection Setup Error", "No remote candidates received or discovered. Connection could not be established.", "Error"));
				}
				else if (!activeCandidatePairSet)
				{
					overallJson.addDiagnostic(new Diagnostic("Connection Setup Error", "No active candidate pair set: no ICE connectivity on the known routes. Connection could not be established.", "Error"));
				}
				else if (!dtlsConnected && !connected)
				{
					DtlsCertificateDetails certificateInfo = new DtlsCertificateDetails();
					certificateInfo.setGenerated(__localCertificate64 != null);
					certificateInfo.setCertificate(__localCertificate64);
					certificateInfo.setAsn1(__localCertificateAsn1);
					overallJson.addDiagnostic(new Diagnostic(certificateInfo, "DTLS handshake not completed. Connection could not be established. See certificate details.", "Error"));
					// The blocked diagnostic is added only together with the handshake diagnostic,
					// never on its own.
					if (__dtlsPossiblyBlocked)
					{
						DtlsPossiblyBlockedDetails blockedDetails = new DtlsPossiblyBlockedDetails();
						blockedDetails.setTimeSinceHandshakeStartms(__dtlsPossiblyBlockedTimeSinceHandshakeStartMs);
						overallJson.addDiagnostic(new Diagnostic(blockedDetails, "DTLS possibly blocked. No client response after timeout period.", "Error"));
					}
				}
			}

			// An average above 500 turns the RTT diagnostic into a Warning with a message;
			// otherwise it is Info with no message, which the serializer then omits.
			if (__cpRtt != null)
			{
				RttDetails rttDetails = new RttDetails();
				rttDetails.setAverage(__cpRtt.getAverage());
				rttDetails.setMaximum(__cpRtt.getMaximum());
				rttDetails.setCount(__cpRtt.getCount());
				rttDetails.setHighLatency(__cpRtt.getAverage() > 500);
				overallJson.addDiagnostic(new Diagnostic(rttDetails, __cpRtt.getAverage() > 500 ? "High connection round trip times observed." : null, __cpRtt.getAverage() > 500 ? "Warning" : "Info"));
			}

			// Quality limitation durations are copied only when the stats carry them; otherwise
			// those detail fields are left unset.
			if (__lastVideoStats != null)
			{
				MediaStatsDetails videoStatDetails = new MediaStatsDetails();
				videoStatDetails.setPliCount(__lastVideoStats.getPliCount());
				videoStatDetails.setNackCount(__lastVideoStats.getNackCount());
				videoStatDetails.setPacketsLost(__lastVideoStats.getPacketsLost());
				QualityLimitationDurations qualityLimitationDurations = __lastVideoStats.getQualityLimitationDurations();
				if (qualityLimitationDurations != null)
				{
					videoStatDetails.setBandwidthLimitationDuration(qualityLimitationDurations.getBandwidth());
					videoStatDetails.setCpuLimitationDuration(qualityLimitationDurations.getCpu());
					videoStatDetails.setNoLimitationDuration(qualityLimitationDurations.getNone());
					videoStatDetails.setOtherLimitationDuration(qualityLimitationDurations.getOther());
				}
				overallJson.addDiagnostic(new Diagnostic(videoStatDetails, "Last Video Stats", "Info"));
			}

			// Audio stats carry only PLI, NACK and loss counts; no quality limitation durations
			// are read for audio.
			if (__lastAudioStats != null)
			{
				MediaStatsDetails audioStatDetails = new MediaStatsDetails();
				audioStatDetails.setPliCount(__lastAudioStats.getPliCount());
				audioStatDetails.setNackCount(__lastAudioStats.getNackCount());
				audioStatDetails.setPacketsLost(__lastAudioStats.getPacketsLost());
				overallJson.addDiagnostic(new Diagnostic(audioStatDetails, "Last Audio Stats", "Info"));
			}

			if (__receivedIceApplicationData != null)
			{
				overallJson.addDiagnostic(new Diagnostic(__receivedIceApplicationData, "ICE Application Data Received when Connecting", "Info"));
			}
		}

		// Added outside the TypeScript gate, so peer info is reported on every platform.
		WebRtcPeerInfo peerInfo = getRemotePeerInfo();
		if (peerInfo != null)
		{
			overallJson.addDiagnostic(new Diagnostic(peerInfo, null, "Info"));
		}

		overallJson.completeDiagnostics();

		// Each callback fills a map with values that are already JSON-serialized; nested objects
		// are serialized to strings first and inserted raw, so they are not quoted twice.
		return JsonSerializer.serializeObject(overallJson, new IAction2<ConnectionStateJson, HashMap<String, String>>()
		{
			@Override
			public void invoke(ConnectionStateJson connectionState, HashMap<String, String> stateMap)
			{
				HashMapExtensions.set(HashMapExtensions.getItem(stateMap), "connectionId", JsonSerializer.serializeString(connectionState.getConnectionId()));
				HashMapExtensions.set(HashMapExtensions.getItem(stateMap), "clientId", JsonSerializer.serializeString(connectionState.getClientId()));
				HashMapExtensions.set(HashMapExtensions.getItem(stateMap), "iceTransportId", JsonSerializer.serializeString(connectionState.getIceTransportId()));
				HashMapExtensions.set(HashMapExtensions.getItem(stateMap), "dtlsTransportId", JsonSerializer.serializeString(connectionState.getDtlsTransportId()));
				HashMapExtensions.set(HashMapExtensions.getItem(stateMap), "sctpTransportId", JsonSerializer.serializeString(connectionState.getSctpTransportId()));
				// The "diagnostics" key is left out when there are no diagnostics.
				if (connectionState.getDiagnostics() != null && ArrayExtensions.getLength(connectionState.getDiagnostics()) > 0)
				{
					ArrayList<String> diagnostics = new ArrayList<String>();
					for (Diagnostic diagnostic : connectionState.getDiagnostics())
					{
						String d = JsonSerializer.serializeObject(diagnostic, new IAction2<Diagnostic, HashMap<String, String>>()
						{
							@Override
							public void invoke(Diagnostic diagnostic, HashMap<String, String> diagnosticMap)
							{
								// Empty or null description, severity and message are left out
								// rather than written as empty strings.
								if (!StringExtensions.isNullOrEmpty(diagnostic.getDescription()))
								{
									HashMapExtensions.set(HashMapExtensions.getItem(diagnosticMap), "description", JsonSerializer.serializeString(diagnostic.getDescription()));
								}
								if (!StringExtensions.isNullOrEmpty(diagnostic.getSeverity()))
								{
									HashMapExtensions.set(HashMapExtensions.getItem(diagnosticMap), "severity", JsonSerializer.serializeString(diagnostic.getSeverity()));
								}
								if (!StringExtensions.isNullOrEmpty(diagnostic.getMessage()))
								{
									HashMapExtensions.set(HashMapExtensions.getItem(diagnosticMap), "message", JsonSerializer.serializeString(diagnostic.getMessage()));
								}
								if (diagnostic.getDetails() != null)
								{
									// Details serialize themselves through toJson, and the result
									// is inserted as raw JSON.
									HashMapExtensions.set(HashMapExtensions.getItem(diagnosticMap), "details", JsonSerializer.serializeRaw(diagnostic.getDetails().toJson()));
								}
							}
						});
						diagnostics.add(d);
					}

					HashMapExtensions.set(HashMapExtensions.getItem(stateMap), "diagnostics", JsonSerializer.serializeRawArray(diagnostics.toArray(new String[0])));
				}
				ArrayList<String> transitions = new ArrayList<String>();
				for (StateTransition stateTransition : connectionState.getStateTransitions())
				{
					String t = JsonSerializer.serializeObject(stateTransition, new IAction2<StateTransition, HashMap<String, String>>()
					{
						@Override
						public void invoke(StateTransition transitionState, HashMap<String, String> transitionMap)
						{
							HashMapExtensions.set(HashMapExtensions.getItem(transitionMap), "state", JsonSerializer.serializeString(transitionState.getState()));
							HashMapExtensions.set(HashMapExtensions.getItem(transitionMap), "timestamp", JsonSerializer.serializeString(transitionState.getTimestamp()));
							// Times are wrapped in NullableLong because that is the type
							// serializeLong takes; they are always present here.
							HashMapExtensions.set(HashMapExtensions.getItem(transitionMap), "incrementalTime", JsonSerializer.serializeLong(new NullableLong(transitionState.getIncrementalTime())));
							HashMapExtensions.set(HashMapExtensions.getItem(transitionMap), "totalElapsedTime", JsonSerializer.serializeLong(new NullableLong(transitionState.getTotalElapsedTime())));

							ArrayList<String> transitionEvents = new ArrayList<String>();
							for (StateTransitionEvent event : transitionState.getEvents())
							{
								String te = JsonSerializer.serializeObject(event, new IAction2<StateTransitionEvent, HashMap<String, String>>()
								{
									@Override
									public void invoke(StateTransitionEvent stateTransitionEvent, HashMap<String, String> eventMap)
									{
										HashMapExtensions.set(HashMapExtensions.getItem(eventMap), "type", JsonSerializer.serializeString(stateTransitionEvent.getType()));
										HashMapExtensions.set(HashMapExtensions.getItem(eventMap), "timestamp", JsonSerializer.serializeString(stateTransitionEvent.getTimestamp()));
										HashMapExtensions.set(HashMapExtensions.getItem(eventMap), "incrementalTime", JsonSerializer.serializeLong(new NullableLong(stateTransitionEvent.getIncrementalTime())));
										HashMapExtensions.set(HashMapExtensions.getItem(eventMap), "totalElapsedTime", JsonSerializer.serializeLong(new NullableLong(stateTransitionEvent.getTotalElapsedTime())));
									}
								});
								transitionEvents.add(te);
							}

							// A transition with no events gets no "events" key.
							if (ArrayListExtensions.getCount(transitionEvents) > 0)
							{
								HashMapExtensions.set(HashMapExtensions.getItem(transitionMap), "events", JsonSerializer.serializeRawArray(transitionEvents.toArray(new String[0])));
							}
						}
					});
					transitions.add(t);
				}

				// The "stateTransitions" key is omitted when no transition was built.
				if (ArrayListExtensions.getCount(transitions) > 0)
				{
					HashMapExtensions.set(HashMapExtensions.getItem(stateMap), "stateTransitions", JsonSerializer.serializeRawArray(transitions.toArray(new String[0])));
				}
			}
		});
	}

	/**
	 * The identity and setup fields below are set once by the constructor and only read
	 * afterwards.
	 */
	private String __clientId;
	private String __connectionId;
	private boolean __client;
	private String __connectionType;
	private MediaProtocol __protocol;
	// Synchronized, as records are added on one thread while toString copies them on another.
	private List<ConnectionStateRecord> __states = Collections.synchronizedList(new ArrayList<ConnectionStateRecord>());
	/**
	 * Stays null until updateRttMain is called, in which case no RTT diagnostic is produced.
	 */
	private CumulativeStatistics __cpRtt = null;

	/**
	 * Replaces any earlier statistics object; the report reads average, maximum and count from
	 * whichever was passed last.
	 */
	void updateRttMain(CumulativeStatistics cpRtt)
	{
		this.__cpRtt = cpRtt;
	}
}
