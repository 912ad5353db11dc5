/*
 * Holds one LiveData state for a commute-mode audio control and rebuilds it from the meeting's
 * audio settings. Callers push activity levels through refreshLevel and ask for redraws with
 * refreshState; both only emit REFRESH. update reads the MeetingViewModel together with the stored
 * level and publishes a concrete state. action reads that state, mutes or unmutes through the
 * meeting, then resets the state to REFRESH, so update must run again before the next action.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.commute

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.adobe.connect.android.mobile.base.ConnectViewModel
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.common.constants.AudioOption

import timber.log.Timber

class CommuteViewModel : ConnectViewModel() {

  companion object {
    /**
     * With a zero throttle, refreshState emits on any call made at least one millisecond after the
     * last accepted one.
     */
    const val THROTTLE_STATE = 0L
    const val THROTTLE_LEVEL = 0L

    /**
     * Both lists are built on first use and hold the same four bands, indexed 0 to 3 by the
     * resolve functions.
     */
    private val RANGE_MIC_LEVEL by lazy { micLevelRanges() }
    private val RANGE_SPEAKER_LEVEL by lazy { speakerLevelRanges() }
    const val DISPLAY_TIME = 2000L
  }

  /**
   * Starts as REFRESH, and the public getter below forces it at construction, so the value read
   * with !! in action is set from the start.
   */
  private val _commuteUiState by lazy {
    MutableLiveData<CommuteUiState>().apply {
      value = CommuteUiState(CommuteUiState.State.REFRESH)
    }
  }
  val commuteUiState: LiveData<CommuteUiState> = _commuteUiState

  private var levelRefreshMillis = System.currentTimeMillis()
  private var stateRefreshMillis = System.currentTimeMillis()


  /**
   * Last level passed to refreshLevel; it shapes the state only on the next update call.
   */
  private var level: Int = 0

  fun refreshState(throttle: Long = THROTTLE_STATE) {
    if (System.currentTimeMillis() > stateRefreshMillis + throttle) {
      stateRefreshMillis = System.currentTimeMillis()
      _commuteUiState.value = CommuteUiState(CommuteUiState.State.REFRESH)
    }
  }

  fun refreshLevel(level: Int) {
    // No throttle argument here: a second call in the same millisecond is dropped, and its level
    // is lost.
    if (System.currentTimeMillis() > levelRefreshMillis) {
      this.level = level
      levelRefreshMillis = System.currentTimeMillis()
      _commuteUiState.value = CommuteUiState(CommuteUiState.State.REFRESH)
      Timber.i("Refresh indicator level to: $level")
    }
  }

  /**
   * The broadcast status overrides all audio settings. Example: VoIP, not single-speaker, mic
   * enabled and unmuted, level 50 gives MIC_LEVEL_2.
   */
  fun update(meeting: MeetingViewModel) {
    val audioSettings = meeting.audioOption.value ?: AudioOption.NONE
    val isMicEnabled = meeting.canUseMic() && meeting.showMicIconForSimulive()
    val isMicMuted = meeting.isMicMuted()
    val isSpeakerMuted = meeting.isSpeakerMuted
    val meetingStatusOfBroadCast = meeting.getStateOfBroadCast()
    // Exact string matches; any other status, null included, falls through to the audio-option
    // logic.
    if(meetingStatusOfBroadCast == "started" || meetingStatusOfBroadCast == "ended" || meetingStatusOfBroadCast == "paused" ) {
      if (isMicEnabled) _commuteUiState.value = CommuteUiState.createCommuteMeta(CommuteUiState.State.MIC_DISABLED)
      else _commuteUiState.value = CommuteUiState.createCommuteMeta(CommuteUiState.State.SPEAKER_MUTED)
    }else {
      val uiState = when (audioSettings) {
        AudioOption.VoIP -> {
          // In single-speaker mode the baton decides, and the mic mute flag is not read.
          if (meeting.isSingleSpeakerMode && isMicEnabled) {
            when {
              meeting.isBatonFree() -> CommuteUiState.State.MIC_MUTED
              meeting.isBatonHolder() -> resolveMicLevelState(level)
              else -> CommuteUiState.State.MIC_DISABLED
            }
          } else {
            if (isMicEnabled) {
              if (isMicMuted) {
                CommuteUiState.State.MIC_MUTED
              } else {
                resolveMicLevelState(level)
              }
            } else {
              if(isSpeakerMuted) {
                CommuteUiState.State.SPEAKER_MUTED
              } else {
                resolveSpeakerLevelState(level)
              }
            }
          }
        }
        // Phone audio has only two level states, and the mute check uses the mic flag.
        AudioOption.DIAL_IN,
        AudioOption.DIAL_OUT -> {
          if (isMicMuted) {
            CommuteUiState.State.TELEPHONY_MUTED
          } else {
            resolveTelephonyLevelState(level)
          }
        }
        AudioOption.NONE -> {
          if(isSpeakerMuted) {
            CommuteUiState.State.SPEAKER_MUTED
          } else {
            resolveSpeakerLevelState(level)
          }
        }
      }.exhaustive
      _commuteUiState.value = CommuteUiState.createCommuteMeta(uiState)
    }
  }

  fun action(meeting: MeetingViewModel) {
    // REFRESH and any state not listed here reach the throwing branch, so calling action twice
    // without an update in between throws.
    when (_commuteUiState.value!!.state) {
      CommuteUiState.State.MIC_MUTED -> {
        // In single-speaker mode a muted mic can only be taken while the baton is free; otherwise
        // the tap does nothing.
        if (!meeting.isSingleSpeakerMode) onMicEnable(meeting)
        else if (meeting.isBatonFree()) onMicEnable(meeting)
        else nop()
      }
      CommuteUiState.State.SPEAKER_MUTED-> {
        onSpeakerEnable(meeting)
      }
      CommuteUiState.State.TELEPHONY_MUTED -> {
        onMicEnable(meeting)
      }
      CommuteUiState.State.MIC_LEVEL_0,
      CommuteUiState.State.MIC_LEVEL_1,
      CommuteUiState.State.MIC_LEVEL_2,
      CommuteUiState.State.MIC_LEVEL_3 -> {
        onMicDisable(meeting)
      }
      CommuteUiState.State.SPEAKER_LEVEL_0,
      CommuteUiState.State.SPEAKER_LEVEL_1,
      CommuteUiState.State.SPEAKER_LEVEL_2,
      CommuteUiState.State.SPEAKER_LEVEL_3 -> {
        onSpeakerDisable(meeting)
      }
      CommuteUiState.State.TELEPHONY_LEVEL_0,
      CommuteUiState.State.TELEPHONY_LEVEL_3 -> {
        onMicDisable(meeting)
      }
      CommuteUiState.State.MIC_DISABLED -> {
        //noop, action disabled
        nop()
      }
      else -> {
        throw IllegalStateException("Unexpected state: ${_commuteUiState.value}")
      }
    }.exhaustive
    //Forced reset of state after action
    _commuteUiState.value = CommuteUiState(CommuteUiState.State.REFRESH)
  }

  /**
   * Enabling the mic also unmutes the speaker publish, except for dial-in and dial-out.
   */
  private fun onMicEnable(meeting: MeetingViewModel) {
    //speaker publish is skipped for dial in and dial out audio
    val isPhoneAudio = arrayOf(AudioOption.DIAL_IN,
      AudioOption.DIAL_OUT)
      .contains(meeting.audioOption.value)
    val isSingleSpeakerMode = meeting.isSingleSpeakerMode
    if(!isPhoneAudio) {
      meeting.unmuteSpeakerPublish()
    }
    // Single-speaker mode requests the mic rather than unmuting the publish directly; onMicDisable
    // mirrors this with releaseMic.
    if (isSingleSpeakerMode) {
      meeting.requestMic()
    } else {
      meeting.unmuteMicPublish()
    }
  }

  private fun onMicDisable(meeting: MeetingViewModel) {
    if (meeting.isSingleSpeakerMode) {
      meeting.releaseMic()
    } else {
      meeting.muteMicPublish()
    }
  }

  private fun onSpeakerEnable(meeting: MeetingViewModel) {
    meeting.unmuteSpeakerPublish()
  }

  private fun onSpeakerDisable(meeting: MeetingViewModel) {
    meeting.muteSpeakerPublish()
  }

  @Suppress("LoopToCallChain")
  private fun resolveMicLevelState(level: Int): CommuteUiState.State {
    if (level in RANGE_MIC_LEVEL[0]) return CommuteUiState.State.MIC_LEVEL_0
    if (level in RANGE_MIC_LEVEL[1]) return CommuteUiState.State.MIC_LEVEL_1
    if (level in RANGE_MIC_LEVEL[2]) return CommuteUiState.State.MIC_LEVEL_2
    if (level in RANGE_MIC_LEVEL[3]) return CommuteUiState.State.MIC_LEVEL_3
    //return default max state
    Timber.w("Unsupported level interval: $level, falling back to max level")
    return CommuteUiState.State.MIC_LEVEL_3
  }

  private fun resolveTelephonyLevelState(level: Int): CommuteUiState.State {
    // Example: 0 to 2 and any negative value give TELEPHONY_LEVEL_0, while 3 gives
    // TELEPHONY_LEVEL_3, though 3 falls in the silent band of the mic ranges.
    return if (level < 3) {
      CommuteUiState.State.TELEPHONY_LEVEL_0
    } else {
      CommuteUiState.State.TELEPHONY_LEVEL_3
    }
  }

  @Suppress("LoopToCallChain")
  private fun resolveSpeakerLevelState(level: Int): CommuteUiState.State {
    if (level in RANGE_SPEAKER_LEVEL[0]) return CommuteUiState.State.SPEAKER_LEVEL_0
    if (level in RANGE_SPEAKER_LEVEL[1]) return CommuteUiState.State.SPEAKER_LEVEL_1
    if (level in RANGE_SPEAKER_LEVEL[2]) return CommuteUiState.State.SPEAKER_LEVEL_2
    if (level in RANGE_SPEAKER_LEVEL[3]) return CommuteUiState.State.SPEAKER_LEVEL_3
    //return default max state
    Timber.w("Unsupported level interval: $level, falling back to max level")
    return CommuteUiState.State.SPEAKER_LEVEL_3
  }
}

/**
 * Activity levels run from 0 to 100 (percent of the peak); up to 3 counts as silence, as for the
 * speaking flag of the audio model.
 */
private fun micLevelRanges(): List<IntRange> = listOf(0..3, 4..33, 34..66, 67..100)

/**
 * Speaker bands match the mic bands exactly.
 */
private fun speakerLevelRanges(): List<IntRange> = micLevelRanges()
