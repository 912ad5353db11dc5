package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.factory.ModelFactory;
import com.adobe.connect.android.model.interfaces.ILoginModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.android.model.interfaces.ISettingModel;
import com.adobe.connect.android.platform.PlatformCore;
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository;
import com.adobe.connect.common.data.SendCrashReportItems;
import com.adobe.connect.common.event.EventDispatcher;

import java.util.function.Function;

/**
 * The class SettingModel implements the model interface for the app settings.
 */
public class SettingModel extends EventDispatcher implements ISettingModel {
    /**
     * A value of -1 for these IDs marks a setting that applies everywhere and is not tied to one
     * meeting or account.
     */
    public static final long SCO_ID_GLOBAL = -1;
    public static final long ACCOUNT_ID_GLOBAL = -1;
    public static final String HELP_LINK = "http://www.vendor.example/go/meetings_mobile_app";
    public static final String HELPX_BASE = "/meetings/using/meetings-mobile-app.html";
    public static final String HELP_LINK_DE = "https://help.vendor.example/de" + HELPX_BASE;
    public static final String HELP_LINK_FR = "https://help.vendor.example/fr" + HELPX_BASE;
    public static final String HELP_LINK_JPN = "https://help.vendor.example/jp" + HELPX_BASE;
    /**
     * Fetched once in the constructor from the factory. Later changes to the factory's login model
     * are not seen.
     */
    private final ILoginModel loginModel;
    /**
     * Send Usage info enable/disable variable.
     */
    private boolean sendUsageInfoEnable = true;
    /**
     * Both settings exist only in this instance with their defaults; nothing here writes them to
     * storage.
     */
    private SendCrashReportItems sendCrashReportValue = SendCrashReportItems.ALWAYS;

    /**
     * Constructor.
     */
    public SettingModel(IModelContext context) {

        // The context argument is not used; all data comes from the login model.
        loginModel = ModelFactory.getInstance().getLoginModel();
    }

    /**
     * Gets the meeting name.
     */
    @Override
    public String getMeetingName() {
        // Returns the current meeting ID, which serves as the meeting name.
        return loginModel.getCurrentMeetingId();
    }

    /**
     * Gets the third party link.
     */
    @Override
    public String getThirdPartyLink() {
        return "http://www.vendor.example/go/thirdparty";
    }

    /**
     * Gets the learn more link followed by region lang param.
     */
    @Override
    public String getLearnMoreLink() {
        // The login model's language code is appended after an underscore, so a code "fr" gives
        // the suffix "_fr".
        return "https://www.vendor.example/go/mobile-usage-faq_" + loginModel.getLang();
    }

    /**
     * Gets the TOU link followed by region lang param.
     */
    @Override
    public String getTOULink() {
        return "http://www.vendor.example/go/terms_" + loginModel.getLang();
    }

    /**
     * Gets the privacy policy link followed by region lang param.
     */
    @Override
    public String getPrivacyPolicyLink() {
        return "http://www.vendor.example/go/privacy_policy_" + loginModel.getLang();
    }

    /**
     * Gets the client version.
     */
    @Override
    public String getVersion() {
        return loginModel.getVersion();
    }

    /**
     * Gets the account ID of user.
     */
    @Override
    public long getAccountID() {
        return loginModel.getAccountID();
    }

    /**
     * Gets the SCO ID of current meeting.
     */
    @Override
    public long getScoID() {
        return loginModel.getScoID();
    }

    /**
     * Setter function to set the value of Send usage info.
     *
     * @param value the boolean value of the Send usage engage
     *              if true send usage info enable otherwise disable.
     */
    @Override
    public void setSendUsageInfo(boolean value) {
        // The value is stored before firing, so listeners that read the getter see the new value.
        // The event fires even if the value did not change.
        this.sendUsageInfoEnable = value;
        fire(EventType.SEND_USAGE_INFO_EVENT, value);
    }

    @Override
    public void setSendCrashReportValue(SendCrashReportItems value) {
        // The stored field is fired, so listeners get the same value the getter returns.
        this.sendCrashReportValue = value;
        fire(EventType.SEND_CRASH_REPORT_EVENT, sendCrashReportValue);
    }

    @Override
    public SendCrashReportItems getSendCrashReportValue() {
        return this.sendCrashReportValue;
    }

    /**
     * Getter function to get the value of Send engage settings.
     */
    @Override
    public boolean isSendUsageInfoEnable() {
        return this.sendUsageInfoEnable;
    }

    @Override
    public void addOnSendUsageInfoChanged(Object enclosingObject, Function<Boolean, Void> listener) {
        super.addEventListener(EventType.SEND_USAGE_INFO_EVENT, enclosingObject, listener);
    }

    @Override
    public void addOnSendCrashReportValueChanged(Object enclosingObject, Function<SendCrashReportItems, Void> listener) {
        super.addEventListener(EventType.SEND_CRASH_REPORT_EVENT, enclosingObject, listener);
    }

    /**
     * Gets the privacy rights link for the stored language and region.
     */
    @Override
    public String getDnsLink() {
        // Language and region are joined with an underscore, e.g. "en" and "US" give "en_US". A
        // null part becomes the text "null" and therefore matches nothing.
        String lang_region = PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY).retrieveLang() +
                "_" +
                PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY).retrieveRegion();
        // The match is exact and case-sensitive. Every other pair, including "en_GB", gets the
        // general privacy page.
        if (lang_region.equals("en_US"))
            return "https://www.vendor.example/privacy/us-rights.html";
        return "https://www.vendor.example/privacy.html";
    }

    /**
     * This model holds no manager references, so connect, disconnect and the init hooks have
     * nothing to do.
     */
    @Override
    public void connect() {

    }

    @Override
    public boolean isActivityTrackerEnable() {
        // Always false, and the pod ID is always 0, because settings do not belong to a pod.
        return false;
    }

    @Override
    public int getPodId() {
        return 0;
    }

    @Override
    protected void removeAllP2PEventListeners(Object inObject) {

    }

    @Override
    public void initConnectModelManagers() {

    }

    @Override
    public void deInitConnectModelManagers() {

    }

    @Override
    public void disconnect() {

    }

    /**
     * Enum for the events type.
     */

    public enum EventType {
        /**
         * Send engage settings event.
         */
        SEND_USAGE_INFO_EVENT,
        /**
         * Send crash report setting event.
         */
        SEND_CRASH_REPORT_EVENT
    }
}
