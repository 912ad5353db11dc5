/*
 * The kinds of notification tray items, currently only user entries.
 */
package com.adobe.connect.common.data.notification_tray;

public enum TrayItemType {
    USER_ENTRY
}
