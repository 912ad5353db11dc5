/*
 * Declares a handler whose suspend invoke operator takes a collector of user-account lists and a
 * throwable, and is called like a function.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.signin

import com.adobe.connect.common.data.UserAccountInfo
import kotlinx.coroutines.flow.FlowCollector

class UserAccountsErrorHandler {
    suspend operator fun invoke(
        collector: FlowCollector<List<UserAccountInfo>>,
        e: Throwable
    ) {
        val list: MutableList<UserAccountInfo> = mutableListOf()
    }
}
