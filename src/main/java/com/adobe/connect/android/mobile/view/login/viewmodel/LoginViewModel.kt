/*
 * Drives the login screens: it keeps the meeting or organization metadata for the current flow,
 * signs users in by password, as guests or with Okta session cookies, and posts each outcome as an
 * Event on loginStatus or launchParametersStatus. Password and Okta sign-ins both lead to
 * getCommonInfoAndActivateUser, which reads the name and login from the common-info text and
 * passes them to createAndActivateUser. That method records the organization, user and session
 * rows in one Room transaction, then fetches the organization name before it stores the active
 * user and reports "ok". initServer should run first, because loginType, meetingUrl and the
 * metadata fields steer every later step. Work runs in viewModelScope on the IO dispatcher, so
 * results reach callers only through LiveData.
 */
package com.adobe.connect.android.mobile.view.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.room.withTransaction
import com.adobe.connect.android.mobile.base.ConnectViewModel
import com.adobe.connect.android.mobile.util.AppUtils
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.extractMeetingId
import com.adobe.connect.android.mobile.util.extractServerURL
import com.adobe.connect.android.mobile.util.isEmail
import com.adobe.connect.android.mobile.util.isServerVersionBelow_12_9
import com.adobe.connect.android.mobile.util.set
import com.adobe.connect.android.mobile.view.homepage.fragment.EnterPassCodeType
import com.adobe.connect.android.mobile.view.login.LoginFlowType
import com.adobe.connect.android.model.MeetingRoomRepository
import com.adobe.connect.android.model.OrganizationRepository
import com.adobe.connect.android.model.UserRepository
import com.adobe.connect.android.model.UserSessionRepository
import com.adobe.connect.android.model.callbacks.LoginModelCallbacks
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.ILoginModel
import com.adobe.connect.android.model.interfaces.ISettingModel
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.database.ConnectDatabase
import com.adobe.connect.android.platform.localstorage.LocalStorageRepository
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.android.platform.receiver.NetworkStatusLiveData
import com.adobe.connect.common.data.AccountMetaData
import com.adobe.connect.common.data.MeetingMetaData
import com.adobe.connect.common.data.User
import com.adobe.connect.manager.util.networking.pojo.accountName.response.AccountNameResponse
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class LoginViewModel : ConnectViewModel() {
    /**
     * Both models come from the shared ModelFactory instance, so the server URL, meeting id,
     * session cookie and refresh token set on loginModel here are read back by later calls on that
     * same model.
     */
    private val loginModel: ILoginModel = ModelFactory.getInstance().loginModel
    private val settingModel: ISettingModel = ModelFactory.getInstance().settingModel
    /**
     * Shared preferences hold the last guest name and the active logged-in user, which
     * insertRecentMeetingForActiveUserIntoTheDB reads back.
     */
    private val sharedPrefsRepo: LocalStorageRepository =
        PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
    /**
     * The same database backs every repository below and the transaction in createAndActivateUser.
     */
    private val database: ConnectDatabase = PlatformCore.createStorage()
    private val userSessionRepository = UserSessionRepository(database.getUserSessionEntityDao())
    private val userRepository = UserRepository(database.getUserEntityDao())
    private val organizationRepository = OrganizationRepository(database.getOrganizationEntityDao())
    private val meetingRepository = MeetingRoomRepository.getInstance(
        database.getFavouriteMeetingEntityDao(),
        database.getRecentMeetingEntityDao()
    )

    /**
     * Receives "in progress" when a request starts, then "ok", "failed", the guest-login response,
     * or the status string passed to a sign-in failure callback.
     */
    private val _loginStatus = MutableLiveData<Event<String>>()
    var loginStatus: LiveData<Event<String>> = _loginStatus

    /**
     * Receives "in progress", then "ok", "failed", or the status passed to the launch failure
     * callback.
     */
    private val _launchParametersStatus = MutableLiveData<Event<String>>()
    var launchParametersStatus: LiveData<Event<String>> = _launchParametersStatus

    /**
     * When connectivity drops, the ModelFactory cache is cleared and the value passes through
     * unchanged. map runs only while the result has an active observer, so nothing
     * is cleared if no one is observing.
     */
    var isNetworkAvailable: LiveData<Boolean> =
        NetworkStatusLiveData.map { networkObj ->

            if (!networkObj) ModelFactory.getInstance().clearCache()

            networkObj
        }

    /**
     * The getter asks ModelFactory on every access, and the methods below treat a missing model as
     * false.
     */
    private val appClientCommonModel
        get() = ModelFactory.getInstance().appClientCommonModel
    /**
     * meetingName, meetingUrl and processedMeetingUrl are filled only by initServer in the
     * MEETING_SIGN_IN flow and otherwise stay empty.
     */
    var meetingName = String.EMPTY
    var meetingUrl = String.EMPTY
    var meetingMetaData: MeetingMetaData? = null
    var accountMetaData: AccountMetaData? = null
    var loginType: LoginFlowType? = null
    var enterPassCodeType: EnterPassCodeType? = null
    var guestsNoLongerAllowed = false
    var prefilledUserId = String.EMPTY
    var processedMeetingUrl = String.EMPTY

    /**
     * Stores the metadata and flow type for later steps; only MEETING_SIGN_IN also splits the
     * session link into a server URL and meeting id and pushes both to loginModel.
     */
    fun initServer(
        meetingMetaData: MeetingMetaData?, accountMetaData: AccountMetaData?,
        loginFlowType: LoginFlowType, prefilledUserId: String
    ) {
        this.meetingMetaData = meetingMetaData
        this.accountMetaData = accountMetaData
        this.loginType = loginFlowType
        this.prefilledUserId = prefilledUserId
        if (loginFlowType == LoginFlowType.MEETING_SIGN_IN) {
            meetingUrl = meetingMetaData?.sessionLink ?: ""
            // processedMeetingUrl is the server URL followed directly by the meeting id, with no
            // separator added.
            processedMeetingUrl = meetingUrl.extractServerURL() + meetingUrl.extractMeetingId()
            loginModel.setCurrentServerURL(meetingUrl.extractServerURL())
            loginModel.setCurrentMeetingId(meetingUrl.extractMeetingId())
            meetingName = meetingMetaData?.meetingName ?: ""
        }
    }

    /**
     * A missing stored name comes back as an empty string rather than null.
     */
    fun getLastGuestName(): String {
        return sharedPrefsRepo.lastGuestName.orEmpty()
    }

    fun isDisclaimerEnabled(): Boolean {
        return loginModel.isDisclaimerEnabled
    }

    fun getComplianceText(): String {
        return loginModel.complianceText.orEmpty()
    }

    fun showEntryScreen(): Boolean {
        return appClientCommonModel?.isShowEntryScreen() ?: false
    }

    fun isEvent(): Boolean {
        return appClientCommonModel?.isEvent ?: false
    }

    fun isRoomPublic(): Boolean {
        return appClientCommonModel?.isRoomPublic ?: false
    }

    fun isCameraAvailable(): Boolean {
        return appClientCommonModel?.isCameraAvailable ?: false
    }

    fun isMicAvailable(): Boolean {
        return appClientCommonModel?.isMicAvailable ?: false
    }

    fun getTOULink(): String {
        return settingModel.touLink
    }

    /**
     * Meeting metadata wins over account metadata. The relative reset link is appended to the
     * meeting's server URL or to the organization URL, and null is returned when neither metadata
     * object has a link.
     */
    fun getResetPasswordURL(): String? {
        meetingMetaData?.resetPasswordLink?.let {
            return meetingUrl.extractServerURL() + it
        }
        accountMetaData?.resetPasswordLink?.let {
            return accountMetaData?.organizationUrl + it
        }

        return null
    }

    /**
     * The cookie and refresh token must be set before getCommonInfoAndActivateUser runs, because
     * it sends the cookie and createAndActivateUser saves both in the session row; that call
     * starts its own coroutine.
     */
    fun requestOktaLogin(sessionCookie: String, refreshToken: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            _loginStatus.set(Event("in progress"))

            loginModel.setSessionCookie(sessionCookie)
            loginModel.setRefreshToken(refreshToken)

            getCommonInfoAndActivateUser()
        }
    }

    private fun getNameEmailPairFromCommonInfo(commonInfo: String): Pair<String, String>? {
        return try {
            val tokenName = "<name>"
            val tokenNameEnd = "</name>"
            val tokenEmail = "<login>"
            val tokenEmailEnd = "</login>"

            val loggedInUserName = commonInfo.substring(
                commonInfo.indexOf(tokenName) + tokenName.length, commonInfo.indexOf(tokenNameEnd)
            )
            val loggedInUserEmail = commonInfo.substring(
                commonInfo.indexOf(tokenEmail) + tokenEmail.length, commonInfo.indexOf(tokenEmailEnd)
            )

            return Pair(loggedInUserName, loggedInUserEmail)
        } catch (e: Exception) {
            null
        }

    }

    /**
     * A successful sign-in leads to the common-info step, which posts the final status. A failure
     * posts the model's status string directly.
     */
    fun startUserSignIn(
        email: String,
        password: String,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            _loginStatus.set(Event("in progress"))
            loginModel.signIn(
                email,
                password,
                object : LoginModelCallbacks.LoginInCallback {
                    override fun onSuccess(response: String) {
                        KMPLogger.i(
                            LogMessage.instance(
                                LogCategory.LOGIN,
                                TAG,
                                "User signed in successfully"
                            )
                        )
                        getCommonInfoAndActivateUser()
                    }

                    override fun onFailure(t: Throwable, status: String) {
                        KMPLogger.e(
                            LogMessage.instance(
                                LogCategory.LOGIN,
                                TAG,
                                "User sign in failed with error: ${t.message}"
                            )
                        )
                        _loginStatus.set(Event(status))
                        Timber.e(t.message)
                    }
                }
            )
        }
    }

    fun shouldStartOkta(email: String): Boolean {
        val shouldUseOktaForOrg = when {
            (loginType == LoginFlowType.MEETING_SIGN_IN &&
                    (meetingMetaData?.isSsoAutoRedirectGuestAllowed == true)) -> true

            (loginType == LoginFlowType.MEETING_SIGN_IN) && meetingMetaData?.oktaAuthenticationEnabled == true ->
                endsWithOktaDomain(
                    meetingMetaData?.oktaDomains,
                    email
                )

            (loginType == LoginFlowType.ORG_SIGN_IN) && accountMetaData?.isOktaAuthenticationEnabled == true ->
                endsWithOktaDomain(
                    accountMetaData?.oktaDomains,
                    email
                )

            else -> false
        }
        // The auto-redirect check is repeated here, so it also returns true when loginType is not
        // MEETING_SIGN_IN.
        return (meetingMetaData?.isSsoAutoRedirectGuestAllowed == true) ||
                (shouldUseOktaForOrg && email.isEmail())
    }

    /**
     * Plain suffix match against each listed domain; a null list gives false.
     */
    private fun endsWithOktaDomain(oktaDomainsList: Array<String>?, email: String): Boolean {
        oktaDomainsList?.forEach {
            if (email.endsWith(it)) {
                return true
            }
        }
        return false
    }

    /**
     * The guest name is stored on both success and failure, so getLastGuestName can prefill it on
     * the next attempt. Only success records a recent meeting, marked as entered by a guest.
     */
    fun requestGuestLogin(name: String, passCode: String = "") {
        viewModelScope.launch(Dispatchers.IO) {
            _loginStatus.set(Event("in progress"))
            loginModel.guestLoginIn(
                name,
                passCode,
                object : LoginModelCallbacks.LoginInCallback {
                    override fun onSuccess(response: String) {
                        KMPLogger.i(
                            LogMessage.instance(
                                LogCategory.LOGIN,
                                TAG,
                                "Guest logged in successfully"
                            )
                        )
                        sharedPrefsRepo.storeGuestName(name)
                        insertRecentMeetingForActiveUserIntoTheDB(meetingUrl, meetingName, true)
                        _loginStatus.set(Event(response))
                    }

                    override fun onFailure(t: Throwable, status: String) {
                        KMPLogger.e(
                            LogMessage.instance(
                                LogCategory.LOGIN,
                                TAG,
                                "Guest login failed with error: ${t.message}"
                            )
                        )
                        sharedPrefsRepo.storeGuestName(name)
                        _loginStatus.set(Event(status))
                        Timber.e(t.message)
                    }
                }
            )
        }
    }

    /**
     * Fetches common info with the stored session cookie. Success posts "ok" only after
     * createAndActivateUser calls onUserActivated. A null body, unparsable text, a database error
     * or a fetch failure each post "failed".
     */
    fun getCommonInfoAndActivateUser() {
        viewModelScope.launch(Dispatchers.IO) {
            loginModel.acquireCommonInfo(
                loginModel.getSessionCookie(),
                object : LoginModelCallbacks.CommonInfoCallback {
                    override fun onSuccess(commonInfo: String?) {

                        if (commonInfo != null) {
                            val nameEmailPair = getNameEmailPairFromCommonInfo(commonInfo)
                            KMPLogger.i(
                                LogMessage.instance(
                                    LogCategory.LOGIN,
                                    TAG,
                                    "Common info received: name and email"
                                )
                            )
                            nameEmailPair
                                ?.let {
                                    // The pair is (name, login) but createAndActivateUser takes
                                    // the email first, hence second then first.
                                    createAndActivateUser(it.second, it.first, {
                                        KMPLogger.e(
                                            LogMessage.instance(
                                                LogCategory.LOGIN,
                                                TAG,
                                                "createAndActivateUser failed with error: $it"
                                            )
                                        )
                                        _loginStatus.set(Event("failed"))
                                    },
                                        { _loginStatus.set(Event("ok")) })
                                } ?: run {
                                KMPLogger.e(
                                    LogMessage.instance(
                                        LogCategory.LOGIN,
                                        TAG,
                                        "Failed to parse common info for name and email"
                                    )
                                )
                                _loginStatus.set(Event("failed"))
                            }
                        } else {
                            KMPLogger.e(
                                LogMessage.instance(
                                    LogCategory.LOGIN,
                                    TAG,
                                    "Common info is null"
                                )
                            )
                            _loginStatus.set(Event("failed"))
                        }
                    }

                    override fun onFailure(t: Throwable?) {
                        KMPLogger.e(
                            LogMessage.instance(
                                LogCategory.LOGIN,
                                TAG,
                                "Failed to acquire common info: ${t?.message}"
                            )
                        )
                        _loginStatus.set(Event("failed"))
                        Timber.e(t?.message)
                    }
                }
            )
        }
    }

    /**
     * Only a success status of exactly "ok" counts. It records a recent meeting not entered as a
     * guest, and any other success status is posted as "failed". A failure forwards its status, or
     * "failed" when that is null.
     */
    fun fetchLaunchParameters(passCode: String = String.EMPTY) {
        viewModelScope.launch(Dispatchers.IO) {
            _launchParametersStatus.set(Event("in progress"))
            loginModel.launchMeeting(passCode, object : LoginModelCallbacks.LaunchMeetingCallback {
                override fun onSuccess(status: String?) {
                    if (status == "ok") {
                        insertRecentMeetingForActiveUserIntoTheDB(meetingUrl, meetingName, false)
                        _launchParametersStatus.set(Event("ok"))
                    } else
                        _launchParametersStatus.set(Event("failed"))
                }

                override fun onFailure(t: Throwable?, status: String?) {
                    _launchParametersStatus.set(Event(status ?: "failed"))
                }
            })
        }
    }

    /**
     * Within one transaction it finds or adds the organization, finds or adds the user, and
     * replaces the user's session. It then fetches the organization name and finally stores the
     * active user and calls onUserActivated. Any exception thrown inside the transaction is
     * reported through onError with its message.
     */
    fun createAndActivateUser(
        email: String,
        userName: String,
        onError: (String?) -> Unit,
        onUserActivated: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                database.withTransaction {

                    var orgId: Int?
                    // adding organization to DB
                    val orgUrl: String? = if (loginType == LoginFlowType.MEETING_SIGN_IN) {
                        meetingUrl.extractServerURL()
                    } else {
                        accountMetaData?.organizationUrl
                    }
                    val addedOrgVersion: String? = if (loginType == LoginFlowType.MEETING_SIGN_IN) {
                        meetingMetaData?.version
                    } else {
                        accountMetaData?.version
                    }

                    if (!orgUrl.isNullOrEmpty()) {

                        // An organization that already exists gets its version refreshed only when
                        // the metadata supplies one. A new organization is inserted with an empty
                        // name, which updateOrgAccountName may fill in later, and its id is read
                        // back by URL.
                        orgId = organizationRepository.getOrgIdFromDBUsingOrgUrl(orgUrl)

                        if (orgId != null) {
                            addedOrgVersion?.let {
                                organizationRepository.updateOrgAccountVersionForOrgId(
                                    orgId ?: throw IllegalStateException("org Id should not be null here"),
                                    it
                                )
                            }
                        } else {
                            organizationRepository.addOrgToDB(orgUrl, String.EMPTY, addedOrgVersion.orEmpty())
                            orgId = organizationRepository.getOrgIdFromDBUsingOrgUrl(orgUrl)

                        }

                        val addedOrgId =
                            orgId ?: throw IllegalStateException("org Id should not be null here")


                        // adding user to DB
                        var addedUser: User? = userRepository.getUserFromDBWithLoginIdAndOrgId(
                            email,
                            addedOrgId
                        )

                        // An existing user only has the display name refreshed. A new user gets a
                        // random profile drawable and is read back to obtain the generated userId.
                        if (addedUser != null) {
                            userRepository.updateUserNameForUserId(
                                addedUser.userId,
                                userName
                            )
                        } else {
                            userRepository.insertUserToDB(
                                email,
                                userName,
                                addedOrgId,
                                AppUtils.getRandomDrawableForProfile()
                            )
                            addedUser = userRepository.getUserFromDBWithLoginIdAndOrgId(
                                email,
                                addedOrgId
                            )
                        }

                        val addedUserId =
                            addedUser?.userId
                                ?: throw IllegalStateException("user Id should not be null here")

                        // adding user session to the DB

                        if (userSessionRepository.getSessionTokenForUser(
                                addedUserId
                            ) != null
                        )
                            userSessionRepository.deleteUserSession(addedUserId)

                        userSessionRepository.insertUserSessionToDB(
                            addedUserId,
                            loginModel.getSessionCookie(),
                            loginModel.getRefreshToken()
                        )

                        // Storing the active user and onUserActivated run only once the
                        // organization-name request completes, whether or not that request
                        // succeeded.
                        updateOrgAccountName(orgUrl, addedOrgId) {
                            sharedPrefsRepo.storeActiveLoggedInUser(addedUser)
                            onUserActivated()
                        }
                    } else {
                        // An empty or null organization URL ends the transaction with this
                        // exception, which reaches onError and leads to a "failed" status.
                        throw IllegalStateException("org url should not be null here")
                    }
                }
            } catch (e: Exception) {
                onError(e.message)
            }
        }
    }

    /**
     * Does nothing when no active user is stored. Otherwise it looks up the organization version
     * for that user and writes the recent meeting only when isServerVersionBelow_12_9 holds for
     * that version.
     */
    fun insertRecentMeetingForActiveUserIntoTheDB(
        roomLink: String, roomName: String,
        enteredAsGuest: Boolean
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val activeUser = sharedPrefsRepo.getActiveLoggedInUser() ?: return@launch
            val serverVersion =
                organizationRepository.getOrgAccountVersionForOrgId(activeUser.orgId)
            if (serverVersion.isServerVersionBelow_12_9()) {
                meetingRepository.insertOrUpdateRecentMeetingInDB(
                    roomLink, roomName, activeUser.userId, activeUser.orgId,
                    enteredAsGuest
                )
            }
        }
    }

    /**
     * A failed fetch still calls onRequestCompleted, so sign-in completes without an organization
     * name.
     */
    private fun updateOrgAccountName(orgUrl: String, orgId: Int, onRequestCompleted: () -> Unit) {
        loginModel.fetchOrgAccountName(orgUrl, object :
            LoginModelCallbacks.OrgAccountNameCallback {
            override fun onSuccess(orgNameResponse: AccountNameResponse?) {
                parseOrgNameResponse(orgNameResponse, orgId, onRequestCompleted)
            }

            override fun onFailure(t: Throwable?) {
                onRequestCompleted()
                Timber.e("Failure while fetching org name: ${t?.message}")
            }
        }, loginModel.getSessionCookie())
    }

    /**
     * The name is saved only when the status code is "ok" and the account name is non-empty. Other
     * codes are logged with their subcode, and exceptions are logged and swallowed.
     */
    private fun parseOrgNameResponse(
        orgNameResponse: AccountNameResponse?,
        orgId: Int,
        onRequestCompleted: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val code = orgNameResponse?.results?.status?.code
                if (orgNameResponse != null && code == "ok") {
                    val orgName =
                        orgNameResponse.results?.accountNameDetails?.accountName
                    if (!orgName.isNullOrEmpty()) organizationRepository.updateOrgAccountNameForOrgId(
                        orgId,
                        orgName
                    )
                } else {
                    val subCode = orgNameResponse?.results?.status?.subCode
                    Timber.e("Error in fetching org name; code = $code; subcode = $subCode")
                }
            } catch (e: Exception) {
                Timber.e("JSON parsing exception while parsing org name response. ${e.message}")
            }
            // Runs after every branch, including a caught exception, so the waiting sign-in always
            // continues.
            onRequestCompleted()
        }
    }
}
