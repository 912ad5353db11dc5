/*
 * Holds a user id plus mutable stream id, name, subtitle and registered flag.
 */
package com.adobe.connect.android.mobile.view.meeting

data class PipUserData(
    val userId: Int,
    var streamId: String? = null,
    var userName: String?,
    var userSubtitle: String?,
    var isRegisteredUser: Boolean?
)
