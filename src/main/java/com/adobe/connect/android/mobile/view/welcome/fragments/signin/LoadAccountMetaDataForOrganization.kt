/*
 * Loads organization account metadata, passing true only for a valid session; unknown and invalid
 * both pass false.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.signin

internal fun WelcomeViewModel.loadAccountMetaDataForOrganization(
    organizationUrl: String,
    isSessionValidForOrg: SessionState
) {
    getAccountMetaData(organizationUrl, isSessionValidForOrg == SessionState.SESSIONVALID)
}
