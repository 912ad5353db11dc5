/*
 * Holds the notification tray as a map from item type to item, plus the JResult last built from
 * it. createStateWithUserEntry adds or removes the USER_ENTRY item for a waiting list, sets the
 * state to Empty when no items remain or to Data wrapping the map otherwise, then reorders the
 * map. getUserList and setEntriesAsViewed read and change the same map. getInstance hands out one
 * shared instance.
 */
package com.adobe.connect.android.model.impl.model.tray;

import com.adobe.connect.common.data.JResult;
import com.adobe.connect.common.data.notification_tray.ITrayItem;
import com.adobe.connect.common.data.notification_tray.TrayItemType;
import com.adobe.connect.common.data.notification_tray.guest.IUser;
import com.adobe.connect.common.data.notification_tray.guest.IUserEntry;
import com.adobe.connect.common.data.notification_tray.guest.UserEntry;
import com.adobe.connect.common.util.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrayModelStateFactory implements ITrayModelStateFactory {

    /**
     * Created on the first getInstance call and reused afterwards, so all callers share one tray
     * map.
     */
    private static ITrayModelStateFactory instance;
    private final Map<TrayItemType, ITrayItem> trayMap = new HashMap<>();
    private JResult<Map<TrayItemType, ITrayItem>> currentState = new JResult.Empty<>();

    private TrayModelStateFactory() {
    }

    public static ITrayModelStateFactory getInstance() {
        if (instance == null) {
            instance = new TrayModelStateFactory();
        }
        return instance;
    }

    @Override
    public JResult<Map<TrayItemType, ITrayItem>> createStateWithUserEntry(List<IUser> userList) {
        // Example: a list of two users stores a UserEntry for them; a later empty list removes it,
        // and with no other items the state becomes Empty.
        if (userList.isEmpty()) {
            trayMap.remove(TrayItemType.USER_ENTRY);
        } else {
            UserEntry userEntry = new UserEntry(userList);
            trayMap.put(TrayItemType.USER_ENTRY, userEntry);
        }
        if (trayMap.isEmpty()) {
            currentState = new JResult.Empty<>();
        } else {
            currentState = new JResult.Data<Map<TrayItemType, ITrayItem>>(trayMap);
        }
        sortByValue();
        return currentState;
    }

    @Override
    public List<IUser> getUserList() {
        // Only createStateWithUserEntry puts a USER_ENTRY value, a UserEntry, so the cast relies
        // on that. With no entry an empty list is returned, which makes bulk replies send nothing.
        IUserEntry userEntry = (IUserEntry) trayMap.get(TrayItemType.USER_ENTRY);
        if (userEntry != null) {
            return userEntry.getUserList();
        }
        return Collections.emptyList();
    }

    @Override
    public JResult<Map<TrayItemType, ITrayItem>> getCurrentState() {
        return currentState;
    }

    @Override
    public void setEntriesAsViewed() {
        trayMap.values().forEach(iTrayItem -> iTrayItem.setIsViewed(true));
        // The state is wrapped again so that getCurrentState reflects the viewed flags.
        currentState = new JResult.Data<Map<TrayItemType, ITrayItem>>(trayMap);
    }

    public void sortByValue() {
        // The sorted result is copied back into trayMap instead of replacing the field, keeping
        // the same map object that currentState wraps.
        Map<TrayItemType, ITrayItem> sortedMap = Utils.sortByValue(trayMap);
        trayMap.clear();
        trayMap.putAll(sortedMap);
    }

}
