/*
 * Builds the account list for an account-switching screen and removes accounts from the device.
 * Repositories over one shared database and shared preferences feed a flow that turns stored users
 * into UI rows and marks the active user. Removing an account first signs it out if it is signed
 * in. The user record is deleted only after that step succeeds, and a progress flag is raised for
 * the whole sequence.
 */
package com.adobe.connect.android.mobile.view.accounts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adobe.connect.android.mobile.view.accounts.usecases.RemoveAccountUseCase
import com.adobe.connect.android.mobile.view.newHomePage.fragments.profile.usecase.SignOutUseCase
import com.adobe.connect.android.model.OrganizationRepository
import com.adobe.connect.android.model.UserRepository
import com.adobe.connect.android.model.UserSessionRepository
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.ILoginModel
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.database.ConnectDatabase
import com.adobe.connect.android.platform.localstorage.LocalStorageRepository
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.common.data.UserAccountInfo
import com.adobe.connect.common.data.UserSignedInStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class SwitchAccountsViewModel: ViewModel() {

    /**
     * Set to true when a removal starts, and back to false when sign-out fails or the removal
     * finishes, whether it succeeds or fails.
     */
    private val _progressBarState = MutableLiveData(false)
    val progressBarState: LiveData<Boolean> = _progressBarState

    private val database: ConnectDatabase =
        PlatformCore.createStorage()
    internal val sharedPrefsRepo: LocalStorageRepository =
        PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
    private val userRepository = UserRepository(database.getUserEntityDao())
    internal val userSessionRepository = UserSessionRepository(database.getUserSessionEntityDao())
    internal val organizationRepository = OrganizationRepository(database.getOrganizationEntityDao())

    /**
     * Property initializers run in declaration order, so the repositories passed here must stay
     * declared above this line or they would not yet be set.
     */
    private val signOutUseCase = SignOutUseCase(sharedPrefsRepo, userSessionRepository, organizationRepository, getLoginModel(), viewModelScope)
    private val removeAccountUseCase = RemoveAccountUseCase(userRepository)

    private fun getLoginModel(): ILoginModel {
        return ModelFactory.getInstance().loginModel
    }

    /**
     * Each list that the user query emits is mapped on the IO dispatcher set by the flowOn below,
     * so the session and organization lookups for each user stay off the main thread.
     */
    val userAccounts: Flow<List<AccountsUIState>> =
        userRepository.getAllUsersFromDB()
            .map { users ->
                val adapterItems: MutableList<AccountsUIState> = mutableListOf()
                // Read once for each emitted list; when no user is active, every row gets
                // isActiveUser false and the order is unchanged.
                val activeUser = sharedPrefsRepo.getActiveLoggedInUser()

                // Sorting on a Boolean puts false before true, and the sort is stable, so users A
                // (active), B, C come out as B, C, A, with the active account listed last.
                users.sortedBy { user -> user.userId == activeUser?.userId }.forEach { user ->
                    // Only accounts with a non-empty session token are listed
                    userSessionRepository.getSessionTokenForUser(user.userId)?.takeIf { it.isNotEmpty() }?.let {
                        val accountUIState = AccountsUIState(
                            profilePicture = user.profilePic,
                            userEmailId = user.userLoginId,
                            isActiveUser = user.userId == activeUser?.userId,
                            accountOrg = organizationRepository.getOrgFromDBUsingOrgId(user.orgId)?.orgUrl,
                            userId = user.userId,
                            orgId = user.orgId
                        )
                        adapterItems.add(accountUIState)
                    }
                }
                adapterItems // This is the list emitted downstream by the flow
            }
            .catch {
                mutableListOf<AccountsUIState>() // Errors end the flow without emitting
            }.flowOn(Dispatchers.IO)

    fun removeUserAccount(userAccount: UserAccountInfo){
        viewModelScope.launch {
            // postValue is used because the same flag is also cleared from callbacks that run on
            // the IO dispatcher.
            _progressBarState.postValue(true)
            performSignOut(
                userAccount,
                onSignOutSuccess = {
                    performRemoveAccount(userAccount.userId)
                },
                onSignOutFailure = {
                    _progressBarState.postValue(false)
                }
            )

        }
    }

    /**
     * Runs the deletion on the IO dispatcher, and both outcomes hide the progress bar.
     */
    private fun performRemoveAccount(userId: Int){
        viewModelScope.launch(Dispatchers.IO) {
            removeAccountUseCase.invoke(
                userId = userId,
                onAccountRemovedSuccess = {
                    _progressBarState.postValue(false)
                },
                onAccountRemovedFailed = { e ->
                    _progressBarState.postValue(false)
                })
        }
    }

    private suspend fun performSignOut(userAccount: UserAccountInfo, onSignOutSuccess: () -> Unit, onSignOutFailure: () -> Unit){
        // Only SIGNED_IN accounts go through the sign-out use case; an account with any other
        // status goes straight to removal.
        if (userAccount.signedStatus == UserSignedInStatus.SIGNED_IN) {
            signOutUseCase.invoke(userAccount.userId, userAccount.orgId, onSignOutSuccess, onSignOutFailure)
        } else {
            // Accounts that are not signed in need no sign-out
            onSignOutSuccess.invoke()
        }
    }

}
