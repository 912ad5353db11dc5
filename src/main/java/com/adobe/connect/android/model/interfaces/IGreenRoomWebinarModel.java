/*
 * Meeting model that exposes the user's video rights as a nullable Boolean and listeners for green
 * room webinar changes and timer start.
 */
package com.adobe.connect.android.model.interfaces;

import java.util.function.Function;

public interface IGreenRoomWebinarModel extends IConnectMeetingModel {
    Boolean isVideoRightsForThisUser();
    void addOnGreenRoomWebinarChanged(Object key, Function<String, Void> callback);
    void addOnGreenRoomWebinarTimerStarted(Object key, Function<Void, Void> callback);
}
