/*
 * Connects a user's Outlook calendar to a schedule screen and turns its events into a list of date
 * headers and event rows. initializeMSALConfiguration must finish first: it creates the MSAL
 * multiple-account client, loads its accounts into accountList and only then marks the screen
 * INITIALIZED. After that, checkCalendarState and fetchCalendarEvents read the stored calendar for
 * the active user, match its email to a cached account and get a token silently; callGraphAPI then
 * publishes the calendar state and schedule items. Interactive sign-in uses
 * getAcquireTokenParameters, whose callback saves the calendar and reloads accounts. Failures are
 * sent once through authResult, and many of them reset the state to CALENDAR_ADD.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.schedule

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.removeProtocolAndSlash
import com.adobe.connect.android.model.ExternalCalendarRepository
import com.adobe.connect.android.model.OrganizationRepository
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.localstorage.LocalStorageRepository
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerOutsideMeeting
import com.adobe.connect.common.data.User
import com.adobe.connect.common.data.calendar.CalendarType
import com.adobe.connect.common.data.calendar.OnlineMeetingProvider
import com.adobe.connect.common.data.calendar.ScheduleCalendarEvent
import com.adobe.connect.common.data.calendar.ScheduleItem
import com.adobe.connect.common.exception.ErrorHandler
import com.microsoft.identity.client.AcquireTokenParameters
import com.microsoft.identity.client.AcquireTokenSilentParameters
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalException
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import timber.log.Timber

class ScheduleFragmentViewModel(
    application: Application
) : AndroidViewModel(application) {
    /**
     * One-time sign-in outcomes for the UI. Cancel covers a user cancel or an "access_denied"
     * error code; Error covers every other failure.
     */
    sealed class AuthResult {
        data object Cancel : AuthResult()
        data object Error : AuthResult()
    }

    private val application = application

    /**
     * Starts as NOT_INITIALIZED and becomes INITIALIZING when setup begins. It becomes INITIALIZED
     * only after the first account load succeeds, and INITIALIZATION_FAILED after the error limit
     * is reached.
     */
    private val _initializationState =
        MutableLiveData(ScheduleInitializationState.NOT_INITIALIZED)
    val initializationState: LiveData<ScheduleInitializationState> = _initializationState

    private val _state = MutableLiveData<ScheduleCalendarState>()
    val state: LiveData<ScheduleCalendarState> = _state

    private val _scheduleItems = MutableLiveData<List<ScheduleItem>>()
    val scheduleItems: LiveData<List<ScheduleItem>> = _scheduleItems

    /**
     * A conflated channel keeps only the newest result that has not been received, so earlier
     * results are dropped if the UI is not collecting. receiveAsFlow gives each value to one
     * collector.
     */
    private val _authResult = Channel<AuthResult>(Channel.CONFLATED)
    val authResult: Flow<AuthResult> = _authResult.receiveAsFlow()

    /**
     * Set by onCreated. Every use below reads it with a safe call, so calls made before setup
     * finishes do nothing.
     */
    val msalApp = MutableLiveData<IMultipleAccountPublicClientApplication>()
    /**
     * Holds (calendar email, type label). removeCalendarData finds the MSAL account to remove by
     * this email, so it only matches after fetchCalendarDetails has posted a value.
     */
    val calendarDetails = MutableLiveData<Pair<String, String>>()
    /**
     * Replaced on each successful getAccounts call. Accounts are matched by username against the
     * stored calendar email.
     */
    private var accountList: List<IAccount> = listOf()
    private val scopes: List<String> = listOf("User.Read", "Calendars.Read")

    /**
     * Counts creation failures since the last success. Failures 1 to 9 return to NOT_INITIALIZED
     * so a caller can retry; the 10th sets INITIALIZATION_FAILED.
     */
    private var initializationErrorCount = 0
    private val maxInitializationErrors = 10

    private val calendarRepository: ExternalCalendarRepository
    private val orgRepository: OrganizationRepository
    private val sharedPrefsRepo: LocalStorageRepository

    /**
     * Calendar and organization repositories come from the default storage. The active user is
     * read from the separate shared-preferences storage.
     */
    init {
        val storage = PlatformCore.createStorage()
        calendarRepository = ExternalCalendarRepository(storage.getCalendarEntityDao())
        orgRepository = OrganizationRepository(storage.getOrganizationEntityDao())
        sharedPrefsRepo =
            PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
    }

    fun initializeMSALConfiguration() {
        Timber.i("ScheduleFragmentViewModel : Initializing MSAL")
        _initializationState.value = ScheduleInitializationState.INITIALIZING
        PublicClientApplication.createMultipleAccountPublicClientApplication(
            application,
            R.raw.msal_config,
            object : IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
                // Runs when the client is ready. Resetting the error count lets a later failure
                // streak start again from zero. Loading accounts as an initialization call is what
                // finally sets INITIALIZED.
                override fun onCreated(application: IMultipleAccountPublicClientApplication) {
                    msalApp.value = application
                    Timber.i("ScheduleFragmentViewModel : MSAL initialized successfully; loading accounts")
                    initializationErrorCount = 0
                    loadMSAccounts(isInitializationCall = true)
                }

                override fun onError(exception: MsalException) {
                    initializationErrorCount++
                    ErrorHandler.reportException("MSAL initialization failed: $exception")
                    Timber.e("MSAL initialization failed: $exception")
                    // With the limit at 10, the 10th failure since the last success stops further
                    // automatic retries by reporting INITIALIZATION_FAILED.
                    if (initializationErrorCount >= maxInitializationErrors) {
                        Timber.e("MSAL initialization failed $maxInitializationErrors times; stopping initialization")
                        _initializationState.value = ScheduleInitializationState.INITIALIZATION_FAILED
                    } else {
                        _initializationState.value = ScheduleInitializationState.NOT_INITIALIZED
                    }
                }
            }
        )
    }

    /**
     * With a stored calendar the state is set later, asynchronously, by fetchCalendarEvents, so
     * the log line after it may still show the previous state. Without a stored calendar the
     * screen switches to the add-calendar prompt at once.
     */
    fun checkCalendarState() {
        viewModelScope.launch {
            val user = getActiveUser()
            val calendar = calendarRepository.getUserCalendar(user.userId)
            Timber.d("ScheduleFragmentViewModel: checkCalendarState: Calendar: $calendar")
            if (calendar != null) {
                fetchCalendarEvents()
                Timber.i("ScheduleFragmentViewModel: checkCalendarState: state updated to ${state.value}")
            } else {
                _state.value = ScheduleCalendarState.CALENDAR_ADD
                Timber.i("ScheduleFragmentViewModel: checkCalendarState: state updated to ${state.value}")
            }
        }
    }

    /**
     * Refetches only when MSAL is ready and a state is already set. It skips CALENDAR_ADD because
     * there is nothing to fetch, and CALENDAR_LOADING, which this code only gets through
     * updateState.
     */
    fun fetchCalendarEventsOnResume() {
        val initState = initializationState.value
        val currentState = state.value
        Timber.i("ScheduleFragmentViewModel: On Resume :: viewModel.state.value = $currentState")
        if (initState == ScheduleInitializationState.INITIALIZED && currentState != null && currentState != ScheduleCalendarState.CALENDAR_ADD && currentState != ScheduleCalendarState.CALENDAR_LOADING) {
            fetchCalendarEvents()
        }
    }

    /**
     * Posts ("", "") when no calendar is stored. The label is filled in only for OUTLOOK
     * calendars, so any other type gives the email with an empty label.
     */
    fun fetchCalendarDetails() {
        viewModelScope.launch {
            val user = getActiveUser()
            val calendar = calendarRepository.getUserCalendar(user.userId)
            val email = calendar?.calendarEmail.orEmpty()
            val calendarType =
                if (calendar?.calendarType == CalendarType.OUTLOOK) application.getString(R.string.microsoft_365_text)
                else ""
            val details = when {
                calendar != null -> Pair(email, calendarType)
                else -> Pair("", "")
            }
            calendarDetails.postValue(details)
        }
    }

    /**
     * Returns an unbuilt builder with the read scopes and the interactive callback already set;
     * the caller finishes and builds it.
     */
    fun getAcquireTokenParameters(): AcquireTokenParameters.Builder =
        AcquireTokenParameters.Builder().withScopes(scopes).withCallback(getAuthInteractiveCallback())

    /**
     * The database row is deleted first. MSAL account removal runs asynchronously, and the
     * details, items and state are reset without waiting for its callback.
     */
    fun removeCalendarData() {
        viewModelScope.launch {
            calendarRepository.deleteUserCalendar(getActiveUser().userId)
            msalApp.value?.apply {
                val account = accountList.find { it.username == calendarDetails.value?.first }
                removeAccount(
                    account, object : IMultipleAccountPublicClientApplication.RemoveAccountCallback {
                        override fun onRemoved() {
                            Timber.i("ScheduleFragmentViewModel: removeCalendarData: Account removed")
                        }

                        override fun onError(exception: MsalException) {
                            ErrorHandler.reportException("ScheduleFragmentViewModel: removeCalendarData: Error removing account: $exception")
                            Timber.e("ScheduleFragmentViewModel: removeCalendarData: Error removing account: $exception")
                        }
                    })
            }
            calendarDetails.postValue(Pair("", ""))
            _scheduleItems.value = emptyList()
            _state.value = ScheduleCalendarState.CALENDAR_ADD
        }
    }

    /**
     * postValue lets callers on background threads, such as the IO coroutine in
     * fetchCalendarEvents, change the state. The value is applied later on the main thread.
     */
    fun updateState(newState: ScheduleCalendarState) {
        _state.postValue(newState)
    }

    /**
     * Without a client it returns early and resets initialization. Only an initialization call
     * promotes the state to INITIALIZED; the add-calendar path just refreshes accountList.
     */
    private fun loadMSAccounts(isInitializationCall: Boolean = false) {
        msalApp.value
            ?: run {
                Timber.e("ScheduleFragmentViewModel: loadMSAccounts MSAL app is null")
                _initializationState.value = ScheduleInitializationState.NOT_INITIALIZED
                return
            }
        msalApp.value?.getAccounts(object : IPublicClientApplication.LoadAccountsCallback {
            override fun onTaskCompleted(result: List<IAccount>?) {
                Timber.i("ScheduleFragmentViewModel: loadMSAccounts: Account list size: ${result?.size}")
                // A null list leaves accountList as it was. During initialization it also leaves
                // the state at INITIALIZING.
                result?.let { list ->
                    accountList = list
                    if (isInitializationCall) {
                        _initializationState.value = ScheduleInitializationState.INITIALIZED
                    }
                }
            }

            override fun onError(exception: MsalException?) {
                ErrorHandler.reportException("ScheduleFragmentViewModel: loadMSAccounts: Error loading accounts: $exception")
                Timber.e("ScheduleFragmentViewModel: loadMSAccounts: Error loading accounts: $exception")
                if (isInitializationCall) {
                    _initializationState.value = ScheduleInitializationState.NOT_INITIALIZED
                }
            }
        })
    }

    /**
     * Runs on the IO dispatcher and so uses updateState, which posts. There are three outcomes:
     * calendar and matching account found gives a silent token request; a calendar with no cached
     * account gives CALENDAR_ADD; no calendar gives CALENDAR_ADD.
     */
    private fun fetchCalendarEvents() {
        Timber.i("ScheduleFragmentViewModel: FetchCalendarEvents called; current state: ${_state.value}")
        viewModelScope.launch(Dispatchers.IO) {
            val user = getActiveUser()
            val calendar = calendarRepository.getUserCalendar(user.userId)
            Timber.d("ScheduleFragmentViewModel: Fetching calendar events for user ${user.userLoginId}; calendar: $calendar")
            calendar?.let { calendar ->
                accountList.find { it.username == calendar.calendarEmail }?.let { account ->
                    val parameters =
                        AcquireTokenSilentParameters.Builder().forAccount(account)
                            .fromAuthority(account.authority).withScopes(scopes)
                            .forceRefresh(false).withCallback(getAuthSilentCallback())
                            .build()
                    msalApp.value?.acquireTokenSilentAsync(parameters)
                } ?: run {
                    ErrorHandler.reportException("No account found for email: ${calendar.calendarEmail}")
                    Timber.e("ScheduleFragmentViewModel: No account found for email: ${calendar.calendarEmail}")
                    updateState(ScheduleCalendarState.CALENDAR_ADD)
                }
            } ?: run {
                Timber.i("ScheduleFragmentViewModel: No calendar found in DB for user ${user.userLoginId}")
                updateState(ScheduleCalendarState.CALENDAR_ADD)
            }
        }
    }

    /**
     * On success, the event fetch and the database insert of the account's username run in
     * separate coroutines, with no ordering between them. addCalendarFlow=true makes the fetch
     * reload accounts so later silent fetches can find the new account.
     */
    private fun getAuthInteractiveCallback() = object : AuthenticationCallback {
        override fun onSuccess(authenticationResult: IAuthenticationResult?) {
            callGraphAPI(authenticationResult?.accessToken, true)
            viewModelScope.launch {
                authenticationResult?.let {
                    calendarRepository.addCalendarToDB(
                        getActiveUser().userId,
                        it.account.username,
                        CalendarType.OUTLOOK
                    )
                }
            }
            InternalAnalyticsTrackerOutsideMeeting.getInstance().trackEvent(
                InternalAnalyticsFields.EVENT_CALENDAR_INTEGRATION, com.adobe.connect.common.util.Pair(
                    InternalAnalyticsFields.TRACK_CALENDAR_INTEGRATION,
                    "OUTLOOK"
                )
            )
        }

        override fun onError(exception: MsalException?) {
            Timber.e("ScheduleFragmentViewModel :: Authentication failed: $exception")
            viewModelScope.launch {
                updateState(ScheduleCalendarState.CALENDAR_ADD)
                exception?.apply {
                    // An "access_denied" error code is reported as a user cancel, not as an error.
                    if ("access_denied" == errorCode) {
                        _authResult.trySend(AuthResult.Cancel)
                    } else {
                        _authResult.trySend(AuthResult.Error)
                    }
                } ?: _authResult.trySend(AuthResult.Error)
            }
        }

        override fun onCancel() {
            Timber.e("ScheduleFragmentViewModel : User cancelled the flow")
            viewModelScope.launch {
                updateState(ScheduleCalendarState.CALENDAR_ADD)
                _authResult.trySend(AuthResult.Cancel)
            }
        }
    }

    /**
     * A silent-token failure drops the stored calendar and its account and sends Error, so the
     * user has to add the calendar again.
     */
    private fun getAuthSilentCallback() = object : SilentAuthenticationCallback {
        override fun onSuccess(authenticationResult: IAuthenticationResult?) {
            callGraphAPI(authenticationResult?.accessToken)
        }

        override fun onError(exception: MsalException?) {
            ErrorHandler.reportException("ScheduleFragmentViewModel : Silent authentication failed: $exception")
            Timber.e("ScheduleFragmentViewModel : Silent authentication failed: $exception")
            removeCalendarData()
            _authResult.trySend(AuthResult.Error)
        }
    }

    private fun callGraphAPI(accessToken: String?, addCalendarFlow: Boolean = false) {
        // A missing token is treated like a failed sign-in: it sends Error and clears all calendar
        // data.
        accessToken
            ?: run {
                _authResult.trySend(AuthResult.Error)
                removeCalendarData()
                ErrorHandler.reportException("ScheduleFragmentViewModel : Access token is null")
                return
            }
        viewModelScope.launch {
            val orgUrl =
                fetchOrgURL().removeProtocolAndSlash()
            calendarRepository.callGraphAPI(
                accessToken,
                orgUrl,
                { events ->
                    if (addCalendarFlow) {
                        loadMSAccounts()
                    }
                    // An empty event list gives CALENDAR_NO_EVENTS; anything else gives
                    // CALENDAR_WITH_EVENTS. Items are posted in both cases.
                    updateState(
                        when {
                            events.isEmpty() -> ScheduleCalendarState.CALENDAR_NO_EVENTS
                            else -> ScheduleCalendarState.CALENDAR_WITH_EVENTS
                        }
                    )
                    updateScheduleItems(populateScheduleItems(events))
                },
                {
                    // A fetch failure only sends Error; the calendar state and items stay as they
                    // were.
                    Timber.e("ScheduleFragmentViewModel : Graph API error")
                    _authResult.trySend(AuthResult.Error)
                }
            )
        }
    }

    /**
     * groupBy keeps the order in which each start date first appears, and the event order within
     * each day. Each day adds one DateHeader followed by its EventItems, so three events over two
     * days give five items.
     */
    private fun populateScheduleItems(calendarEvents: List<ScheduleCalendarEvent>): List<ScheduleItem> {
        val groupedEvents = calendarEvents.groupBy { it.startTime.toLocalDate() }
        return groupedEvents.flatMap { (date, events) ->
            val formattedDate = date.format(DateTimeFormatter.ofPattern("d MMM,"))
            val dayOfWeek = date.dayOfWeek.name.lowercase().replaceFirstChar { it.uppercase() }
            listOf(
                ScheduleItem.DateHeader(
                    formattedDate,
                    dayOfWeek
                )
            ) + events.map { event ->
                ScheduleItem.EventItem(
                    event.startTime,
                    event.endTime,
                    event.title,
                    event.meetingURL.ifEmpty { event.onlineMeetingProvider.providerUIString },
                    event.onlineMeetingProvider == OnlineMeetingProvider.ADOBE_CONNECT,
                    event.isCancelledMeeting
                )
            }
        }
    }

    /**
     * Runs the lookup on IO and returns an empty string when the organization has no stored URL.
     */
    private suspend fun fetchOrgURL(): String {
        return withContext(Dispatchers.IO) {
            orgRepository.getOrgURLFromOrgId(getActiveUser().orgId) ?: ""
        }
    }

    private fun updateScheduleItems(events: List<ScheduleItem>) {
        _scheduleItems.postValue(events)
    }

    /**
     * The non-null assertion throws NullPointerException when no user is logged in, so every
     * caller assumes an active session.
     */
    private fun getActiveUser(): User =
        sharedPrefsRepo.getActiveLoggedInUser()!!
}
