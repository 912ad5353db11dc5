/*
 * Declares closed-caption control: starting and stopping captioning with an option to clear
 * existing captions, feeding in transcripts by speaker and language, and registering for batches
 * of added captions.
 */
package com.adobe.connect.manager.contract.mgr;

import com.adobe.connect.common.closedCaption.ClosedCaptionObject;

import java.util.ArrayList;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public interface IClosedCaptionManager extends IConnectMeetingManager {
    void startCaptioning(Boolean clearCaptions, int languageId);
    void stopCaptioning(Boolean clearCaptions);
    void disconnectCaptionsSO();
    void onTranscriptReceived(String speakerName, String transcript, String language);
    void addOnClosedCaptionsAdded(@NotNull Object requester, @NotNull Function<ArrayList<ClosedCaptionObject>, Void> callback);
}
