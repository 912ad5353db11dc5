/*
 * Base closed-caption model for a meeting. It takes callbacks from the closed-caption, preference,
 * breakout, user and room-settings managers. It keeps caption visibility, previous visibility,
 * broadcast state and current room id, and republishes changes as ClosedCaptionModelEvent events
 * to listeners registered through the add* methods. Subclasses supply the managers in
 * initConnectModelManagers, which the constructor calls, and wire the protected on* handlers in
 * connect. The init* helpers fire the *_INIT events with starting values, and disconnect detaches
 * this model from each of the five managers that is still set.
 */
package com.adobe.connect.android.model.impl.model;

import android.os.Handler;
import android.os.Looper;

import com.adobe.connect.android.model.impl.core.AbstractConnectMeetingModel;
import com.adobe.connect.android.model.interfaces.IClosedCaptionModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting;
import com.adobe.connect.common.closedCaption.ClosedCaptionObject;
import com.adobe.connect.common.constants.BreakoutAction;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.CCPrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceTypeEnum;
import com.adobe.connect.manager.contract.mgr.IBreakoutManager;
import com.adobe.connect.manager.contract.mgr.IClosedCaptionManager;
import com.adobe.connect.manager.contract.mgr.IPreferenceManager;
import com.adobe.connect.manager.contract.mgr.IRoomSettingsManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public abstract class ClosedCaptionModel extends AbstractConnectMeetingModel implements IClosedCaptionModel {		
	
	protected final String CLOSEDCAPTIONMODELTAG = "ClosedCaptionModel";
	
	/**
	 * Each constant keys one listener list: the add* methods register against a constant and fire
	 * delivers to it. STARTUP and MODEL_REFRESHED carry no payload, CLOSED_CAPTION_ADDED carries
	 * the caption list, and the rest carry a Boolean.
	 */
	public enum ClosedCaptionModelEvent
	{
		CLOSED_CAPTION_STARTUP,
		MODEL_REFRESHED,
		AUTO_CAPTIONS_PREFERENCE_INIT,
		AUTO_CAPTIONS_PREFERENCE_CHANGED,
		MOVED_TO_BREAKOUT_ROOM_INIT,
		MOVED_TO_BREAKOUT_ROOM,
		CLOSED_CAPTION_VISIBILITY_INIT,
		CLOSED_CAPTION_ADDED,
		CLOSE_CAPTION_VISIBILITY_CHANGED,
		CLOSED_CAPTION_BROADCAST_STATE_INIT,
		CLOSED_CAPTION_BROADCAST_STATE_CHANGED
	}

    /**
     * Current visibility as last set; it is what getClosedCaptionVisibleState returns and what
     * CLOSE_CAPTION_VISIBILITY_CHANGED sends.
     */
    protected boolean closedCaptionVisibility;
    /**
     * Remembered visibility, changed only by updateClosedCaptionVisibleState without the skip flag
     * or by setPrevClosedCaptionVisibleState; CLOSED_CAPTION_VISIBILITY_INIT reports this value,
     * not the current one.
     */
    protected boolean prevClosedCaptionVisibility;
    /**
     * Starts true and becomes false when the green-room state is started, paused or ended.
     */
    protected boolean captionBroadcastState;
    /**
     * Room id last seen from the breakout manager; the breakout handlers compare against it so
     * MOVED_TO_BREAKOUT_ROOM fires only on a real room change.
     */
    public int roomId = 0;

    protected IClosedCaptionManager closedCaptionManager;
    protected IPreferenceManager preferenceManager;
	protected IRoomSettingsManager roomSettingsMgr;
    protected IUserManager userMgr;
	protected IBreakoutManager breakoutMgr;

    protected CCPrefInfo ccPrefInfo;

    public ClosedCaptionModel(IModelContext context){
		super(context);
		// This calls the subclass override before the subclass constructor body runs, so the
		// override may rely only on context set by super.
		initConnectModelManagers();
		closedCaptionVisibility = false;
		prevClosedCaptionVisibility = false;
		captionBroadcastState = true;
	}

	@Override
	public abstract void connect();
	
	@Override
	public void disconnect(){
		// Each manager is null-checked because deInitConnectModelManagers can clear it, which lets
		// disconnect run after teardown.
		if(closedCaptionManager != null)
			closedCaptionManager.removeAllEventListeners(this);
		
		if(preferenceManager != null)
			preferenceManager.removeAllEventListeners(this);

		if(roomSettingsMgr != null) {
			roomSettingsMgr.removeAllEventListeners(this);
		}

        if(userMgr != null) {
            userMgr.removeAllEventListeners(this);
        }
		
		if(breakoutMgr != null){
			breakoutMgr.removeAllEventListeners(this);
		}
	}

    protected void initPreferences(){
        // The INIT event fires only when CC preference data exists, and its auto-captions flag
        // comes from the preference manager rather than from ccPrefInfo.
        ccPrefInfo = (CCPrefInfo) preferenceManager.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_CC);
        if(ccPrefInfo != null){
            boolean autoCaptionsEnabled = preferenceManager.isAutoCCEnabled();
            fire(ClosedCaptionModelEvent.AUTO_CAPTIONS_PREFERENCE_INIT, autoCaptionsEnabled);
        }
    }

	protected void initBreakoutRoomState(){
		// Seeds roomId so later breakout callbacks fire only on a different room. The INIT value
		// is true only inside a breakout session while outside the main room, and the
		// broadcast-state init follows it.
		roomId = breakoutMgr.getMyCurrentRoom();
		fire(ClosedCaptionModelEvent.MOVED_TO_BREAKOUT_ROOM_INIT, breakoutMgr.isBreakoutSession() && !breakoutMgr.amIInMainRoom());
		initBroadcastState();
	}

	protected void initClosedCaptionVisibilityState(){
		KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, CLOSEDCAPTIONMODELTAG, "init model caption state as : " + prevClosedCaptionVisibility));
		// Fires on the main thread after 2000 ms. The lambda reads prevClosedCaptionVisibility
		// when it runs, so a change made within that delay is what listeners get, not the value
		// logged above.
		new Handler(Looper.getMainLooper()).postDelayed(()->
		{
			fire(ClosedCaptionModelEvent.CLOSED_CAPTION_VISIBILITY_INIT, prevClosedCaptionVisibility);
		}, 2000);
		
	}

    /**
     * Unlike initPreferences, this takes the auto-captions flag from ccPrefInfo, and analytics go
     * out only when preference data is present; the preference argument is not read.
     */
    protected Void onCCPreferenceChanged(PreferenceInfo preference){
		ccPrefInfo = (CCPrefInfo) preferenceManager.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_CC);
		if(ccPrefInfo != null){
			boolean autoCaptionsEnabled = ccPrefInfo.getAutoCaptionsEnabled();
			fire(ClosedCaptionModelEvent.AUTO_CAPTIONS_PREFERENCE_CHANGED, autoCaptionsEnabled);
            sendCCSettingsInternalAnalytics(ccPrefInfo);
		}
		return null;
	}

	protected void initStartup(){
		fire(ClosedCaptionModelEvent.CLOSED_CAPTION_STARTUP);
	}

	protected Void onBreakoutSession(BreakoutAction evt){
		// Example: with roomId 0 and current room 3, roomId becomes 3 and the event fires with
		// true in a breakout session outside the main room. A second callback still in room 3
		// fires nothing. The event argument is not used.
		if(!(roomId == breakoutMgr.getMyCurrentRoom())){//check to fire event only when the current room changed
			roomId = breakoutMgr.getMyCurrentRoom();
			fire(ClosedCaptionModelEvent.MOVED_TO_BREAKOUT_ROOM, breakoutMgr.isBreakoutSession() && !breakoutMgr.amIInMainRoom());
		}
		return null;
	}
	
	/**
	 * Same room-change check as onBreakoutSession; the user id list is ignored, so any details
	 * change just re-checks the current room.
	 */
	protected Void onBreakoutDetailsChanged(List<Integer> userId) {
		if(!(roomId == breakoutMgr.getMyCurrentRoom())){//check to fire event only when the current room changed
			roomId = breakoutMgr.getMyCurrentRoom();
			fire(ClosedCaptionModelEvent.MOVED_TO_BREAKOUT_ROOM, breakoutMgr.isBreakoutSession() && !breakoutMgr.amIInMainRoom());
		}
			return null;
	}
	
	private void initBroadcastState() {
		// The starting value comes from the subclass rule, which can differ from the plain
		// state-string rule in onGreenRoomStateChanged.
		captionBroadcastState = getCaptionBroadcastState();
		fire(ClosedCaptionModelEvent.CLOSED_CAPTION_BROADCAST_STATE_INIT, captionBroadcastState);
	}

	protected Void onGreenRoomStateChanged(String state){
		// started, paused and ended map to false, and any other state maps to true; state must be
		// non-null or equals throws. Example: with the field true and state paused, CHANGED fires
		// with false before the field is updated, so a listener reading the field during the event
		// still sees true.
		boolean currentCaptionBroadcastState = !(state.equals("started") || state.equals("paused") || state.equals ("ended"));
		if(currentCaptionBroadcastState!=captionBroadcastState) {
			fire(ClosedCaptionModelEvent.CLOSED_CAPTION_BROADCAST_STATE_CHANGED, currentCaptionBroadcastState);
			captionBroadcastState = currentCaptionBroadcastState;
		}
		return null;
	}

	@Override
	public void updateClosedCaptionVisibleState(Boolean isClicked,Boolean dontUpdatePrevState) {
		KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, CLOSEDCAPTIONMODELTAG, "update model caption state as " + isClicked + " and updating prev state " + !dontUpdatePrevState));
		this.closedCaptionVisibility = isClicked;
		if(!dontUpdatePrevState)
			this.prevClosedCaptionVisibility = closedCaptionVisibility;
		fire(ClosedCaptionModelEvent.CLOSE_CAPTION_VISIBILITY_CHANGED, closedCaptionVisibility);
	}

	@Override
	public void setPrevClosedCaptionVisibleState(Boolean isClicked) {
		KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, CLOSEDCAPTIONMODELTAG, "setPrevClosedCaptionVisibleState is model " + isClicked));
		this.prevClosedCaptionVisibility = isClicked;
	}

	@Override
	public void setClosedCaptionVisibleState(Boolean isClicked) {
		this.closedCaptionVisibility = isClicked;
	}

	@Override
	public boolean getClosedCaptionVisibleState() {
		return  this.closedCaptionVisibility;
	}

	@Override
	public boolean getPrevClosedCaptionVisibleState() {
		return this.prevClosedCaptionVisibility ;
	}

	@Override
	public void addOnClosedCaptionVisibilityChanged(Object enclosingObject,Function<Boolean, Void> listener) {
		super.addEventListener(ClosedCaptionModelEvent.CLOSE_CAPTION_VISIBILITY_CHANGED, enclosingObject, listener);
	}

	@Override
	public void addOnClosedCaptionsAdded(Object enclosingObject, Function<ArrayList<ClosedCaptionObject>, Void> listener)
	{
		super.addEventListener(ClosedCaptionModelEvent.CLOSED_CAPTION_ADDED, enclosingObject, listener);
	}

	@Override
	public void addOnAutoCaptionsPreferencesInit(Object enclosingObject, Function<Boolean, Void> listener)
	{
		super.addEventListener(ClosedCaptionModelEvent.AUTO_CAPTIONS_PREFERENCE_INIT, enclosingObject, listener);
	}

	@Override
	public void addOnMovedToBreakoutRoomInit(Object enclosingObject, Function<Boolean, Void> listener)
	{
		super.addEventListener(ClosedCaptionModelEvent.MOVED_TO_BREAKOUT_ROOM_INIT, enclosingObject, listener);
	}

	@Override
	public void addOnAutoCaptionsPreferencesChanged(Object enclosingObject, Function<Boolean, Void> listener){
		super.addEventListener(ClosedCaptionModelEvent.AUTO_CAPTIONS_PREFERENCE_CHANGED,enclosingObject,listener);
	}
	
	@Override
	public void addOnMovedToBreakoutRoom(Object enclosingObject, Function<Boolean, Void> listener) {
		super.addEventListener(ClosedCaptionModelEvent.MOVED_TO_BREAKOUT_ROOM, enclosingObject, listener);
	}	
	
	@Override
	public void addOnClosedCaptionModelRefreshed(Object enclosingObject, Function<Void, Void> listener) {
		super.addEventListener(ClosedCaptionModelEvent.MODEL_REFRESHED, enclosingObject, listener);
	}

	@Override
	public void addOnClosedCaptionVisibilityInit(Object enclosingObject, Function<Boolean, Void> listener){
		super.addEventListener(ClosedCaptionModelEvent.CLOSED_CAPTION_VISIBILITY_INIT, enclosingObject, listener);
	}
	
	@Override
	public void addOnClosedCaptionBroadcastStateInit(Object enclosingObject, Function<Boolean, Void> listener){
		super.addEventListener(ClosedCaptionModelEvent.CLOSED_CAPTION_BROADCAST_STATE_INIT, enclosingObject, listener);
	}
	
	@Override
	public void addOnClosedCaptionBroadcastStateChanged(Object enclosingObject, Function<Boolean, Void> listener){
		super.addEventListener(ClosedCaptionModelEvent.CLOSED_CAPTION_BROADCAST_STATE_CHANGED, enclosingObject, listener);
	}
	
	@Override
	public void addOnClosedCaptionModelStartup(Object enclosingObject, Function<Void, Void> listener) {
		super.addEventListener(ClosedCaptionModelEvent.CLOSED_CAPTION_STARTUP, enclosingObject, listener);
	}
	
	/**
	 * Forwards the list unchanged to CLOSED_CAPTION_ADDED listeners.
	 */
	protected Void onClosedCaptionsAdded(ArrayList<ClosedCaptionObject> list){
		fire(ClosedCaptionModelEvent.CLOSED_CAPTION_ADDED, list);
		return null;
	}

	protected Void onClosedCaptionModelRefreshed() {
		KMPLogger.INSTANCE.d(LogMessage.instance(LogCategory.MEETING, CLOSEDCAPTIONMODELTAG, "onClosedCaptionModelRefreshed"));
		fire(ClosedCaptionModelEvent.MODEL_REFRESHED);	
		return null;
	}

     private void sendCCSettingsInternalAnalytics(CCPrefInfo ccPrefInfo) {
        // Only sends when amIHostWithMinID is true. Example: auto captions on with export for all
        // off sends provider english and export disabled; the enabled field carries the caption
        // type string as given.
        if(!userMgr.amIHostWithMinID()){
            return;
        }
        else {
            String captionsProvider = ccPrefInfo.getAutoCaptionsEnabled()?"english":"";
            String captionsEnabled = ccPrefInfo.getCaptionType();
            String captionsExportEnabled = ccPrefInfo.getExportEnabledForAll()?"enabled":"disabled";
            InternalAnalyticsTrackerInsideMeeting.getInstance().trackEvent(InternalAnalyticsFields.EVENT_CAPTIONS_SETTINGS,
                    new Pair<>(InternalAnalyticsFields.TRACK_CAPTIONS_ENABLED,captionsEnabled),
                    new Pair<>(InternalAnalyticsFields.TRACK_CAPTIONS_PROVIDER,captionsProvider),
                    new Pair<>(InternalAnalyticsFields.TRACK_CAPTIONS_EXPORT_ENABLED, captionsExportEnabled));
        }
    }

	/**
	 * The subclass rule for the starting broadcast state read by initBroadcastState.
	 */
	@Override
	public abstract boolean getCaptionBroadcastState();

	@Override
	public abstract void initConnectModelManagers();
	@Override
	public abstract void deInitConnectModelManagers();

	@Override
	public abstract void startCaptioning(Boolean isAutoCaptioningEnabled);
	@Override
	public abstract void stopCaptioning(Boolean isAutoCaptioningEnabled);

	@Override
	public abstract void refreshReferences(IModelContext context);

	@Override
	public abstract void notifyHostEnabledCaptions();

	@Override
	public abstract void notifyHostDisabledCaptions();
}
