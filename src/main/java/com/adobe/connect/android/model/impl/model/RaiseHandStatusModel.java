/*
 * Tracks the local user's status as one decimal-packed integer and shares it with the user
 * manager, analytics, the meeting dashboard and listeners of RAISE_HAND_STATUS_CHANGED.
 * changeStatus edits one digit slot and pushes the new value everywhere, while emitStatusEvent
 * fires a (status, supported) pair. Two incoming events can also change state: a user status
 * change resets a cleared status to 0, and a room settings change refreshes whether raising hands
 * is allowed. For some tens-digit values, a timer re-applies the same value after TIME_INTERVAL so
 * that it switches itself off.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.core.AbstractConnectMeetingModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.IRaiseHandStatusModel;
import com.adobe.connect.common.analytics.event.EventAnalyticsTracker;
import com.adobe.connect.common.constants.ActivityCenter;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.mgr.IMeetingDashboardManager;
import com.adobe.connect.manager.contract.mgr.IRoomSettingsManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Function;

public class RaiseHandStatusModel extends AbstractConnectMeetingModel implements IRaiseHandStatusModel {
	/**
	 * Each decimal digit is one slot addressed by rhBit; for example, 51 has tens digit 5 and ones
	 * digit 1.
	 */
	private int myStatus;
	/**
	 * Remembers the slot and value the timer re-applies, which toggles that slot back to 0.
	 */
	private int currentBit;
	private int currentBitStatus;
	private Timer timer;
	private boolean isRaiseHandDisabled;

	private IUserManager userManager;
	private IMeetingDashboardManager dashboardManager;
	private IRoomSettingsManager roomSettingsManager;
	private EventAnalyticsTracker eventAnalyticsTracker;

	private static final long TIME_INTERVAL = 5000;

	public enum StatusEvent {
		RAISE_HAND_STATUS_CHANGED
	}

	public RaiseHandStatusModel(IModelContext modelContext) {
		super(modelContext);

		initConnectModelManagers();

		myStatus = 0;
		currentBit = 0;
		currentBitStatus = 0;
		// The managers must be set up first, because the settings manager is read here.
		isRaiseHandDisabled = roomSettingsManager.isRaiseHandDisabled();
	}

	@Override
	public synchronized void refreshReferences(IModelContext modelContext) {
		// Listeners are removed from the old managers before the references are dropped; reversing
		// this order would leave this object registered on the old managers.
		disconnect();
		deInitConnectModelManagers();
		initConnectModelManagers();
		connect();
	}

	public void initManagers() {
		IManagerReferences managerRef = context.getManagerRef();
		userManager = managerRef.getUserManager();
		dashboardManager = managerRef.getMeetingDashboardManager();
		roomSettingsManager = managerRef.getRoomSettingsManager();
		eventAnalyticsTracker = EventAnalyticsTracker.getInstance();
	}

	@Override
	public void connect() {
		userManager.addOnUserStatusChanged(this, this::onUserStatusChanged);
		roomSettingsManager.addOnRaiseHandSettingsChange(this, this::onRaiseHandSettingsChanged);
	}

	@Override
	public void disconnect() {
		// The null checks cover a disconnect after deInitConnectModelManagers has cleared the
		// references.
		if (roomSettingsManager != null) {
			roomSettingsManager.removeAllEventListeners(this);
			roomSettingsManager.disconnect();
		}

		if (dashboardManager != null) {
			dashboardManager.removeAllEventListeners(this);
		}
		eventAnalyticsTracker.disconnect();
		if (userManager != null) {
			userManager.removeAllEventListeners(this);
			userManager.disconnect();
		}
	}

	@Override
	public void addOnRaiseHandStatusChanged(Object enclosingObject, Function<Pair<Integer, Boolean>, Void> listener) {
		super.addEventListener(StatusEvent.RAISE_HAND_STATUS_CHANGED, enclosingObject, listener);
	}

	private Void onUserStatusChanged(Integer userId) {
		// The userId argument is ignored; only the local user's status is read.
		Integer status = userManager.getExtendedUserDescAt(userManager.getMyUserId()).getStatus();

		// This acts only when the local value is nonzero but the stored status is now 0, so it
		// follows an external reset and nothing else.
		if (myStatus != 0 && status == 0) {
			myStatus = status;
			userManager.setUserStatusAt(userManager.getMyUserId(), myStatus);
			userManager.createRaiseHandToast(false);
			emitStatusEvent();
			eventAnalyticsTracker.trackAttendeePodAttendeeStatus(myStatus);
			if (dashboardManager.isMeetingDashboardManagerEnabled()) {
				dashboardManager.logUserActivity(ActivityCenter.ACTIVITY.STATUS_UPDATE_ACTIVITY);
			}
		}
		return null;
	}

	private Void onRaiseHandSettingsChanged(Boolean status) {
		isRaiseHandDisabled = roomSettingsManager.isRaiseHandDisabled();
		emitStatusEvent();
		return null;
	}

	@Override
	public boolean isRaiseHandSupported() {
		return !isRaiseHandDisabled;
	}

	@Override
	public int getRaiseHandStatus() {
		return myStatus;
	}

	// The status is kept as decimal digits, one digit per rhBit position.
	@Override
	public void changeStatus(int rhBit, int rhStatus) {
		// For rhBit 1 and myStatus 51, this yields 5.
		int oldRHStatus = myStatus / (int) Math.pow(10, rhBit);

		// Sending the value already in the slot clears it to 0. For slot 0, a ones digit of 1
		// always clears it.
		if (rhStatus == oldRHStatus || (rhBit == 0 && myStatus % 10 == 1)) {
			rhStatus = 0;
		}

		int newStatus = 0;
		if (rhBit == 2) {
			// Slot 2 replaces the whole status, so lower digits are dropped: the result is either
			// 100 or 0.
			if (rhStatus == 1)
				newStatus = 100;

			cancelTimer();

		} else if (rhBit == 1) {
			// This keeps the ones digit: from 1, a request for (1, 5) gives 51.
			newStatus = rhStatus * 10 + myStatus % 10;

			cancelTimer();
			// These values expire: after 5000 ms, (1, 5) is re-applied, 51/10 equals 5, and the
			// status returns to 1.
			if (rhStatus == 1 || rhStatus == 2 || rhStatus == 5 || rhStatus == 6 || rhStatus == 7 || rhStatus == 8) {
				currentBit = rhBit;
				currentBitStatus = rhStatus;
				startTimer();
			}
		} else if (rhBit == 0) {
			// This keeps the tens digit and drops the hundreds: from 100, a request for (0, 1)
			// gives 1.
			newStatus = (int) (myStatus % 100 / 10) * 10 + rhStatus;
		}

		if (rhBit == 0 && rhStatus == 1) {
			userManager.createRaiseHandToast(true);
			if (userManager.amIaViewer()) {
				userManager.raiseHandQueueRequest(true);
			}
		}

		// A toast is also shown when slot 0 is cleared, or when slot 2 changes while the status is
		// exactly 1.
		if (rhBit == 0 && rhStatus == 0 || rhBit == 2 && myStatus == 1) {
			userManager.createRaiseHandToast(true);
		}

		myStatus = newStatus;
		userManager.setUserStatusAt(userManager.getMyUserId(), myStatus);
		emitStatusEvent();
		eventAnalyticsTracker.trackAttendeePodAttendeeStatus(myStatus);
		if (dashboardManager.isMeetingDashboardManagerEnabled()) {
			dashboardManager.logUserActivity(ActivityCenter.ACTIVITY.STATUS_UPDATE_ACTIVITY);
		}
	}

	// Re-applies the same status after TIME_INTERVAL, which toggles it back off.
	private void startTimer() {
		// Cancelling any pending timer first means at most one expiry stays scheduled.
		cancelTimer();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// This runs on the timer thread; it clears the slot unless that slot has changed
				// in the meantime.
				changeStatus(currentBit, currentBitStatus);
				timer.cancel();
			}
		}, TIME_INTERVAL);
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	private void emitStatusEvent() {
		Pair<Integer, Boolean> raiseHandStatusAndSupport = new Pair<>(getRaiseHandStatus(), isRaiseHandSupported());

		// The toast event is chosen only by room support, not by the status value.
		if (isRaiseHandSupported()) {
			EventAccumulator.getInstance().addToEventQueue("showRaiseHandToast");
		} else {
			EventAccumulator.getInstance().addToEventQueue("removeRaiseHandToast");
		}
		fire(StatusEvent.RAISE_HAND_STATUS_CHANGED, raiseHandStatusAndSupport);
	}

	@Override
	public void initConnectModelManagers() {
		initManagers();
	}

	@Override
	public void deInitConnectModelManagers() {
		// Only the manager references are cleared; the analytics tracker is kept.
		roomSettingsManager = null;
		dashboardManager = null;
		userManager = null;
	}
}
