/*
 * A read-only contract for a user's id, name and respond queue.
 */
package com.adobe.connect.common.data.notification_tray.guest;

public interface IUser {
    String getId();

    String getName();

    String getRespondQueue();
}
