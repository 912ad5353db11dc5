/*
 * Publishes a failed account-metadata event carrying the throwable's message; a null throwable
 * emits nothing at all.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.signin

import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.view.homepage.util.AccountMetaResource

internal suspend fun WelcomeViewModel.emitAccountMetaFailure(t: Throwable?) {
    t?.let {
        _accountMetaData.emit(Event(AccountMetaResource.failed(it.message)))
    }
}
