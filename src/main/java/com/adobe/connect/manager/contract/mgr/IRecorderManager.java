/*
 * Reports recording state and forced recording, notifies registered callbacks of state changes and
 * can dispatch the initial state to them.
 */
package com.adobe.connect.manager.contract.mgr;

import java.util.function.Function;

public interface IRecorderManager extends IConnectMeetingManager {
    enum RecordingState { IN_PROGRESS,PAUSED,STOPPED,UNDEFINED }
    boolean isForcedRecordingOn();
    /**
     * The callback carries no payload, so the new state is read with getRecordingState.
     */
    void addOnRecordingStateChanged(Object requester,Function<Void,Void> callback);
    void dispatchInitialRecordingState();
    RecordingState getRecordingState();
    boolean isWaitingForUVToStart();
}
