/*
 * Collects a user's rating, comment and reported issues for the rate-experience dialog and sends
 * them to a rate-experience model obtained from ModelFactory. Callers drive it through request(),
 * which routes each ActionRequest to a handler that stores the input and posts a matching
 * ActionResponse on response. Creating the view model connects the model and registers the submit
 * and role callbacks, and onCleared disconnects it. When the factory is invalid at first use,
 * every model call is skipped and a submit yields an Error response.
 */
package com.adobe.connect.android.mobile.view.meeting.dialog.experience

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adobe.connect.android.mobile.base.ConnectViewModel
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.ifNull
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.IRateExperienceModel
import com.adobe.connect.common.constants.Role
import timber.log.Timber

class RateExperienceViewModel : ConnectViewModel() {

    /**
     * Resolved once, on first access. That access happens during construction, through
     * isDialogRequired. If the factory is invalid at that moment, the model stays null for the
     * view model's whole lifetime.
     */
    private val model: IRateExperienceModel? by lazy {
        val modelFactory = ModelFactory.getInstance()

        val model = if (modelFactory.isValid())
        {modelFactory.rateExperienceModel} else {
            null
        }
        model.ifNull { Timber.w("Detecting usage of NULL manager due to NULL modelContext!") }

        model
    }


    private val _response by lazy {
        MutableLiveData<ActionResponse>()
    }

    private var rating: Rating = Rating.NA
    private var comment: String = String.EMPTY
    private var problemFaced: BasicUserFacedIssues = BasicUserFacedIssues.NA

    /**
     * Callers fill this list; onProblemFaced does not. Its contents are what submitRate receives
     * as the issue array, while problemFaced only travels back in the Submit response.
     */
    val stringList = mutableListOf<String>()
    /**
     * Passed to submitRate unchanged as text, so callers overwrite it with whatever value the
     * model expects.
     */
    var canWeContactHost = "No"

    val response: LiveData<ActionResponse> = _response

    /**
     * Read once at construction, so later changes in the model are not reflected here. A null
     * model gives false.
     */
    val isDialogRequired: Boolean = model?.isRatingRequired?:false

    var isViewerOrPresenter: Boolean

    init {

        model?.connect()
        // Identity comparison against the two enum constants. With a null model, both comparisons
        // fail and the result is false.
        isViewerOrPresenter = (model?.role === Role.VIEWER || model?.role === Role.PRESENTER)
        model?.addOnSubmitCompleted(this, this::onSubmitCompleted)
        model?.addOnUserRoleChangedListener(this, this::onUserRoleChanged)
    }

    override fun onCleared() {
        super.onCleared()
        model?.disconnect()
        model?.deInitConnectModelManagers()
    }

    /**
     * True once a Rate request has stored a rating other than NA. A later Rate carrying NA makes
     * it false again.
     */
    fun isRated(): Boolean {
        return rating != Rating.NA
    }

    fun request(request: ActionRequest) =
        when (request) {
            is ActionRequest.Init -> onInit(request)
            is ActionRequest.Rate -> onRate(request)
            is ActionRequest.Comment -> onComment(request)
            is ActionRequest.Cancel -> onCancel(request)
            is ActionRequest.Submit -> onSubmit(request)
            is ActionRequest.ProblemFacedByUser->onProblemFaced(request)

        }.exhaustive

    private fun onInit(request: ActionRequest.Init) {
        _response.value = ActionResponse.Init(request)
    }

    private fun onRate(request: ActionRequest.Rate) {
        rating = request.rating
        _response.value = ActionResponse.Rate(request)
    }

    private fun onComment(request: ActionRequest.Comment) {
        comment = request.comment
        _response.value = ActionResponse.Comment(request)
    }

    private fun onProblemFaced(request: ActionRequest.ProblemFacedByUser) {
        problemFaced = request.issue
        Timber.i("in viewModel i rateExperince ${problemFaced} and signature in function ${request.issue} and string List ${stringList}")
        _response.value = ActionResponse.ProblemFaced(request)
    }



    private fun onCancel(request: ActionRequest.Cancel) {
        _response.value = ActionResponse.Cancel(request)
    }

    private fun onSubmit(request: ActionRequest.Submit) {
        // rating.value() turns the enum into a score, so GOOD gives 4 and an unset NA gives 0. A
        // null model and a false return both lead to an Error response.
        val canSubmit = model?.submitRate(rating.value(), comment,stringList.toTypedArray(),canWeContactHost) ?: false

      _response.value = if (canSubmit) {
            ActionResponse.Submit(request, rating, comment,problemFaced)
        } else {
            ActionResponse.Error(request)
        }
    }


        /**
         * Runs when the model reports completion and reposts Submit or Error with the stored
         * fields. Observers can therefore see a second response after the one onSubmit already
         * posted. It returns a null Void? to fit the callback's function type.
         */
        private fun onSubmitCompleted(isCompleted: Boolean): Void? =
        run {
            _response.value = if (isCompleted) {
                           ActionResponse.Submit(ActionRequest.Submit, rating, comment,problemFaced)
                       } else {
                           ActionResponse.Error(ActionRequest.Submit)
                       }
            null
            }

    // Role changes are received but not applied to isViewerOrPresenter.
    fun onUserRoleChanged(isUserViewerorPresenter: Boolean): Void? = null
}
