/*
 * Closed-caption model that gets its managers from the model context and drives the base handlers
 * from them. connect fires the startup event, subscribes the handlers to caption, preference,
 * breakout, user-detail and green-room callbacks, then fires the initial preference, breakout,
 * broadcast and delayed visibility events. refreshReferences tears this down and rebuilds it
 * against a new context, and the notify methods post host caption notifications.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.common.notification.Notification;
import com.adobe.connect.common.notification.NotificationAction;
import com.adobe.connect.common.notification.NotificationManager;
import com.adobe.connect.common.notification.NotificationSource;
import com.adobe.connect.common.notification.NotificationStyle;
import com.adobe.connect.common.notification.NotificationSubType;
import com.adobe.connect.common.notification.NotificationType;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.ArrayList;

public class ClosedCaptionModelWebRTC extends ClosedCaptionModel
{
	public ClosedCaptionModelWebRTC(IModelContext context) {
		super(context);
	}

	@Override
	public void connect(){
		// Startup fires before any callback is attached or any state is read, so listeners receive
		// it first.
		initStartup();
		
		closedCaptionManager.addOnClosedCaptionsAdded(this, this::onClosedCaptionsAdded);
        preferenceManager.onCCPreferencesChanged(this, this::onCCPreferenceChanged);
		breakoutMgr.addOnBreakoutSessionListener(this, this::onBreakoutSession);
		userMgr.addOnUserBreakOutDetailsChanged(this, this::onBreakoutDetailsChanged);
		roomSettingsMgr.addOnGreenRoomSettingChanged(this,this::onGreenRoomStateChanged);

		// Initial state is read and announced only after the callbacks above are attached.
		initPreferences();
		initBreakoutRoomState();
        initClosedCaptionVisibilityState();
	}

	@Override
	public void initConnectModelManagers() {
		// Every manager comes from the context's manager reference. roomId is seeded here so a
		// breakout callback arriving before connect compares against the current room.
		closedCaptionManager = context.getManagerRef().getClosedCaptionManager();
		preferenceManager = context.getManagerRef().getPreferenceManager();
		roomSettingsMgr = context.getManagerRef().getRoomSettingsManager();
		userMgr = context.getManagerRef().getUserManager();
		breakoutMgr = context.getManagerRef().getBreakoutManager();
		roomId = breakoutMgr.getMyCurrentRoom();
	}

	@Override
	public void deInitConnectModelManagers() {
		closedCaptionManager = null;
		preferenceManager = null;
		roomSettingsMgr = null;
		userMgr = null;
	}

	@Override
	public void startCaptioning(Boolean isAutoCaptioningEnabled) {
		KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, "ClosedCaptionModelWebRTC", "Starting captioning with auto captioning enabled: " + isAutoCaptioningEnabled));
		// With the flag false, nothing is started beyond the log line; when it is true, the
		// current roomId is passed to the manager.
		if(isAutoCaptioningEnabled) {
			closedCaptionManager.startCaptioning(isAutoCaptioningEnabled, roomId);
		}
	}

	@Override
	public void stopCaptioning(Boolean isAutoCaptioningEnabled) {
		KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, "ClosedCaptionModelWebRTC", "Stopping captioning with auto captioning enabled: " + isAutoCaptioningEnabled));
			// The flag is only logged; the captions shared object is disconnected either way.
			closedCaptionManager.disconnectCaptionsSO();
	}

	@Override
	public void refreshReferences(IModelContext context) {
		// Order matters: listeners are removed from the old managers before those are replaced,
		// and connect re-fires the init events before MODEL_REFRESHED goes out.
		this.context = context;
		disconnect();
		deInitConnectModelManagers();
		initConnectModelManagers();
		connect();
		onClosedCaptionModelRefreshed();
	}

	@Override
	public void notifyHostEnabledCaptions() {
		// Actionable notification with one SHOW_CAPTIONS button, auto-hidden after 5000 and not
		// kept for the session.
		Notification notification = new Notification(NotificationType.ACTIONABLE_NOTIFICATION, NotificationSubType. HOST_ENABLED_CLOSED_CAPTIONS, NotificationStyle.INFO, NotificationSource.GENERAL);
		notification.setAutoHide(true);
		notification.setAutoHideTime(5000);
		notification.setPersistentForSession(false);
		ArrayList<NotificationAction> list = new ArrayList<>();
		list.add(NotificationAction.SHOW_CAPTIONS);
		notification.setActionButtons(list);
		NotificationManager.getInstance().addNotification(notification);
	}

	@Override
	public void notifyHostDisabledCaptions() {
		// Same hide settings as the enabled notice, but a plain INFO notification with no buttons.
		Notification notification = new Notification(NotificationType.INFO, NotificationSubType.HOST_DISABLED_CLOSED_CAPTIONS, NotificationStyle.INFO, NotificationSource.GENERAL);
		notification.setAutoHide(true);
		notification.setAutoHideTime(5000);
		notification.setPersistentForSession(false);
		NotificationManager.getInstance().addNotification(notification);
	}

	@Override
	public boolean getCaptionBroadcastState() {
		String broadCastState = roomSettingsMgr.getBroadCastState();
		// Broadcast is off only for started, paused or ended while in the main room. Outside the
		// main room it is always true; for example, started in a breakout room gives true.
		return !(broadCastState.equals("started") || broadCastState.equals("paused") || broadCastState.equals("ended")) || !breakoutMgr.amIInMainRoom();
	}

}
