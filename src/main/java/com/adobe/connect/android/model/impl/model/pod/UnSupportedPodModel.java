/*
 * Gives pods of a type without a dedicated model the shared pod-model behaviour: it keeps the pod
 * type it was built with, reacts to pod renames by rebuilding and firing the list of same-type
 * pods in the current layout, and builds titles from pod names. Managers are fetched from the
 * context at construction. connect adds the rename handler, disconnect removes it, and
 * refreshReferences runs disconnect, drop, re-fetch and connect in that order.
 */
package com.adobe.connect.android.model.impl.model.pod;

import com.adobe.connect.android.model.impl.core.AbstractPodModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.pod.IUnsupportedPodModel;
import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.data.contract.IPod;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.mgr.ILayoutManager;
import com.adobe.connect.manager.contract.mgr.IPodManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public class UnSupportedPodModel extends AbstractPodModel implements IUnsupportedPodModel {

    /**
     * Set by the creator; it decides both getPodType and which pods updatePodList keeps.
     */
    private final PodType podType;
    private IPodManager podManager;
    private ILayoutManager layoutManager;
    private List<IPod> pods;

    public UnSupportedPodModel(PodType podType, int podId, IModelContext modelContext) {
        super(podId, modelContext);
        this.podType = podType;
        initConnectModelManagers();
    }

    @Override
    public synchronized void refreshReferences(IModelContext modelContext) {
        this.context = modelContext;
        disconnect();
        deInitConnectModelManagers();
        initConnectModelManagers();
        connect();
    }

    @Override
    public void connect() {
        podManager.addOnPodRenamed(this, this::onPodRenamed);
    }

    @Override
    public void disconnect() {
        podManager.removeAllEventListeners(this);
    }

    @Override
    public void addOnPodRenamed(Object enclosingObject, Function<Collection<IPod>, Void> listener) {
        addEventListener(EventType.POD_RENAMED, enclosingObject, listener);
    }

    private void initManagers() {
        // Unlike the quiz model, there is no null check here, so the context must be non-null.
        this.podManager = context.getManagerRef().getPodManager();
        this.layoutManager = context.getManagerRef().getLayoutManager();
    }

    @Override
    public PodType getPodType() {
        return podType;
    }

    @Override
    public void setPods(List<IPod> pods) {
        this.pods = pods;
    }

    @Override
    public List<IPod> getPods() {
        return pods;
    }

    @Override
    public String getPodTitle(Integer podId) {
        Pod podInfo = podManager.getPodFromPodId(podId);
        if (podInfo == null) {
            return "";
        }
        String titlePrefix = podInfo.getName();
        String titleSuffix = podInfo.getTitleSuffix();
        // An unknown podId gives ""; a null suffix leaves just the name.
        return (titleSuffix == null) ? titlePrefix : titlePrefix + titleSuffix;
    }

    private Void onPodRenamed(Integer podId) {
        // There is no type check on the renamed podId, so renaming any pod rebuilds the list and
        // fires POD_RENAMED.
        updatePodList(layoutManager.getAllPodsInCurrentLayout());
        fire(EventType.POD_RENAMED, pods);
        return null;
    }

    private void updatePodList(List<Pod> pods) {
        // A new list replaces the old one, so lists returned earlier by getPods stay unchanged.
        this.pods = new ArrayList<>();
        this.pods.clear();
        for (Pod pod : pods) {
            if (pod.getType().equals(getPodType())) {
                this.pods.add(pod);
            }
        }
    }

    @Override
    public void initConnectModelManagers() {
        initManagers();
    }

    @Override
    public void deInitConnectModelManagers() {
        // Only podManager is cleared; layoutManager keeps its value until the next
        // initConnectModelManagers overwrites it.
        this.podManager = null;
    }

    private enum EventType {POD_RENAMED}
}
