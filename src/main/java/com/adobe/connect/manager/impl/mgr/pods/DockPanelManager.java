/*
 * Tracks which chat pod backs the dock chat panel in the main room and in each breakout room, and
 * keeps one connected chat pod manager for the room the local user is in. On connect it joins the
 * dock panel shared object and listens for breakout session, breakout list and user breakout
 * detail changes. Each sync with changes records panel names per room, keyed by breakout id, and
 * parks rooms whose id is not yet known, then connects a manager. Later events re-resolve the pod
 * through getPodID and swap managers when it differs. Managers are cached per room key and
 * disconnected when replaced or on disconnect.
 */
package com.adobe.connect.manager.impl.mgr.pods;

import com.adobe.connect.common.constants.BreakoutAction;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.descriptor.BreakoutRoomInfo;
import com.adobe.connect.manager.contract.mgr.IBreakoutManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.IChatPodManager;
import com.adobe.connect.manager.contract.mgr.pod.IDockPanelManager;
import com.adobe.connect.manager.contract.mgr.pod.IPodManagerBase;
import com.adobe.connect.manager.impl.core.ManagerContext;
import com.adobe.connect.manager.impl.mgr.AbstractMeetingManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.ISoSyncEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DockPanelManager extends AbstractMeetingManager implements IDockPanelManager {
    private static final String TAG = "DockPanelManager";
    private IBreakoutManager breakoutManager;
    private IUserManager userManager;
    /**
     * Key 0 is the main room and any other key is a breakout id. Entries are reused on later room
     * switches while their pod id still matches, and are otherwise replaced.
     */
    private Map<Integer, IChatPodManager> chatPodManagerCache = new HashMap<>();
    private final ManagerContext managerContext;
    private IChatPodManager activeManager = null;
    private Integer podId = -1;
    private ISharedObject dockPanelSO;
    private DockPanelChatInfo mainRoomChatPanel;
    private boolean isBreakoutSessionStarted = false;
    public boolean isDockPanelChatEnabled = false;
    private String DOCK_PANEL_SO = "presenters/all/DockPod_so";
    /**
     * Panels by breakout id. A room missing from the breakout list is stored under -1 and also
     * kept in unresolvedBorPanels until its id resolves.
     */
    private Map<Integer, DockPanelChatInfo> borChatPanelList = new HashMap<>();
    private List<DockPanelChatInfo> unresolvedBorPanels = new ArrayList<>();
    private Map<Integer, IPodManagerBase> podManagersMap = new HashMap<>();
    /**
     * Room and name of the last change handled by onSoSync; onBreakOutRoomListChanged re-files
     * this pair under the room's current breakout id.
     */
    private String breakoutRoom;
    private String name;

    public DockPanelManager(IManagerContext context, ManagerContext mgrContext) {
        super(context);
        this.managerContext = mgrContext;
        initManagers(context);
    }

    @Override
    public boolean getDockChatPanel() {
        return isDockPanelChatEnabled;
    }

    @Override
    public int getPodID() {
        mgrContext.getBreakoutManager().amIInMainRoom();
        TimberJ.i(TAG, "is breakout session" + isBreakoutSessionStarted);
        int podId = -1;
        // Outside a breakout session the result stays -1 until a main room panel has been synced.
        if (!isBreakoutSessionStarted) {
            if (mainRoomChatPanel != null) {
                // The panel name is the chat pod id as a decimal string, so a non-numeric name
                // throws NumberFormatException.
                podId = Integer.parseInt(mainRoomChatPanel.name);
            }
        } else {
            int layoutId = breakoutManager.getMyBreakoutId();
            TimberJ.i(TAG, "layout id to get pod id is" + layoutId);
            // A breakout id of 0 is served by the main room's panel.
            if (layoutId == 0) {
                podId = Integer.parseInt(mainRoomChatPanel.name);
            } else {
                try {
                    if (borChatPanelList != null) {
                        podId = Integer.parseInt(borChatPanelList
                                .get(layoutId)
                                .name);
                    }
                } catch (Exception ex) {
                    podId = Integer.parseInt(mainRoomChatPanel.name);
                }
            }
        }
        return podId;
    }

    @Override
    public IChatPodManager getDockChatManager() {
        // Null before the first sync that carries changes.
        if (activeManager == null) {
            TimberJ.i(TAG, "active  manager is null for dock chat");
        } else {
            TimberJ.i(TAG, "activemanager" + activeManager.getPodId());
        }
        return activeManager;
    }

    private void initManagers(IManagerContext context) {
        breakoutManager = context.getBreakoutManager();
        userManager = context.getUserManager();
    }

    @Override
    protected void connectMgr() {
        dockPanelSO = getContext().getMeetingServerConnector().getSharedObject(DOCK_PANEL_SO, true);
        // The sync listener is attached before connect() so the first sync reaches onSoSync.
        dockPanelSO.addOnSyncListener(this, this::onSoSync);
        dockPanelSO.connect();
        breakoutManager.addOnBreakoutSessionListener(this, this::onBreakoutSession);
        breakoutManager.addOnBreakoutRoomListChangedListener(this, this::onBreakOutRoomListChanged);
        userManager.addOnUserBreakOutDetailsChanged(this, this::onBreakoutDetailsChanged);
        TimberJ.i(TAG, "connect mgr called for dock panel manager");
    }

    /**
     * Re-files synced panels under freshly resolved breakout ids, because a room may have been
     * missing from the breakout list when the sync arrived.
     */
    private Void onBreakOutRoomListChanged(Void unused) {
        // Re-files the last synced pair; if its room still has no id, it lands under key -1 again.
        if (breakoutRoom != null) {
            borChatPanelList.put(
                    getBreakoutId(breakoutRoom),
                    new DockPanelChatInfo(
                            name,
                            breakoutRoom));
        }
        // Files each parked panel whose room now resolves and removes it from the parked list. For
        // example, a panel parked for room "L2" moves to borChatPanelList key 5 once the list maps
        // L2 to 5. Rooms that still resolve to -1 stay parked.
        unresolvedBorPanels.removeIf(info -> {
            int breakoutId = getBreakoutId(info.getRoom());
            if (breakoutId == -1) {
                return false;
            }
            borChatPanelList.put(breakoutId, info);
            return true;
        });
        // Swaps managers only if the newly resolved ids change the pod for the user's room.
        connectToActiveManager();
        return null;


    }
    /**
     * Chooses the room key and pod the same way as getPodID and connects the result without
     * comparing pods first. The cache hands back the existing manager when its pod id still
     * matches.
     */
    private void connectToRoomDock() {
        int layoutId = breakoutManager.getMyBreakoutId();
        TimberJ.i(TAG, "layout Id to connect to Room Dock" + " " + layoutId + "  and is Breakout Started ?" + isBreakoutSessionStarted);
        if (!isBreakoutSessionStarted) {
            activeManager = cachedChatPodManager(0, Integer.parseInt(mainRoomChatPanel.name));
        } else if (layoutId == 0) {
            activeManager = cachedChatPodManager(0, Integer.parseInt(mainRoomChatPanel.name));
        } else {
            try {
                activeManager = cachedChatPodManager(layoutId, Integer.parseInt(borChatPanelList.get(layoutId).name));
            } catch (Exception ex) {
                activeManager = cachedChatPodManager(0, Integer.parseInt(mainRoomChatPanel.getName()));
            }
        }
        TimberJ.i(TAG, "Dock Chat Manager connected pod id is " + activeManager.getPodId());
        activeManager.connect();
    }

    private Void onBreakoutSession(BreakoutAction act) {
        TimberJ.i(TAG, "on breakout session called");
        // Any action other than STARTED counts as the session not running.
        if (act.toString().equals(BreakoutAction.STARTED.toString())) {
            isBreakoutSessionStarted = true;
        } else {
            isBreakoutSessionStarted = false;
        }
        connectToActiveManager();
        return null;
    }

    /**
     * Does nothing until a sync has set a manager, and nothing while the current one already
     * serves the pod that getPodID resolves. Example: a user who moves from the main room (pod 12)
     * to breakout 3, whose panel name is "27", gets 27 from getPodID. The pod-12 manager is
     * disconnected, and the manager cached under key 3 for pod 27 is connected.
     */
    private void connectToActiveManager() {
        if (activeManager != null && activeManager.getPodId() != getPodID()) {
            activeManager.disconnect();
            activeManager = null;
            mgrContext.getBreakoutManager().amIInMainRoom();
            int layoutId = breakoutManager.getMyBreakoutId();
            TimberJ.i(TAG, "isBreakout Session Started while connecting active mananger" + isBreakoutSessionStarted);
            if (!isBreakoutSessionStarted) {
                activeManager = cachedChatPodManager(0, Integer.parseInt(mainRoomChatPanel.name));
            } else if (layoutId == 0) {
                activeManager = cachedChatPodManager(0, Integer.parseInt(mainRoomChatPanel.name));
            } else {
                try {
                    activeManager = cachedChatPodManager(layoutId, Integer.parseInt(borChatPanelList.get(layoutId).name));
                } catch (Exception ex) {
                    activeManager = cachedChatPodManager(0, Integer.parseInt(mainRoomChatPanel.getName()));
                }
            }
            TimberJ.i(TAG, "Dock Chat Manager connected pod id is " + activeManager.getPodId());
            activeManager.connect();
        }

    }

    /**
     * The list content is not used; any change re-checks the user's room.
     */
    private Void onBreakoutDetailsChanged(List<Integer> integers) {
        connectToActiveManager();
        return null;
    }

    private Void onSoSync(ISoSyncEvent soSyncEvent) {
        // Each change entry gives the panel name and, under oldValue.arg_0, the breakout room it
        // belongs to.
        JSONArray array = soSyncEvent.getEventDetail().optJSONArray("changeList");
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            name = jsonObject.optString("name");
            breakoutRoom = jsonObject.optJSONObject("oldValue").optJSONObject("arg_0").optString("breakoutRoom");
            // the main room's panel has no breakout room
            if ("null".equals(breakoutRoom)) {
                mainRoomChatPanel = new DockPanelChatInfo(
                        name,
                        breakoutRoom);
                isDockPanelChatEnabled = true;
            } else {
                int breakoutId = getBreakoutId(breakoutRoom);
                // Drops any parked entry for the same room first, so a room is parked at most
                // once; it is parked again only if it still has no breakout id.
                unresolvedBorPanels.removeIf(info -> breakoutRoom.equals(info.getRoom()));
                if (breakoutId == -1) {
                    unresolvedBorPanels.add(new DockPanelChatInfo(name, breakoutRoom));
                }
                // Stored even when unresolved, under key -1, where several unresolved rooms
                // overwrite one another; the parked copies keep them apart.
                borChatPanelList.put(
                        breakoutId,
                        new DockPanelChatInfo(
                                name,
                                breakoutRoom));

            }
            // Refreshed for each change so connectToRoomDock sees the current session state.
            isBreakoutSessionStarted = breakoutManager.isBreakoutSession();
            TimberJ.i(TAG, "isBreakout Started" + " " + isBreakoutSessionStarted);

        }
        // Only a sync with changes picks and connects a manager, but the ready event is dispatched
        // on every sync.
        if (array.length() > 0) {
            connectToRoomDock();
        }

        dispatchManagerReadyEvent();
        return null;
    }


    /**
     * Finds the breakout id for a room layout id by scanning the current breakout list; returns -1
     * when no room matches.
     */
    private int getBreakoutId(String layoutId) {
        for (BreakoutRoomInfo bri : breakoutManager.getBreakoutList()) {
            if (layoutId.equals(bri.getLayoutId())) {
                return bri.getBreakoutId();
            }
        }
        return -1;
    }

    /**
     * Reuses the manager cached under the room key when it serves chatPodId. Otherwise it
     * disconnects the stale one and caches a new manager that is not yet connected, so callers
     * must connect it. Example: key 3 holding pod 27, asked for pod 31, yields a new manager for
     * 31 after 27's is disconnected.
     */
    private IChatPodManager cachedChatPodManager(int key, int chatPodId) {
        IChatPodManager manager = chatPodManagerCache.get(key);
        if (manager == null || manager.getPodId() != chatPodId) {
            if (manager != null) {
                manager.disconnect();
            }
            manager = new ChatPodManager(managerContext, chatPodId, true);
            chatPodManagerCache.put(key, manager);
        }
        return manager;
    }

    @Override
    protected void disconnectMgr() {
        // Closes the shared object, disconnects every cached manager and then the active one, and
        // clears the reference so getDockChatManager returns null until a later sync.
        dockPanelSO.close();
        for (IChatPodManager chatPodManager : chatPodManagerCache.values()) {
            chatPodManager.disconnect();
        }
        if (activeManager != null) {
            activeManager.disconnect();
            activeManager = null;
        }
    }

    /**
     * Pair of a panel's name, which is parsed as the chat pod id, and its breakout room layout id,
     * which is the string "null" for the main room.
     */
    public class DockPanelChatInfo {
        private final String name;
        private final String room;

        public DockPanelChatInfo(String name, String room) {
            this.name = name;
            this.room = room;
        }

        public String getName() {
            return name;
        }

        public String getRoom() {
            return room;
        }
    }

}
