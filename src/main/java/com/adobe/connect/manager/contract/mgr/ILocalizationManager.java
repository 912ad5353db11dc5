/*
 * Supplies localized analytics strings as a String-to-String map, along with country code
 * information for the meeting.
 */
package com.adobe.connect.manager.contract.mgr;

import com.adobe.connect.manager.contract.descriptor.CountryCodeInfo;

import java.util.Map;

public interface ILocalizationManager extends IConnectMeetingManager {
    Map<String,String>getAnalyticsLocalizedStrings();
    CountryCodeInfo getCountryCodesInfo();
}
