/*
 * Backs the meeting rating feature. It decides whether a rating should be requested, sends a
 * submitted rating through the WebRTC stream manager, and relays the submit result and role
 * changes as this model's own events. The constructor reads the manager references and connect()
 * subscribes to them. deInitConnectModelManagers() clears them, after which connect() and
 * disconnect() skip the cleared managers.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.core.AbstractConnectMeetingModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.IRateExperienceModel;
import com.adobe.connect.common.constants.Role;
import com.adobe.connect.common.data.contract.IRoomSettingsInfo;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.event.SubmitType;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.webrtc.IWebRTCStreamManager;

import java.util.function.Function;

public class RateExperienceModel extends AbstractConnectMeetingModel implements IRateExperienceModel {
    /**
     * May be null. connect(), disconnect() and submitRate() check it before use.
     */
    private IWebRTCStreamManager webRtcManager;
    private IUserManager userManager;
    private int ratingGivenByUser = 0;
    private IRoomSettingsInfo roomSettingsInfo;
    private ILaunchParameters launchParams;

    private enum EventType{
        USER_ROLE_CHANGED,
        SUBMIT_COMPLETED
    }

    public RateExperienceModel(IModelContext context) {
        super(context);
        initConnectModelManagers();
    }
    
    private void initManagers() {
        IManagerReferences managerReferences = context.getManagerRef();
        webRtcManager = managerReferences.getWebRTCStreamManager();
        userManager = managerReferences.getUserManager();
        // Room settings are read once here, so later calls see this snapshot until the managers
        // are initialised again.
        roomSettingsInfo = managerReferences.getRoomSettingsManager().getRoomSettings();
        launchParams = userManager.getLaunchParameters();
    }

    public void connect(){
        if (webRtcManager != null)
            webRtcManager.addOnSubmitCompleted( this, this::onSubmitCompleted);
        if(userManager != null) userManager.addOnUserRoleChanged(this,this::onUserRoleChanged);

    }

    public void disconnect(){
        if(userManager != null) userManager.removeAllEventListeners(this);
        if (webRtcManager != null)
            webRtcManager.removeAllEventListeners( this);
    }

    /**
     * Returns true only when the room has meeting feedback enabled and the app configuration marks
     * this as a WebRTC meeting.
     */
    public boolean isRatingRequired(){
        boolean isMeetingFeedbackEnabled = roomSettingsInfo.isMeetingFeedbackEnabled();
        boolean isMeetingTypeWebRTC = AppConfig.getInstance().isWebRTCMeeting();
        return isMeetingFeedbackEnabled && isMeetingTypeWebRTC;
    }

    @Override
    public Role getRole(){
        return userManager.getMyRole();
    }

    /**
     * Returns false without sending when there is no WebRTC manager. Otherwise it returns the
     * manager's result for a request aimed at the CAS client API URL from the launch parameters.
     */
    @Override
    public boolean submitRate(int rate, String comments, String[] query, String userEmail){
        ratingGivenByUser = rate;
        return (webRtcManager != null)
                && webRtcManager.submitRate( launchParams.getCasClientApiUrl(), rate, comments, query, userEmail);
    }

    @Override
    public void addOnSubmitCompleted(Object owner, Function<Boolean, Void> listener) {
        addEventListener(EventType.SUBMIT_COMPLETED, owner, listener);
    }

    /**
     * The SubmitType is dropped, and listeners receive only the Boolean success flag.
     */
    private Void onSubmitCompleted(Pair<SubmitType, Boolean> response){
        fire(EventType.SUBMIT_COMPLETED, response.getValue2());
        return null;
    }

    /**
     * The user id is ignored. The event reports whether the local user is a viewer after the
     * change.
     */
    private Void onUserRoleChanged(int userId) {
        Boolean response = isViewer();
        fire(EventType.USER_ROLE_CHANGED, response);
        return null;
    }

    private Boolean isViewer(){
        return userManager.amIaViewer();
    }

    @Override
    public void addOnUserRoleChangedListener(Object subscriber, Function<Boolean, Void> callback) {
        addEventListener(EventType.USER_ROLE_CHANGED, this, callback);
    }

    @Override
    public void initConnectModelManagers() {
        initManagers();
    }

    @Override
    public void deInitConnectModelManagers() {
        // launchParams is not cleared here and keeps its value until initManagers() runs again.
        userManager = null;
        webRtcManager = null;
        roomSettingsInfo = null;
    }
}
