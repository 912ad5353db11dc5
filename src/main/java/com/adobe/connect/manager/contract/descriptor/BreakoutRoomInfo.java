package com.adobe.connect.manager.contract.descriptor;

import com.adobe.connect.common.util.JsonUtil;

import org.json.JSONObject;

/**
 * One entry of the breakoutRooms array of the breakout room info shared object, e.g.
 * {"id":2, "name":"Room 2", "layoutID":"12"}. A room without a layout id is not active.
 */
public class BreakoutRoomInfo {
    private final int breakoutId;
    private final String name;
    private final String layoutId;

    public BreakoutRoomInfo(JSONObject room) {
        breakoutId = room.optInt("id");
        name = JsonUtil.optString(room, "name");
        layoutId = JsonUtil.optString(room, "layoutID");
    }

    public int getBreakoutId() {
        return breakoutId;
    }

    public String getName() {
        return name;
    }

    public String getLayoutId() {
        return layoutId;
    }
}
