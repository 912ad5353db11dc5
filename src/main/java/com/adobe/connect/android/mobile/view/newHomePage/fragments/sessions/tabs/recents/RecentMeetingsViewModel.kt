/*
 * Backs the recent-meetings tab by holding one UI state flow with the recent list, a
 * search-filtered copy of it and two loading flags. A server fetch goes through a refresh-token
 * retry handler and writes its result to the meeting repository. A separate collector on the
 * repository's per-user DB flow publishes each emitted list into the state. The repository's
 * search query and "unmarked from favourites" notifications re-derive the same state. Errors and
 * analytics start-up are signalled through shared flows. The fetch, parse and favourite work is
 * handed to action objects that receive this instance and call its internal members.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adobe.connect.android.mobile.util.extractServerURL
import com.adobe.connect.android.mobile.util.refreshTokens.RefreshTokenActionResults
import com.adobe.connect.android.mobile.util.refreshTokens.RefreshTokenRetryHandler
import com.adobe.connect.android.mobile.util.refreshTokens.ResultRefreshRetry
import com.adobe.connect.android.mobile.util.removeProtocolAndSlash
import com.adobe.connect.android.mobile.view.newHomePage.fragments.profile.usecase.SignOutUseCase
import com.adobe.connect.android.mobile.view.newHomePage.sideEffects.GeneralFragmentSignInProcessSideEffects
import com.adobe.connect.android.model.MeetingRoomRepository
import com.adobe.connect.android.model.OrganizationRepository
import com.adobe.connect.android.model.UserSessionRepository
import com.adobe.connect.android.model.callbacks.LoginModelCallbacks
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.ILoginModel
import com.adobe.connect.android.model.util.SessionsScreenUserRole
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.database.ConnectDatabase
import com.adobe.connect.android.platform.localstorage.LocalStorageRepository
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerOutsideMeeting
import com.adobe.connect.common.data.MeetingModel
import com.adobe.connect.common.data.User
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class RecentMeetingsViewModel : ViewModel() {

    /**
     * Every write goes through update with a copy, so concurrent collectors on IO never overwrite
     * each other's fields. In searchedRecentList, null means no active search, while an empty list
     * means a search with no matches.
     */
    internal val _uiState = MutableStateFlow(RecentSessionsUIState())
    val uiState: StateFlow<RecentSessionsUIState> = _uiState.asStateFlow()

    /**
     * These shared flows have no replay, so an emission made while nothing is collecting is
     * dropped rather than delivered later.
     */
    internal val _oneTimeEvents = MutableSharedFlow<GeneralFragmentSignInProcessSideEffects>()
    val oneTimeEvents = _oneTimeEvents.asSharedFlow()

    private val _internalAnalyticsInitialization = MutableSharedFlow<Unit>()
    val internalAnalyticsInitialization = _internalAnalyticsInitialization.asSharedFlow()

    /**
     * The meeting, session and organization repositories below are all built from DAOs of this one
     * storage instance.
     */
    private val database: ConnectDatabase = PlatformCore.createStorage()

    internal val _showError = MutableSharedFlow<Unit>()
    val showError = _showError.asSharedFlow()

    internal val _isServerVersionBelow_12_9 = MutableLiveData<Boolean>()
    val isServerVersionBelow_12_9: LiveData<Boolean> get() = _isServerVersionBelow_12_9

    internal var sharedPrefsRepo: LocalStorageRepository =
        PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
    /**
     * Supplies the searchBarState and meetingUnmarkedFromFavTabNotifier flows observed below, as
     * well as the recent-meeting DB reads and writes.
     */
    internal val repository = MeetingRoomRepository.getInstance(
        database.getFavouriteMeetingEntityDao(),
        database.getRecentMeetingEntityDao()
    )
    private val userSessionRepository =
        UserSessionRepository(database.getUserSessionEntityDao())
    internal val organizationRepository =
        OrganizationRepository(database.getOrganizationEntityDao())

    /**
     * Kotlin runs initializers and init blocks in declaration order, so signOutUseCase, declared
     * below, is assigned only after this block has run. The three calls start work in
     * viewModelScope and return without waiting for it.
     */
    init {
        fetchRecentMeetings()
        observeMeetingRemovedFromFavTabNotifier()
        observeSearchBarState()
    }

    /**
     * Gets its own newly created storage and repositories rather than the fields above. It is used
     * only when the token refresh fails in fetchRecentForNewServer.
     */
    private val signOutUseCase: SignOutUseCase = SignOutUseCase(
        PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY),
        UserSessionRepository(PlatformCore.createStorage().getUserSessionEntityDao()),
        OrganizationRepository(PlatformCore.createStorage().getOrganizationEntityDao()),
        ModelFactory.getInstance().loginModel,
        viewModelScope
    )

    /**
     * Re-filters the current recentList whenever the query changes. The match is case-insensitive
     * on roomName, so "des" matches "Design Review". If recentList is still null, the filtered
     * list also stays null.
     */
    private fun observeSearchBarState() {
        repository.searchBarState
            .onEach { searchQuery ->
                if (!searchQuery.isNullOrEmpty()) {
                    _uiState.update {
                        it.copy(
                            searchedRecentList = it.recentList?.filter { meeting ->
                                meeting.roomName.contains(searchQuery, true)
                            }
                        )
                    }
                } else {
                    _uiState.update {
                        it.copy(
                            searchedRecentList = null
                        )
                    }
                }
            }
            .catch { Timber.e(it) }
            .flowOn(Dispatchers.IO)
            .launchIn(viewModelScope)
    }

    /**
     * Keeps the recent list in step when a meeting is unfavourited elsewhere. A recent entry
     * matches when both userId and roomLink are equal; if nothing matches, the event is ignored.
     */
    private fun observeMeetingRemovedFromFavTabNotifier() {
        repository.meetingUnmarkedFromFavTabNotifier
            .onEach { meeting ->
                val currentState = uiState.value
                // Reads a snapshot of the state outside update, so the replaced list is built from
                // the value seen at this moment.
                val recentItem = currentState
                    .recentList?.find { meeting.userId == it.userId && meeting.roomLink == it.roomLink }

                if (recentItem != null) {
                    // Same meeting, no longer marked as favourite
                    val updatedItem = MeetingModel(
                        recentItem.userId,
                        recentItem.roomLink,
                        recentItem.roomName,
                        recentItem.lastAccessedOn,
                        false,
                        recentItem.lastAccessedTime,
                        recentItem.userRole
                    )
                    // The list is copied into a mutable ArrayList because recentList is read-only.
                    // orEmpty only satisfies the nullable type, since a found item means the list
                    // exists.
                    val updatedList = ArrayList(currentState.recentList.orEmpty())
                    // indexOf uses equality, so it finds the first entry equal to recentItem,
                    // which find has just returned from this same list.
                    updatedList[updatedList.indexOf(recentItem)] = updatedItem
                    // The active query is reapplied so that the visible filtered list also shows
                    // the changed item.
                    repository.searchBarState.value.let { searchQuery ->
                        if (!searchQuery.isNullOrEmpty()) {
                            _uiState.update {
                                it.copy(
                                    recentList = updatedList,
                                    searchedRecentList = updatedList.filter { item ->
                                        item.roomName.contains(
                                            searchQuery,
                                            true
                                        )
                                    },
                                )
                            }
                        } else {
                            _uiState.update {
                                it.copy(
                                    recentList = updatedList,
                                    searchedRecentList = null
                                )
                            }
                        }
                    }
                }
            }
            .flowOn(Dispatchers.IO)
            .launchIn(viewModelScope)
    }

    /**
     * A getter rather than a stored value, so every access, including those from the retry
     * handler, gets the factory's current login model.
     */
    private val loginModel: ILoginModel
        get() = ModelFactory.getInstance().loginModel

    /**
     * Launches the recent meetings fetch on the IO dispatcher.
     */
    fun fetchRecentMeetings(isSwipeToRefreshUsed: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            FetchRecentMeetingsAction(this@RecentMeetingsViewModel, isSwipeToRefreshUsed)()
        }
    }

    /**
     * Observes the active user's recent meetings stored in the DB and publishes them to [_uiState].
     */
    internal suspend fun fetchRecentMeetingsFromDB(
        activeUser: User?,
        isServerVersionBelow_12_9: Boolean,
    ) {
        // With no active user, it returns without touching the loading flags.
        activeUser ?: return
        val orgURL: String? = organizationRepository.getOrgURLFromOrgId(activeUser.orgId)
        // The org URL, stripped of protocol and slash, is part of the lookup key together with
        // userId and orgId.
        repository
            .getRecentMeetingsOfUser(
                activeUser.userId,
                activeUser.orgId,
                orgURL.removeProtocolAndSlash()
            )
            .onEach { list ->
                if (list != null) {
                    val searchQuery = repository.searchBarState.value
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isSwipeLoading = false,
                            recentList = list,
                            searchedRecentList = if (searchQuery.isNullOrEmpty()) null else list.filter { meeting ->
                                meeting.roomName.contains(searchQuery, true)
                            }
                        )
                    }
                } else {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isSwipeLoading = false,
                            recentList = emptyList()
                        )
                    }
                }
                // update ServerVersion
                _isServerVersionBelow_12_9.postValue(isServerVersionBelow_12_9)
            }
            .catch {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isSwipeLoading = false
                    )
                }
                _showError.emit(Unit)
            }
            .flowOn(Dispatchers.IO)
            .launchIn(viewModelScope)
    }

    /**
     * Fetches the active user's recent meetings from the server, retrying with a refreshed token
     * when needed, and stores them in the DB. Signs the user out when the refresh token cannot be fetched.
     *
     * @param activeUser The active user for which the recent meetings are fetched.
     */
    internal suspend fun fetchRecentForNewServer(activeUser: User) {
        // A userId of zero or below is treated as having no valid user, so only the spinners are
        // cleared and no request is made.
        if (activeUser.userId <= 0) {
            _uiState.update {
                it.copy(
                    isLoading = false,
                    isSwipeLoading = false
                )
            }
            return
        }

        val orgURL: String? = organizationRepository.getOrgURLFromOrgId(activeUser.orgId)
        val refreshTokenRetryHandler = RefreshTokenRetryHandler(
            getLoginModel = { loginModel },
            userSessionRepository = userSessionRepository,
            viewModelScope = viewModelScope
        )
        if (orgURL == null) {
            _uiState.update {
                it.copy(
                    isLoading = false,
                    isSwipeLoading = false
                )
            }
            return
        }

        // The handler runs the action with an attempt number and may refresh the token and call it
        // again. Its result tells success, a plain error, or a failed token refresh apart.
        val result: ResultRefreshRetry<List<MeetingModel>?> = refreshTokenRetryHandler
            .retryIfNeeded(
                action = { attempt -> RecentMeetingsOfUserRequest(this, orgURL, activeUser)(attempt) },
                userId = activeUser.userId,
                orgUrl = orgURL
            )

        when (result) {
            is ResultRefreshRetry.Success -> {
                // This branch sets no list in the UI state; the list reaches the screen only
                // through the DB flow collected in fetchRecentMeetingsFromDB. A null payload is
                // stored as an empty list.
                repository.updateRecentMeetingsInDBForUser(
                    activeUser.orgId,
                    activeUser.userId,
                    result.data.orEmpty()
                )
            }

            is ResultRefreshRetry.Error -> {
                // The state change and the error event run in their own coroutine so that the emit
                // does not hold up this function. The analytics signal is still sent before
                // returning.
                viewModelScope.launch {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isSwipeLoading = false
                        )
                    }
                    _showError.emit(Unit)
                }
                emitInternalAnalyticsTrackerInitialization()
                // The return skips the final loading reset, which is already done inside the
                // coroutine above.
                return
            }

            is ResultRefreshRetry.RefreshTokenFetchFailed -> {
                val userId = activeUser.userId
                val orgId = activeUser.orgId
                // When no fresh token can be obtained, the user is signed out. The callbacks
                // launch coroutines because they cannot suspend themselves. No analytics signal is
                // sent on this path.
                signOutUseCase.invoke(
                    userId = userId,
                    orgId = orgId,
                    onSignOutSuccess = {
                        viewModelScope.launch {
                            _uiState.update {
                                it.copy(
                                    isLoading = false,
                                    isSwipeLoading = false,
                                    recentList = null
                                )
                            }
                        }
                    },
                    onSignOutError = {
                        viewModelScope.launch {
                            _uiState.update {
                                it.copy(
                                    isLoading = false,
                                    isSwipeLoading = false
                                )
                            }
                            _showError.emit(Unit)
                        }
                    }
                )
                return
            }
        }
        // Reached only after Success. The spinners are stopped here, after the DB write has been
        // requested.
        _uiState.update {
            it.copy(
                isLoading = false,
                isSwipeLoading = false
            )
        }
        emitInternalAnalyticsTrackerInitialization()
    }

    private suspend fun emitInternalAnalyticsTrackerInitialization() {
        // Emits only while the tracker is not yet initialized, so repeated successful fetches stop
        // signalling once a collector has initialized it.
        if (!InternalAnalyticsTrackerOutsideMeeting.getInstance().isInitialized()) {
            Timber.i("RecentMeetingsViewModel :: emitting Internal Analytics Tracker Initialization")
            _internalAnalyticsInitialization.emit(Unit)
        }
    }

    /**
     * Requests the recent meetings of [activeUser] and waits for the callback result.
     *
     * @param orgUrl     The URL of the organization.
     * @param activeUser The active user for which recent meetings are fetched.
     * @param retryCount The number of retries.
     */
    internal suspend fun recentMeetingsOfUser(
        orgUrl: String?,
        activeUser: User,
        retryCount: Int
    ): RefreshTokenActionResults<List<MeetingModel>?> {
        // Bridges the callback-based repository call into a suspending result. Either the callback
        // or the catch below completes the deferred.
        val recentDeferred = CompletableDeferred<RefreshTokenActionResults<List<MeetingModel>?>>()
        val sessionToken = userSessionRepository.getSessionTokenForUser(activeUser.userId)
        try {
            val domain = orgUrl?.extractServerURL()
            // A missing session token or domain makes the !! throw. The catch below turns that
            // into an Error result instead of letting the exception escape.
            repository.recentMeetingsOfUser(
                sessionToken!!,
                domain!!,
                RecentMeetingsResultCallback(this, recentDeferred, activeUser, retryCount)
            )
        } catch (e: Exception) {
            recentDeferred.complete(RefreshTokenActionResults.Error(e))
        }
        // This suspends until the callback, or the catch, completes the deferred.
        return recentDeferred.await()
    }

    /**
     * Parses the recent meetings response in the background.
     */
    internal fun parseRecentMeetings(
        activeUser: User,
        retryCount: Int,
        recentMeetingsResponse: String,
        onSuccess: (List<MeetingModel>?) -> Unit,
        onError: (Throwable) -> Unit,
        onRefreshTokenRequired: (Throwable) -> Unit
    ) {
        // Returns at once. The outcome arrives later through exactly one of the callbacks passed
        // in, which the action invokes from the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            ParseRecentMeetingsAction(
                recentMeetingsResponse, onError, onSuccess, retryCount, onRefreshTokenRequired,
                this@RecentMeetingsViewModel, activeUser
            )()
        }
    }

    /**
     * Returns at once; the toggle and any repository writes run in the action on IO.
     */
    fun onFavouriteIconClicked(meetingModel: MeetingModel) {
        viewModelScope.launch(Dispatchers.IO) {
            FavouriteIconClickedAction(this@RecentMeetingsViewModel, meetingModel)()
        }
    }

    /**
     * Determines the user's role based on the given permission and principal IDs.
     *
     * The determination is based on the following criteria:
     * 1. If `principleId` matches `ownerPrincipleId`, the user's role is `CREATED`.
     * 2. If `permissionId` matches `HOST`, `PRESENTER`, or `PARTICIPANT`, that value is the user's role.
     * 3. If none of the above conditions are met, the role is `null`.
     *
     * @param permissionId The permission of the user, which could be one of the predefined roles (HOST, PRESENTER, PARTICIPANT).
     * @param principleId The principal ID of the user whose role needs to be determined.
     * @param ownerPrincipleId The principal ID of the owner of the meeting, used to determine if the user is the creator.
     * @return One of `CREATED`, `HOST`, `PRESENTER`, `PARTICIPANT`, or `null` if no match is found.
     */
    internal fun getUserRole(
        permissionId: String?,
        principleId: Long?,
        ownerPrincipleId: Long?
    ): String? {
        // The ownership check comes first, so principleId 5 with ownerPrincipleId 5 yields CREATED
        // even when permissionId is HOST. If either ID is null, ownership cannot match and only
        // permissionId decides. A null or unknown permissionId, such as a value outside the three
        // listed roles, falls through to null.
        return when {
            principleId != null && ownerPrincipleId != null && principleId == ownerPrincipleId -> {
                // If the user is the owner of the meeting, assign the "CREATED" role.
                SessionsScreenUserRole.CREATED.value
            }

            permissionId in arrayOf(
                SessionsScreenUserRole.HOST.value,
                SessionsScreenUserRole.PRESENTER.value,
                SessionsScreenUserRole.PARTICIPANT.value
            ) -> {
                // If the user has a permission of "HOST", "PRESENTER", or "PARTICIPANT", assign the respective role.
                permissionId
            }

            else -> {
                // If the user does not match any conditions, role remains null (no assigned role).
                null
            }
        }
    }
}
