/*
 * Receives the organization-details response for one organization URL and logs how long the
 * request and the parsing took. It passes the response text to the view model's parser along with
 * the URL and session flag. Each outcome is emitted to the account metadata flow from a coroutine
 * launched in the view model's scope: parsed metadata, a parse error, or a request failure.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.signin

import androidx.lifecycle.viewModelScope
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.view.homepage.util.AccountMetaResource
import com.adobe.connect.android.model.callbacks.LoginModelCallbacks
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Callback for account metadata retrieval and parsing.
 * 
 * Handles:
 * - API response processing
 * - Account metadata parsing
 * - Result emission to the account metadata flow
 */
class AccountMetaDataCallback(
    private val startTime: Long,
    private val viewModel: WelcomeViewModel,
    private val organizationUrl: String,
    private val isSessionValidForOrg: Boolean
) : LoginModelCallbacks.OrganizationDetailsCallback {

    override fun onSuccess(response: String) {
        // Elapsed time is measured from the startTime the creator recorded. For example, a
        // startTime of 1000 and a current time of 1350 logs 350ms.
        Timber.d("Response received in ${System.currentTimeMillis() - startTime}ms")
        
        // Taken after the response arrives, so the parse log excludes network time.
        val parseStartTime = System.currentTimeMillis()
        viewModel.parseAccountResponse(
            response = response,
            organizationUrl = organizationUrl,
            isSessionValidForOrg = isSessionValidForOrg,
            onSuccess = { accountMetaData ->
                Timber.d("Parsed in ${System.currentTimeMillis() - parseStartTime}ms")
                viewModel.viewModelScope.launch {
                    // Emitting suspends, so it needs a coroutine. Launching in viewModelScope ties
                    // that coroutine to the view model's lifetime.
                    viewModel.emitAccountMetaSuccess(accountMetaData)
                }
            },
            onError = { throwable ->
                viewModel.viewModelScope.launch {
                    // Parse errors are written directly to the flow as a failed resource holding
                    // only the throwable's message, bypassing the failure helper that onFailure
                    // uses.
                    viewModel._accountMetaData.emit(
                        Event(AccountMetaResource.failed(throwable.message))
                    )
                }
            }
        )
    }

    override fun onFailure(t: Throwable?) {
        viewModel.viewModelScope.launch {
            // The throwable may be null here, and it is passed on unchanged.
            viewModel.emitAccountMetaFailure(t)
        }
    }
}
