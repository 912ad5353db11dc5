package com.adobe.connect.android.webrtcImpl;

import com.adobe.connect.android.webrtc.IWebRTCConnector;
import com.adobe.connect.android.webrtcImpl.lshandler.ChannelWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.ClientWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.SfuDownStreamConnectionWrapper;
import com.adobe.connect.android.webrtcImpl.lshandler.SfuUpStreamConnectionWrapper;
import com.adobe.connect.android.webrtcImpl.stats.bandwidth.BandwidthResolver;
import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.constants.WebRTCStreamType;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;
import fm.liveswitch.Channel;
import fm.liveswitch.IAction1;
import fm.liveswitch.android.AudioManagerUtility;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import org.json.JSONObject;

/**
 * Holds one upstream and one downstream client, each with its own channel. The closed-by-user
 * flags are set on deliberate teardown and cleared when a client or connection is set up again.
 */
public class WebRTCConnector implements IWebRTCConnector {

    private final static String TAG = WebRTCConnector.class.getSimpleName();

    private IAction1<Double> onAddAudioLevelListener;
    private IWebRtcConnectionListener listener = null;
    private final ConcurrentMap<String, SfuDownStreamConnectionWrapper> sfuAVDownstreamConnections;
    private final ConcurrentMap<String, SfuDownStreamConnectionWrapper> sfuSSDownstreamConnections;

    private final ConcurrentMap<String, RemoteMedia> remoteAudioMap;
    private final ConcurrentMap<String, RemoteMedia> remoteVideoMap;
    private final ConcurrentMap<String, RemoteMedia> remoteScreenShareMap;
    private final ConcurrentHashMap<String, Integer> downstreamBackoffMap;
    private final ConcurrentHashMap<String, Integer> upstreamBackoffMap;
    private final ConcurrentHashMap<String, ProactiveRemoteConnectionInfo> proactiveConnectionInfoMap;

    private boolean isUpstreamConnectionOpen;
    private boolean isDownstreamClientClosedByUser;
    private boolean isUpstreamClientClosedByUser;
    private boolean isDownstreamConnectionClosedByUser;
    private boolean isUpstreamConnectionClosedByUser;

    private ClientWrapper upstreamClient;
    private ClientWrapper downstreamClient;
    private ChannelWrapper upstreamChannel;
    private ChannelWrapper downstreamChannel;
    private String myUserId;
    private SfuUpStreamConnectionWrapper sfuUpstreamConnection;
    private long micConnectionStartTime = 0L;
    private boolean upstreamConnectionInProgress;

    private LocalAVMedia localAudioMedia;
    private AudioManagerUtility audioManagerUtility;
    /**
     * Does nothing when no audio manager utility is set.
     */
    public void startAudioManagerUtilitySession() {
        if (audioManagerUtility != null) {
            audioManagerUtility.startSession();
        }
    }

    /**
     * Does nothing when no audio manager utility is set.
     */
    public void endLocalMediaSession() {
        if (audioManagerUtility != null) {
            audioManagerUtility.endSession();
        }
    }

    /**
     * 0 selects the speaker, 1 the wired headset and 2 Bluetooth. Other values are ignored.
     * Nothing happens without an audio manager utility.
     */
    public void selectAudioDevice(int audioDevice) {
        if (audioManagerUtility != null) {
            switch (audioDevice) {
                case 0:
                    audioManagerUtility.setSpeakerOn();
                    break;
                case 1:
                    audioManagerUtility.setWiredHeadsetOn();
                    break;
                case 2:
                    audioManagerUtility.setBluetoothOn();
                    break;
            }
        }
    }
    private final BandwidthResolver bandwidthResolver;
    /**
     * Upstream is closed before downstream.
     */
    private synchronized void closeChannels() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "closeChannels called"));
        closeUpstreamChannels();
        closeDownstreamChannels();
    }

    private synchronized void closeUpstreamChannels() {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "closeUpstreamChannels called"));
        // Backoff counts are dropped first, so a later upstream connection starts with no backoff
        // history.
        upstreamBackoffMap.clear();
        if (sfuUpstreamConnection != null) {
            // close() is asynchronous and the field is nulled at once. A new upstream connection
            // may be created before this one has finished closing.
            sfuUpstreamConnection.close()
                    .then(unused -> {
                        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Closed upstream connection"));
                    })
                    .fail(error -> {
                        KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Failed to close upstream connection", error));
                    });
            sfuUpstreamConnection = null;
        }

        if (upstreamChannel != null) {
            upstreamChannel.closeAll().then(unused -> {
                KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Closed upstream channel"));
            }).fail(fail -> {
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Failed to close upstream channel", fail));
            });
            upstreamChannel = null;
        }

        // The level listener is removed only if both it and the local audio media exist. Nulling
        // it keeps a second call from removing it again.
        if(localAudioMedia != null && onAddAudioLevelListener != null){
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Local Audio Media onAudioLevel Listener Removed"));
            localAudioMedia.removeOnAudioLevel(onAddAudioLevelListener);
            onAddAudioLevelListener = null;
        }

        // Set even when nothing was open.
        isUpstreamConnectionClosedByUser = true;
    }

    /**
     * Tears down only the AV side. Screen-share connections, the downstream channel and the
     * screen-share media map stay. Backoff entries go only for AV keys, not wholesale as in
     * closeDownstreamChannels.
     */
    private void closeDownStreamConnectionForBroadCast() {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "closeDownStreamConnectionForBroadCast called"));
        if(sfuAVDownstreamConnections != null) {
            for (String key : sfuAVDownstreamConnections.keySet()) {
                SfuDownStreamConnectionWrapper connectionWrapper = sfuAVDownstreamConnections.get(key);
                if (connectionWrapper != null) {
                    connectionWrapper.close();
                }
            }
            sfuAVDownstreamConnections.clear();
        }
        ConcurrentHashMap<String, ProactiveRemoteConnectionInfo> proactiveConnectionInfoMap = this.proactiveConnectionInfoMap;
        // Only AV entries are dropped; screen share entries are kept.
        Set<Map.Entry<String, ProactiveRemoteConnectionInfo>> entries = proactiveConnectionInfoMap.entrySet();
        // Removing from a ConcurrentHashMap while iterating its entry set is allowed. The iterator
        // is weakly consistent and does not throw ConcurrentModificationException.
        for (Map.Entry<String, ProactiveRemoteConnectionInfo> entry : entries) {
            String key = entry.getKey();
            ProactiveRemoteConnectionInfo proactiveRemoteConnectionInfo = entry.getValue();
            // This is a substring match, so any key containing the AV stream value anywhere is
            // dropped.
            if(key.contains(WebRTCStreamType.AVStream.value)) {
                this.proactiveConnectionInfoMap.remove(key);
                this.downstreamBackoffMap.remove(key);
            } else {
                KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Not Clearing ProActive connect key as connection is screen share " + key));
            }
        }
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Pro Active Connection Map Size is " + proactiveConnectionInfoMap.size()));
        this.remoteVideoMap.clear();
        this.remoteAudioMap.clear();
        bandwidthResolver.clear();
        isDownstreamConnectionClosedByUser = true;
    }

    /**
     * Full downstream teardown: AV and screen-share connections, the channel, all media maps and
     * all proactive connection info are cleared.
     */
    private synchronized void closeDownstreamChannels() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "closeDownstreamChannels called"));
        downstreamBackoffMap.clear();
        bandwidthResolver.clear();
        if(sfuAVDownstreamConnections != null) {
            for (String key : sfuAVDownstreamConnections.keySet()) {
                SfuDownStreamConnectionWrapper connectionWrapper = sfuAVDownstreamConnections.get(key);
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "closing downstream channel reset for user " + key));
                if (connectionWrapper != null) {
                    connectionWrapper.close();
                }
            }
            sfuAVDownstreamConnections.clear();
        }
        if(sfuSSDownstreamConnections != null) {
            for (String key : sfuSSDownstreamConnections.keySet()) {
                SfuDownStreamConnectionWrapper connectionWrapper = sfuSSDownstreamConnections.get(key);
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "closing downstream channel reset for user " + key));
                if (connectionWrapper != null) {
                    connectionWrapper.close();
                }
            }
            sfuSSDownstreamConnections.clear();
        }
        // closeAll() is asynchronous. The channel reference is dropped below whether or not
        // closing succeeds.
        if (downstreamChannel != null) {
            downstreamChannel.closeAll().then(unused -> {
                KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Closed downstream channel"));
            }).fail(fail -> {
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Failed to close downstream channel", fail));
            });
        }

        isDownstreamConnectionClosedByUser = true;
        downstreamChannel = null;
        remoteAudioMap.clear();
        remoteVideoMap.clear();
        remoteScreenShareMap.clear();
        proactiveConnectionInfoMap.clear();
    }

    private synchronized void initializeClient(String gatewayUrl, String deviceId,
                                               String appId, String userId,
                                               String userName, ClientType clientType) {
        KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG,
                String.format("initializeClient gatewayUrl: %s, clientType: %s", gatewayUrl, clientType)));
        // A client type other than these two creates no client but still overwrites myUserId.
        if (clientType == ClientType.DOWNSTREAM) {
            isDownstreamClientClosedByUser = false;
            downstreamClient = new ClientWrapper(gatewayUrl, appId, userId, deviceId, clientType.value);
            downstreamClient.setUserAlias(userName);
            downstreamClient.setTag(clientType.value);
            // The fixed ClientType in each lambda tells the shared state handler which client
            // changed.
            downstreamClient.addOnStateChange(this, client -> onClientStateChanged(client, ClientType.DOWNSTREAM));
        } else if (clientType == ClientType.UPSTREAM) {
            isUpstreamClientClosedByUser = false;
            upstreamClient = new ClientWrapper(gatewayUrl, appId, userId, deviceId, clientType.value);
            upstreamClient.setUserAlias(userName);
            upstreamClient.setTag(clientType.value);
            upstreamClient.addOnStateChange(this, client -> onClientStateChanged(client, ClientType.UPSTREAM));
        }
        // Both client types write this, so the last initialized client decides its value.
        myUserId = userId;
    }

    private synchronized void registerDownstreamClient(String token) {
        // A missing client records an error and returns without notifying the listener.
        if (downstreamClient == null) {
            EventAccumulator.addErrorEvent("connectionerrordetails", "Downstream client is null while registering to downstream client", EventAccumulator.EventType.LEGACY);
            TimberJ.e(TAG, "Downstream client is null");
            return;
        }

        downstreamClient.register(token).then(channels -> {

            // Event building is isolated so a JSON or accumulator exception cannot stop the
            // channel handling below.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("clientId", "downstream_all");
                EventAccumulator.addEvent("clientRegistered", jsonObject, EventAccumulator.EventType.LEGACY);
            } catch (Exception e) {
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Exception while adding events to event accumulator"));
            }

            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Downstream client registered successfully"));
            // A null or empty channel list ends here. No channel is set and the listener is not
            // told.
            if (channels == null || channels.length <= 0) {
                EventAccumulator.addErrorEvent("connectionerrordetails", "Downstream channel empty!", EventAccumulator.EventType.LEGACY);
                TimberJ.e(TAG, "Downstream channel empty!");
                return;
            }

            Channel channel = channels[0];
            // The id is compared against whatever downstreamClient holds when this callback runs,
            // not the client that started the registration.
            if (channel != null && downstreamClient.getId().equals(channel.getClientId())) {
                isDownstreamConnectionClosedByUser = false;
                setDownstreamChannel(channel);
            } else {
                EventAccumulator.addErrorEvent("connectionerrordetails", "Channel's Client id is not matching with downstream client id", EventAccumulator.EventType.LEGACY);
                TimberJ.e(TAG, "Channel's Client id is not matching with downstream client id");
                if (channel != null) KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, String.format("Channel's Client from LiveSwitch response: %s", channel.getClientId())));
            }
        }, error -> {
            EventAccumulator.addErrorEvent("connectionerrordetails", "Downstream channel failed to register", EventAccumulator.EventType.LEGACY);
            // Reset and notification happen only when a listener is set. Without one, only the
            // error event is recorded.
            if (listener != null) {
                downstreamReset();
                String message = "Failed to register downstream client with Gateway. Error - " + error.getMessage();
                listener.onFailedToRegister(message, ClientType.DOWNSTREAM);
            }
        });
    }

    private synchronized void registerUpstreamClient(String token) {
        upstreamClient.register(token).then(channels -> {

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("clientId", "upstream_all");
                EventAccumulator.addEvent("clientRegistered", jsonObject, EventAccumulator.EventType.LEGACY);
            } catch (Exception e) {
                KMPLogger.INSTANCE.e(LogMessage.instance(LogCategory.MEETING, TAG, "Exception while adding events to event accumulator"));
            }

            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Upstream client registered successfully"));
            if (channels == null || channels.length <= 0) {
                EventAccumulator.addErrorEvent("connectionerrordetails", "Upstream channel empty!", EventAccumulator.EventType.LEGACY);
                TimberJ.e(TAG, "Upstream channel empty!");
                return;
            }
            // Both flags are reset before the new channel is installed, so it starts as not open
            // and not closed by user.
            isUpstreamConnectionOpen = false;
            isUpstreamConnectionClosedByUser = false;
            setUpstreamChannel(channels[0]);
        }).fail(e -> {
            EventAccumulator.addErrorEvent("connectionerrordetails", "Upstream client failed to register. Error - " + e.getMessage(), EventAccumulator.EventType.LEGACY);
            TimberJ.e(TAG, "Upstream client failed to register. Error - " + e.getMessage());
        });
    }

    /**
     * Downstream is unregistered before upstream. upstreamConnectionInProgress is also reset
     * inside unregisterUpstreamClient.
     */
    private void unregisterClients() {
        unregisterDownstreamClient();
        unregisterUpstreamClient();
        upstreamConnectionInProgress = false;
    }

    /**
     * Only the AV downstream side is torn down. Screen share keeps running.
     */
    @Override
    public void disconnectStreamForBroadcast() {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "disconnectStreamForBroadcast called"));
        closeDownStreamConnectionForBroadCast();
    }

    /**
     * Counterpart of disconnectStreamForBroadcast, reopening the remote connections that are still
     * known.
     */
    @Override
    public void connectStreamForBroadCast() {
        KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "connectStreamForBroadCast called"));
        openExistingRemoteConnections();
    }

    private synchronized void unregisterDownstreamClient() {
        // Set before the null check, so the user-closed state is recorded even when no client
        // exists.
        isDownstreamClientClosedByUser = true;
        if (downstreamClient != null) {
            int clientStateValue = downstreamClient.getState().getAssignedValue();
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Downstream client current state -> " + clientStateValue));
            // 4 and 2 are the client states of unregistering and registering
            if (clientStateValue == 4 || clientStateValue == 2) {
                // Detaching listeners first keeps later state changes of this client from reaching
                // onClientStateChanged once the reference is gone.
                downstreamClient.removeAttachedListeners();
                downstreamClient = null;
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Downstream client is already unregistering / registering."));
                return;
            }
            // Unregistering is asynchronous, and the field is nulled right after it starts. The
            // outcome is only logged or reported and never changes state here.
            downstreamClient.unregister().then(unused -> {
                EventAccumulator.addEvent("clientUnRegistered", EventAccumulator.EventType.LEGACY);
                TimberJ.i(TAG, "Downstream client has been unregistered");
            }).fail(e -> {
                ErrorHandler.reportException(e, "Failed to Unregister Client");
            });
            downstreamClient = null;
        }
    }

    private synchronized void unregisterUpstreamClient() {
        isUpstreamClientClosedByUser = true;
        if (upstreamClient != null) {
            int clientStateValue = upstreamClient.getState().getAssignedValue();
            KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Upstream client current state -> " + clientStateValue));
            // 4 and 2 are the client states of unregistering and registering
            if (clientStateValue == 4 || clientStateValue == 2) {
                upstreamClient.removeAttachedListeners();
                upstreamClient = null;
                KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, TAG, "Upstream client is already unregistering / registering."));
                return;
            }
            upstreamClient.unregister().then(unused -> {
                KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, TAG, "Upstream client has been unregistered"));
            }).fail(e -> {
                ErrorHandler.reportException(e, "Failed to Unregister Client");
            });
            upstreamClient = null;
        }

        // These reset even when there was no upstream client.
        micConnectionStartTime = 0L;
        upstreamConnectionInProgress = false;
    }
}
