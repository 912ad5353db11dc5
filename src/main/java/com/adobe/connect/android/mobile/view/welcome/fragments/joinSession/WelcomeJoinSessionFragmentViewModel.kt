/*
 * Drives the join-session screen: it resolves a meeting link into meeting metadata and tells the
 * UI which screen to open next. requestMeetingMetaData posts a loading state, then runs
 * getMeetingMetaData through RefreshTokenRetryHandler. getMeetingMetaData picks a session token,
 * sets the login model's server URL, cookie and meeting id, and waits for a callback to complete a
 * deferred. Metadata outcomes go to the meetingMetaData LiveData as Event-wrapped resources.
 * Navigation, progress and sign-out outcomes are emitted on the oneTimeEvents shared flow. The
 * login model and app client model are read from ModelFactory on each access, not cached.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.joinSession

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.adobe.connect.android.mobile.base.ConnectApplication
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.extractMeetingId
import com.adobe.connect.android.mobile.util.extractServerURL
import com.adobe.connect.android.mobile.util.removeProtocolAndSlash
import com.adobe.connect.android.mobile.util.set
import com.adobe.connect.android.mobile.util.appupdate.selectiveUpdate.SelectiveForceUpdateManager
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.data.RoomLaunchSettings
import com.adobe.connect.android.mobile.util.refreshTokens.RefreshTokenActionResults
import com.adobe.connect.android.mobile.util.refreshTokens.RefreshTokenRetryHandler
import com.adobe.connect.android.mobile.util.refreshTokens.ResultRefreshRetry
import com.adobe.connect.android.mobile.view.homepage.util.MeetingMetaResource
import com.adobe.connect.android.mobile.view.newHomePage.fragments.profile.usecase.SignOutUseCase
import com.adobe.connect.android.model.MeetingRoomRepository
import com.adobe.connect.android.model.OrganizationRepository
import com.adobe.connect.android.model.UserSessionRepository
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.IAppClientCommonModel
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.database.ConnectDatabase
import com.adobe.connect.android.platform.localstorage.LocalStorageRepository
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.common.data.MeetingLaunchModel
import com.adobe.connect.common.data.MeetingMetaData

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import timber.log.Timber

/**
 * Takes ConnectApplication rather than a plain Application so that setMeetingLevelPreferences can
 * read the device locale from its resources.
 */
class WelcomeJoinSessionFragmentViewModel(val application: ConnectApplication) :
    AndroidViewModel(application) {

    /**
     * Room-style storage; the DAOs for sessions, organizations and recent and favourite meetings
     * all come from this one instance.
     */
    private val database: ConnectDatabase = PlatformCore.createStorage()
    private val sharedPreferences: LocalStorageRepository =
        PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
    private val userSessionRepository: UserSessionRepository = UserSessionRepository(database.getUserSessionEntityDao())
    private val organizationRepository: OrganizationRepository = OrganizationRepository(database.getOrganizationEntityDao())

    private val meetingRepository = MeetingRoomRepository.getInstance(
        database.getFavouriteMeetingEntityDao(),
        database.getRecentMeetingEntityDao()
    )

    /**
     * Receives a loading state first, then exactly one of success, invalidPasscode or failed for
     * each request, unless a force update or the deep-link browser launch ends the request early.
     */
    private val _meetingMetaData: MutableLiveData<Event<MeetingMetaResource>> =
        MutableLiveData<Event<MeetingMetaResource>>()
    val meetingMetaData: LiveData<Event<MeetingMetaResource>> = _meetingMetaData

    /**
     * Created with no replay and no buffer, so emit suspends until current collectors take the
     * value, and values emitted while nothing collects are dropped rather than replayed later.
     */
    internal val _oneTimeEvents: MutableSharedFlow<UnifiedWelcomeJoinSessionOneTimeEvents> = MutableSharedFlow()
    val oneTimeEvents = _oneTimeEvents.asSharedFlow()

    /**
     * Builds its own storage and repository instances rather than reusing the fields above, and
     * runs on viewModelScope, so sign-out work is cancelled when the ViewModel is cleared.
     */
    private val signOutUseCase: SignOutUseCase = SignOutUseCase(
        PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY),
        UserSessionRepository(PlatformCore.createStorage().getUserSessionEntityDao()),
        OrganizationRepository(PlatformCore.createStorage().getOrganizationEntityDao()),
        ModelFactory.getInstance().loginModel,
        viewModelScope
    )
    /**
     * A getter, so each use fetches the login model from ModelFactory again.
     */
    private val loginModel get() = ModelFactory.getInstance().loginModel
    internal val appClientCommonModel: IAppClientCommonModel? get() = ModelFactory.getInstance().appClientCommonModel

    /**
     * Returns false when ModelFactory has no app client common model.
     */
    fun showEntryScreen(): Boolean = appClientCommonModel?.isShowEntryScreen ?: false

    /**
     * Sends each outcome either to meetingMetaData or as a one-time event. Nothing is returned to
     * the caller.
     */
    fun requestMeetingMetaData(sessionLink: String, meetingLaunchModel: MeetingLaunchModel?) {
        // The login model is passed as a lambda so the handler reads the current instance from
        // ModelFactory each time it needs it.
        val refreshTokenRetryHandler =
            RefreshTokenRetryHandler(
                getLoginModel = { loginModel },
                userSessionRepository = userSessionRepository,
                viewModelScope = viewModelScope,
            )

        Timber.i("Meeting url: $sessionLink")
        viewModelScope.launch(Dispatchers.IO) {
            _meetingMetaData.set(
                Event<MeetingMetaResource>(MeetingMetaResource.loading())
            )

            val activeLoggedInUser = sharedPreferences.getActiveLoggedInUser()
            val userId = activeLoggedInUser?.userId
            // The org URL is looked up only when an active user exists; otherwise both userId and
            // orgUrl are null when passed to the retry handler.
            val orgUrl = activeLoggedInUser?.let { getOrgUrlForActiveUser() }

            // Each attempt passes its number (1 for the first) as tryCount, and no passcode.
            when (val result = refreshTokenRetryHandler.retryIfNeeded(
                action = { attempt ->
                    getMeetingMetaData(
                        sessionLink = sessionLink,
                        tryCount = attempt,
                        meetingLaunchModel = meetingLaunchModel
                    )
                },
                userId = userId,
                orgUrl = orgUrl
            )) {
                is ResultRefreshRetry.Success -> {
                    val metaData = result.data
                    // A required force update stops the flow here, so meetingMetaData is left in
                    // its loading state and only the force-update event is sent.
                    if (SelectiveForceUpdateManager.shouldShowForceUpdate(metaData.version)) {
                        _oneTimeEvents.emit(UnifiedWelcomeJoinSessionOneTimeEvents.ShowForceUpdateScreen)
                        return@launch
                    }
                    // For a deep link that carries swfParams, the meeting is launched straight
                    // from the browser parameters. Because of the early return, no success or
                    // passcode state is posted to meetingMetaData.
                    if (meetingLaunchModel?.fromDeepLink == true) {
                        val swfParams = meetingLaunchModel.swfParams

                        if (!swfParams.isNullOrEmpty()) {
                            // The progress indicator is hidden first; launchFromBrowserWithParams
                            // then shows it again only if mobile launch is allowed.
                            _oneTimeEvents.emit(
                                UnifiedWelcomeJoinSessionOneTimeEvents.JoinSessionEvent(
                                    WelcomeJoinSessionOneTimeEvents.UpdateProgress(false)
                                )
                            )
                            launchFromBrowserWithParams(
                                meetingMetaData = metaData,
                                meetingLaunchModel = meetingLaunchModel
                            )
                            Timber.d("Meeting metadata retrieved successfully: ${result.data}")
                            return@launch
                        }
                    }
                    // An invalid passcode still counts as a successful fetch, so this branch
                    // resets the login model's meeting meta object, posts invalidPasscode and then
                    // asks the UI to open the login screen.
                    if (metaData.getPassCodeStatus() != null && metaData.getPassCodeStatus()
                            .equals("invalid-passcode")
                    ) {
                        loginModel.resetMeetingMetaObject()
                        _meetingMetaData.set(
                            Event<MeetingMetaResource>(
                                MeetingMetaResource.invalidPasscode()
                            )
                        )

                        if (result.data != null) {
                            // Launched as a separate coroutine on the default dispatcher of
                            // viewModelScope, so the IO coroutine does not wait for a collector to
                            // receive the event.
                            viewModelScope.launch {
                                emitOpenLoginActivity(result)
                            }
                        } else {
                            Timber.e("Meeting metadata is null")
                        }
                    } else {
                        _meetingMetaData.set(
                            Event<MeetingMetaResource>(
                                MeetingMetaResource.success(metaData)
                            )
                        )
                    }
                    Timber.d("Meeting metadata retrieved successfully: ${result.data}")
                }

                is ResultRefreshRetry.Error -> {
                    Timber.e(result.exception, "Failed to retrieve meeting metadata")
                    // The failure message comes from the exception and may be null.
                    _meetingMetaData.set(
                        Event<MeetingMetaResource>(
                            MeetingMetaResource.failed(
                                result.exception.message
                            )
                        )
                    )
                }

                is ResultRefreshRetry.RefreshTokenFetchFailed -> {
                    Timber.d("Retrying to retrieve meeting metadata")
                    // Signing out follows a failed token refresh; the success and failure
                    // callbacks each launch a coroutine so the matching one-time event can be
                    // emitted from non-suspending code.
                    signOutUseCase.invoke(
                        activeLoggedInUser!!.userId,
                        activeLoggedInUser.orgId,
                        {
                            viewModelScope.launch {
                                emitUserSignOutSuccessful()
                            }
                        },
                        {
                            viewModelScope.launch {
                                emitUserSignOutUnsuccessful()
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Returns null when no user is logged in or when the repository has no URL for that user's org
     * id.
     */
    suspend fun getOrgUrlForActiveUser(): String? {
        return sharedPreferences.getActiveLoggedInUser()?.let {
            organizationRepository.getOrgURLFromOrgId(it.orgId)
        }
    }

    /**
     * Renames the meeting in both the recent and favourite lists, keyed by the link with protocol
     * and trailing slash removed. It does nothing for a null or empty link or a null name, but an
     * empty name is still written.
     */
    internal suspend fun updateMeetingName(sessionLink: String?, meetingName: String?) {
        if (sessionLink.isNullOrEmpty() || meetingName == null) return

        meetingRepository.updateRecentMeetingName(
            sessionLink.removeProtocolAndSlash(),
            meetingName
        )
        meetingRepository.updateFavoriteMeetingName(
            sessionLink.removeProtocolAndSlash(),
            meetingName
        )
    }

    /**
     * Null when no user is active or when no token is stored for that user.
     */
    private suspend fun getActiveUserSessionToken() =
        sharedPreferences.getActiveLoggedInUser()?.let {
            userSessionRepository.getSessionTokenForUser(it.userId)
        }

    /**
     * Must run before loginModel.getMeetingMetaData, because that request relies on the server
     * URL, session cookie and meeting id stored here.
     */
    private fun setApiParams(serverUrl: String, sessionCookie: String?, meetingId: String) {
        loginModel.setCurrentServerURL(serverUrl)
        loginModel.setSessionCookie(sessionCookie)
        loginModel.setCurrentMeetingId(meetingId)
    }

    /**
     * Picks the token in three cases. A deep link carrying swfParams sends no token. A link whose
     * server URL matches the active user's org server URL, with no guest name from a deep link,
     * uses the launch model's sessionId, or else the stored token. Any other link sends no token.
     * For example, a link on the active user's own server opened by hand gets the stored token,
     * and the same link from a deep link with a guest name gets null.
     */
    internal suspend fun getMeetingMetaData(
        currentPasscode: String = String.EMPTY,
        sessionLink: String,
        tryCount: Int,
        meetingLaunchModel: MeetingLaunchModel?
    ): RefreshTokenActionResults<MeetingMetaData> {
        val sessionToken = if (isMeetingLaunchSignedInUserComesFromDeepLink(meetingLaunchModel)) {
            null
        } else if (isMeetingFromSameOrgAsActiveUser(
                sessionLink
            ) && !isMeetingLaunchHasGuestNameFromDeeplink(
                meetingLaunchModel
            )
        ) {
            meetingLaunchModel?.sessionId ?: getActiveUserSessionToken()
        } else {
            null
        }

        val serverUrl = sessionLink.extractServerURL()
        val meetingId = sessionLink.extractMeetingId()
        // Waits one second before each attempt, so a retry from the handler also pauses for one
        // second.
        delay(1000)
        setApiParams(serverUrl, sessionToken, meetingId)
        // The login model reports through a callback; this deferred turns that callback into a
        // value that this suspending function can return.
        val deferredResponse = CompletableDeferred<RefreshTokenActionResults<MeetingMetaData>>()
        loginModel.getMeetingMetaData(
            currentPasscode,
            SessionMetaDataCallback(
                viewModel = this,
                sessionLink = sessionLink,
                meetingLaunchModel = meetingLaunchModel,
                deferred = deferredResponse,
                tryCount = tryCount,
                sessionToken = sessionToken
            )
        )
        // Suspends until the deferred handed to SessionMetaDataCallback is completed; if it is
        // never completed, this attempt never returns.
        return deferredResponse.await()
    }

    /**
     * Compares only the server-URL part of both addresses, so two different meetings on the same
     * server count as the same org. With no active user the left side is null.
     */
    private suspend fun isMeetingFromSameOrgAsActiveUser(sessionLink: String) =
        getOrgUrlForActiveUser()?.extractServerURL() == sessionLink.extractServerURL()

    internal suspend fun getOrgAccountVersionForActiveUser(): String? {
        // Returns an empty string, not null, when no user is logged in; null comes only from the
        // repository lookup.
        val activeLoggedInUser = sharedPreferences.getActiveLoggedInUser() ?: return ""
        return organizationRepository.getOrgAccountVersionForOrgId(activeLoggedInUser.orgId)
    }

    /**
     * True only when the launch came from a deep link and its swfParams are neither null nor
     * empty; a null model gives false.
     */
    internal fun isMeetingLaunchSignedInUserComesFromDeepLink(meetingLaunchModel: MeetingLaunchModel?): Boolean {
        if (meetingLaunchModel?.fromDeepLink == true) {
            val swfParams = meetingLaunchModel.swfParams

            if (!swfParams.isNullOrEmpty()) {
                return true
            }
        }

        return false
    }

    /**
     * True only for a deep link with a non-empty guest name; such launches get no session token,
     * even on the active user's own server.
     */
    internal fun isMeetingLaunchHasGuestNameFromDeeplink(meetingLaunchModel: MeetingLaunchModel?): Boolean {
        if (meetingLaunchModel?.fromDeepLink == true) {
            val guestNameFromDeeplink = meetingLaunchModel.guestNameFromDeeplink

            if (!guestNameFromDeeplink.isNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    private fun launchFromBrowserWithParams(
        meetingMetaData: MeetingMetaData,
        meetingLaunchModel: MeetingLaunchModel
    ) {
        // A meeting that forbids mobile launch resets the meeting meta object and routes to the
        // access-denied screen instead of launching.
        if (!meetingMetaData.isMobileLaunchAllowed) {
            resetMeetingMetaData()
            viewModelScope.launch {
                _oneTimeEvents.emit(
                    UnifiedWelcomeJoinSessionOneTimeEvents.JoinSessionEvent(
                        WelcomeJoinSessionOneTimeEvents.OpenMobileAccessDeniedActivity(meetingMetaData = meetingMetaData)
                    )
                )
            }
            return
        }

        viewModelScope.launch {
            _oneTimeEvents.emit(
                UnifiedWelcomeJoinSessionOneTimeEvents.JoinSessionEvent(
                    WelcomeJoinSessionOneTimeEvents.UpdateProgress(show = true)
                )
            )
            // Launched after the progress event has been emitted, so the indicator is shown before
            // the browser launch starts; the callback receives this ViewModel and the metadata.
            loginModel.launchMeetingFromBrowser(
                meetingLaunchModel.swfParams,
                LaunchFromBrowserWithParamsCallback(this@WelcomeJoinSessionFragmentViewModel, meetingMetaData)
            )
        }
    }

    /**
     * The compliance text defaults to an empty string, and the room, camera and mic flags default
     * to false when the model or value is missing.
     */
    fun emitOpenEntryScreenActivity(meetingMetaData: MeetingMetaData) {
        viewModelScope.launch {
            _oneTimeEvents.emit(
                UnifiedWelcomeJoinSessionOneTimeEvents.JoinSessionEvent(
                    WelcomeJoinSessionOneTimeEvents.OpenEntryScreenActivity(
                        meetingMetaData = meetingMetaData,
                        isComplianceEnabled = loginModel.isDisclaimerEnabled,
                        complianceText = loginModel.getComplianceText() ?: "",
                        isRoomPublic = appClientCommonModel?.isRoomPublic ?: false,
                        isCameraAvailable = appClientCommonModel?.isCameraAvailable ?: false,
                        isMicAvailable = appClientCommonModel?.isMicAvailable ?: false
                    )
                )
            )
        }
    }

    /**
     * Carries the same compliance and public-room values as the entry screen, but no camera or mic
     * availability.
     */
    fun emitGreenScreenActivity(meetingMetaData: MeetingMetaData) {
        viewModelScope.launch {
            _oneTimeEvents.emit(
                UnifiedWelcomeJoinSessionOneTimeEvents.JoinSessionEvent(
                    WelcomeJoinSessionOneTimeEvents.OpenGreenScreenActivity(
                        meetingMetaData = meetingMetaData,
                        isComplianceEnabled = loginModel.isDisclaimerEnabled,
                        complianceText = loginModel.getComplianceText() ?: "",
                        isRoomPublic = appClientCommonModel?.isRoomPublic ?: false
                    )
                )
            )
        }
    }

    /**
     * Runs on the IO dispatcher, using the server URL taken from the metadata's own session link;
     * the result is handed to EventDetailsCallback.
     */
    internal fun fetchAdditionEventDetails(
        meetingMetaData: MeetingMetaData,
        eventId: String,
        sessionToken: String
    ) {
        val serverUrl = meetingMetaData.sessionLink.extractServerURL()
        viewModelScope.launch(Dispatchers.IO) {
            loginModel.fetchEventAdditionalMetaData(
                serverUrl,
                eventId,
                sessionToken,
                EventDetailsCallback(this@WelcomeJoinSessionFragmentViewModel, meetingMetaData),
            )
        }
    }

    /**
     * Like emitOpenEntryScreenActivity, but it also passes the room launch settings for the event
     * lobby.
     */
    internal fun emitEventLobbyActivity(
        meetingMetaData: MeetingMetaData,
        roomLaunchSettings: RoomLaunchSettings
    ) {
        viewModelScope.launch {
            _oneTimeEvents.emit(
                UnifiedWelcomeJoinSessionOneTimeEvents.JoinSessionEvent(
                    WelcomeJoinSessionOneTimeEvents.OpenEventLobbyActivity(
                        roomLaunchSettings = roomLaunchSettings,
                        meetingMetaData = meetingMetaData,
                        isComplianceEnabled = loginModel.isDisclaimerEnabled,
                        complianceText = loginModel.getComplianceText() ?: "",
                        isRoomPublic = appClientCommonModel?.isRoomPublic ?: false,
                        isCameraAvailable = appClientCommonModel?.isCameraAvailable ?: false,
                        isMicAvailable = appClientCommonModel?.isMicAvailable ?: false,
                    )
                )
            )
        }
    }

    private fun resetMeetingMetaData() {
        loginModel.resetMeetingMetaObject()
    }

    /**
     * Writes the meeting name, language and the country of the first configured locale on IO; if
     * any part of that locale chain is null, a null region is stored.
     */
    internal suspend fun setMeetingLevelPreferences(meetingMetaData: MeetingMetaData) {
        withContext(Dispatchers.IO) {
            sharedPreferences.storeMeetingName(meetingMetaData.meetingName)
            sharedPreferences.storeLang(meetingMetaData.lang)
            sharedPreferences.storeRegion(application.resources?.configuration?.locales?.get(0)?.country)
        }
    }

    /**
     * Applies the same mobile-launch check as the browser launch; allowed meetings go to the login
     * screen with false as the second argument.
     */
    fun resolveNextScreen(meetingMetaData: MeetingMetaData) {
        if (!meetingMetaData.isMobileLaunchAllowed) {
            resetMeetingMetaData()
            viewModelScope.launch {
                _oneTimeEvents.emit(
                    UnifiedWelcomeJoinSessionOneTimeEvents.JoinSessionEvent(
                        WelcomeJoinSessionOneTimeEvents.OpenMobileAccessDeniedActivity(meetingMetaData = meetingMetaData)
                    )
                )
            }
            return
        }

        viewModelScope.launch {
            _oneTimeEvents.emit(
                UnifiedWelcomeJoinSessionOneTimeEvents.JoinSessionEvent(
                    WelcomeJoinSessionOneTimeEvents.OpenLoginActivity(
                        meetingMetaData,
                        false
                    )
                )
            )
        }
    }
}
