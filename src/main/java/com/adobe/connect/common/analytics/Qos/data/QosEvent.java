/*
 * Names the QoS event types. toString returns the text, such as "Android_QoS", which mergeData
 * writes into eventType.
 */
package com.adobe.connect.common.analytics.Qos.data;

public enum QosEvent {

	ANDROID_QOS("Android_QoS"),
	VIDEOQUALITY_INFO_TEST("VideoQuality_Info_Test"),
	VIDEOQUALITY_INFO("VideoQuality_Info");
	private final String text;

	QosEvent(final String text) { this.text = text; }

	@Override
	public String toString() { return text; }
}
