/*
 * Tracks whether the docked chat panel should be shown and notifies subscribers through three
 * events. The panel counts as enabled only when both the dock flag from the chat preference
 * (cached in isDockPrefEnabled) and the dock panel manager's own flag are true. connect() must
 * resolve the managers from the context before it registers listeners and reads the initial
 * preference. A preference change sends analytics and fires DOCK_PREF_CHANGED, and a breakout
 * change fires DOCK_BREAKOUT_CHANGED with true. refreshReferences swaps the context, rebuilds
 * everything and fires DOCK_RECONNECTION.
 */
package com.adobe.connect.android.model.impl;

import com.adobe.connect.android.model.impl.core.AbstractPodModel;
import com.adobe.connect.android.model.interfaces.IDockPanelModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting;
import com.adobe.connect.common.constants.BreakoutAction;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.ChatPodPrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceTypeEnum;
import com.adobe.connect.manager.contract.mgr.IBreakoutManager;
import com.adobe.connect.manager.contract.mgr.IPreferenceManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.IDockPanelManager;

import java.util.List;
import java.util.function.Function;

public class DockPanelModel extends AbstractPodModel implements IDockPanelModel {

    /**
     * Last dock-chat flag read from the chat preference, which is false until connect() reads it.
     */
    boolean isDockPrefEnabled = false;
    private IDockPanelManager dockPanelManager;
    private IPreferenceManager preferenceManager;
    private IUserManager userManager;
    private IBreakoutManager breakoutManager;

    public DockPanelModel(int podId, IModelContext context) {
        super(podId, context);
    }

    /**
     * Adapter that lets the preference manager's Function callback be used, and it always returns
     * null.
     */
    private Void onChatPrefChanged(PreferenceInfo preferenceInfo) {
        chatPreferenceChanged();
        return null;
    }

    /**
     * Needs initManagers to have run first, because all three managers are dereferenced here.
     */
    private void registerEventListeners() {
        preferenceManager.onChatPreferencesChanged(this, this::onChatPrefChanged);
        userManager.addOnUserBreakOutDetailsChanged(this, this::onBreakoutDetailsChanged);
        breakoutManager.addOnBreakoutSessionListener(this, this::onBreakoutSession);
    }

    private void chatPreferenceChanged() {
        // Expects the chat preference data to be a ChatPodPrefInfo, and the cast throws otherwise.
        ChatPodPrefInfo chatPodPrefInfo = (ChatPodPrefInfo) this.preferenceManager.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_CHAT);
        boolean dockChatEnabled = chatPodPrefInfo.getDockChatEnabled();
        if (isDockPrefEnabled != dockChatEnabled) {
            isDockPrefEnabled = dockChatEnabled;
        }
        // Analytics and the event run on every call, even when the flag is unchanged, and this
        // includes the initial read made by connect().
        sendDockPanelAnalytics();
        fire(EventType.DOCK_PREF_CHANGED, isDockPanelEnabled());
    }

    /**
     * Both breakout callbacks ignore their argument and always fire true.
     */
    private Void onBreakoutSession(BreakoutAction breakoutAction) {
        fire(EventType.DOCK_BREAKOUT_CHANGED, true);
        return null;
    }


    private Void onBreakoutDetailsChanged(List<Integer> breakoutIds) {
        fire(EventType.DOCK_BREAKOUT_CHANGED, true);
        return null;
    }

    @Override
    public void addOnDockPrefChangeListener(Object subscriber, Function<Boolean, Void> callbackFunction) {
        super.addEventListener(EventType.DOCK_PREF_CHANGED, subscriber, callbackFunction);
    }

    @Override
    public void addOnBreakoutChangeListener(Object subscriber, Function<Boolean, Void> callbackFunction) {
        super.addEventListener(EventType.DOCK_BREAKOUT_CHANGED, subscriber, callbackFunction);
    }

    @Override
    public void addOnReconnectionListener(Object subscriber, Function<Boolean, Void> callbackFunction) {
        super.addEventListener(EventType.DOCK_RECONNECTION, subscriber, callbackFunction);
    }

    /**
     * Logs the combined enabled state, not just the preference flag.
     */
    @Override
    public void sendDockPanelAnalytics() {
        InternalAnalyticsTrackerInsideMeeting.getInstance().trackEvent(InternalAnalyticsFields.EVENT_CHAT_PANEL,
                new Pair<>(InternalAnalyticsFields.EVENT_DOCK_PANEL_ENABLED, String.valueOf(isDockPanelEnabled())));
    }

    private void initializePreferences() {
        this.chatPreferenceChanged();
    }

    @Override
    public void connect() {
        // The order matters, because both the listeners and the initial preference read use the
        // managers set here.
        this.initConnectModelManagers();
        this.registerEventListeners();
        this.initializePreferences();
    }

    /**
     * Managers are not cleared here, since deInitConnectModelManagers does that. The null checks
     * let disconnect run before connect or after de-init.
     */
    @Override
    public void disconnect() {
        if (this.preferenceManager != null) {
            preferenceManager.removeAllEventListeners(this);
        }
        if (this.userManager != null) {
            userManager.removeAllEventListeners(this);
        }
        if (this.breakoutManager != null) {
            breakoutManager.removeAllEventListeners(this);
        }
        if (this.dockPanelManager != null) {
            dockPanelManager.removeAllEventListeners(this);
        }
    }

    @Override
    public void initConnectModelManagers() {
        this.initManagers();
    }

    private void initManagers() {
        IManagerReferences references = context.getManagerRef();
        this.dockPanelManager = references.getDockPanalManager();
        this.preferenceManager = references.getPreferenceManager();
        this.userManager = references.getUserManager();
        this.breakoutManager = references.getBreakoutManager();
    }

    @Override
    public boolean isDockPanelEnabled() {
        // Before connect or after de-init there is no manager, so the panel reports disabled.
        if (this.dockPanelManager == null) {
            return false;
        }

        return this.isDockPrefEnabled && this.dockPanelManager.getDockChatPanel();
    }

    /**
     * Only clears the references, while removing listeners is done by disconnect.
     */
    @Override
    public void deInitConnectModelManagers() {
        this.preferenceManager = null;
        this.userManager = null;
        this.breakoutManager = null;
        this.dockPanelManager = null;
    }

    @Override
    public void initConnect() {
        this.connect();
    }

    /**
     * Replaces the context, re-resolves the managers, re-registers listeners and re-reads the
     * preference, which itself fires DOCK_PREF_CHANGED, before DOCK_RECONNECTION reports the
     * enabled state.
     */
    @Override
    public void refreshReferences(IModelContext context) {
        this.context = context;
        this.deInitConnectModelManagers();
        this.initConnect();
        fire(EventType.DOCK_RECONNECTION, isDockPanelEnabled());
    }

    enum EventType {
        DOCK_PREF_CHANGED,
        DOCK_RECONNECTION,
        DOCK_BREAKOUT_CHANGED
    }
}
