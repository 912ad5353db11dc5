/*
 * Contract for the waiting-room entry tray: per-user and bulk allow or deny, marking entries
 * viewed, and reading the current tray state. It has listeners for tray updates and owner-role
 * changes, and its two fire methods send both again on demand. The bulk action type is the Action
 * enum of EntryTrayModel.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.android.model.impl.model.tray.EntryTrayModel;
import com.adobe.connect.common.data.JResult;
import com.adobe.connect.common.data.notification_tray.ITrayItem;
import com.adobe.connect.common.data.notification_tray.TrayItemType;
import com.adobe.connect.common.data.notification_tray.guest.IUser;

import java.util.Map;
import java.util.function.Function;

public interface IEntryTrayModel extends IConnectModel {

    void allowUserAccess(IUser user);
    void denyUserAccess(IUser user);
    void setEntriesAsViewed();

    JResult<Map<TrayItemType, ITrayItem>> getCurrentState();

    void userEntryBulkReply(EntryTrayModel.Action action);

    void addOnNotificationTrayItemReceived(Object key, Function<JResult<Map<TrayItemType, ITrayItem>>, Void> callback);
    void addOnUserRoleChanged(Object key, Function<Boolean, Void> callback);

    void fireInitialState();

    void fireIsUserAnOwner();
}
