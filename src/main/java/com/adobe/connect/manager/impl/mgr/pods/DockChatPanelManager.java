/*
 * Chat pod manager for the dock chat panel, built as a ChatPodManager for the given pod with its
 * third constructor flag set to true; it adds no behaviour beyond its parent.
 */
package com.adobe.connect.manager.impl.mgr.pods;

import com.adobe.connect.manager.contract.mgr.pod.IChatPodManager;
import com.adobe.connect.manager.contract.mgr.pod.IDockChatPanelManager;
import com.adobe.connect.manager.impl.core.ManagerContext;

public class DockChatPanelManager extends ChatPodManager implements IDockChatPanelManager
{
    private IChatPodManager chatPodManager ;
    /**
     * Shared-object paths for dock chat messages, typing and settings; the settings path sits
     * under presenters/all while the other two are under public/all.
     */
    private final String MESSAGESO = "public/all/DockPod_FtChat_message";
    private final String TYPINGSO = "public/all/DockPod_FtChat_typing";
    private final String SETTINGSSO = "presenters/all/DockPod_FtChat_settings";
    private final String FTCHATCLASS = "FtChatClass";
    private final String SHOW_TIMESTAMP = "showTimeStamp";
    private final String PAUSE_ACTION = "pauseAction";

    /**
     * Instantiates a new Chat panel manager
     *
     * @param mgrContext the manager context
     * @param podId      the pod id
     */
    public DockChatPanelManager(ManagerContext mgrContext, int podId) {
        // Passes true as the third argument, the same value DockPanelManager uses when it creates
        // its dock chat managers.
        super(mgrContext, podId, true);
    }
}
