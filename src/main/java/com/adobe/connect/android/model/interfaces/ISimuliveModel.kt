/*
 * Declares the simulive room state a model exposes. Mode, layout type, session start delay,
 * session end delay and stream state each pair a getter for the current value with an add-listener
 * method that takes a Function callback. Separate getters report the session start time, playback
 * end time, whether the room is simulive and whether the mic icon is hidden.
 */
package com.adobe.connect.android.model.interfaces

import com.adobe.connect.manager.contract.mgr.ISimuliveManager
import java.util.function.Function

/**
 * Each listener is registered together with an owner object.
 */
interface ISimuliveModel : IConnectModel {
    fun getSeminarSessionStartTime(): String?
    fun isSimuliveRoom(): Boolean
    fun getPlaybackEndTime(): Long?
    fun shouldHideMicIcon(): Boolean
    fun getCurrentMode(): String?
    fun addOnSimuliveModeChanged(owner: Any?, onSimuliveModeChanged: Function<String, Void?>)

    fun getCurrentLayoutType(): ISimuliveManager.LayoutType?
    fun addOnSimuliveRoomLayoutChanged(owner: Any?, onSimuliveRoomLayoutChanged: Function<ISimuliveManager.LayoutType, Void?>)

    /**
     * The start and end delays are nullable Int values.
     */
    fun getCurrentSessionStartDelay(): Int?
    fun addOnSimuliveSessionStartDelayChanged(owner: Any?, onSimuliveSessionStartDelayChanged: Function<Int, Void?>)

    fun getCurrentSessionEndDelay(): Int?
    fun addOnSimuliveSessionEndDelayChanged(owner: Any?, onSimuliveSessionEndDelayChanged: Function<Int, Void?>)

    fun getCurrentStreamState(): Boolean
    fun addOnSimuliveStreamStateChanged(owner: Any?, onSimuliveStreamStateChanged: Function<Boolean, Void?>)
}
