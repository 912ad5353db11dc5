package com.adobe.connect.manager.contract.mgr.pod;

/**
 * This is the interface for the chat pod manager like on the dock
 * since it is different from pod chat
 */

public interface IDockChatPanelManager extends IChatPodManager {

}
