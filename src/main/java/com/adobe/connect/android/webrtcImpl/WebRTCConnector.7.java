package com.adobe.connect.android.webrtcImpl;

import android.content.Context;

import com.adobe.connect.android.webrtc.IWebRTCConnector;
import com.adobe.connect.android.webrtcImpl.audiomixer.AudioMixerHandler;
import com.adobe.connect.android.webrtcImpl.audiomixer.AudioMixerTrack;
import com.adobe.connect.android.webrtcImpl.lshandler.ChannelWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.ClientWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.SfuDownStreamConnectionWrapper;
import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.constants.WebRTCConnnectionError;
import com.adobe.connect.common.constants.WebRTCStreamType;
import com.adobe.connect.common.devconsole.WebRtcStats;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.common.util.UsersUtil;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import fm.liveswitch.AudioStream;
import fm.liveswitch.AudioTrack;
import fm.liveswitch.Channel;
import fm.liveswitch.Client;
import fm.liveswitch.ClientState;
import fm.liveswitch.ConnectionConfig;
import fm.liveswitch.ConnectionInfo;
import fm.liveswitch.SoundConverter;
import fm.liveswitch.VideoStream;
import fm.liveswitch.android.AudioTrackSink;
import fm.liveswitch.opus.Decoder;
import fm.liveswitch.opus.Depacketizer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one upstream and one downstream LiveSwitch channel and opens one SFU downstream connection
 * per remote user and stream type. AV and screen-share connections are kept in separate maps keyed
 * by user id.
 */
public class WebRTCConnector implements IWebRTCConnector {

	private static final String TAG;
	private static final int DEV_INFO_UPDATE_INTERVAL;

	private WebRtcStats.UsernameResolver usernameResolver;

	private Context context;
	private boolean enableSoftwareH264;
	private final ConcurrentMap<String,SfuDownStreamConnectionWrapper> sfuAVDownstreamConnections;
	private final ConcurrentMap<String,SfuDownStreamConnectionWrapper> sfuSSDownstreamConnections;
	private final ConcurrentMap<String,String> remotePosterForPauseState;
	/**
	 * Keys are the user id joined with the stream type's string form, matching the audio mixer
	 * track keys.
	 */
	private final ConcurrentHashMap<String,Integer> downstreamBackoffMap;
	private final ConcurrentHashMap<String,Integer> downstreamRetryCountMap;

	private final AudioMixerHandler audioMixerHandler;
	private final Set<String> allowedSIPUsers;
	private ChannelWrapper upstreamChannel;
	private ClientWrapper downstreamClient;

	/**
	 * True means the upstream client was closed on purpose, so its Unregistered state must not
	 * trigger reset or failure reporting.
	 */
	private boolean isUpstreamClientClosedByUser = false;

	private String myUserId;

	private boolean isDownstreamClientClosedByUser = false;

	private IWebRtcConnectionListener listener = null;

	private ChannelWrapper downstreamChannel;
	private final ConcurrentHashMap<String,Integer> audioMixerIndex;
	private boolean hasUpstreamConnectionFailed;

	private boolean isBreakoutSession;

	/**
	 * Returns Void so it can serve as a callback. Every state change is recorded as an event. Only
	 * Unregistered triggers recovery, and only when the user did not close that client.
	 */
	private Void onClientStateChanged(final Client client, ClientType clientType) {

		JSONObject jsonPayload = new JSONObject();
		try {
			jsonPayload.put("userId",client.getUserId());
			if (clientType == ClientType.DOWNSTREAM) {
				jsonPayload.put("stream", "DownStream");
			}
			else {
				jsonPayload.put("stream", "UpStream");
			}
			jsonPayload.put("state",client.getState());
		}
		catch(Exception e){
			KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Exception while getting client state details", e));
		}

		if (client.getState() == ClientState.Registering) {
			EventAccumulator.addEvent("clientRegistering", jsonPayload,EventAccumulator.EventType.LEGACY);
			TimberJ.i(TAG, "client (%s, %s) is registering", client.getId(), clientType.value);
		} else if (client.getState() == ClientState.Registered) {
			EventAccumulator.addEvent("clientRegistered", jsonPayload,EventAccumulator.EventType.LEGACY);
			TimberJ.i(TAG, "client (%s, %s) is registered", client.getId(), clientType.value);
		} else if (client.getState() == ClientState.Unregistering) {
			EventAccumulator.addEvent("clientUnregistering", jsonPayload,EventAccumulator.EventType.LEGACY);
			TimberJ.i(TAG, "client (%s, %s) is unregistering", client.getId(), clientType.value);
		} else if (client.getState() == ClientState.Unregistered) {
			EventAccumulator.addEvent("clientUnregistered", jsonPayload,EventAccumulator.EventType.LEGACY);
			TimberJ.i(TAG, "client (%s, %s) is unregistered", client.getId(), clientType.value);
			if (clientType == ClientType.DOWNSTREAM) {
				if(!isDownstreamClientClosedByUser) {
					// Without a channel there is nothing to reset, so no reset happens and the
					// listener is not told.
					if(downstreamChannel == null) {
						try {
							jsonPayload.put("message","DownStream Connection is null");
						}
						catch (Exception e){
							KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Exception while adding message to client state", e));
						}
						EventAccumulator.addEvent("connectionerrordetails",jsonPayload,EventAccumulator.EventType.LEGACY);
						TimberJ.i(TAG, "not able to reconnect the webrtc Client bcoz downstreamchannel is null.");
						return null;
					}
					// Reset runs before the listener is notified, so the listener sees the cleared
					// downstream state.
					downstreamReset();
					if(listener!=null)
						listener.onFailedToRegister("Downstream client unregistered.", ClientType.DOWNSTREAM);
				}else{
					KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "onClientStateChanged -> not able to reconnect the webrtc Client bcoz isDownstreamClientClosedByUser is true."));
				}
			} else if (clientType == ClientType.UPSTREAM) {
				if(!isUpstreamClientClosedByUser) {
					if (upstreamChannel == null) {
						KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, String.format("onClientStateChanged -> upstream channel is null. Client: %s, %s", client.getId(), clientType.value)));
						return null;
					}
					upstreamReset();
					// The PUBLISH loss is reported to the listener only once while this flag stays
					// set, even across repeated Unregistered states.
					if (!hasUpstreamConnectionFailed) {
						hasUpstreamConnectionFailed = true;
						if (listener != null) {
							EventAccumulator.addErrorEvent("mediaServerError", "UpStreamConnection Failed with connection losttrue", EventAccumulator.EventType.LEGACY);
							listener.postAudioVideoConnectionChanged(WebRTCConnnectionError.PUBLISH, true);
						}
					}
					if (listener != null)
						listener.onFailedToRegister("Upstream client unregistered.", ClientType.UPSTREAM);
				}
			}
		}
		return null;
	}

	/**
	 * The previous wrapper is closed even when the new channel is null.
	 */
	private void setDownstreamChannel(Channel channel)
	{
		if(downstreamChannel != null)
		{
			downstreamChannel.closeAll();
		}

		if(channel == null)
		{
			EventAccumulator.addErrorEvent("connectionerrordetails","Called DownstreamChannel on a NULL channel",EventAccumulator.EventType.LEGACY);
			return;
		}

		downstreamChannel = new ChannelWrapper(channel);

		// Handlers are attached before the listener is told, so no message or remote upstream is
		// missed.
		downstreamChannel.addOnRemoteUpstreamConnectionOpen(this,this::onRemoteUpstreamConnectionOpen);
		downstreamChannel.addOnMessage(this, connectionInfoStringTuple2 -> {
			String remoteUserId = connectionInfoStringTuple2.getValue1().getUserId();
			String message = connectionInfoStringTuple2.getValue2();

			try
			{
				JSONObject messageJson = new JSONObject(message);
				String messageString = messageJson.optString("method");
				String dataString = messageJson.optString("data");
				String name = messageJson.optString("type");

				//handle message
				if (messageString.equals("setPoster"))
				{
					// optString yields "" for a missing key, so a setPoster message without data
					// also clears the stored poster.
					if(dataString.equals(""))
					{
						remotePosterForPauseState.remove(remoteUserId);
					}
					else
					{
						remotePosterForPauseState.put(remoteUserId,dataString);
					}

					// Non-SIP remote user ids must parse as an int here. The catch below only
					// handles JSONException.
					if (listener != null && !allowedSIPUsers.contains(remoteUserId))
						listener.onDownstreamPosterAdded(name,Integer.parseInt(remoteUserId));
				}
			}
			catch(JSONException jsonException)
			{
				EventAccumulator.addErrorEvent("connectionerrordetails", "Error in parsing webrtc message : +" + message,EventAccumulator.EventType.LEGACY);
				TimberJ.e(TAG, "Error in parsing webrtc message : %s", message);
			}
			KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, String.format("WebRTC Message received from user: %s, Message: %s", remoteUserId, message)));
			return  null;
		});

		if(listener!=null)
			listener.onRegisteredToDownstreamChannel();
	}

	/**
	 * A null channel still closes the previous wrapper, and the listener is not notified.
	 */
	private void setUpstreamChannel(Channel upstreamChannel)
	{

		KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Setting up upstream channel"));
		if (this.upstreamChannel != null)
		{
			this.upstreamChannel.closeAll();
		}

		if (upstreamChannel == null)
			return;

		this.upstreamChannel = new ChannelWrapper(upstreamChannel);

		if(listener!=null)
			listener.onRegisteredToUpstreamChannel();


	}

	private Void onRemoteUpstreamConnectionOpen(ConnectionInfo connectionInfo)
	{
		KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("onRemoteUpstreamConnectionOpen called for user: %s", connectionInfo.getUserId())));

		if(connectionInfo != null)
		{

			// In breakout sessions, every remote upstream is subscribed, including this user's
			// own.
			if(isBreakoutSession)
			{
				openSFUDownstreamConnection(connectionInfo);
			}
			else
			{
				//if its a single steam, then we need to connect even for our self
				if(isSingleStream() && connectionInfo.getUserId().equals(myUserId))
				{
					openSFUDownstreamConnection(connectionInfo);
				}
				else if (!connectionInfo.getUserId().equals(myUserId))
				{
					openSFUDownstreamConnection(connectionInfo);
				}
			}
		}
		return null;
	}

	/**
	 * True only for exactly one remote upstream. A null array counts as false. Requires
	 * downstreamChannel to be set.
	 */
	private boolean isSingleStream()
	{
		ConnectionInfo[] remoteupstreamConnections = downstreamChannel.getRemoteUpstreamConnectionInfos();
		if(remoteupstreamConnections != null && remoteupstreamConnections.length == 1)
		{
			return true;
		}
		return false;
	}

	/**
	 * Proceeds only when both channel and client exist, the channel belongs to the current client,
	 * and the remote user passes validation.
	 */
	private void openSFUDownstreamConnection(ConnectionInfo connectionInfo)
	{
		KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, String.format("openSFUDownstreamConnection called for user: %s", connectionInfo.getUserId())));

		if(downstreamChannel == null || downstreamClient == null || !(downstreamChannel.getClientId().equals(downstreamClient.getId())) || !validateRemoteUser(connectionInfo))
		{
			EventAccumulator.addErrorEvent("connectionerrordetails", "Something is wrong in openSFUDownstreamConnection not proceeding further", EventAccumulator.EventType.LEGACY);
			TimberJ.e(TAG, "Something is wrong in openSFUDownstreamConnection not proceeding further");
			return;
		}

		WebRTCStreamType streamType = WebRTCStreamType.getByValue(connectionInfo.getTag());
		String userId = connectionInfo.getUserId();

		// Only numeric ids are checked against the resolver. An unresolved id is treated as
		// ejected, and its backoff and retry entries are dropped so no retry is scheduled from
		// them.
		if (isNumeric(userId))
		{
			if (usernameResolver == null || usernameResolver.resolveUsernamesById(userId) == null)
			{
				EventAccumulator.addErrorEvent("connectionerrordetails", "Not proceeding for SFUd connection for User ID ->" + userId + " and Stream Type ->" + streamType.toString() + " as user has ejected from meeting", EventAccumulator.EventType.LEGACY);
				TimberJ.e(TAG, "Not proceeding for SFUd connection for User ID -> %s and Stream Type -> %s, as user has ejected from meeting.", userId, streamType.toString());
				downstreamBackoffMap.remove(userId + streamType);
				downstreamRetryCountMap.remove(userId + streamType);
				return;
			}
		}

		if (sfuAVDownstreamConnections == null || sfuSSDownstreamConnections == null)
		{
			KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "SFU AV or SS downstream connection map is null, not proceeding further"));
			return;
		}

		// skip when a connection of this stream type already exists for the user
		if (streamType == WebRTCStreamType.AVStream && sfuAVDownstreamConnections.get(userId) != null
				|| streamType == WebRTCStreamType.SSStream && sfuSSDownstreamConnections.get(userId) != null)
		{
			return;
		}

		RemoteMedia remoteMedia = new RemoteMedia(context, enableSoftwareH264, true, !connectionInfo.getHasVideo(), AecContext.getInstance());
		final AudioTrackSink remoteAudioTrackSink;
		final AudioStream remoteAudio;
		if (connectionInfo.getHasAudio())
		{
			AudioMixerTrack audioMixerTrack;
			// The user's own stream uses the publish mixer track. Others get a track per user id
			// plus stream type.
			if(myUserId.equals(connectionInfo.getUserId()))
			{
				audioMixerTrack = audioMixerHandler.getPublishAudioMixerTrack();
			}
			else
			{
				audioMixerTrack = audioMixerHandler.getAudioMixerTrack(userId + streamType);
			}
			remoteAudioTrackSink = audioMixerTrack.getAudioTrackSink();
			// Keyed by user id alone, so a user's SS audio index overwrites the AV one.
			audioMixerIndex.put(userId,audioMixerTrack.getIndex());
			// Order matters: Opus depacketize, decode, convert to the mixer track's audio config,
			// mix, then play through the sink. The casts are needed because each next() returns
			// the base track type.
			AudioTrack remoteAudioTrack = ((AudioTrack) ((AudioTrack) ((AudioTrack) new AudioTrack(new Depacketizer())
					.next(new Decoder()))
					.next(new SoundConverter(audioMixerTrack.getAudioConfig())))
					.next(audioMixerTrack.getAudioMixer()))
					.next(remoteAudioTrackSink);
			remoteAudio = new AudioStream(null, remoteAudioTrack);
		}
		else
		{
			remoteAudioTrackSink = null;
			remoteAudio = null;
		}

		final VideoStream remoteVideo = connectionInfo.getHasVideo() ? new VideoStream(null, remoteMedia) : null;
		SfuDownStreamConnectionWrapper remoteConnection = new SfuDownStreamConnectionWrapper(downstreamChannel.createSfuDownstreamConnection(connectionInfo, remoteAudio, remoteVideo, null), userId);
		if (streamType == WebRTCStreamType.AVStream)
		{
			sfuAVDownstreamConnections.put(userId, remoteConnection);
			attachConnectionStatsCallback(ClientType.DOWNSTREAM, remoteConnection, userId);
		}
		else if (streamType == WebRTCStreamType.SSStream)
		{
			sfuSSDownstreamConnections.put(userId, remoteConnection);
			// Screen-share stats come from media-quality events. The report interval is 3000 *
			// 1000 = 3,000,000. AV stats are attached through attachConnectionStatsCallback
			// instead.
			remoteConnection.setStatsEventInterval(DEV_INFO_UPDATE_INTERVAL);
			remoteConnection.setStatsReportInterval(3000 * 1000);
			remoteConnection.addOnMediaQuality(this, mediaQuality -> updateStreamInfo(userId, streamType, ClientType.DOWNSTREAM));
		}

		// Video starts paused with remote video disabled. A failed update is only logged, and the
		// connection still proceeds.
		if ((connectionInfo.getHasVideo()))
		{
			final ConnectionConfig config = remoteConnection.getConfig();
			if (config != null)
			{
				config.setRemoteVideoDisabled(true);
				remoteConnection.update(config).then(o -> {
					KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Initiate the pause state of Video Streams -> true for userId #" + userId));

				}).fail(e -> {
					EventAccumulator.addErrorEvent("connectionerrordetails","Exception in initiate the pause state of Video Streams -> true, err # " + e + ", for userID # " + UsersUtil.userLogInfo(userId),EventAccumulator.EventType.LEGACY);
					TimberJ.e(TAG, "Exception in initiate the pause state of Video Streams -> true, err # " + e + ", for userID # " + UsersUtil.userLogInfo(userId));
				});
			}
		}

		// The state handler is attached before the connection opens, so early state changes reach
		// it.
		onDownstreamConnectionStateChanged(remoteConnection, remoteMedia, connectionInfo);

		// The user's own stream is received with its audio sink muted, so it is not played back
		// locally.
		if(myUserId.equals(connectionInfo.getUserId()))
		{
			if(remoteAudioTrackSink != null)
			{
				AudioTrackSink myAudioTrackSink = remoteAudioTrackSink;
				myAudioTrackSink.setMuted(true);
			}
		}
		// Local audio is muted on every downstream connection. The open step runs whether this
		// update succeeds or fails, so a failed mute still opens the connection.
		ConnectionConfig connectionConfig = remoteConnection.getConfig();
		connectionConfig.setLocalAudioMuted(true);
		final RemoteMedia finalRemoteMedia = remoteMedia;
		final SfuDownStreamConnectionWrapper finalRemoteConnection = remoteConnection;
		final String finalUserId = userId;
		final WebRTCStreamType finalStreamType = streamType;
		remoteConnection.update(connectionConfig).then(o -> {
			KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "setLocalAudioMuted to true, Update result -> " + o));
			openRemoteConnection(connectionInfo, finalRemoteMedia, finalRemoteConnection, finalUserId, finalStreamType);

		}).fail(e -> {
			EventAccumulator.addErrorEvent("connectionerrordetails","Failed to setLocalAudioMuted to true, Update result ->" + e,EventAccumulator.EventType.LEGACY);
			TimberJ.e(TAG, "Failed to setLocalAudioMuted to true, Update result -> %s", e);
			openRemoteConnection(connectionInfo, finalRemoteMedia, finalRemoteConnection, finalUserId, finalStreamType);
		});
	}
}
