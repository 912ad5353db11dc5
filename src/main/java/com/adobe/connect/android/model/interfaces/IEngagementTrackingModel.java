/*
 * Connected model that logs a user activity given as any enum value.
 */
package com.adobe.connect.android.model.interfaces;

public interface IEngagementTrackingModel extends IConnectModel {
    void logUserActivity(Enum eventType);
}
