/*
 * Subscribes to the recording shared object on connect and derives a RecordingState from its
 * isRecording and isPaused flags. Each later sync compares that state with lastState, then posts a
 * recording notification and fires RECORDING_STATE_CHANGED to the registered callbacks. The flags
 * recordingSoSynced and lastState are shared between the sync handler and disconnectMgr, which
 * resets both, so every connect begins with a fresh first sync.
 */
package com.adobe.connect.manager.impl.mgr;

import com.adobe.connect.common.notification.Notification;
import com.adobe.connect.common.notification.NotificationManager;
import com.adobe.connect.common.notification.NotificationSource;
import com.adobe.connect.common.notification.NotificationStyle;
import com.adobe.connect.common.notification.NotificationSubType;
import com.adobe.connect.common.notification.NotificationType;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.mgr.IRecorderManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.function.Function;

import org.json.JSONObject;

/**
 * Follows the meeting recording in the recording shared object (isRecording, isPaused,
 * waitingForUV) and tells the user of each change through a recording notification.
 */
public class RecorderManager extends AbstractMeetingManager implements IRecorderManager {
    private static final String TAG = RecorderManager.class.getSimpleName();
    private static final String RECORDING_SO = "public/all/recordingState";

    private ISharedObject recordingSo;
    private boolean recordingSoSynced = false;
    private RecordingState lastState = RecordingState.UNDEFINED;

    private enum RecorderEvent {
        RECORDING_STATE_CHANGED
    }

    public RecorderManager(IManagerContext context) {
        super(context);
    }

    @Override
    protected void connectMgr() {
        // The shared object is kept so that getRecordingState and isWaitingForUVToStart can read
        // its data at any time; each sync calls onRecordingSoSync.
        recordingSo = connectSo(RECORDING_SO, true, true, this::onRecordingSoSync);
    }

    @Override
    protected void disconnectMgr() {
        // Without these resets, the first sync after a reconnect would be compared with a stale
        // state and could notify a recording state the user already saw.
        recordingSoSynced = false;
        lastState = RecordingState.UNDEFINED;
    }

    /**
     * The first sync only records the state; dispatchInitialRecordingState tells it when the UI is
     * ready. Later syncs notify each change of state.
     */
    private Void onRecordingSoSync(IRtmpEvent event) {
        RecordingState state = getRecordingState();
        if (!recordingSoSynced) {
            recordingSoSynced = true;
        } else if (state != lastState) {
            TimberJ.i(TAG, "Recording state changed to %s", state);
            addRecordingNotification(state);
            fire(RecorderEvent.RECORDING_STATE_CHANGED);
        }
        // This is also set on the first sync, so the first real comparison starts from the state
        // found on joining.
        lastState = state;
        return null;
    }

    private void addRecordingNotification(RecordingState state) {
        NotificationSubType subType;
        switch (state) {
            case IN_PROGRESS:
                subType = NotificationSubType.RECORDING_IN_PROGRESS;
                break;
            case PAUSED:
                subType = NotificationSubType.RECORDING_PAUSED;
                break;
            case STOPPED:
                subType = NotificationSubType.RECORDING_STOPPED;
                break;
            // Any other state, such as UNDEFINED, posts no notification.
            default:
                return;
        }
        NotificationManager.getInstance().addNotification(new Notification(NotificationType.RECORDING, subType,
                NotificationStyle.INFO, NotificationSource.GENERAL));
    }

    @Override
    public boolean isForcedRecordingOn() {
        // Returns false while room settings are not available, so a missing settings object reads
        // as recording not forced.
        return getContext().getRoomSettings() != null && getContext().getRoomSettings().recordingForce();
    }

    @Override
    public void addOnRecordingStateChanged(Object requester, Function<Void, Void> callback) {
        super.addEventListener(RecorderEvent.RECORDING_STATE_CHANGED, requester, callback);
    }

    /**
     * Tells a recording in progress or paused; a meeting that is not recorded gets no notification.
     */
    @Override
    public void dispatchInitialRecordingState() {
        RecordingState state = getRecordingState();
        if (state == RecordingState.IN_PROGRESS || state == RecordingState.PAUSED) {
            addRecordingNotification(state);
        }
    }

    @Override
    public RecordingState getRecordingState() {
        // Before connectMgr, or while the object is disconnected, the state is UNDEFINED and never
        // STOPPED.
        if (recordingSo == null || !recordingSo.isConnected()) {
            return RecordingState.UNDEFINED;
        }
        JSONObject data = recordingSo.getData();
        // isRecording is checked first, so isPaused counts for nothing when recording is off:
        // {isRecording:false, isPaused:true} reads as STOPPED.
        if (!data.optBoolean("isRecording")) {
            return RecordingState.STOPPED;
        }
        return data.optBoolean("isPaused") ? RecordingState.PAUSED : RecordingState.IN_PROGRESS;
    }

    @Override
    public boolean isWaitingForUVToStart() {
        // A missing waitingForUV key, or no shared object yet, reads as false.
        return recordingSo != null && recordingSo.getData().optBoolean("waitingForUV");
    }
}
