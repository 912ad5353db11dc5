/*
 * A tray item that carries a list of users.
 */
package com.adobe.connect.common.data.notification_tray.guest;

import com.adobe.connect.common.data.notification_tray.ITrayItem;

import java.util.List;

public interface IUserEntry extends ITrayItem {

    List<IUser> getUserList();
}
