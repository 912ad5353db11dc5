/*
 * Holds the profile screen's state and its sign-out flow. On creation it reads the active
 * logged-in user from shared preferences, loads that user and their organization from the database
 * on the IO dispatcher, and publishes them through uiState. signOut passes the stored user and org
 * IDs to SignOutUseCase and reports the outcome as one-time events on oneTimeEvents. Both paths
 * set the loading flag when they start.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.adobe.connect.android.mobile.view.newHomePage.fragments.profile.usecase.SignOutUseCase
import com.adobe.connect.android.mobile.view.newHomePage.sideEffects.GeneralFragmentSignInProcessSideEffects
import com.adobe.connect.android.model.OrganizationRepository
import com.adobe.connect.android.model.UserRepository
import com.adobe.connect.android.model.UserSessionRepository
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.database.ConnectDatabase
import com.adobe.connect.android.platform.localstorage.LocalStorageRepository
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ProfileFragmentViewModel : ViewModel() {

    //UI State
    private val _uiState = MutableStateFlow(ProfileUIState())
    val uiState: StateFlow<ProfileUIState> = _uiState.asStateFlow()

    //One-Time Events
    internal val _oneTimeEvents = MutableSharedFlow<GeneralFragmentSignInProcessSideEffects>()
    val oneTimeEvents: SharedFlow<GeneralFragmentSignInProcessSideEffects> = _oneTimeEvents.asSharedFlow()

    //Storage Tools
    private val database: ConnectDatabase = PlatformCore.createStorage()
    private val sharedPrefsRepo: LocalStorageRepository =
        PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)

    //Repositories
    private val userRepository = UserRepository(database.getUserEntityDao())
    private val organizationRepository =
        OrganizationRepository(database.getOrganizationEntityDao())
    /**
     * Built from its own createStorage() call rather than from the database field above.
     */
    private val userSessionRepository: UserSessionRepository =
        UserSessionRepository(PlatformCore.createStorage().getUserSessionEntityDao())

    //UseCases
    private val signOutUseCase: SignOutUseCase

    /**
     * Runs after the property initializers above, so the storage and repositories already exist
     * when the use case is built and the first fetch starts.
     */
    init {
        //Initialize UseCases
        val loginModel = ModelFactory.getInstance().loginModel
        signOutUseCase = SignOutUseCase(sharedPrefsRepo, userSessionRepository,
            organizationRepository,loginModel,viewModelScope)

        fetchProfileDetails()
    }

    private fun fetchProfileDetails() {
        viewModelScope.launch(Dispatchers.IO) {
            // Raised before the lookup and cleared at the end, whether or not a user was found.
            _uiState.update { it.copy(loading = true) }
            val loggedInUser = sharedPrefsRepo.activeLoggedInUser
            // With no stored user, the profile fields keep their current values and only the
            // loading flag changes.
            loggedInUser?.let {
                val userEntity = userRepository.getUserFromDBWithUserId(it.userId)
                // When the user row is missing, -1 is passed as the org ID, so the organization
                // lookup still runs; a null result leaves the account name and URL null.
                val organizationEntity = organizationRepository.getOrgFromDBUsingOrgId(userEntity?.orgId ?: -1)
                _uiState.update { state ->
                    state.copy(
                        profilePicture = userEntity?.profilePic ?: "",
                        userName = userEntity?.userName,
                        email = userEntity?.userLoginId,
                        accountName = organizationEntity?.orgName,
                        accountOrgUrl = organizationEntity?.orgUrl
                    )
                }
            }
            _uiState.update { it.copy(loading = false) }
        }
    }

    fun signOut() {
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.update { it.copy(loading = true) }
            val loggedInUser = sharedPrefsRepo.activeLoggedInUser
            // Without a stored user there is nothing to sign out, so success is reported at once
            // and the use case is skipped.
            if (loggedInUser == null) {
                _oneTimeEvents.emit(GeneralFragmentSignInProcessSideEffects.OnUserSignOutSuccessful)
                return@launch
            }
            // The two callbacks decide which one-time event the fragment receives.
            signOutUseCase(loggedInUser.userId, loggedInUser.orgId, onSignOutSuccess = {
                viewModelScope.launch {
                    _oneTimeEvents.emit(GeneralFragmentSignInProcessSideEffects.OnUserSignOutSuccessful)
                }
            }, onSignOutError = {
                viewModelScope.launch {
                    _oneTimeEvents.emit(GeneralFragmentSignInProcessSideEffects.OnUserSignOutUnSuccessful)
                }
            })
        }
    }


}
