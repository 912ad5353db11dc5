/*
 * Connects the audio and user managers to UI listeners for microphone access requests. connect
 * first fires the current request visibility, so subscribers start from a known state. It then
 * re-fires each later request change as MIC_ACCESS_REQUEST. Each host response becomes an accepted
 * or declined event plus a short-lived notification. refreshReferences swaps the model context and
 * then runs disconnect, de-init, init and connect in that order, so listeners are not left on
 * managers from the old context.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.core.AbstractConnectMeetingModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.IRequestMicAccessModel;
import com.adobe.connect.common.notification.Notification;
import com.adobe.connect.common.notification.NotificationManager;
import com.adobe.connect.common.notification.NotificationSource;
import com.adobe.connect.common.notification.NotificationStyle;
import com.adobe.connect.common.notification.NotificationSubType;
import com.adobe.connect.common.notification.NotificationType;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.mgr.IConnectAudioManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;

import java.util.function.Function;

/**
 * The class RequestMicAccessModel implements the model interface for the interaction of
 * asking for requestForMicAccess
 * notification model.
 */
public class RequestMicAccessModel extends AbstractConnectMeetingModel implements IRequestMicAccessModel {
    private static final String TAG = "RequestMicAccessModel";
    /**
     * Reference of user manager.
     */
    private IUserManager userManager;
    /**
     * Reference of Audio manager.
     */
    private IConnectAudioManager audioManager;

    /**
     * Set true only when initManagers receives a non-null context, and set false otherwise.
     */
    private boolean isInitialized;

    /**
     * The constructor only resolves manager references; no listener is attached until connect is
     * called.
     */
    public RequestMicAccessModel(IModelContext context) {
        super(context);
        initConnectModelManagers();
    }

    @Override
    public synchronized void refreshReferences(IModelContext modelContext) {
        // The context field must be replaced first, because initConnectModelManagers reads this
        // field rather than the argument.
        this.context = modelContext;
        // disconnect has to run while the old manager references still exist; after
        // deInitConnectModelManagers nulls them, disconnect would skip both managers and leave
        // their listeners in place.
        disconnect();
        deInitConnectModelManagers();
        initConnectModelManagers();
        connect();
    }

    /**
     * The null check is on the argument, while the managers are read from the context field;
     * initConnectModelManagers passes that same field.
     */
    public void initManagers(IModelContext modelContext) {
        if (modelContext != null) {
            IManagerReferences managerRef = context.getManagerRef();

            userManager = managerRef.getUserManager();
            audioManager = managerRef.getAudioManager();
            isInitialized = true;
        } else {
            isInitialized = false;
            TimberJ.w(TAG, "Trying to initialize audio model without valid model context!");
        }
    }

    @Override
    public void connect() {
        TimberJ.d(TAG, "audioManager " + audioManager);
        if (audioManager != null) {
            // Fires the manager's current value before subscribing, so listeners get an initial
            // state even if no change ever arrives.
            intialValueForTheMicVisibility(audioManager.getMicRequestToBeShown());
            audioManager.addOnMyMicAccessRequestChangedListener(this, this::onMicRequestAccessChanged);

        }
        if (userManager != null) {
            // Listeners are registered with this as owner, which lets disconnect drop them all
            // through removeAllEventListeners(this).
            userManager.addOnMicAccessRightsChanged(this, this::notificationForResponseOfMicAccess);
        }

    }

    /**
     * Fires the initial visibility of the mic access request.
     *
     * @param shownMic whether the mic request is to be shown
     */
    protected void intialValueForTheMicVisibility(Boolean shownMic) {
        TimberJ.d(TAG, "intialValueForTheMicVisibility: %s", shownMic);
        // Uses the same event as onMicRequestAccessChanged, so a single listener sees both the
        // initial value and every later change.
        fire(BaseAudioModel.AudioModelEvent.MIC_ACCESS_REQUEST, shownMic);
    }

    /**
     * Fires the changed mic access request state.
     *
     * @param doIHaveMicRequestAccess whether the mic request access is available
     */
    protected Void onMicRequestAccessChanged(boolean doIHaveMicRequestAccess) {
        TimberJ.d(TAG, "onMicRequestAccessChanged: %s", doIHaveMicRequestAccess);
        fire(BaseAudioModel.AudioModelEvent.MIC_ACCESS_REQUEST, doIHaveMicRequestAccess);
        // Returns null only to satisfy the Function<Boolean, Void> listener signature.
        return null;
    }

    /**
     * Listener for response of mic access rights of the host.
     *
     * @param micAccessRightsResponse Response of mic access rights
     * @return void
     */
    private Void notificationForResponseOfMicAccess(Boolean micAccessRightsResponse) {
        TimberJ.d(TAG, "notification " + micAccessRightsResponse);
        Notification notification;
        // The Boolean is unboxed here, so a null response would throw a NullPointerException.
        if (micAccessRightsResponse) {
            fire(BaseAudioModel.AudioModelEvent.MIC_REQUEST_ACCEPTED, true);
            notification =
                    new Notification(NotificationType.INFO, NotificationSubType.ACCEPTED_MIC_ACCESS_RIGHTS_BY_HOST, NotificationStyle.POSITIVE, NotificationSource.GENERAL);
        } else {
            fire(BaseAudioModel.AudioModelEvent.MIC_REQUEST_DECLINED, false);
            notification =
                    new Notification(NotificationType.INFO, NotificationSubType.DECLINE_MIC_ACCESS_RIGHTS_BY_HOST, NotificationStyle.NEGATIVE, NotificationSource.GENERAL);
        }
        // Auto-hide after 5000 with no persistence, so the host's answer shows briefly and does
        // not outlive the session.
        notification.setAutoHide(true);
        notification.setAutoHideTime(5000);
        notification.setPersistentForSession(false);
        NotificationManager.getInstance().addNotification(notification);
        return null;
    }

    @Override
    public void addOnMicRequestAccessChangedListener(Object owner, Function<Boolean, Void> listener) {
        super.addEventListener(BaseAudioModel.AudioModelEvent.MIC_ACCESS_REQUEST, owner, listener);
    }

    @Override
    public void addOnMicAccessRequestAccepted(Object owner, Function<Boolean, Void> listener) {
        super.addEventListener(BaseAudioModel.AudioModelEvent.MIC_REQUEST_ACCEPTED, owner, listener);
    }

    @Override
    public void addOnMicAccessRequestDeclined(Object owner, Function<Boolean, Void> listener) {
        super.addEventListener(BaseAudioModel.AudioModelEvent.MIC_REQUEST_DECLINED, owner, listener);
    }

    @Override
    public void disconnect() {
        // For each manager, its listeners owned by this model are removed before the manager
        // itself is disconnected.
        if (userManager != null) {
            userManager.removeAllEventListeners(this);
            userManager.disconnect();
        }
        if (audioManager != null) {
            audioManager.removeAllEventListeners(this);
            audioManager.disconnect();
        }
    }

    @Override
    public void initConnectModelManagers() {
        initManagers(context);
    }

    @Override
    public void deInitConnectModelManagers() {
        // After this, connect and disconnect skip both managers until initConnectModelManagers
        // assigns them again.
        userManager = null;
        audioManager = null;
    }
}
