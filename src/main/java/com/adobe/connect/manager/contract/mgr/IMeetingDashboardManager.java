/*
 * Declares logging of user activity given as a raw Enum, plus an enabled check and a usage-info
 * opt-in setter.
 */
package com.adobe.connect.manager.contract.mgr;

public interface IMeetingDashboardManager extends IConnectMeetingManager{
    void logUserActivity(Enum activity);
    boolean isMeetingDashboardManagerEnabled();
    void setSendUsageInfoOptInValue(boolean value);
}
