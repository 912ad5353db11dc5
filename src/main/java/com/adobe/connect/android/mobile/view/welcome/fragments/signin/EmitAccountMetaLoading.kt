/*
 * Publishes a loading event on the account-metadata flow, suspending until the emit call returns.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.signin

import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.view.homepage.util.AccountMetaResource

internal suspend fun WelcomeViewModel.emitAccountMetaLoading() {
    _accountMetaData.emit(Event(AccountMetaResource.loading()))
}
