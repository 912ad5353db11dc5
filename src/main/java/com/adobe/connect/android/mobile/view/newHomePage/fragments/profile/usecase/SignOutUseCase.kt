/*
 * Signs a user out of one organization on the IO dispatcher. It deletes the stored session for
 * that user, then clears the remembered active login only if it matches both the user and the
 * organization, and finally reports success through a callback.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.profile.usecase

import com.adobe.connect.android.model.OrganizationRepository
import com.adobe.connect.android.model.UserSessionRepository
import com.adobe.connect.android.model.interfaces.ILoginModel
import com.adobe.connect.android.platform.localstorage.LocalStorageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

//This is the use case for SignOut flow.
class SignOutUseCase(
    private val sharedPrefsRepository: LocalStorageRepository,
    private val userSessionRepository: UserSessionRepository,
    private val organizationRepository: OrganizationRepository,
    private val loginModel: ILoginModel,
    private val scope: CoroutineScope
) {

    suspend operator fun invoke(
        userId: Int, orgId: Int,
        onSignOutSuccess: () -> Unit,
        onSignOutError: () -> Unit
    ) {

        Timber.i("signOutUseCase called")

        withContext(Dispatchers.IO) {

            // The organization looked up here is only used for the log line below.
            val org = organizationRepository.getOrgFromDBUsingOrgId(orgId)

            Timber.i("signOutUseCase org ${org?.orgName}")

            userSessionRepository.deleteUserSession(userId)

            val activeUser = sharedPrefsRepository.getActiveLoggedInUser()

            // An exact user and org match is required, so another account's active login stays in
            // place; a null active user leaves storage untouched.
            if (activeUser != null && activeUser.userId == userId && activeUser.orgId == orgId) {
                sharedPrefsRepository.storeActiveLoggedInUser(null)
            }

            // This still runs inside the IO context, so the success callback executes off the main
            // thread.
            onSignOutSuccess.invoke()
        }


    }

}
