/*
 * Drives the welcome screen's organization sign-in. It takes an organization URL, loads that
 * user's stored server URL, session cookie and refresh token into the shared login model, and may
 * check the stored session first. It then fetches the organization's XML, parses it into
 * AccountMetaData and chooses the next screen. It also exposes saved accounts and removes them
 * after signing out. The login model is read from ModelFactory on every access and changed by
 * setApiParams, which must run before any network call. Results leave through SharedFlows that
 * keep no replay, plus a LiveData progress flag.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.report.ReportInjector
import com.adobe.connect.android.mobile.report.ReportManager
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.extractServerURL
import com.adobe.connect.android.mobile.util.isServerVersionBelow_12_9
import com.adobe.connect.android.mobile.util.refreshTokens.RefreshTokenActionResults
import com.adobe.connect.android.mobile.util.refreshTokens.RefreshTokenRetryHandler
import com.adobe.connect.android.mobile.view.accounts.usecases.RemoveAccountUseCase
import com.adobe.connect.android.mobile.view.homepage.util.AccountMetaResource
import com.adobe.connect.android.mobile.view.newHomePage.fragments.profile.usecase.SignOutUseCase
import com.adobe.connect.android.model.OrganizationRepository
import com.adobe.connect.android.model.UserRepository
import com.adobe.connect.android.model.UserSessionRepository
import com.adobe.connect.android.model.callbacks.LoginModelCallbacks
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.ILoginModel
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.database.ConnectDatabase
import com.adobe.connect.android.platform.localstorage.LocalStorageRepository
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.common.data.AccountMetaData
import com.adobe.connect.common.data.UserAccountInfo
import com.adobe.connect.common.data.UserSignedInStatus
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.connect.common.util.ParamsEncodingDecodingUtility
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import timber.log.Timber
import java.io.UnsupportedEncodingException

/**
 * The repositories, preferences and use cases are created once per instance, and all repositories
 * share the single database returned by PlatformCore.createStorage.
 */
class WelcomeViewModel : ViewModel() {

    private val database: ConnectDatabase = PlatformCore.createStorage()

    internal val organizationRepository =
        OrganizationRepository(database.getOrganizationEntityDao())
    internal val userSessionRepository = UserSessionRepository(database.getUserSessionEntityDao())
    private val userRepository = UserRepository(database.getUserEntityDao())
    private val sharedPreferences: LocalStorageRepository =
        PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)

    /**
     * This flow is created with no replay and no buffer, so an event emitted while nothing
     * collects is dropped and emit returns at once. It is internal, so code elsewhere in the
     * module can emit to it.
     */
    internal val _oneTimeEventsForSignIn =
        MutableSharedFlow<UnifiedSignInOutSideEffects>()

    val oneTimeEventsForSignIn = _oneTimeEventsForSignIn.asSharedFlow()

    /**
     * Carries loading and result states for organization lookups. Like the sign-in events, an
     * emission made with no collector is lost.
     */
    internal val _accountMetaData = MutableSharedFlow<Event<AccountMetaResource>>()
    val accountMetaData = _accountMetaData.asSharedFlow()

    /**
     * Starts false. It is updated with postValue because the account-removal callbacks may run off
     * the main thread.
     */
    private val _progressBarState = MutableLiveData(false)
    val progressBarState: LiveData<Boolean> = _progressBarState

    private val reportManager: ReportManager by lazy { ReportInjector.getReport() }
    /**
     * This getter has no backing field, so every read asks ModelFactory again rather than caching
     * one instance.
     */
    internal val loginModel: ILoginModel
        get() = ModelFactory.getInstance().getLoginModel()

    /**
     * The loginModel argument is read once, when the view model is constructed. This use case
     * therefore keeps that instance even if ModelFactory later returns a different one.
     */
    private val signOutUseCase =
        SignOutUseCase(
            sharedPreferences,
            userSessionRepository,
            organizationRepository,
            loginModel,
            viewModelScope
        )
    private val removeAccountUseCase: RemoveAccountUseCase = RemoveAccountUseCase(userRepository)

    /**
     * If the database flow or the mapping fails, catch ends the stream with a single empty list
     * instead of an error. flowOn moves the upstream work to Dispatchers.IO.
     */
    val userAccounts: Flow<List<UserAccountInfo>> = MappedUserAccountsFlow(userRepository.getAllUsersFromDB(), this)
        .catch { emit(emptyList()) }
        .flowOn(Dispatchers.IO)

    /**
     * Defaults describe a first-time sign-in, which skips the stored-session check. Returning
     * users pass their userId and login email so the session can be verified.
     */
    fun fetchOrganizationDetails(
        organizationUrl: String,
        userId: Int = 0,
        userLoginEmail: String = String.EMPTY,
        isFirstTimeSignIn: Boolean = true
    ) {
        // The whole lookup runs on IO because setApiParams and the repository calls read the
        // database.
        viewModelScope.launch(Dispatchers.IO) {
            // The loading state is emitted from a separate child coroutine on the scope's default
            // dispatcher. The IO work below does not wait for it.
            viewModelScope.launch { emitAccountMetaLoading() }

            // A first-time sign-in keeps SESSIONINVALID, so it always goes on to load metadata
            // with an invalid session.
            var isSessionValidForOrg: SessionState = SessionState.SESSIONINVALID
            // This must run before checkSessionValidityForOrg, because the check uses the cookie
            // and refresh token loaded here.
            setApiParams(organizationUrl, userId)
            if (!isFirstTimeSignIn) {
                // The model is passed as a lambda, so each retry reads the current instance from
                // ModelFactory.
                val refreshTokenRetryHandler = RefreshTokenRetryHandler(
                    getLoginModel = { loginModel },
                    userSessionRepository = userSessionRepository,
                    viewModelScope = viewModelScope,
                )
                isSessionValidForOrg =
                    checkSessionValidityForOrg(refreshTokenRetryHandler, userId, organizationUrl, userLoginEmail)
            }
            // SESSIONVALID and SESSIONINVALID both continue to the metadata load. Only
            // SESSIONUNKNOWN takes the sign-out branch.
            if (isSessionValidForOrg != SessionState.SESSIONUNKNOWN) {
                KMPLogger.i(
                    LogMessage.instance(
                        LogCategory.WELCOME,
                        TAG,
                        "fetchOrganizationDetails called"
                    )
                )
                Timber.i(WelcomeViewModel::class.simpleName + " - isSessionValidForOrg is " + isSessionValidForOrg.name)
                Timber.i(WelcomeViewModel::class.simpleName + " - organization url is " + organizationUrl)
                // The state found above is passed on, so the parsed metadata records whether the
                // stored session can be reused.
                viewModelScope.launch(Dispatchers.IO) {
                    loadAccountMetaDataForOrganization(organizationUrl, isSessionValidForOrg)
                }
            } else {
                // Sign-out needs the organization id, so the URL is mapped back to its stored row.
                val orgId = organizationRepository.getOrgIdFromDBUsingOrgUrl(organizationUrl)
                // If no organization row matches the URL, nothing is signed out and no event is
                // emitted.
                orgId?.let {
                    signOutUseCase(
                        userId,
                        it,
                        { viewModelScope.launch { emitSignOutSuccessful() } },
                        { viewModelScope.launch { emitSignOutUnsuccessful() } }
                    )
                }
            }
        }
    }

    /**
     * Returns the result of one common-info request. It bridges the callback API of
     * acquireCommonInfo into a suspend call through a CompletableDeferred.
     */
    internal suspend fun getCommonInfo(
        organizationUrl: String,
        userId: Int,
        userLoginEmail: String,
        retryCount: Int
    ): RefreshTokenActionResults<String> {
        // On the first attempt the caller has already loaded the API params. On retries they are
        // loaded again, so a refreshed token stored in the repository is picked up.
        if (retryCount > 1) {
            KMPLogger.i(
                LogMessage.instance(
                    LogCategory.WELCOME,
                    TAG,
                    "getCommonInfo for organization called with retry count $retryCount"
                )
            )
            setApiParams(organizationUrl, userId)
        }
        // A CompletableDeferred keeps only its first completion. Once it holds the null-cookie
        // error, a later completion from the callback cannot replace it.
        val deferredResult = CompletableDeferred<RefreshTokenActionResults<String>>()
        if (loginModel.getSessionCookie() == null) {
            deferredResult.complete(
                RefreshTokenActionResults.Error(
                    Throwable("Session cookie is null")
                )
            )
        }
        // CommonInfoCallback receives the deferred and the expected login email, so the request's
        // outcome is delivered through it.
        loginModel.acquireCommonInfo(
            loginModel.getSessionCookie(),
            CommonInfoCallback(this, userLoginEmail, deferredResult, retryCount)
        )
        // Suspends until the deferred is completed, either by the check above or through the
        // callback.
        return deferredResult.await()
    }

    /**
     * Cuts the text between the first name tags and the first login tags. For example,
     * "<name>N</name><login>L</login>" gives the pair ("N", "L").
     */
    internal fun getNameEmailPairFromCommonInfo(commonInfo: String): Pair<String, String>? {
        try {
            val startName = commonInfo.indexOf("<name>")
            val endName = commonInfo.indexOf("</name>")
            val startLogin = commonInfo.indexOf("<login>")
            val endLogin = commonInfo.indexOf("</login>")

            // A missing tag makes indexOf return -1, which usually makes substring throw. The
            // catch below turns that into null.
            return Pair(
                commonInfo.substring(startName + "<name>".length, endName),
                (commonInfo.substring(startLogin + "<login>".length, endLogin))
            )
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * The start time and both URL forms go to the callback: only the server part is used for the
     * request, while the full organization URL stays attached to the result.
     */
    internal fun getAccountMetaData(
        organizationUrl: String,
        isSessionValidForOrg: Boolean
    ) {
        val startTime = System.currentTimeMillis()
        loginModel.fetchOrganizationDetails(
            organizationUrl.extractServerURL(),
            AccountMetaDataCallback(startTime, this, organizationUrl, isSessionValidForOrg)
        )
    }

    /**
     * Parses the organization XML into AccountMetaData. Exactly one of the two callbacks is
     * expected to run, and it runs from a background coroutine, not from the caller's thread.
     */
    internal fun parseAccountResponse(
        response: String,
        organizationUrl: String,
        isSessionValidForOrg: Boolean,
        onSuccess: (AccountMetaData) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        try {
            // Exceptions thrown while parsing reach onError through the handler, since the try
            // ends when the coroutine is launched.
            viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> onError(e) }) {
                val accountMetaData = AccountMetaData()
                val paramsMap = parseParams(response)
                accountMetaData.version = parseVersion(response)
                // A version of null or "" means the response is not a usable organization page, so
                // it is logged as non-fatal and reported through onError.
                if (accountMetaData.version?.isNotEmpty() == true) {
                    accountMetaData.isSessionCookieValid = isSessionValidForOrg
                    accountMetaData.lang = parseLang(paramsMap)
                    // The parsed language is saved to shared preferences before onSuccess runs, so
                    // code reacting to success can already read it.
                    PlatformCore.createStorage(
                        SharedPrefsRepository.SHARED_PREFERENCES_KEY
                    ).storeLang(accountMetaData.lang)
                    accountMetaData.resetPasswordLink = parseResetPasswordLink(response)
                    accountMetaData.organizationUrl = organizationUrl;
                    // This runs last among the parsers and only sets the Okta and SSO fields. The
                    // fields parsed above keep their values even if this returns early.
                    parseOktaAndSSOParams(accountMetaData, paramsMap)
                    onSuccess.invoke(accountMetaData)
                } else {
                    reportManager.crashlytics.logNonFatalCrash(
                        "Error parsing version for url $organizationUrl",
                        Exception("Unable to parse org version")
                    )
                    onError.invoke(Throwable("Invalid session link"))
                }
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    private fun parseUserResponse(
        response: String,
        userLoginEmail: String,
    ): Boolean {
        val startIndex = response.indexOf("<user")
        val endIndex = response.indexOf("</user>")
        var validUser = false
        if (endIndex != -1 && startIndex != -1 && endIndex > startIndex) {
            response.substring(startIndex + "<user".length, endIndex).also { result ->
                val start = result.indexOf("<login>")
                val end = result.indexOf("</login>")
                result.substring(start + "<login>".length, end).also {
                    if (it == userLoginEmail) {
                        validUser = true
                    }
                }
            }
        }
        return validUser
    }

    /**
     * When the params block has no "set-lang" entry, "en" is used.
     */
    private fun parseLang(paramsMap: Map<String, String>): String {
        return paramsMap.getOrDefault("set-lang", "en")
    }

    /**
     * Fills the Okta and SSO fields from the params map. Domains and the auto-redirect flag are
     * set only when Okta is enabled, a domain list is present and non-empty, a login URL is
     * present, and that URL can be built.
     */
    private fun parseOktaAndSSOParams(
        accountMetaData: AccountMetaData, paramsMap: Map<String, String>,
    ) {
        // Only a value equal to "true", ignoring case, enables Okta. A missing key or any other
        // text leaves it disabled.
        var isOktaAuthenticateEnabledBoolean =
            paramsMap.getOrDefault("isOktaAuthenticateEnabled", "false")
                .toBoolean()
        accountMetaData.isOktaAuthenticationEnabled = isOktaAuthenticateEnabledBoolean
        if (isOktaAuthenticateEnabledBoolean) {
            val oktaDomains = paramsMap["oktadomain"]
            // Auto-redirect is turned on only when the value is exactly "true", because of the
            // comparison where the flag is stored.
            var isSsoAutoRedirect = "false"
            if (paramsMap["ssoAutoRedirect"] != null) {
                isSsoAutoRedirect = paramsMap["ssoAutoRedirect"]!!
            }
            if (oktaDomains != null) {
                // Trailing empty pieces are dropped. So "a;b;" gives [a, b], and an empty value
                // gives no domains, which stops the method here.
                val domains = oktaDomains.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (domains.isNotEmpty()) {
                    // A missing path becomes "", so the relay state still names the workflow with
                    // an empty redirect.
                    val redirectPath = paramsMap["path"] ?: ""
                    val oktaLoginUrl = paramsMap["oktaloginurl"]
                    if (oktaLoginUrl != null) {
                        try {

                            val relayState =  "{\"action\":\"CPS_WORKFLOW\",\"redirect\":\"$redirectPath\"}"

                            // An encoding failure here stops the method before the domains and
                            // auto-redirect flag are stored, leaving only
                            // isOktaAuthenticationEnabled set.
                            val ssoLoginUrl = constructSSOLoginUrl(oktaLoginUrl, relayState)
                            accountMetaData.ssoLoginUrl = ssoLoginUrl
                        } catch (e: UnsupportedEncodingException) {
                            ErrorHandler.reportException(
                                e,
                                "Error occurred during parsing organization xml"
                            )
                            return
                        }
                        accountMetaData.oktaDomains = domains
                        accountMetaData.setSSOAutoRedirect(isSsoAutoRedirect == "true")
                    }
                }
            }
        }
    }

    /**
     * The relay state is always URL-encoded before it is added.
     */
    @Throws(UnsupportedEncodingException::class)
    private fun constructSSOLoginUrl(oktaLoginURL: String, relayState: String): String {
        // Without a placeholder, the relay state is appended as a query parameter. A URL with no
        // "?" gets "?RelayState=" and one that already has a query gets "&RelayState=".
        if (!oktaLoginURL.contains("{$")) {
            return if (oktaLoginURL.indexOf('?') == -1) {
                oktaLoginURL + "?RelayState=" + ParamsEncodingDecodingUtility.encodeURIComponent(
                    relayState
                )
            } else {
                oktaLoginURL + "&RelayState=" + ParamsEncodingDecodingUtility.encodeURIComponent(
                    relayState
                )
            }
        } else {
            // With a placeholder, only the exact token {$RELAYSTATE} is replaced by the encoded
            // relay state, and the rest of the URL is kept as it is.
            return ParamsEncodingDecodingUtility.encodeURIComponent(relayState).let {
                oktaLoginURL.replace(
                    "{\$RELAYSTATE}",
                    it
                )
            }
        }
    }

    /**
     * Returns "" when the reset-password link element is not present.
     */
    private fun parseResetPasswordLink(unescapedXmlResponse: String): String {
        val indexResetPasswordCheck = unescapedXmlResponse.indexOf(
            "<link fid=\"90\" id=\"reset-password\" title=\"forgot-password\""
        )

        var resetPasswordLink = ""
        if(indexResetPasswordCheck != -1) {
            // Working from the element's own start makes the searches below find that element's
            // path and closing bracket, not earlier ones.
            val resetPasswordLinkResponse = unescapedXmlResponse.substring(indexResetPasswordCheck)
            // The link starts after path="/ so the leading slash is dropped. For example,
            // path="/p/reset?a=1&mode=xml"> gives "p/reset?a=1".
            val startResetPasswordLinkInDr =
                resetPasswordLinkResponse.indexOf("path=\"/") + "path=\"/".length
            val endResetPasswordLinkInDr = resetPasswordLinkResponse.indexOf("\">")
            // The "&mode=xml" query part and its encoded form are stripped, so the stored link
            // does not ask for the XML view.
            resetPasswordLink =
                resetPasswordLinkResponse.substring(startResetPasswordLinkInDr, endResetPasswordLinkInDr)
                    .replace("&mode=xml", "").replace("%2F%3Fmode%3Dxml", "")
        }
        return resetPasswordLink
    }

    /**
     * Returns null when the tags are missing or out of order. Adjacent tags give "", which
     * parseAccountResponse also treats as invalid.
     */
    private fun parseVersion(unescapedXmlResponse: String): String? {
        val start = unescapedXmlResponse.indexOf("<version>")
        // The closing tag is searched without its final ">". For "<version>v</version>" the text
        // between the tags is still "v".
        val end = unescapedXmlResponse.indexOf("</version")
        var version = ""
        if ((start != -1) && (end != -1) && (end > start)) {
            version = unescapedXmlResponse.substring(start + "<version>".length, end)
        } else {
            return null
        }
        return version
    }

    /**
     * Each line inside <params> that holds an "=" becomes one entry: the key is the text after "="
     * in the part before the first ">", with quotes removed, and the value is the part after ">"
     * only when the line splits into exactly two pieces, otherwise "". For example `<param
     * name="set-lang">fr` gives "set-lang" to "fr". Other lines, such as the indentation before
     * "</params>", are skipped.
     */
    private fun parseParams(unescapedXmlResponse: String): Map<String, String> {
        val paramsMap = HashMap<String, String>()
        val startInDrResponse = unescapedXmlResponse.indexOf("<params>")
        // This is computed before the -1 check but used only when both tags were found.
        val startInDr = startInDrResponse + "<params>".length
        val endInDr = unescapedXmlResponse.indexOf("</params>")
        if (startInDrResponse != -1 && endInDr != -1) {
            val paramsDetails = unescapedXmlResponse.substring(startInDr, endInDr)
            paramsDetails.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().forEach { param ->
                if (param.contains("=")) {
                    // If there is text after "=" only inside the value, the key lookup on the next
                    // line finds no second piece and throws. Inside parseAccountResponse such an
                    // exception reaches onError.
                    param.split(">".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().also { paramDetails ->
                        val key: String = paramDetails[0].split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].replace(
                            "\"",
                            ""
                        )
                        val value = if (paramDetails.size == 2) paramDetails[1] else ""
                        // A repeated key keeps the value from its last line, since HashMap
                        // replaces earlier entries.
                        paramsMap[key] = value
                    }
                }
            }
        }
        return paramsMap
    }

    /**
     * Loads the stored credentials for userId into the shared login model. Every network call in
     * this class reads the login model's current server URL and cookie, so this must run first.
     */
    private suspend fun setApiParams(organizationUrl: String, userId: Int) {
        // Only the server part of the organization URL is set as the current server.
        loginModel.setCurrentServerURL(organizationUrl.extractServerURL())
        loginModel.setSessionCookie(userSessionRepository.getSessionTokenForUser(userId))
        loginModel.setRefreshToken(userSessionRepository.getRefreshTokenForUser(userId))
    }

    /**
     * Emits a single WelcomeSignIn event. It opens the home screen only when the session is valid
     * or isServerVersionBelow_12_9 holds, and when an active user can also be set. In every other
     * case it clears the stored session and opens the organization sign-in screen with the login
     * id to prefill.
     */
    fun resolveNextScreen(accountMetaData: AccountMetaData, userLoginIdToPrefill: String?) {
        viewModelScope.launch {
            // Both deciding calls suspend, so the side effect is fully built before it is emitted.
            _oneTimeEventsForSignIn.emit(UnifiedSignInOutSideEffects.WelcomeSignIn(if (accountMetaData.isSessionCookieValid || accountMetaData.version.isServerVersionBelow_12_9()) {
                if (setActiveUser()) {
                    WelcomeSignInSideEffects.OpenHomeActivityScreen(accountMetaData)
                } else {
                    deleteExistingSessionAndSignIn(accountMetaData, userLoginIdToPrefill)
                }
            } else {
                deleteExistingSessionAndSignIn(accountMetaData, userLoginIdToPrefill)
            }))
        }
    }

    /**
     * The stored session is deleted before the sign-in screen is returned, so a new sign-in does
     * not find the old cookie's row.
     */
    private suspend fun deleteExistingSessionAndSignIn(
        accountMetaData: AccountMetaData,
        userLoginIdToPrefill: String?
    ): WelcomeSignInSideEffects.OpenOrgSignInScreen {
        deleteStoredSession()
        return WelcomeSignInSideEffects.OpenOrgSignInScreen(
            accountMetaData,
            userLoginIdToPrefill
        )
    }

    /**
     * Deletes only the session row whose token equals the login model's current cookie. With no
     * cookie, nothing is deleted.
     */
    private suspend fun deleteStoredSession() {
        withContext(Dispatchers.IO) {
            loginModel.getSessionCookie()?.let {
                userSessionRepository.deleteUserSessionByToken(
                    it
                )
            }
        }
    }

    /**
     * Follows the current cookie to its user id and then to the stored user, and saves that user
     * as the active logged-in user. It returns false if the cookie, user id or user is missing.
     */
    private suspend fun setActiveUser(): Boolean = withContext(Dispatchers.IO) {
        loginModel.getSessionCookie()?.let { sessionCookie ->
            userSessionRepository.getUserIdForSessionToken(sessionCookie).let { userId ->
                if (userId != null) {
                    userRepository.getUserFromDBWithUserId(userId).let { user ->
                        if (user != null) {
                            sharedPreferences.storeActiveLoggedInUser(user)
                            return@withContext true
                        } else {
                            return@withContext false
                        }
                    }
                } else {
                    return@withContext false
                }
            }
        }
        return@withContext false
    }

    /**
     * The progress bar stays visible across both steps, sign-out and then removal. It is hidden
     * when sign-out fails or when removal finishes, whether or not removal succeeds.
     */
    fun removeUserAccount(userAccount: UserAccountInfo) {

        viewModelScope.launch {
            _progressBarState.postValue(true)
            performSignOut(
                userAccount,
                onSignOutSuccess = {
                    performRemoveAccount(
                        userAccount.userId
                    )
                },
                onSignOutFailure = { _progressBarState.postValue(false) },
            )
        }
    }

    /**
     * The account is removed only from the success path of performSignOut, so a signed-in account
     * is never removed while its sign-out failed.
     */
    private fun performRemoveAccount(userId: Int) {

        viewModelScope.launch(Dispatchers.IO) {

            removeAccountUseCase(
                userId,
                onAccountRemovedSuccess = { _progressBarState.postValue(false) },
                onAccountRemovedFailed = { _progressBarState.postValue(false) }
            )
        }
    }

    /**
     * Accounts that are not SIGNED_IN have no session to end, so they go straight to
     * onSignOutSuccess.
     */
    private suspend fun performSignOut(
        user: UserAccountInfo,
        onSignOutSuccess: () -> Unit,
        onSignOutFailure: () -> Unit
    ) {
        // A signed-in account is signed out with its own user and organization ids, and the same
        // callbacks are passed through unchanged.
        if (user.signedStatus == UserSignedInStatus.SIGNED_IN) {
            signOutUseCase(
                user.userId,
                user.orgId,
                onSignOutSuccess,
                onSignOutFailure)
        } else {
            onSignOutSuccess()
        }
    }
}
