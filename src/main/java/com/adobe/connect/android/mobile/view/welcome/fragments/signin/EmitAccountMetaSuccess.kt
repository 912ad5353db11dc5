/*
 * Wraps parsed account metadata in a success resource inside an Event and publishes it on the
 * account-metadata flow.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.signin

import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.view.homepage.util.AccountMetaResource
import com.adobe.connect.common.data.AccountMetaData

internal suspend fun WelcomeViewModel.emitAccountMetaSuccess(parsedData: AccountMetaData) {
    _accountMetaData.emit(Event(AccountMetaResource.success(parsedData)))
}
