/*
 * Each response holds the request it answers, and each subclass constructor narrows that request
 * to the matching ActionRequest type, while Error accepts any request. Submit also carries the
 * collected rating, comment and problem faced.
 */
package com.adobe.connect.android.mobile.view.meeting.dialog.experience

sealed class ActionResponse(open val request: ActionRequest) {
    class Init(override val request: ActionRequest.Init): ActionResponse(request)
    class Rate(override val request: ActionRequest.Rate): ActionResponse(request)
    class Submit(override val request: ActionRequest.Submit, val rating: Rating, val comment: String, val problemFaced: BasicUserFacedIssues): ActionResponse(request)
    class Comment(override val request: ActionRequest.Comment): ActionResponse(request)
    class ProblemFaced(override val request: ActionRequest.ProblemFacedByUser): ActionResponse(request)
    class Cancel(override val request: ActionRequest.Cancel): ActionResponse(request)
    class Error(override val request: ActionRequest): ActionResponse(request)
}
