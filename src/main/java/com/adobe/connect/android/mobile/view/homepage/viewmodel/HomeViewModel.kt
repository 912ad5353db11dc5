/*
 * Loads home-screen data for the user stored as the active login in shared preferences. It looks
 * up that user's organization URL and session token in the local database, then calls the login
 * model on an IO coroutine. The login model's callbacks start new coroutines on viewModelScope.
 * One path sets up the analytics tracker that runs outside meetings. The other parses the
 * organization-details XML to publish the schedule flag through isScheduleEnabled and to store the
 * organization's account version.
 */
package com.adobe.connect.android.mobile.view.homepage.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.adobe.connect.android.mobile.util.removeProtocolAndSlash
import com.adobe.connect.android.model.OrganizationRepository
import com.adobe.connect.android.model.UserSessionRepository
import com.adobe.connect.android.model.callbacks.LoginModelCallbacks
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.ILoginModel
import com.adobe.connect.android.model.util.ModelDependencyFactory
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.localstorage.LocalStorageRepository
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.common.analytics.EVar
import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerOutsideMeeting
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackingDetails
import com.adobe.connect.common.concurrency.PerformanceManager
import com.adobe.connect.common.data.User
import com.adobe.connect.common.exception.ErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.HashMap
import java.util.concurrent.ExecutorService

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    private var dispatcher: ExecutorService
    private val organizationRepository: OrganizationRepository
    private val userSessionRepository: UserSessionRepository
    private var sharedPrefsRepo: LocalStorageRepository
    private val _isScheduleEnabled = MutableLiveData<Boolean>()
    /**
     * A getter with no backing field, so every access fetches the login model from the
     * ModelFactory singleton again.
     */
    private val loginModel: ILoginModel
        get() = ModelFactory.getInstance().loginModel
    /**
     * Read-only view of _isScheduleEnabled; only checkIfScheduleEnabled writes to it, always with
     * postValue.
     */
    val isScheduleEnabled: LiveData<Boolean> = _isScheduleEnabled

    /**
     * Both repositories share one database handle from createStorage; the user lookup reads a
     * separate store opened with the shared-preferences key.
     */
    init {
        val connectDatabase = PlatformCore.createStorage()
        organizationRepository = OrganizationRepository(connectDatabase.getOrganizationEntityDao())
        userSessionRepository = UserSessionRepository(connectDatabase.getUserSessionEntityDao())
        dispatcher = PerformanceManager.getInstance().jobDispatcher
        sharedPrefsRepo = PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
    }

    /**
     * Reads the active user, URL and token off the main thread, then lets the login model deliver
     * tracking details through a callback that initializes the analytics tracker.
     */
    fun fetchInternalAnalyticsTrackingDetails(
        appVersion: String,
        width: Int,
        height: Int
    ) {
        Timber.i("fetchInternalAnalyticsTrackingDetails")
        viewModelScope.launch(Dispatchers.IO) {
            val user = sharedPrefsRepo.getActiveLoggedInUser()
            // With no active user, the exception is reported and the coroutine ends before any
            // network request, so the tracker stays uninitialized.
            if (user == null) {
                ErrorHandler.reportException("Active user is null while fetching internal analytics tracking details")
                return@launch
            }
            val orgURL = organizationRepository.getOrgURLFromOrgId(user.orgId)
            val sessionToken = userSessionRepository.getSessionTokenForUser(user.userId)
            loginModel.fetchInternalAnalyticsTrackingDetails(orgURL, object : LoginModelCallbacks.InternalAnalyticsTrackingDetailsCallback {
                override fun onSuccess(internalAnalyticsTrackingDetails: InternalAnalyticsTrackingDetails?) {
                    Timber.i("HomeViewModel : internalAnalyticsTrackingDetails = $internalAnalyticsTrackingDetails")

                    // The callback starts a new coroutine on viewModelScope, which runs on the
                    // main dispatcher, instead of finishing inside the IO coroutine that has
                    // already returned.
                    viewModelScope.launch {
                        val settingModel = ModelFactory.getInstance().getSettingModel()
                        val map: MutableMap<EVar, String> = HashMap<EVar, String>()
                        map[InternalAnalyticsFields.APP_VERSION] = appVersion
                        // Height comes before width, so height 1920 and width 1080 give
                        // "1920x1080".
                        map[InternalAnalyticsFields.DISPLAY_RESOLUTION] = "$height" + "x" + width

                        val adaptor = ModelDependencyFactory.getInstance().getManagerFactory()
                            .getAnalyticsDataSender(false)
                        InternalAnalyticsTrackerOutsideMeeting.getInstance().init(adaptor,
                            settingModel.isSendUsageInfoEnable(),
                            internalAnalyticsTrackingDetails,
                            false,
                            map,
                            null,
                            orgURL.removeProtocolAndSlash(),
                            height,
                            width,
                            false
                        )
                    }
                }

                // On failure the error is only logged and the tracker is not initialized.
                override fun onFailure(t: Throwable) {
                    Timber.e(t)
                }
            }, sessionToken)
        }
    }

    /**
     * Fetches organization details for the active user's org and publishes whether external
     * calendar integration is enabled, then records the org version.
     */
    fun checkIfScheduleEnabled(){
        viewModelScope.launch(Dispatchers.IO) {
            // Requires an active user; the non-null assertion throws inside the coroutine when
            // none is stored.
            val user = getActiveUser()!!
            val orgURL = organizationRepository.getOrgURLFromOrgId(user.orgId)
            loginModel.fetchOrganizationDetails(orgURL, object : LoginModelCallbacks.OrganizationDetailsCallback{
                override fun onSuccess(response: String) {
                    // The XML is parsed before postValue. The version update then starts its own
                    // IO coroutine, so the two steps do not wait on each other.
                    viewModelScope.launch {
                        val isCalendarEnabled = extractCalendarIntegrationEnabled(response)
                        Timber.i ("HomeViewModel :: isCalendarEnabled = $isCalendarEnabled")
                        _isScheduleEnabled.postValue(isCalendarEnabled)
                        updateOrgVersionInDBIfChanged(response, user.orgId)
                    }
                }

                override fun onFailure(t: Throwable) {
                    Timber.e(t)
                    // Posting false on failure gives observers a definite value instead of leaving
                    // the flag unset.
                    _isScheduleEnabled.postValue(false)
                }
            })
        }
    }

    private fun getActiveUser() : User? {
        return sharedPrefsRepo.getActiveLoggedInUser()
    }

    /**
     * Returns true only when the param's text, trimmed, is "true" (any case). For example, a tag
     * followed by "true</param><param" yields the substring "true</param>", which is cut to
     * "true", giving true. A missing tag, a param with no later param, or any exception gives
     * false.
     */
    private suspend fun extractCalendarIntegrationEnabled(xml: String): Boolean = withContext(Dispatchers.IO){
        try{
            // Find the start of the <param> tag containing the calendar integration
            val startTag = "<param name=\"enable-external-calendar-integration\">"
            val startIndex = xml.indexOf(startTag)
            if (startIndex != -1) {
                // Find the start of the next <param> tag, which bounds the value
                val endIndex = xml.indexOf("<param", startIndex + 1)
                if (endIndex != -1) {
                    // Extract the value between startTag and the next <param> tag
                    val value = xml.substring(startIndex + startTag.length, endIndex)
                    // Drop the closing tag, trim whitespace and convert to Boolean
                    return@withContext value.substringBefore("</param>").trim().toBoolean()
                }
            }
        }
        catch (e: Exception){
            // Handle exceptions if any (for example, StringIndexOutOfBoundsException)
            Timber.e(e)
        }
        return@withContext false // Default to false if parsing fails
    }

    /**
     * Runs on its own IO coroutine and writes the extracted version even when it is empty.
     */
    private fun updateOrgVersionInDBIfChanged(xmlResponse : String, orgId : Int){
        viewModelScope.launch(Dispatchers.IO) {
            val version = extractionVersionFromResponse(xmlResponse)
            organizationRepository.updateOrgAccountVersionForOrgId(orgId, version)
            Timber.i("HomeViewModel :: org account version for $orgId = $version")
        }
    }

    /**
     * Returns the text between the first "<version>" and the first "</version". For example,
     * "<version>12.1</version>" yields "12.1". If either tag is missing, it returns an empty
     * string.
     */
    private fun extractionVersionFromResponse(xml: String): String{
        val startTag = "<version>"
        // The closing bracket is left out, so any text beginning with "</version" ends the value.
        val endTag = "</version"
        val startIndex = xml.indexOf(startTag)
        val endIndex = xml.indexOf(endTag)
        return if (startIndex != -1 && endIndex != -1) {
            xml.substring(startIndex + startTag.length, endIndex)
        } else ""
    }
}
