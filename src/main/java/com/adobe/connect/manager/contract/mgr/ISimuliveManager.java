package com.adobe.connect.manager.contract.mgr;

import com.adobe.connect.common.constants.Role;

import java.util.function.Function;

/**
 * A simulive session: a recorded session played back as if live, with its mode, delays and the
 * kind of room layout on stage.
 */
public interface ISimuliveManager extends IConnectMeetingManager {

    /**
     * The kind of room layout, from the layout's "layoutType" value.
     */
    enum LayoutType {
        PLAYBACK("playback"),
        OUTRO("outro");

        private final String layoutTypeValue;

        LayoutType(String layoutTypeValue) {
            this.layoutTypeValue = layoutTypeValue;
        }

        /**
         * Returns null for a value that names no layout type, e.g. "".
         */
        public static LayoutType getLayoutTypeFromLayout(String layoutType) {
            for (LayoutType type : values()) {
                if (type.layoutTypeValue.equals(layoutType)) {
                    return type;
                }
            }
            return null;
        }
    }

    enum Mode {
        LIVE("live");

        public final String modeValue;

        Mode(String modeValue) {
            this.modeValue = modeValue;
        }
    }

    boolean isSimuliveRoom();
    Integer getCurrentSessionEndDelay();
    Integer getCurrentSessionStartDelay();
    boolean getCurrentStreamState();
    String getCurrentMode();
    LayoutType getCurrentLayoutType();
    String getSeminarSessionStartTime();
    Long getPlaybackEndTime();
    Role getCurrentUserRole();
    void addOnSimuliveModeChanged(Object enclosingObject, Function<String, Void> listener);
    void addOnSimuliveStreamStateChanged(Object enclosingObject, Function<Boolean, Void> listener);
    void addOnSimuliveSessionStartDelayChanged(Object enclosingObject, Function<Integer, Void> listener);
    void addOnSimuliveSessionEndDelayChanged(Object enclosingObject, Function<Integer, Void> listener);
    void addOnSimuliveRoomLayoutChanged(Object enclosingObject, Function<LayoutType, Void> listener);
}
