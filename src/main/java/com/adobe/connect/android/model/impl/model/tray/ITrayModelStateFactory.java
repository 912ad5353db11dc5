/*
 * Builds and holds the notification tray state: a type-to-item map wrapped in a JResult, the
 * waiting users behind it, and a viewed flag.
 */
package com.adobe.connect.android.model.impl.model.tray;

import com.adobe.connect.common.data.JResult;
import com.adobe.connect.common.data.notification_tray.ITrayItem;
import com.adobe.connect.common.data.notification_tray.TrayItemType;
import com.adobe.connect.common.data.notification_tray.guest.IUser;

import java.util.List;
import java.util.Map;

public interface ITrayModelStateFactory {
    JResult<Map<TrayItemType, ITrayItem>> createStateWithUserEntry(List<IUser> user);
    List<IUser> getUserList();
    JResult<Map<TrayItemType, ITrayItem>> getCurrentState();
    void setEntriesAsViewed();
}
