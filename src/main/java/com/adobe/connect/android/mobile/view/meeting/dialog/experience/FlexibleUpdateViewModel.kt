/*
 * Turns actions into LiveData responses: callers pass an ActionRequest object to request, which
 * routes it to a handler that posts the matching ActionResponse wrapping that same request.
 * Cancel, Decline and Update first clear the ModelFactory singleton's cache, so observers of
 * response see the result only after the clear; Init just echoes the request back. Responses are
 * set synchronously through value, so request must be called on the main thread.
 */
package com.adobe.connect.android.mobile.view.meeting.dialog.experience

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adobe.connect.android.mobile.base.ConnectViewModel
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.model.impl.factory.ModelFactory

class FlexibleUpdateViewModel : ConnectViewModel() {

    /**
     * These nested types shadow the package-level ActionRequest and ActionResponse of the same
     * names, so inside this class the short names refer to these four-action versions.
     */
    sealed class ActionRequest {
        object Init : ActionRequest()
        object Update : ActionRequest()
        object Decline : ActionRequest()
        object Cancel : ActionRequest()
    }

    sealed class ActionResponse(open val request: ActionRequest) {
        class Init(override val request: ActionRequest.Init) : ActionResponse(request)
        class Update(override val request: ActionRequest.Update) : ActionResponse(request)
        class Decline(override val request: ActionRequest.Decline) : ActionResponse(request)
        class Cancel(override val request: ActionRequest.Cancel) : ActionResponse(request)
        class Error(override val request: ActionRequest) : ActionResponse(request)
    }

    private val _response: MutableLiveData<ActionResponse> by lazy { MutableLiveData<ActionResponse>() }
    val response: LiveData<ActionResponse> = _response

    /**
     * Update is handled by onSubmit, and none of these handlers posts Error.
     */
    fun request(request: ActionRequest) = when(request) {
        is ActionRequest.Cancel -> onCancel(request)
        is ActionRequest.Decline -> onDecline(request)
        is ActionRequest.Init -> onInit(request)
        is ActionRequest.Update -> onSubmit(request)
        else -> nop()
    }.exhaustive

    private fun onInit(request:ActionRequest.Init) {
        _response.value = ActionResponse.Init(request)
    }

    private fun onCancel(request: ActionRequest.Cancel) {
        ModelFactory.getInstance().clearCache()
        _response.value = ActionResponse.Cancel(request)
    }

    private fun onDecline(request: ActionRequest.Decline) {
        ModelFactory.getInstance().clearCache()
        _response.value = ActionResponse.Decline(request)
    }

    private fun onSubmit(request: ActionRequest.Update) {
        ModelFactory.getInstance().clearCache()
        _response.value = ActionResponse.Update(request)
    }
}
