/*
 * Chat pod model used as a dock panel. It builds a ChatPodPodModel at the given position with its
 * extra flag set to true and answers every dock-panel hook with a no-op, so listeners passed in
 * are never stored and the panel reports itself disabled.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.model.pod.ChatPodPodModel;
import com.adobe.connect.android.model.interfaces.IDockPanelModel;
import com.adobe.connect.android.model.interfaces.IModelContext;

import java.util.function.Function;

public class DockChatPanelModel extends ChatPodPodModel implements IDockPanelModel
{
	public DockChatPanelModel(int position, IModelContext context) {
		super(position, context, true);
	}

	@Override
	public void initConnect() {
		// not needed
	}

	@Override
	public void addOnDockPrefChangeListener(Object subscriber, Function<Boolean, Void> callFunc) {
		// not needed
	}

	@Override
	public boolean isDockPanelEnabled() {
		return false;
	}

	@Override
	public void addOnBreakoutChangeListener(Object subcriber, Function<Boolean, Void> callFunc) {
		// not needed
	}

	@Override
	public void addOnReconnectionListener(Object subscriber, Function<Boolean, Void> callFunc) {
		// not needed
	}

	@Override
	public void sendDockPanelAnalytics() {
	}

}
