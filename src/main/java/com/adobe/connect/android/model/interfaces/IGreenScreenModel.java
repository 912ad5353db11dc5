/*
 * Contract for the green screen model: an app background flag, entry requests, two reconnect
 * paths, a listener for GreenScreenState changes, and storage of meeting start notification
 * details.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.android.model.impl.descriptor.ConnectMeetingNotification;
import com.adobe.connect.common.data.GreenScreenState;

import java.util.function.Function;

public interface IGreenScreenModel extends IConnectModel {

    boolean isAppBackground();

    void setBackground(boolean inBackground);
    void requestToEnter();
    void tryReconnectingAgain();
    void tryLiveSwitchReconnectingAgain();

    void addGreenScreenStateChangedListeners(Object key, Function<GreenScreenState, Void> callback);

    /**
     * Details are passed as separate values, while getMeetingStartNotification returns a single
     * ConnectMeetingNotification.
     */
    void meetingStartNotificationDetail(String meetingName, String meetingId, int recurrenceTime, String hostName, String recurrenceDate, String scheduledTime);
    ConnectMeetingNotification getMeetingStartNotification();
}
