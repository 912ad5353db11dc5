/*
 * Declares a notification model for a meeting: listeners for shown and hidden notifications,
 * general preference changes, speaking-status sets and user counts, plus queries and triggers that
 * feed them. Each callback is a Function returning Void, so it can only return null.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.common.notification.INotification;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceInfo;

import java.util.TreeSet;
import java.util.function.Function;

public interface INotificationModel extends IConnectMeetingModel {

    void addOnHideNotificationListener(Object context, Function<INotification, Void> callback);

    void addOnShowNotificationListener(Object context, Function<INotification, Void> callback);

    void onGeneralPreferencesChanged(Object context, Function<PreferenceInfo, Void> callback);

    void addOnUserSpeakingStatusChanged(Object context, Function<TreeSet<Integer>, Void> callback);

    void addOnUserCountChange(Object context, Function<Integer, Void> callback);

    void notifyPublisherLimitReached();

    boolean shouldNotifyAttendeeCount();

    /**
     * Takes the same TreeSet of Integer type that the speaking-status callbacks receive.
     */
    void createUserSpeakingNotification(TreeSet<Integer> data);

    String getSpeakingUserName();

    int getUserCount();

}
