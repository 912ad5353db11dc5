/*
 * Deletes a stored user by id on the IO dispatcher and reports success or the caught exception
 * through callbacks instead of throwing.
 */
package com.adobe.connect.android.mobile.view.accounts.usecases

import com.adobe.connect.android.model.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveAccountUseCase(
    private val userRepository: UserRepository
) {
    suspend operator fun invoke(
        userId: Int,
        onAccountRemovedSuccess: () -> Unit,
        onAccountRemovedFailed: (Throwable) -> Unit
    ) {
        // Both callbacks also run inside this IO context, not on the caller's dispatcher.
        withContext(Dispatchers.IO) {
            try {
                userRepository.deleteUserFromDBById(userId)
                onAccountRemovedSuccess()
            } catch (exception: Exception) {
                onAccountRemovedFailed(exception)
            }
        }
    }
}
