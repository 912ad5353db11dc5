/*
 * Model for a single links pod identified by podId. It takes its link manager and the shared pod
 * manager from the context. It relays link-state updates, forced-open URLs and renames of this pod
 * to its own listeners, and forwards commands back through the link manager. The link manager may
 * be null, which connect, disconnect, getLinkObject and isValid handle; the pod manager is used
 * without a check. refreshReferences rebinds everything to a new context in a fixed order.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.core.AbstractPodModel;
import com.adobe.connect.android.model.interfaces.ILinkPodModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.data.link.WeblinksObject;
import com.adobe.connect.common.util.LinksPodInteractionManager;
import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.mgr.IPodManager;
import com.adobe.connect.manager.contract.mgr.pod.ILinkPodManager;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.util.Objects;
import java.util.function.Function;

public class LinkPodModel extends AbstractPodModel implements ILinkPodModel {

    private final static String TAG = LinkPodModel.class.getSimpleName();
    private ILinkPodManager linkManager;
    private IPodManager podManager;
    /**
     * Last title reported for this pod. It is null until the first rename event for this pod, so
     * that first event always fires.
     */
    private String podTitle;

    public LinkPodModel(int podId, IModelContext context) {
        super(podId, context);
        initConnectModelManagers();
    }

    @Override
    public void connect() {
        // Link listeners are added only when a link manager exists; the rename listener is added
        // either way, because renames come from the pod manager.
        if (linkManager != null) {
            linkManager.addOnLinkStateChanged(this, this::onLinkStateChanged);
            linkManager.addOnForceLinkStateChanged(this, this::onForceLinkStateChanged);
        } else {
            KMPLogger.INSTANCE.w(
                    LogMessage.instance(
                            LogCategory.WEB_LINKS_POD,
                            TAG,
                            "Calling connect with NULL link pod manager!"));
        }
        podManager.addOnPodRenamed(this, this::onPodRenamed);
    }

    private Void onForceLinkStateChanged(String openURL) {
        KMPLogger.INSTANCE.i(
                LogMessage.instance(LogCategory.WEB_LINKS_POD, TAG, "onForceOpen link called"));
        // Only the empty string is dropped; null still fires, since Objects.equals(null, "") is
        // false.
        if (!Objects.equals(openURL, "")) fire(LinkModelEvent.LINK_FORCED_OPEN, openURL);
        return null;
    }

    private Void onPodRenamed(Integer id) {
        // The title is looked up for any pod id before the check, but the event fires only for
        // this pod and only when the title changes. Example: podTitle "Links" and a new title
        // "Links (1)" fire "Links (1)"; the same title again fires nothing.
        String title = getPodTitle(id);
        if (id == podId && !title.equals(podTitle)) {
            podTitle = title;
            fire(LinkModelEvent.POD_RENAMED, podTitle);
        }
        return null;
    }

    /**
     * Only listeners on the link manager are removed here.
     */
    @Override
    public void disconnect() {
        if (linkManager != null) {
            linkManager.removeAllEventListeners(this);
        } else {
            KMPLogger.INSTANCE.w(
                    LogMessage.instance(
                            LogCategory.WEB_LINKS_POD,
                            TAG,
                            "disconnect called with NULL link pod manager!"));
        }
    }

    @Override
    public synchronized void refreshReferences(IModelContext context) {
        this.context = context;
        KMPLogger.INSTANCE.i(
                LogMessage.instance(
                        LogCategory.WEB_LINKS_POD,
                        TAG,
                        "refreshReferences called for Links Pod Model"));
        // Listeners come off the old manager first, then the managers are re-read from the new
        // context, then listeners are re-registered.
        disconnect();
        deInitConnectModelManagers();
        initConnectModelManagers();
        connect();
    }

    @Override
    public void initConnectModelManagers() {
        initManagers();
    }

    @Override
    public void addOnLinkStateChanged(Object enclosingObject,
                                      Function<WeblinksObject, Void> listener) {
        super.addEventListener(LinkModelEvent.STATE_CHANGED, enclosingObject, listener);
    }

    @Override
    public void addOnForceLinkStateChanged(Object enclosingObject,
                                           Function<String, Void> listener) {
        super.addEventListener(LinkModelEvent.LINK_FORCED_OPEN, enclosingObject, listener);
    }

    /**
     * Without a manager this returns a new empty object rather than null.
     */
    @Override
    public WeblinksObject getLinkObject() {
        if (linkManager != null) {
            return linkManager.getObject();
        } else {
            return new WeblinksObject();
        }
    }

    @Override
    public void sendDataToCPS(String command) {
        linkManager.sendDataToCPS(command);
    }

    @Override
    public PodType getPodType() {
        return PodType.LINKS_POD;
    }

    /**
     * The tab id is not used; the whole pod's unread count is set to 0 in the shared
     * LinksPodInteractionManager.
     */
    @Override
    public void resetUnreadLinksCountOfTab(Integer tabId) {
        LinksPodInteractionManager.getInstance().setUnreadDataForPod(this.podId, 0);
    }

    /**
     * There is nothing to clear here, because initManagers overwrites both fields.
     */
    @Override
    public void deInitConnectModelManagers() {
    }

    /**
     * The link manager is looked up by podId and may come back null; the pod manager is shared
     * across pods.
     */
    private void initManagers() {
        IManagerReferences managerRef = this.context.getManagerRef();
        linkManager = managerRef.getLinkPodManager(podId);
        podManager = managerRef.getPodManager();
    }

    private Void onLinkStateChanged(WeblinksObject weblinksObject) {
        KMPLogger.INSTANCE.d(
                LogMessage.instance(
                        LogCategory.WEB_LINKS_POD,
                        TAG,
                        "onLinkStateChanged called with object: " + weblinksObject));
        fire(LinkModelEvent.STATE_CHANGED, weblinksObject);
        return null;
    }

    /**
     * True exactly when the link manager lookup succeeded.
     */
    @Override
    public boolean isValid() {
        return linkManager != null;
    }

    @Override
    public void addOnPodRenamed(Object enclosingObject,
                                Function<String, Void> listener) {
        super.addEventListener(LinkModelEvent.POD_RENAMED, enclosingObject, listener);
    }

    /**
     * Joins the name and suffix; for example, "Links" and " 2" give "Links 2". A null suffix gives
     * the name alone, and an unknown pod gives "".
     */
    @Override
    public String getPodTitle(Integer podId) {
        Pod pod = podManager.getPodFromPodId(podId);
        if (pod == null) return "";
        String title = pod.getName();
        String titleSuffix = pod.getTitleSuffix();
        return (titleSuffix != null) ? title + titleSuffix : title;
    }

    public enum LinkModelEvent {
        LINK_FORCED_OPEN,
        STATE_CHANGED,
        POD_RENAMED
    }
}
