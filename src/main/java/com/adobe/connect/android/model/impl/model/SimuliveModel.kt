/*
 * Wraps the simulive manager taken from the model context and re-fires its five change
 * notifications as model events to listeners added through the add methods. The constructor only
 * stores the manager reference. Manager callbacks are subscribed only when connect runs, and
 * disconnect drops them. Getters forward to the manager and return null or false when no manager
 * is held. refreshReferences moves to a new context by running disconnect, clear, init and connect
 * in that order, so the subscriptions follow the new manager.
 */
package com.adobe.connect.android.model.impl.model

import com.adobe.connect.android.model.impl.core.AbstractConnectMeetingModel
import com.adobe.connect.android.model.interfaces.IModelContext
import com.adobe.connect.android.model.interfaces.ISimuliveModel
import com.adobe.connect.common.constants.Role
import com.adobe.connect.manager.contract.mgr.ISimuliveManager
import java.util.function.Function

class SimuliveModel(modelContext : IModelContext) : AbstractConnectMeetingModel(modelContext), ISimuliveModel {

    /**
     * Private event keys. Only this class fires them, and each add method binds its listener to
     * exactly one key.
     */
    private enum class SimuliveModelEvent {
        SIMULIVE_MODE_CHANGED,
        SIMULIVE_STREAM_STATE_CHANGED,
        SIMULIVE_SESSION_START_DELAY_CHANGED,
        SIMULIVE_SESSION_END_DELAY_CHANGED,
        SIMULIVE_ROOM_LAYOUT_CHANGED
    }

    /**
     * Null before initConnectModelManagers and after deInitConnectModelManagers. Every read uses a
     * safe call, so a missing manager gives null or false instead of throwing.
     */
    private var simuliveManager : ISimuliveManager? = null
    /**
     * Each handler passes the manager's value straight to its model event and returns null to fit
     * the Void? result of the listener signature.
     */
    private fun onSimuliveRoomLayoutChanged(layoutType: ISimuliveManager.LayoutType): Void? {
        fire(SimuliveModelEvent.SIMULIVE_ROOM_LAYOUT_CHANGED, layoutType)
        return null
    }

    private fun onSessionEndDelayChanged(sessionEndDelay: Int): Void? {
        fire(SimuliveModelEvent.SIMULIVE_SESSION_END_DELAY_CHANGED, sessionEndDelay)
        return null
    }

    private fun onSessionStartDelayChanged(sessionStartDelay: Int): Void? {
        fire(SimuliveModelEvent.SIMULIVE_SESSION_START_DELAY_CHANGED, sessionStartDelay)
        return null
    }

    private fun onSimuliveStreamStateChanged(paused: Boolean): Void? {
        fire(SimuliveModelEvent.SIMULIVE_STREAM_STATE_CHANGED, paused)
        return null
    }

    private fun onSimuliveModeChanged(mode: String): Void? {
        fire(SimuliveModelEvent.SIMULIVE_MODE_CHANGED, mode)
        return null
    }

    override fun isSimuliveRoom(): Boolean {
        // With no manager, the room counts as not simulive.
        return simuliveManager?.isSimuliveRoom()?:false
    }

    override fun getCurrentLayoutType(): ISimuliveManager.LayoutType? {
       return simuliveManager?.currentLayoutType
    }

    override fun getSeminarSessionStartTime(): String? {
       return simuliveManager?.seminarSessionStartTime
    }

    override fun getPlaybackEndTime(): Long? {
        return simuliveManager?.playbackEndTime
    }

    override fun getCurrentMode(): String? {
        return simuliveManager?.currentMode
    }

    override fun getCurrentStreamState(): Boolean {
        // With no manager this is false, though shouldHideMicIcon still returns false then because
        // the layout check fails first.
        return simuliveManager?.currentStreamState ?: false
    }

    override fun getCurrentSessionStartDelay(): Int? {
       return simuliveManager?.currentSessionStartDelay
    }

    override fun getCurrentSessionEndDelay(): Int? {
        return simuliveManager?.currentSessionEndDelay
    }

    override fun shouldHideMicIcon(): Boolean {
        // True only when all four checks pass: the layout is PLAYBACK, the role is not VIEWER, the
        // room is simulive and the stream state is false. For example, a non-viewer in a simulive
        // room in PLAYBACK with stream state false gets true. A VIEWER, or any other layout, gets
        // false. With no manager the role is null, which is not VIEWER, but the null layout fails
        // the first check, so the result is false.
        return if (getCurrentLayoutType() == ISimuliveManager.LayoutType.PLAYBACK &&
                simuliveManager?.currentUserRole != Role.VIEWER && isSimuliveRoom() &&
                !getCurrentStreamState()
        ) {
            true
        } else {
            false
        }
    }

    override fun addOnSimuliveModeChanged(enclosingObject: Any?, listener: Function<String, Void?>) {
        addEventListener(SimuliveModelEvent.SIMULIVE_MODE_CHANGED, enclosingObject, listener)
    }

    override fun addOnSimuliveStreamStateChanged(enclosingObject: Any?, listener: Function<Boolean, Void?>) {
        addEventListener(SimuliveModelEvent.SIMULIVE_STREAM_STATE_CHANGED, enclosingObject, listener)
    }

    override fun addOnSimuliveSessionStartDelayChanged(enclosingObject: Any?, listener: Function<Int, Void?>) {
        addEventListener(SimuliveModelEvent.SIMULIVE_SESSION_START_DELAY_CHANGED, enclosingObject, listener)
    }

    override fun addOnSimuliveSessionEndDelayChanged(enclosingObject: Any?, listener: Function<Int, Void?>) {
          addEventListener(SimuliveModelEvent.SIMULIVE_SESSION_END_DELAY_CHANGED, enclosingObject, listener)
    }

    override fun addOnSimuliveRoomLayoutChanged(enclosingObject: Any?, listener: Function<ISimuliveManager.LayoutType, Void?>) {
        addEventListener(SimuliveModelEvent.SIMULIVE_ROOM_LAYOUT_CHANGED, enclosingObject, listener)
    }

    override fun disconnect() {
        // Removes only the subscriptions this model made on the manager. Listeners added to this
        // model stay registered.
        simuliveManager?.removeAllEventListeners(this)
    }

    override fun initConnectModelManagers() {
       // Only reads the manager from the current context; events flow only after connect
       // subscribes.
       simuliveManager = context.managerRef.simuliveManager
    }

    override fun deInitConnectModelManagers() {
        simuliveManager = null
    }

    override fun connect() {
        // Every subscription uses this as owner, so disconnect can remove them together. With no
        // manager, each call is skipped without error.
        simuliveManager?.addOnSimuliveModeChanged(this,::onSimuliveModeChanged)
        simuliveManager?.addOnSimuliveStreamStateChanged(this,::onSimuliveStreamStateChanged)
        simuliveManager?.addOnSimuliveSessionStartDelayChanged(this,::onSessionStartDelayChanged)
        simuliveManager?.addOnSimuliveSessionEndDelayChanged(this,::onSessionEndDelayChanged)
        simuliveManager?.addOnSimuliveRoomLayoutChanged(this,::onSimuliveRoomLayoutChanged)
    }

    override fun refreshReferences(modelContext: IModelContext?) {
        // A null context keeps the current one. Disconnect must run while the old manager is still
        // held, or its subscriptions to this model would remain.
        modelContext?.let { context = it }
        disconnect()
        deInitConnectModelManagers()
        initConnectModelManagers()
        connect()
    }

    init {
        // Only fetches the manager; the owner must still call connect before any event fires.
        initConnectModelManagers()
    }
}
