/*
 * Decides whether to prompt the user to update the app and publishes the outcome through three
 * LiveData streams. shouldCheckForAppUpdate is the entry point: it clears a weekly "not now" flag,
 * then either reports no upgrade or calls getAppUpdateInfo. That method reuses a version JSON
 * cached for up to a day, or downloads and caches a fresh one, and passes it to
 * parseJsonAndUpdateUI. Parsing picks localized release notes and, for a logged-in user, checks
 * the organization's server version before comparing versions with compareVersions.
 */
package com.adobe.connect.android.mobile.util.appupdate

import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.appupdate.selectiveUpdate.SelectiveForceUpdateManager
import com.adobe.connect.android.mobile.util.set
import com.adobe.connect.android.model.OrganizationRepository
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.common.data.User
import com.adobe.connect.common.util.TimberJ
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AppUpdateViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * One of these three streams is set at the end of each check, unless parsing throws, in which
     * case none is.
     */
    internal val _mustUpgrade = MutableLiveData<String>()
    val mustUpgradeFor: LiveData<String> = _mustUpgrade

    internal val _recommendedUpgradeFor = MutableLiveData<String>()
    val recommendedUpgradeFor: LiveData<String> = _recommendedUpgradeFor

    internal val _noUpgradeRequired = MutableLiveData<Boolean>()
    val noUpgradeRequired: LiveData<Boolean> = _noUpgradeRequired


    private val database = PlatformCore.createStorage()
    private val sharedPrefsRepo = PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
    private val organizationRepository = OrganizationRepository(database.getOrganizationEntityDao())

    internal fun getAppContext(): Application {
        return getApplication<Application>()
    }

    /**
     * Runs on the IO dispatcher. Only a first-launch call with the "not now" flag cleared goes on
     * to fetch update info; any other call reports no upgrade at once.
     */
    fun shouldCheckForAppUpdate(isFirstLaunch: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            val sharedPreferences = getAppContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
            val lastFetchedTimeForNotNowButton = System.currentTimeMillis()
            // When no time was stored, the default equals now, so the difference is 0 and the flag
            // is not reset; a week is 604,800,000 ms.
            val timeDiffForButton = lastFetchedTimeForNotNowButton - sharedPreferences.getLong("last_fetched_time_for_not_now_button", lastFetchedTimeForNotNowButton)
            // Check if 7 days have passed
            if (timeDiffForButton >= 7 * 24 * 60 * 60 * 1000) {
                // Reset the button click state
                sharedPreferences.edit().putBoolean("isButtonClicked", false).apply()
            }

            val isButtonClicked = sharedPreferences.getBoolean("isButtonClicked", false)
            if (isFirstLaunch && !isButtonClicked) getAppUpdateInfo() else _noUpgradeRequired.set(true)
        }
    }

    private suspend fun getAppUpdateInfo() {
        var jsonData = ""
        withContext(Dispatchers.IO) {
            // The JSON cache lives in the default shared preferences, a separate file from the
            // MyPrefs file that holds the "not now" flag.
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getAppContext())
            val lastFetchedTime = sharedPreferences.getLong("last_fetched_time_for_cache", 0)
            val currentTime = System.currentTimeMillis()
            val cachedJson = sharedPreferences.getString("UpdateAppDetails", "")

            // The cache is reused only if it is non-empty and at most 86,400,000 ms old; a cache
            // never fetched has time 0 and so always misses.
            if (currentTime - lastFetchedTime <= 1 * 24 * 60 * 60 * 1000 && !cachedJson.isNullOrEmpty()) {
                parseJsonAndUpdateUI(cachedJson)
            // Cache is empty or older than one day, fetch it again
            } else {
                try {
                    // The body is cached with its fetch time before parsing, so later calls within
                    // a day skip the download.
                    jsonData = URL("https://mobile.connect.example/mobile/mobile-app-versions.json").readText()
                    if (jsonData.isNotEmpty()) {
                        val editor = sharedPreferences.edit()
                        editor.putString("UpdateAppDetails", jsonData)
                        editor.putLong("last_fetched_time_for_cache", currentTime)
                        editor.apply()
                        parseJsonAndUpdateUI(jsonData)
                    } else
                        throw Exception("Empty json string")
                } catch (e: Exception) {
                    TimberJ.i("Update workflow", "$e")
                    _noUpgradeRequired.set(true)
                }
            }
        }
    }



    private suspend fun parseJsonAndUpdateUI(jsonData: String) {
        withContext(Dispatchers.IO) {
            try {
                val rootJSONObj = JSONObject(jsonData)
                // When the android object exists, optString gives an empty string for a missing
                // key, so an absent mustUpgradeFor reads as "" and, not being "none", selects the
                // must-upgrade branch below.
                val androidJSONObj = rootJSONObj.optJSONObject("android")

                val latestRelease = androidJSONObj?.optString("lastestRelease")
                val mustUpgradeFor = androidJSONObj?.optString("mustUpgradeFor")
                val recommendedUpgradeFor = androidJSONObj?.optString("recommendedUpgradeFor")


                val localeObj = androidJSONObj?.optJSONObject("releaseNotes")


                val releaseNotesMap = mapOf(
                    "en" to localeObj?.optString("en"),
                    "fr" to localeObj?.optString("fr"),
                    "de" to localeObj?.optString("de")
                )

                val supportedLang = arrayOf("en", "fr", "de")
                val lang = Locale.getDefault().language
                // Any other device language falls back to English, e.g. "es" uses the "en" notes;
                // getString throws if that key is absent, which lands in the catch and sets no
                // stream.
                val languageCode = if (lang in supportedLang) lang else "en"
                val releaseNotesString = localeObj?.getString(languageCode)

                val updateInfo = UpdateInfo(releaseNotesMap, latestRelease, mustUpgradeFor, recommendedUpgradeFor)
                val activeUser = getActiveUser()
                // Versions are compared part by part against the app version "4.2"
                if (activeUser != null && (releaseNotesString != null)) {
                    if (SelectiveForceUpdateManager.isAppVersionBelowMinForServer(jsonData, "4.2", getOrgAccountVersion(activeUser))) {
                        _mustUpgrade.set(getAppContext().getString(R.string.server_select_update_message))
                    } else if (updateInfo.recommendedUpgradeFor?.let { compareVersions(it, "4.2") <= 0 } == true)
                    {
                        _noUpgradeRequired.set(true)
                    } else {
                        if ((releaseNotesString != null) && (updateInfo.mustUpgradeFor != "none")) {
                            _mustUpgrade.set(releaseNotesString)
                        } else {
                            if ((releaseNotesString != null) && updateInfo.recommendedUpgradeFor?.let { compareVersions(it, "4.2") > 0 } == true
                            ) {
                                _recommendedUpgradeFor.set(releaseNotesString)
                            } else {
                                _noUpgradeRequired.set(true)
                            }
                        }
                    }

                } else {
                    if (updateInfo.recommendedUpgradeFor?.let { compareVersions(it, "4.2") <= 0 } == true)
                    {
                        _noUpgradeRequired.set(true)
                    } else {
                        if ((releaseNotesString != null) && (updateInfo.mustUpgradeFor != "none")) {
                            _mustUpgrade.set(releaseNotesString)
                        } else {
                            if ((releaseNotesString != null) && updateInfo.recommendedUpgradeFor?.let { compareVersions(it, "4.2") > 0 } == true
                            ) {
                                _recommendedUpgradeFor.set(releaseNotesString)
                            } else {
                                _noUpgradeRequired.set(true)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Errors are only logged; observers receive nothing for this check.
                TimberJ.e(AppUpdateViewModel::class.simpleName, e.message)
            }
        }
    }

    internal fun getActiveUser(): User? {
        return sharedPrefsRepo.getActiveLoggedInUser()
    }

    internal suspend fun getOrgAccountVersion(activeUser: User): String {
        return organizationRepository.getOrgAccountVersionForOrgId(activeUser.orgId)
    }

    /**
     * Compares dot-separated versions numerically part by part, padding the shorter one with
     * zeros: "4.10" vs "4.2" compares 10 with 2 and is positive, and "4.2" vs "4.2.0" gives 0. A
     * non-integer part such as "4.2b" falls back to plain string ordering.
     */
    private fun compareVersions(a: String, b: String): Int {
        val aParts = a.split(".").map { it.toIntOrNull() }
        val bParts = b.split(".").map { it.toIntOrNull() }
        if (null in aParts || null in bParts) return a.compareTo(b)
        for (i in 0 until maxOf(aParts.size, bParts.size)) {
            val comparison = (aParts.getOrNull(i) ?: 0).compareTo(bParts.getOrNull(i) ?: 0)
            if (comparison != 0) return comparison
        }
        return 0
    }

}
