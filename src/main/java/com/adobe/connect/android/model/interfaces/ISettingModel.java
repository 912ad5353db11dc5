/*
 * Declares a pod settings model. It gives read-only values: the meeting name, the version, several
 * links, and account and sco ids. It holds two user choices, sending usage info and the
 * crash-report setting, each with a setter, a getter and a change callback.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.android.model.interfaces.pod.IPodModel;
import com.adobe.connect.common.data.SendCrashReportItems;

import java.util.function.Function;

public interface ISettingModel extends IPodModel {
    String getMeetingName();
    String getVersion();
    void setSendUsageInfo(boolean shouldSend);
    boolean isSendUsageInfoEnable();
    /**
     * A separate flag from isSendUsageInfoEnable, with no setter here.
     */
    boolean isActivityTrackerEnable();
    void addOnSendUsageInfoChanged(Object context, Function<Boolean, Void> callBack);
    void setSendCrashReportValue(SendCrashReportItems item);
    SendCrashReportItems getSendCrashReportValue();
    void addOnSendCrashReportValueChanged(Object context, Function<SendCrashReportItems, Void> callBack);
    String getDnsLink();
    String getPrivacyPolicyLink();
    String getTOULink();
    String getThirdPartyLink();
    String getLearnMoreLink();
    long getAccountID();
    long getScoID();

}
