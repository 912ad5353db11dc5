package com.adobe.connect.manager.factory;

import android.content.Context;

import com.adobe.connect.common.analytics.IAnalyticsDataSender;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.IMainMeetingFacade;
import com.adobe.connect.manager.contract.mgr.ILoginManager;

public interface IManagerFactory {


    /**
     * The environment is chosen per call through isProd.
     */
    IAnalyticsDataSender getAnalyticsDataSender(boolean isProd);

    /**
     * Takes no arguments, unlike getMainMeetingModule, which needs launch parameters and an
     * Android Context.
     */
    ILoginManager getLoginManager();

    /***
     * creates individual meeting module based on mainFacade
     * @param roomInfo
     * @param context
     */
    IMainMeetingFacade getMainMeetingModule(ILaunchParameters roomInfo, Context context);

    /**
     * To clear the client cache
     */
    void clearCache();
}
