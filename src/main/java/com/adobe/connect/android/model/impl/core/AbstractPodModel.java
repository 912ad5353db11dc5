/*
 * Extends the meeting model base with a pod id. The constructor sets the id and the context, and
 * getPodId returns the id as stored.
 */
package com.adobe.connect.android.model.impl.core;

import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.pod.IPodModel;

public abstract class AbstractPodModel extends AbstractConnectMeetingModel implements IPodModel
{
	protected AbstractPodModel(int podId, IModelContext context)
	{
		super(context);

		this.podId = podId;
	}

    /**
     * Contains the pod id.
     */
    protected int podId;

	@Override
	public int getPodId() {
		return podId;
	}
}
