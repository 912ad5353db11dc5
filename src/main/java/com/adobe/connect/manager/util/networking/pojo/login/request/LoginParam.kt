package com.adobe.connect.manager.util.networking.pojo.login.request

/**
 * One named value of a login action, e.g. name "login" with the user's login as value.
 */
data class LoginParam(
    val name: String,
    val value: String
)
