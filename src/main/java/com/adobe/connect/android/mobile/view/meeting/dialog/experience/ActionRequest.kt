/*
 * A sealed set of user actions: Rate, Comment and ProblemFacedByUser carry a payload, and the
 * other three are singleton objects.
 */
package com.adobe.connect.android.mobile.view.meeting.dialog.experience

sealed class ActionRequest {
    object Init: ActionRequest()
    class Rate(val rating: Rating): ActionRequest()
    object Submit: ActionRequest()
    class Comment(val comment: String): ActionRequest()
    class ProblemFacedByUser(val issue: BasicUserFacedIssues): ActionRequest()
    object Cancel: ActionRequest()
}
