/*
 * Contract for a sender that takes an AnalyticsConfiguration and tracks AaEvent actions with
 * string key-value data.
 */
package com.adobe.connect.common.analytics;

import java.util.Map;

public interface IAnalyticsDataSender {
	void setConfiguration(AnalyticsConfiguration configuration);

	void trackAction(AaEvent event, Map<String, String> data);
	void trackAction(AaEvent event, Map<String, String> data, String pauseEventName);
}
