/*
 * Read-only view over a shared JSONObject of analytics settings. Each getter looks up one fixed
 * key through JsonUtil.optString on every call. Nothing is cached, so later changes to the wrapped
 * object show through.
 */
package com.adobe.connect.common.data;

import com.adobe.connect.common.util.JsonUtil;

import org.json.JSONObject;

public class EventAnalyticsSettings {
    private final JSONObject json;


    public EventAnalyticsSettings(JSONObject json) {
        this.json = json;
    }


    public String getReportSuite() {
        return JsonUtil.optString(json,"reportSuite");
    }

    public String getTrackingServer() {
        return JsonUtil.optString(json,"trackingServer");
    }

    public String getVisitorNamespace() {
        return JsonUtil.optString(json,"visitorNamespace");
    }

    public String getOmnitureAccountLanguage() {
        return JsonUtil.optString(json,"omnitureAccountLanguage");
    }
}
