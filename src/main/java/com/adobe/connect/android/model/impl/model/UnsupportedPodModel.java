/*
 * Tracks the pods of one pod type and forwards rename notifications for them. The constructor and
 * refreshReferences take the pod manager from the model context. connect subscribes to the
 * manager's rename event, and disconnect removes every listener this object holds there. When a
 * renamed pod matches the stored type, its entry in the pods list is replaced by the manager's
 * current descriptor, and the whole list goes to listeners added through addOnPodRenamed.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.core.AbstractPodModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.IUnsupportedPodModel;
import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.data.contract.IPod;
import com.adobe.connect.manager.contract.descriptor.Pod;
import com.adobe.connect.manager.contract.mgr.IPodManager;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public class UnsupportedPodModel extends AbstractPodModel implements IUnsupportedPodModel {
	private final PodType podType;
	private List<IPod> pods;
	private IPodManager podManager;

	public UnsupportedPodModel(PodType podType, int podId, IModelContext context) {
		super(podId, context);
		this.podType = podType;
		initManagers();
	}

	@Override
	public synchronized void refreshReferences(IModelContext context) {
		// Disconnecting before initManagers removes this object's listeners from the manager it
		// subscribed to, before that reference is replaced.
		disconnect();
		initManagers();
		connect();
	}

	@Override
	public void connect() {

		podManager.addOnPodRenamed(this, (x) -> onPodRenamed(x));
	}

	@Override
	public void disconnect() {
		podManager.removeAllEventListeners(this);
	}

	@Override
	public void addOnPodRenamed(Object context, Function<Collection<IPod>, Void> listener) {
		addEventListener(EventType.POD_RENAMED, context, listener);
	}

	private void initManagers() {
		podManager = context.getManagerRef().getPodManager();
	}

	@Override
	public PodType getPodType() {
		return podType;
	}

	@Override
	public void setPods(List<IPod> podData) {
		// The list is stored as given, with no copy. updatePodList edits it in place, so it must
		// be set and modifiable before a rename of this type arrives.
		pods = podData;
	}

	@Override
	public List<IPod> getPods() {
		return pods;
	}

	@Override
	public String getPodTitle(Integer podId) {
		Pod podDescriptor = podManager.getPodFromPodId(podId);
		// An unknown id gives an empty title rather than null.
		if (podDescriptor == null) {
			return "";
		}
		String podName = podDescriptor.getName();
		String podNameSuffix = podDescriptor.getTitleSuffix();
		if (podNameSuffix != null) {
			podName += podNameSuffix;
		}
		return podName;
	}

	private Void onPodRenamed(Integer podId) {

		if (isMyType(podId)) {
			updatePodList(podId);
			fire(EventType.POD_RENAMED, pods);
		}
		return null;
	}

	private void updatePodList(Integer podId) {
		Pod podDescriptor = podManager.getPodFromPodId(podId);
		if (!pods.isEmpty()) {
			for (int i = 0; i < pods.size(); i++) {
				if (pods.get(i).getId() == podId) {
					// Removing and then inserting at the same index keeps the list order. Only the
					// first entry with a matching id is replaced.
					pods.remove(i);
					pods.add(i, podDescriptor);
					break;
				}
			}
		}
	}

	private boolean isMyType(Integer podId) {
		IPod podDescriptor = podManager.getPodFromPodId(podId);
		if (podDescriptor == null) {
			return false;
		}
		return podDescriptor.getType() == getPodType();
	}

	private enum EventType {
		POD_RENAMED;
	}

}
