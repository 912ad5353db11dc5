/*
 * Turns sync events from the simulive shared object, and room layout changes, into typed events
 * for registered listeners, and answers queries about the running simulive session from that
 * shared object and from other managers in the context. connectMgr must run first, because it
 * opens the shared object and subscribes to layout changes. Until then, the shared-object getters
 * return null or false. Each sync event's change list is parsed entry by entry and mapped to one
 * of the private event kinds, which also serve as keys for the listener registration methods.
 * disconnectMgr drops the layout subscription and closes the shared object.
 */
package com.adobe.connect.manager.impl.mgr

import com.adobe.connect.common.constants.Role
import com.adobe.connect.common.util.TimberJ
import com.adobe.connect.manager.contract.mgr.ISimuliveManager
import com.adobe.connect.manager.template.IManagerContext
import com.adobe.connect.rtmp.wrapper.ISharedObject
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent

import java.util.function.Function

/**
 * Manages a simulive session. Listens to a shared object (SO) for any changes in
 * the settings of the ongoing session. Provides methods to access current information of the simulive
 * session.
 */
class SimuliveManager(private val mgrContext: IManagerContext) : AbstractMeetingManager(mgrContext),
    ISimuliveManager {

  /**
   * The event kinds are private, so listeners can only be registered through the typed addOn
   * methods below.
   */
  private companion object {
    private const val SIMULIVE_SO = "public/all/SimuliveInfoSO"
    private val TAG = "SimuliveManager"

    private enum class SimuliveManagerEvent {
      SIMULIVE_MODE_CHANGED,
      STREAM_STATE_CHANGED,
      SESSION_START_DELAY_CHANGED,
      SESSION_END_DELAY_CHANGED,
      SIMULIVE_ROOM_LAYOUT_CHANGE
    }
  }

  /**
   * This is null until connectMgr runs, and every getter that reads it falls back through its
   * null-safe chain.
   */
  private var simuliveSO: ISharedObject? = null

  override fun connectMgr() {
    simuliveSO = connectSo(SIMULIVE_SO,true,true, this::onSimuliveSoSync  )
    // The listener is registered with this as the enclosing object, so disconnectMgr can remove it
    // with removeAllEventListeners(this).
    mgrContext.layoutManager.addOnRoomLayoutChanged(this) { onRoomLayoutChanged() }
  }

  private fun onRoomLayoutChanged():Void? {
    val newCurrentLayoutId = mgrContext.layoutManager.currentLayoutID
    val newLayoutJsonObject = mgrContext.layoutManager.getLayoutFromLayoutId(newCurrentLayoutId)
    // A missing layout and a missing layoutType key both give an empty string, which is then
    // passed to getLayoutTypeFromLayout.
    val newLayoutObjectRoomLayoutType = newLayoutJsonObject?.optString("layoutType").orEmpty()
    // An event is fired only when the string maps to a LayoutType; a null result sends nothing.
    ISimuliveManager.LayoutType.getLayoutTypeFromLayout(newLayoutObjectRoomLayoutType)?.let {
      fire(SimuliveManagerEvent.SIMULIVE_ROOM_LAYOUT_CHANGE, it)
    }
    return null
  }

  /**
   * Handles all SO sync Events
   */
  private fun onSimuliveSoSync(e: IRtmpEvent): Void? {
    TimberJ.i(TAG, e.toString())
    // Events without a changeList array are only logged, and nothing is fired.
    e.eventDetail?.optJSONArray("changeList")?.let { changeList ->
      val numOfActions = changeList.length()
      for (i in 0 until numOfActions) {
        // Entries that are not JSON objects are skipped, and names not matched below are ignored.
        changeList.optJSONObject(i)?.let { changeObject ->
          val changedVarName = changeObject.optString("name") // Name of the changed variable
          // The value comes from the arg_0 field of the entry's oldValue object, and is null if
          // either is absent.
          val oldValue = changeObject.optJSONObject("oldValue")?.opt("arg_0")
          when (changedVarName) {
            "isPaused" -> {
              // A value of another type casts to null, and that null is still fired to listeners.
              val isPaused =  oldValue as? Boolean
              TimberJ.d(TAG, "Pause state changed to: $isPaused")
              fire(SimuliveManagerEvent.STREAM_STATE_CHANGED, isPaused)
            }
            "sessionStartDelay" -> {
              // A Double is truncated to Int, so 12.9 becomes 12. A value that is not a Double
              // casts to null.
              val sessionStartDelay = (oldValue as? Double)?.toInt()
              TimberJ.d(TAG, "Session start delay changed to: $sessionStartDelay")
              fire(SimuliveManagerEvent.SESSION_START_DELAY_CHANGED, sessionStartDelay)
            }
            "mode" -> {
              val mode = oldValue as? String
              TimberJ.d(TAG, "Mode changed to: $mode")
              fire(SimuliveManagerEvent.SIMULIVE_MODE_CHANGED, mode)
            }

            "sessionEndDelay" -> {
              val sessionEndDelay = (oldValue as? Double)?.toInt()
              TimberJ.d(TAG, "Session end delay changed to: $sessionEndDelay")
              fire(SimuliveManagerEvent.SESSION_END_DELAY_CHANGED, sessionEndDelay)
            }
          }
        }
      }
    }
    return null
  }


  // Getters for Simulive Room
  override fun isSimuliveRoom(): Boolean {
    return mgrContext.roomSettingsManager.isSimuliveRoom()
  }

  override fun getCurrentSessionEndDelay(): Int? {
    // optInt gives 0 for an absent key, so null here only means the shared object or its data is
    // missing.
    return simuliveSO?.data?.optInt("sessionEndDelay")
  }

  override fun getCurrentSessionStartDelay(): Int? {
    return simuliveSO?.data?.optInt("sessionStartDelay")
  }

  override fun getCurrentStreamState(): Boolean {
    // This returns false both when the stream is not paused and before the shared object is
    // connected.
    return simuliveSO?.data?.optBoolean("isPaused") ?: false
  }

  override fun getCurrentMode(): String? {
    // An absent mode key gives an empty string, not null.
    return simuliveSO?.data?.optString("mode")
  }

  override fun getCurrentLayoutType(): ISimuliveManager.LayoutType? {
    // This is the same lookup as onRoomLayoutChanged, but it returns the type instead of firing an
    // event.
    val newCurrentLayoutId = mgrContext.layoutManager.currentLayoutID
    val newLayoutJsonObject = mgrContext.layoutManager.getLayoutFromLayoutId(newCurrentLayoutId)
    val newLayoutObjectRoomLayoutType = newLayoutJsonObject?.optString("layoutType").orEmpty()
    return ISimuliveManager.LayoutType.getLayoutTypeFromLayout(newLayoutObjectRoomLayoutType)
  }

  override fun getSeminarSessionStartTime(): String? {
    return mgrContext.seminarSessionInfoManager.seminarSessionStartTime
  }

  override fun getPlaybackEndTime(): Long? {
    return simuliveSO?.data?.optLong("playbackEndTime")
  }

  override fun getCurrentUserRole(): Role {
    return mgrContext.userManager.myRole
  }

  // Event Listeners
  override fun addOnSimuliveModeChanged(enclosingObject: Any?, listener: Function<String, Void?>) {
    addEventListener(SimuliveManagerEvent.SIMULIVE_MODE_CHANGED,enclosingObject,listener)
  }

  override fun addOnSimuliveStreamStateChanged(enclosingObject: Any?,  listener: Function<Boolean, Void?>) {
    addEventListener(SimuliveManagerEvent.STREAM_STATE_CHANGED,enclosingObject,listener)
  }

  override fun addOnSimuliveSessionStartDelayChanged(enclosingObject: Any?, listener: Function<Int, Void?>) {
    addEventListener(SimuliveManagerEvent.SESSION_START_DELAY_CHANGED,enclosingObject,listener)
  }

  override fun addOnSimuliveSessionEndDelayChanged(enclosingObject: Any?,  listener: Function<Int, Void?>) {
    addEventListener(SimuliveManagerEvent.SESSION_END_DELAY_CHANGED,enclosingObject,listener)
  }

  override fun addOnSimuliveRoomLayoutChanged(enclosingObject: Any?, listener: Function<ISimuliveManager.LayoutType, Void?>) {
    addEventListener(SimuliveManagerEvent.SIMULIVE_ROOM_LAYOUT_CHANGE,enclosingObject,listener)
  }

  override fun disconnectMgr() {
    // This removes the layout listener added in connectMgr, so layout changes stop reaching this
    // manager.
    mgrContext.layoutManager.removeAllEventListeners(this)
    simuliveSO?.close()
  }

}
