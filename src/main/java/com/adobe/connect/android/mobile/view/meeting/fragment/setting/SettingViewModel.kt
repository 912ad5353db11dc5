/*
 * Backs the settings screen. Links, the meeting name and the version come from the setting model,
 * which is fetched from ModelFactory on each access. The send-usage-info and send-crash-report
 * choices are both applied to that model and saved as meeting fields. initFieldRepository must run
 * before getMeetingFields or either insert method, because the repository is lateinit and throws
 * if read first.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.setting

import androidx.lifecycle.LiveData
import com.adobe.connect.android.mobile.base.ConnectViewModel
import com.adobe.connect.android.model.MeetingFieldsRepository
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.ISettingModel
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.model.MeetingFields
import com.adobe.connect.common.constants.FieldName
import com.adobe.connect.common.data.SendCrashReportItems

class SettingViewModel : ConnectViewModel() {
    /**
     * This is a getter rather than a stored value, so every read asks ModelFactory for its current
     * instance.
     */
    private val settingModel : ISettingModel
        get() = ModelFactory.getInstance().settingModel

    private lateinit var repository: MeetingFieldsRepository

    fun initFieldRepository() {
        repository = MeetingFieldsRepository(PlatformCore.createStorage().daoMeetingFields())
    }

    fun getCurrentMeetingURL(): String = settingModel.meetingName

    /**
     * Only de, fr and ja get a localized help page, and ja is mapped to the path segment jp. Any
     * other code, such as es or en, falls back to the generic English link.
     */
    fun getHelpLink(language : String): String {
        var languageString = "en"
        if(language == "de")
            languageString = "de"
        else if(language == "fr")
            languageString = "fr"
        else if(language == "ja")
            languageString = "jp"
        return if(languageString == "en")
            "http://www.adobe.com/go/connect_mobile_app"
        else "https://helpx.adobe.com/$languageString/adobe-connect/using/adobe-connect-mobile-app.html"
    }

    fun getThirdPartyLink() : String = settingModel.thirdPartyLink
    fun getLearnMoreLink() : String = settingModel.learnMoreLink
    fun getTOULink() : String = settingModel.touLink
    fun getPrivacyPolicyLink() : String = settingModel.privacyPolicyLink
    fun getDNSLink() : String = settingModel.dnsLink

    fun getVersion(): String = settingModel.version

    /**
     * Returns the repository's LiveData of fields stored with both ids at -1, the same ids the
     * insert methods below write with.
     */
    fun getMeetingFields() : LiveData<List<MeetingFields>>{
        return repository.getAllMeetingFields(-1L,-1L)
    }

    /**
     * toBoolean() is true only for "true" in any letter case. For example, "yes" sets the model to
     * false, while the raw string "yes" is still what gets stored.
     */
    fun insertSendUsageInfoField(value : String) {
        settingModel.setSendUsageInfo(value.toBoolean())
        // 3 is the field type for the send-usage-info setting
        repository.insertMeetingField(MeetingFields(-1L,-1L, FieldName.SEND_USAGE_INFO,value))
    }

    /**
     * Updates the model first, then persists the enum's toString form, for example ALWAYS.
     */
    fun insertSendCrashReportField(value : SendCrashReportItems) {
        settingSendCrashReportValue(value)
        // 4 is the field type for the send-crash-report setting
        repository.insertMeetingField(MeetingFields(-1L,-1L, FieldName.SEND_CRASH_REPORT,value.toString()))
    }

    fun getSendCrashReportValue(): SendCrashReportItems = settingModel.getSendCrashReportValue()

    fun settingSendCrashReportValue(value: SendCrashReportItems){
        settingModel.setSendCrashReportValue(value)
    }
}
