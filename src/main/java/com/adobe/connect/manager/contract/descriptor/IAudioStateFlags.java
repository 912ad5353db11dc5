/*
 * Lists read-only checks on local mic stream state, breakout session state and which audio modes a
 * meeting has enabled.
 */
package com.adobe.connect.manager.contract.descriptor;

public interface IAudioStateFlags {
	boolean isMyMicStreamConnected();

	boolean isMyMicStreamMuted();

	boolean isBreakoutSession();

	boolean amIInBreakoutRoom();

	boolean isVoipEnabledInMeeting();

	boolean isTelephonyEnabledInMeeting();

	boolean isUvEnabledInMeeting();

	boolean isSingleSpeakerModeEnabled();
}
