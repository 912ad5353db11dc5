/*
 * Creates and caches the top-level manager objects for the app. The login manager is built lazily
 * on first request with an XML service from the Retrofit client factory, and is then reused. The
 * meeting facade is reused only while it reports itself initialized; otherwise a new one is built
 * from the launch parameters and context given on that call. clearCache drops both cached objects
 * so that the next getter call builds fresh ones.
 */
package com.adobe.connect.manager.impl.factory;

import android.content.Context;

import com.adobe.connect.common.analytics.IAnalyticsDataSender;
import com.adobe.connect.common.notification.INotificationManager;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.IMainMeetingFacade;
import com.adobe.connect.manager.contract.mgr.ILocalizationManager;
import com.adobe.connect.manager.contract.mgr.ILoginManager;
import com.adobe.connect.manager.contract.mgr.pod.IConnectVideoManager;
import com.adobe.connect.manager.factory.IManagerFactory;
import com.adobe.connect.manager.impl.MainMeetingFacade;
import com.adobe.connect.manager.impl.mgr.LoginManager;
import com.adobe.connect.manager.util.AnalyticsDataSender;
import com.adobe.connect.manager.util.networking.RetrofitClientFactory;
import com.adobe.connect.manager.util.networking.XMLService;

public class ManagerFactory implements IManagerFactory {

	private ILoginManager loginManager;
	private ILocalizationManager localizationManager;
	private INotificationManager notificationManager;

	private IMainMeetingFacade mainMeetingModule;

	private IConnectVideoManager videoManager;

	public ManagerFactory() {
	}

	@Override
	public ILoginManager getLoginManager() {
		// The XML service is prepared only on this first call, so repeated calls share one client.
		if (loginManager == null) {
			XMLService xmlService = RetrofitClientFactory.prepareClient();
			loginManager = new LoginManager(xmlService);
		}

		return loginManager;
	}

	@Override
	public IMainMeetingFacade getMainMeetingModule(ILaunchParameters launchParameters, Context applicationContext) {
		// Parameters passed while a facade is cached and initialized are ignored; they take effect
		// only when a new facade is built.
		if (mainMeetingModule == null || !mainMeetingModule.isInitialized())
			mainMeetingModule = new MainMeetingFacade(launchParameters, applicationContext);
		return mainMeetingModule;
	}

	@Override
	public IAnalyticsDataSender getAnalyticsDataSender(boolean trackOrigin) {
		// Not cached, so each call returns a separate sender with the given flag.
		return new AnalyticsDataSender(trackOrigin);
	}

	@Override
	public void clearCache() {
		mainMeetingModule = null;
		loginManager = null;
	}
}
