/*
 * Process-wide model that forwards user activity to the meeting dashboard manager. getInstance
 * builds the single instance from the first context it receives, and later calls ignore their
 * argument. connect and disconnect pass through to the manager, and disconnect also clears the
 * instance so the next getInstance builds a new one. logUserActivity forwards only when a manager
 * is present and reports itself enabled.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.core.AbstractConnectMeetingModel;
import com.adobe.connect.android.model.interfaces.IEngagementTrackingModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.manager.contract.mgr.IMeetingDashboardManager;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

public class EngagementTrackingModel extends AbstractConnectMeetingModel implements IEngagementTrackingModel
{
	private static EngagementTrackingModel INSTANCE;
	private IMeetingDashboardManager dashboardManager;
	private static final String TAG = "EngagementTrackingModel";

	private EngagementTrackingModel(IModelContext context)
	{
		super(context);
		initConnectModelManagers();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized EngagementTrackingModel getInstance(IModelContext context)
	{
		if(INSTANCE == null)
			INSTANCE = new EngagementTrackingModel(context);
		return INSTANCE;
	}

	@Override
	public synchronized void refreshReferences(IModelContext context) {
		// The context is replaced first so that initConnectModelManagers fetches the manager from
		// the new context.
		this.context = context;
		disconnect();
		deInitConnectModelManagers();
		initConnectModelManagers();
		connect();
	}

	public void initManagers() {
		dashboardManager = context.getManagerRef().getMeetingDashboardManager();
	}

	@Override
	public void connect()
	{
		if(dashboardManager != null)
			dashboardManager.connect();
		else
			KMPLogger.INSTANCE.w(LogMessage.instance(LogCategory.MEETING, TAG, "DashboardManager is null. Unable to connect"));
	}

	@Override
	public void disconnect()
	{
		if(dashboardManager != null)
			dashboardManager.disconnect();
		INSTANCE = null;
	}

	@Override
	public void logUserActivity(Enum userActivity)
	{
		if(dashboardManager != null && dashboardManager.isMeetingDashboardManagerEnabled())
			dashboardManager.logUserActivity(userActivity);
	}

	@Override
	public void initConnectModelManagers() {
		initManagers();
	}

	@Override
	public void deInitConnectModelManagers() {
		dashboardManager = null;
	}
}
