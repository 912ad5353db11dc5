package com.adobe.connect.android.mobile.view.welcome.fragments.signin

import com.adobe.connect.common.data.User
import com.adobe.connect.common.data.UserAccountInfo
import com.adobe.connect.common.data.UserSignedInStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each upstream list of users produces exactly one list of account entries for the switch-account
 * sheet.
 */
class MappedUserAccountsFlow(
    private val usersFlow: Flow<List<User>>,
    val viewModel: WelcomeViewModel
) : Flow<List<UserAccountInfo>> {
    override suspend fun collect(collector: FlowCollector<List<UserAccountInfo>>) {
        // The organization and session lookups run again for every user on every upstream
        // emission.
        usersFlow.collect { value: List<User> ->
            val userAccountList: MutableList<UserAccountInfo> = mutableListOf()

            /**
             * For every user that is fetched from user table,
             * we need to get the [url] fetched using orgId from organization table to prepare the list of objects needed to show the user accounts in SwitchAccount sheet
             */
            value.map { currUser: User ->
                val organizationModel =
                    viewModel.organizationRepository.getOrgFromDBUsingOrgId(currUser.orgId)

                /**
                 * Checking if user [isSignedIn] or not for showing status message
                 * and adding the object to user account list if [url] fetched from organization is not empty
                 */
                val sessionToken: String? =
                    viewModel.userSessionRepository.getSessionTokenForUser(currUser.userId)
                // A user counts as signed in only when a non-empty session token is stored for
                // their userId.
                var userSignedInStatus: UserSignedInStatus = UserSignedInStatus.SIGNED_OUT
                if (!sessionToken.isNullOrEmpty()) {
                    userSignedInStatus = UserSignedInStatus.SIGNED_IN
                }
                // Users with no organization row, or with a null or empty orgUrl, are left out.
                // The output can therefore be shorter than the input.
                if (organizationModel != null) {
                    if (!organizationModel.orgUrl.isNullOrEmpty()) {
                        userAccountList.add(
                            UserAccountInfo(
                                currUser.userId,
                                currUser.userLoginId,
                                organizationModel.orgUrl,
                                currUser.profilePic,
                                userSignedInStatus,
                                currUser.orgId
                            )
                        )
                    }
                }
            }

            // An empty list is still emitted, including when no users were received.
            collector.emit(userAccountList)
        }
    }
}
