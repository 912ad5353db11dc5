/*
 * Supplies the seminar session start time, returned as a String rather than a date type.
 */
package com.adobe.connect.manager.contract.mgr;

public interface ISeminarSessionInfoManager extends IConnectMeetingManager {
    String getSeminarSessionStartTime();
}
