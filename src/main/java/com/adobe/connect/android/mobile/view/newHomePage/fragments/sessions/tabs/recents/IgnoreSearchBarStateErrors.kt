package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import kotlinx.coroutines.flow.FlowCollector

/**
 * Swallows errors from the search bar text flow.
 */
class IgnoreSearchBarStateErrors {
    /**
     * Nothing is emitted or rethrown here, and both the error and the collector go unused.
     */
    suspend operator fun invoke(collector: FlowCollector<String>, e: Throwable) {
        // Errors are ignored
    }
}
