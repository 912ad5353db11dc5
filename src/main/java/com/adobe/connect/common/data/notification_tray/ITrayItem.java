/*
 * A notification tray entry that has a type, a creation timestamp and a viewed flag, and that
 * orders itself by timestamp.
 */
package com.adobe.connect.common.data.notification_tray;

import java.sql.Timestamp;

public interface ITrayItem extends Comparable<ITrayItem> {

    TrayItemType getType();

    Timestamp getTimestamp();

    boolean isViewed();

    void setIsViewed(boolean isViewed);

    // Newest items sort first
    @Override
    default int compareTo(ITrayItem trayItem) {
        // The arguments are reversed. If this is at 100 ms and the other is at 200 ms, the result
        // is 1, so this sorts after the other. A null timestamp throws.
        return Long.compare(trayItem.getTimestamp().getTime(), this.getTimestamp().getTime());
    }
}
