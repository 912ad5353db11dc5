/*
 * Adapts the app's common client model into green-screen states for the UI. connect gets the
 * common model from ModelFactory, subscribes to its ready and green-screen events, and connects
 * it. Each incoming event is turned into a GreenScreenState and fired under MODEL_READY or
 * SHOW_GREEN_SCREEN. Enter and reconnect requests are forwarded to that same common model, so
 * connect must have found one first. The model also stores the app's background flag and the
 * meeting-start notification details for other code to read.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.descriptor.ConnectMeetingNotification;
import com.adobe.connect.android.model.impl.factory.ModelFactory;
import com.adobe.connect.android.model.interfaces.IAppClientCommonModel;
import com.adobe.connect.android.model.interfaces.IConnectModel;
import com.adobe.connect.android.model.interfaces.IGreenScreenModel;
import com.adobe.connect.common.data.GreenScreenState;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.descriptor.BlockingInfo;
import com.adobe.connect.manager.contract.event.LoginEvent;

import java.util.function.Function;

public class GreenScreenModel extends EventDispatcher implements IGreenScreenModel, IConnectModel {

    private final String TAG = getClass().getSimpleName();
    private IAppClientCommonModel appClientCommonModel;
    private boolean isAppBackground = false;
    /**
     * Null until meetingStartNotificationDetail is called.
     */
    ConnectMeetingNotification meetingStart = null;

    private enum EventType {
        MODEL_READY,
        SHOW_GREEN_SCREEN
    }

    /**
     * One listener is added for both events, so it sees the ready state and later green-screen
     * states through a single callback.
     */
    @Override
    public void addGreenScreenStateChangedListeners(Object enclosingObject, Function<GreenScreenState, Void> listener) {
        super.addEventListener(EventType.MODEL_READY, enclosingObject, listener);
        super.addEventListener(EventType.SHOW_GREEN_SCREEN, enclosingObject, listener);
    }

    @Override
    public void requestToEnter() {
        appClientCommonModel.requestToEnter();
    }

    @Override
    public void tryReconnectingAgain() {
        appClientCommonModel.tryReconnectingAgain();
    }

    @Override
    public void tryLiveSwitchReconnectingAgain() {
        appClientCommonModel.tryLiveSwitchReconnectingAgain();
    }

    @Override
    public void setBackground(boolean state){
        isAppBackground=state;
    }

    @Override
    public ConnectMeetingNotification getMeetingStartNotification(){
        return meetingStart;
    }

    @Override
    public void meetingStartNotificationDetail(String meetingNotificationName, String meetingNotificationTitle, int icon, String channelId, String channelDescription, String channelName) {
        // The arguments are passed in the constructor's order: icon, channel id, description,
        // channel name, title, then name.
        meetingStart = new ConnectMeetingNotification(icon, channelId, channelDescription, channelName, meetingNotificationTitle, meetingNotificationName);
    }
    @Override
    public void connect() {
        // When the factory has no common model, nothing is registered and appClientCommonModel
        // keeps its previous value.
        if (ModelFactory.getInstance().getAppClientCommonModel() != null) {
            appClientCommonModel = ModelFactory.getInstance().getAppClientCommonModel();
            appClientCommonModel.addOnModelReadyListener(this, this::onModelReady);
            appClientCommonModel.addOnGreenScreenStateChangedListener(this, this::onGreenScreenStateChanged);
            appClientCommonModel.connect();
        }
    }

    @Override
    protected void removeAllP2PEventListeners(Object inObject) {
    }

    @Override
    public synchronized void disconnect() {
        // Removes listeners registered with this model as the enclosing object; it does not call
        // disconnect on the common model.
        removeAllEventListeners(this);
    }

    @Override
    public void initConnectModelManagers() {

    }

    @Override
    public void deInitConnectModelManagers() {

    }

    /**
     * Model readiness is reported as an "accepted" green-screen state.
     */
    private Void onModelReady(Void unused) {
        GreenScreenState state = GreenScreenState.greenScreenNotification("accepted");
        fire(EventType.MODEL_READY, state);
        return null;
    }

    /**
     * The command text picks the factory method. Blank extra text is passed as null; for example,
     * "denied" with data "  " yields a state with a null detail. "onHold" and "ended" also carry
     * the message and the ending URL. "blocked" carries the message and whether requests are still
     * allowed. Any other text yields a plain state.
     */
    private Void onGreenScreenStateChanged(LoginEvent loginEvent) {
        String eventDataText = loginEvent.getCommand().getText();
        TimberJ.d(TAG, "command received from server is: %s", eventDataText);
        GreenScreenState state;
        switch (eventDataText) {
            case "denied":
                String data = loginEvent.getData();
                state = GreenScreenState.detailedGreenScreenNotification(eventDataText, data.trim().isEmpty() ? null : data);
                break;
            case "server-remoting-error":
                String errorData = loginEvent.getErrorMessage();
                state = GreenScreenState.detailedGreenScreenNotification(eventDataText, errorData.trim().isEmpty() ? null : errorData);
                break;
            case "onHold":
            case "ended":
                String message = loginEvent.getMessage();
                state = GreenScreenState.detailedGreenScreenNotification(eventDataText, message.trim().isEmpty() ? null : message);
                state.setEndingURL(loginEvent.getEndingUrl());
                break;
            case "blocked":
                BlockingInfo blockingInfo = loginEvent.getBlockingInfo();
                String blockingMessage = blockingInfo.getMessage();
                state = GreenScreenState.attendeesBlockedNotification(eventDataText , blockingMessage.trim().isEmpty() ? null : blockingMessage, blockingInfo.areRequestsAllowed());
                break;
            default:
                state = GreenScreenState.greenScreenNotification(eventDataText);
                break;
        }
        fire(EventType.SHOW_GREEN_SCREEN, state);
        return null;
    }

    @Override
    public boolean isAppBackground() {
        return isAppBackground;
    }

}
