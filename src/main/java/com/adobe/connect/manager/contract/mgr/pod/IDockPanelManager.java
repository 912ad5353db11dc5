/*
 * Dock panel contract exposing its pod ID and, via getDockChatManager, a chat pod manager.
 */
package com.adobe.connect.manager.contract.mgr.pod;

import com.adobe.connect.manager.contract.mgr.IConnectMeetingManager;

public interface IDockPanelManager extends IConnectMeetingManager {
    int getPodID();
    boolean getDockChatPanel();
    IChatPodManager getDockChatManager();
}
