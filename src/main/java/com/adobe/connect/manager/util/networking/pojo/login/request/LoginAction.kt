/*
 * One named action with its ordered parameter list, as assembled by getLoginRequestBody.
 */
package com.adobe.connect.manager.util.networking.pojo.login.request

data class LoginAction(
    val name: String,
    val params: List<LoginParam>
)
