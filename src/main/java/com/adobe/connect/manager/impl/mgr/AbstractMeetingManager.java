/*
 * Base for meeting managers that become ready through RTMP shared objects and report readiness or
 * failure as events. connect() gives the instance a fresh tracking list and then calls the
 * subclass's connectMgr, which opens shared objects through connectSo. Objects opened with
 * addToList are watched until every one reports connected, after which onAllSoSync dispatches
 * manager-ready once. disconnect() clears the initialized flag, closes the tracked objects and
 * then calls disconnectMgr. The initialized flag is set by the first ready dispatch and cleared by
 * a failure dispatch or by disconnect.
 */
package com.adobe.connect.manager.impl.mgr;

import com.adobe.connect.common.constants.MeetingConstants;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.mgr.IConnectMeetingManager;
import com.adobe.connect.manager.template.IConnectMeetingManagerT;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.manager.template.IMeetingServerConnector;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public abstract class AbstractMeetingManager extends EventDispatcher implements IConnectMeetingManagerT {

    private static final String TAG = AbstractMeetingManager.class.getSimpleName();
    protected IManagerContext mgrContext;
    protected IMeetingServerConnector connector;
    /**
     * Shared placeholder held by every instance until connect() swaps in a list of its own.
     */
    private static List<ISharedObject> EMPTY_SO_LIST = new ArrayList<>(0);
    private boolean initialized = false;
    private List<ISharedObject> soList = EMPTY_SO_LIST;

    /**
     * Private key for the listener that watches for all-connected, so it can be removed without
     * touching the manager's own handlers registered under this.
     */
    private Object soSyncEnclosingListenerObject = new Object();

    protected AbstractMeetingManager(IManagerContext managerContext) {
        this.mgrContext = managerContext;
        this.connector = mgrContext.getMeetingServerConnector();
    }

    @Override
    public final void connect() {
        // Must run before connectMgr, because connectSo adds to this list while the subclass
        // connects.
        this.soList = new ArrayList<>(5);
        connectMgr();
    }

    @Override
    public final void disconnect() {
        TimberJ.i(TAG, "Disconnecting manager : %s", this.getClass().getSimpleName());
        // Cleared first, so a later connect can dispatch ready again.
        setInitialized(false);
        disconnectAllSo();
        disconnectMgr();
    }

    protected abstract void connectMgr();

    protected abstract void disconnectMgr();

    protected ISharedObject connectSo(String soName, boolean persistence, Function<IRtmpEvent, Void> eventHandler) {
        return connectSo(soName, persistence, false, eventHandler);
    }

    /**
     * Registers the caller's handler under this; with addToList it also tracks the object and adds
     * the all-connected check. Listeners are added before connect() so that no early sync is
     * missed.
     */
    protected ISharedObject connectSo(String soName, boolean persistence, boolean addToList, Function<IRtmpEvent, Void> eventHandler) {
        ISharedObject iSharedObject = connector.getSharedObject(soName, persistence);
        iSharedObject.addOnSoSyncListener(this, eventHandler);
        if (addToList) {
            soList.add(iSharedObject);
            iSharedObject.addOnSoSyncListener(soSyncEnclosingListenerObject, e -> checkIfSyncDone(e));
        }
        iSharedObject.connect();
        return iSharedObject;
    }

    private Void checkIfSyncDone(IRtmpEvent e) {
        // Example: with two tracked objects, the first sync arrives while one is still unconnected
        // and nothing happens; a sync after both are connected passes this check.
        if (!(soList.stream().anyMatch(so -> !so.isConnected()))) {
            // Removing the check listeners makes onAllSoSync run only once per connect.
            soList.forEach(so -> so.removeAllEventListeners(soSyncEnclosingListenerObject));
            onAllSoSync();
        }
        return null;
    }

    /**
     * Subclasses may override this to delay readiness.
     */
    protected void onAllSoSync() {
        dispatchManagerReadyEvent();
    }

    protected ISharedObject connectSo(String soName, Function<IRtmpEvent, Void> eventHandler) {
        return connectSo(soName, false, eventHandler);
    }

    /**
     * Only tracked objects are closed, and only the listeners registered under this are removed.
     */
    protected void disconnectAllSo() {
        soList.forEach(so -> {
            so.removeAllEventListeners(this);
            so.close();
        });
    }

    public IManagerContext getContext() {
        return mgrContext;
    }

    protected IMeetingServerConnector getMeetingServerConnector() {
        return mgrContext.getMeetingServerConnector();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }



    // Manager Event and Event Listeners

    private enum EventType {
        MANAGER_READY,
        MANAGER_CONNECT_FAILED
    }

    @Override
    public void addOnManagerReadyListener(Object enclosingClassObject, Function<IConnectMeetingManager, Void> listener) {
        super.addEventListener(EventType.MANAGER_READY, enclosingClassObject, listener);
    }

    @Override
    public void addOnManagerConnectFailedListener(Object enclosingClassObject, Function<Pair<IConnectMeetingManager, Object>, Void> listener) {
        super.addEventListener(EventType.MANAGER_CONNECT_FAILED, enclosingClassObject, listener);
    }

    protected void dispatchManagerReadyEvent() {
        // A repeated ready dispatch only logs a warning and does not fire again.
        if(!initialized) {
            initialized = true;
            TimberJ.i(TAG, "Manager ready: %s", this.getClass().getSimpleName());
            fire(EventType.MANAGER_READY, this);
        } else {
            TimberJ.w(TAG, "dispatchManagerReadyEvent being sent more than once for %s", this.getClass().getSimpleName());
        }
    }

    protected void dispatchManagerConnectFailureEvent(Object errorObj) {
        initialized = false;
        TimberJ.i(TAG, "dispatchManagerConnectFailureEvent: %s", this.getClass().getSimpleName());
        fire(EventType.MANAGER_CONNECT_FAILED, new Pair<>(this, errorObj));
    }

    public void switchProfile(MeetingConstants.NetworkProfile np) {
    }

    public void saveState(long meetingId) { }

    @Override
    public void loadState(long meetingId) { }

    @Override
    protected void removeAllP2PEventListeners(Object enclosingClassObject) { }

    public void onSessionReconnecting() { }
}
