/*
 * Receives an engagement send's HTTP response code, or the exception it caught.
 */
package com.adobe.connect.common.analytics.event;

public interface EngagementCallback {
    public void onEngagementSuccess(int responseCode);
    public void onEngagementFailure(Exception ex);
}
